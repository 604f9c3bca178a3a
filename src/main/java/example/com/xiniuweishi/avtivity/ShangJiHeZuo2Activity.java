/*
 * Shows a paged list of posts fetched from a URL passed in through the Intent, filtered by region,
 * type and a multi-select filter whose options and request key names come from a separate
 * search-condition request. initView wires the views, the pull-to-refresh and load-more listeners,
 * and builds mUrl. initData runs the condition request until one succeeds, then posts the page
 * request and turns each returned item into a XiangMuBean. The popups share state with initData
 * through currentPage, the selected filter ids and the parmsName keys. Every filter change sets
 * currentPage to 0 before calling initData, and a failed page request rolls currentPage back.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiHeZuo2Activity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layMain;
    //头部标签
    private FrameLayout framBack;
    private TextView txtTitle;
    private ImageView imgSearch;
    //条件选择
    private LinearLayout layTiaoJian;
    private LinearLayout layDiQu, layType, layShaiXuan;
    private TextView txtDiQu, txtType, txtShaiXuan;
    private ImageView imgDiQu, imgType, imgShaiXuan;
    //信息内容
    private LinearLayout layContent, layNoData;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private FaBuDongTaiAdapter adapter;
    //pop数据
    private EasyPopup diQuPop, typePop, shaiXuanPop, popKaiTongVip, popWszlView, popNoRefresh;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;

    //Pro和city列表
    private List<ProvinceBean> listProvince;

    //类型列表
    private List<LebalBean> listType;
    /**
     * Options of the multi-select filter popup, filled from the fourth entry of the condition
     * response. searchConditionData empties it (and listType) in place before each condition
     * request, so adapters built later see the new contents.
     */
    private List<LebalBean> listShaiXuan;

    //列表数据集合
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Preferences file "zcCookie". It supplies the "token" header sent with every request and the
     * "cityCode" appended as the ucity query parameter.
     */
    private SharedPreferences share;

    /**
     * Zero-based page index sent as "currentPage". Refresh, reload and filter changes reset it to
     * 0, load-more adds 1, and a failed or empty later page subtracts 1 again.
     */
    private int currentPage = 0;

    //请求地址
    private String mUrl = "", mId = "";
    //请求参数
    private String strCity = "";
    /**
     * Id of the area chosen in the region popup. initData sends it under the key parmsName1, and
     * it stays "" until an area is clicked.
     */
    private String strCityId = "";
    /**
     * Id of the chosen type, sent under parmsName3. The type popup sets it on each click.
     */
    private String TypeId = "";
    /**
     * Comma-joined ids of the multi-select filter, sent under parmsName4. It changes only when the
     * popup's confirm button copies sxId or its clear button resets it to "".
     */
    private String shaiXuanId = "";
    /**
     * Remembered list positions, with -1 meaning nothing chosen yet: position is the province and
     * position2 the city in the region popup, and rzTypePosi is the highlighted cell of the type
     * popup.
     */
    private int position = -1, position2 = -1, rzTypePosi = -1;
    /**
     * Request keys read from each condition's "conditionName". parmsName2 is never assigned from
     * the response, so it stays "".
     */
    private String parmsName1 = "", parmsName2 = "", parmsName3 = "", parmsName4 = "";
    /**
     * Heading of the multi-select popup, taken from the fourth condition's "showName".
     */
    private String sxPopTitle = "";
    /**
     * Becomes true only after the condition request returns status "200". Until then every
     * initData call sends the condition request again.
     */
    private boolean getTjData = false;
    private String cityCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_shang_ji_he_zuo2;
    }

    @Override
    public void initView() {
        // The token and city code are read from here on each request, so a change saved elsewhere
        // is used by the next call.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = findViewById(R.id.lay_sjhz2_main);
        framBack = findViewById(R.id.fram_sjhz2_back);
        txtTitle = findViewById(R.id.txt_sjhz2_title);
        imgSearch = findViewById(R.id.img_sjhz2_search);
        layTiaoJian = findViewById(R.id.lay_sjhz2_tiaojian);
        layDiQu = findViewById(R.id.lay_sjhz2_diqu);
        txtDiQu = findViewById(R.id.txt_sjhz2_diqu_title);
        imgDiQu = findViewById(R.id.img_sjhz2_diqu_icon);
        layType = findViewById(R.id.lay_sjhz2_type);
        txtType = findViewById(R.id.txt_sjhz2_type_title);
        imgType = findViewById(R.id.img_sjhz2_type_icon);
        layShaiXuan = findViewById(R.id.lay_sjhz2_shaixuan);
        txtShaiXuan = findViewById(R.id.txt_sjhz2_shaixuan_title);
        imgShaiXuan = findViewById(R.id.img_sjhz2_shaixuan_icon);
        layContent = findViewById(R.id.lay_sjhz2_content);
        layNoData = findViewById(R.id.lay_sjhz2_nodata2);
        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);
        smRefresh = findViewById(R.id.refresh_sjhz2);
        recyclerView = findViewById(R.id.recy_sjhz2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same lists instance that initData fills, so the list must be
        // changed in place and followed by a notify call, never replaced.
        adapter = new FaBuDongTaiAdapter(this, lists);
        recyclerView.setAdapter(adapter);
        initPop();
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 0 and clears the visible rows before the new
                // page arrives.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // finishRefresh runs right after the request is started, so the indicator does not
                // wait for the response.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page. If that page fails or is empty, initData's
                // callbacks step currentPage back so the same page is asked for next time.
                currentPage += 1;
                initData();
                smRefresh.finishLoadMore();
            }
        });


        //获取传递的参数
        String title = getIntent().getStringExtra("title");
        // The title extra is shown only when it is present and not empty.
        if (!"".equals(title) && title != null) {
            txtTitle.setText(title);
        }
        String url = getIntent().getStringExtra("url");
        cityCode = share.getString("cityCode", "");
        if (!"".equals(url) && url != null) {
            // The URL extra is expected to carry a query string already, since the city code is
            // joined with "&". For example "list?type=1" becomes "list?type=1&ucity=" plus the
            // stored cityCode. Without the extra, mUrl stays "".
            mUrl = url + "&ucity=" + cityCode;
        }
        // mId is sent as "type" in the condition request and may be null when the extra is
        // missing.
        mId = getIntent().getStringExtra("id");
    }


    /**
     * 初始化pop列表
     */
    private void initPop() {
        //地区pop
        diQuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_search_diqu)//布局
                .setWidth(Util.getWidth(this))//宽度
                .setFocusAndOutsideEnable(true)//是否获取焦点
                .setBackgroundDimEnable(true)//是否添加背景暗色
                .setDimValue(0.5f)//背景色值
                .setDimColor(Color.parseColor("#000000"))//背景色
                .setDimView(layContent)
                .apply();
        //分类pop
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)//布局
                .setWidth(Util.getWidth(this))//宽度
                .setFocusAndOutsideEnable(true)//是否获取焦点
                .setBackgroundDimEnable(true)//是否添加背景暗色
                .setDimValue(0.5f)//背景色值
                .setDimColor(Color.parseColor("#000000"))//背景色
                .setDimView(layContent)
                .apply();
        //筛选
        shaiXuanPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)//布局
                .setWidth(Util.getWidth(this))//宽度
                .setFocusAndOutsideEnable(true)//是否获取焦点
                .setBackgroundDimEnable(true)//是否添加背景暗色
                .setDimValue(0.5f)//背景色值
                .setDimColor(Color.parseColor("#000000"))//背景色
                .setDimView(layContent)
                .apply();

        // The three filter labels turn cyan with an up arrow when opened (see onClick). These
        // listeners restore white text and the down arrow however the popup closes.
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

        //开通vip pop
        popKaiTongVip = EasyPopup.create()
                .setContentView(this, R.layout.pop_lqkt_vip_layout)//布局
                .setWidth(Util.getWidth(this))//宽度
                .setFocusAndOutsideEnable(false)//是否获取焦点
                .setBackgroundDimEnable(true)//是否添加背景暗色
                .setDimValue(0.5f)//背景色值
                .setDimColor(Color.parseColor("#000000"))//背景色
                .apply();
        //完成个人资料pop
        popWszlView = EasyPopup.create()
                .setContentView(this, R.layout.wszl_pop_layout)// 布局
                .setWidth(Util.getWidth(this))//宽度
                .setFocusAndOutsideEnable(false)// 是否获取焦点
                .setBackgroundDimEnable(true) // 是否添加背景暗色
                .setDimValue(0.5f)// 背景色值
                .setDimColor(Color.parseColor("#000000")) //背景色
                .apply();

        //不能刷新的弹窗
        popNoRefresh = EasyPopup.create()
                .setContentView(this, R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(this))//宽度
                .setFocusAndOutsideEnable(false)// 是否获取焦点
                .setBackgroundDimEnable(true) // 是否添加背景暗色
                .setDimValue(0.5f)// 背景色值
                .setDimColor(Color.parseColor("#000000")) //背景色
                .apply();

    }

    //条件初始化
    private void searchConditionData() {
        // The lists are cleared rather than replaced so that references held elsewhere stay valid.
        // listProvince is replaced anyway when the response carries a province list.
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
        if (listShaiXuan == null) {
            listShaiXuan = new ArrayList<>();
        } else {
            listShaiXuan.clear();
        }

        // Each request gets its own loading dialog, closed in both callbacks. When initData also
        // runs this request, two dialogs are open at once.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String cookie = share.getString("token", "");
        //----------------------------------------------------
        Map<String, String> mapInfo = new HashMap<>();
        // The condition set is chosen by the "type" value taken from the Intent's "id" extra.
        mapInfo.put("type", mId);
        Gson gson = new Gson();
        String strJsonString = gson.toJson(mapInfo);
        //-----------------------------------------------------
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", cookie)
                .addParamJson(strJsonString)
                .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode).build();
        // The response is expected to hold data.conditions as an array in which index 0 is the
        // region tree, index 2 the type options and index 3 the multi-select options. Index 1 is
        // not read.
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String re = info.getRetDetail();
                LogUtils.d("企业重组/商机--搜索条件数据：" + re);
                try {
                    JSONObject obj = new JSONObject(re);
                    String status = obj.optString("status");
                    if ("200".equals(status)) {
                        // The flag is set before parsing, so a later parse error does not cause
                        // the condition request to be repeated.
                        getTjData = true;
                        JSONObject data = obj.optJSONObject("data");
                        if (data != null) {
                            JSONArray conditions = data.optJSONArray("conditions");
                            // At least four entries are required because index 3 is read. A
                            // shorter array leaves all lists empty and the parmsName keys
                            // unchanged.
                            if (conditions != null && conditions.length() > 3) {
                                //地区坐标
                                JSONObject object1 = conditions.optJSONObject(0);
                                if (object1 != null) {
                                    Gson g1 = new Gson();
                                    String conditionList = object1.optString("conditionList");
                                    if (!"".equals(conditionList)) {
                                        // conditionList is a JSON string that Gson maps onto a
                                        // nested ProvinceBean, CityBean, AreaBean tree. The region
                                        // popup reads this tree on every opening.
                                        listProvince = g1.fromJson(conditionList, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    String name = object1.optString("showName");
                                    txtDiQu.setText(name);
                                    // The condition names become the JSON keys of later list
                                    // requests. Until this response arrives, the keys in initData
                                    // are all "", and since equal HashMap keys keep only the last
                                    // value, a single "" entry is sent.
                                    parmsName1 = object1.optString("conditionName");
                                }

                                //类型
                                JSONObject object3 = conditions.optJSONObject(2);
                                // Each option becomes a LebalBean holding its "id" and "name". The
                                // type label shows the condition's showName until a type is
                                // picked.
                                if (object3 != null) {
                                    JSONArray list3 = object3.optJSONArray("conditionList");
                                    if (list3 != null && list3.length() > 0) {
                                        for (int j = 0; j < list3.length(); j++) {
                                            JSONObject o = list3.optJSONObject(j);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(o.optString("id"));
                                            bean.setName(o.optString("name"));
                                            listType.add(bean);
                                        }
                                    }
                                    String type = object3.optString("showName");
                                    txtType.setText(type);
                                    parmsName3 = object3.optString("conditionName");
                                }
                                //筛选条件
                                JSONObject object4 = conditions.optJSONObject(3);
                                if (object4 != null) {
                                    JSONArray list4 = object4.optJSONArray("conditionList");
                                    if (list4 != null && list4.length() > 0) {
                                        for (int k = 0; k < list4.length(); k++) {
                                            JSONObject o = list4.optJSONObject(k);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(o.optString("id"));
                                            bean.setName(o.optString("name"));
                                            listShaiXuan.add(bean);
                                        }
                                    }
                                    // The multi-select condition does not change its header label;
                                    // only its popup heading and request key are stored.
                                    sxPopTitle = object4.optString("showName");
                                    parmsName4 = object4.optString("conditionName");
                                }
                            }
                        }
                    } else {
                        // A non-200 status leaves getTjData false, so the next initData call asks
                        // again.
                        String message = obj.optString("message");
                        ToastUtils.showLongToast(ShangJiHeZuo2Activity.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is closed after the try block, so it also closes when the JSON cannot
                // be parsed.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(ShangJiHeZuo2Activity.this, "请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    //列表数据
    @Override
    public void initData() {
        // The condition request and the page request start together and are not chained. The page
        // request uses whatever parmsName values are set at this moment.
        if (!getTjData) {
            searchConditionData();
        }
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String cookie = share.getString("token", "");
        //----------------------------------------------------
        Map<String, String> mapInfo = new HashMap<>();
        mapInfo.put("currentPage", String.valueOf(currentPage));
        // requestedPage is captured so the failure paths can tell whether currentPage still points
        // at this request's page. A refresh made in the meantime sets it to 0, and the rollback
        // must not touch it then.
        final int requestedPage = currentPage;
        // The filter values go under server-supplied key names. An empty id means no filter on
        // that key.
        mapInfo.put(parmsName1, strCityId);
        mapInfo.put(parmsName2, "");
        mapInfo.put(parmsName3, TypeId);
        mapInfo.put(parmsName4, shaiXuanId);
        Gson gson = new Gson();
        String strJsonString = gson.toJson(mapInfo);
        //-----------------------------------------------------
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", cookie)
                .addParamJson(strJsonString)
                .setUrl(mUrl).build();
        // A successful answer carries status "200" and a "data" array of items. Any other status,
        // a parse error or a transport failure triggers the rollback below.
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String re = info.getRetDetail();
                LogUtils.d(txtTitle.getText() + "-请求成功：" + re);
                try {
                    JSONObject obj = new JSONObject(re);
                    String status = obj.optString("status");
                    if ("200".equals(status)) {
                        JSONArray array = obj.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            // The check reads currentPage at response time. On page 0 the old rows
                            // are dropped, which matters when a filter change reloads without the
                            // refresh listener clearing first.
                            if (currentPage == 0) {
                                lists.clear();
                                adapter.notifyDataSetChanged();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                XiangMuBean bean = new XiangMuBean();
                                String id = object.optString("id");
                                bean.setItemId(id);
                                //标头信息 -------------------
                                String userId = object.optString("userId");
                                bean.setZxcs(userId);
                                String title = object.optString("title");
                                bean.setStrXqContent(title);
                                String cityEn = object.optString("position");
                                bean.setStrGyTitle(cityEn);
                                String viewCount = object.optString("viewCount");
                                bean.setReadNum(viewCount);
                                String pubFlag = object.optString("pubFlag");
                                bean.setStrUpData(pubFlag);
                                String refreshUrl = object.optString("refreshUrl");
                                bean.setRefreshUrl(refreshUrl);
                                String detailUrl = object.optString("detailUrl");
                                // A relative detail path is prefixed with AppConfig.IP4, and a
                                // value starting with "http" is used as is. For example
                                // "detail?id=7" becomes AppConfig.IP4 + "detail?id=7".
                                if (!"".equals(detailUrl) && !detailUrl.startsWith("http")) {
                                    detailUrl = AppConfig.IP4 + detailUrl;
                                }
                                bean.setDetailUrl(detailUrl);
                                //动态标签 ------------
                                JSONObject titleTag = object.optJSONObject("titleTag");
                                if (titleTag != null) {
                                    String name = titleTag.optString("name");
                                    bean.setHangye(name);
                                    String fontColor = titleTag.optString("fontColor");
                                    bean.setZxcs_info(fontColor);
                                    String color = titleTag.optString("color");
                                    bean.setJinge_info(color);
                                }
                                //具体动态 ---------
                                String innerType = object.optString("innerType");
                                bean.setDataType(innerType);
                                // innerType picks the layout of the post body and is stored with
                                // setDataType. Type "1" is text only, so no extra fields are
                                // filled.
                                if ("1".equals(innerType)) {//纯文本

                                } else if ("2".equals(innerType) || "6".equals(innerType) || "7".equals(innerType) ||
                                        "8".equals(innerType) || "9".equals(innerType)) {//一张图文混合
                                    // Types 2, 6, 7, 8 and 9 read only the first image: its "url"
                                    // goes to setStrGyUrl and its "accessPath" to setStrGyNum,
                                    // each made absolute the same way as detailUrl.
                                    JSONArray imageList = object.optJSONArray("imageList");
                                    if (imageList != null && imageList.length() > 0) {
                                        JSONObject o = imageList.optJSONObject(0);
                                        String url = o.optString("url");
                                        String accessPath = o.optString("accessPath");
                                        if (!"".equals(url) && !url.startsWith("http")) {
                                            url = AppConfig.IP4 + url;
                                        }
                                        if (!"".equals(accessPath) && !accessPath.startsWith("http")) {
                                            accessPath = AppConfig.IP4 + accessPath;
                                        }
                                        bean.setStrGyUrl(url);
                                        bean.setStrGyNum(accessPath);
                                    }
                                } else if ("3".equals(innerType)) {//多图
                                    // Type "3" turns every image into an ImageInfo, with "url" as
                                    // the thumbnail and "accessPath" as the large image. An empty
                                    // or missing imageList leaves the bean without image infos.
                                    JSONArray imageList = object.optJSONArray("imageList");
                                    if (imageList != null && imageList.length() > 0) {
                                        List<ImageInfo> infos = new ArrayList<>();
                                        for (int j = 0; j < imageList.length(); j++) {
                                            JSONObject o = imageList.optJSONObject(j);
                                            ImageInfo imageInfo = new ImageInfo();
                                            String url = o.optString("url");
                                            String accessPath = o.optString("accessPath");
                                            if (!"".equals(url) && !url.startsWith("http")) {
                                                url = AppConfig.IP4 + url;
                                            }
                                            if (!"".equals(accessPath) && !accessPath.startsWith("http")) {
                                                accessPath = AppConfig.IP4 + accessPath;
                                            }
                                            imageInfo.setThumbnailUrl(url);
                                            imageInfo.setBigImageUrl(accessPath);
                                            infos.add(imageInfo);
                                        }
                                        bean.setImageInfos(infos);
                                    }
                                } else if ("4".equals(innerType)) {//一张图片不带内容
                                    // Type "4" also uses the first image, but stores "url" with
                                    // setJinge and "accessPath" with setStrGyUrl, a different
                                    // mapping from types 2 and 6 to 9.
                                    JSONArray imageList = object.optJSONArray("imageList");
                                    if (imageList != null && imageList.length() > 0) {
                                        JSONObject o = imageList.optJSONObject(0);
                                        String url = o.optString("url");
                                        String accessPath = o.optString("accessPath");
                                        if (!"".equals(url) && !url.startsWith("http")) {
                                            url = AppConfig.IP4 + url;
                                        }
                                        if (!"".equals(accessPath) && !accessPath.startsWith("http")) {
                                            accessPath = AppConfig.IP4 + accessPath;
                                        }
                                        bean.setJinge(url);
                                        bean.setStrGyUrl(accessPath);
                                    }
                                } else if ("5".equals(innerType)) {//带标签
                                    // Type "5" reads only the first entry of "contents": its name,
                                    // content text and content colour.
                                    JSONArray contents = object.optJSONArray("contents");
                                    if (contents != null && contents.length() > 0) {
                                        JSONObject o = contents.optJSONObject(0);
                                        String name = o.optString("name");
                                        bean.setLabel_1(name);
                                        String content = o.optString("content");
                                        bean.setJieduan(content);
                                        String contentColor = o.optString("contentColor");
                                        bean.setZhuanFaNum(contentColor);
                                    }
                                }
                                // Beans are appended in response order, so page n follows page n-1
                                // in the list.
                                lists.add(bean);
                            }
                            adapter.notifyItemInserted(lists.size());
                            adapter.notifyDataSetChanged();

                            //联系对方点击事件
                            adapter.setOnLianXiClickLintener(new FaBuDongTaiAdapter.OnLianXiClick() {
                                @Override
                                public void onMyLianxiClick(int position) {
                                    // pubFlag is stored with setStrUpData. When it is the string
                                    // "true", the contact button calls refreshData with the item's
                                    // refreshUrl. Otherwise it opens the detail page, if one is
                                    // set.
                                    if ("true".equals(lists.get(position).getStrUpData())) {
                                        refreshData(lists.get(position).getRefreshUrl());
                                    } else {
                                        if (!"".equals(lists.get(position).getDetailUrl())) {
                                            Intent intent = new Intent();
                                            intent.setClass(ShangJiHeZuo2Activity.this, SyMenuActivity.class);
                                            intent.putExtra("url", lists.get(position).getDetailUrl());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            //item点击效果
                            adapter.setOnitemClickLintener(new FaBuDongTaiAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    // Both listeners are set again after every non-empty page and
                                    // look the item up in lists by position at click time, so they
                                    // always read the current rows.
                                    if (!"".equals(lists.get(position).getDetailUrl())) {
                                        Intent intent = new Intent();
                                        intent.setClass(ShangJiHeZuo2Activity.this, SyMenuActivity.class);
                                        intent.putExtra("url", lists.get(position).getDetailUrl());
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            // An empty page 0 empties the list and shows the no-data layout. An
                            // empty later page only shows a toast, and currentPage steps back.
                            if (currentPage == 0) {
                                lists.clear();
                                adapter.notifyDataSetChanged();
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(ShangJiHeZuo2Activity.this, "暂无更多数据哟!");
                            }
                        }

                    } else {
                        // The rollback happens only for a later page whose number is still
                        // current. For example, load-more moves 2 to 3, page 3 fails, and
                        // currentPage goes back to 2. If a refresh had reset it to 0 first, it
                        // stays 0.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = obj.optString("message");
                        ToastUtils.showLongToast(ShangJiHeZuo2Activity.this, message);
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed is treated like a failed page.
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // Transport failures use the same rule, so load-more does not skip a page that
                // never arrived.
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                ToastUtils.showLongToast(ShangJiHeZuo2Activity.this, "服务器连接失败,请重试!");
            }
        });
    }

    //解析数据
    private void jieXiJsonData(XiangMuBean bean, JSONObject object) {
        // Maps a company-style JSON object onto a bean. Icons and images are prefixed with
        // AppConfig.IP4 only when the value is not empty; otherwise the field is set to "" or the
        // list left without that entry.
        bean.setProId(object.optString("userId"));
        String logo = object.optString("logo");
        // An empty logo leaves the bean's logo URL unset instead of setting it to "".
        if (!"".equals(logo)) {
            bean.setLogoUrl(AppConfig.IP4 + logo);
        }
        bean.setCompanyName(object.optString("userName"));
        String position = object.optString("position");
        bean.setLabelName1(position);
        String vipIcon = object.optString("vipIcon");
        // vipIcon, startIcon and confirmIcon follow the same rule: a non-empty path becomes
        // AppConfig.IP4 + path, an empty one becomes "".
        if (!"".equals(object.optString("vipIcon"))) {
            bean.setStrVipIcon(AppConfig.IP4 + vipIcon);
        } else {
            bean.setStrVipIcon("");
        }
        if (!"".equals(object.optString("startIcon"))) {
            bean.setStrStarIcon(AppConfig.IP4 + object.optString("startIcon"));
        } else {
            bean.setStrStarIcon("");
        }
        if (!"".equals(object.optString("confirmIcon"))) {
            bean.setStrConfirmIcon(AppConfig.IP4 + object.optString("confirmIcon"));
        } else {
            bean.setStrConfirmIcon("");
        }
        //图片集合
        JSONArray imageList = object.optJSONArray("imageList");
        List<String> imgList = new ArrayList<>();
        List<String> oldImgList = new ArrayList<>();
        // Each image adds its "url" to imgList and its "accessPath" to oldImgList separately, so
        // the two lists can differ in length when one of the paths is empty.
        if (imageList != null && imageList.length() > 0) {
            for (int j = 0; j < imageList.length(); j++) {
                JSONObject o = imageList.optJSONObject(j);
                if (!"".equals(o.optString("url"))) {
                    imgList.add(AppConfig.IP4 + o.optString("url"));
                }
                if (!"".equals(o.optString("accessPath"))) {
                    oldImgList.add(AppConfig.IP4 + o.optString("accessPath"));
                }
            }
        }
        bean.setImgLists(imgList);
        bean.setOldImgLists(oldImgList);
        JSONArray lightspotName = object.optJSONArray("lightspotName");
        // Up to three highlight names fill labels 1 to 3 in order, and unused labels are set to
        // "". With five names, only the first three are kept.
        if (lightspotName != null && lightspotName.length() > 0) {
            if (lightspotName.length() == 1) {
                bean.setLabel_1(lightspotName.opt(0).toString());
                bean.setLabel_2("");
                bean.setLabel_3("");
            } else if (lightspotName.length() == 2) {
                bean.setLabel_1(lightspotName.opt(0).toString());
                bean.setLabel_2(lightspotName.opt(1).toString());
                bean.setLabel_3("");
            } else if (lightspotName.length() >= 3) {
                bean.setLabel_1(lightspotName.opt(0).toString());
                bean.setLabel_2(lightspotName.opt(1).toString());
                bean.setLabel_3(lightspotName.opt(2).toString());
            }
        } else {
            bean.setLabel_1("");
            bean.setLabel_2("");
            bean.setLabel_3("");
        }
        JSONArray relationBusiness = object.optJSONArray("relationBusiness");
        // The first related-business entry fills the Xq fields and the second fills the Gy fields.
        // With one entry the Gy fields are cleared, and entries after the second are ignored.
        if (relationBusiness != null && relationBusiness.length() > 0) {
            if (relationBusiness.length() == 1) {
                JSONObject o = relationBusiness.optJSONObject(0);
                String name = o.optString("name");
                bean.setStrXqTitle(name);
                String count = o.optString("count");
                bean.setStrXqNum(count);
                String content = o.optString("content");
                bean.setStrXqContent(content);
                if (!"".equals(o.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + o.optString("detailUrl"));
                }
                bean.setStrGyTitle("");
                bean.setStrGyNum("");
                bean.setStrGyContent("");
                bean.setStrGyUrl("");
            } else if (relationBusiness.length() >= 2) {
                JSONObject o = relationBusiness.optJSONObject(0);
                String name = o.optString("name");
                bean.setStrXqTitle(name);
                String count = o.optString("count");
                bean.setStrXqNum(count);
                String content = o.optString("content");
                bean.setStrXqContent(content);
                if (!"".equals(o.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + o.optString("detailUrl"));
                }

                JSONObject o2 = relationBusiness.optJSONObject(1);
                String name2 = o2.optString("name");
                bean.setStrGyTitle(name2);
                String count2 = o2.optString("count");
                bean.setStrGyNum(count2);
                String content2 = o2.optString("content");
                bean.setStrGyContent(content2);
                if (!"".equals(o2.optString("detailUrl"))) {
                    bean.setStrGyUrl(AppConfig.IP4 + o2.optString("detailUrl"));
                }
            }
        } else {
            // With no related-business entries only the two titles are reset; the other Xq and Gy
            // fields keep whatever the bean held before.
            bean.setStrXqTitle("");
            bean.setStrGyTitle("");
        }
        //时间
        String time = object.optString("time");
        bean.setTime(time);
    }

    //开通vip pop
    private void showKaiTongVipPop(EasyPopup popView, String icon) {
        // Prepares the membership popup before or after it is shown. Icon "0" and "2" choose
        // between two images; any other value keeps the layout's image.
        ImageView imgVip = popView.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(icon)) {
            imgVip.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(icon)) {
            imgVip.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View viewPop = popView.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgPop = popView.findViewById(R.id.img_pop_ktlq_vip_close);
        viewPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
                // The payment URL comes from a static field of ShouyeFragment, so it is whatever
                // that fragment last stored there.
                String kaiTongVipUrl = ShouyeFragment.kaiTongVipUrl;
                Intent intent = new Intent(ShangJiHeZuo2Activity.this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + kaiTongVipUrl + "&ucity=" + cityCode);
                intent.putExtra("flag", "HuiYuan");
                // Request code 100 lets onActivityResult tell this payment screen apart.
                startActivityForResult(intent, 100);
            }
        });
        imgPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
    }

    //完善个人资料pop
    private void showWszlPopView(EasyPopup popView) {
        // Wires the profile-completion popup: its text opens PerfectInfoActivity and its close
        // icon only dismisses it.
        TextView txtpop = popView.findViewById(R.id.txt_pop_msws);
        ImageView imgPop = popView.findViewById(R.id.img_pop_close_wszl);
        txtpop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
                Intent intent = new Intent(ShangJiHeZuo2Activity.this, PerfectInfoActivity.class);
                // An empty userType is passed on purpose of the callee's contract; this screen
                // does not choose a user type.
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });
        imgPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
    }

    //刷新数据
    private void refreshData(String url) {
        // Posts to the item's refreshUrl, made absolute with AppConfig.IP4, with a body of
        // {"":""}. The empty map entry makes Gson produce that object.
        String cookie = share.getString("token", "");
        //----------------------------------------------------
        Map<String, String> mapInfo = new HashMap<>();
        mapInfo.put("", "");
        Gson gson = new Gson();
        String strJsonString = gson.toJson(mapInfo);
        //-----------------------------------------------------
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", cookie)
                .setUrl(AppConfig.IP4 + url).addParamJson(strJsonString).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String re = info.getRetDetail();
                LogUtils.d("个人数据刷新--提交：" + re);
                try {
                    JSONObject obj = new JSONObject(re);
                    String message = obj.optString("message");
                    String status = obj.optString("status");
                    if ("200".equals(status)) {
                        int code = obj.optInt("code");
                        // Code 1802 inside a 200 status means the refresh was refused. The popup
                        // is shown first and its text and button are set right after, which is
                        // fine because the listener and text only need the view, not the show.
                        if (code == 1802) {
                            popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            initPopNoRefresh(popNoRefresh, message);
                        } else {
                            ToastUtils.showLongToast(ShangJiHeZuo2Activity.this, message);
                            // Any other 200 reply shows the server message and reloads from page
                            // 0, so the refreshed item is shown in its new place.
                            currentPage = 0;
                            initData();
                        }
                    } else {
                        ToastUtils.showLongToast(ShangJiHeZuo2Activity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure is only logged; the user gets no toast here.
                LogUtils.d("请求失败:" + info.getRetDetail());
            }
        });
    }

    /**
     * Puts the server message into the refusal popup and makes its button dismiss it. The listener
     * is set again on each call, replacing the previous one.
     */
    private void initPopNoRefresh(EasyPopup Pop, String xinxi) {
        TextView txtInfo = Pop.findViewById(R.id.pop_txt_refresh_info);
        TextView txtZdl = Pop.findViewById(R.id.pop_txt_refresh_zdl);
        txtInfo.setText(xinxi);
        txtZdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pop.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each filter popup is shown below layTiaoJian, the header label is highlighted, and the
        // popup content is rebuilt after showing, so every opening reflects the current lists.
        switch (v.getId()) {
            case R.id.fram_sjhz2_back:
                finish();
                break;
            case R.id.lay_sjhz2_diqu:
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                // If the province list is still empty, initDiQuPop dismisses the popup again at
                // once, and the dismiss listener restores the label colour.
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_sjhz2_type:
                typePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgType.setImageResource(R.mipmap.green_shangla);
                initTypePop(typePop, listType);
                break;
            case R.id.lay_sjhz2_shaixuan:
                shaiXuanPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtShaiXuan.setTextColor(Color.parseColor("#2CE8E6"));
                imgShaiXuan.setImageResource(R.mipmap.green_shangla);
                initShaiXuanPop(shaiXuanPop);
                break;
        }
    }

    /**
     * 数据置顶
     */
    private void zhiDingData(String url) {
        // Posts to the given URL exactly as passed, without the AppConfig.IP4 prefix that
        // refreshData adds. Any parsed reply shows its message, and only status "200" reloads the
        // list.
        Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String cookie = share.getString("token", "");
        //----------------------------------------------------
        Map<String, String> mapInfo = new HashMap<>();
        mapInfo.put("", "");
        Gson gson = new Gson();
        String strJsonString = gson.toJson(mapInfo);
        //-----------------------------------------------------
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", cookie)
                .addParamJson(strJsonString)
                .setUrl(url).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String re = info.getRetDetail();
                LogUtils.d("数据置顶-请求成功：" + re);
                try {
                    JSONObject obj = new JSONObject(re);
                    String message = obj.optString("message");
                    ToastUtils.showLongToast(ShangJiHeZuo2Activity.this, message);
                    // The toast is shown for any parsed reply, success or not.
                    if ("200".equals(obj.optString("status"))) {
                        // The reload starts again from page 0.
                        currentPage = 0;
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(loadingDialog);
                ToastUtils.showLongToast(ShangJiHeZuo2Activity.this, "服务器连接失败,请重试!");
            }
        });
    }

    //地区
    private void initDiQuPop(EasyPopup popView) {
        // The region id is kept when the popup opens. Dismissing it without picking an area
        // keeps the current region filter.
        if (listProvince == null || listProvince.isEmpty()) {
            // Opening before the condition request has filled the tree closes the popup with
            // nothing shown.
            popView.dismiss();
            return;
        }
        ListView lvPro = popView.findViewById(R.id.lv_pop_search_pro);
        ListView lvCity = popView.findViewById(R.id.lv_pop_search_city);
        ListView lvArea = popView.findViewById(R.id.lv_pop_search_area);
        // A new province adapter is built on each opening; only the chosen province index survives
        // between openings, through position.
        adapter_pro = new AreaAdapter(listProvince, this, "");
        lvPro.setAdapter(adapter_pro);
        // position < 0 marks the first opening, so the first province and its cities are shown by
        // default.
        if (position < 0) {
            // The city list is filled only on this first opening. Later openings restore the
            // province highlight and leave the city and area lists as the popup views still hold
            // them.
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), this, "");
                lvCity.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        //省pro
        lvPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Choosing a province stores its index, shows its cities and empties the area
                // list, so an area can only be picked after a city of that province.
                adapter_pro.setSelectedPosition(i);
                adapter_pro.notifyDataSetInvalidated();
                position = i;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> city_list = listProvince.get(position).getSubClassList();
                    if (city_list != null) {
                        adapter_city = new AreaAdapter2(city_list, ShangJiHeZuo2Activity.this, "");
                        lvCity.setAdapter(adapter_city);
                        ArrayList<AreaBean> bean1 = new ArrayList<>();
                        adapter_area = new AreaAdapter3(bean1, ShangJiHeZuo2Activity.this, "");
                        lvArea.setAdapter(adapter_area);
                    }
                } else {
                    // A province without cities leaves both the city and the area list empty.
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), ShangJiHeZuo2Activity.this, "");
                    lvCity.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), ShangJiHeZuo2Activity.this, "");
                    lvArea.setAdapter(adapter_area);
                }
            }
        });
        //市city
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                adapter_city.setSelectedPosition(i);
                adapter_city.notifyDataSetInvalidated();
                // position2 is set only here, so the area handler below can rely on it once the
                // area list has items.
                position2 = i;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> city_list = listProvince.get(position).getSubClassList();
                    // A city without sub-areas shows an empty area list, so no area, and thus no
                    // region filter, can be chosen from it.
                    if (city_list.get(i).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(city_list.get(i).getSubClassList(), ShangJiHeZuo2Activity.this, "");
                        lvArea.setAdapter(adapter_area);
                    } else {
                        ArrayList<AreaBean> bean1 = new ArrayList<>();
                        adapter_area = new AreaAdapter3(bean1, ShangJiHeZuo2Activity.this, "");
                        lvArea.setAdapter(adapter_area);
                    }
                }
            }
        });
        //区域 area
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                adapter_area.setSelectedPosition(i);
                adapter_area.notifyDataSetInvalidated();

                // The selected city's name. It is shown when the area entry "全部" is picked.
                String cityName = listProvince.get(position).getSubClassList().get(position2).getName();
                // The label prefers the area name, except for the entry "全部", where the city name
                // is used.
                String areaName = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getName();
                if ("全部".equals(areaName)) {
                    strCity = cityName;
                } else {
                    strCity = areaName;
                }
                // Labels longer than four characters are cut to four plus "...". For example a
                // six-character name keeps its first four characters followed by "...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                List<AreaBean> areaList = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The area's id, not its name, is what the list request filters on. Picking "全部"
                // sends that entry's own id.
                strCityId = areaList.get(i).getId();
                popView.dismiss();
                txtDiQu.setText(strCity);
                // A new region restarts paging at 0 so the list is rebuilt under the new filter.
                currentPage = 0;
                initData();
            }
        });
    }

    //类型弹窗
    private void initTypePop(EasyPopup popview, List<LebalBean> lists) {
        // The local txtTitle and the parameter lists shadow the fields of the same name, so inside
        // this method lists is the type options, not the post list.
        TextView txtTitle = popview.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);
        final GridView grid_View = popview.findViewById(R.id.gridview_xmk_rzlx);
        grid_View.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The type and multi-select popups inflate the same layout, so this method hides the
        // heading and the extra row that the multi-select popup uses.
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(this, lists);
        grid_View.setAdapter(adapter_lx);
        // rzTypePosi restores the highlight of the last chosen type when the popup is opened
        // again.
        if (rzTypePosi >= 0) {
            adapter_lx.setSeclection(rzTypePosi);
            adapter_lx.notifyDataSetChanged();
        }
        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: one tap sets TypeId, updates the label, closes the popup and
                // reloads from page 0. There is no way here to return to no type.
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
        // The lower row of the shared layout is hidden for single choice.
        LinearLayout lay_layout = popview.findViewById(R.id.pop_layout2);
        lay_layout.setVisibility(View.GONE);
    }

    //筛选 弹窗
    String sxId = "";

    /**
     * Multi-select popup: taps only rebuild sxId from the checked cells, and nothing is sent until
     * confirm. Clear drops the filter and reloads; confirm copies sxId into shaiXuanId and reloads
     * from page 0.
     */
    private void initShaiXuanPop(EasyPopup popview) {
        TextView txtTitle = popview.findViewById(R.id.txt_xmk_gird_title);
        // The heading comes from the condition response and is "" until that response has arrived.
        txtTitle.setText(sxPopTitle);
        final GridView grid_View = popview.findViewById(R.id.gridview_xmk_rzlx);
        grid_View.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A new adapter is created on every opening, so the check marks start from the adapter's
        // own initial state each time.
        final GdLabelMoreAdapter adapter_ly = new GdLabelMoreAdapter(this, listShaiXuan);
        grid_View.setAdapter(adapter_ly);
        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //多选
                sxId = "";
                // choiceState toggles the tapped cell, then sxId is rebuilt from scratch by
                // scanning every cell's isCheck flag in list order.
                adapter_ly.choiceState(position);
                adapter_ly.notifyDataSetChanged();
                String labelName = "";
                // For example, with cells 0 and 2 checked and ids "3" and "5", sxId ends up as
                // "3,5," whatever order they were tapped in.
                if (listShaiXuan.size() > 0) {
                    for (int i = 0; i < listShaiXuan.size(); i++) {
                        if (adapter_ly.isCheck[i]) {
                            labelName += listShaiXuan.get(i).getName() + "、";
                            // The ids are joined with a trailing comma, for example "3" and "5"
                            // give "3,5,". An id already present in sxId is not
                            // appended again.
                            if (!("," + sxId).contains("," + listShaiXuan.get(i).getsId() + ",")) {
                                sxId += listShaiXuan.get(i).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        FrameLayout frameClear = popview.findViewById(R.id.fram_xmk_type_clear);
        frameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets only the sent filter; the reload restarts at page 0.
                shaiXuanId = "";
                currentPage = 0;
                initData();
                popview.dismiss();
            }
        });
        FrameLayout frameConfim = popview.findViewById(R.id.fram_xmk_type_confim);
        frameConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends the ids as built by the last tap, trailing comma included.
                shaiXuanId = sxId;
                currentPage = 0;
                initData();
                popview.dismiss();
            }
        });
    }
}
