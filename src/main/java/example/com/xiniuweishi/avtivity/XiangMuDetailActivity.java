/*
 * Shows and edits the detail of one published project, whose id arrives as the "id" intent extra.
 * initData posts that id with the stored token to project/detailNew and fills the header, the
 * upload-status rows, the team count, the financing type, the visibility label and the share
 * fields from the reply. Most rows open a child screen with request code 234. onActivityResult
 * then either copies the returned value into the local fields and restyles the submit button, or
 * reloads through initData. Edited values are held in this class's string fields and in the static
 * AppConfig.FBXM_* flags, and tiJiaoShenHe posts them all to project/detailUpdateNew. The header
 * and share menus can also refresh the project, delete it, or share it to WeChat, WeChat Moments
 * or QQ through ShareSDK.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.DateLstAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.listbean.FengXianBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//项目详情
public class XiangMuDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preferences file "zcCookie". Only its "token" entry is read here, and it is sent as the
     * "token" header on all four requests this screen makes.
     */
    private SharedPreferences share;

    private FrameLayout framBack;

    private FrameLayout framMore;

    /**
     * Popup anchored to the "more" button. Its list is filled with a single delete entry by
     * initPop(EasyPopup) each time the popup is opened.
     */
    private EasyPopup popupWindow;

    private FrameLayout framYuLan;

    private LinearLayout layXmxqUpdata;

    /**
     * Bottom share sheet. Only the WeChat, Moments and QQ entries stay visible after initSharePop
     * runs.
     */
    private EasyPopup popShareMenu;

    /**
     * Submit-for-review button. This class attaches its click listener only after an edit: a
     * switch change, result codes 120 to 122 with text, or a newly picked financing type.
     */
    private FrameLayout framShenHe;

    private LinearLayout layXmxqShare;

    private ImageView imgLogo;

    private TextView txtName,txtLab1,txtLab2;

    private LinearLayout layBianJi;

    private LinearLayout layGqrzxq;

    private TextView txtGqrzxq;

    private LinearLayout layZqrzxq;

    private TextView txtZqrzxq;

    private LinearLayout layRzPlan;

    private View v_point_rzjhs;

    private TextView txtRzjhsInfo;

    private LinearLayout layVideoUpload;

    private View v_point_video;

    private TextView txtVideoInfo;

    private LinearLayout layPicUpload;

    private View v_point_picture;

    private TextView txtPictureInfo;

    private LinearLayout layFileUpload;

    private View v_point_file;

    private TextView txtFileInfo;

    private LinearLayout layTdcy;

    private TextView txtTdcyCount;

    private LinearLayout layXmLc;

    private LinearLayout layXmYs;

    private LinearLayout layXmJz;

    private LinearLayout layRzYx;

    private TextView txtRzyx;

    private EasyPopup rzyxPop;

    private LinearLayout layWhoLook;

    private TextView txtWhoInfo;

    private Switch aSwitch;

    /**
     * Share card data from the reply's shareContent, used together with detailUrl. The logo and
     * the URL are stored with AppConfig.IP4 in front, and shareTencent refuses to share while any
     * of these four strings is empty.
     */
    private String jumpLogo="", jumpTitle="", jumpContent = "";

    private String detailUrl = "";

    /**
     * Current milestone, advantage and progress texts plus the chosen financing type id. They
     * start from the server reply, are replaced by child screens or by the popup, and are exactly
     * what tiJiaoShenHe submits.
     */
    private String strXmlc = "", strXmys = "", strXmjz = "", strRzyxId = "";

    /**
     * Set once the user changes any of the fields above. No code in this class sets it back to
     * false, so from then on every reload keeps the local values and the financing type label
     * instead of the server's.
     */
    private boolean xmEdited = false;

    /**
     * Financing type options parsed from pubTypeList. Each FengXianBean holds the display name in
     * name and the type id in tishi, which is the value sent as pubType.
     */
    private List<FengXianBean> rzyx_lists;


    @Override
    public int intiLayout() {
        return R.layout.activity_xiang_mu_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Must run before initData, because every request reads the token from this field.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = findViewById(R.id.fram_xmxq_back);
        layXmxqUpdata = findViewById(R.id.lay_xmxq_shuaxin);
        layXmxqShare = findViewById(R.id.lay_xmxq_share);
        framMore = findViewById(R.id.fram_xmxq_more);
        imgLogo = findViewById(R.id.img_xmxq_logo);
        txtName = findViewById(R.id.txt_xmxq_name);
        txtLab1 = findViewById(R.id.txt_xmxq_lab1);
        txtLab2 = findViewById(R.id.txt_xmxq_lab2);
        layBianJi = findViewById(R.id.lay_xmxq_bianji);
        framBack.setOnClickListener(this);
        layXmxqUpdata.setOnClickListener(this);
        layXmxqShare.setOnClickListener(this);
        framMore.setOnClickListener(this);
        layBianJi.setOnClickListener(this);

        layGqrzxq = findViewById(R.id.lay_xmxq_gqrzxq);
        txtGqrzxq = findViewById(R.id.txt_xmxq_guquan);
        layZqrzxq = findViewById(R.id.lay_xmxq_zqrzxq);
        txtZqrzxq = findViewById(R.id.txt_xmxq_zhaiquan);
        layRzPlan = findViewById(R.id.lay_xmxq_rzjhs);
        v_point_rzjhs = findViewById(R.id.v_rzjhs_point);
        txtRzjhsInfo = findViewById(R.id.txt_rzjhs_info);
        layVideoUpload = findViewById(R.id.lay_xmxq_video);
        v_point_video = findViewById(R.id.v_video_point);
        txtVideoInfo = findViewById(R.id.txt_video_info);
        layPicUpload = findViewById(R.id.lay_xmxq_picupload);
        v_point_picture = findViewById(R.id.v_picture_point);
        txtPictureInfo = findViewById(R.id.txt_picture_info);
        layFileUpload = findViewById(R.id.lay_xmxq_fileupload);
        v_point_file = findViewById(R.id.v_file_point);
        txtFileInfo = findViewById(R.id.txt_file_info);
        layTdcy = findViewById(R.id.lay_xmxq_duiyuan);
        txtTdcyCount = findViewById(R.id.txt_tdcy_count);
        layXmLc = findViewById(R.id.lay_xmxq_xmlc);
        layXmYs = findViewById(R.id.lay_xmxq_xmys);
        layXmJz = findViewById(R.id.lay_xmxq_xmjz);
        layRzYx = findViewById(R.id.lay_xmxq_rzyx);
        txtRzyx = findViewById(R.id.txt_xmxq_rzyx);
        layWhoLook = findViewById(R.id.lay_xmxq_look);
        txtWhoInfo = findViewById(R.id.txt_xmxq_look);
        aSwitch = findViewById(R.id.switch_xmxq_allow);
        layGqrzxq.setOnClickListener(this);
        layZqrzxq.setOnClickListener(this);
        layRzPlan.setOnClickListener(this);
        layVideoUpload.setOnClickListener(this);
        layPicUpload.setOnClickListener(this);
        layFileUpload.setOnClickListener(this);
        layTdcy.setOnClickListener(this);
        layXmLc.setOnClickListener(this);
        layXmYs.setOnClickListener(this);
        layXmJz.setOnClickListener(this);
        layRzYx.setOnClickListener(this);
        layWhoLook.setOnClickListener(this);

        framYuLan = findViewById(R.id.fram_xmxq_yl);
        framShenHe = findViewById(R.id.fram_xmxq_sh);
        framYuLan.setOnClickListener(this);
        // The three popups must exist before any click reaches onClick, which shows them and then
        // fills their content.
        initPop();

        // Review state passed by the opening screen. Only the refresh button checks it.
        shenHeState = getIntent().getStringExtra("shenHeState");



        // A checked switch maps to share flag "0" and an unchecked one to "1", written into the
        // static AppConfig field that tiJiaoShenHe sends. Any state change, including one caused
        // by setChecked in initData, also attaches the submit listener.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                framShenHe.setOnClickListener(XiangMuDetailActivity.this);
                if (b){

                    AppConfig.FBXM_SHARE_FLAG = "0";

                }else {

                    AppConfig.FBXM_SHARE_FLAG = "1";

                }



            }
        });



    }

    /**
     * Replaced in initView by the intent extra, which is null when the extra is absent. The
     * refresh check compares from the literal side, so null simply allows refreshing.
     */
    private String shenHeState="";

    private void initPop() {

        // Delete menu popup. Its width comes from its layout, while the other two popups span the
        // screen width through Util.getWidth.
        popupWindow = EasyPopup.create()
                .setContentView(this, R.layout.zzdt_sx_poplayout)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();


        // Financing type picker, shown at the bottom of the main layout. initRzyxPop fills it each
        // time it opens.
        rzyxPop = EasyPopup.create()
                .setContentView(this, R.layout.rzyx_pop)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        popShareMenu = EasyPopup.create()
                .setContentView(this, R.layout.other_menu_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

    }

    /**
     * Raw detailUrl from the reply, used by the preview button. Unlike detailUrl, it is stored
     * without a prefix, and the preview click adds AppConfig.IP4 only when the value does not
     * start with "http".
     */
    private String ylDetailUrl = "";

    @Override
    public void initData() {

        // Closed in both callbacks. In onSuccess it closes only after the reply has been parsed
        // and the views updated.
        final Dialog forzenDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        //从sharePreference中取出token
        String token = share.getString("token", "");
        // The request body is the Gson form of a one-entry map, {"id": <project id>}.
        Map<String, Object> perMap = new HashMap<>();
        perMap.put("id", getIntent().getStringExtra("id"));
        Gson gson = new Gson();
        String json = gson.toJson(perMap);


        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "project/detailNew")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {

                        String retDetail = info.getRetDetail();
                        LogUtils.d("我的发布---项目详情：" + retDetail);
                        try {

                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");

                            // The status is compared as a string. optString turns a numeric 200
                            // into "200", so both forms match. Any other status shows the server's
                            // message and leaves the views as they are.
                            if ("200".equals(status)) {
                                JSONObject dataObj = object.optJSONObject("data");
                                if (dataObj!=null){
                                    JSONObject mainInfo = dataObj.optJSONObject("mainInfo");
                                    if (mainInfo!=null){

                                        String logoStr = mainInfo.optString("logo");

                                        // The logo path is relative and gets AppConfig.IP4 in
                                        // front. An empty path skips the load, so the image keeps
                                        // whatever it showed before.
                                        if (!"".equals(logoStr)){

                                            Glide.with(XiangMuDetailActivity.this).load(AppConfig.IP4+logoStr).into(imgLogo);

                                        }

                                        txtName.setText(mainInfo.optString("title"));

                                        // The first label ends in " | " so the two labels read as
                                        // one line, for example a position followed by " | 融资" and
                                        // the money text.
                                        txtLab1.setText(mainInfo.optString("position")+" | ");
                                        txtLab2.setText("融资"+mainInfo.optString("money"));

                                        // Only the first name in the array is shown. For ["Pre-A",
                                        // "A"] the row shows "Pre-A". A missing or empty array
                                        // hides the row, and managementNeedName below follows the
                                        // same rule for its own row.
                                        JSONArray financingRoundName = mainInfo.optJSONArray("financingRoundName");
                                        if (financingRoundName!=null&&financingRoundName.length()>0){
                                            layGqrzxq.setVisibility(View.VISIBLE);
                                            txtGqrzxq.setText(financingRoundName.getString(0));
                                        }else {
                                            layGqrzxq.setVisibility(View.GONE);
                                        }

                                        JSONArray managementNeedName = mainInfo.optJSONArray("managementNeedName");
                                        if (managementNeedName!=null&&managementNeedName.length()>0){
                                            layZqrzxq.setVisibility(View.VISIBLE);
                                            txtZqrzxq.setText(managementNeedName.getString(0));
                                        }else {
                                            layZqrzxq.setVisibility(View.GONE);
                                        }
                                    }

                                    // optInt yields 0 when the key is missing or not numeric, so a
                                    // missing count reads as "待上传" with a red dot. Any count above
                                    // 0 gives "已上传" with a blue dot. The video, image and
                                    // other-file counts below use the same rule.
                                    if (dataObj.optInt("planFileCount")>0){
                                        txtRzjhsInfo.setText("已上传");
                                        v_point_rzjhs.setBackgroundResource(R.drawable.blue_point);
                                    }else {
                                        txtRzjhsInfo.setText("待上传");
                                        v_point_rzjhs.setBackgroundResource(R.drawable.red_point);
                                    }

                                    if (dataObj.optInt("videoCount")>0){
                                        txtVideoInfo.setText("已上传");
                                        v_point_video.setBackgroundResource(R.drawable.blue_point);
                                    }else {
                                        txtVideoInfo.setText("待上传");
                                        v_point_video.setBackgroundResource(R.drawable.red_point);
                                    }

                                    if (dataObj.optInt("imageCount")>0){
                                        txtPictureInfo.setText("已上传");
                                        v_point_picture.setBackgroundResource(R.drawable.blue_point);
                                    }else {
                                        txtPictureInfo.setText("待上传");
                                        v_point_picture.setBackgroundResource(R.drawable.red_point);
                                    }

                                    if (dataObj.optInt("otherFileCount")>0){
                                        txtFileInfo.setText("已上传");
                                        v_point_file.setBackgroundResource(R.drawable.blue_point);
                                    }else {
                                        txtFileInfo.setText("待上传");
                                        v_point_file.setBackgroundResource(R.drawable.red_point);
                                    }


                                    // For teamMemberCount 5 this shows "共5人". A missing count
                                    // shows "共0人".
                                    txtTdcyCount.setText("共"+dataObj.optInt("teamMemberCount")+"人");


                                    // These server values are copied only while nothing has been
                                    // edited here. After any edit, the local values win over the
                                    // reply.
                                    if (!xmEdited){
                                    strXmlc = dataObj.optString("projectProcessHistory");
                                    strXmys = dataObj.optString("projectVantage");
                                    strXmjz = dataObj.optString("projectProgress");
                                    strRzyxId = dataObj.optString("pubType");
                                    txtRzyx .setText(dataObj.optString("pubTypeName"));
                                    }

                                    ylDetailUrl = dataObj.optString("detailUrl");

                                    // The list is rebuilt only when the reply has entries. An
                                    // empty or missing pubTypeList leaves the previous list in
                                    // place.
                                    JSONArray pubTypeList = dataObj.optJSONArray("pubTypeList");
                                    if (pubTypeList!=null&&pubTypeList.length()>0){

                                        rzyx_lists = new ArrayList<>();

                                        for (int i=0;i<pubTypeList.length();i++){

                                            JSONObject obj = pubTypeList.optJSONObject(i);
                                            FengXianBean item = new FengXianBean();
                                            item.setName(obj.optString("parameterName"));
                                            item.setTishi(obj.optString("prParId"));

                                            rzyx_lists.add(item);


                                        }

                                    }

                                    // Written before setChecked so the static flag holds the
                                    // server value even when the switch state does not change. If
                                    // the switch does flip, its listener writes "0" or "1" again,
                                    // which replaces any value other than "0" with "1".
                                    AppConfig.FBXM_SHARE_FLAG = dataObj.optString("shareFlag");

                                    if ("0".equals(dataObj.optString("shareFlag"))){
                                        aSwitch.setChecked(true);
                                    }else {
                                        aSwitch.setChecked(false);
                                    }

                                    // "1" shows private, "2" shows partial, and anything else,
                                    // including a missing flag, shows public. The raw flag and
                                    // viewRoleId are kept in AppConfig for the submit request.
                                    AppConfig.FBXM_VIEW_FLAG = dataObj.optString("viewFlag");
                                    if ("1".equals(dataObj.optString("viewFlag"))){

                                        txtWhoInfo.setText("私密");

                                    }else if ("2".equals(dataObj.optString("viewFlag"))){

                                        txtWhoInfo.setText("部分可见");

                                    }else {

                                        txtWhoInfo.setText("公开");

                                    }
                                    AppConfig.FBXM_VIEW_ROLEID = dataObj.optString("viewRoleId");

                                    // The logo and URL get their prefix only when they are
                                    // non-empty, so an empty value stays empty and blocks sharing.
                                    // These fields are not cleared when a later reply lacks
                                    // shareContent, so values from an earlier load remain.
                                    JSONObject shareContent = dataObj.optJSONObject("shareContent");
                                    if (shareContent!=null){

                                        if (!"".equals(shareContent.optString("logo"))){

                                            jumpLogo = AppConfig.IP4+shareContent.optString("logo");
                                        }

                                        jumpTitle = shareContent.optString("title");
                                        jumpContent = shareContent.optString("content");
                                        if (!"".equals(shareContent.optString("detailUrl"))){

                                            detailUrl = AppConfig.IP4 + shareContent.optString("detailUrl");

                                        }
                                    }

                                }

                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(XiangMuDetailActivity.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after normal parsing and after a JSONException alike, so the
                        // dialog closes on both paths.
                        DialogUtils.closeDialog(forzenDialog);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(forzenDialog);
                        ToastUtils.showLongToast(XiangMuDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every child screen is started with 234, and the result code tells which value came back.
        if (requestCode==234){

            switch (resultCode){

                // 101 only switches the submit button to its active background.
                case 101:

                    framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);

                    break;

                case 110:

                    // 110 and 111 bring back the chosen item text. A null or empty text leaves the
                    // label and the button unchanged.
                    String item_gqrz = data.getStringExtra("item");
                    if (item_gqrz!=null&&!"".equals(item_gqrz)){

                        txtGqrzxq.setText(item_gqrz);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }

                    break;

                case 111:

                    String item_zqrz = data.getStringExtra("item");
                    if (item_zqrz!=null&&!"".equals(item_zqrz)){

                        txtZqrzxq.setText(item_zqrz);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }

                    break;

                case 120:

                    // Cases 120 to 122 store the returned text and set xmEdited even when the text
                    // is null or empty. Only a non-empty text attaches and restyles the submit
                    // button.
                    String xmStr = data.getStringExtra("lcInfo");
                    strXmlc = xmStr;
                    xmEdited = true;
                    if (strXmlc!=null&&!"".equals(strXmlc)){
                        framShenHe.setOnClickListener(this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }

                    break;

                case 121:

                    String ysStr = data.getStringExtra("ysInfo");
                    strXmys = ysStr;
                    xmEdited = true;
                    if (strXmys!=null&&!"".equals(strXmys)){
                        framShenHe.setOnClickListener(this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }

                    break;

                case 122:

                    String zjStr = data.getStringExtra("zjInfo");
                    strXmjz = zjStr;
                    xmEdited = true;
                    if (strXmjz!=null&&!"".equals(strXmjz)){
                        framShenHe.setOnClickListener(this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }

                    break;

                case 201:

                    // 201 comes back with the new visibility. An unknown flag leaves the label
                    // unchanged, but both static fields are overwritten whatever the extras hold.
                    String viewFlag = data.getStringExtra("viewFlag");

                    AppConfig.FBXM_VIEW_FLAG = data.getStringExtra("viewFlag");

                    if ("0".equals(viewFlag)){
                        txtWhoInfo.setText("公开");
                    }else if ("1".equals(viewFlag)){
                        txtWhoInfo.setText("私密");
                    }else if ("2".equals(viewFlag)){
                        txtWhoInfo.setText("部分可见");
                    }

                    AppConfig.FBXM_VIEW_ROLEID = data.getStringExtra("viewRoleId");

                    break;

                // Every child screen is started with request code 234, so this branch takes every
                // result code not listed above. That includes RESULT_CANCELED (0) from pressing
                // back and RESULT_OK (-1). Any such return reloads the detail from the server,
                // keeping milestones and financing type that were changed here but not submitted.
                default:

                    initData();

                    break;

            }

        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.fram_xmxq_back:

                finish();

                break;

            case R.id.fram_xmxq_more:

                popupWindow.showAtAnchorView(framMore, 2, 0, 0, 0);
                // The adapter is rebuilt on every opening, after the popup is already showing.
                initPop(popupWindow);

                break;

            case R.id.lay_xmxq_shuaxin:

                // Refreshing is refused for a project whose review state is "审核失败"; every other
                // state, including null, goes to uploadRefresh.
                if (("审核失败").equals(shenHeState)){

                    ToastUtils.showLongToast(this,"数据审核失败,不可刷新!");

                }else {

                    uploadRefresh();

                }


                break;

            case R.id.lay_xmxq_share:

                popShareMenu.showAtLocation(findViewById(R.id.lay_xmxq_main),Gravity.BOTTOM,0,0);
                // Runs on every opening and routes the sheet's entries back to this onClick.
                initSharePop(popShareMenu);

                break;

            case R.id.fram_xmxq_sh:

                tiJiaoShenHe();

                break;

            case R.id.fram_xmxq_yl:

                Intent intent_syim = new Intent(this,SyMenuActivity.class);
                // With an empty ylDetailUrl the tap does nothing. A value such as "p/1" opens
                // AppConfig.IP4 + "p/1", while a value starting with "http" is passed unchanged.
                if (!"".equals(ylDetailUrl)){

                    if (!ylDetailUrl.startsWith("http")){

                        intent_syim.putExtra("url",AppConfig.IP4+ylDetailUrl);

                    }else {

                        intent_syim.putExtra("url",ylDetailUrl);

                    }

                    startActivity(intent_syim);

                }

                break;

            case R.id.lay_xmxq_bianji:

                Intent intent_bj = new Intent(this,BianJiXiangMuActivity.class);
                // The edit screen receives only the project id, and its return falls into the
                // default branch, which reloads the detail.
                intent_bj.putExtra("id",getIntent().getStringExtra("id"));

                startActivityForResult(intent_bj,234);

                break;

            case R.id.lay_xmxq_gqrzxq:

                Intent intent_gq = new Intent(this, FbGqrzxqActivity.class);
                // The "flag" extra tells a shared child screen which variant to show.
                // RonZiPlanActivity serves both the plan (xm_plan) and other files (xm_file), and
                // XmPicOrVideoActivity serves video and pictures.
                intent_gq.putExtra("flag", "change_gqrz");
                intent_gq.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(intent_gq, 234);

                break;

            case R.id.lay_xmxq_zqrzxq:

                Intent intent_zq = new Intent(this, FbZqrzxqActivity.class);
                intent_zq.putExtra("flag","change_zqrz");
                intent_zq.putExtra("id",getIntent().getStringExtra("id"));
                startActivityForResult(intent_zq,234);

                break;

            case R.id.lay_xmxq_rzjhs:

                Intent intent_ronzi_plan = new Intent(this,RonZiPlanActivity.class);
                intent_ronzi_plan.putExtra("flag","xm_plan");
                intent_ronzi_plan.putExtra("id",getIntent().getStringExtra("id"));
                startActivityForResult(intent_ronzi_plan,234);

                break;

            case R.id.lay_xmxq_video:

                Intent intent_upvideo = new Intent(this,XmPicOrVideoActivity.class);
                intent_upvideo.putExtra("flag","xm_video");
                intent_upvideo.putExtra("id",getIntent().getStringExtra("id"));
                startActivityForResult(intent_upvideo,234);

                break;

            case R.id.lay_xmxq_picupload:

                Intent intent_uppic = new Intent(this,XmPicOrVideoActivity.class);
                intent_uppic.putExtra("flag","xm_picture");
                intent_uppic.putExtra("id",getIntent().getStringExtra("id"));
                startActivityForResult(intent_uppic,234);

                break;

            case R.id.lay_xmxq_fileupload:

                Intent intent_upfile = new Intent(this,RonZiPlanActivity.class);
                intent_upfile.putExtra("flag","xm_file");
                intent_upfile.putExtra("id",getIntent().getStringExtra("id"));
                startActivityForResult(intent_upfile,234);

                break;

            case R.id.lay_xmxq_duiyuan:

                Intent intent_tdcy = new Intent(this,TdChenYuanActivity.class);
                intent_tdcy.putExtra("id",getIntent().getStringExtra("id"));
                startActivityForResult(intent_tdcy,234);

                break;

            case R.id.lay_xmxq_xmlc:

                Intent intent_xmlc = new Intent(this,XmLiChengActivity.class);
                // The milestone, advantage and progress screens receive the current text instead
                // of the id. They hand back edited text that lives only in this activity until
                // submit.
                intent_xmlc.putExtra("info",strXmlc);
                startActivityForResult(intent_xmlc,234);

                break;

            case R.id.lay_xmxq_xmys:

                Intent intent_xmys = new Intent(this,XmYouShiActivity.class);
                intent_xmys.putExtra("info",strXmys);
                startActivityForResult(intent_xmys,234);

                break;

            case R.id.lay_xmxq_xmjz:

                Intent intent_xmjz = new Intent(this,XmJinZhanActivity.class);
                intent_xmjz.putExtra("info",strXmjz);
                startActivityForResult(intent_xmjz,234);

                break;

            case R.id.lay_xmxq_rzyx:

                // Shown first and filled afterwards, on every tap.
                rzyxPop.showAtLocation(findViewById(R.id.lay_xmxq_main), Gravity.BOTTOM, 0, 0);
                initRzyxPop(rzyxPop);

                break;

            case R.id.lay_xmxq_look:

                Intent intent_whocan = new Intent(this,WhoCanLookActivity.class);
                // The chosen visibility comes back as result 201.
                intent_whocan.putExtra("flag","detail_project");
                startActivityForResult(intent_whocan,234);

                break;

            case R.id.txt_pp_weixin:

                // The share sheet's entries reach here because initSharePop registered this
                // activity as their listener. Each entry passes a type key and then closes the
                // sheet.
                shareTencent("wxFriend");
                popShareMenu.dismiss();

                break;

            case R.id.txt_pp_pyq:

                shareTencent("wxPenYouQuan");
                popShareMenu.dismiss();

                break;

            case R.id.txt_pp_qq:

                shareTencent("QQ");
                popShareMenu.dismiss();

                break;

        }

    }

    /**
     * Fills the delete menu with one LebalBean ("1", "删除"). Choosing any row clears the list,
     * calls delateData straight away with no confirm step, and closes the popup.
     */
    private void initPop(EasyPopup easyPopup) {

        ListView lstJkdt = easyPopup.findViewById(R.id.lstview_pop_sxtj_jkdt);
        List<LebalBean> lists = new ArrayList<>();
        LebalBean item = new LebalBean();
        item.setsId("1");
        item.setName("删除");
        lists.add(item);
        DateLstAdapter adapter = new DateLstAdapter(this, lists);
        lstJkdt.setAdapter(adapter);

        lstJkdt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                lists.clear();
                delateData();
                easyPopup.dismiss();

            }
        });

    }

    private void initSharePop(EasyPopup easyPopup) {

        // All eight entries are wired to onClick, but five are hidden below, leaving WeChat,
        // Moments and QQ.
        TextView txt_weixin = easyPopup.findViewById(R.id.txt_pp_weixin);
        TextView txt_pyq = easyPopup.findViewById(R.id.txt_pp_pyq);
        TextView txt_qq = easyPopup.findViewById(R.id.txt_pp_qq);
        TextView txt_copy = easyPopup.findViewById(R.id.txt_pp_copy);
        TextView txt_lianxi = easyPopup.findViewById(R.id.txt_pp_lianxi);
        TextView txt_update = easyPopup.findViewById(R.id.txt_pp_update);
        TextView txt_jubao = easyPopup.findViewById(R.id.txt_pp_jubao);
        TextView txt_fanhui = easyPopup.findViewById(R.id.txt_pp_fanhui);

        txt_weixin.setOnClickListener(this);
        txt_pyq.setOnClickListener(this);
        txt_qq.setOnClickListener(this);
        txt_copy.setOnClickListener(this);
        txt_lianxi.setOnClickListener(this);
        txt_update.setOnClickListener(this);
        txt_jubao.setOnClickListener(this);
        txt_fanhui.setOnClickListener(this);

        txt_copy.setVisibility(View.GONE);
        txt_lianxi.setVisibility(View.GONE);
        txt_update.setVisibility(View.GONE);
        txt_jubao.setVisibility(View.GONE);
        txt_fanhui.setVisibility(View.GONE);

    }

    /**
     * 分享给好友
     */
    private void shareTencent(String shareType) {
        // The type key picks the fields: both WeChat keys build a webpage share with setUrl, while
        // QQ uses setTitleUrl for the link.
        Platform.ShareParams sp = new Platform.ShareParams();

        // All four strings come from shareContent in initData. If any one is empty, only the toast
        // is shown.
        if ("".equals(jumpLogo)||"".equals(jumpTitle)||"".equals(jumpContent)||"".equals(detailUrl)){

            ToastUtils.showLongToast(this,"分享字段不全，无法分享！");

        }else {



                if ("wxFriend".equals(shareType) || "wxPenYouQuan".equals(shareType)) {

                    sp.setImageUrl(jumpLogo);//网络图片的url
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(jumpTitle);  //分享标题
                    sp.setText(jumpContent);   //分享内容
                    sp.setUrl(detailUrl);   //网友点击分享内容时,跳转到应用对应的指定链接

                } else if ("QQ".equals(shareType)) {

                    //QQ
                    sp.setImageUrl(jumpLogo);//网络图片的url
                    sp.setTitle(jumpTitle);  //分享标题
                    sp.setText(jumpContent);   //分享内容
                    sp.setTitleUrl(detailUrl);   //网友点击分享内容时,跳转到应用对应的指定链接

                }


            // Holds the chosen platform for all three type keys, despite its name.
            Platform wechatFriend = null;

            if ("wxFriend".equals(shareType)) {

                wechatFriend = ShareSDK.getPlatform(Wechat.NAME);
                // The client check reports through a callback and only shows a toast. It does not
                // hold back the share call further down.
                wechatFriend.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean isClientValid) {

                        if (!isClientValid) {

                            ToastUtils.showLongToast(XiangMuDetailActivity.this, "请安装微信客户端或者升级微信版本!");

                        }
                    }
                });

            } else if ("wxPenYouQuan".equals(shareType)) {

                wechatFriend = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatFriend.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean isClientValid) {

                        if (!isClientValid) {

                            ToastUtils.showLongToast(XiangMuDetailActivity.this, "请安装微信客户端或者升级微信版本!");

                        }
                    }
                });

            } else if ("QQ".equals(shareType)) {

                wechatFriend = ShareSDK.getPlatform(QQ.NAME);
                wechatFriend.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean isClientValid) {

                        if (!isClientValid) {

                            ToastUtils.showLongToast(XiangMuDetailActivity.this, "请安装QQ客户端或者升级QQ版本!");

                        }
                    }
                });

            }

            // The listener only logs the outcome; the user sees no message on success, error or
            // cancel.
            wechatFriend.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    LogUtils.d("wu", "onComplete");

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                    LogUtils.d("wu", "onError=" + throwable);
                }

                @Override
                public void onCancel(Platform platform, int i) {

                    LogUtils.d("wu", "onCancel");
                }
            });
            // 执行图文分享
            wechatFriend.share(sp);
        }
    }

    /**
     * 上传刷新
     */
    private void uploadRefresh() {

        // Posts the project id to project/updateRefreshTs. The server message is shown whatever
        // the status, and status 200 reloads through initData, which opens its own loading dialog
        // while this one closes.
        final Dialog forzenDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        //从sharePreference中取出token
        String token = share.getString("token", "");
        Map<String, Object> perMap = new HashMap<>();
        perMap.put("id", getIntent().getStringExtra("id"));
        Gson gson = new Gson();
        String json = gson.toJson(perMap);


        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "project/updateRefreshTs")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("刷新---项目：" + retDetail);

                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String message = object.optString("message");
                            // The message is toasted before the status check, so failures show the
                            // server text as well.
                            ToastUtils.showLongToast(XiangMuDetailActivity.this, message);
                            String status = object.optString("status");
                            if ("200".equals(status)) {

                                initData();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(forzenDialog);
                    }


                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(forzenDialog);
                        ToastUtils.showLongToast(XiangMuDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });

    }

    /**
     * 删除项目发布
     */
    private void delateData() {

        // Posts the project id to project/delete. Status 200 closes this screen, and any other
        // status leaves it open with the server's message shown.
        final Dialog forzenDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        //从sharePreference中取出token
        String token = share.getString("token", "");
        Map<String, Object> perMap = new HashMap<>();
        perMap.put("id", getIntent().getStringExtra("id"));
        Gson gson = new Gson();
        String json = gson.toJson(perMap);


        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "project/delete")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("删除---项目：" + retDetail);

                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String message = object.optString("message");
                            ToastUtils.showLongToast(XiangMuDetailActivity.this, message);
                            String status = object.optString("status");
                            if ("200".equals(status)) {

                                finish();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(forzenDialog);
                    }


                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(forzenDialog);
                        ToastUtils.showLongToast(XiangMuDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });

    }

    /**
     * 提交审核
     */
    private void tiJiaoShenHe() {

        // Sends the local edits together with the static share and visibility flags to
        // project/detailUpdateNew. Status 200 closes the screen, and any other status keeps it
        // open with the edits still in memory.
        final Dialog forzenDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        //从sharePreference中取出token
        String token = share.getString("token", "");
        // The body carries the id, the three texts, pubType and the three AppConfig flags. Values
        // not edited here are the ones initData loaded.
        Map<String, Object> perMap = new HashMap<>();
        perMap.put("id", getIntent().getStringExtra("id"));
        perMap.put("projectProcessHistory", strXmlc);
        perMap.put("projectVantage", strXmys);
        perMap.put("projectProgress", strXmjz);
        perMap.put("pubType", strRzyxId);
        perMap.put("shareFlag", AppConfig.FBXM_SHARE_FLAG);
        perMap.put("viewFlag", AppConfig.FBXM_VIEW_FLAG);
        perMap.put("viewRoleId", AppConfig.FBXM_VIEW_ROLEID);
        Gson gson = new Gson();
        String json = gson.toJson(perMap);


        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "project/detailUpdateNew")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("我的发布---项目详情--提交审核：" + retDetail);

                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String message = object.optString("message");
                            ToastUtils.showLongToast(XiangMuDetailActivity.this, message);
                            String status = object.optString("status");
                            if ("200".equals(status)) {

                                finish();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(forzenDialog);
                    }


                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(forzenDialog);
                        ToastUtils.showLongToast(XiangMuDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });

    }

    private void initRzyxPop(EasyPopup easyPopup) {

        // The popup layout has exactly three slots, so only the first three financing types can be
        // picked, and any further entries are ignored.
        FrameLayout fram_one = easyPopup.findViewById(R.id.fram_rztzpop_one);
        TextView txt_one = easyPopup.findViewById(R.id.txt_rztzpop_one);
        FrameLayout fram_two = easyPopup.findViewById(R.id.fram_rztzpop_two);
        TextView txt_two = easyPopup.findViewById(R.id.txt_rztzpop_two);
        FrameLayout fram_three = easyPopup.findViewById(R.id.fram_rztzpop_three);
        TextView txt_three = easyPopup.findViewById(R.id.txt_rztzpop_threee);

        // rzyx_lists stays null until the server returns a non-empty pubTypeList
        if (rzyx_lists!=null&&rzyx_lists.size()>2){

            txt_one.setText(rzyx_lists.get(0).getName());
            txt_two.setText(rzyx_lists.get(1).getName());
            txt_three.setText(rzyx_lists.get(2).getName());

            fram_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    easyPopup.dismiss();
                    txtRzyx.setText(rzyx_lists.get(0).getName());
                    // Picking the type that is already selected only resets the label. A different
                    // id is stored, marks the project edited, greys the label and enables the
                    // submit button.
                    if (!strRzyxId.equals(rzyx_lists.get(0).getTishi())){

                        strRzyxId = rzyx_lists.get(0).getTishi();
                        xmEdited = true;
                        txtRzyx.setTextColor(Color.parseColor("#999FB1"));
                        framShenHe.setOnClickListener(XiangMuDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);

                    }

                }
            });

            fram_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    easyPopup.dismiss();
                    txtRzyx.setText(rzyx_lists.get(1).getName());
                    if (!strRzyxId.equals(rzyx_lists.get(1).getTishi())){

                        strRzyxId = rzyx_lists.get(1).getTishi();
                        xmEdited = true;
                        txtRzyx.setTextColor(Color.parseColor("#999FB1"));
                        framShenHe.setOnClickListener(XiangMuDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);

                    }

                }
            });

            fram_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    easyPopup.dismiss();
                    txtRzyx.setText(rzyx_lists.get(2).getName());
                    if (!strRzyxId.equals(rzyx_lists.get(2).getTishi())){

                        strRzyxId = rzyx_lists.get(2).getTishi();
                        xmEdited = true;
                        txtRzyx.setTextColor(Color.parseColor("#999FB1"));
                        framShenHe.setOnClickListener(XiangMuDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);

                    }

                }
            });

        }

    }

}
