/*
 * Shows one asset-sale or land-transfer listing, lets its owner edit each part, and sends the
 * edited fields back to the server for review. initView binds the views, builds three reusable
 * popups and wires the share switch. initData posts the listing id from the launch intent to
 * asset/detailNew, fills the screen, and keeps the description, remark, intention id, share card
 * and intention options in fields. Clicks open editor screens under one request code, and
 * onActivityResult either reloads through initData or stores the returned text. tiJiaoShenHe sends
 * those fields, plus the share and visibility flags held in AppConfig static fields, to
 * asset/detailUpdate, while refresh and delete post the id to their own endpoints.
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

/**
 * Serves as the click listener both for the page's own views and for the share-menu rows wired in
 * initSharePop, so one onClick dispatches on view id across both.
 */
public class ZiChanChuShouDetailActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private LinearLayout layUpdata;
    private LinearLayout layShare;
    private FrameLayout framMore;
    private ImageView imgLogo;
    private TextView txtName;
    private TextView txtLab1;
    private TextView txtLab2;
    private LinearLayout layBianJi;
    private LinearLayout layVideoUpload;
    private View v_point_video;
    private TextView txtVideoInfo;
    private LinearLayout layPicUpload;
    private View v_point_picture;
    private TextView txtPictureInfo;
    private LinearLayout layFileUpload;
    private View v_point_file;
    private TextView txtFileInfo;
    private TextView txtZcgk;
    private TextView txtQtbz;
    private TextView txtXmyx;
    private LinearLayout layWhoLook;
    private TextView txtWhoInfo;
    private Switch aSwitch;
    private FrameLayout framYuLan;
    private FrameLayout framShenHe;

    /**
     * Intention options from the last detail load, each with a display name and the matching id
     * stored through setTishi. Stays null until a response carries a non-empty pubTypeList, and
     * initXmyxPop offers only the first three entries.
     */
    private List<FengXianBean> xmyx_lists;

    /**
     * The 'more' popup, which initPop fills with a single delete entry and which is shown anchored
     * to framMore.
     */
    private EasyPopup popupWindow;
    /**
     * Private preferences file 'zcCookie'. Only its 'token' entry is read, once per request, and
     * sent as the token header on every call here.
     */
    private SharedPreferences share;

    /**
     * Share card values filled from shareContent. Logo and link get AppConfig.IP4 in front only
     * when non-empty, so an empty string still means missing and shareTencent refuses to share if
     * any of the four is empty.
     */
    private String jumpLogo = "";
    private String jumpTitle = "";
    private String jumpContent = "";
    private String detailUrl = "";

    /**
     * Overview and remark texts, kept here rather than shown. They are handed to the text editor,
     * replaced by its result and sent on submit.
     */
    private String strZcgk = "";
    private String strQtbz = "";
    /**
     * Intention id sent as pubType. It starts as the loaded value and changes only when a
     * different option is picked in the intention popup.
     */
    private String strXmyxId = "";
    /**
     * Records which text editor was opened last ('zc_gaikuang' or 'zc_beizhu'), so a result code
     * 121 is stored into the matching string.
     */
    private String itemType = "";
    /**
     * Review state passed in by the launching screen, possibly null. Only the exact failed-review
     * text blocks the refresh action.
     */
    private String shenHeState = "";
    /**
     * Preview page from the detail response. A value not starting with 'http' is treated as a
     * relative path and gets AppConfig.IP4 in front when opened.
     */
    private String ylDetailUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zi_chan_chu_shou_detail;
    }

    /**
     * Full-width bottom popup that offers the intention choices filled by initXmyxPop.
     */
    private EasyPopup xmyxPop;
    /**
     * Full-width bottom share menu, whose rows send their clicks back into onClick.
     */
    private EasyPopup popShareMenu;

    @Override
    public void initView() {
        // The token is read from here at request time, not cached, so a token saved elsewhere is
        // used by the next call.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_zccs_xq_back);
        layUpdata = findViewById(R.id.lay_zccs_xq_shuaxin);
        layShare = findViewById(R.id.lay_zccs_xq_share);
        framMore = findViewById(R.id.fram_zccs_xq_more);
        imgLogo = findViewById(R.id.img_zccs_xq_logo);
        txtName = findViewById(R.id.txt_zccs_xq_name);
        txtLab1 = findViewById(R.id.txt_zccs_xq_lab1);
        txtLab2 = findViewById(R.id.txt_zccs_xq_lab2);
        layBianJi = findViewById(R.id.lay_zccs_xq_bianji);
        layVideoUpload = findViewById(R.id.lay_zccs_xq_video);
        v_point_video = findViewById(R.id.v_zccs_sp_point);
        txtVideoInfo = findViewById(R.id.txt_zccs_sp_info);
        layPicUpload = findViewById(R.id.lay_zccs_xq_picture);
        v_point_picture = findViewById(R.id.v_zccs_tp_point);
        txtPictureInfo = findViewById(R.id.txt_zccs_tp_info);
        layFileUpload = findViewById(R.id.lay_zccs_xq_file);
        v_point_file = findViewById(R.id.v_zccs_file_point);
        txtFileInfo = findViewById(R.id.txt_zccs_file_info);
        txtZcgk = findViewById(R.id.txt_zccs_zcgk_info);
        txtQtbz = findViewById(R.id.txt_zccs_qtbz_info);
        txtXmyx = findViewById(R.id.txt_zccs_xq_xmyx);
        layWhoLook = findViewById(R.id.lay_zccs_xq_look);
        txtWhoInfo = findViewById(R.id.txt_zccs_xq_look);
        aSwitch = findViewById(R.id.switch_zccs_xq_allow);
        framYuLan = findViewById(R.id.fram_zccs_xq_yl);
        framShenHe = findViewById(R.id.fram_zccs_xq_sh);

        // Every tappable view on the page routes to onClick. framShenHe gets its listener here,
        // and later edit handlers only set it again and change its background.
        framBack.setOnClickListener(this);
        layUpdata.setOnClickListener(this);
        layShare.setOnClickListener(this);
        framMore.setOnClickListener(this);
        layBianJi.setOnClickListener(this);
        layVideoUpload.setOnClickListener(this);
        layPicUpload.setOnClickListener(this);
        layFileUpload.setOnClickListener(this);
        txtZcgk.setOnClickListener(this);
        txtQtbz.setOnClickListener(this);
        txtXmyx.setOnClickListener(this);
        layWhoLook.setOnClickListener(this);
        framYuLan.setOnClickListener(this);
        framShenHe.setOnClickListener(this);

        // Each popup is built once and reused. Its content rows are looked up and wired again
        // every time it is shown, by initPop, initSharePop or initXmyxPop.
        popupWindow = EasyPopup.create()
                .setContentView(this, R.layout.zzdt_sx_poplayout)
                // 设置宽高 不设置即为包裹内容
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        xmyxPop = EasyPopup.create()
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

        // When the launcher passes no value this is null; the check in onClick compares with the
        // constant first, so a null state simply allows refresh.
        shenHeState = getIntent().getStringExtra("shenHeState");

        // Writes the share flag straight into AppConfig: checked stores '0' and unchecked stores
        // '1', the same mapping initData uses to set the switch. When initData changes the switch
        // state this listener fires too and stores the same value again.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    AppConfig.ZCCS_SHARE_FLAG = "0";
                } else {
                    AppConfig.ZCCS_SHARE_FLAG = "1";
                }
            }
        });

    }

    /**
     * Loads the listing by the intent's 'id' and fills every section. It runs again after result
     * code 115 and after a successful refresh. The loading dialog it opens is closed on both the
     * success and the failure path.
     */
    @Override
    public void initData() {
        Dialog loadDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String token = share.getString("token", "");

        Map<String, String> mapMy = new HashMap<>();
        mapMy.put("id", getIntent().getStringExtra("id"));
        String strMy = new Gson().toJson(mapMy);

        // Asynchronous POST with a JSON body such as {"id":"..."} and the token header. The
        // callback writes to the views and to AppConfig.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(strMy)
                        .setUrl(AppConfig.IP4 + "asset/detailNew")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strAll = info.getRetDetail();
                        LogUtils.d("资产交易/土地流转--详情：" + strAll);
                        try {
                            JSONObject objAll = new JSONObject(strAll);
                            String status = objAll.optString("status");
                            // Any status other than "200" shows the server's message and leaves
                            // the screen and fields as they were.
                            if ("200".equals(status)) {
                                JSONObject objData = objAll.optJSONObject("data");
                                if (objData != null) {
                                    //1.基本信息
                                    JSONObject objBasic = objData.optJSONObject("mainInfo");
                                    if (objBasic != null) {
                                        // The logo is a relative path joined to AppConfig.IP4; an
                                        // empty value leaves the current image as it is.
                                        if (!"".equals(objBasic.optString("logo"))) {
                                            Glide.with(ZiChanChuShouDetailActivity.this)
                                                    .load(AppConfig.IP4 + objBasic.optString("logo"))
                                                    .into(imgLogo);
                                        }
                                        txtName.setText(objBasic.optString("title"));
                                        // The ' | ' separator makes the two labels read as one
                                        // line: position 'A' and money '100' show as 'A | 100'.
                                        txtLab1.setText(objBasic.optString("position") + " | ");
                                        txtLab2.setText(objBasic.optString("money"));
                                    }
                                    //预览
                                    ylDetailUrl = objData.optString("detailUrl");

                                    //2.资产概况
                                    strZcgk = objData.optString("assetDesc");
                                    // The overview is not displayed here; the label is cleared and
                                    // the text lives in strZcgk for the editor. The remark below
                                    // is handled the same way.
                                    txtZcgk.setText("");
                                    //3.其他备注
                                    strQtbz = objData.optString("otherRemark");
                                    txtQtbz.setText("");
                                    //4.项目意向
                                    txtXmyx.setText(objData.optString("pubTypeName"));
                                    // Kept for submit and compared with popup choices, so the
                                    // submit button is restyled only for a real change.
                                    strXmyxId = objData.optString("pubType");
                                    //附加资料
                                    int sp_num = objData.optInt("videoCount");
                                    // Each attachment type shows uploaded with a blue dot when its
                                    // count is above zero, and pending with a red dot otherwise.
                                    // optInt gives 0 for a missing field, so an absent count reads
                                    // as pending.
                                    if (sp_num > 0) {
                                        txtVideoInfo.setText("已上传");
                                        v_point_video.setBackgroundResource(R.drawable.blue_point);
                                    } else {
                                        txtVideoInfo.setText("待上传");
                                        v_point_video.setBackgroundResource(R.drawable.red_point);
                                    }
                                    int tp_num = objData.optInt("imageCount");
                                    if (tp_num > 0) {
                                        txtPictureInfo.setText("已上传");
                                        v_point_picture.setBackgroundResource(R.drawable.blue_point);
                                    } else {
                                        txtPictureInfo.setText("待上传");
                                        v_point_picture.setBackgroundResource(R.drawable.red_point);
                                    }
                                    int other_num = objData.optInt("otherFileCount");
                                    if (other_num > 0) {
                                        txtFileInfo.setText("已上传");
                                        v_point_file.setBackgroundResource(R.drawable.blue_point);
                                    } else {
                                        txtFileInfo.setText("待上传");
                                        v_point_file.setBackgroundResource(R.drawable.red_point);
                                    }

                                    //获取项目意向
                                    JSONArray xmyxArray = objData.optJSONArray("pubTypeList");
                                    // The list is rebuilt only when the array has items. An empty
                                    // or missing array keeps the previous list, or null on the
                                    // first load, and null leaves the intention popup without
                                    // choices.
                                    if (xmyxArray != null && xmyxArray.length() > 0) {
                                        xmyx_lists = new ArrayList<>();
                                        for (int i = 0; i < xmyxArray.length(); i++) {
                                            JSONObject xmyx_item = xmyxArray.optJSONObject(i);
                                            FengXianBean xmyx_bean = new FengXianBean();
                                            // The display name and the parameter id of each
                                            // option; the id goes into the tishi slot and is read
                                            // back with getTishi.
                                            xmyx_bean.setName(xmyx_item.optString("parameterName"));
                                            xmyx_bean.setTishi(xmyx_item.optString("prParId"));
                                            xmyx_lists.add(xmyx_bean);
                                        }
                                    }

                                    //5.分享
                                    JSONObject objJump = objData.optJSONObject("shareContent");
                                    // A missing shareContent leaves the previous share values,
                                    // which start as empty strings and therefore block sharing.
                                    if (objJump != null) {
                                        if (!"".equals(objJump.optString("logo"))) {
                                            jumpLogo = AppConfig.IP4 + objJump.optString("logo");
                                        }
                                        jumpTitle = objJump.optString("title");
                                        jumpContent = objJump.optString("content");
                                        if (!"".equals(objJump.optString("detailUrl"))) {
                                            detailUrl = AppConfig.IP4 + objJump.optString("detailUrl");
                                        }
                                    }
                                    // shareFlag '0' turns the switch on and any other value turns
                                    // it off. The raw value is also stored in AppConfig, so submit
                                    // sends it even if the switch is never touched.
                                    AppConfig.ZCCS_SHARE_FLAG = objData.optString("shareFlag");
                                    if ("0".equals(objData.optString("shareFlag"))) {
                                        aSwitch.setChecked(true);
                                    } else {
                                        aSwitch.setChecked(false);
                                    }
                                    //6.谁可以看
                                    AppConfig.ZCCS_VIEW_FLAG = objData.optString("viewFlag");
                                    // viewFlag '1' shows private and '2' partly visible; anything
                                    // else, including an empty value, shows public. The raw flag
                                    // and the role id go to AppConfig, where submit reads them.
                                    if ("1".equals(objData.optString("viewFlag"))) {//私密
                                        txtWhoInfo.setText("私密");
                                    } else if ("2".equals(objData.optString("viewFlag"))) {//部分可见
                                        txtWhoInfo.setText("部分可见");
                                    } else {
                                        txtWhoInfo.setText("公开");
                                    }
                                    AppConfig.ZCCS_VIEW_ROLEID = objData.optString("viewRoleId");
                                }
                            } else {
                                String msg = objAll.optString("message");
                                ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged. The dialog still closes
                            // because the close call sits after the try block.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(loadDialog);
                        ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });

    }

    /**
     * Chooses the action by view id. Each editor and upload screen is started with request code
     * 0x1A4, and its reply is handled in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_zccs_xq_back:
                finish();
                break;
            case R.id.lay_zccs_xq_shuaxin://刷新
                // Refresh is refused only when the state equals the failed-review text; null or
                // any other state goes on to initRefreshData.
                if ("审核失败".equals(shenHeState)) {
                    ToastUtils.showLongToast(this, "数据审核失败,不可刷新!");
                } else {
                    initRefreshData();
                }
                break;
            case R.id.lay_zccs_xq_share://分享
                // The menu is shown first and its rows are wired afterwards. initSharePop runs on
                // every open and sets the same listeners again.
                popShareMenu.showAtLocation((findViewById(R.id.rela_zccs_detail_main)), Gravity.BOTTOM, 0, 0);
                initSharePop(popShareMenu);
                break;
            case R.id.fram_zccs_xq_yl://预览
                Intent ylIntent = new Intent(this, SyMenuActivity.class);
                // Preview opens only once a detail load has set a non-empty URL. A relative path
                // such as 'a/b.html' becomes AppConfig.IP4 + 'a/b.html', and a full http URL
                // passes through unchanged.
                if (!"".equals(ylDetailUrl)) {
                    if (!ylDetailUrl.startsWith("http")) {
                        ylIntent.putExtra("url", AppConfig.IP4 + ylDetailUrl);
                    } else {
                        ylIntent.putExtra("url", ylDetailUrl);
                    }
                    startActivity(ylIntent);
                }
                break;
            case R.id.fram_zccs_xq_more://更多
                // The delete list is rebuilt after the popup is shown at the more button.
                popupWindow.showAtAnchorView(framMore, 2, 0, 0, 0);
                initPop(popupWindow);
                break;
            case R.id.lay_zccs_xq_bianji://编辑
                // Launch type 'tuDiLiuZhuan' opens the land-transfer editor; anything else,
                // including a missing extra, opens the asset editor. Both receive the same id.
                String itemFlag = getIntent().getStringExtra("type");
                if (itemFlag != null && "tuDiLiuZhuan".equals(itemFlag)) {
                    Intent bjIntent = new Intent(this, BianJiTuDiLiuZhuanActivity.class);
                    bjIntent.putExtra("id", getIntent().getStringExtra("id"));
                    // Every child screen here shares this request code, so onActivityResult tells
                    // the replies apart only by result code.
                    startActivityForResult(bjIntent, 0x1A4);
                } else {
                    Intent bjIntent = new Intent(this, BianjiZiChanChuShouActivity.class);
                    bjIntent.putExtra("id", getIntent().getStringExtra("id"));
                    startActivityForResult(bjIntent, 0x1A4);
                }
                break;
            case R.id.lay_zccs_xq_video://视频
                Intent spIntent = new Intent(this, ZccsPicOrVideoActivity.class);
                // Video and pictures use one upload screen, told apart by the flag extra.
                spIntent.putExtra("flag", "zccs_video");
                spIntent.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(spIntent, 0x1A4);
                break;
            case R.id.lay_zccs_xq_picture://图片
                Intent tpIntent = new Intent(this, ZccsPicOrVideoActivity.class);
                tpIntent.putExtra("flag", "zccs_picture");
                tpIntent.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(tpIntent, 0x1A4);
                break;
            case R.id.lay_zccs_xq_file://上传文件
                // Other files go to a different screen with flag 'zccs_file' under the same
                // request code.
                Intent zizhiIntent = new Intent(this, RonZiPlanActivity.class);
                zizhiIntent.putExtra("flag", "zccs_file");
                zizhiIntent.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(zizhiIntent, 0x1A4);
                break;
            case R.id.txt_zccs_zcgk_info://资产概况
                // itemType is set before launching, so that a reply with code 121 replaces the
                // matching string. The current text goes along as 'info' for the editor to start
                // from.
                itemType = "zc_gaikuang";
                Intent zcgkIntent = new Intent(this, XmYouShiActivity.class);
                zcgkIntent.putExtra("info", strZcgk);
                zcgkIntent.putExtra("flag", itemType);
                startActivityForResult(zcgkIntent, 0x1A4);
                break;
            case R.id.txt_zccs_qtbz_info://其他备注
                itemType = "zc_beizhu";
                Intent qtbzIntent = new Intent(this, XmYouShiActivity.class);
                qtbzIntent.putExtra("info", strQtbz);
                qtbzIntent.putExtra("flag", itemType);
                startActivityForResult(qtbzIntent, 0x1A4);
                break;
            case R.id.txt_zccs_xq_xmyx://项目意向
                // The options are filled after the popup is shown. With fewer than three loaded
                // options the rows get no text or click handlers.
                xmyxPop.showAtLocation((findViewById(R.id.rela_zccs_detail_main)), Gravity.BOTTOM, 0, 0);
                initXmyxPop(xmyxPop);
                break;
            case R.id.lay_zccs_xq_look://谁可以看
                Intent whoIntent = new Intent(this, WhoCanLookActivity.class);
                // Only a flag is passed. The new visibility comes back with result code 201.
                whoIntent.putExtra("flag", "detail_zccs");
                startActivityForResult(whoIntent, 0x1A4);
                break;
            case R.id.txt_pp_weixin://微信
                // Each share row passes a platform key to shareTencent and then closes the menu,
                // whether or not the share starts.
                shareTencent("wxFriend");
                popShareMenu.dismiss();
                break;
            case R.id.txt_pp_pyq://朋友圈
                shareTencent("wxPenYouQuan");
                popShareMenu.dismiss();
                break;
            case R.id.txt_pp_qq://QQ
                shareTencent("QQ");
                popShareMenu.dismiss();
                break;
            case R.id.fram_zccs_xq_sh://提交审核
                // Submit reads the current fields and AppConfig flags at tap time, so edits made
                // since loading are included.
                tiJiaoShenHe();

                break;
            default:
                break;
        }
    }

    /**
     * Fills the more-menu list with one delete entry each time it opens. Tapping any row clears
     * the list, starts the delete request and dismisses the popup.
     */
    private void initPop(EasyPopup popup) {
        ListView popLst = (ListView) popup.findViewById(R.id.lstview_pop_sxtj_jkdt);

        List<LebalBean> lists = new ArrayList<>();
        LebalBean bean = new LebalBean();
        bean.setsId("1");
        bean.setName("删除");
        lists.add(bean);

        DateLstAdapter adapter=new DateLstAdapter(this,lists);
        popLst.setAdapter(adapter);
        popLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Delete starts with no confirmation step. The screen closes only when the server
                // answers with status 200.
                lists.clear();
                delateData();
                popup.dismiss();
            }
        });
    }

    /**
     * Sends clicks from the three share rows back to onClick and hides the five other menu rows on
     * every open. The hidden rows also get this listener, but onClick has no case for their ids,
     * so a click on them would reach the default branch.
     */
    private void initSharePop(EasyPopup popup) {
        TextView weixin = popup.findViewById(R.id.txt_pp_weixin);
        TextView pyq = popup.findViewById(R.id.txt_pp_pyq);
        TextView qq = popup.findViewById(R.id.txt_pp_qq);

        //暂时隐藏
        TextView copy = popup.findViewById(R.id.txt_pp_copy);
        TextView lianxi = popup.findViewById(R.id.txt_pp_lianxi);
        TextView update = popup.findViewById(R.id.txt_pp_update);
        TextView jubao = popup.findViewById(R.id.txt_pp_jubao);
        TextView fanhui = popup.findViewById(R.id.txt_pp_fanhui);

        weixin.setOnClickListener(this);
        pyq.setOnClickListener(this);
        qq.setOnClickListener(this);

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

    /**
     * Builds share parameters for a WeChat chat, WeChat Moments or QQ and starts the share through
     * ShareSDK. All four share values must be non-empty, or only a toast is shown. The two WeChat
     * targets share a web page with setUrl, while QQ carries the link through setTitleUrl.
     */
    private void shareTencent(String flag) {
        final Platform.ShareParams shareParams = new Platform.ShareParams();

        if ("".equals(jumpLogo) || "".equals(jumpTitle) || "".equals(jumpContent) || "".equals(detailUrl)) {
            ToastUtils.showLongToast(this, "分享字段不全，无法分享！");
        } else {
            if ("wxFriend".equals(flag) || "wxPenYouQuan".equals(flag)) {//微信 朋友圈
                //网络图
                shareParams.setImageUrl(jumpLogo);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                shareParams.setTitle(jumpTitle);
                shareParams.setText(jumpContent);
                shareParams.setUrl(detailUrl);
            } else if ("QQ".equals(flag)) {
                shareParams.setImageUrl(jumpLogo);
                shareParams.setTitle(jumpTitle);
                shareParams.setText(jumpContent);
                shareParams.setTitleUrl(detailUrl);
            }

            // The platform is looked up by key. isClientValid reports through a callback that only
            // shows a toast, so it does not stop the share call below.
            Platform platform = null;
            if ("wxFriend".equals(flag)) {
                platform = ShareSDK.getPlatform(Wechat.NAME);//微信好友
                platform.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, "请安装微信客户端或者升级微信版本!");
                        }
                    }
                });
            } else if ("wxPenYouQuan".equals(flag)) {
                platform = ShareSDK.getPlatform(WechatMoments.NAME);//朋友圈
                platform.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, "请安装微信客户端或者升级微信版本!");
                        }
                    }
                });
            } else if ("QQ".equals(flag)) {
                platform = ShareSDK.getPlatform(QQ.NAME);//QQ好友
                platform.isClientValid(new ShareSDKCallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, "请安装QQ客户端或者升级QQ版本!");
                        }
                    }
                });

            }

            // 分享结果回调
            platform.setPlatformActionListener(new PlatformActionListener() {
                // Outcomes are only logged under the tag 'wu'; no message is shown for success,
                // error or cancel.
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
            platform.share(shareParams);
        }
    }

    /**
     * Handles every child screen opened with request code 0x1A4 by result code: 115 reloads the
     * detail, 121 carries edited text in 'ysInfo', and 201 carries new visibility settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x1A4) {
            switch (resultCode) {
                case 115:
                    //刷新详情
                    initData();
                    break;
                case 121:
                    //修改数据详情
                    if ("zc_gaikuang".equals(itemType)) {//资产概况
                        strZcgk = data.getStringExtra("ysInfo");
                    }
                    if ("zc_beizhu".equals(itemType)) {//其他备注
                        strQtbz = data.getStringExtra("ysInfo");
                    }
                    // Non-empty returned text sets the submit listener again and switches the
                    // button to its active background.
                    if (data.getStringExtra("ysInfo") != null && !"".equals(data.getStringExtra("ysInfo"))) {
                        framShenHe.setOnClickListener(this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                    break;
                case 201:
                    //谁可以看
                    String viewFlag = data.getStringExtra("viewFlag");
                    AppConfig.ZCCS_VIEW_FLAG = data.getStringExtra("viewFlag");
                    // Maps '0' to public, '1' to private and '2' to partly visible. Any other
                    // value leaves the label unchanged, while AppConfig still takes the new flag
                    // and role id.
                    if ("0".equals(viewFlag)) {
                        txtWhoInfo.setText("公开");
                    } else if ("1".equals(viewFlag)) {
                        txtWhoInfo.setText("私密");
                    } else if ("2".equals(viewFlag)) {
                        txtWhoInfo.setText("部分可见");
                    }
                    AppConfig.ZCCS_VIEW_ROLEID = data.getStringExtra("viewRoleId");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the id, both texts, the intention id and the three AppConfig flags as one JSON body to
     * asset/detailUpdate. The server message is always shown, and status 200 closes the screen.
     */
    private void tiJiaoShenHe() {
        Dialog loadDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String token = share.getString("token", "");

        Map<String, String> mapMy = new HashMap<>();
        mapMy.put("id", getIntent().getStringExtra("id"));
        mapMy.put("assetDesc", strZcgk);
        mapMy.put("otherRemark", strQtbz);
        mapMy.put("pubType", strXmyxId);
        mapMy.put("shareFlag", AppConfig.ZCCS_SHARE_FLAG);//分享
        mapMy.put("viewFlag", AppConfig.ZCCS_VIEW_FLAG);
        mapMy.put("viewRoleId", AppConfig.ZCCS_VIEW_ROLEID);

        String strMy = new Gson().toJson(mapMy);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(strMy)
                        .setUrl(AppConfig.IP4 + "asset/detailUpdate")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strRon = info.getRetDetail();
                        LogUtils.d("资产交易详情修改--提交审核：" + strRon);
                        try {
                            JSONObject objRon = new JSONObject(strRon);
                            String message = objRon.optString("message");
                            ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, message);

                            String status = objRon.optString("status");
                            if ("200".equals(status)) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(loadDialog);
                        ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    //刷新
    private void initRefreshData() {
        // Posts the id to asset/updateRefreshTs and shows the server message. On status 200 it
        // reloads through initData, which opens its own loading dialog after this one.
        Dialog loadDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String token = share.getString("token", "");

        Map<String, String> mapMy = new HashMap<>();
        mapMy.put("id", getIntent().getStringExtra("id"));

        String strMy = new Gson().toJson(mapMy);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(strMy)
                        .setUrl(AppConfig.IP4 + "asset/updateRefreshTs")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strRefresh = info.getRetDetail();
                        LogUtils.d("刷新---资产交易：" + strRefresh);
                        try {
                            JSONObject objRefresh = new JSONObject(strRefresh);
                            String message = objRefresh.optString("message");
                            ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, message);

                            String status = objRefresh.optString("status");
                            if ("200".equals(status)) {
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(loadDialog);
                        ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    //删除
    private void delateData() {
        // Posts the id to asset/delete and shows the server message. The screen finishes on status
        // 200; any other status leaves it open.
        Dialog loadDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> mapMy = new HashMap<>();
        mapMy.put("id", getIntent().getStringExtra("id"));

        String strMy = new Gson().toJson(mapMy);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(strMy)
                        .setUrl(AppConfig.IP4 + "asset/delete")
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strDel = info.getRetDetail();
                        LogUtils.d("删除---资产交易：" + strDel);
                        try {
                            JSONObject objDel = new JSONObject(strDel);
                            String message = objDel.optString("message");
                            ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, message);

                            String status = objDel.optString("status");
                            if ("200".equals(status)) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(loadDialog);
                        ToastUtils.showLongToast(ZiChanChuShouDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Fills the three fixed rows of the intention popup from xmyx_lists and wires their clicks. It
     * needs at least three options, and options after the third are not offered.
     */
    private void initXmyxPop(EasyPopup popview) {
        FrameLayout layOne = (FrameLayout) popview.findViewById(R.id.fram_rztzpop_one);
        TextView txtOne = (TextView) popview.findViewById(R.id.txt_rztzpop_one);
        FrameLayout layTwo = (FrameLayout) popview.findViewById(R.id.fram_rztzpop_two);
        TextView txtTwo = (TextView) popview.findViewById(R.id.txt_rztzpop_two);
        FrameLayout layThree = (FrameLayout) popview.findViewById(R.id.fram_rztzpop_three);
        TextView txtThree = (TextView) popview.findViewById(R.id.txt_rztzpop_threee);

        if (xmyx_lists != null && xmyx_lists.size() > 2) {
            txtOne.setText(xmyx_lists.get(0).getName());
            txtTwo.setText(xmyx_lists.get(1).getName());
            txtThree.setText(xmyx_lists.get(2).getName());

            layOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popview.dismiss();
                    txtXmyx.setText(xmyx_lists.get(0).getName());
                    // The label is updated on every pick, but only a different id replaces
                    // strXmyxId, turns the label white and activates submit; picking the current
                    // option changes nothing else.
                    if (!strXmyxId.equals(xmyx_lists.get(0).getTishi())) {
                        strXmyxId = xmyx_lists.get(0).getTishi();
                        txtXmyx.setTextColor(Color.parseColor("#FFFFFF"));
                        framShenHe.setOnClickListener(ZiChanChuShouDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                }
            });
            // Same handling for the second option, at index 1.
            layTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popview.dismiss();
                    txtXmyx.setText(xmyx_lists.get(1).getName());
                    if (!strXmyxId.equals(xmyx_lists.get(1).getTishi())) {
                        strXmyxId = xmyx_lists.get(1).getTishi();
                        txtXmyx.setTextColor(Color.parseColor("#FFFFFF"));
                        framShenHe.setOnClickListener(ZiChanChuShouDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                }
            });
            // Same handling for the third option, at index 2.
            layThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popview.dismiss();
                    txtXmyx.setText(xmyx_lists.get(2).getName());
                    if (!strXmyxId.equals(xmyx_lists.get(2).getTishi())) {
                        strXmyxId = xmyx_lists.get(2).getTishi();
                        txtXmyx.setTextColor(Color.parseColor("#FFFFFF"));
                        framShenHe.setOnClickListener(ZiChanChuShouDetailActivity.this);
                        framShenHe.setBackgroundResource(R.drawable.zjxq_sh_bg);
                    }
                }
            });
        }

    }
}
