/*
 * Shows a paged list of land-supply entries fetched from a server, with three filter popups
 * (region, type, sort) whose choices become fields of the list request. initview wires the views
 * and the refresh and load-more listeners, reads the city code and the host activity's "id" and
 * "url" extras, then starts searchConditionData and initData at once; both are asynchronous and
 * neither waits for the other. searchConditionData fills the filter option lists, the filter
 * titles and the request key names parmsName1..3, and writes header texts and ids into static
 * fields of TuDiGongXuActivity. initData posts the page number, TuDiGongXuActivity.itemId1 and the
 * three selected filter values, then appends the parsed rows to lists, which the adapter displays.
 * Taps on a row open its detail page, post to its top-placement URL, or show the VIP popup when
 * the row has no detail URL.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
import example.com.xiniuweishi.adapter.GongYingTdAdapter;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TuDiGongXuActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;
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

public class Frag_tdgx_one extends Fragment implements View.OnClickListener {

    /**
     * Root layout; the VIP popup is shown centred over it.
     */
    private LinearLayout layMain;
    /**
     * Preferences file "zcCookie", read for the "token" header value and the saved "cityCode".
     */
    private SharedPreferences share;
    /**
     * Filter bar and its three tappable sections; layTiaoJian is the anchor every filter popup is
     * shown against.
     */
    private LinearLayout layTiaoJian, layDiQu, layType, layPaiXu;
    /**
     * Filter titles: first set from each condition's "showName", then replaced by the chosen
     * value; tinted while their popup is open.
     */
    private TextView txtDiQu, txtType, txtPaiXu;
    private ImageView imgDqIcon, imgTypeIcon, imgPaiXuIcon;
    /**
     * layContent is the view dimmed behind the filter popups; layNoData is shown only when page 0
     * comes back empty.
     */
    private LinearLayout layContent, layNoData;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Zero-based page index sent as "currentPage". Load-more raises it before the request, and the
     * callbacks lower it again when a later page fails or comes back empty.
     */
    private int currentPage = 0;
    /**
     * Backing list shared with the adapter. It is cleared whenever page 0 is requested, and the
     * positions passed to the row click listeners index into it.
     */
    private List<XiangMuBean> lists = new ArrayList<XiangMuBean>();
    private GongYingTdAdapter adapter;
    /**
     * Each popup is created once in initPop and reused; its content views get fresh adapters and
     * listeners each time it is opened.
     */
    private EasyPopup diQuPop, leiXinPop, MorePop, popKaiTongVip;
    /**
     * Province → city → area tree built by Gson from the first condition; each level reaches the
     * next through getSubClassList.
     */
    private List<ProvinceBean> listProvince;// 区域数据
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * Options of the second condition (type); a single selection is sent through typeId.
     */
    private List<LebalBean> listType;
    /**
     * Options of the third condition (sort); several may be checked, and their ids are joined into
     * moreId.
     */
    private List<LebalBean> listMore;
    /**
     * Value of the host activity's "id" extra, posted as "type" to the conditions request.
     */
    private String type = "";// 筛选条件接口的参数
    /**
     * List request URL: the host activity's "url" extra with "&ucity=" and the saved city code
     * appended.
     */
    private String url = "";// 列表数据的请求地址
    /**
     * strCity is the label shown in the region title, cut to four characters plus "..."; strCityId
     * is the area id sent to the server.
     */
    private String strCity = "", strCityId = "";// 区域列表选中的内容
    private String typeId = "";// 类型列表选中的id
    /**
     * Comma-joined sort ids with a trailing comma, for example "3,7,". It changes only when the
     * sort popup's confirm or clear button is pressed.
     */
    private String moreId = "";
    /**
     * Indexes of the chosen province and city inside listProvince; -1 until the user taps one.
     */
    private int position = -1, position2 = -1;// 区域列表选中的位置
    /**
     * Index of the chosen type, used to highlight it again when the type popup is reopened.
     */
    private int statePosi = -1;// 类型列表选中的位置
    /**
     * Request keys taken from the "conditionName" of conditions 0, 1 and 2; initData sends the
     * region, type and sort values under them.
     */
    private String parmsName1 = "", parmsName2 = "", parmsName3 = "";
    private String cityCode = "";//保存的城市码，为接口的ucity 字段
    /**
     * Sort ids being picked in the open sort popup. It is rebuilt on every tap and copied to
     * moreId only on confirm.
     */
    String ssId = "";


    /**
     * Inflates the list layout and hands it to initview, which also starts both network requests
     * before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sjhz_layout, container, false);
        initview(view);
        return view;
    }

    //初始化
    private void initview(View v) {
        // Makes the first request fetch page 0 even when the fragment's view is created a second
        // time.
        currentPage = 0;
        // Preferences must be opened before the token and city code are read below.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // 初始化控件
        layMain = v.findViewById(R.id.lay_sjhz_clcg_main);
        layTiaoJian = v.findViewById(R.id.lay_frag_sjhz_tiaojian);
        layDiQu = v.findViewById(R.id.lay_frag_sjhz_diqu);
        txtDiQu = v.findViewById(R.id.txt_frag_sjhz_diqu_title);
        imgDqIcon = v.findViewById(R.id.img_frag_sjhz_diqu_icon);
        layType = v.findViewById(R.id.lay_frag_sjhz_type);
        txtType = v.findViewById(R.id.txt_frag_sjhz_type_title);
        imgTypeIcon = v.findViewById(R.id.img_frag_sjhz_type_icon);
        layPaiXu = v.findViewById(R.id.lay_frag_sjhz_paixu);
        txtPaiXu = v.findViewById(R.id.txt_frag_sjhz_paixu_title);
        imgPaiXuIcon = v.findViewById(R.id.img_frag_sjhz_paixu_icon);
        layContent = v.findViewById(R.id.lay_frag_sjhz_content);
        layNoData = v.findViewById(R.id.lay_frag_sjhz_nodata);


        // The fragment itself handles all three filter taps; onClick tells them apart by view id.
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layPaiXu.setOnClickListener(this);

        smartRefreshLayout = v.findViewById(R.id.refresh_frag_sjhz);
        recyclerView = v.findViewById(R.id.recy_frag_sjhz);
        // Rows are stacked vertically; the layout manager has to be set before initData attaches
        // an adapter.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Must run after layContent is found, because the filter popups dim it, and before any tap
        // reaches onClick, which shows these popups.
        initPop(); // 初始化pop

        // 设置刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                }
                initData();
                smartRefreshLayout.finishRefresh();
            }
        });
        // 设置上拉加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage = currentPage + 1;
                initData();
                smartRefreshLayout.finishLoadMore();
            }
        });
        // Read before the URL is built, since the city code is added to it as the "ucity" query
        // value.
        cityCode = share.getString("cityCode", "");
        // Extras come from the host activity's intent, so every fragment placed in that activity
        // uses the same list URL and type.
        Intent mIntent = getActivity().getIntent();
        if (mIntent != null) {
            type = mIntent.getStringExtra("id");
            url = mIntent.getStringExtra("url") + "&ucity=" + cityCode;
        }
        // Conditions and the first page are requested in parallel; the first list request uses
        // whatever key names and subId are set at that moment.
        searchConditionData();
        initData();
    }

    // 初始化筛选条件的pop
    private void initPop() {
        //地区-筛选
        diQuPop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f) //半透明
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //类型-筛选
        leiXinPop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f) //半透明
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //排序-筛选
        MorePop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f) //半透明
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDqIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });
        leiXinPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtType.setTextColor(Color.parseColor("#FFFFFF"));
                imgTypeIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });
        MorePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtPaiXu.setTextColor(Color.parseColor("#FFFFFF"));
                imgPaiXuIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });

        // VIP offer popup; showKaiTongVipPop fills its image and binds its buttons each time it is
        // shown.
        popKaiTongVip = EasyPopup.create().setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f) //半透明
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    // 筛选条件接口
    private void searchConditionData() {
        // The option lists are created once and then cleared before each request, so references
        // held by earlier adapters stay valid. listProvince is the exception: a successful parse
        // replaces it with a new list.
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
        if (listMore == null) {
            listMore = new ArrayList<>();
        } else {
            listMore.clear();
        }
        // Loading dialog; every callback path closes it, including the early return for a detached
        // fragment.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> maps = new HashMap<>();
        // Only the type from the intent is posted; the city goes in the query string.
        maps.put("type", type);
        Gson gson = new Gson();
        String json = gson.toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A reply that arrives after the fragment has left its activity only
                        // closes the dialog, so no views are touched.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String data = info.getRetDetail();
                        LogUtils.d("土地信息--搜索条件数据：" + data);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(data);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONObject objectData = object.optJSONObject("data");
                                // 条件数据
                                if (objectData != null) {
                                    // 汇总数据
                                    JSONArray array = objectData.optJSONArray("conditions");
                                    // All three filters are filled only when there are at least
                                    // three conditions: index 0 is the region tree, 1 the type
                                    // options, 2 the sort options. With two or fewer, none of them
                                    // is set.
                                    if (array != null && array.length() > 2) {
                                        JSONObject objectZero = array.optJSONObject(0);
                                        if (objectZero != null) {
                                            Gson g = new Gson();
                                            String pro = objectZero.optString("conditionList");
                                            // Region options come as one JSON string parsed by
                                            // Gson into the nested bean tree. An empty string
                                            // leaves the list that was cleared above.
                                            if (!"".equals(pro)) {
                                                listProvince = g.fromJson(pro, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }

                                            String titleDiQu = objectZero.optString("showName");
                                            txtDiQu.setText(titleDiQu);//地区筛选条件名称
                                            // The key under which initData will send strCityId.
                                            parmsName1 = objectZero.optString("conditionName");
                                        }
                                        JSONObject objectOne = array.optJSONObject(1);
                                        if (objectOne != null) {
                                            // Type options arrive as an array of objects, each
                                            // turned into a LebalBean holding its "id" and "name".
                                            JSONArray lebalArray = objectOne.optJSONArray("conditionList");
                                            if (lebalArray != null && lebalArray.length() > 0) {
                                                for (int i = 0; i < lebalArray.length(); i++) {
                                                    JSONObject lebalObject = lebalArray.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(lebalObject.optString("id"));
                                                    bean.setName(lebalObject.optString("name"));
                                                    listType.add(bean);
                                                }
                                            }
                                            String titleType = objectOne.optString("showName");
                                            txtType.setText(titleType);
                                            // The key under which initData will send typeId.
                                            parmsName2 = objectOne.optString("conditionName");
                                        }

                                        JSONObject objectTwo = array.optJSONObject(2);
                                        if (objectTwo != null) {
                                            // Sort options use the same id/name shape as the type
                                            // options.
                                            JSONArray lebalArray = objectTwo.optJSONArray("conditionList");
                                            if (lebalArray != null && lebalArray.length() > 0) {
                                                for (int i = 0; i < lebalArray.length(); i++) {
                                                    JSONObject lebalObject = lebalArray.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(lebalObject.optString("id"));
                                                    bean.setName(lebalObject.optString("name"));
                                                    listMore.add(bean);
                                                }
                                            }
                                            String titlePx = objectTwo.optString("showName");
                                            txtPaiXu.setText(titlePx);
                                            // The key under which initData will send moreId.
                                            parmsName3 = objectTwo.optString("conditionName");
                                        }
                                    }

                                    // Needs at least two subtitles. The first subtitle's "subId"
                                    // becomes TuDiGongXuActivity.itemId1, which initData sends as
                                    // "subId", so list requests made before this point may carry
                                    // an older value.
                                    JSONArray arrayTit = objectData.optJSONArray("subTitles");
                                    if (arrayTit != null && arrayTit.length() > 1) {
                                        // 设置标题
                                        JSONObject obName1 = arrayTit.optJSONObject(0);
                                        String name1 = obName1.optString("name");
                                        TuDiGongXuActivity.txtOne.setText(name1);
                                        TuDiGongXuActivity.itemId1 = obName1.optString("subId");

                                        JSONObject obName2 = arrayTit.optJSONObject(1);
                                        String name2 = obName2.optString("name");
                                        TuDiGongXuActivity.txtTwo.setText(name2);
                                        TuDiGongXuActivity.itemId2 = obName2.optString("subId");
                                    }
                                }
                            } else {
                                // Any status other than "200" shows the server's message and
                                // leaves the option lists empty.
                                String ms = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), ms);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The toast needs a context, so it is skipped when the fragment is
                        // detached.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    // 请求网络
    private void initData() {
        // On page 0 the old rows vanish at once through a fresh adapter over the cleared list,
        // before the reply arrives.
        if (currentPage == 0) {
            lists.clear();
            adapter = new GongYingTdAdapter(getActivity(), lists);
            recyclerView.setAdapter(adapter);
        }
        String token = share.getString("token", "");
        Map<String, Object> maps = new HashMap<>();
        // The page number is sent as a string.
        maps.put("currentPage", String.valueOf(currentPage));
        // Snapshot of the page this request asked for. The error paths roll currentPage back only
        // if it still equals this value. Example: load-more moves 1 → 2 and the request fails;
        // currentPage is still 2, so it returns to 1. If a refresh has reset it to 0 in the
        // meantime, it is left alone.
        final int requestedPage = currentPage;
        maps.put("subId", TuDiGongXuActivity.itemId1);
        // Key names come from searchConditionData; the values are the user's current region, type
        // and sort choices.
        maps.put(parmsName1, strCityId);
        maps.put(parmsName2, typeId);
        maps.put(parmsName3, moreId);
        Gson gson = new Gson();
        String json = gson.toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(url).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A reply that arrives after detaching is dropped without touching
                        // currentPage or the views.
                        if (getActivity() == null) {
                            return;
                        }
                        String data = info.getRetDetail();
                        LogUtils.d("供应土地-请求成功：" + data);
                        try {
                            JSONObject object = new JSONObject(data);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                // 数据
                                JSONArray array = object.optJSONArray("data");
                                // Only a non-empty "data" array adds rows; an empty or missing one
                                // goes to the no-data branch below.
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Page 0 is cleared again at reply time, so rows appended
                                    // between sending this request and its reply are dropped
                                    // before the new ones are added.
                                    if (currentPage == 0) {
                                        lists.clear();
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject or = array.optJSONObject(i);
                                        XiangMuBean bean = new XiangMuBean();
                                        // Server paths are relative; a non-empty logo gets
                                        // AppConfig.IP4 in front, and an empty one leaves the
                                        // bean's logo unset.
                                        String logo = or.optString("logo");
                                        if (!"".equals(logo)) { // 头像
                                            bean.setLogoUrl(AppConfig.IP4 + logo);
                                        }
                                        bean.setName(or.optString("title")); // 名字
                                        // Splits the comma-separated region into at most three
                                        // labels, using "" for the missing ones. Example:
                                        // "A,B,C,D" gives A, B, C; "A,B" gives A, B, ""; "A,"
                                        // splits to ["A"] (Java drops trailing empty parts) and
                                        // gives A, "", "".
                                        String pos = or.optString("position"); // 地区
                                        if (pos != null && !"".equals(pos)) {
                                            if (pos.contains(",")) {
                                                String[] poss = pos.split(",");
                                                if (poss.length == 1) {
                                                    bean.setLabelName1(poss[0]);
                                                    bean.setLabelName2("");
                                                    bean.setLabelName3("");
                                                } else if (poss.length == 2) {
                                                    bean.setLabelName1(poss[0]);
                                                    bean.setLabelName2(poss[1]);
                                                    bean.setLabelName3("");
                                                } else if (poss.length >= 3) {
                                                    bean.setLabelName1(poss[0]);
                                                    bean.setLabelName2(poss[1]);
                                                    bean.setLabelName3(poss[2]);
                                                }
                                            } else {
                                                bean.setLabelName1(pos);
                                                bean.setLabelName2("");
                                                bean.setLabelName3("");
                                            }
                                        }
                                        bean.setJinge(or.optString("money")); // 金额
                                        bean.setAddress(or.optString("areaName")); // 地址
                                        // Stage icon path: prefixed with AppConfig.IP4 when
                                        // present, otherwise "".
                                        String jieduan = or.optString("orderIcon");
                                        if (!"".equals(jieduan) && jieduan != null) {
                                            bean.setJieduan(AppConfig.IP4 + jieduan);
                                        } else {
                                            bean.setJieduan("");
                                        }
                                        // optBoolean gives false when "refreshFlag" is missing or
                                        // is not a boolean.
                                        bean.setZhiding_top(or.optBoolean("refreshFlag")); // 置顶判断
                                        // Top-placement URL, made absolute here; zhiDingData posts
                                        // straight to it.
                                        String zxcs = or.optString("refreshUrl"); // 置顶链接
                                        if (!"".equals(zxcs) && zxcs != null) {
                                            bean.setZxcs(AppConfig.IP4 + zxcs);
                                        } else {
                                            bean.setZxcs("");
                                        }
                                        bean.setTime(or.optString("time")); // 时间
                                        // 特征和亮点 标签
                                        JSONArray array1 = or.optJSONArray("lightspotName");
                                        List<String> sdLists = new ArrayList<>();
                                        if (array1 != null && array1.length() > 0) {
                                            for (int t = 0; t < array1.length(); t++) {
                                                String st = array1.getString(t);
                                                sdLists.add(st);
                                            }
                                        }
                                        bean.setTzjdLists(sdLists);
                                        // 链接详情
                                        if (!"".equals(or.optString("detailUrl"))) {
                                            bean.setDetailUrl(AppConfig.IP4 + or.optString("detailUrl"));
                                        } else {
                                            bean.setDetailUrl("");
                                        }
                                        lists.add(bean);
                                    }
                                    // A new adapter is built over the whole list for page 0; later
                                    // pages refresh the existing one. Both click listeners are
                                    // re-bound, and the positions they receive index into lists.
                                    if (currentPage == 0) {
                                        adapter = new GongYingTdAdapter(getActivity(), lists);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Row tap: a non-empty detail URL opens SyMenuActivity with
                                    // it; otherwise the VIP popup is shown with
                                    // ShouyeFragment.vipFlag.
                                    adapter.setOnitemClickLintener(new GongYingTdAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            String urls = lists.get(position).getDetailUrl();
                                            if (urls != null && !"".equals(urls)) {
                                                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            } else {
                                                //弹出开通VIP弹框
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });
                                    // Top-placement tap is gated on the same detail URL as the row
                                    // tap, but posts to the row's refreshUrl instead of opening a
                                    // page.
                                    adapter.setOnZhiDingClickLintener(new GongYingTdAdapter.OnZhiDingClick() {
                                        @Override
                                        public void onMyZhiDingClick(int position) {
                                            String urls = lists.get(position).getDetailUrl();
                                            if (urls != null && !"".equals(urls)) {
                                                zhiDingData(lists.get(position).getZxcs());
                                            } else {
                                                //弹出开通VIP弹框
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });
                                } else {
                                    // Empty page 0 shows the no-data view (the list was already
                                    // cleared when the request was sent). An empty later page
                                    // steps currentPage back without the requestedPage check and
                                    // tells the user there is nothing more.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // A non-"200" status undoes a load-more step, as long as no
                                // refresh or other request has changed currentPage since this
                                // request was sent.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String ms = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), ms);
                            }
                        } catch (JSONException e) {
                            // A parse failure gets the same conditional rollback; rows parsed
                            // before the error stay in lists, but the adapter is not notified
                            // here.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A network failure gets the same conditional rollback; it only changes a
                        // field, so it runs even when the fragment is detached.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    /**
     * VIP权益弹出框
     */

    private void showKaiTongVipPop(EasyPopup easyPopup, String vipFlag) {
        ImageView imgVip = (ImageView) easyPopup.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipFlag)) {
            imgVip.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(vipFlag)) {
            imgVip.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View viewLqyl = easyPopup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = (ImageView) easyPopup.findViewById(R.id.img_pop_ktlq_vip_close);
        // The claim button closes the popup and opens PayWebActivity with the absolute pay URL,
        // the city code and flag "HuiYuan", using request code 100.
        viewLqyl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
                String payUrl = ShouyeFragment.kaiTongVipUrl;
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + payUrl + "&ucity=" + cityCode);
                intent.putExtra("flag", "HuiYuan");
                startActivityForResult(intent, 100);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_frag_sjhz_diqu:
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDqIcon.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_frag_sjhz_type:
                leiXinPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgTypeIcon.setImageResource(R.mipmap.green_shangla);
                initLeiXinPop(leiXinPop);
                break;
            case R.id.lay_frag_sjhz_paixu:
                MorePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtPaiXu.setTextColor(Color.parseColor("#2CE8E6"));
                imgPaiXuIcon.setImageResource(R.mipmap.green_shangla);
                initMorePop(MorePop);
                break;
        }
    }

    //置顶
    private void zhiDingData(String url) {
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> maps = new HashMap<>();
        maps.put("", "");
        Gson gson = new Gson();
        String json = gson.toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(url).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A detached fragment only closes the dialog and skips the toast and the
                        // reload.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String data = info.getRetDetail();
                        LogUtils.d("数据置顶-请求成功：" + data);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(data);
                            String message = object.optString("message");
                            // The server message is shown for every response, success or not. Only
                            // status "200" reloads the list from page 0, using the current filters.
                            ToastUtils.showLongToast(getActivity(), message);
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
                        // The dialog is closed before the toast, whether or not the fragment is
                        // still attached.
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    // 地区-筛选
    private void initDiQuPop(EasyPopup pop) {
        ListView lvPro = pop.findViewById(R.id.lv_pop_search_pro);
        ListView lvCity = pop.findViewById(R.id.lv_pop_search_city);
        ListView lvArea = pop.findViewById(R.id.lv_pop_search_area);
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        lvPro.setAdapter(adapter_pro);
        // Highlights the province chosen last time; the field is kept between openings.
        if (position >= 0) {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        // A province tap stores its index in the field position, shows that province's cities, and
        // empties the area list so no area from another province stays visible.
        lvPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_pro.setSelectedPosition(position1);
                adapter_pro.notifyDataSetInvalidated();
                position = position1;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> cityList = listProvince.get(position).getSubClassList();
                    if (cityList != null) {
                        adapter_city = new AreaAdapter2(cityList, getActivity(), "");
                        lvCity.setAdapter(adapter_city);
                        List<AreaBean> areaList = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaList, getActivity(), "");
                        lvArea.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    lvCity.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    lvArea.setAdapter(adapter_area);
                }
            }
        });

        // The parameter position shadows the field, so the chosen province is read through
        // Frag_tdgx_one.this.position; a city with no areas gets an empty area list.
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                position2 = position;

                if (listProvince.get(Frag_tdgx_one.this.position).getSubClassList() != null) {
                    List<CityBean> cityList = listProvince.get(Frag_tdgx_one.this.position).getSubClassList();
                    if (cityList.get(position).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(cityList.get(position).getSubClassList(), getActivity(), "");
                        lvArea.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> areaList = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaList, getActivity(), "");
                        lvArea.setAdapter(adapter_area);
                    }
                }
            }
        });

        // Reads the province and city through the saved field indexes, so it relies on a province
        // and a city having been tapped first.
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_area.setSelectedPosition(position);
                adapter_area.notifyDataSetInvalidated();
                String cName = listProvince.get(Frag_tdgx_one.this.position).getSubClassList().get(position2).getName();
                String aName = listProvince.get(Frag_tdgx_one.this.position).getSubClassList().get(position2).getSubClassList().get(position).getName();
                // Choosing the "全部" entry shows the city name instead of the area name; strCityId
                // still takes that entry's own id.
                if ("全部".equals(aName)) {
                    strCity = cName;
                } else {
                    strCity = aName;
                }
                // Long names are cut for the title. Example: a six-character name becomes its
                // first four characters followed by "...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                List<AreaBean> areaList = listProvince.get(Frag_tdgx_one.this.position).getSubClassList().get(position2).getSubClassList();
                strCityId = areaList.get(position).getId();

                // Close the popup, show the choice, and reload from page 0 with the new region id.
                pop.dismiss();
                txtDiQu.setText(strCity);
                currentPage = 0;
                initData();
            }
        });
    }

    //类型
    private void initLeiXinPop(EasyPopup pop) {
        TextView txtTitle = pop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);
        GridView gv = pop.findViewById(R.id.gridview_xmk_rzlx);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GridviewLabelAdapter adapter = new GridviewLabelAdapter(getActivity(), listType);
        gv.setAdapter(adapter);
        // Restores the highlight of the type chosen earlier, since the adapter is new on every
        // opening.
        if (statePosi >= 0) {
            adapter.setSeclection(statePosi);
            adapter.notifyDataSetChanged();
        }
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeId = "";
                // Saved so the next opening can highlight the same entry.
                statePosi = position;
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                typeId = listType.get(position).getsId();
                pop.dismiss();
                txtType.setText(listType.get(position).getName());
                currentPage = 0;
                initData();
            }
        });
        LinearLayout layout2 = pop.findViewById(R.id.pop_layout2);
        layout2.setVisibility(View.GONE);

    }

    //排序
    private void initMorePop(EasyPopup pop) {
        TextView txtTitle = pop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);
        GridView gv = pop.findViewById(R.id.gridview_xmk_rzlx);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GdLabelMoreAdapter adapter = new GdLabelMoreAdapter(getActivity(), listMore);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ssId is rebuilt from scratch on each tap, walking every option in list order.
                ssId = "";
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();
                String labelName = "";
                if (listMore.size() > 0) {
                    for (int i = 0; i < listMore.size(); i++) {
                        // Reads the adapter's isCheck array at the same indexes as listMore, so
                        // the array must be at least as long as the list.
                        if (adapter.isCheck[i]) {
                            labelName += listMore.get(i).getName() + "、";
                            // Prefixing "," makes the match whole-id only. Example: with ssId
                            // "13," checking id 3 tests ",13," for ",3,", finds no match, and
                            // appends "3,"; checking 13 again finds it and adds nothing.
                            if (!("," + ssId).contains("," + listMore.get(i).getsId() + ",")) {
                                ssId = ssId + listMore.get(i).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        // 清空
        FrameLayout fram1 = pop.findViewById(R.id.fram_xmk_type_clear);
        fram1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing drops the sort filter for the list request, reloads page 0 and closes
                // the popup.
                moreId = "";
                currentPage = 0;
                initData();
                pop.dismiss();
            }
        });
        // 确认
        FrameLayout fram2 = pop.findViewById(R.id.fram_xmk_type_confim);
        fram2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm commits the ids picked so far; since ssId is a field, it still holds the
                // previous opening's picks if no option was tapped this time.
                moreId = ssId;
                currentPage = 0;
                initData();
                pop.dismiss();
            }
        });
    }


}
