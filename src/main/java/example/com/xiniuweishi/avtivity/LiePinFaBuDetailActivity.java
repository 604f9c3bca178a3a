/*
 * Shows a single published job posting, loaded by the id in the starting intent, and lets the user
 * edit and save it, call the refresh endpoint, open the picture or video upload screens, or delete
 * it. initView starts three independent asynchronous requests. One fetches the posting detail,
 * which fills the form and then locks every field. The other two fetch the work-experience and
 * education option lists that feed two bottom popups. Tapping edit unlocks the form; popups and
 * child screens launched with request code 325 then write a visible label and a hidden id into
 * shared fields, and onActivityResult tells the child screens apart only by result code. Saving
 * posts those ids with the typed text, a successful save or refresh reloads and relocks the form,
 * and a successful delete closes the screen.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.DateLstAdapter;
import example.com.xiniuweishi.adapter.PopLstAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 猎聘发布的详情
 * */
public class LiePinFaBuDetailActivity extends FragmentActivity implements View.OnClickListener {
    private FrameLayout framBack, framMore;
    private TextView txtDiQu, txtSave, txtXlyq, txtGzjy, txtHangYe, txtAddress, txtBiaoQian, txtInfoNum, txtPictureInfo, txtVideoInfo;
    private EditText edtZwName, edtXzdy, edtZwmsInfo;
    /**
     * The upload rows and their marker dots and status texts are set from the image and video
     * counts in the detail reply, and stay clickable in both view and edit mode.
     */
    private LinearLayout layPicture, layVideo, layBottom;
    private FrameLayout framEdit, framUpdate;
    private View v_point_picture, v_point_video;

    /**
     * Every request reads its token header from this store, passing an empty string when no token
     * is saved.
     */
    private SharedPreferences share;
    /**
     * All three popups are built once in initView and reused on each tap; the education and
     * work-experience popups inflate the same layout, so both look up the same list view id.
     */
    private EasyPopup popMoreWindow, popViewXueLi, popViewWkTime;

    /**
     * Filled by the option-list requests and used directly as popup adapter data; a popup opens
     * only when its list is non-empty, so a tap before the reply arrives, or after an empty reply,
     * shows the no-data toast instead.
     */
    private List<LebalBean> lists_xueli = new ArrayList<>();
    private List<LebalBean> lists_workTime = new ArrayList<>();

    /**
     * Hidden ids collected from the detail reply or from pickers; saveData sends these ids rather
     * than the labels on screen, so a shown label only reaches the server through its matching id.
     */
    private String proId="",xueLiId="", wkTimeId="", hangYeId="";
    /**
     * diQuName is set only by a region pick result, never by the detail load, so the work-address
     * picker is refused after loading until a region is chosen on this screen; strWeiZhi holds the
     * detailed address sent on save.
     */
    private String diQuId = "", diQuName = "", strWeiZhi = "",labelId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lie_pin_fa_bu_detail);
        // initView also reads the posting id and starts the network loads, so the content view
        // must be set before it runs.
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);

    }

    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);//获取SharedPreferences对象
        framBack = findViewById(R.id.fram_lpfb_detail_back);
        framMore = findViewById(R.id.fram_fblp_detail_more);//更多
        txtSave = findViewById(R.id.txt_lpfb_detail_save);//保存
        edtZwName = findViewById(R.id.edt_fblp_detail_zwmc);//职务名称
        edtXzdy = findViewById(R.id.edt_fblp_detail_szdy);//薪资待遇
        txtXlyq = findViewById(R.id.txt_fblp_detail_xueli);//学历要求
        txtGzjy = findViewById(R.id.txt_fblp_detail_gzjy);//工作经验
        txtHangYe = findViewById(R.id.txt_fblp_detail_hangye);//行业领域
        txtDiQu = findViewById(R.id.txt_fblp_detail_diqu);//所在地区
        txtAddress = findViewById(R.id.txt_fblp_detail_gzdd);//工作地点
        txtBiaoQian = findViewById(R.id.txt_fblp_detail_biaoqian);//标签
        edtZwmsInfo = findViewById(R.id.edt_fblp_detail_zwms);//职位描述
        txtInfoNum = findViewById(R.id.txt_fblp_detail_infonum);//描述的数量

        layPicture = findViewById(R.id.lay_lpxq_picupload);//上传图片
        v_point_picture = findViewById(R.id.v_lp_picture_point);//上传图片的红蓝点
        txtPictureInfo = findViewById(R.id.txt_lp_picture_info);//上传图片的info
        layVideo = findViewById(R.id.lay_lpxq_vidupload);//上传视频
        v_point_video = findViewById(R.id.v_lp_video_point);//上传视频的红蓝点
        txtVideoInfo = findViewById(R.id.txt_lp_video_info);//上传视频的info

        layBottom = findViewById(R.id.lay_fblp_detail_bottom);//下部布局
        framEdit = findViewById(R.id.fram_fblp_edit);//编辑
        framUpdate = findViewById(R.id.fram_fblp_update);//刷新

        // Every control routes to onClick, which switches on the view id; whether a tap does
        // anything depends on the clickable flags that initData and the edit button toggle.
        framBack.setOnClickListener(this);
        framMore.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        txtXlyq.setOnClickListener(this);
        txtGzjy.setOnClickListener(this);
        txtHangYe.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        txtAddress.setOnClickListener(this);
        txtBiaoQian.setOnClickListener(this);
        layPicture.setOnClickListener(this);
        layVideo.setOnClickListener(this);
        framEdit.setOnClickListener(this);
        framUpdate.setOnClickListener(this);
        //初始化更多菜单
        popMoreWindow = EasyPopup.create()
                .setContentView(this, R.layout.zzdt_sx_poplayout)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //初始化学历要求的弹窗
        popViewXueLi = EasyPopup.create()
                .setContentView(this, R.layout.pop_listview)
                .setWidth(Util.getWidth(LiePinFaBuDetailActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //初始化工作经验的弹窗
        popViewWkTime = EasyPopup.create()
                .setContentView(this, R.layout.pop_listview)
                .setWidth(Util.getWidth(LiePinFaBuDetailActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //输入数量的监听
        edtZwmsInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 2000, for example 15 characters gives
                // "15/2000"; the watcher only updates this label.
                txtInfoNum.setText(s.length() + "/2000");
            }
        });


        /*
         * 获取上一个界面传过来的数据
         * */
        proId = getIntent().getStringExtra("id");
        /*
         * 初始化数据
         * */
        initData();
        // The three requests run at the same time and their replies may come back in any order;
        // filling the form does not wait for the option lists, because the detail reply carries
        // its own display names.
        initWorkTimeData();
        initXueLiData();
    }

    /*
     * 详情---接口
     * */
    private void initData(){
        // The dialog is closed at the end of both callbacks; on success it closes after parsing
        // whatever the status, and also after a JSON parse error, since the catch does not return
        // early.
        final Dialog dialog = DialogUtils.createLoadingDialog(LiePinFaBuDetailActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // The body is a one-key JSON object holding the posting id; refresh and delete build the
        // same body for their own endpoints.
        map.put("id", proId);
        Gson gson = new Gson();
        String params = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(params)
                .setUrl(AppConfig.IP4 + "hunter/hunterDetail")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("我的发布---猎聘详情：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    // optString turns a numeric status into text, so the check matches both 200
                    // and "200"; any other value goes to the message toast below.
                    if ("200".equals(status)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            edtZwName.setText(data.optString("title"));
                            edtXzdy.setText(data.optString("salary"));
                            // Each picker-backed field stores the id used by saveData and shows
                            // the name returned beside it, and the label switches to the
                            // filled-value color.
                            xueLiId = data.optString("requestSkill");
                            txtXlyq.setText(data.optString("requestSkillName"));
                            txtXlyq.setTextColor(Color.parseColor("#FFFFFF"));
                            wkTimeId = data.optString("workYears");
                            txtGzjy.setText(data.optString("workYearsName"));
                            txtGzjy.setTextColor(Color.parseColor("#FFFFFF"));
                            hangYeId = data.optString("industry");
                            txtHangYe.setText(data.optString("industryName"));
                            txtHangYe.setTextColor(Color.parseColor("#FFFFFF"));
                            // The single area value serves both as the id sent on save and as the
                            // text shown, and diQuName is left untouched, which is why the address
                            // picker still asks for a region after loading.
                            diQuId = data.optString("area");
                            txtDiQu.setText(data.optString("area"));
                            txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                            strWeiZhi = data.optString("address");
                            txtAddress.setText(data.optString("address"));
                            txtAddress.setTextColor(Color.parseColor("#FFFFFF"));

                            // optInt returns 0 when the count is missing or not numeric, so an
                            // absent count shows the pending text with the red point; for example,
                            // imageCount 3 shows the uploaded text with the blue point.
                            if (data.optInt("imageCount") > 0) {
                                txtPictureInfo.setText("已上传");
                                v_point_picture.setBackgroundResource(R.drawable.blue_point);
                            } else {
                                txtPictureInfo.setText("待上传");
                                v_point_picture.setBackgroundResource(R.drawable.red_point);
                            }
                            if (data.optInt("videoCount") > 0) {
                                txtVideoInfo.setText("已上传");
                                v_point_video.setBackgroundResource(R.drawable.blue_point);
                            } else {
                                txtVideoInfo.setText("待上传");
                                v_point_video.setBackgroundResource(R.drawable.red_point);
                            }

                            // labelId keeps the label ids that are sent back on save, while the
                            // names array is joined only for display.
                            labelId = data.optString("lightspot");
                            JSONArray data1 = data.optJSONArray("lightspotName");
                            // Joins the names with commas and strips the trailing one, so
                            // ["A","B"] builds "A,B," and then "A,B"; an empty or missing array
                            // leaves the label text unchanged.
                            if (data1 != null && data1.length() > 0) {
                                String mark_name = "";
                                for (int i = 0; i < data1.length(); i++) {
                                    mark_name = mark_name + data1.get(i) + ",";
                                }
                                if (mark_name.endsWith(",")) {
                                    mark_name = mark_name.substring(0, mark_name.length() - 1);
                                }
                                txtBiaoQian.setText(mark_name);
                                txtBiaoQian.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                            // Setting the loaded description also fires the text watcher, so the
                            // length counter matches the server content.
                            edtZwmsInfo.setText(data.optString("content"));

                            //将可以编辑的全部设置走不可用
                            edtZwName.setFocusable(false);
                            // Each successful load locks the form again, so a reload after saving
                            // returns it to view mode, and onActivityResult skips reloading while
                            // the form is unlocked; the upload rows and the edit and refresh
                            // buttons keep their click handling.
                            edtXzdy.setFocusable(false);
                            txtXlyq.setClickable(false);
                            txtGzjy.setClickable(false);
                            txtHangYe.setClickable(false);
                            txtDiQu.setClickable(false);
                            txtAddress.setClickable(false);
                            txtBiaoQian.setClickable(false);
                            edtZwmsInfo.setFocusable(false);
                        }
                    } else {
                        // A non-200 reply toasts the server message and leaves the form and its
                        // lock state as they were.
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A connection failure only closes the dialog and toasts; the form keeps whatever
                // it already showed.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /*
     * 学历---接口
     * */
    private void initXueLiData(){
        // Sent without a body; of the reply, only the education array is read here.
        String token = share.getString("token", "");
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "person/getLableAndRole")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("学历/角色----接口返回：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            JSONArray listEducation = data.optJSONArray("listEducation");
                            // The list is replaced only when the reply holds a non-empty array, so
                            // an empty array or a parse error keeps the options loaded before.
                            if (listEducation != null && listEducation.length() > 0) {
                                if (lists_xueli != null) {
                                    lists_xueli.clear();
                                }
                                // Each entry maps prParId to the bean id and parameterName to its
                                // display name; the bean id becomes xueLiId when that row is
                                // picked.
                                for (int i = 0; i < listEducation.length(); i++) {
                                    LebalBean lebalBean = new LebalBean();
                                    JSONObject xueliItem = listEducation.optJSONObject(i);
                                    String xlName = xueliItem.optString("parameterName");
                                    String _id = xueliItem.optString("prParId");
                                    lebalBean.setsId(_id);//学历设置id
                                    lebalBean.setName(xlName);//学历名字
                                    lists_xueli.add(lebalBean);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed option request closes the whole screen, not just the popup, even if the
                // detail has already loaded.
                ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, "请求失败,请重试!");
                finish();
            }
        });
    }

    /*
     * 工作经验---接口
     * */
    private void initWorkTimeData(){
        String token = share.getString("token", "");
        Map<String,Object> map = new HashMap<>();
        map.put("","");
        Gson gson = new Gson();
        String params = gson.toJson(map);
        // Uses the same token header, but the reply's data is a top-level array rather than an
        // object wrapping a named array, as in the education reply.
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"parameter/getWorkYears")
                .addParamJson(params)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("工作年限----接口返回：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        // Follows the same replace-only-on-non-empty rule as the education list,
                        // so an empty reply keeps earlier options.
                        if (data != null && data.length() > 0) {
                            if (lists_workTime != null) {
                                lists_workTime.clear();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.optJSONObject(i);
                                LebalBean lebalBean = new LebalBean();
                                String _id = obj.optString("prParId");
                                String name = obj.optString("parameterName");
                                lebalBean.setsId(_id);
                                lebalBean.setName(name);
                                lists_workTime.add(lebalBean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // As with education, a request failure ends the activity.
                ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, "请求失败,请重试!");
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every child screen below is launched with request code 325, and onActivityResult
        // separates them only by the result code each one returns.
        switch (v.getId()) {
            //点击返回
            case R.id.fram_lpfb_detail_back:
                finish();
                break;
            //点击更多
            case R.id.fram_fblp_detail_more:
                //展示更多菜单的弹窗，显示在锚点下方
                popMoreWindow.showAtAnchorView(framMore, 2, 0, 0, 0);
                // The menu rows are rebuilt each time the menu is shown, so the single delete
                // entry comes back even though a tap clears the list.
                initMorePop(popMoreWindow);
                break;
            //点击保存
            case R.id.txt_lpfb_detail_save:
                saveData();
                break;
            //点击学历要求
            case R.id.txt_fblp_detail_xueli:
                if (lists_xueli.size() > 0) {
                    // Anchored to the bottom of the main layout; the list is rebound on each open,
                    // so options that arrived after an earlier tap appear the next time.
                    popViewXueLi.showAtLocation(findViewById(R.id.lay_fblp_detail_main), Gravity.BOTTOM, 0, 0);
                    initXueLiPop(popViewXueLi);
                } else {
                    ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, "暂无数据!");
                }
                break;
            //点击工作经验
            case R.id.txt_fblp_detail_gzjy:
                if (lists_workTime.size() > 0) {
                    popViewWkTime.showAtLocation(findViewById(R.id.lay_fblp_detail_main), Gravity.BOTTOM, 0, 0);
                    initWorkkTimePop(popViewWkTime);
                } else {
                    ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, "暂无数据!");
                }
                break;
            //点击行业领域
            case R.id.txt_fblp_detail_hangye:
                // The flag passed to each picker tells the shared screen which caller it serves;
                // an industry pick comes back with the item name and its id.
                Intent hyIntent = new Intent(LiePinFaBuDetailActivity.this, ProjectLingYuActivity.class);
                hyIntent.putExtra("flag","liePin");
                startActivityForResult(hyIntent, 325);
                break;
            //点击所在地区
            case R.id.txt_fblp_detail_diqu:
                // A region pick comes back with the city id and area name, and also resets the
                // work address.
                Intent areaIntent = new Intent(LiePinFaBuDetailActivity.this, ProjectAreaActivity.class);
                areaIntent.putExtra("flag", "");
                startActivityForResult(areaIntent, 325);
                break;
            //点击工作地点
            case R.id.txt_fblp_detail_gzdd:
                // Because diQuName comes only from a region pick, this toast also appears after a
                // detail load until a region is chosen again; the chosen region name is then
                // passed to the map screen as its area.
                if ("".equals(diQuName)) {
                    ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, "请选择所在地区!");
                } else {
                    Intent locationIntent = new Intent(LiePinFaBuDetailActivity.this, MyGdMapNoLocationActivity.class);
                    locationIntent.putExtra("Flag", "liePin");//猎聘的标志
                    locationIntent.putExtra("Area", diQuName);//地区
                    startActivityForResult(locationIntent, 325);
                }
                break;
            //点击标签
            case R.id.txt_fblp_detail_biaoqian:
                Intent markIntent = new Intent(LiePinFaBuDetailActivity.this, SjLabelActivity.class);
                markIntent.putExtra("flag", "liePin");
                markIntent.putExtra("name","猎聘标签");
                startActivityForResult(markIntent, 325);
                break;
            //点击上传图片
            case R.id.lay_lpxq_picupload:
                // Both media screens receive the posting id and a flag selecting picture or video
                // upload; what happens on return is decided by the default branch of
                // onActivityResult.
                Intent picIntent = new Intent(LiePinFaBuDetailActivity.this, LpPicOrVideoActivity.class);
                picIntent.putExtra("flag", "lp_picture");
                picIntent.putExtra("id", proId);// 猎聘id
                startActivityForResult(picIntent, 325);
                break;
            //点击上传视频
            case R.id.lay_lpxq_vidupload:
                Intent vidIntent=new Intent(LiePinFaBuDetailActivity.this, LpPicOrVideoActivity.class);
                vidIntent.putExtra("flag","lp_video");
                vidIntent.putExtra("id", proId);// 猎聘id
                startActivityForResult(vidIntent, 325);
                break;
            //点击编辑按钮
            case R.id.fram_fblp_edit:
                // Entering edit mode swaps the more button for the save button and hides the
                // bottom bar.
                framMore.setVisibility(View.GONE);
                txtSave.setVisibility(View.VISIBLE);
                layBottom.setVisibility(View.GONE);
                //将可以编辑的设置全部可用
                edtZwName.setFocusable(true);
                // Both flags are set because setFocusable(false) during the load also cleared
                // focus in touch mode, which an EditText needs to take focus from a tap.
                edtZwName.setFocusableInTouchMode(true);
                edtXzdy.setFocusable(true);
                edtXzdy.setFocusableInTouchMode(true);
                txtXlyq.setClickable(true);
                txtGzjy.setClickable(true);
                txtHangYe.setClickable(true);
                txtDiQu.setClickable(true);
                txtAddress.setClickable(true);
                txtBiaoQian.setClickable(true);
                edtZwmsInfo.setFocusable(true);
                edtZwmsInfo.setFocusableInTouchMode(true);
                break;
            //点击置顶按钮
            case R.id.fram_fblp_update:
                // Calls the refresh endpoint directly, without switching the form into edit mode.
                upDateReFresh();
                break;
            default:
                break;
        }

    }

    /*
     * 初始化更多弹窗
     * */
    private void initMorePop(final EasyPopup popup) {
        // The list is captured by the item listener, and with only one row any tap starts
        // deletion.
        final ListView mListViewJkdt = popup.findViewById(R.id.lstview_pop_sxtj_jkdt);
        final List<LebalBean> lists = new ArrayList<>();
        LebalBean lebalBean = new LebalBean();
        lebalBean.setsId("1");
        lebalBean.setName("删除");
        lists.add(lebalBean);
        mListViewJkdt.setAdapter(new DateLstAdapter(LiePinFaBuDetailActivity.this, lists));
        mListViewJkdt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lists.clear();
                // Deletion starts with no confirmation step, and the menu is dismissed at once
                // while the request runs.
                delateData();
                popup.dismiss();
            }
        });
    }

    /*
     * 初始化学历要求的--弹窗
     * */
    private void initXueLiPop(final EasyPopup popview) {
        // Both list popups inflate pop_listview, so education and work experience share this list
        // view id; a new adapter over the shared option list is set each time the popup opens.
        ListView mListView = popview.findViewById(R.id.lstview_pop_xueli);
        PopLstAdapter adapter = new PopLstAdapter(LiePinFaBuDetailActivity.this, lists_xueli);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the id and name come
                // from one bean; a freshly picked label takes a different color from a loaded one.
                xueLiId = lists_xueli.get(position).getsId();
                String item = lists_xueli.get(position).getName();
                txtXlyq.setText(item);
                txtXlyq.setTextColor(Color.parseColor("#999FB1"));
                popview.dismiss();
            }
        });
    }

    /*
     * 初始化工作经验的--弹窗
     * */
    private void initWorkkTimePop(final EasyPopup popview) {
        // Looks up the same list view id as the education popup because both popups use the same
        // layout.
        ListView mListView = popview.findViewById(R.id.lstview_pop_xueli);
        PopLstAdapter adapter = new PopLstAdapter(LiePinFaBuDetailActivity.this, lists_workTime);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the id that saveData sends as workYears and shows the matching name.
                wkTimeId = lists_workTime.get(position).getsId();
                String item = lists_workTime.get(position).getName();
                txtGzjy.setText(item);
                txtGzjy.setTextColor(Color.parseColor("#999FB1"));
                popview.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 325 is handled, the request code every launch in onClick uses.
        if (requestCode == 325) {
            switch (resultCode) {
                case 105:
                    //点击行业领域
                    String hyValue = data.getStringExtra("item");
                    // The id is stored even when no label text comes back, so hangYeId can change
                    // while the old industry label stays on screen.
                    hangYeId = data.getStringExtra("lingyuId");
                    if (hyValue != null && !"".equals(hyValue)) {
                        txtHangYe.setText(hyValue);
                        txtHangYe.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 107:
                    //点击所在地区
                    diQuId = data.getStringExtra("cityId");
                    diQuName = data.getStringExtra("strArea");
                    txtDiQu.setText(diQuName);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    txtAddress.setText("请在地图上选择具体位置");
                    txtAddress.setTextColor(Color.parseColor("#565B67"));
                    strWeiZhi = "";
                    break;
                case 109:
                    //点击标签
                    List<String> lists = data.getStringArrayListExtra("lists");
                    labelId = data.getStringExtra("ids");
                    String strResult = "";
                    // The label changes only for a non-empty selection, shown as a comma join such
                    // as "A,B"; labelId is replaced with the returned ids even when the list is
                    // empty.
                    if (lists.size() > 0) {
                        for (int i = 0; i < lists.size(); i++) {
                            strResult = strResult + lists.get(i) + ",";
                        }
                        // Removes the final comma; the size check above ensures the string ends in
                        // one.
                        strResult = strResult.substring(0, strResult.length() - 1);
                        txtBiaoQian.setText(strResult);
                        txtBiaoQian.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case 110:
                    //点击工作地点
                    strWeiZhi = data.getStringExtra("detailAdd");
                    String title = data.getStringExtra("address");
                    txtAddress.setText(title);
                    txtAddress.setTextColor(Color.parseColor("#FFFFFF"));
                    String pcName =data.getStringExtra("pcName");
                    txtDiQu.setText(pcName);
                    txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                    diQuId = data.getStringExtra("pcId");
                    break;
                default:
                    // Any other result code reloads the whole detail from the server, including a
                    // cancelled pick, unless the fields are unlocked for editing: the reload would
                    // overwrite the unsaved edits and lock the fields again. Returning from the
                    // picture or video screen with an unlisted code therefore also refreshes the
                    // upload markers, while editing only once saved.
                    if (!edtZwName.isFocusable()) {
                        initData();
                    }
                    break;
            }
        }
    }

    /*
     * 刷新置顶
     * */
    private void upDateReFresh(){
        // The dialog stays open until the reply arrives; on status 200, initData opens its own
        // loading dialog before this one closes.
        final Dialog dialog = DialogUtils.createLoadingDialog(LiePinFaBuDetailActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("id", proId);
        Gson gson = new Gson();
        String params = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(params)
                .setUrl(AppConfig.IP4 + "hunter/updateRefreshTs")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("刷新置顶---猎聘：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server message is toasted whatever the status, so the user sees the
                    // outcome even when no reload follows.
                    String message = jsonObject.optString("message");
                    ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, message);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        //重新刷新界面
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
                ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /*
     * 删除接口
     * */
    private void delateData(){
        final Dialog dialog = DialogUtils.createLoadingDialog(LiePinFaBuDetailActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // Same id-only body as the detail request, posted to the delete endpoint.
        map.put("id", proId);
        Gson gson = new Gson();
        String params = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(params)
                .setUrl(AppConfig.IP4 + "hunter/delete")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("删除---猎聘：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, message);
                    String status = jsonObject.optString("status");
                    // On success the screen closes; on any other status, the message toast is the
                    // only feedback and the screen stays open.
                    if ("200".equals(status)) {
                        //关闭当前界面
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
                ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /*
     * 保存接口
     * */
    private void saveData(){
        final Dialog dialog = DialogUtils.createLoadingDialog(LiePinFaBuDetailActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // The body mixes typed text with ids from pickers or from the last load; after a region
        // pick, address is empty until a map point is chosen.
        map.put("id", proId);
        map.put("title", edtZwName.getText().toString());
        map.put("salary", edtXzdy.getText().toString());
        map.put("requestSkill", xueLiId);
        map.put("workYears", wkTimeId);
        map.put("industry", hangYeId);
        map.put("area", diQuId);
        map.put("address", strWeiZhi);
        map.put("lightspot", labelId);
        map.put("content", edtZwmsInfo.getText().toString());
        Gson gson = new Gson();
        String params = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(params)
                .setUrl(AppConfig.IP4 + "hunter/hunterDetailUpdate")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("保存---猎聘：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, message);
                    String status = jsonObject.optString("status");
                    // Success reloads the detail, which refills and relocks the form; on any other
                    // status, the edited values stay on screen for another attempt.
                    if ("200".equals(status)) {
                        //刷新界面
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
                ToastUtils.showLongToast(LiePinFaBuDetailActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
