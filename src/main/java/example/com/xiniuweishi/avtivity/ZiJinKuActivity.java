/*
 * Shows a paged, filterable list of feed rows fetched by POST from a URL passed in the launching
 * Intent, with four filter groups (region, two screening groups and a domain group). A separate
 * condition request supplies each group's options, header text and the JSON key under which its
 * selected value is posted. Filter popups build pending selections, copy them into the fields that
 * initData posts when confirmed, and reload from page 0. initData turns each returned item into a
 * XiangMuBean by its innerType and appends or replaces rows in the adapter, and currentPage is the
 * shared pager state moved by pull-to-refresh, load-more, the filters and failure rollback. Row
 * clicks open a detail page or ask the server to refresh that row, and further helpers open chat,
 * the VIP and profile popups, pin a row, or parse a second row shape.
 */
package example.com.xiniuweishi.avtivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.assionhonty.lib.assninegridview.ImageInfo;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyyoona7.popup.EasyPopup;
import com.zyyoona7.popup.YGravity;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FaBuDongTaiAdapter;
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick handles the back button and the three filter headers
 * registered in initView.
 */
public class ZiJinKuActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layMain, layTiaoJian, layDiQu, layLingYu, layShaiXuan, layContent, layNoData;
    private ImageView imgSearch, imgDiQu, imgLingYu, imgShaiXuan;
    private TextView txtTitle, txtDiQu, txtLingYu, txtShaiXuan;
    private FrameLayout framBack;
    /**
     * The first three popups are the filter panels, which dim layContent and are rebuilt each time
     * they open. The last three are modal popups built with outside-touch dismissal off and no dim
     * view, each closed by its own buttons.
     */
    private EasyPopup diQuPop, lingYuPop, shaiXuanPop, popKaiTongVip, popWszlView, popNoRefresh;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private FaBuDongTaiAdapter adapter;
    /**
     * Preferences file "zcCookie", read for the token sent as a header on every request and for
     * the cityCode appended to the URLs.
     */
    private SharedPreferences share;
    /**
     * Filled during the condition parse with the indices of first-group options whose "selected"
     * flag is true.
     */
    private List<Integer> lists_item = new ArrayList<>();

    /**
     * Filter values that initData posts, in order: region ids, domain id, screening group 1 ids,
     * screening group 2 ids. They change only on a Confirm or Clear tap, or on a domain pick.
     */
    private String strCityId = "";
    private String lingYuId = "";
    private String shaiXuanId1 = "";
    private String shaiXuanId2 = "";

    private int lingYuPosi = -1;
    /**
     * Grid index of the last domain picked, -1 until the first pick; initLingYuPop restores this
     * highlight when the panel is rebuilt.
     */
    private int lyPosition = -1;
    /**
     * Headers for the two grids in the screening panel, taken from the "showName" of conditions 1
     * and 3.
     */
    private String sxPopTitle1 = "", sxPopTitle2 = "";

    /**
     * The same list object the adapter renders, so row click positions index straight into it; it
     * must be changed in place and never replaced.
     */
    private List<XiangMuBean> lists = new ArrayList<XiangMuBean>();
    /**
     * Load-more adds one before the request, refresh and every filter change set it to 0, and
     * failed or empty later pages step it back by one.
     */
    private int currentPage = 0;        //分页参数
    private List<LebalBean> listProvince, listLingYu, listShaiXuan1, listShaiXuan2;     //省份数据，领域数组数据,筛选1数据,筛选2数据
    /**
     * Feed endpoint: the Intent's "url" extra with "&ucity=" plus cityCode appended; it stays
     * empty when the extra is missing or empty.
     */
    private String mUrl = "";
    /**
     * Intent extra "id", sent as the "type" field of the condition request.
     */
    private String type = "";
    /**
     * JSON keys read from "conditionName" of conditions 0 to 3, under which initData posts
     * strCityId, shaiXuanId1, lingYuId and shaiXuanId2.
     */
    private String parmsName1 = "", parmsName2 = "", parmsName3 = "", parmsName4 = "";
    private boolean getTjData = false;      //是否已请求界面条件数据
    /**
     * City code from preferences, appended as "ucity" to both the feed URL and the condition URL.
     */
    private String cityCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Opened first because the end of this method reads cityCode from it, and every request
        // reads the token from it.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = findViewById(R.id.lay_zjk_main);
        framBack = findViewById(R.id.fram_zjk_back);
        txtTitle = findViewById(R.id.txt_dctz_title);
        imgSearch = findViewById(R.id.img_zjk_search);
        layTiaoJian = findViewById(R.id.lay_zjk_tiaojian);
        layDiQu = findViewById(R.id.lay_zjk_diqu);
        txtDiQu = findViewById(R.id.txt_zjk_diqu);
        imgDiQu = findViewById(R.id.img_zjk_diqu);
        layLingYu = findViewById(R.id.lay_zjk_lingyu);
        txtLingYu = findViewById(R.id.txt_zjk_lingyu);
        imgLingYu = findViewById(R.id.img_zjk_lingyu);
        layShaiXuan = findViewById(R.id.lay_zjk_shaixuan);
        txtShaiXuan = findViewById(R.id.txt_zjk_sx);
        imgShaiXuan = findViewById(R.id.img_zjk_sx);
        layContent = findViewById(R.id.lay_zjk_content);
        layNoData = findViewById(R.id.lay_zjk_nodata);
        // Only these five views get the click listener; onClick has no case for imgSearch, so a
        // tap on it does nothing.
        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layLingYu.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);

        smRefresh = findViewById(R.id.refresh_zjk);
        recyclerView = findViewById(R.id.recy_zjk);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the shared lists instance, so changes to lists show up after the notify
        // calls in initData.
        adapter = new FaBuDongTaiAdapter(this, lists);
        recyclerView.setAdapter(adapter);

        // Popups must exist before onClick can show them and before their dismiss listeners can
        // reset the headers.
        initPop();
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 0 and empties the rows at once, unlike a filter
                // change, which keeps old rows until new data arrives.
                currentPage = 0;
                if (lists != null)
                    lists.clear();
                adapter.notifyDataSetChanged();
                initData();
                // Called right after the request is queued, so the refresh spinner stops before
                // the response comes back.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page moves forward before the request; initData's callbacks move it back if
                // that page fails or comes back empty.
                currentPage = currentPage + 1;
                initData();
                smRefresh.finishLoadMore();
            }
        });
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra leaves the layout's own title text in place.
        if (!"".equals(title) && title != null) {
            txtTitle.setText(title);
        }
        String url = getIntent().getStringExtra("url");
        cityCode = share.getString("cityCode", "");
        // The city code is joined with "&", so the extra is used as a URL that already carries a
        // query string.
        if (!"".equals(url) && url != null) {
            mUrl = url + "&ucity=" + cityCode;
        }
        type = getIntent().getStringExtra("id");
    }

    //初始化pop
    private void initPop() {
        //投资地区pop
        diQuPop = EasyPopup.create().setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //领域类型pop
        lingYuPop = EasyPopup.create().setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //筛选pop
        shaiXuanPop = EasyPopup.create().setContentView(this, R.layout.pop_zjk_shaixuan)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        // Each dismiss listener reverses the highlight onClick applies (accent text and up arrow),
        // putting back white text and the down arrow.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        lingYuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtLingYu.setTextColor(Color.parseColor("#FFFFFF"));
                imgLingYu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        shaiXuanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtShaiXuan.setTextColor(Color.parseColor("#FFFFFF"));
                imgShaiXuan.setImageResource(R.mipmap.dark_xiala);
            }
        });

        // Not shown from this class's own click handling; showKaiTongVipPop fills in its content
        // and button handlers.
        popKaiTongVip = EasyPopup.create()
                .setContentView(ZiJinKuActivity.this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        popWszlView = EasyPopup.create()
                .setContentView(ZiJinKuActivity.this, R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        popNoRefresh = EasyPopup.create()
                .setContentView(ZiJinKuActivity.this, R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    //搜索条件数据请求
    private void searchConditionData() {
        // The four option lists are created on first use and cleared afterwards, so the popups see
        // empty grids until the response fills them again.
        if (listProvince == null) {                 //省份数据
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }
        if (listLingYu == null) {                   //领域数据
            listLingYu = new ArrayList<>();
        } else {
            listLingYu.clear();
        }
        if (listShaiXuan1 == null) {                   //筛选1数据
            listShaiXuan1 = new ArrayList<>();
        } else {
            listShaiXuan1.clear();
        }
        if (listShaiXuan2 == null) {                   //筛选2数据
            listShaiXuan2 = new ArrayList<>();
        } else {
            listShaiXuan2.clear();
        }
        // Loading dialog closed at the end of both callbacks, including after a JSON parse error,
        // because the close follows the catch block.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        final String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        // The screen type from the Intent picks which condition set the server returns.
        params.put("type", type);
        String strP = new Gson().toJson(params);
        OkHttpUtil.getDefault()
                .doPostAsync(HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(strP)
                        .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("地产投资--搜索条件数据："
                                + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String status = jsonObject.optString("status");
                            // Any other status shows the server's message and leaves getTjData
                            // false, so the next initData call requests the conditions again.
                            if ("200".equals(status)) {
                                // Set as soon as the status is 200, even when "data" or
                                // "conditions" is missing, so a 200 with no usable data is not
                                // retried.
                                getTjData = true;
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                if (jsonObject1 != null) {
                                    JSONArray jsonArray = jsonObject1.optJSONArray("conditions");
                                    // At least four condition groups are needed; with three or
                                    // fewer none of the option lists, headers or parameter names
                                    // are filled.
                                    if (jsonArray != null && jsonArray.length() > 3) {
                                        // Condition 0 is the region group: it fills listProvince,
                                        // the region header text and parmsName1.
                                        JSONObject jsonObject2 = jsonArray.optJSONObject(0);
                                        if (jsonObject2 != null) {
                                            JSONArray jsonArray1 = jsonObject2.optJSONArray("conditionList");
                                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                                for (int i = 0; i < jsonArray1.length(); i++) {
                                                    JSONObject jsonObject3 = jsonArray1.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(jsonObject3.optString("id"));
                                                    bean.setName(jsonObject3.optString("name"));
                                                    listProvince.add(bean);
                                                    // Index i matches the option's position in
                                                    // listProvince, since both are filled in the same
                                                    // loop.
                                                    if (jsonObject3.optBoolean("selected")) {
                                                        lists_item.add(i);
                                                    }
                                                }
                                            }
                                            // Header text and parameter key are read even when the
                                            // option list is empty or missing.
                                            String showName = jsonObject2.optString("showName");
                                            txtDiQu.setText(showName);
                                            parmsName1 = jsonObject2.optString("conditionName");
                                        }
                                        // Condition 1 is screening group 1: options, the panel's
                                        // first grid header and parmsName2; the main header text
                                        // is not changed.
                                        JSONObject sxJson1 = jsonArray.optJSONObject(1);
                                        if (sxJson1 != null) {
                                            JSONArray jsonArray1 = sxJson1.optJSONArray("conditionList");
                                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                                for (int i = 0; i < jsonArray1.length(); i++) {
                                                    JSONObject jsonObject3 = jsonArray1.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(jsonObject3.optString("id"));
                                                    bean.setName(jsonObject3.optString("name"));
                                                    listShaiXuan1.add(bean);
                                                }
                                            }
                                            sxPopTitle1 = sxJson1.optString("showName");
                                            parmsName2 = sxJson1.optString("conditionName");
                                        }
                                        // Condition 2 is the domain group, shown in the
                                        // single-choice panel; it also sets the domain header text
                                        // and parmsName3.
                                        JSONObject jsonObject3 = jsonArray.optJSONObject(2);
                                        if (jsonObject3 != null) {
                                            JSONArray jsonArray2 = jsonObject3.optJSONArray("conditionList");
                                            if (jsonArray2 != null && jsonArray2.length() > 0) {
                                                for (int i = 0; i < jsonArray2.length(); i++) {
                                                    JSONObject jsonObject4 = jsonArray2.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(jsonObject4.optString("id"));
                                                    bean.setName(jsonObject4.optString("name"));
                                                    listLingYu.add(bean);
                                                }
                                            }
                                            //设置领域文本显示
                                            String showName1 = jsonObject3.optString("showName");
                                            txtLingYu.setText(showName1);
                                            parmsName3 = jsonObject3.optString("conditionName");
                                        }
                                        // Condition 3 is screening group 2, the second grid in the
                                        // screening panel, keyed by parmsName4.
                                        JSONObject jsonObject4 = jsonArray.optJSONObject(3);
                                        if (jsonObject4 != null) {
                                            JSONArray jsonArray3 = jsonObject4.optJSONArray("conditionList");
                                            if (jsonArray3 != null && jsonArray3.length() > 0) {
                                                for (int i = 0; i < jsonArray3.length(); i++) {
                                                    JSONObject jsonObject5 = jsonArray3.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(jsonObject5.optString("id"));
                                                    bean.setName(jsonObject5.optString("name"));
                                                    listShaiXuan2.add(bean);
                                                }
                                            }
                                            sxPopTitle2 = jsonObject4.optString("showName");
                                            parmsName4 = jsonObject4.optString("conditionName");
                                        }
                                    }
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(ZiJinKuActivity.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // getTjData stays false, so the next initData call, such as a
                        // pull-to-refresh, asks for the conditions again.
                        ToastUtils.showLongToast(ZiJinKuActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void initData() {
        // The condition request is asynchronous, so the parameter names used just below still hold
        // their values from before this call; on the very first load all four are still empty.
        if (!getTjData) {
            searchConditionData();
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        final String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        // Page number captured for this request, so the callbacks can tell whether currentPage has
        // moved on since it was sent.
        final int requestedPage = currentPage;
        // With empty names the four puts share one key and the HashMap keeps only the last value;
        // once the conditions are parsed, each value gets its own key.
        params.put(parmsName1, strCityId);
        params.put(parmsName2, shaiXuanId1);
        params.put(parmsName3, lingYuId);
        params.put(parmsName4, shaiXuanId2);
        // Gson turns the map into a flat JSON object of string values, for example
        // {"currentPage":"0", ...}, sent as the request body.
        String strP = new Gson().toJson(params);
        OkHttpUtil.getDefault()
                .doPostAsync(HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(strP)
                        .setUrl(mUrl)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d(txtTitle.getText() + "-请求成功："
                                + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String status = jsonObject.optString("status");
                            // A non-200 status or a parse failure only shows a message; the rows
                            // already shown are left as they are.
                            if ("200".equals(status)) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // A present, non-empty "data" array is a page of rows; a missing
                                // or empty one is treated as the end of the list.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // The list is cleared only when page 0 returns at least one
                                    // item. Filter changes and refreshData reset currentPage to 0
                                    // without clearing, so their old rows stay visible until new
                                    // rows replace them. When page 0 comes back empty, the no-data
                                    // view is shown and the old rows are removed below.
                                    if (currentPage == 0) {
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        XiangMuBean bean = new XiangMuBean();
                                        bean.setItemId(jsonObject1.optString("id"));
                                        bean.setZxcs(jsonObject1.optString("userId"));
                                        bean.setStrXqContent(jsonObject1.optString("title"));
                                        bean.setStrGyTitle(jsonObject1.optString("position"));
                                        bean.setReadNum(jsonObject1.optString("viewCount"));
                                        // Kept as text and compared with "true" in the row's
                                        // contact-button handler to choose between refreshing the
                                        // row and opening its detail page.
                                        bean.setStrUpData(jsonObject1.optString("pubFlag"));
                                        bean.setRefreshUrl(jsonObject1.optString("refreshUrl"));

                                        // Relative links get the server base put in front: a value
                                        // starting "/p/1" becomes AppConfig.IP4 plus "/p/1", one
                                        // starting "http" is kept, and an empty value stays empty.
                                        String detailUrl = jsonObject1.optString("detailUrl");
                                        if (!"".equals(detailUrl) && !detailUrl.startsWith("http")) {
                                            detailUrl = AppConfig.IP4 + detailUrl;
                                        }
                                        bean.setDetailUrl(detailUrl);

                                        // Tag name and both colours are set only when the item has
                                        // a "titleTag" object.
                                        JSONObject hangyeJson = jsonObject1.optJSONObject("titleTag");
                                        if (hangyeJson != null) {
                                            bean.setHangye(hangyeJson.optString("name"));
                                            bean.setZxcs_info(hangyeJson.optString("fontColor"));
                                            bean.setJinge_info(hangyeJson.optString("color"));
                                        }

                                        // innerType decides which extra fields are read; the same
                                        // XiangMuBean setters carry different values for different
                                        // types.
                                        String innerType = jsonObject1.optString("innerType");
                                        bean.setDataType(innerType);
                                        // Type "1" rows keep only the common fields set above.
                                        if ("1".equals(innerType)) {

                                        } else if ("2".equals(innerType) || "6".equals(innerType) ||
                                                "7".equals(innerType) || "8".equals(innerType) ||
                                                "9".equals(innerType)) {
                                            // Types 2 and 6 to 9 use only the first image: its
                                            // thumbnail "url" goes to setStrGyUrl and its
                                            // "accessPath" to setStrGyNum, both with the same
                                            // base-prefix rule.
                                            JSONArray imgArray = jsonObject1.optJSONArray("imageList");
                                            if (imgArray != null && imgArray.length() > 0) {
                                                JSONObject imgJson = imgArray.optJSONObject(0);
                                                String url = imgJson.optString("url");
                                                String accessPath = imgJson.optString("accessPath");
                                                if (!"".equals(url) && !url.startsWith("http")) {
                                                    url = AppConfig.IP4 + url;
                                                }
                                                if (!"".equals(accessPath) && !accessPath.startsWith("http")) {
                                                    accessPath = AppConfig.IP4 + accessPath;
                                                }
                                                bean.setStrGyUrl(url);
                                                bean.setStrGyNum(accessPath);
                                            }
                                        } else if ("3".equals(innerType)) {
                                            // Type 3 turns every image into an ImageInfo pair of
                                            // thumbnail and full-size URL for a multi-image grid,
                                            // in server order.
                                            JSONArray imgArray = jsonObject1.optJSONArray("imageList");
                                            if (imgArray != null && imgArray.length() > 0) {
                                                List<ImageInfo> listImg = new ArrayList<>();        //图片实体类集合数据
                                                for (int j = 0; j < imgArray.length(); j++) {
                                                    JSONObject imgJson = imgArray.optJSONObject(j);
                                                    ImageInfo imgInfo = new ImageInfo();
                                                    String url = imgJson.optString("url");
                                                    String accessPath = imgJson.optString("accessPath");
                                                    if (!"".equals(url) && !url.startsWith("http")) {
                                                        url = AppConfig.IP4 + url;
                                                    }
                                                    if (!"".equals(accessPath) && !accessPath.startsWith("http")) {
                                                        accessPath = AppConfig.IP4 + accessPath;
                                                    }
                                                    imgInfo.setThumbnailUrl(url);
                                                    imgInfo.setBigImageUrl(accessPath);
                                                    listImg.add(imgInfo);
                                                }
                                                bean.setImageInfos(listImg);
                                            }
                                        } else if ("4".equals(innerType)) {
                                            // Type 4 also uses only the first image, but stores
                                            // the thumbnail with setJinge and the full-size path
                                            // with setStrGyUrl.
                                            JSONArray imgArray = jsonObject1.optJSONArray("imageList");
                                            if (imgArray != null && imgArray.length() > 0) {
                                                JSONObject imgJson = imgArray.optJSONObject(0);
                                                String url = imgJson.optString("url");
                                                String accessPath = imgJson.optString("accessPath");
                                                if (!"".equals(url) && !url.startsWith("http")) {
                                                    url = AppConfig.IP4 + url;
                                                }
                                                if (!"".equals(accessPath) && !accessPath.startsWith("http")) {
                                                    accessPath = AppConfig.IP4 + accessPath;
                                                }
                                                bean.setJinge(url);
                                                bean.setStrGyUrl(accessPath);
                                            }
                                        } else if ("5".equals(innerType)) {
                                            // Type 5 reads the first entry of "contents" rather
                                            // than images: its name, text and text colour.
                                            JSONArray imgArray = jsonObject1.optJSONArray("contents");
                                            if (imgArray != null && imgArray.length() > 0) {
                                                JSONObject objTypeJson = imgArray.optJSONObject(0);
                                                bean.setLabel_1(objTypeJson.optString("name"));
                                                bean.setJieduan(objTypeJson.optString("content"));
                                                bean.setZhuanFaNum(objTypeJson.optString("contentColor"));
                                            }
                                        }
                                        lists.add(bean);
                                    }
                                    // The full notifyDataSetChanged right after redraws every row,
                                    // including those appended from this page.
                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();

                                    // Both row listeners are set again after every non-empty page;
                                    // each reads lists at click time, so positions stay valid as
                                    // pages are added.
                                    adapter.setOnLianXiClickLintener(new FaBuDongTaiAdapter.OnLianXiClick() {
                                        @Override
                                        public void onMyLianxiClick(int posi) {
                                            // A row whose pubFlag was "true" asks the server to
                                            // refresh it; any other row opens its detail URL, if
                                            // it has one, in SyMenuActivity.
                                            if ("true".equals(lists.get(posi).getStrUpData())) {
                                                refreshData(lists.get(posi).getRefreshUrl());
                                            } else {
                                                if (!"".equals(lists.get(posi).getDetailUrl())) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(ZiJinKuActivity.this, SyMenuActivity.class);
                                                    intent.putExtra("url", lists.get(posi).getDetailUrl());
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    });

                                    // A plain row tap always opens the detail page and does
                                    // nothing when the row has no detail URL.
                                    adapter.setOnitemClickLintener(new FaBuDongTaiAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int posi) {
                                            if (!"".equals(lists.get(posi).getDetailUrl())) {
                                                Intent intent = new Intent();
                                                intent.setClass(ZiJinKuActivity.this, SyMenuActivity.class);
                                                intent.putExtra("url", lists.get(posi).getDetailUrl());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                } else {
                                    // An empty first page clears the stale rows and shows the
                                    // no-data view; this is the only path that clears the list
                                    // without new rows.
                                    if (currentPage == 0) {
                                        lists.clear();
                                        adapter.notifyDataSetChanged();
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty later page steps the pager back: if page 3
                                        // comes back empty, currentPage returns to 2, so the next
                                        // load-more asks for page 3 again.
                                        currentPage--;
                                        ToastUtils.showLongToast(ZiJinKuActivity.this, "暂无更多数据哟!");
                                    }

                                }
                            } else {
                                // Rolls back only a load-more page that is still current: page 2
                                // failing while currentPage is 2 gives 1, but if a refresh has
                                // meanwhile set it to 0, nothing changes.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(ZiJinKuActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // Same rollback as a non-200 status, applied when the response cannot
                            // be parsed as JSON.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Dialog closed first, then the same guarded page rollback as for a failed
                        // parse.
                        DialogUtils.closeDialog(dialog);
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(ZiJinKuActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    //检查权限后进入聊天界面
    private void initQuanXian(String name, String content, String code) {
        // On Android 11 (API 30) and later the chat screen opens only if READ_PHONE_STATE is
        // granted; otherwise a toast asks the user to enable it in settings. Older versions skip
        // the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(ZiJinKuActivity.this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                ToastUtils.showLongToast(this,
                        "缺少“读取通话状态和移动网络信息”权限，请前往设置进行开启！");
            } else {
                // An empty user id opens nothing; the chat is one-to-one (chatType 1) and also
                // gets the display name and avatar passed in.
                if (!"".equals(name)) {
                    Intent intent = new Intent(ZiJinKuActivity.this, ChatActivity.class);
                    intent.putExtra("userId", name);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userName", content);
                    intent.putExtra("userImage", code);
                    startActivity(intent);
                }
            }
        } else {
            if (!"".equals(name)) {
                Intent intent = new Intent(ZiJinKuActivity.this, ChatActivity.class);
                intent.putExtra("userId", name);
                intent.putExtra("chatType", 1);
                intent.putExtra("userName", content);
                intent.putExtra("userImage", code);
                startActivity(intent);
            }
        }
    }

    //显示开通vip弹窗
    private void showKaiTongVipPop(EasyPopup kaiTongVipPop, final String flag) {
        // Flag "0" and flag "2" each pick a promotion image; any other flag keeps the image set in
        // the layout.
        ImageView vipIcon = kaiTongVipPop.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(flag)) {
            vipIcon.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(flag)) {
            vipIcon.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        // Handlers are set again each time this runs, replacing the earlier ones, since the popup
        // instance is reused.
        View ljVip = kaiTongVipPop.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = kaiTongVipPop.findViewById(R.id.img_pop_ktlq_vip_close);
        ljVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kaiTongVipPop.dismiss();

                String vipUrl = ShouyeFragment.kaiTongVipUrl;
                Intent intent = new Intent(ZiJinKuActivity.this, PayWebActivity.class);
                // The payment page always opens the fixed VIP info URL and is started for a result
                // with request code 100, and the popup is dismissed first.
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                intent.putExtra("flag", "HuiYuan");
                startActivityForResult(intent, 100);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kaiTongVipPop.dismiss();
            }
        });
    }

    //显示完善资料弹窗
    private void showWszlPopView(EasyPopup wszlPop) {
        // Both buttons dismiss the popup; only the text button goes on to the profile-completion
        // screen, with an empty userType.
        TextView txtWszl = wszlPop.findViewById(R.id.txt_pop_msws);
        ImageView imgClose = wszlPop.findViewById(R.id.img_pop_close_wszl);
        txtWszl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wszlPop.dismiss();
                Intent intent = new Intent(ZiJinKuActivity.this, PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wszlPop.dismiss();
            }
        });
    }

    //解析列表项的json数据
    private void jieXiJsonData(XiangMuBean bean, JSONObject jsonObject) {
        // Fills a XiangMuBean from a different item shape than initData's: publisher details,
        // badges, image lists, up to three labels and up to two related-business blocks.
        bean.setProId(jsonObject.optString("userId"));
        String logoUrl = jsonObject.optString("logo");
        // Unlike initData, this always puts the base in front of a non-empty path without checking
        // for "http"; an empty logo leaves the bean's logo URL unset.
        if (!"".equals(logoUrl)) {
            bean.setLogoUrl(AppConfig.IP4 + logoUrl);
        }

        bean.setCompanyName(jsonObject.optString("userName"));
        bean.setLabelName1(jsonObject.optString("position"));
        // Each badge icon becomes the base-prefixed URL, or an empty string when the field is
        // missing or empty.
        if (!"".equals(jsonObject.optString("vipIcon"))) {
            bean.setStrVipIcon(AppConfig.IP4 + jsonObject.optString("vipIcon"));
        } else {
            bean.setStrVipIcon("");
        }
        if (!"".equals(jsonObject.optString("startIcon"))) {
            bean.setStrStarIcon(AppConfig.IP4 + jsonObject.optString("startIcon"));
        } else {
            bean.setStrStarIcon("");
        }
        if (!"".equals(jsonObject.optString("confirmIcon"))) {
            bean.setStrConfirmIcon(AppConfig.IP4 + jsonObject.optString("confirmIcon"));
        } else {
            bean.setStrConfirmIcon("");
        }

        JSONArray imageList = jsonObject.optJSONArray("imageList");       //图片处理
        List<String> listSlt = new ArrayList<>();
        List<String> listOld = new ArrayList<>();
        // Thumbnail and full-size lists are filtered on their own, so an image with only one of
        // the two paths makes the lists differ in length and no longer line up by index.
        if (imageList != null && imageList.length() > 0) {
            for (int j = 0; j < imageList.length(); j++) {
                JSONObject jsonImgUrl = imageList.optJSONObject(j);
                if (!"".equals(jsonImgUrl.optString("url"))) {
                    listSlt.add(AppConfig.IP4 + jsonImgUrl.optString("url"));
                }
                if (!"".equals(jsonImgUrl.optString("accessPath"))) {
                    listOld.add(AppConfig.IP4 + jsonImgUrl.optString("accessPath"));
                }
            }
        }
        bean.setImgLists(listSlt);
        bean.setOldImgLists(listOld);

        JSONArray label = jsonObject.optJSONArray("lightspotName");  //标签
        if (label != null && label.length() > 0) {
            // Labels fill in order and unused slots are set to empty, so the bean holds exactly
            // three label strings; entries past the third are ignored.
            if (label.length() == 1) {
                bean.setLabel_1(label.opt(0).toString());
                bean.setLabel_2("");
                bean.setLabel_3("");
            } else if (label.length() == 2) {
                bean.setLabel_1(label.opt(0).toString());
                bean.setLabel_2(label.opt(1).toString());
                bean.setLabel_3("");
            } else if (label.length() >= 3) {
                bean.setLabel_1(label.opt(0).toString());
                bean.setLabel_2(label.opt(1).toString());
                bean.setLabel_3(label.opt(2).toString());
            }
        } else {
            bean.setLabel_1("");
            bean.setLabel_2("");
            bean.setLabel_3("");
        }
        JSONArray bottomArray = jsonObject.optJSONArray("relationBusiness");  //其它信息调用
        if (bottomArray != null && bottomArray.length() > 0) {
            // With one block, the second block's fields are blanked; the first block's detail URL
            // is set only when the item gives one.
            if (bottomArray.length() == 1) {
                JSONObject jsonObject2 = bottomArray.optJSONObject(0);
                bean.setStrXqTitle(jsonObject2.optString("name"));
                bean.setStrXqNum(jsonObject2.optString("count"));
                bean.setStrXqContent(jsonObject2.optString("content"));
                if (!"".equals(jsonObject2.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + jsonObject2.optString("detailUrl"));
                }
                bean.setStrGyTitle("");
                bean.setStrGyNum("");
                bean.setStrGyContent("");
                bean.setStrGyUrl("");
            } else if (bottomArray.length() >= 2) {
                JSONObject jsonObject2 = bottomArray.optJSONObject(0);
                bean.setStrXqTitle(jsonObject2.optString("name"));
                bean.setStrXqNum(jsonObject2.optString("count"));
                bean.setStrXqContent(jsonObject2.optString("content"));
                if (!"".equals(jsonObject2.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + jsonObject2.optString("detailUrl"));
                }

                JSONObject jsonObject3 = bottomArray.optJSONObject(1);
                bean.setStrGyTitle(jsonObject3.optString("name"));
                bean.setStrGyNum(jsonObject3.optString("count"));
                bean.setStrGyContent(jsonObject3.optString("content"));
                if (!"".equals(jsonObject3.optString("detailUrl"))) {
                    bean.setStrGyUrl(AppConfig.IP4 + jsonObject3.optString("detailUrl"));
                }
            }
        } else {
            // With no blocks only the two titles are cleared; the counts, contents and URLs stay
            // as they were on the bean.
            bean.setStrXqTitle("");
            bean.setStrGyTitle("");
        }
        // A missing "time" field is stored as an empty string.
        bean.setTime(jsonObject.optString("time"));
    }

    //刷新数据
    private void refreshData(String refreshUrl) {
        // Refreshes one row on the server; refreshUrl is relative and put after AppConfig.IP4, and
        // the body is a fixed one-entry JSON object.
        final String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("", "");
        String strP = new Gson().toJson(params);
        OkHttpUtil.getDefault()
                .doPostAsync(HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + refreshUrl)
                        .addParamJson(strP)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("个人数据刷新--提交：" + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String msg = jsonObject.optString("message");
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                int jsonCode = jsonObject.optInt("code");
                                // A 200 response can still be refused by this code, so it is
                                // checked before treating the refresh as done.
                                if (jsonCode == 1802) {             //不能刷新时
                                    // The popup is shown before its message and button are set up;
                                    // initPopNoRefresh fills both in on the instance already on
                                    // screen.
                                    popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                    initPopNoRefresh(popNoRefresh, msg);
                                } else {
                                    ToastUtils.showLongToast(ZiJinKuActivity.this, msg);
                                    // A successful refresh reloads from page 0; the old rows stay
                                    // until that page returns, as with a filter change.
                                    currentPage = 0;
                                    initData();
                                }
                            } else {
                                // No loading dialog is used here, so a failure only shows the
                                // message or, in the failure callback, writes a log line.
                                ToastUtils.showLongToast(ZiJinKuActivity.this, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                });
    }

    //不能刷新时弹窗
    private void initPopNoRefresh(EasyPopup popNoRefresh, String msg) {
        // Called on each refusal, so the message is replaced and the button handler set again on
        // the one reused popup.
        TextView txtInfo = popNoRefresh.findViewById(R.id.pop_txt_refresh_info);
        TextView txtZdl = popNoRefresh.findViewById(R.id.pop_txt_refresh_zdl);
        txtInfo.setText(msg);
        txtZdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popNoRefresh.dismiss();
            }
        });
    }

    //数据置顶
    private void zhiDingData(String zhiDingUrl) {
        // Pins a row; unlike refreshData, zhiDingUrl is used as a full URL with no base added.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        final String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("", "");
        String strP = new Gson().toJson(params);
        OkHttpUtil.getDefault()
                .doPostAsync(HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(strP)
                        .setUrl(zhiDingUrl)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("数据置顶-请求成功："
                                + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            String message = jsonObject.optString("message");
                            // The server message is shown whatever the status, and the list
                            // reloads only on 200.
                            ToastUtils.showLongToast(ZiJinKuActivity.this, message);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                // Like refreshData, this reload starts again from page 0.
                                currentPage = 0;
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
                        ToastUtils.showLongToast(ZiJinKuActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen; each filter header opens its panel below the filter bar,
        // highlights its own header, then rebuilds the panel's content.
        switch (view.getId()) {
            case R.id.fram_zjk_back:
                finish();
                break;
            case R.id.lay_zjk_diqu:     //投资地区pop
                // The panel is shown before initDiQuPop fills it, so its grid is built each time
                // from the current listProvince.
                diQuPop.showAtAnchorView(layTiaoJian, YGravity.BELOW, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_zjk_lingyu:       //类型pop
                lingYuPop.showAtAnchorView(layTiaoJian, YGravity.BELOW, 0, 0, 0);
                txtLingYu.setTextColor(Color.parseColor("#2CE8E6"));
                imgLingYu.setImageResource(R.mipmap.green_shangla);
                initLingYuPop(lingYuPop);
                break;
            case R.id.lay_zjk_shaixuan:
                shaiXuanPop.showAtAnchorView(layTiaoJian, YGravity.BELOW, 0, 0, 0);
                txtShaiXuan.setTextColor(Color.parseColor("#2CE8E6"));
                imgShaiXuan.setImageResource(R.mipmap.green_shangla);
                initShaiXuanPop(shaiXuanPop);
                break;
        }
    }

    /**
     * Pending selections built inside the panels. They are copied into the posted filter fields
     * only on Confirm, and they keep their values between panel openings.
     */
    String diquId = "", diquName = "", sxId = "", cdId = "";

    //注册投资地区pop
    private void initDiQuPop(EasyPopup diquPop) {
        //设置标题
        TextView txtTitle = diquPop.findViewById(R.id.txt_xmk_gird_title);
        // diQuPop and lingYuPop use the same layout, so this title is set here while initLingYuPop
        // hides it in its own copy.
        txtTitle.setText("投资地区");
        GridView gridviewType = diquPop.findViewById(R.id.gridview_xmk_rzlx);
        gridviewType.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A new adapter is made every time the panel opens, so the check states shown are whatever
        // this adapter starts with, not the ones from the last visit.
        final GdLabelMoreAdapter gdLabelMoreAdapter = new GdLabelMoreAdapter(this, listProvince);
        gridviewType.setAdapter(gdLabelMoreAdapter);
        gridviewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pending ids and names are rebuilt from every checked cell after each tap
                // rather than updated one by one.
                diquId = "";
                diquName = "";
                gdLabelMoreAdapter.choiceState(i);
                gdLabelMoreAdapter.notifyDataSetChanged();
                // Extra handling applies only when the first option is named "全部".
                if ("全部".equals(listProvince.get(0).getName())) {
                    // While the first option is checked, every other cell's isCheck flag is
                    // cleared.
                    if (gdLabelMoreAdapter.isCheck[0]) {
                        for (int j = 1; j < listProvince.size(); j++) {
                            gdLabelMoreAdapter.isCheck[j] = false;
                        }
                        gdLabelMoreAdapter.notifyDataSetChanged();
                    }
                    // When the tapped cell is another option while the first is still checked,
                    // choiceState runs again on both 0 and i before the pending strings are
                    // rebuilt.
                    if (gdLabelMoreAdapter.isCheck[0] && i != 0) {
                        gdLabelMoreAdapter.choiceState(0);
                        gdLabelMoreAdapter.choiceState(i);
                        gdLabelMoreAdapter.notifyDataSetChanged();
                    }
                }
                // Ids and names are joined with a trailing comma: cells 0 and 2 with ids "11" and
                // "13" give "11,13,".
                for (int j = 0; j < listProvince.size(); j++) {
                    if (gdLabelMoreAdapter.isCheck[j]) {
                        diquId += listProvince.get(j).getsId() + ",";
                        diquName += listProvince.get(j).getName() + ",";
                    }
                }
            }
        });
        //清空
        FrameLayout framStatusClear = diquPop.findViewById(R.id.fram_xmk_type_clear);
        framStatusClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear drops only the posted region filter; the header text and the pending
                // diquId and diquName keep their values until a cell is tapped.
                strCityId = "";
                currentPage = 0;
                initData();
                diquPop.dismiss();
            }
        });
        //确定
        FrameLayout framStatusConfirm = diquPop.findViewById(R.id.fram_xmk_type_confim);
        framStatusConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the pending ids; if no cell was tapped in this opening, the ids left
                // over from an earlier opening are applied.
                strCityId = diquId;
                currentPage = 0;
                //string字符长度大于4
                if (diquName.length() > 4) {
                    // The header is cut to three characters plus "...": names "AB" and "CD" give
                    // "AB,CD,", six characters, shown as "AB,...", while "A,B," (four characters)
                    // is shown unchanged.
                    diquName = diquName.substring(0, 3) + "...";
                }
                txtDiQu.setText(diquName);
                initData();
                diquPop.dismiss();
            }
        });
    }

    //注册领域类型pop
    private void initLingYuPop(final EasyPopup lingyuPop) {
        // The same grid layout as the region panel, used for a single choice: the title and the
        // Confirm/Clear bar are both hidden, and a tap applies at once.
        TextView txtTitle = lingyuPop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);
        GridView gridviewType = lingyuPop.findViewById(R.id.gridview_xmk_rzlx);
        gridviewType.setSelector(new ColorDrawable(Color.TRANSPARENT));

        final GridviewLabelAdapter gridviewLabelAdapter = new GridviewLabelAdapter(this, listLingYu);
        gridviewType.setAdapter(gridviewLabelAdapter);
        // Puts back the last pick's highlight on the newly made adapter; nothing is highlighted
        // before the first pick.
        if (lyPosition >= 0) {
            gridviewLabelAdapter.setSeclection(lyPosition);
            gridviewLabelAdapter.notifyDataSetChanged();
        }
        gridviewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single choice: lingYuId is replaced by the tapped option's id and lyPosition is
                // kept for the next opening.
                lingYuId = "";
                lyPosition = i;
                gridviewLabelAdapter.setSeclection(i);
                gridviewLabelAdapter.notifyDataSetChanged();
                lingYuId = listLingYu.get(i).getsId();
                // Dismissed before the reload, which also runs the dismiss listener that resets
                // the domain header colour and arrow.
                lingyuPop.dismiss();

                txtLingYu.setText(listLingYu.get(i).getName());
                // Page reset to 0 before initData, so the new filter applies from the first page.
                currentPage = 0;
                initData();
            }
        });
        // With this bar hidden, a cell tap is the only way this panel sends a request.
        LinearLayout layBottom = lingyuPop.findViewById(R.id.pop_layout2);
        layBottom.setVisibility(View.GONE);
    }

    //注册类型，阶段pop
    private void initShaiXuanPop(EasyPopup popview) {
        // Two grids built from screening groups 1 and 3, each with its header from the condition
        // response.
        TextView txtName1 = popview.findViewById(R.id.txt_zjk_pop_name1);
        NoScrollGridView gridviewType = popview.findViewById(R.id.gdview_zjk_lx);
        TextView txtName2 = popview.findViewById(R.id.txt_zjk_pop_name2);
        NoScrollGridView gridviewTd = popview.findViewById(R.id.gdview_zjk_jd);
        txtName1.setText(sxPopTitle1);
        txtName2.setText(sxPopTitle2);
        gridviewType.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // New adapters on every opening, as in the region panel; the pending sxId and cdId still
        // hold earlier values until a cell is tapped.
        final GdLabelMoreAdapter adapter1 = new GdLabelMoreAdapter(this, listShaiXuan1);
        gridviewType.setAdapter(adapter1);
        gridviewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // No "全部" handling here; every checked cell's id is added in grid order.
                sxId = "";
                adapter1.choiceState(i);
                adapter1.notifyDataSetChanged();
                if (listShaiXuan1.size() > 0) {
                    // The comma-wrapped test matches whole ids only: with sxId "12," and id "2",
                    // ",12," does not contain ",2,", so "2," is still added.
                    for (int j = 0; j < listShaiXuan1.size(); j++) {
                        // The pending string is rebuilt from all checked cells. The contains test
                        // skips ids already in the string.
                        if (adapter1.isCheck[j] && !("," + sxId).contains("," + listShaiXuan1.get(j).getsId() + ",")) {
                            sxId += listShaiXuan1.get(j).getsId() + ",";
                        }
                    }
                }
            }
        });

        //筛选2
        gridviewTd.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GdLabelMoreAdapter adapter2 = new GdLabelMoreAdapter(this, listShaiXuan2);
        gridviewTd.setAdapter(adapter2);
        gridviewTd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                cdId = "";
                // Same rebuild for group 2, producing its own trailing-comma list in cdId.
                adapter2.choiceState(i);
                adapter2.notifyDataSetChanged();
                if (listShaiXuan2.size() > 0) {
                    for (int j = 0; j < listShaiXuan2.size(); j++) {
                        if (adapter2.isCheck[j] && !("," + cdId).contains("," + listShaiXuan2.get(j).getsId() + ",")) {
                            cdId += listShaiXuan2.get(j).getsId() + ",";
                        }
                    }
                }
            }
        });

        //清空
        FrameLayout framStatusClear = popview.findViewById(R.id.fram_zjk_clear);
        framStatusClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the pending ids and shaiXuanId1 and shaiXuanId2, which initData sends, are
                // reset here.
                sxId = "";
                cdId = "";
                shaiXuanId1 = "";
                shaiXuanId2 = "";
                currentPage = 0;
                initData();
                popview.dismiss();
            }
        });
        //确定
        FrameLayout framStatusConfirm = popview.findViewById(R.id.fram_zjk_confim);
        framStatusConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both groups are applied together and the list reloads from page 0 with the new
                // ids.
                shaiXuanId1 = sxId;
                shaiXuanId2 = cdId;
                currentPage = 0;
                initData();
                popview.dismiss();
            }
        });
    }

    @Override
    public int intiLayout() {
        // Layout used for this screen; initView looks up its views by these ids.
        return R.layout.activity_zi_jin_ku;
    }

}
