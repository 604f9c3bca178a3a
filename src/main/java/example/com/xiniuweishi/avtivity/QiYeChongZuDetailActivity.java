/*
 * Loads one record, identified by the "id" intent extra, and lets the user edit parts of it and
 * submit it. initData posts that id with the stored token to the detail endpoint, fills the
 * labels, status dots and visibility text, and keeps several response fields for later use. Those
 * fields are passed to the child screens, which are all started with request code 404, and to the
 * share action and tiJiaoShenHe. onActivityResult either reloads through initData or copies edited
 * values back from the child screen. The share flag, view flag and view role id are kept in static
 * AppConfig fields, so the switch, the detail response and the visibility screen all write them,
 * and the submit request reads whichever value was written last.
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
import com.zyyoona7.popup.YGravity;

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

/**
 * 不良资产重组修改
 */
public class QiYeChongZuDetailActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framMore, framYuLan, framShenHe;
    private LinearLayout layUpdata, layShare, layBianJi, layDanBaoRen, layVideoUpload, layPicUpload, layFileUpload, layWhoLook;
    private ImageView imgLogo;
    /**
     * Preferences file "zcCookie". Only its "token" entry is read here, and it is sent as the
     * token header on the detail, refresh, delete and submit requests.
     */
    private SharedPreferences share;
    private TextView txtYdyZiChan, txtWdyZiChan, txtZscq, txtDbrInfo, txtVideoInfo, txtPictureInfo, txtFileInfo, txtWhoInfo;
    private TextView txtName, txtLab1, txtLab2, txtXmjs, txtXmys, txtXmyx;
    /**
     * All three popups are built once in initView and wired each time they are shown. popupWindow
     * holds the delete menu, xmyxPop holds the three-slot pubType picker, and popShareMenu holds
     * the share targets.
     */
    private EasyPopup popupWindow, xmyxPop, popShareMenu;
    /**
     * Share payload taken from the shareContent object of the detail response. shareTencent
     * refuses to share while any of the four is empty. jumpLogo and detailUrl are only set from a
     * non-empty server value, and they get the AppConfig.IP4 prefix.
     */
    private String jumpLogo = "", jumpTitle = "", jumpContent = "", detailUrl = "";
    /**
     * strXmyxId is the currently chosen pubType id, and strXmjs and strXmys hold the
     * projectProgress and projectVantage text. tiJiaoShenHe sends all three, so any edit path has
     * to update these fields and not only the labels.
     */
    private String strXmyxId = "", strXmjs = "", strXmys = "";
    /**
     * Picker options from pubTypeList, with parameterName stored as name and prParId stored as
     * tishi. The field stays null until a response carries a non-empty list, and while it is null
     * the picker slots get no handlers.
     */
    private List<FengXianBean> xmyx_lists;
    private Switch aSwitch;
    /**
     * Read once from the "shenHeState" extra in initView. It may be null, and a null value does
     * not block refresh.
     */
    private String shenHeState="";//用于判断是否是审核失败的数据(审核失败的数据不可刷新)
    /**
     * Preview path from the detail response. A value starting with "http" is used as it is; any
     * other value gets the AppConfig.IP4 prefix.
     */
    private String ylDetailUrl="";
    /**
     * Unmortgaged-asset fields copied from the detail response and passed through unchanged as
     * extras to WeiDiYaZcActivity. They stay empty strings until a detail response arrives.
     */
    private String wdyZcType = "", wdyZcTypeId = "", wdyZcPrice = "", wdyZcPriceDw = "", wdyZcPriceDwId = "";
    /**
     * Counts passed to ZhiShiChanQuanActivity as the extras fmzlCount, zzqCount and sbCount.
     */
    private String zscqZlCount = "", zscqZzqCount = "", zscqSbCount = "";
    /**
     * Each dot is set to blue_point or red_point, depending on whether the matching count in the
     * detail response is above zero.
     */
    private View v_point_dbr,v_point_video,v_point_picture,v_point_file;

    /**
     * Adds nothing to the base class. The setup for this screen is in the BaseActivity overrides
     * intiLayout, initView and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Binds views, makes this activity the single click handler for the tappable rows, builds the
     * popups and reads the state extra. It has to run before initData, because the response
     * handler writes into these views and the request reads the token from share.
     */
    @Override
    public void initView() {
        // Every request in this class reads its token from this instance, so it must be set before
        // any of them runs.
        share =  getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack = findViewById(R.id.fram_blzc_xq_back);
        layUpdata = findViewById(R.id.lay_blzc_xq_shuaxin);//刷新，提高排名
        layShare = findViewById(R.id.lay_blzc_xq_share);
        framMore = findViewById(R.id.fram_blzc_xq_more);
        imgLogo = findViewById(R.id.img_blzc_xq_logo);
        txtName = findViewById(R.id.txt_blzc_xq_name);
        txtLab1 = findViewById(R.id.txt_blzc_xq_lab1);
        txtLab2 = findViewById(R.id.txt_blzc_xq_lab2);
        layBianJi = findViewById(R.id.lay_blzc_xq_bianji);
        txtYdyZiChan = findViewById(R.id.txt_qycz_xq_ydy_zichan);
        txtWdyZiChan = findViewById(R.id.txt_qycz_xq_wdy_zichan);
        txtZscq = findViewById(R.id.txt_qycz_xq_zscq);
        layDanBaoRen = findViewById(R.id.lay_qycz_xq_dbr);
        v_point_dbr=findViewById(R.id.v_dbrqk_point);//红色小圆点变别为蓝色
        txtDbrInfo = findViewById(R.id.txt_dbr_info);//待添加，已添加
        layVideoUpload = findViewById(R.id.lay_blzc_xq_video);
        v_point_video=findViewById(R.id.v_blzc_sp_point);//红色小圆点变别为蓝色
        txtVideoInfo = findViewById(R.id.txt_blzc_sp_info);//待上传，已上传
        layPicUpload = findViewById(R.id.lay_blzc_xq_picture);
        v_point_picture=findViewById(R.id.v_blzc_tp_point);//红色小圆点变别为蓝色
        txtPictureInfo = findViewById(R.id.txt_blzc_tp_info);
        layFileUpload = findViewById(R.id.lay_blzc_xq_file);
        v_point_file=findViewById(R.id.v_blzc_file_point);//红色小圆点变别为蓝色
        txtFileInfo = findViewById(R.id.txt_blzc_file_info);
        txtXmjs = findViewById(R.id.txt_blzc_xmjs_info);
        txtXmys = findViewById(R.id.txt_blzc_xmys_info);
        txtXmyx = findViewById(R.id.txt_blzc_xq_xmyx);
        layWhoLook = findViewById(R.id.lay_blzc_xq_look);
        txtWhoInfo = findViewById(R.id.txt_blzc_xq_look);
        aSwitch=findViewById(R.id.switch_blzc_xq_allow);
        framYuLan = findViewById(R.id.fram_blzc_xq_yl);
        framShenHe = findViewById(R.id.fram_blzc_xq_sh);

        // One onClick serves all of these views and dispatches on the view id. A view whose id has
        // no case there does nothing.
        framBack.setOnClickListener(this);
        layUpdata.setOnClickListener(this);
        layShare.setOnClickListener(this);
        framMore.setOnClickListener(this);
        layBianJi.setOnClickListener(this);
        txtYdyZiChan.setOnClickListener(this);
        txtWdyZiChan.setOnClickListener(this);
        txtZscq.setOnClickListener(this);
        layDanBaoRen.setOnClickListener(this);
        layVideoUpload.setOnClickListener(this);
        layPicUpload.setOnClickListener(this);
        layFileUpload.setOnClickListener(this);
        txtXmjs.setOnClickListener(this);
        txtXmys.setOnClickListener(this);
        txtXmyx.setOnClickListener(this);
        layWhoLook.setOnClickListener(this);
        framYuLan.setOnClickListener(this);
        framShenHe.setOnClickListener(this);
        // The popup content is inflated once and reused. List and click handlers are attached by
        // initPop, initXmyxPop and initSharePop each time the popup is shown.
        popupWindow = EasyPopup.create()
                .setContentView(this, R.layout.zzdt_sx_poplayout)// 设置PopupWindow布局
                .setFocusAndOutsideEnable(true)//设置是否点击Outside消失
                .setBackgroundDimEnable(true)//是否允许背景阴影
                .setDimValue(0.5f)//设置背景变暗程度，取值范围 0.0f-1.0f
                .setDimColor(Color.parseColor("#000000"))//黑色背景
                .apply();
        xmyxPop = EasyPopup.create()
                .setContentView(this, R.layout.rzyx_pop)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)//setOutsideTouchable
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))//黑色背景
                .apply();
        popShareMenu=EasyPopup.create()
                .setContentView(this,R.layout.other_menu_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // onClick compares this with "审核失败".equals(...), so a missing extra (null) still allows
        // refresh.
        shenHeState=getIntent().getStringExtra("shenHeState");
        // The switch writes the static flag directly: checked gives "0" and unchecked gives "1".
        // setChecked in initData also triggers this listener whenever the checked state actually
        // changes, so the flag can be rewritten right after initData stores the server value.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppConfig.QYCZ_SHARE_FLAG="0";//分享
                } else {
                    AppConfig.QYCZ_SHARE_FLAG="1";//私密
                }
            }
        });

    }

    /**
     * Posts {"id": id} as a JSON body to AppConfig.IP4 + "badAsset/detailNew" and fills the screen
     * when the status is "200". It runs again after a successful refresh and after most child
     * results, so each run overwrites the stored fields with fresh server values.
     */
    @Override
    public void initData() {
        // The dialog is closed in both callbacks, so a loading dialog never outlives the request.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getStringExtra("id"));
        String userInfo = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(userInfo)
                        .setUrl(AppConfig.IP4 + "badAsset/detailNew")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String string = info.getRetDetail();
                        LogUtils.d("企业重组--详情：" + string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // optString turns a numeric status into text, so both 200 and "200"
                            // pass this check.
                            if ("200".equals(jsonObject.optString("status"))) {
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                // If data is missing, no view is touched, and the dialog is still
                                // closed below.
                                if (dataObj != null) {
                                    JSONObject mainObj = dataObj.optJSONObject("mainInfo");
                                    if (mainObj != null) {
                                        // The logo is a relative path joined to AppConfig.IP4. An
                                        // empty logo leaves the current image in place.
                                        if (!"".equals(mainObj.optString("logo"))) {
                                            Glide.with(QiYeChongZuDetailActivity.this).load(AppConfig.IP4 + mainObj.optString("logo")).into(imgLogo);
                                        }
                                        txtName.setText(mainObj.optString("title"));
                                        // For example, position "A" and money "100" show as "A | "
                                        // and "100" on two labels.
                                        txtLab1.setText(mainObj.optString("position") + " | ");
                                        txtLab2.setText(mainObj.optString("money"));
                                    }
                                    ylDetailUrl=dataObj.optString("detailUrl");
                                    // The totals are shown on the same text views that open the
                                    // mortgaged, unmortgaged and intellectual-property screens.
                                    txtYdyZiChan.setText(dataObj.optString("mortgageTotleMoney"));
                                    txtWdyZiChan.setText(dataObj.optString("assetTotleMoney"));
                                    txtZscq.setText(dataObj.optString("iprsTotalCount"));
                                    // These values are only stored here. They are forwarded as
                                    // intent extras when the matching row is tapped.
                                    wdyZcType=dataObj.optString("assetTypeName");
                                    wdyZcTypeId=dataObj.optString("assetType");
                                    wdyZcPrice=dataObj.optString("assetPrice");
                                    wdyZcPriceDw=dataObj.optString("assetPriceUnitName");
                                    wdyZcPriceDwId=dataObj.optString("assetPriceUnit");
                                    zscqZlCount=dataObj.optString("inventionCount");
                                    zscqZzqCount=dataObj.optString("iprsCount");
                                    zscqSbCount=dataObj.optString("trademarkCount");

                                    // optInt returns 0 when the key is missing or not numeric, so
                                    // an absent count shows the red dot and the pending text.
                                    if (dataObj.optInt("recognizorCount")>0){
                                        txtDbrInfo.setText("已添加");
                                        v_point_dbr.setBackgroundResource(R.drawable.blue_point);
                                    }else {
                                        txtDbrInfo.setText("待添加");
                                        v_point_dbr.setBackgroundResource(R.drawable.red_point);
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
                                    // The text is kept for submit and for XmYouShiActivity. A
                                    // non-empty value clears the label instead of showing the
                                    // text, and an empty value leaves the label as it was.
                                    strXmjs = dataObj.optString("projectProgress");
                                    if (!"".equals(strXmjs)) {
                                        txtXmjs.setText("");
                                    }
                                    strXmys = dataObj.optString("projectVantage");
                                    if (!"".equals(strXmys)) {
                                        txtXmys.setText("");
                                    }

                                    // The name is shown and the id is stored. The picker compares
                                    // its choice against this id to decide whether anything
                                    // changed.
                                    txtXmyx.setText(dataObj.optString("pubTypeName"));
                                    strXmyxId = dataObj.optString("pubType");

                                    // The list is rebuilt only when the array is non-empty. An
                                    // empty or missing array keeps the previous list.
                                    JSONArray jsyxArr = dataObj.optJSONArray("pubTypeList");
                                    if (jsyxArr != null && jsyxArr.length() > 0) {
                                        xmyx_lists = new ArrayList<>();
                                        for (int j = 0; j < jsyxArr.length(); j++) {
                                            // Each entry becomes one FengXianBean, with
                                            // parameterName as name and prParId as tishi.
                                            JSONObject jsObj = jsyxArr.optJSONObject(j);
                                            FengXianBean fengXianBean = new FengXianBean();
                                            fengXianBean.setName(jsObj.optString("parameterName"));
                                            fengXianBean.setTishi(jsObj.optString("prParId"));
                                            xmyx_lists.add(fengXianBean);
                                        }
                                    }
                                    // Stored statically before the switch is updated. A setChecked
                                    // call that flips the switch then rewrites it through the
                                    // listener.
                                    AppConfig.QYCZ_SHARE_FLAG=dataObj.optString("shareFlag");
                                    if ("0".equals(dataObj.optString("shareFlag"))){
                                        aSwitch.setChecked(true);
                                    }else {
                                        aSwitch.setChecked(false);
                                    }
                                    // "1" shows private and "2" shows partly visible. Any other
                                    // value, including an empty one, shows public.
                                    AppConfig.QYCZ_VIEW_FLAG=dataObj.optString("viewFlag");
                                    if ("1".equals(dataObj.optString("viewFlag"))) {
                                        txtWhoInfo.setText("私密");
                                    } else if ("2".equals(dataObj.optString("viewFlag"))) {
                                        txtWhoInfo.setText("部分可见");
                                    } else {
                                        txtWhoInfo.setText("公开");
                                    }
                                    // Kept statically so tiJiaoShenHe can send it even when the
                                    // visibility screen was never opened.
                                    AppConfig.QYCZ_VIEW_ROLEID = dataObj.optString("viewRoleId");

                                    //分享内容数据
                                    JSONObject shareObj = dataObj.optJSONObject("shareContent");
                                    // Title and content are overwritten whenever shareContent
                                    // exists. Logo and URL are overwritten only when the server
                                    // sends them non-empty, so older values can remain.
                                    if (shareObj != null) {
                                        if (!"".equals(shareObj.optString("logo"))) {
                                            jumpLogo = AppConfig.IP4 + shareObj.optString("logo");
                                        }
                                        jumpTitle = shareObj.optString("title");
                                        jumpContent = shareObj.optString("content");
                                        if (!"".equals(shareObj.optString("detailUrl"))) {
                                            detailUrl = AppConfig.IP4 + shareObj.optString("detailUrl");
                                        }
                                    }

                                }
                            } else {
                                // For a non-200 status the server message is shown, and the screen
                                // keeps its current contents.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // This runs for success, non-200 status and parse errors alike.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Layout resource id supplied to BaseActivity through this override.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_bu_liang_zi_chan_detail;
    }

    /**
     * Every child screen is started with request code 404, which is the only code onActivityResult
     * handles. The share-menu items also arrive here because initSharePop sets this activity as
     * their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_blzc_xq_back:
                finish();
                break;
            case R.id.lay_blzc_xq_shuaxin:
                // A record in the failed-review state cannot be refreshed, so no request is sent.
                if ("审核失败".equals(shenHeState)){
                    ToastUtils.showLongToast(this,"数据审核失败,不可刷新!");
                }else {
                    initRefreshData();
                }
                break;
            case R.id.lay_blzc_xq_share:
                // The menu is shown first and then wired. initSharePop looks up its items inside
                // the popup content view.
                popShareMenu.showAtLocation(findViewById(R.id.rela_blzc_detail_main),Gravity.BOTTOM,0,0);
                initSharePop(popShareMenu);
                break;
            case R.id.fram_blzc_xq_more:
                // Shown below the more button, with no offset.
                popupWindow.showAtAnchorView(framMore, YGravity.BELOW, 0, 0, 0);
                initPop(popupWindow);
                break;
            case R.id.lay_blzc_xq_bianji: //编辑
                // Each child screen gets the same record id extra. Its result code decides in
                // onActivityResult whether this screen reloads or takes edited values.
                Intent bianji = new Intent(QiYeChongZuDetailActivity.this, BianJiQiYeChongZuActivity.class);
                bianji.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(bianji, 404);
                break;
            case R.id.txt_qycz_xq_ydy_zichan://已抵押资产
                Intent in_ydy = new Intent(this, YaPinActivity.class);
                in_ydy.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(in_ydy, 404);
                break;
            case R.id.txt_qycz_xq_wdy_zichan://未抵押资产
                Intent in_wdy = new Intent(this, WeiDiYaZcActivity.class);
                in_wdy.putExtra("id", getIntent().getStringExtra("id"));
                // Passes the five asset fields captured by initData. If the detail call has not
                // succeeded yet, these are still empty strings.
                in_wdy.putExtra("type",wdyZcType);
                in_wdy.putExtra("typeId",wdyZcTypeId);
                in_wdy.putExtra("price",wdyZcPrice);
                in_wdy.putExtra("priceDw",wdyZcPriceDw);
                in_wdy.putExtra("priceDwId",wdyZcPriceDwId);
                startActivityForResult(in_wdy, 404);
                break;
            case R.id.txt_qycz_xq_zscq: //知识产权
                Intent zscqIn=new Intent(this,ZhiShiChanQuanActivity.class);
                zscqIn.putExtra("id",getIntent().getStringExtra("id"));
                // Counts captured by initData, forwarded under the extra names this screen passes.
                zscqIn.putExtra("fmzlCount",zscqZlCount);
                zscqIn.putExtra("zzqCount",zscqZzqCount);
                zscqIn.putExtra("sbCount",zscqSbCount);
                startActivityForResult(zscqIn,404);
                break;
            case R.id.lay_qycz_xq_dbr:
                Intent explainIn = new Intent(QiYeChongZuDetailActivity.this, DanBaoRenActivity.class);
                explainIn.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(explainIn, 404);
                break;
            case R.id.lay_blzc_xq_video://视频
                Intent videoIntent = new Intent(QiYeChongZuDetailActivity.this, BlzcPicOrVideoActivity.class);
                // The same activity handles video and pictures, and the flag extra tells it which
                // one to show.
                videoIntent.putExtra("flag", "blzc_video");
                videoIntent.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(videoIntent, 404);
                break;
            case R.id.lay_blzc_xq_picture:
                Intent picIntent = new Intent(QiYeChongZuDetailActivity.this, BlzcPicOrVideoActivity.class);
                picIntent.putExtra("flag", "blzc_picture");
                picIntent.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(picIntent, 404);
                break;
            case R.id.lay_blzc_xq_file:
                Intent fileIntent = new Intent(QiYeChongZuDetailActivity.this, RonZiPlanActivity.class);
                // The file screen reuses RonZiPlanActivity and selects its mode with the flag
                // extra.
                fileIntent.putExtra("flag", "blzc_file");
                fileIntent.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(fileIntent, 404);
                break;
            case R.id.txt_blzc_xmjs_info: //项目介绍
                Intent xmjs_intent = new Intent(QiYeChongZuDetailActivity.this, XmYouShiActivity.class);
                // Sends the stored text rather than the label text, which initData and
                // onActivityResult clear. The edited text comes back with result code 121.
                xmjs_intent.putExtra("info", strXmjs);
                xmjs_intent.putExtra("flag", "xm_jieshao");
                startActivityForResult(xmjs_intent, 404);
                break;
            case R.id.txt_blzc_xmys_info://项目优势
                Intent xmys_intent = new Intent(QiYeChongZuDetailActivity.this, XmYouShiActivity.class);
                // Same screen as the project text above, in the other mode. Result code 122 brings
                // back the edited text.
                xmys_intent.putExtra("info", strXmys);
                xmys_intent.putExtra("flag", "xm_youshi");
                startActivityForResult(xmys_intent, 404);
                break;
            case R.id.txt_blzc_xq_xmyx: //项目优显
                // The picker is shown at the bottom of the main layout and then bound to the
                // current xmyx_lists.
                xmyxPop.showAtLocation(findViewById(R.id.rela_blzc_detail_main), Gravity.BOTTOM, 0, 0);
                initXmyxPop(xmyxPop);
                break;
            case R.id.lay_blzc_xq_look://谁可看见
                Intent lookIntent = new Intent(QiYeChongZuDetailActivity.this, WhoCanLookActivity.class);
                // The visibility choice returns with result code 201 and updates the static view
                // flag and role id.
                lookIntent.putExtra("flag", "detail_blzc");
                startActivityForResult(lookIntent, 404);
                break;
            case R.id.fram_blzc_xq_yl:
                Intent ylIntent=new Intent(this, SyMenuActivity.class);
                // Nothing opens while ylDetailUrl is empty. For example, a relative path "a/b"
                // becomes AppConfig.IP4 + "a/b", and a value beginning with "http" passes
                // unchanged.
                if (!"".equals(ylDetailUrl)){
                    if (ylDetailUrl.startsWith("http")){
                        ylIntent.putExtra("url",ylDetailUrl);
                    }else {
                        ylIntent.putExtra("url",AppConfig.IP4+ylDetailUrl);
                    }
                    startActivity(ylIntent);
                }
                break;
            case R.id.fram_blzc_xq_sh: //提交审核
                // Sends the current fields and static flags. See tiJiaoShenHe.
                tiJiaoShenHe();
                break;
            case R.id.txt_pp_pyq:
                // Each share target passes its type string to shareTencent and then closes the
                // menu.
                shareTencent("wxPenYouQuan");
                popShareMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                shareTencent("QQ");
                popShareMenu.dismiss();
                break;
            case R.id.txt_pp_weixin:
                shareTencent("wxFriend");
                popShareMenu.dismiss();
                break;
        }
    }

    /**
     * Fills the menu with a new one-item list, "删除" with id "1", every time it is shown. Tapping
     * any row calls delateData and dismisses the popup.
     */
    private void initPop(EasyPopup pp) {
        ListView lstView = pp.findViewById(R.id.lstview_pop_sxtj_jkdt);
        List<LebalBean> lists = new ArrayList<>();
        LebalBean lebalBean = new LebalBean();
        lebalBean.setsId("1");
        lebalBean.setName("删除");
        lists.add(lebalBean);
        DateLstAdapter adapter = new DateLstAdapter(this, lists);
        lstView.setAdapter(adapter);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lists.clear();
                delateData();
                pp.dismiss();
            }
        });

    }

    //提交审核
    private void tiJiaoShenHe() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getStringExtra("id"));
        map.put("projectProgress", strXmjs);
        map.put("projectVantage", strXmys);
        map.put("pubType", strXmyxId);
        // These reflect whichever write came last: the detail response, the switch listener, or
        // the result from the visibility screen.
        map.put("shareFlag",AppConfig.QYCZ_SHARE_FLAG);
        map.put("viewFlag", AppConfig.QYCZ_VIEW_FLAG);
        map.put("viewRoleId", AppConfig.QYCZ_VIEW_ROLEID);
        String userInfo = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(userInfo)
                        .setUrl(AppConfig.IP4 + "badAsset/detailUpdateNew")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String string = info.getRetDetail();
                        LogUtils.d("企业重组详情修改--提交审核：" + string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            String message = jsonObject.optString("message");
                            // The server message is shown before the status check, so both
                            // acceptance and rejection display it.
                            ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, message);
                            if ("200".equals(jsonObject.optString("status"))) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after success, rejection or parse error, so the dialog always
                        // closes in onSuccess.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Routes all eight menu items to this activity's onClick and hides five of them. Only the
     * WeChat, Moments and QQ items stay visible, and those are the only ones with cases in
     * onClick.
     */
    private void initSharePop(EasyPopup popView) {
        TextView weixinTxt=popView.findViewById(R.id.txt_pp_weixin);
        TextView pyqTxt=popView.findViewById(R.id.txt_pp_pyq);
        TextView qqTxt=popView.findViewById(R.id.txt_pp_qq);
        TextView copy=popView.findViewById(R.id.txt_pp_copy);
        TextView lianxi=popView.findViewById(R.id.txt_pp_lianxi);
        TextView update=popView.findViewById(R.id.txt_pp_update);
        TextView jubao=popView.findViewById(R.id.txt_pp_jubao);
        TextView fanhui=popView.findViewById(R.id.txt_pp_fanhui);
        weixinTxt.setOnClickListener(this);
        pyqTxt.setOnClickListener(this);
        qqTxt.setOnClickListener(this);
        copy.setOnClickListener(this);
        lianxi.setOnClickListener(this);
        update.setOnClickListener(this);
        jubao.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        copy.setVisibility(View.GONE);
        lianxi.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        jubao.setVisibility(View.GONE);
        fanhui.setVisibility(View.GONE);
    }

    //分享qq，微信，朋友圈

    private void shareTencent(String type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!"".equals(jumpLogo) && !"".equals(jumpTitle) && !"".equals(jumpContent) && !"".equals(detailUrl)) {
            if ("wxFriend".equals(type) || "wxPenYouQuan".equals(type)) {
                sp.setImageUrl(jumpLogo);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setTitle(jumpTitle);
                sp.setText(jumpContent);
                sp.setUrl(detailUrl);
            } else if ("QQ".equals(type)) {
                sp.setImageUrl(jumpLogo);
                sp.setTitle(jumpTitle);
                sp.setText(jumpContent);
                sp.setTitleUrl(detailUrl);
            }
            // Chooses the platform from the same type string. The three recognised values are
            // "wxFriend", "wxPenYouQuan" and "QQ".
            Platform platform = null;
            if ("wxFriend".equals(type)) {
                platform = ShareSDK.getPlatform(Wechat.NAME); // 初始化Wechat对象
                // The client check reports through a callback and only shows a toast. The code
                // below proceeds to share without waiting for it.
                platform.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean arg0) {
                        if (!arg0) {
                            ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, "请安装微信客户端或者升级微信版本!");
                        }
                    }
                });
            } else if ("wxPenYouQuan".equals(type)) {
                platform = ShareSDK.getPlatform(WechatMoments.NAME); // 初始化WechatMoments对象
                platform.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean arg0) {
                        if (!arg0) {
                            ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, "请安装微信客户端或者升级微信版本!");
                        }
                    }
                });
            } else if ("QQ".equals(type)) {
                platform = ShareSDK.getPlatform(QQ.NAME); // 初始化QQ对象
                platform.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean arg0) {
                        if (!arg0) {
                            ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, "请安装QQ客户端或者升级QQ版本!");
                        }
                    }
                });
            }
            // Success, error and cancel are only logged. The user gets no toast from these
            // callbacks.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    // 分享成功的回调
                    LogUtils.d("wu", "onComplete");
                }

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    // 分享失败的回调
                    LogUtils.d("wu", "onError=" + arg2);
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    // 分享取消的回调
                    LogUtils.d("wu", "onCancel");
                }
            });
            platform.share(sp);

        } else {
            // Shown when any of the four share fields is still empty, for example before the
            // detail response has arrived.
            ToastUtils.showLongToast(this, "分享字段不全，无法分享！");
        }

    }

    //刷新
    private void initRefreshData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getStringExtra("id"));
        String userInfo = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(userInfo)
                        .setUrl(AppConfig.IP4 + "badAsset/updateRefreshTsNew")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String string = info.getRetDetail();
                        LogUtils.d("刷新---企业重组：" + string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, message);
                            if ("200".equals(jsonObject.optString("status"))) {
                                // Reloads the whole screen so the refreshed record replaces the
                                // stored fields.
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Posts the id to "badAsset/delete", shows the server message, and closes this screen when the
     * status is "200".
     */
    private void delateData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getStringExtra("id"));
        String userInfo = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(userInfo)
                        .setUrl(AppConfig.IP4 + "badAsset/delete")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String string = info.getRetDetail();
                        LogUtils.d("删除---企业重组：" + string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, message);
                            if ("200".equals(jsonObject.optString("status"))) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(QiYeChongZuDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Only request code 404 is handled. Code 115 reloads. Codes 121 and 122 take "ysInfo" into
     * strXmjs or strXmys, clear the label and re-enable submit. Code 201 stores the visibility
     * choice. Any other code reloads, so backing out of a child with RESULT_CANCELED (0) also
     * reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 404) {
            switch (resultCode) {
                case 115:
                    initData();
                    break;
                case 121://项目介绍
                    // These cases read the extra straight from data, so the child must return an
                    // Intent carrying "ysInfo" with codes 121 and 122.
                    strXmjs = data.getStringExtra("ysInfo");
                    txtXmjs.setText("");
                    // Re-attaches the submit listener and restores its background. The picker does
                    // the same after a changed choice.
                    framShenHe.setOnClickListener(this);
                    framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    break;
                case 122://项目优势
                    strXmys = data.getStringExtra("ysInfo");
                    txtXmys.setText("");
                    framShenHe.setOnClickListener(this);
                    framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    break;
                case 201://谁可见--部分可见
                    // The value is stored statically so tiJiaoShenHe sends it.
                    String viewFlag = data.getStringExtra("viewFlag");
                    AppConfig.QYCZ_VIEW_FLAG = data.getStringExtra("viewFlag");
                    // Unlike initData, an unknown value leaves the label unchanged instead of
                    // showing public.
                    if ("0".equals(viewFlag)) {
                        txtWhoInfo.setText("公开");
                    } else if ("1".equals(viewFlag)) {
                        txtWhoInfo.setText("私密");
                    } else if ("2".equals(viewFlag)) {
                        txtWhoInfo.setText("部分可见");
                    }
                    // The role id is replaced even when the flag is not "2", including with null
                    // if the extra is missing.
                    AppConfig.QYCZ_VIEW_ROLEID = data.getStringExtra("viewRoleId");
                    break;
                default:
                    initData();
                    break;
            }
        }

    }

    /**
     * Binds the three fixed slots to the first three options, and only when the list has at least
     * three entries. With a null or shorter list, the slots keep their layout text and get no
     * handlers. Entries past the third are never shown.
     */
    private void initXmyxPop(EasyPopup popview) {
        FrameLayout oneF = popview.findViewById(R.id.fram_rztzpop_one);
        TextView oneTxt = popview.findViewById(R.id.txt_rztzpop_one);
        FrameLayout twoF = popview.findViewById(R.id.fram_rztzpop_two);
        TextView twoTxt = popview.findViewById(R.id.txt_rztzpop_two);
        FrameLayout threeF = popview.findViewById(R.id.fram_rztzpop_three);
        TextView threeTxt = popview.findViewById(R.id.txt_rztzpop_threee);
        if (xmyx_lists != null && xmyx_lists.size() > 2) {
            oneTxt.setText(xmyx_lists.get(0).getName());
            twoTxt.setText(xmyx_lists.get(1).getName());
            threeTxt.setText(xmyx_lists.get(2).getName());
            // Tapping a slot always dismisses the popup and shows the name. Only a different id
            // updates strXmyxId, greys the text and re-enables submit. For example, with strXmyxId
            // "5" and slot tishi "7", the id becomes "7"; tapping the same slot again changes
            // nothing more.
            oneF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popview.dismiss();
                    txtXmyx.setText(xmyx_lists.get(0).getName());
                    if (!strXmyxId.equals(xmyx_lists.get(0).getTishi())) {
                        strXmyxId = xmyx_lists.get(0).getTishi();
                        txtXmyx.setTextColor(Color.parseColor("#999FB1"));
                        framShenHe.setOnClickListener(QiYeChongZuDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                }
            });
            // Same as the first slot, using index 1. The list is read at tap time, so a reload in
            // between uses the new entries.
            twoF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popview.dismiss();
                    txtXmyx.setText(xmyx_lists.get(1).getName());
                    if (!strXmyxId.equals(xmyx_lists.get(1).getTishi())) {
                        strXmyxId = xmyx_lists.get(1).getTishi();
                        txtXmyx.setTextColor(Color.parseColor("#999FB1"));
                        framShenHe.setOnClickListener(QiYeChongZuDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                }
            });
            // Same as the first slot, using index 2, the last one the picker can show.
            threeF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popview.dismiss();
                    txtXmyx.setText(xmyx_lists.get(2).getName());
                    if (!strXmyxId.equals(xmyx_lists.get(2).getTishi())) {
                        strXmyxId = xmyx_lists.get(2).getTishi();
                        txtXmyx.setTextColor(Color.parseColor("#999FB1"));
                        framShenHe.setOnClickListener(QiYeChongZuDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                }
            });
        }
    }

}
