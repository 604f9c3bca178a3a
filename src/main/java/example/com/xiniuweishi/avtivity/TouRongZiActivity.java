/*
 * Shows a paged, filterable list of items loaded from a URL passed in the launching intent, with
 * region, type and two-group filter popups built from conditions the server supplies. initData
 * posts the current page number and the chosen filter values under parameter names the server
 * provides, turns each returned item into a XiangMuBean for FaBuDongTaiAdapter, and on its first
 * call also starts searchConditionData, which fills the condition lists, the tab labels and the
 * parameter names. Pull-to-refresh, a filter change, a successful item refresh and a successful
 * top-pin all reset currentPage to 0 and call initData again. Load-more increments the page, and
 * the response handler steps it back when that page is empty or the request fails. Shared state
 * lives in activity fields that click listeners and HTTP callbacks read and write.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.assionhonty.lib.assninegridview.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.adapter.FaBuDongTaiAdapter;
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.listbean.AreaBean;
import example.com.xiniuweishi.listbean.CityBean;
import example.com.xiniuweishi.listbean.ProvinceBean;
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
 * The activity is the click listener for the back button, the search icon and the three filter
 * tabs, and onClick dispatches these clicks by view id.
 */
public class TouRongZiActivity extends BaseActivity implements View.OnClickListener {

    private FaBuDongTaiAdapter adapter;
    /**
     * Backing list handed to FaBuDongTaiAdapter by reference. It is cleared and appended in place
     * so the adapter sees changes after each notify call, and the item click listeners index into
     * it at click time.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Zero-based page number sent as "currentPage". Load-more increments it, every reload resets
     * it to 0, and the response handling in initData decrements it again when a later page comes
     * back empty or fails.
     */
    private int currentPage = 0;
    /**
     * mUrl is the list endpoint assembled in initView. mId is sent as "type" to the condition
     * endpoint in searchConditionData.
     */
    private String mUrl = "", mId = "";
    private SharedPreferences share;
    /**
     * strCity is the possibly shortened label shown on the region tab. strCityId is the chosen
     * area id, sent under parmsName1.
     */
    private String strCity = "";
    private String strCityId = "";

    /**
     * Committed filter values sent with every list request: TypeId under parmsName3, ShaiXuanId1
     * under parmsName2 and ShaiXuanId2 under parmsName4. An empty value means no choice has been
     * made for that group.
     */
    private String TypeId = "", ShaiXuanId1 = "", ShaiXuanId2 = "";

    /**
     * Selected province, city and type indices, where -1 means nothing has been chosen yet.
     * initDiQuPop and initTypePop check for -1 to decide between a default and a restored
     * selection.
     */
    private int position = -1;
    private int position2 = -1;
    private int rzTypePosi = -1;

    /**
     * Condition data filled by searchConditionData: provinces with nested cities and areas, the
     * type labels, and the two label groups of the filter popup.
     */
    private List<ProvinceBean> listProvince;
    private List<LebalBean> listType;
    private List<LebalBean> listShaiXuan1;
    private List<LebalBean> listShaiXuan2;

    /**
     * JSON keys for the list request, taken from each condition group's "conditionName", so the
     * server decides the keys for region, filter group 1, type and filter group 2. They stay empty
     * until the condition request succeeds.
     */
    private String parmsName1 = "";
    private String parmsName2 = "";
    private String parmsName3 = "";
    private String parmsName4 = "";
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;

    /**
     * Section titles for the two grids of the filter popup, taken from the "showName" of condition
     * groups 1 and 3.
     */
    private String sxPopTitle1 = "", sxPopTitle2 = "";
    /**
     * Set when the condition request returns status 200, so later initData calls skip the
     * condition request. It stays false after a failure or a non-200 status, so the next initData
     * tries again.
     */
    private boolean getTjData = false;
    /**
     * City code read from preferences in initView and appended as "ucity" to the list, condition
     * and membership URLs.
     */
    private String cityCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tou_rong_zi;
    }

    @Override
    public void initView() {
        // The request header "token" and the "cityCode" are both read from this preference file.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        layMain = (LinearLayout) findViewById(R.id.lay_trz_main);
        framBack = (FrameLayout) findViewById(R.id.fram_trz_back);
        txtTitle = (TextView) findViewById(R.id.txt_trz_title);
        imgSearch = (ImageView) findViewById(R.id.img_trz_search);

        layTiaoJian = (LinearLayout) findViewById(R.id.lay_trz_tiaojian);
        layDiQu = (LinearLayout) findViewById(R.id.lay_trz_diqu);
        txtDiQu = (TextView) findViewById(R.id.txt_trz_diqu_title);
        imgDiQu = (ImageView) findViewById(R.id.img_trz_diqu_icon);
        layType = (LinearLayout) findViewById(R.id.lay_trz_type);
        txtType = (TextView) findViewById(R.id.txt_trz_type_title);
        imgType = (ImageView) findViewById(R.id.img_trz_type_icon);
        layShaiXuan = (LinearLayout) findViewById(R.id.lay_trz_shaixuan);
        txtShaiXuan = (TextView) findViewById(R.id.txt_trz_shaixuan_title);
        imgShaiXuan = (ImageView) findViewById(R.id.img_trz_shaixuan_icon);
        layContent = (LinearLayout) findViewById(R.id.lay_trz_content);
        layNoData = (LinearLayout) findViewById(R.id.lay_trz_nodata2);

        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);

        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_trz);
        recyclerView = (RecyclerView) findViewById(R.id.recy_trz);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps the same lists instance for the whole life of the activity, so lists
        // must never be reassigned, only cleared and refilled.
        adapter = new FaBuDongTaiAdapter(this, lists);
        recyclerView.setAdapter(adapter);

        // Popups are created before any click can reach onClick, which shows them and looks up
        // views inside them.
        initPop();

        // A refresh empties the list at once, resets to page 0 and reloads. finishRefresh runs
        // right after the asynchronous request is sent, so the header closes before data arrives
        // and the loading dialog covers the wait.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                smRefresh.finishRefresh();

            }
        });
        // Load-more asks for the next page. If that page is empty or the request fails, initData's
        // callback steps currentPage back, so the next attempt asks for the same page again.
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currentPage++;

                initData();
                smRefresh.finishLoadMore();
            }
        });

        String strTitle = getIntent().getStringExtra("title");
        // The title extra replaces the layout's title only when it is present and non-empty.
        if (!"".equals(strTitle) && strTitle != null) {
            txtTitle.setText(strTitle);
        }

        String strUrl = getIntent().getStringExtra("url");

        cityCode = share.getString("cityCode", "");
        // The city is appended with "&", so the passed URL is expected to carry a query string
        // already. For example, "list?x=1" with cityCode "c1" gives "list?x=1&ucity=c1". A missing
        // or empty extra leaves mUrl as "".
        if (!"".equals(strUrl) && strUrl != null) {
            mUrl = strUrl + "&ucity=" + cityCode;
        }

        mId = getIntent().getStringExtra("id");

    }

    private void initPop() {
        // Each of the three filter popups spans the screen width and dims only layContent, so the
        // filter bar it drops below stays undimmed.
        diQuPop = EasyPopup.create().setContentView(this, R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent).apply();

        typePop = EasyPopup.create().setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent).apply();

        shaiXuanPop = EasyPopup.create().setContentView(this, R.layout.pop_zjk_shaixuan)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent).apply();

        // The dismiss listeners return the tab text to white and the icon to the down arrow. They
        // run on every dismissal, including the immediate one in initDiQuPop when no provinces are
        // loaded.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        typePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtType.setTextColor(Color.parseColor("#FFFFFF"));
                imgType.setImageResource(R.mipmap.dark_xiala);
            }
        });
        shaiXuanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtShaiXuan.setTextColor(Color.parseColor("#FFFFFF"));
                imgShaiXuan.setImageResource(R.mipmap.dark_xiala);
            }
        });

        // The next three popups dim the whole window and ignore taps outside them. The close
        // handlers set up in showKaiTongVipPop, showWszlPopView and initPopNoRefresh dismiss them.
        popKaiTongVip = EasyPopup.create().setContentView(this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000")).apply();
        popWszlView = EasyPopup.create().setContentView(this, R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000")).apply();

        popNoRefresh = EasyPopup.create().setContentView(this, R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000")).apply();

    }

    /**
     * Empties or creates the four condition lists before requesting, so entries from an earlier
     * load never mix with new ones. listProvince is later replaced by a newly parsed list, while
     * the other three are filled in place.
     */
    private void searchConditionData() {
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }

        if (listType == null) {
            listType = new ArrayList<>();
        } else {
            listType.clear();
        }

        if (listShaiXuan1 == null) {
            listShaiXuan1 = new ArrayList<>();
        } else {
            listShaiXuan1.clear();
        }
        if (listShaiXuan2 == null) {
            listShaiXuan2 = new ArrayList<>();
        } else {
            listShaiXuan2.clear();
        }

        /** 加载圈显示 */
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // The condition endpoint receives mId as "type" in the JSON body and the city code as a
        // query parameter.
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("type", mId);
        String strLogin = new Gson().toJson(params);

        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(strLogin)
                .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode)
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                //请求成功
                String retDetail = info.getRetDetail();
                LogUtils.d("项目融资/资产交易--搜索条件数据：" + retDetail);
                try {
                    JSONObject ob = new JSONObject(retDetail);
                    String status = ob.optString("status");
                    // getTjData is set as soon as the status is 200, before the body is checked,
                    // so a 200 reply without usable conditions still stops later retries.
                    if ("200".equals(status)) {
                        getTjData = true;
                        JSONObject objData = ob.optJSONObject("data");
                        if (objData != null) {
                            JSONArray arr = objData.optJSONArray("conditions");
                            // Parsing needs at least four condition groups. With three or fewer,
                            // no list, label or parameter name is filled, and the filter requests
                            // keep sending empty names.
                            if (arr != null && arr.length() > 3) {
                                // Group 0 is the region tree. Its conditionList JSON text is
                                // parsed by Gson straight into ProvinceBean objects, and its
                                // showName becomes the region tab label.
                                JSONObject obj = arr.optJSONObject(0);//地区
                                if (obj != null) {
                                    Gson gson = new Gson();
                                    String strCdList = obj.optString("conditionList");
                                    if (!"".equals(strCdList)) {
                                        listProvince = gson.fromJson(strCdList, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    String strName = obj.optString("showName");
                                    txtDiQu.setText(strName);
                                    parmsName1 = obj.optString("conditionName");
                                }
                                // Group 1 feeds the first grid of the filter popup. Each entry
                                // becomes a LebalBean holding its id and name, and the group's
                                // showName becomes that grid's title.
                                JSONObject obj1 = arr.optJSONObject(1);//筛选
                                if (obj1 != null) {
                                    JSONArray conditionList = obj1.optJSONArray("conditionList");
                                    if (conditionList != null && conditionList.length() > 0) {
                                        for (int i = 0; i < conditionList.length(); i++) {
                                            JSONObject obShuiXuan = conditionList.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(obShuiXuan.optString("id"));
                                            lebalBean.setName(obShuiXuan.optString("name"));
                                            listShaiXuan1.add(lebalBean);
                                        }
                                    }
                                    sxPopTitle1 = obj1.optString("showName");
                                    parmsName2 = obj1.optString("conditionName");
                                }
                                // Group 2 feeds the type popup, and its showName is shown on the
                                // type tab.
                                JSONObject obj2 = arr.optJSONObject(2);//类型
                                if (obj2 != null) {
                                    JSONArray conditionList2 = obj2.optJSONArray("conditionList");
                                    if (conditionList2 != null && conditionList2.length() > 0) {
                                        for (int i = 0; i < conditionList2.length(); i++) {
                                            JSONObject obType = conditionList2.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(obType.optString("id"));
                                            lebalBean.setName(obType.optString("name"));
                                            listType.add(lebalBean);
                                        }
                                    }
                                    String strName = obj2.optString("showName");
                                    txtType.setText(strName);

                                    parmsName3 = obj2.optString("conditionName");
                                }
                                // Group 3 feeds the second grid of the filter popup, with its own
                                // title and parameter name.
                                JSONObject obj3 = arr.optJSONObject(3);
                                if (obj3 != null) {
                                    JSONArray conditionList3 = obj3.optJSONArray("conditionList");
                                    if (conditionList3 != null && conditionList3.length() > 0) {
                                        for (int i = 0; i < conditionList3.length(); i++) {
                                            JSONObject obJd = conditionList3.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(obJd.optString("id"));
                                            lebalBean.setName(obJd.optString("name"));
                                            listShaiXuan2.add(lebalBean);
                                        }
                                    }
                                    sxPopTitle2 = obj3.optString("showName");
                                    parmsName4 = obj3.optString("conditionName");
                                }

                            }
                        }
                    } else {
                        // A non-200 status shows the server's message and leaves getTjData false.
                        String msg = ob.optString("message");
                        ToastUtils.showLongToast(TouRongZiActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is closed after parsing, whether parsing succeeded or a JSONException
                // was caught.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(TouRongZiActivity.this, "请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    public void initData() {
        // The condition request runs alongside the list request below, which does not wait for it.
        // On the very first load parmsName1 to parmsName4 can still be equal, and then the four
        // filter puts share one map key, each overwriting the one before.
        if (!getTjData) {
            searchConditionData();
        }
        /** 加载圈显示 */
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        // Captures the page this request asked for, so a late callback can tell whether
        // currentPage has moved since. Example: load-more moves the page from 2 to 3 and the
        // request fails; currentPage is still 3, equal to requestedPage, so it goes back to 2. If
        // a refresh has meanwhile reset it to 0, it is left alone.
        final int requestedPage = currentPage;
        params.put(parmsName1, strCityId);
        params.put(parmsName2, ShaiXuanId1);
        params.put(parmsName3, TypeId);
        params.put(parmsName4, ShaiXuanId2);

        // The whole parameter map, page and filters together, is sent as one JSON body.
        String strLogin = new Gson().toJson(params);

        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(strLogin)
                .setUrl(mUrl)
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                //请求成功
                String retDetail = info.getRetDetail();
                LogUtils.d(txtTitle.getText() + "-请求成功：" + retDetail);
                try {
                    JSONObject ob = new JSONObject(retDetail);
                    String status = ob.optString("status");
                    if ("200".equals(status)) {
                        // Items arrive as a top-level "data" array.
                        JSONArray arr = ob.optJSONArray("data");
                        if (arr != null && arr.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            // Filter changes, refreshData and zhiDingData set page 0 without
                            // clearing, so the old rows are replaced only once the new first page
                            // has arrived.
                            if (currentPage == 0) {
                                lists.clear();
                                adapter.notifyDataSetChanged();
                            }
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.optJSONObject(i);
                                XiangMuBean bean = new XiangMuBean();
                                bean.setItemId(obj.optString("id"));
                                // The bean's fields are reused for this row layout, as the inline
                                // notes say. userId goes into zxcs, position into strGyTitle, and
                                // pubFlag into strUpData, which the "lianxi" click handler tests
                                // for "true".
                                bean.setZxcs(obj.optString("userId"));//发布用户id
                                bean.setStrXqContent(obj.optString("title"));//标题

                                bean.setStrGyTitle(obj.optString("position"));

                                bean.setReadNum(obj.optString("viewCount"));//浏览数
                                bean.setStrUpData(obj.optString("pubFlag"));//提前刷新标志

                                bean.setRefreshUrl(obj.optString("refreshUrl"));//提前刷新连接

                                String strDetailUrl = obj.optString("detailUrl");
                                // Relative detail paths get the AppConfig.IP4 prefix, while values
                                // starting with "http" are kept as they are. For example, "d/1"
                                // becomes AppConfig.IP4 + "d/1". A missing field stays "", and an
                                // empty value disables both click handlers for that row.
                                if (!"".equals(strDetailUrl)) {
                                    if (!strDetailUrl.startsWith("http")) {
                                        strDetailUrl = AppConfig.IP4 + strDetailUrl;
                                    }
                                }
                                bean.setDetailUrl(strDetailUrl);

                                // titleTag is optional. Without it, the tag name and its two
                                // colours are never set on the bean.
                                JSONObject obTit = obj.optJSONObject("titleTag");
                                if (obTit != null) {
                                    bean.setHangye(obTit.optString("name"));
                                    bean.setZxcs_info(obTit.optString("fontColor"));//name左边标签的字体颜色
                                    bean.setJinge_info(obTit.optString("color"));//name所在框的颜色
                                }

                                // innerType chooses which media fields are filled. "1" gets none.
                                // "2" and "6" to "9" take the first image. "3" takes every image
                                // as an ImageInfo. "4" takes the first image into different
                                // fields. "5" reads the first entry of "contents". Any other value
                                // is stored but gets no media.
                                String strType = obj.optString("innerType");
                                bean.setDataType(strType);
                                if (!"1".equals(strType)) {
                                    // The first image's "url" goes to strGyUrl and its
                                    // "accessPath" to strGyNum, each prefixed like the detail URL
                                    // unless it starts with "http".
                                    if ("2".equals(strType) || "6".equals(strType) || "7".equals(strType) || "8".equals(strType) || "9".equals(strType)) {
                                        JSONArray contents = obj.optJSONArray("imageList");
                                        if (contents != null && contents.length() > 0) {
                                            JSONObject job = contents.optJSONObject(0);
                                            String url = job.optString("url");
                                            String accUrl = job.optString("accessPath");
                                            if (!"".equals(url)) {
                                                if (!url.startsWith("http")) {
                                                    url = AppConfig.IP4 + url;
                                                }
                                            }
                                            if (!"".equals(accUrl)) {
                                                if (!accUrl.startsWith("http")) {
                                                    accUrl = AppConfig.IP4 + accUrl;
                                                }
                                            }
                                            bean.setStrGyUrl(url);
                                            bean.setStrGyNum(accUrl);

                                        }
                                    } else if ("3".equals(strType)) {
                                        // Every image becomes an ImageInfo, with "url" as the
                                        // thumbnail and "accessPath" as the large image. An absent
                                        // or empty array leaves imageInfos unset.
                                        JSONArray arData = obj.optJSONArray("imageList");
                                        if (arData != null && arData.length() > 0) {
                                            List<ImageInfo> infoLists = new ArrayList<>();
                                            for (int j = 0; j < arData.length(); j++) {
                                                JSONObject obArData = arData.optJSONObject(j);
                                                ImageInfo imageInfo = new ImageInfo();
                                                String url = obArData.optString("url");
                                                String accUrl = obArData.optString("accessPath");
                                                if (!"".equals(url)) {
                                                    if (!url.startsWith("http")) {
                                                        url = AppConfig.IP4 + url;
                                                    }
                                                }
                                                if (!"".equals(accUrl)) {
                                                    if (!accUrl.startsWith("http")) {
                                                        accUrl = AppConfig.IP4 + accUrl;
                                                    }
                                                }
                                                imageInfo.setThumbnailUrl(url);
                                                imageInfo.setBigImageUrl(accUrl);
                                                infoLists.add(imageInfo);
                                            }
                                            bean.setImageInfos(infoLists);
                                        }
                                    } else if ("4".equals(strType)) {
                                        // Unlike types 2 and 6 to 9, "url" goes to jinge and
                                        // "accessPath" goes to strGyUrl.
                                        JSONArray listsInfo = obj.optJSONArray("imageList");
                                        if (listsInfo != null && listsInfo.length() > 0) {
                                            JSONObject infObj = listsInfo.optJSONObject(0);
                                            String url = infObj.optString("url");
                                            String accUrl = infObj.optString("accessPath");
                                            if (!"".equals(url)) {
                                                if (!url.startsWith("http")) {
                                                    url = AppConfig.IP4 + url;
                                                }
                                            }
                                            if (!"".equals(accUrl)) {
                                                if (!accUrl.startsWith("http")) {
                                                    accUrl = AppConfig.IP4 + accUrl;
                                                }
                                            }
                                            bean.setJinge(url);
                                            bean.setStrGyUrl(accUrl);
                                        }
                                    } else if ("5".equals(strType)) {
                                        // Text-only rows: the first "contents" entry supplies the
                                        // label, the body and the colour of the body text.
                                        JSONArray contents = obj.optJSONArray("contents");
                                        if (contents != null && contents.length() > 0) {
                                            JSONObject job = contents.optJSONObject(0);
                                            bean.setLabel_1(job.optString("name"));
                                            bean.setJieduan(job.optString("content"));
                                            bean.setZhuanFaNum(job.optString("contentColor"));//文字颜色
                                        }
                                    }
                                }
                                lists.add(bean);
                            }
                            // notifyDataSetChanged redraws every row, covering all the rows
                            // appended by the loop.
                            adapter.notifyItemInserted(lists.size());
                            adapter.notifyDataSetChanged();
                            // Both listeners are set again after every non-empty page. They read
                            // lists at click time, so the positions match the rows currently
                            // shown.
                            adapter.setOnLianXiClickLintener(new FaBuDongTaiAdapter.OnLianXiClick() {
                                @Override
                                public void onMyLianxiClick(int pos) {
                                    // A row flagged "true" sends its refresh request instead of
                                    // opening details. Other rows open SyMenuActivity only when
                                    // they have a detail URL.
                                    if ("true".equals(lists.get(pos).getStrUpData())) {//提前刷新
                                        refreshData(lists.get(pos).getRefreshUrl());
                                    } else {
                                        if (!"".equals(lists.get(pos).getDetailUrl())) {
                                            Intent intent = new Intent();
                                            intent.setClass(TouRongZiActivity.this, SyMenuActivity.class);
                                            intent.putExtra("url", lists.get(pos).getDetailUrl());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            adapter.setOnitemClickLintener(new FaBuDongTaiAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int pos) {
                                    // A plain item click always opens the detail page when a URL
                                    // is present, whatever the refresh flag.
                                    if (!"".equals(lists.get(pos).getDetailUrl())) {
                                        Intent intent = new Intent();
                                        intent.setClass(TouRongZiActivity.this, SyMenuActivity.class);
                                        intent.putExtra("url", lists.get(pos).getDetailUrl());
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            // An empty first page clears the list and shows the no-data view. An
                            // empty later page undoes the load-more increment and only shows a
                            // toast, leaving the rows already loaded in place.
                            if (currentPage == 0) {
                                lists.clear();
                                adapter.notifyDataSetChanged();
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(TouRongZiActivity.this, "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // The step-back is guarded, so a failed first page, or a request overtaken
                        // by a reset to page 0, never pushes the page number below where it now
                        // stands.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String msg = ob.optString("message");
                        ToastUtils.showLongToast(TouRongZiActivity.this, msg);
                    }
                } catch (JSONException e) {
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // The dialog closes after a successful parse, after a non-200 status, and after a
                // caught JSONException.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The failure path applies the same guarded step-back as a bad status, and tells
                // the user the server could not be reached.
                DialogUtils.closeDialog(dialog);
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                ToastUtils.showLongToast(TouRongZiActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Fills a bean from a person-style item: avatar logo, name, position, three badge icons, image
     * lists, up to three highlight labels and up to two related-business summaries. Unlike
     * initData, every non-empty path gets AppConfig.IP4 in front without an "http" check.
     */
    private void jieXiJsonData(XiangMuBean bean, JSONObject obj) {
        bean.setProId(obj.optString("userId"));
        String logoUrl = obj.optString("logo");
        if (!"".equals(logoUrl)) {
            bean.setLogoUrl(AppConfig.IP4 + logoUrl);
        }
        bean.setCompanyName(obj.optString("userName"));
        bean.setLabelName1(obj.optString("position"));

        String vipUrl = obj.optString("vipIcon");
        // Each badge icon is either the prefixed path or "" when the field is absent, so the
        // adapter can test for an empty string.
        if (!"".equals(vipUrl)) {
            bean.setStrVipIcon(AppConfig.IP4 + vipUrl);
        } else {
            bean.setStrVipIcon("");
        }
        String starUrl = obj.optString("startIcon");
        if (!"".equals(starUrl)) {
            bean.setStrStarIcon(AppConfig.IP4 + starUrl);
        } else {
            bean.setStrStarIcon("");
        }
        String confirmUrl = obj.optString("confirmIcon");
        if (!"".equals(confirmUrl)) {
            bean.setStrConfirmIcon(AppConfig.IP4 + confirmUrl);
        } else {
            bean.setStrConfirmIcon("");
        }

        // Thumbnail and original lists are built separately and each skips empty entries. They
        // stay index-aligned only when every image has both "url" and "accessPath".
        JSONArray arr = obj.optJSONArray("imageList");
        List<String> lists;
        List<String> oldLists;
        lists = new ArrayList<>();
        oldLists = new ArrayList<>();
        if (arr != null) {
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject ob = arr.optJSONObject(i);
                    if (!"".equals(ob.optString("url"))) {
                        String url = AppConfig.IP4 + ob.optString("url");
                        lists.add(url);
                    }
                    if (!"".equals(ob.optString("accessPath"))) {
                        String oldUrl = AppConfig.IP4 + ob.optString("accessPath");
                        oldLists.add(oldUrl);
                    }
                }
            }
        }
        bean.setImgLists(lists);
        bean.setOldImgLists(oldLists);

        // Only the first three highlights are kept, and unused slots are set to "". For example,
        // ["a","b"] gives labels "a", "b" and "".
        JSONArray arrLights = obj.optJSONArray("lightspotName");
        if (arrLights != null && arrLights.length() > 0) {
            if (arrLights.length() == 1) {
                bean.setLabel_1(arrLights.opt(0).toString());
                bean.setLabel_2("");
                bean.setLabel_3("");
            } else if (arrLights.length() == 2) {
                bean.setLabel_1(arrLights.opt(0).toString());
                bean.setLabel_2(arrLights.opt(1).toString());
                bean.setLabel_3("");
            } else if (arrLights.length() >= 3) {
                bean.setLabel_1(arrLights.opt(0).toString());
                bean.setLabel_2(arrLights.opt(1).toString());
                bean.setLabel_3(arrLights.opt(2).toString());
            }
        } else {
            bean.setLabel_1("");
            bean.setLabel_2("");
            bean.setLabel_3("");
        }

        // The first related business fills the Xq fields. The second, when present, fills the Gy
        // fields, which are blanked when only one exists. The detail URLs are set only when
        // non-empty.
        JSONArray arrBus = obj.optJSONArray("relationBusiness");
        if (arrBus != null && arrBus.length() > 0) {
            if (arrBus.length() == 1) {
                JSONObject objBus1 = arrBus.optJSONObject(0);
                bean.setStrXqTitle(objBus1.optString("name"));
                bean.setStrXqNum(objBus1.optString("count"));
                bean.setStrXqContent(objBus1.optString("content"));
                if (!"".equals(objBus1.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + objBus1.optString("detailUrl"));
                }

                bean.setStrGyTitle("");
                bean.setStrGyNum("");
                bean.setStrGyContent("");
                bean.setStrGyUrl("");
            } else if (arrBus.length() >= 2) {
                JSONObject objBus1 = arrBus.optJSONObject(0);
                bean.setStrXqTitle(objBus1.optString("name"));
                bean.setStrXqNum(objBus1.optString("count"));
                bean.setStrXqContent(objBus1.optString("content"));
                if (!"".equals(objBus1.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + objBus1.optString("detailUrl"));
                }

                JSONObject objBus2 = arrBus.optJSONObject(1);
                bean.setStrGyTitle(objBus2.optString("name"));
                bean.setStrGyNum(objBus2.optString("count"));
                bean.setStrGyContent(objBus2.optString("content"));
                if (!"".equals(objBus2.optString("detailUrl"))) {
                    bean.setStrGyUrl(AppConfig.IP4 + objBus2.optString("detailUrl"));
                }
            }
        } else {
            bean.setStrXqTitle("");
            bean.setStrGyTitle("");
        }
        bean.setTime(obj.optString("time"));
    }

    /**
     * Prepares the membership popup. strId "0" and "2" each choose a different banner image, and
     * any other id leaves the image the popup already shows.
     */
    private void showKaiTongVipPop(EasyPopup popup, String strId) {
        ImageView imgVipKt = (ImageView) popup.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(strId)) {
            imgVipKt.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(strId)) {
            imgVipKt.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View viewLjlq = popup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = (ImageView) popup.findViewById(R.id.img_pop_ktlq_vip_close);

        viewLjlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before PayWebActivity starts. The page URL is
                // AppConfig.IP4 plus the link held in ShouyeFragment's static kaiTongVipUrl plus
                // the city, and the activity is started with request code 100.
                popup.dismiss();
                String kaiTongVipUrl = ShouyeFragment.kaiTongVipUrl;
                Intent intent = new Intent(TouRongZiActivity.this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + kaiTongVipUrl + "&ucity=" + cityCode);
                intent.putExtra("flag", "HuiYuan");
                startActivityForResult(intent, 100);

            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

    }

    /**
     * Prepares the profile-completion popup. Its text button opens PerfectInfoActivity with an
     * empty "userType", and its close icon only dismisses the popup.
     */
    private void showWszlPopView(EasyPopup popup) {
        TextView txtWszl = (TextView) popup.findViewById(R.id.txt_pop_msws);
        ImageView imgClose = (ImageView) popup.findViewById(R.id.img_pop_close_wszl);
        txtWszl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent intent = new Intent(TouRongZiActivity.this, PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /**
     * 刷新提交数据
     *
     * @param strUpUrl
     */
    private void refreshData(String strUpUrl) {
        // Posts to AppConfig.IP4 + strUpUrl with the user token, where strUpUrl is the item's
        // relative "refreshUrl".
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        String strLogin = new Gson().toJson(params);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + strUpUrl)
                .addParamJson(strLogin)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("个人数据刷新--提交：" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String msg = object.optString("message");
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        // Status 200 can still carry code 1802. In that case the message is shown
                        // in popNoRefresh rather than as a toast, and the list is not reloaded.
                        if (object.optInt("code") == 1802) {
                            // The popup is shown first and then filled. The same popup instance is
                            // reused, so its text and close handler are set again on each show.
                            popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            initPopNoRefresh(popNoRefresh, msg);
                        } else {
                            ToastUtils.showLongToast(TouRongZiActivity.this, msg);
                            // A successful refresh reloads from page 0 so the refreshed item
                            // appears in its new place.
                            currentPage = 0;
                            initData();
                        }
                    } else {
                        ToastUtils.showLongToast(TouRongZiActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed refresh is only logged, with no message to the user.
                LogUtils.d("请求失败:" + "" + info.getRetDetail());
            }
        });
    }

    /**
     * Writes the server message into the popup and makes its only button dismiss it.
     */
    private void initPopNoRefresh(EasyPopup popNoRefresh, String msg) {
        TextView txtInfo = (TextView) popNoRefresh.findViewById(R.id.pop_txt_refresh_info);
        TextView txtZdl = (TextView) popNoRefresh.findViewById(R.id.pop_txt_refresh_zdl);
        txtInfo.setText(msg);
        txtZdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNoRefresh.dismiss();
            }
        });
    }


    /**
     * View and popup fields, assigned in initView and initPop before any listener can use them.
     */
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;

    private EasyPopup diQuPop;
    private EasyPopup typePop;
    private EasyPopup shaiXuanPop;
    private FrameLayout framBack;
    private ImageView imgSearch;
    private LinearLayout layMain;

    private TextView txtTitle;
    private LinearLayout layDiQu;
    private ImageView imgDiQu;
    private TextView txtDiQu;
    private LinearLayout layType;
    private ImageView imgType;
    private TextView txtType;
    private LinearLayout layShaiXuan;
    private ImageView imgShaiXuan;
    private TextView txtShaiXuan;

    private LinearLayout layTiaoJian;
    private LinearLayout layContent;//内容
    private LinearLayout layNoData;

    private EasyPopup popKaiTongVip;
    private EasyPopup popWszlView;//完善资料


    private EasyPopup popNoRefresh;//刷新数据


    @Override
    public void onClick(View v) {
        // Each filter tab first shows its popup below the filter bar, then marks the tab as active
        // with the highlight colour and up arrow, and finally fills the popup's contents. The
        // dismiss listeners set in initPop undo the marking.
        switch (v.getId()) {
            case R.id.fram_trz_back:
                finish();
                break;

            case R.id.lay_trz_diqu:
                diQuPop.showAtAnchorView(layTiaoJian, YGravity.BELOW, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_trz_type:
                typePop.showAtAnchorView(layTiaoJian, YGravity.BELOW, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgType.setImageResource(R.mipmap.green_shangla);
                initTypePop(typePop, listType);
                break;
            case R.id.lay_trz_shaixuan:
                shaiXuanPop.showAtAnchorView(layTiaoJian, YGravity.BELOW, 0, 0, 0);
                txtShaiXuan.setTextColor(Color.parseColor("#2CE8E6"));
                imgShaiXuan.setImageResource(R.mipmap.green_shangla);
                initShaiXuanPop(shaiXuanPop);
                break;

            default:
                break;
        }
    }

    /**
     * sxId and cdId hold the pending selections of the filter popup as comma-terminated id lists.
     * They are copied into ShaiXuanId1 and ShaiXuanId2 only when the confirm button is pressed.
     */
    String sxId = "";

    String cdId = "";

    /**
     * 置顶数据
     */
    private void zhiDingData(String url) {
        /** 加载圈显示 */
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        String strLogin = new Gson().toJson(params);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(strLogin)
                .setUrl(url)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("数据置顶-请求成功：" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String msg = object.optString("message");
                    ToastUtils.showLongToast(TouRongZiActivity.this, msg);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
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
                ToastUtils.showLongToast(TouRongZiActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * 地区
     *
     * @param diquPop
     */
    private void initDiQuPop(EasyPopup diquPop) {
        // With no provinces loaded, for example before the condition request returns, the popup
        // closes straight away, and its dismiss listener restores the tab.
        if (listProvince == null || listProvince.isEmpty()) {
            diquPop.dismiss();
            return;
        }
        ListView listViewProvince = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);
        ListView listViewCity = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);
        ListView listViewArea = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);
        // A new province adapter is made on every open. The city and area ListViews belong to the
        // one popup created in initPop, so on later opens they keep the adapters they were given
        // earlier.
        adapter_pro = new AreaAdapter(listProvince, TouRongZiActivity.this, "");
        listViewProvince.setAdapter(adapter_pro);
        // On the first open, province 0 is selected and its cities are shown.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            List<CityBean> bList = listProvince.get(0).getSubClassList();
            if (bList != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), TouRongZiActivity.this, "");
                listViewCity.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        //省
        listViewProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                adapter_pro.setSelectedPosition(arg2);
                adapter_pro.notifyDataSetInvalidated();
                position = arg2;

                List<CityBean> listCt = listProvince.get(position).getSubClassList();
                if (listCt != null) {
                    List<CityBean> bList = listProvince.get(position).getSubClassList();
                    if (bList != null) {
                        adapter_city = new AreaAdapter2(bList, TouRongZiActivity.this, "");
                        listViewCity.setAdapter(adapter_city);

                        List<AreaBean> listAr = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listAr, TouRongZiActivity.this, "");
                        listViewArea.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), TouRongZiActivity.this, "");
                    listViewCity.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), TouRongZiActivity.this, "");
                    listViewArea.setAdapter(adapter_area);
                }
            }
        });

        //市
        listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                adapter_city.setSelectedPosition(arg2);
                adapter_city.notifyDataSetInvalidated();
                position2 = arg2;

                List<CityBean> listCt = listProvince.get(position).getSubClassList();
                if (listCt != null) {
                    List<CityBean> ctList = listProvince.get(position).getSubClassList();
                    List<AreaBean> arList = ctList.get(arg2).getSubClassList();
                    if (arList != null) {
                        adapter_area = new AreaAdapter3(ctList.get(arg2).getSubClassList(), TouRongZiActivity.this, "");
                        listViewArea.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> listAr = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listAr, TouRongZiActivity.this, "");
                        listViewArea.setAdapter(adapter_area);
                    }
                }
            }
        });

        //区
        listViewArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                adapter_area.setSelectedPosition(arg2);
                adapter_area.notifyDataSetInvalidated();
                String strCt = listProvince.get(position).getSubClassList().get(position2).getName();
                String strAr = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(arg2).getName();
                if ("全部".equals(strAr)) {
                    strCity = strCt;
                } else {
                    strCity = strAr;
                }
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }

                List<AreaBean> listAr = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                strCityId = listAr.get(arg2).getId();

                diquPop.dismiss();
                txtDiQu.setText(strCity);
                currentPage = 0;
                initData();
            }
        });

    }

    /**
     * 类型
     *
     * @param popview
     * @param lists
     */
    private void initTypePop(EasyPopup popview, List<LebalBean> lists) {
        // The type popup reuses a layout whose title and second section are hidden here, leaving a
        // single grid of type labels.
        TextView txtTitle = (TextView) popview.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);
        GridView gridView = (GridView) popview.findViewById(R.id.gridview_xmk_rzlx);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(TouRongZiActivity.this, lists);
        gridView.setAdapter(adapter_lx);

        // A previous choice is highlighted again, because a new adapter is made on each open.
        if (rzTypePosi >= 0) {
            adapter_lx.setSeclection(rzTypePosi);
            adapter_lx.notifyDataSetChanged();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a type commits it at once. Its id becomes TypeId, its name replaces the
                // tab label, and the list reloads from page 0.
                TypeId = "";
                rzTypePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                TypeId = lists.get(position).getsId();
                popview.dismiss();
                txtType.setText(lists.get(position).getName());
                currentPage = 0;
                initData();
            }
        });
        LinearLayout layout = (LinearLayout) popview.findViewById(R.id.pop_layout2);
        layout.setVisibility(View.GONE);
    }

    /**
     * 筛选
     *
     * @param popview
     */
    private void initShaiXuanPop(EasyPopup popview) {
        TextView txtName1 = (TextView) popview.findViewById(R.id.txt_zjk_pop_name1);
        NoScrollGridView gdLx = (NoScrollGridView) popview.findViewById(R.id.gdview_zjk_lx);//类型
        TextView txtName2 = (TextView) popview.findViewById(R.id.txt_zjk_pop_name2);
        NoScrollGridView gdPh = (NoScrollGridView) popview.findViewById(R.id.gdview_zjk_jd);

        // Grid titles come from the condition groups and are empty until conditions have loaded.
        txtName1.setText(sxPopTitle1);
        txtName2.setText(sxPopTitle2);

        gdLx.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GdLabelMoreAdapter adapter_ly = new GdLabelMoreAdapter(TouRongZiActivity.this, listShaiXuan1);
        gdLx.setAdapter(adapter_ly);
        gdLx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // choiceState toggles the tapped label, and then sxId is rebuilt from every
                // checked label in list order. This needs the adapter's isCheck array to cover
                // every index of listShaiXuan1.
                sxId = "";
                adapter_ly.choiceState(position);
                adapter_ly.notifyDataSetChanged();
                if (listShaiXuan1.size() > 0) {
                    for (int i = 0; i < listShaiXuan1.size(); i++) {
                        if (adapter_ly.isCheck[i]) {
                            // Prevents duplicate ids. With sxId "3,7,", the string ",3,7," already
                            // contains ",7,", so id 7 is not appended again. Checked ids 3 and 7
                            // give "3,7,".
                            if (!("," + sxId).contains("," + listShaiXuan1.get(i).getsId() + ",")) {
                                sxId = sxId + listShaiXuan1.get(i).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });
        gdPh.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GdLabelMoreAdapter adapter_cd = new GdLabelMoreAdapter(TouRongZiActivity.this, listShaiXuan2);
        gdPh.setAdapter(adapter_cd);

        gdPh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rebuild for the second grid, producing cdId from listShaiXuan2.
                cdId = "";
                adapter_cd.choiceState(position);
                adapter_cd.notifyDataSetChanged();
                if (listShaiXuan2.size() > 0) {
                    for (int i = 0; i < listShaiXuan2.size(); i++) {
                        if (adapter_cd.isCheck[i]) {
                            if (!("," + cdId).contains("," + listShaiXuan2.get(i).getsId() + ",")) {
                                cdId = cdId + listShaiXuan2.get(i).getsId() + ",";
                            }
                        }
                    }
                }

            }
        });

        FrameLayout framClear = (FrameLayout) popview.findViewById(R.id.fram_zjk_clear);//清空按钮
        FrameLayout framComfim = (FrameLayout) popview.findViewById(R.id.fram_zjk_confim);//确定按钮

        // Clear drops both the pending and the committed selections and reloads page 0. The region
        // and type filters are left unchanged.
        framClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sxId = "";
                cdId = "";
                ShaiXuanId1 = "";
                ShaiXuanId2 = "";
                currentPage = 0;
                initData();
                popview.dismiss();
            }
        });
        // Confirm commits the pending ids of both grids and reloads from page 0. Closing the popup
        // any other way leaves the committed filters as they were.
        framComfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShaiXuanId1 = sxId;
                ShaiXuanId2 = cdId;
                currentPage = 0;
                initData();
                popview.dismiss();
            }
        });

    }
}
