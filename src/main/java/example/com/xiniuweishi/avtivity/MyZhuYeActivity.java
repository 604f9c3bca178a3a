/*
 * Shows and edits the signed-in user's profile page: a header, two rows of tags, an introduction
 * with an expand toggle, a picture or video block, a product list, an investment-case list and
 * three verification slots. initView binds every view and click listener and must run before
 * initData, because initData reads the preferences and those views. initData empties the lists,
 * posts one request with the stored token, and fills each section from the reply's "data" object
 * when its status is "200". Each editing screen starts with request code 100, and onActivityResult
 * calls initData again for a fixed set of result codes, so those edits end in a full reload. The
 * product section keeps a full list and a three-item list and swaps adapters between them.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.MyZhuYeRecyAdapter;
import example.com.xiniuweishi.adapter.PictureGridAdapter;
import example.com.xiniuweishi.adapter.ProductJieShaoAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.listbean.FengXianBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.NoScrollGridView;
import example.com.xiniuweishi.view.WordWrapView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页
* */
public class MyZhuYeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preferences file "zcCookie"; its "token" entry is sent as the "token" header on every
     * request here, and an absent entry sends an empty string.
     */
    private SharedPreferences share;
    private ImageView imgBack,imgSend,imgLogo,imgVip;
    private TextView txtName,txtPosition,txtComName,txtPhone;//姓名、职位、公司名称、电话
    private WordWrapView wordWrapView_xq, wordWrapView_tg;//需求、提供
    /**
     * These frames and the layouts below carry the section click targets; each one registered in
     * initView is routed by id in onClick.
     */
    private FrameLayout framTzphEdit, framGrInfoEdt,framGrjsEdit,framBjPicture;
    private FrameLayout framGrjsMore, framCpjs, framCpjsMore, framTzal;
    private LinearLayout layTzphPart,layAddGrjj,layAddPicture;
    private TextView txtTzly,txtTzdq,txtTzjd;//投资领域、投资地区、投资阶段
    /**
     * Both views receive the same introduction text; the expand toggle keeps exactly one of them
     * visible at a time.
     */
    private TextView txtGrjsInfo,txtGrjsInfo2,txtAddGrjs;
    private TextView txtAddPicture;//添加图片
    private View viewLineTzph;
    private ImageView imgGrjsMore,imgCpjsMore;
    /**
     * When the image list has entries, only one of imgPicture, gridview and videoView is visible:
     * the player for a single video, the picture for a single image, or the grid for two or more.
     */
    private RoundedImageView imgPicture;//图片
    private NoScrollGridView gridview;//图片多张子项内容
    private JZVideoPlayerStandard videoView;//视频播放
    private RecyclerView rclerView_cpjs,rclerView_tzal;//产品介绍,投资案例
    private FrameLayout framRzxx;
    private ImageView imgRzIcon1,imgRzIcon2,imgRzIcon3;
    private TextView txtRzName1,txtRzName2,txtRzName3;
    private TextView txtRzInfo1,txtRzInfo2,txtRzInfo3;
    /**
     * True while the second introduction view is the visible one; each successful load that has an
     * introduction sets it back to false.
     */
    private boolean grjsOpen = false;
    /**
     * True while the product list shows every item rather than the first three; only the more
     * toggle in onClick changes it.
     */
    private boolean cpjsOpen = false;
    /**
     * lists_cpjs holds every product from the reply; lists_cpjs_small holds its first three and is
     * filled only when there are more than three.
     */
    private List<FengXianBean> lists_cpjs, lists_cpjs_small;//产品介绍
    /**
     * Replaced rather than updated whenever the shown product list changes; recycleviewClick must
     * run after each replacement so the new instance gets its listeners.
     */
    private ProductJieShaoAdapter cpjsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only defers to the base class; views are bound in initView and data loaded in initData.
        super.onCreate(savedInstanceState);
    }

    /**
     * Source lists for the two tag rows; each rebuild of a row redraws it entirely from its list.
     */
    private List<String> lists_xq,lists_tg;
    /**
     * Set from main.industry on a successful load; while it is empty, taps on either add-tag chip
     * are ignored.
     */
    private String hangYeId = "";//行业ID
    /**
     * Sent as the roleId extra when the preference editor is opened.
     */
    private String roleId = "";
    /**
     * Investment cases shown in rclerView_tzal; each bean keeps its case id in its leixing field.
     */
    private List<FengXianBean> lists_tzal;
    /**
     * Adapter over lists_tzal; a new one is set on reload and again once cases arrive.
     */
    private MyZhuYeRecyAdapter adapter;

    @Override
    public int intiLayout() {
        // Returns the layout resource for this screen.
        return R.layout.activity_my_zhu_ye;
    }


    @Override
    public void initView() {

        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        imgBack = findViewById(R.id.img_wdzy_back);
        imgSend = findViewById(R.id.img_grzy_send);
        imgLogo = findViewById(R.id.img_grzy_logo);
        framGrInfoEdt = findViewById(R.id.fram_grxx_edit);
        imgVip = findViewById(R.id.img_grxx_vip);
        txtName = findViewById(R.id.txt_grxx_name);
        txtPosition = findViewById(R.id.txt_grxx_position);
        txtComName = findViewById(R.id.txt_grxx_comname);
        txtPhone = findViewById(R.id.txt_grxx_phone);
        wordWrapView_xq = findViewById(R.id.myzhuye_wwp_xq);
        wordWrapView_tg = findViewById(R.id.myzhuye_wwp_tg);

        layTzphPart = findViewById(R.id.lay_grzy_tzph_part);
        framTzphEdit = findViewById(R.id.fram_wdzy_tzph);
        txtTzly = findViewById(R.id.txt_wdzy_tzph_tzly_name);
        txtTzdq = findViewById(R.id.txt_wdzy_tzph_tzdq_name);
        txtTzjd = findViewById(R.id.txt_wdzy_tzph_tzjd_name);
        viewLineTzph = findViewById(R.id.vline_tzph_part);

        imgBack.setOnClickListener(this);
        imgSend.setOnClickListener(this);
        framGrInfoEdt.setOnClickListener(this);//编辑个人信息
        framTzphEdit.setOnClickListener(this);

        framGrjsEdit = findViewById(R.id.fram_wdzy_grjs);
        layAddGrjj = findViewById(R.id.lay_addinfo_grjj);
        txtAddGrjs = findViewById(R.id.txt_wdzy_add_grjs);
        txtGrjsInfo = findViewById(R.id.txt_grxx_grjs);
        txtGrjsInfo2 = findViewById(R.id.txt_grxx_grjs2);
        framGrjsMore = findViewById(R.id.fram_grjs_more);
        imgGrjsMore = findViewById(R.id.img_grjs_more);

        framGrjsEdit.setOnClickListener(this);//个人介绍编辑
        txtAddGrjs.setOnClickListener(this);
        framGrjsMore.setOnClickListener(this);//更多

        framBjPicture = findViewById(R.id.fram_wdzy_picture);
        layAddPicture = findViewById(R.id.lay_addinfo_picture);
        txtAddPicture = findViewById(R.id.txt_grzy_addpic);
        imgPicture = findViewById(R.id.img_grxx_picture);
        gridview = findViewById(R.id.gdview_grxx_picture);
        videoView = findViewById(R.id.vdview_grxx);
        framBjPicture.setOnClickListener(this);
        txtAddPicture.setOnClickListener(this);

        framCpjs = findViewById(R.id.fram_wdzy_cpjs);
        rclerView_cpjs = findViewById(R.id.recy_grzy_cpjs);
        framCpjsMore = findViewById(R.id.fram_cpjs_more);
        imgCpjsMore = findViewById(R.id.img_cpjs_more);
        framTzal = findViewById(R.id.fram_wdzy_tzal);
        rclerView_tzal = findViewById(R.id.recy_grzy_tzal);
        framCpjs.setOnClickListener(this);
        framCpjsMore.setOnClickListener(this);//更多
        framTzal.setOnClickListener(this);

        // Each RecyclerView gets its own vertical manager because a LayoutManager can be attached
        // to only one RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rclerView_cpjs.setLayoutManager(manager);
        LinearLayoutManager manager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rclerView_tzal.setLayoutManager(manager2);

        framRzxx = findViewById(R.id.fram_wdzy_rzgl);
        imgRzIcon1 = findViewById(R.id.img_grxx_rz1);
        txtRzName1 = findViewById(R.id.txt_grxx_rz1);
        txtRzInfo1 = findViewById(R.id.txt_grxxrz1_info);
        imgRzIcon2 = findViewById(R.id.img_grxx_rz2);
        txtRzName2 = findViewById(R.id.txt_grxx_rz2);
        txtRzInfo2 = findViewById(R.id.txt_grxxrz2_info);
        imgRzIcon3 = findViewById(R.id.img_grxx_rz3);
        txtRzName3 = findViewById(R.id.txt_grxx_rz3);
        txtRzInfo3 = findViewById(R.id.txt_grxxrz3_info);
        framRzxx.setOnClickListener(this);
        // The three slot name texts are clickable one by one; onClick decides where each goes from
        // the name it currently shows.
        txtRzName1.setOnClickListener(this);
        txtRzName2.setOnClickListener(this);
        txtRzName3.setOnClickListener(this);

        // The picture grid is made non-focusable and the first tag row focusable, so focus cannot
        // settle on the grid.
        gridview.clearFocus();
        gridview.setFocusable(false);
        wordWrapView_xq.setFocusable(true);

    }

    @Override
    public void initData() {

        //需求标签
        if (lists_xq == null) {
            lists_xq = new ArrayList<>();
        } else {
            lists_xq.clear();
        }
        // Redraws the row at once, so old tags vanish while the request runs and only the add-tag
        // chip remains.
        addBianQianXq();

        //提供标签
        if (lists_tg == null) {
            lists_tg = new ArrayList<>();
        } else {
            lists_tg.clear();
        }
        // Same immediate redraw for the second tag row.
        addBianQianTg();

        //产品技术
        if (lists_cpjs == null) {
            lists_cpjs = new ArrayList<>();
        } else {
            lists_cpjs.clear();
        }
        // The small list is cleared in place and the adapter that may still hold it is notified,
        // so the RecyclerView does not keep a stale item count while the request runs.
        if (lists_cpjs_small == null) {
            lists_cpjs_small = new ArrayList<>();
        } else {
            lists_cpjs_small.clear();
            if (cpjsAdapter != null) cpjsAdapter.notifyDataSetChanged();
        }

        //投资案例
        if (lists_tzal == null) {
            // First load: the case list starts empty and no adapter is set until cases arrive.
            lists_tzal = new ArrayList<>();
        } else {
            lists_tzal.clear();
            // On a reload a fresh adapter over the emptied list replaces the old one, so previous
            // case rows disappear at once.
            adapter = new MyZhuYeRecyAdapter(MyZhuYeActivity.this, lists_tzal, "anli");
            rclerView_tzal.setAdapter(adapter);
        }


        //获取个人信息
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String data = new Gson().toJson(map);
        // Posts to user/userMainPageView on AppConfig.IP4 with the token header; the reply arrives
        // through the callback below.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "user/userMainPageView")
                        .addParamJson(data)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.bigData("个人主页返回：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String code = object.optString("status");
                            // Any other status, or a missing data object, leaves every section in
                            // the cleared state from the start of initData and only closes the
                            // dialog.
                            if ("200".equals(code)) {

                                JSONObject jsonObject = object.optJSONObject("data");
                                if (jsonObject != null) {
                                    //基础数据

                                    JSONObject main = jsonObject.optJSONObject("main");
                                    if (main != null) {
                                        String logo = main.optString("logo");
                                        // Server paths are appended to AppConfig.IP4; an empty
                                        // logo skips loading and leaves whatever the view already
                                        // shows.
                                        if (!"".equals(logo)) {
                                            Glide.with(MyZhuYeActivity.this)
                                                    .load(AppConfig.IP4 + main.optString("logo"))
                                                    .into(imgLogo);

                                        }

                                        // optBoolean yields false when vipFlag is missing, so a
                                        // reply without it hides the badge.
                                        boolean vip = main.optBoolean("vipFlag");
                                        if (vip) {
                                            imgVip.setVisibility(View.VISIBLE);
                                        } else {
                                            imgVip.setVisibility(View.GONE);
                                        }

                                        // A reply without industry stores an empty id, which
                                        // disables both add-tag chips until the next load.
                                        hangYeId = main.optString("industry");
                                        txtName.setText(main.optString("name"));
                                        txtPosition.setText(main.optString("position"));
                                        txtComName.setText(main.optString("company"));
                                        txtPhone.setText(main.optString("phone"));
                                    }

                                    //labels标签
                                    JSONObject labels = jsonObject.optJSONObject("labels");
                                    if (labels != null) {
                                        JSONArray needsName = labels.optJSONArray("needsName");
                                        // An empty or missing array skips the redraw, leaving the
                                        // row with only the add-tag chip drawn earlier in
                                        // initData.
                                        if (needsName != null && needsName.length() > 0) {
                                            for (int i = 0; i < needsName.length(); i++) {
                                                String name = needsName.getString(i);
                                                lists_xq.add(name);
                                            }
                                            // Redraws the row with the appended names followed by
                                            // the add-tag chip.
                                            addBianQianXq();
                                        }
                                        JSONArray suppliesName = labels.optJSONArray("suppliesName");
                                        if (suppliesName != null && suppliesName.length() > 0) {
                                            for (int i = 0; i < suppliesName.length(); i++) {
                                                String name = suppliesName.getString(i);
                                                lists_tg.add(name);
                                            }
                                            addBianQianTg();
                                        }

                                        String introduce = labels.optString("introduce");
                                        // Any introduction resets the block to collapsed: first
                                        // view shown, arrow pointing down, grjsOpen false.
                                        if (!"".equals(introduce)) {
                                            layAddGrjj.setVisibility(View.GONE);
                                            txtGrjsInfo.setText(introduce);
                                            txtGrjsInfo2.setText(introduce);
                                            txtGrjsInfo2.setVisibility(View.GONE);
                                            txtGrjsInfo.setVisibility(View.VISIBLE);
                                            grjsOpen = false;
                                            imgGrjsMore.setImageResource(R.mipmap.moreinfo_down);
                                            // The more button appears only past 78 characters: a
                                            // 100-character text shows it, a 78-character one does
                                            // not.
                                            if (introduce.length() > 78) {
                                                framGrjsMore.setVisibility(View.VISIBLE);
                                            } else {
                                                framGrjsMore.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // No introduction shows the add prompt and hides the
                                            // toggle; the two text views keep whatever text they
                                            // held before.
                                            layAddGrjj.setVisibility(View.VISIBLE);
                                            framGrjsMore.setVisibility(View.GONE);
                                        }

                                    }


                                    //图片
                                    JSONArray userImageList = jsonObject.optJSONArray("userImageList");

                                    if (userImageList != null) {

                                        // Exactly one entry picks player or single picture from
                                        // its ft field, two or more go to the grid, and none shows
                                        // the add-picture prompt.
                                        if (userImageList.length() > 0) {
                                            layAddPicture.setVisibility(View.GONE);
                                            if (userImageList.length() == 1) {

                                                // The host prefix is added only to a non-empty url,
                                                // so an empty url is passed on empty.
                                                String url = userImageList.optJSONObject(0).optString("url");
                                                if (!"".equals(url)) {
                                                    url = AppConfig.IP4 + userImageList.optJSONObject(0).optString("url");
                                                }
                                                // Only an ft of "2" takes the player branch; any
                                                // other value, including a missing one, shows a
                                                // single picture.
                                                if ("2".equals(userImageList.optJSONObject(0).optString("ft"))) {//视频
                                                    imgPicture.setVisibility(View.GONE);
                                                    gridview.setVisibility(View.GONE);
                                                    videoView.setVisibility(View.VISIBLE);
                                                    // The same url feeds the player and Glide, which
                                                    // draws the thumbnail into the player's
                                                    // thumbImageView stretched with FIT_XY.
                                                    videoView.setUp(url, 0, "");
                                                    videoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    Glide.with(MyZhuYeActivity.this).load(url).into(videoView.thumbImageView);
                                                    JZVideoPlayer.setVideoImageDisplayType(1);

                                                } else {//图片以一张显示
                                                    imgPicture.setVisibility(View.VISIBLE);
                                                    gridview.setVisibility(View.GONE);
                                                    videoView.setVisibility(View.GONE);
                                                    Glide.with(MyZhuYeActivity.this).load(url).into(imgPicture);
                                                    ViewGroup.LayoutParams lp = imgPicture.getLayoutParams();
                                                    // Sets the layout height to the view's current
                                                    // measured width, so the picture box is as tall as
                                                    // it is wide.
                                                    lp.height = imgPicture.getMeasuredWidth();
                                                }
                                            } else {
                                                imgPicture.setVisibility(View.GONE);
                                                gridview.setVisibility(View.VISIBLE);
                                                videoView.setVisibility(View.GONE);
                                                // Each grid bean gets ft in reMark plus prefixed
                                                // previewUrl and url; here the prefix is added even
                                                // when a path is empty.
                                                List<LebalBean> lists_img = new ArrayList<>();
                                                for (int i = 0; i < userImageList.length(); i++) {
                                                    JSONObject object1 = userImageList.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setReMark(object1.optString("ft"));
                                                    bean.setPreviewUrl(AppConfig.IP4 + object1.optString("previewUrl"));
                                                    bean.setUrl(AppConfig.IP4 + object1.optString("url"));
                                                    lists_img.add(bean);
                                                }
                                                PictureGridAdapter adapter = new PictureGridAdapter(MyZhuYeActivity.this, lists_img, "zhuye");
                                                gridview.setAdapter(adapter);
                                            }
                                        } else {
                                            // An empty image array hides all three displays and
                                            // shows only the add prompt.
                                            layAddPicture.setVisibility(View.VISIBLE);
                                            imgPicture.setVisibility(View.GONE);
                                            gridview.setVisibility(View.GONE);
                                            videoView.setVisibility(View.GONE);
                                        }

                                    } else {
                                        // A missing image array is treated the same as an empty
                                        // one.
                                        layAddPicture.setVisibility(View.VISIBLE);
                                        imgPicture.setVisibility(View.GONE);
                                        gridview.setVisibility(View.GONE);
                                        videoView.setVisibility(View.GONE);
                                    }


                                    //技术产品
                                    JSONArray productImageList = jsonObject.optJSONArray("productImageList");

                                    // Products are appended to lists_cpjs, which initData emptied,
                                    // so a reload never duplicates entries.
                                    if (productImageList != null && productImageList.length() > 0) {
                                        int len_cpjs = productImageList.length();
                                        for (int i = 0; i < len_cpjs; i++) {
                                            JSONObject object1 = productImageList.optJSONObject(i);
                                            FengXianBean bean = new FengXianBean();
                                            // Empty paths stay empty instead of becoming the bare
                                            // host prefix; the same holds for url just below.
                                            if (!"".equals(object1.optString("previewUrl"))) {
                                                bean.setImgUrl(AppConfig.IP4 + object1.optString("previewUrl"));
                                            } else {
                                                bean.setImgUrl("");
                                            }
                                            if (!"".equals(object1.optString("url"))) {
                                                bean.setImgGqUrl(AppConfig.IP4 + object1.optString("url"));
                                            } else {
                                                bean.setImgGqUrl("");
                                            }

                                            bean.setContent(object1.optString("name"));
                                            bean.setId(object1.optString("id"));
                                            lists_cpjs.add(bean);
                                        }

                                        // More than three products: the adapter shows the first
                                        // three and the more toggle appears. With 5 products the
                                        // small list holds items 0, 1 and 2, and expanding swaps
                                        // in all 5.
                                        if (lists_cpjs.size() > 3) {
                                            lists_cpjs_small.add(lists_cpjs.get(0));
                                            lists_cpjs_small.add(lists_cpjs.get(1));
                                            lists_cpjs_small.add(lists_cpjs.get(2));
                                            framCpjsMore.setVisibility(View.VISIBLE);
                                            cpjsAdapter = new ProductJieShaoAdapter(MyZhuYeActivity.this, lists_cpjs_small);
                                            rclerView_cpjs.setAdapter(cpjsAdapter);
                                            // The listeners get the same list the adapter shows,
                                            // so a tapped position indexes the right bean.
                                            recycleviewClick(lists_cpjs_small);

                                        } else {
                                            // Three or fewer products show them all directly and
                                            // hide the toggle.
                                            framCpjsMore.setVisibility(View.GONE);
                                            cpjsAdapter = new ProductJieShaoAdapter(MyZhuYeActivity.this, lists_cpjs);
                                            rclerView_cpjs.setAdapter(cpjsAdapter);
                                            recycleviewClick(lists_cpjs);
                                        }

                                    } else {
                                        // No products: an adapter over the empty full list still
                                        // replaces any earlier one, so old rows are cleared.
                                        framCpjsMore.setVisibility(View.GONE);
                                        cpjsAdapter = new ProductJieShaoAdapter(MyZhuYeActivity.this, lists_cpjs);
                                        rclerView_cpjs.setAdapter(cpjsAdapter);
                                        recycleviewClick(lists_cpjs);
                                    }


                                    //投资案例
                                    JSONArray investmentCases = jsonObject.optJSONArray("investmentCases");
                                    // Adapter and row listener are set only when cases exist;
                                    // otherwise the adapter set earlier in initData, if any, stays
                                    // over the empty list.
                                    if (investmentCases != null && investmentCases.length() > 0) {
                                        int len = investmentCases.length();
                                        for (int i = 0; i < len; i++) {
                                            JSONObject object1 = investmentCases.optJSONObject(i);
                                            FengXianBean bean = new FengXianBean();

                                            if (!"".equals(object1.optString("logoUrl"))) {
                                                bean.setUrl(AppConfig.IP4 + object1.optString("logoUrl"));
                                            } else {
                                                bean.setUrl("");
                                            }
                                            bean.setName(object1.optString("title"));
                                            // Subtitle joins industry and stage with a bar, for
                                            // example "A | B"; a missing field becomes an empty
                                            // string on its side.
                                            bean.setTishi(object1.optString("industryName") + " | " +
                                                    object1.optString("stageName"));
                                            bean.setContent("项目介绍：" + object1.optString("descs"));
                                            // The case id is kept in leixing, and the row tap
                                            // below reads it back from the same bean.
                                            bean.setLeixing(object1.optString("investmentCaseId"));//id
                                            lists_tzal.add(bean);
                                        }

                                        adapter = new MyZhuYeRecyAdapter(MyZhuYeActivity.this, lists_tzal, "anli");
                                        rclerView_tzal.setAdapter(adapter);
                                        adapter.setOnitemClickLintener(new MyZhuYeRecyAdapter.OnitemClick() {
                                            @Override
                                            public void onItemClick(int position) {
                                                // Opens the case detail screen with flag "click" and
                                                // the tapped case's id; this launch does not request
                                                // a result.
                                                Intent intent = new Intent(MyZhuYeActivity.this, AnLiDetailActivity.class);
                                                intent.putExtra("flag", "click");
                                                intent.putExtra("id", lists_tzal.get(position).getLeixing());
                                                startActivity(intent);
                                            }
                                        });
                                    }


                                    //实名认证相关
                                    JSONArray confirmLabels = jsonObject.optJSONArray("confirmLabels");
                                    if (confirmLabels != null && confirmLabels.length() > 0) {
                                        // Only a three-entry array fills the slots, entries 0, 1
                                        // and 2 in order; any other non-empty length leaves the
                                        // slots as they were.
                                        if (confirmLabels.length() == 3) {
                                            JSONObject object2 = confirmLabels.optJSONObject(0);
                                            String imageUrl1 = object2.optString("imageUrl");
                                            if (!"".equals(imageUrl1)) {
                                                Glide.with(MyZhuYeActivity.this)
                                                        .load(AppConfig.IP4 + imageUrl1)
                                                        .into(imgRzIcon1);
                                            }
                                            txtRzName1.setText(object2.optString("name"));
                                            // confimStatus is read as a string, so both a JSON
                                            // boolean true and the string "true" count as
                                            // verified; any other value shows unverified.
                                            if ("true".equals(object2.optString("confimStatus"))) {
                                                txtRzInfo1.setText("已认证");
                                            } else {
                                                txtRzInfo1.setText("未认证");
                                            }

                                            JSONObject object3 = confirmLabels.optJSONObject(1);
                                            String imageUrl2 = object3.optString("imageUrl");
                                            if (!"".equals(imageUrl2)) {
                                                Glide.with(MyZhuYeActivity.this)
                                                        .load(AppConfig.IP4 + imageUrl2)
                                                        .into(imgRzIcon2);
                                            }
                                            txtRzName2.setText(object3.optString("name"));
                                            if ("true".equals(object3.optString("confimStatus"))) {
                                                txtRzInfo2.setText("已认证");
                                            } else {
                                                txtRzInfo2.setText("未认证");
                                            }

                                            JSONObject object4 = confirmLabels.optJSONObject(2);
                                            String imageUrl3 = object4.optString("imageUrl");
                                            if (!"".equals(imageUrl3)) {
                                                Glide.with(MyZhuYeActivity.this)
                                                        .load(AppConfig.IP4 + imageUrl3)
                                                        .into(imgRzIcon3);
                                            }
                                            txtRzName3.setText(object4.optString("name"));
                                            if ("true".equals(object4.optString("confimStatus"))) {
                                                txtRzInfo3.setText("已认证");
                                            } else {
                                                txtRzInfo3.setText("未认证");
                                            }
                                        }

                                    } else {
                                        // No labels: the slots fall back to fixed names, which
                                        // onClick then uses to choose the verification screen, and
                                        // all three show unverified.
                                        txtRzName1.setText("实名认证");
                                        txtRzName2.setText("企业认证");
                                        txtRzName3.setText("职业认证");
                                        txtRzInfo1.setText("未认证");
                                        txtRzInfo2.setText("未认证");
                                        txtRzInfo3.setText("未认证");

                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A network failure closes the dialog and shows a retry toast; the
                        // sections stay in their cleared state.
                        DialogUtils.closeDialog(loadingDialog);
                        ToastUtils.showLongToast(MyZhuYeActivity.this, "服务器连接失败,请重试!");
                    }
                });

    }


    /**
     * Attaches image-tap and edit-tap listeners to the current cpjsAdapter and resolves positions
     * against the given list, which must be the list that adapter displays. Call it after every
     * cpjsAdapter replacement, since the listeners are set on that instance.
     */
    private void recycleviewClick(final List<FengXianBean> lists) {
        cpjsAdapter.setOnImgClickListener(new ProductJieShaoAdapter.OnImgClickListener() {
            @Override
            public void onImgClick(View view, int position) {
                Intent intent = new Intent(MyZhuYeActivity.this, SeePictureActivity.class);
                // An image tap opens the picture viewer with the bean's imgGqUrl, built from the
                // item's url rather than its preview.
                intent.putExtra("imgUrl", lists.get(position).getImgGqUrl());
                startActivity(intent);
            }
        });
        cpjsAdapter.setOnEdtClickListener(new ProductJieShaoAdapter.OnEdtClickListener() {
            @Override
            public void onEdtClick(View view, int position) {
                // An edit tap opens the product editor with flag grEdit plus the item's id,
                // preview image and name; it returns through request code 100.
                Intent intent = new Intent(MyZhuYeActivity.this, AddProductIntroduceActivity.class);
                intent.putExtra("flag", "grEdit");
                intent.putExtra("id", lists.get(position).getId());
                intent.putExtra("imgUrl", lists.get(position).getImgUrl());
                intent.putExtra("text", lists.get(position).getContent());
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Routes every registered click by view id; each editing screen is started with request
        // code 100 so onActivityResult can reload the page.
        switch (view.getId()) {
            case R.id.img_wdzy_back:
                finish();
                break;
            case R.id.fram_wdzy_tzph:

                Intent intent = new Intent(MyZhuYeActivity.this, PersonPerfectInfoActivity.class);
                intent.putExtra("flag", "My_zhuye");
                intent.putExtra("roleId", roleId);
                startActivityForResult(intent, 100);

                break;
            case R.id.fram_grjs_more://更多
                // Swaps which introduction view is visible and flips the arrow icon; both views
                // already hold the same text, so nothing is reloaded.
                if (!grjsOpen) {
                    imgGrjsMore.setImageResource(R.mipmap.moreinfo_up);
                    grjsOpen = true;
                    txtGrjsInfo.setVisibility(View.GONE);
                    txtGrjsInfo2.setVisibility(View.VISIBLE);
                } else {
                    imgGrjsMore.setImageResource(R.mipmap.moreinfo_down);
                    grjsOpen = false;
                    txtGrjsInfo.setVisibility(View.VISIBLE);
                    txtGrjsInfo2.setVisibility(View.GONE);
                }
                break;
            case R.id.fram_cpjs_more://更多
                // Expanding sets an adapter over the full list and collapsing sets one over the
                // first three; the listeners are reattached with the matching list each time.
                if (!cpjsOpen) {
                    imgCpjsMore.setImageResource(R.mipmap.moreinfo_up);
                    cpjsOpen = true;

                    cpjsAdapter = new ProductJieShaoAdapter(MyZhuYeActivity.this, lists_cpjs);
                    rclerView_cpjs.setAdapter(cpjsAdapter);
                    recycleviewClick(lists_cpjs);

                } else {
                    imgCpjsMore.setImageResource(R.mipmap.moreinfo_down);
                    cpjsOpen = false;

                    cpjsAdapter = new ProductJieShaoAdapter(MyZhuYeActivity.this, lists_cpjs_small);
                    rclerView_cpjs.setAdapter(cpjsAdapter);
                    recycleviewClick(lists_cpjs_small);
                }
                break;
            case R.id.fram_grxx_edit:

                Intent intent2 = new Intent(MyZhuYeActivity.this, PerfectInfoActivity.class);
                // Forwards the userType extra this screen was started with, or null when it has
                // none.
                intent2.putExtra("userType",getIntent().getStringExtra("userType"));
                startActivityForResult(intent2, 100);
                break;
            case R.id.txt_grzy_addpic:
            case R.id.fram_wdzy_picture://编辑图片
                Intent intent4 = new Intent(MyZhuYeActivity.this, EditPicOrVideoActivity.class);
                intent4.putExtra("type", "");
                startActivityForResult(intent4, 100);

                break;
            case R.id.fram_wdzy_grjs://编辑个人介绍
            case R.id.txt_wdzy_add_grjs:
                Intent intent5 = new Intent(MyZhuYeActivity.this, PersonJieShaoActivity.class);
                // Passes the current text of the first introduction view, so the editor starts
                // from what is shown.
                intent5.putExtra("info", txtGrjsInfo.getText().toString());
                intent5.putExtra("flag", "geren");
                startActivityForResult(intent5, 100);
                break;
            case R.id.fram_wdzy_cpjs:
                Intent intent6 = new Intent(MyZhuYeActivity.this, AddProductIntroduceActivity.class);
                intent6.putExtra("flag", "grAddCpjs");
                startActivityForResult(intent6, 100);
                break;
            case R.id.fram_wdzy_tzal:
                Intent intent7 = new Intent(MyZhuYeActivity.this, AddAnLiActivity.class);
                startActivityForResult(intent7, 100);
                break;
            case R.id.fram_wdzy_rzgl:
                Intent intentrz = new Intent(this, RenZhenGuanLiActivity.class);
                startActivityForResult(intentrz, 100);
                break;
            case R.id.txt_grxx_rz1://认证项
                // The slot's shown name, not its position, picks the screen, so the order of
                // confirmLabels decides which slot opens which; a name matching none of the three
                // does nothing. The same rule holds for the next two slots.
                if ("实名认证".equals(txtRzName1.getText())) {
                    Intent intent8 = new Intent(this, PersonRzActivity.class);
                    intent8.putExtra("flag", "true");
                    startActivityForResult(intent8, 100);
                } else if ("企业认证".equals(txtRzName1.getText())) {
                    Intent intent9 = new Intent(this, CompanyRzActivity.class);
                    intent9.putExtra("flag", "true");
                    startActivityForResult(intent9, 100);
                } else if ("职业认证".equals(txtRzName1.getText())) {
                    Intent intent10 = new Intent(this, ZhiYeZiGeRzActivity.class);
                    intent10.putExtra("flag", "true");
                    startActivityForResult(intent10, 100);
                }
                break;
            case R.id.txt_grxx_rz2:
                if ("实名认证".equals(txtRzName2.getText())) {
                    Intent intent8 = new Intent(this, PersonRzActivity.class);
                    intent8.putExtra("flag", "true");
                    startActivityForResult(intent8, 100);
                } else if ("企业认证".equals(txtRzName2.getText())) {
                    Intent intent9 = new Intent(this, CompanyRzActivity.class);
                    intent9.putExtra("flag", "true");
                    startActivityForResult(intent9, 100);
                } else if ("职业认证".equals(txtRzName2.getText())) {
                    Intent intent10 = new Intent(this, ZhiYeZiGeRzActivity.class);
                    intent10.putExtra("flag", "true");
                    startActivityForResult(intent10, 100);
                }
                break;
            case R.id.txt_grxx_rz3:
                if ("实名认证".equals(txtRzName3.getText())) {
                    Intent intent8 = new Intent(this, PersonRzActivity.class);
                    intent8.putExtra("flag", "true");
                    startActivityForResult(intent8, 100);

                } else if ("企业认证".equals(txtRzName3.getText())) {
                    Intent intent9 = new Intent(this, CompanyRzActivity.class);
                    intent9.putExtra("flag", "true");
                    startActivityForResult(intent9, 100);
                } else if ("职业认证".equals(txtRzName3.getText())) {
                    Intent intent10 = new Intent(this, ZhiYeZiGeRzActivity.class);
                    intent10.putExtra("flag", "true");
                    startActivityForResult(intent10, 100);
                }
                break;
        }
    }

    /**
     * Rebuilds the first tag row from lists_xq: one dark chip per name in list order, then a
     * highlighted add-tag chip last. Removing all views first keeps repeated calls from stacking
     * chips.
     */
    private void addBianQianXq() {
        wordWrapView_xq.removeAllViews();
        if (lists_xq.size() > 0) {
            for (int i = 0; i < lists_xq.size(); i++) {
                // Each chip inflates its own copy of the item layout, because one view can have
                // only one parent.
                View appLabel = View.inflate(MyZhuYeActivity.this, R.layout.addbq_item2_layout, null);
                LinearLayout lay_item = appLabel.findViewById(R.id.layitem_bq2);
                lay_item.setBackgroundResource(R.drawable.bg_3e424b_radiu15);
                TextView txt_item = appLabel.findViewById(R.id.txtitem_bq2);
                txt_item.setTextColor(Color.parseColor("#FFFFFF"));
                txt_item.setText(lists_xq.get(i));
                wordWrapView_xq.addView(appLabel);
            }

        }
        View appLabel = View.inflate(MyZhuYeActivity.this, R.layout.addbq_item2_layout, null);
        LinearLayout linearLayout = appLabel.findViewById(R.id.layitem_bq2);
        linearLayout.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
        ImageView imageView = appLabel.findViewById(R.id.imgitem_addbq2);
        // The plus icon is made visible only on the add chip.
        imageView.setVisibility(View.VISIBLE);
        TextView txtview = appLabel.findViewById(R.id.txtitem_bq2);
        txtview.setText("添加标签");
        txtview.setTextColor(Color.parseColor("#1F222B"));
        // The listener sits on the chip's text view only.
        txtview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty industry id makes the tap a no-op; otherwise the label picker opens
                // with flag zhuye_xuqiu and the industry id, and returns through request code 100.
                if (!"".equals(hangYeId)) {
                    Intent intent8 = new Intent(MyZhuYeActivity.this, AddLdLabelActivity.class);
                    intent8.putExtra("flag", "zhuye_xuqiu");
                    intent8.putExtra("hangye", hangYeId);
                    startActivityForResult(intent8, 100);
                }
            }
        });
        wordWrapView_xq.addView(appLabel);

    }

    /**
     * Same rebuild as addBianQianXq, for lists_tg and the second row; only the flag sent by the
     * add chip differs.
     */
    private void addBianQianTg() {
        wordWrapView_tg.removeAllViews();
        if (lists_tg.size() > 0) {
            for (int i = 0; i < lists_tg.size(); i++) {
                View appLabel = View.inflate(MyZhuYeActivity.this, R.layout.addbq_item2_layout, null);
                LinearLayout lay_item = appLabel.findViewById(R.id.layitem_bq2);
                lay_item.setBackgroundResource(R.drawable.bg_3e424b_radiu15);
                TextView txt_item = appLabel.findViewById(R.id.txtitem_bq2);
                txt_item.setTextColor(Color.parseColor("#FFFFFF"));
                txt_item.setText(lists_tg.get(i));
                wordWrapView_tg.addView(appLabel);
            }

        }
        View appLabel = View.inflate(MyZhuYeActivity.this, R.layout.addbq_item2_layout, null);
        LinearLayout linearLayout = appLabel.findViewById(R.id.layitem_bq2);
        linearLayout.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
        ImageView imageView = appLabel.findViewById(R.id.imgitem_addbq2);
        imageView.setVisibility(View.VISIBLE);
        TextView txtview = appLabel.findViewById(R.id.txtitem_bq2);
        txtview.setText("添加标签");
        txtview.setTextColor(Color.parseColor("#1F222B"));
        txtview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag zhuye_tigong is what separates this row's picker launch from the first
                // row's.
                if (!"".equals(hangYeId)) {
                    Intent intent8 = new Intent(MyZhuYeActivity.this, AddLdLabelActivity.class);
                    intent8.putExtra("flag", "zhuye_tigong");
                    intent8.putExtra("hangye", hangYeId);
                    startActivityForResult(intent8, 100);
                }
            }
        });
        wordWrapView_tg.addView(appLabel);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            switch (resultCode) {
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 142:
                case 220:
                case 300:
                    //这些结果码需要刷新主页数据
                    initData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交专业擅长
     */
    private void submitData(String skill) {

        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        Map<String, String> map2 = new HashMap<>();
        map2.put("skill", skill);
        map.put("userHomeSelfLabel", map2);
        String data = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "usercenter/updateUserLabel")
                        .addParamJson(data)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("专业擅长提交：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String code = object.optString("status");
                            if ("200".equals(code)) {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(MyZhuYeActivity.this, message);
                                // The reload rebuilds every section from a fresh request and shows
                                // its own loading dialog.
                                initData();

                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(MyZhuYeActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // No dialog is open for this request, so a failure only shows a toast.
                        ToastUtils.showLongToast(MyZhuYeActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
