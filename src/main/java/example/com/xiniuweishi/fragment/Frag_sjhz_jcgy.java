/*
 * Shows a paged server list of items that the user filters by region, type and sort order, each
 * chosen from a popup above the list. initview reads the token and cityCode from the "zcCookie"
 * preferences and the "id" and "url" extras from the host activity's intent, then fires two
 * independent async requests: searchConditionData and initData. searchConditionData fills the
 * three option lists and the three parameter key names (parmsName1..3) that initData later uses as
 * JSON keys for the chosen ids. Every filter pick, pull-to-refresh or successful refresh post
 * resets currentPage to 0 and calls initData again, while load-more raises the page and failure
 * paths step it back. Items without a detailUrl open a VIP popup instead of a detail screen, and
 * the fragment both writes and reads static fields of ShangJiHeZuoActivity.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.adapter.PopLstAdapter;
import example.com.xiniuweishi.adapter.Yj_Fgment_AllAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.ShangJiHeZuoActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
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

/**
 * Fragment that owns the list, its filter popups and the request state; it is its own click
 * listener for the three filter headers in the condition bar.
 */
public class Frag_sjhz_jcgy extends Fragment implements View.OnClickListener {
    private SharedPreferences share;
    private LinearLayout layMain, layTiaoJian, layDiQu, layType, layPaiXu, layContent, layNoData;
    private TextView txtDiQu, txtType, txtPaiXu;
    private ImageView imgDqIcon, imgTypeIcon, imgPaiXuIcon;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Page index sent as "currentPage" and starting at 0; the value 0 makes initData build a fresh
     * adapter over an emptied list, so any reset to 0 means reload from scratch.
     */
    private int currentPage = 0;
    private Yj_Fgment_AllAdapter adapter;
    /**
     * Backing list shared with the RecyclerView adapter and read by position in the item click
     * listeners, so positions passed by the adapter index straight into it.
     */
    private List<XiangMuBean> lists = new ArrayList<>();

    /**
     * type comes from the intent's "id" extra and is only sent to the condition request; url is
     * the list endpoint from the "url" extra with "&ucity=" and the city code appended.
     */
    private String type = "", url = "";

    /**
     * strCity is the region label shown in the header, cut to four characters plus "...";
     * strCityId is the area id sent under the key held in parmsName1.
     */
    private String strCity = "", strCityId = "";
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * The first four popups are built once in initPop and reused, so views found inside them keep
     * their adapters and listeners between openings.
     */
    private EasyPopup diQuPop, leiXinPop, paiXuPop, popOtherMenu, popKaiTongVip;
    private List<ProvinceBean> listProvince;
    private List<LebalBean> listType, listPaiXu;
    /**
     * Ids of the chosen type and sort entries, sent under the keys parmsName2 and parmsName3;
     * empty until the user picks one.
     */
    private String typeId = "", paiXuId = "";           //拿到传给接口的参数
    /**
     * Selected province index, city index and type grid index; -1 means nothing picked yet, which
     * initDiQuPop and initLeiXinPop use to tell a first opening from a later one.
     */
    private int position = -1, position2 = -1, typePosi = -1;
    /**
     * JSON key names for the three filters, taken from each condition's "conditionName". Until the
     * condition response arrives all three are empty, so in initData the three puts share the key
     * "" and only paiXuId survives in the map.
     */
    private String parmsName1 = "", parmsName2 = "", parmsName3 = "";
    /**
     * City code from preferences, appended as "ucity" to both the condition URL and the list URL.
     */
    private String cityCode = "";

    /**
     * Inflates the layout and hands the root to initview, which also starts the first two network
     * requests.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sjhz_layout, container, false);
        initview(view);
        return view;
    }

    /**
     * Binds views, sets up paging and popups, reads the launch parameters and starts loading; the
     * order matters because url and cityCode must be set before initData builds its request.
     */
    private void initview(View view) {
        currentPage = 0;
        // The same preferences file supplies the "token" header for every request and the
        // "cityCode" used in URLs.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = view.findViewById(R.id.lay_sjhz_clcg_main);       //根布局
        layTiaoJian = view.findViewById(R.id.lay_frag_sjhz_tiaojian);
        layDiQu = view.findViewById(R.id.lay_frag_sjhz_diqu);
        txtDiQu = view.findViewById(R.id.txt_frag_sjhz_diqu_title);
        imgDqIcon = view.findViewById(R.id.img_frag_sjhz_diqu_icon);
        layType = view.findViewById(R.id.lay_frag_sjhz_type);
        txtType = view.findViewById(R.id.txt_frag_sjhz_type_title);
        imgTypeIcon = view.findViewById(R.id.img_frag_sjhz_type_icon);
        layPaiXu = view.findViewById(R.id.lay_frag_sjhz_paixu);
        txtPaiXu = view.findViewById(R.id.txt_frag_sjhz_paixu_title);
        imgPaiXuIcon = view.findViewById(R.id.img_frag_sjhz_paixu_icon);
        layContent = view.findViewById(R.id.lay_frag_sjhz_content);
        layNoData = view.findViewById(R.id.lay_frag_sjhz_nodata);
        // Only the three header blocks go to onClick; each one opens its popup anchored below
        // layTiaoJian.
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layPaiXu.setOnClickListener(this);
        smartRefreshLayout = view.findViewById(R.id.refresh_frag_sjhz);
        recyclerView = view.findViewById(R.id.recy_frag_sjhz);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Popups must exist before any header click, because onClick shows them and fills their
        // content.
        initPop();
        // Pull-down reload: the page goes back to 0 and initData rebuilds the adapter over the
        // cleared list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {                //刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) lists.clear();
                initData();
                // finishRefresh runs as soon as the request has been queued, not when its response
                // arrives.
                smartRefreshLayout.finishRefresh();
            }
        });
        // Load-more asks for the next page; if that page comes back empty or fails, the callbacks
        // in initData step currentPage back so the next pull repeats it.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {               //加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                initData();
                smartRefreshLayout.finishLoadMore();
            }
        });
        //接收上一页面传过来的数据
        cityCode = share.getString("cityCode", "");
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            type = intent.getStringExtra("id");
            // The code joins with "&", so the city parameter is added to whatever query string the
            // "url" extra already carries.
            url = intent.getStringExtra("url") + "&ucity=" + cityCode;
        }
        // Both requests are asynchronous and unordered; the first list request can go out before
        // the condition keys have been filled in.
        searchConditionData();
        initData(); //刷新
    }


    /**
     * Builds the full-width popups: the menu popup, three filter popups that dim only the content
     * area below the bar, and a VIP popup whose outside touches do not dismiss it.
     */
    private void initPop() {
        //更多
        popOtherMenu = EasyPopup.create().setContentView(getActivity(), R.layout.other_menu_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)   //设置是否获得焦点，默认获得
                .setBackgroundDimEnable(true)     //设置是否允许背景变暗，默认为false
                .setDimValue(0.5f)                //设置背景暗的程度，0为完全透明，1为全暗
                .setDimColor(Color.parseColor("#000000")) //设置背景颜色，默认黑色，配合backgroundDimEnable(true)使用
                .apply();
        //地区
        diQuPop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)   //设置是否获得焦点，默认获得
                .setBackgroundDimEnable(true)     //设置是否允许背景变暗，默认为false
                .setDimValue(0.5f)                //设置背景暗的程度，0为完全透明，1为全暗
                .setDimColor(Color.parseColor("#000000")) //设置背景颜色，默认黑色，配合backgroundDimEnable(true)使用
                .setDimView(layContent)
                .apply();
        //第三种类型
        leiXinPop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)   //设置是否获得焦点，默认获得
                .setBackgroundDimEnable(true)     //设置是否允许背景变暗，默认为false
                .setDimValue(0.5f)                //设置背景暗的程度，0为完全透明，1为全暗
                .setDimColor(Color.parseColor("#000000")) //设置背景颜色，默认黑色，配合backgroundDimEnable(true)使用
                .setDimView(layContent)
                .apply();
        //排序
        paiXuPop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_listview)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)   //设置是否获得焦点，默认获得
                .setBackgroundDimEnable(true)     //设置是否允许背景变暗，默认为false
                .setDimValue(0.5f)                //设置背景暗的程度，0为完全透明，1为全暗
                .setDimColor(Color.parseColor("#000000")) //设置背景颜色，默认黑色，配合backgroundDimEnable(true)使用
                .setDimView(layContent)
                .apply();
        // onClick turns a header cyan with an up arrow when its popup opens; each dismiss listener
        // turns it back to white text with the down arrow, whatever closed the popup.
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
        paiXuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtPaiXu.setTextColor(Color.parseColor("#FFFFFF"));
                imgPaiXuIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });
        //开通VIP
        popKaiTongVip = EasyPopup.create().setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)   //设置是否获得焦点，默认获得
                .setBackgroundDimEnable(true)      //设置是否允许背景变暗，默认为false
                .setDimValue(0.5f)                 //设置背景暗的程度，0为完全透明，1为全暗
                .setDimColor(Color.parseColor("#000000")) //设置背景颜色，默认黑色，配合backgroundDimEnable(true)使用
                .apply();
    }

    //获取搜索条件
    private void searchConditionData() {
        // Lists are created once and then emptied, so a repeated call does not append to earlier
        // options; listProvince may later be replaced outright by the Gson result.
        if (listProvince == null) listProvince = new ArrayList<>();
        else listProvince.clear();
        if (listType == null) listType = new ArrayList<>();
        else listType.clear();
        if (listPaiXu == null) listPaiXu = new ArrayList<>();
        else listPaiXu.clear();

        // Loading dialog closed on every path of both callbacks, including when the fragment is
        // already detached.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> maps = new HashMap<>();
        // The condition request body carries only "type", for example {"type":"5"} when the
        // intent's "id" extra was "5".
        maps.put("type", type);
        String params = new Gson().toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(params)
                        .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // When the fragment is no longer attached, the dialog is closed and the
                        // response ignored, because the views and toasts below need an activity.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String json = info.getRetDetail();
                        LogUtils.d("商机合作--搜索条件数据：" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            String status = object.optString("status");
                            // Status is compared as a string, so a numeric 200 and a string "200"
                            // both match through optString.
                            if ("200".equals(status)) {
                                JSONObject job = object.optJSONObject("data");
                                if (job != null) {
                                    JSONArray array = job.optJSONArray("conditions");
                                    // All three condition blocks are parsed only when the
                                    // "conditions" array has at least three entries; with fewer,
                                    // none are parsed, but "subTitles" below is still read.
                                    if (array != null && array.length() > 2) {
                                        // Entry 0 is the region tree: its "conditionList" is a
                                        // JSON string decoded by Gson into provinces, each with
                                        // cities and areas.
                                        JSONObject job2 = array.optJSONObject(0);
                                        if (job2 != null) {
                                            Gson gson = new Gson();
                                            String conditionsList = job2.optString("conditionList");        //地区
                                            if (!"".equals(conditionsList)) {
                                                // Replaces the list object held in listProvince;
                                                // initDiQuPop reads the field each time the popup
                                                // opens, so it sees the new list.
                                                listProvince = (List<ProvinceBean>) gson.fromJson(conditionsList, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }
                                            String strShowName = job2.optString("showName");
                                            txtDiQu.setText(strShowName);
                                            // Key under which the chosen area id is later sent;
                                            // the header text starts as the server's "showName".
                                            parmsName1 = job2.optString("conditionName");
                                        }
                                        // Entry 1 holds the type options; each becomes a LebalBean
                                        // with its id and name for the grid popup.
                                        JSONObject job3 = array.optJSONObject(1);
                                        if (job3 != null) {
                                            JSONArray array3 = job3.optJSONArray("conditionList");       //类型
                                            if (array3 != null && array3.length() > 0) {
                                                for (int i = 0; i < array3.length(); i++) {
                                                    JSONObject object3 = array3.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(object3.optString("id"));
                                                    bean.setName(object3.optString("name"));
                                                    listType.add(bean);
                                                }
                                            }
                                            String strShowName2 = job3.optString("showName");
                                            txtType.setText(strShowName2);
                                            parmsName2 = job3.optString("conditionName");
                                        }
                                        // Entry 2 holds the sort options, parsed the same way into
                                        // listPaiXu for the sort popup.
                                        JSONObject job4 = array.optJSONObject(2);
                                        if (job4 != null) {
                                            JSONArray array3 = job4.optJSONArray("conditionList");       //排序
                                            if (array3 != null && array3.length() > 0) {
                                                for (int i = 0; i < array3.length(); i++) {
                                                    JSONObject object3 = array3.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(object3.optString("id"));
                                                    bean.setName(object3.optString("name"));
                                                    listPaiXu.add(bean);
                                                }
                                            }
                                            String strShowName3 = job4.optString("showName");
                                            txtPaiXu.setText(strShowName3);
                                            parmsName3 = job4.optString("conditionName");
                                        }
                                    }
                                    // At least two sub titles are needed; their names and subIds
                                    // are written into static fields of ShangJiHeZuoActivity, and
                                    // itemId2 is read back as "subId" in every list request.
                                    JSONArray jsonArray = job.optJSONArray("subTitles");
                                    if (jsonArray != null && jsonArray.length() > 1) {
                                        JSONObject obJ_1 = jsonArray.optJSONObject(0);          //0
                                        String name1 = obJ_1.optString("name");
                                        ShangJiHeZuoActivity.txtClcg.setText(name1);
                                        ShangJiHeZuoActivity.itemId1 = obJ_1.optString("subId");
                                        JSONObject obJ_2 = jsonArray.optJSONObject(1);          //1
                                        String name2 = obJ_2.optString("name");
                                        ShangJiHeZuoActivity.txtJcgy.setText(name2);
                                        ShangJiHeZuoActivity.itemId2 = obJ_2.optString("subId");
                                    }
                                }
                            } else {
                                // Any other status shows the server's message as a toast and
                                // leaves the lists as they were cleared above.
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed; execution continues to close the
                            // dialog.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    //请求服务器数据
    private void initData() {
        // A new adapter per reload discards the old adapter's listeners; new ones are attached
        // once a non-empty page arrives.
        if (currentPage == 0) {
            lists.clear();
            adapter = new Yj_Fgment_AllAdapter(getActivity(), lists, "");
            recyclerView.setAdapter(adapter);
        }
        String token = share.getString("token", "");
        Map<String, String> maps = new HashMap<>();
        maps.put("currentPage", String.valueOf(currentPage));
        // Captures the page this request asked for, so the failure paths only roll back
        // currentPage if nothing has moved it since.
        final int requestedPage = currentPage;
        maps.put("subId", ShangJiHeZuoActivity.itemId2);
        // The three filter values go under server-supplied key names, so the request shape follows
        // whatever the condition response named them.
        maps.put(parmsName1, strCityId);
        maps.put(parmsName2, typeId);
        maps.put(parmsName3, paiXuId);
        String params = new Gson().toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(params)
                        .setUrl(url)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A detached fragment drops the response; currentPage is then left as it
                        // was.
                        if (getActivity() == null) {
                            return;
                        }
                        String json = info.getRetDetail();
                        LogUtils.d("服务-请求成功：" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONArray array = object.optJSONArray("data");
                                // Only a non-empty "data" array hides the no-data view and appends
                                // rows.
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Clears again at page 0, in case rows from an earlier
                                    // response were added after the adapter was rebuilt.
                                    if (currentPage == 0) {
                                        lists.clear();
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        XiangMuBean bean = new XiangMuBean();
                                        JSONObject object1 = array.optJSONObject(i);

                                        // Profile, icon, image, label and business fields are
                                        // filled by jieXiJsonData; the list-specific fields
                                        // follow.
                                        jieXiJsonData(bean, object1);

                                        String refreshUrl = object1.optString("refreshUrl");
                                        bean.setRefreshUrl(refreshUrl);
                                        String typeID = object1.optString("typeId");
                                        bean.setDataType(typeID);
                                        // "pubFlag" is stored through setStrUpData and later
                                        // decides whether a contact tap posts the item's
                                        // refreshUrl.
                                        String strVipFlag = object1.optString("pubFlag");
                                        bean.setStrUpData(strVipFlag);
                                        String name = object1.optString("title");
                                        bean.setName(name);
                                        String profession = object1.optString("h5Content");
                                        bean.setLabelName2(profession);
                                        // The optional title tag supplies a background color, a
                                        // label and a font color, stored in the bean's jieduan and
                                        // zxcs fields.
                                        JSONObject job1 = object1.optJSONObject("titleTag");
                                        if (job1 != null) {
                                            String color = job1.optString("color");
                                            bean.setJieduan(color);
                                            String name2 = job1.optString("name");
                                            bean.setJieduan_info(name2);
                                            String fontColor = job1.optString("fontColor");
                                            bean.setZxcs_info(fontColor);
                                        }
                                        // A relative "detailUrl" is prefixed with AppConfig.IP4;
                                        // an empty one stays empty, and the click listeners treat
                                        // that as an item needing VIP.
                                        String detailurl = object1.optString("detailUrl");
                                        if (detailurl == null || "".equals(detailurl)) {
                                            bean.setDetailUrl("");
                                        } else {
                                            bean.setDetailUrl(AppConfig.IP4 + detailurl);
                                        }
                                        lists.add(bean);
                                    }
                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();
                                    //监听联系
                                    adapter.setOnLianXiClickLintener(new Yj_Fgment_AllAdapter.OnLianXiClick() {
                                        @Override
                                        public void onMyLianxiClick(int position) {
                                            // Contact tap: no detail URL shows the VIP popup;
                                            // otherwise, only when pubFlag is "true", the item's
                                            // refreshUrl is posted and a "200" reply reloads page
                                            // 0.
                                            String detailurl = lists.get(position).getDetailUrl();
                                            if (detailurl == null || "".equals(detailurl)) {
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            } else {
                                                String flag = lists.get(position).getStrUpData();
                                                if ("true".equals(flag)) {
                                                    String url = lists.get(position).getRefreshUrl();
                                                    refreshData(url); //刷新数据
                                                }
                                            }
                                        }
                                    });
                                    //监听分享
                                    adapter.setOnShareClickLintener(new Yj_Fgment_AllAdapter.OnShareClick() {
                                        @Override
                                        public void onMyShareClick(int position) {
                                            // Share tap acts only for items without a detail URL,
                                            // where it shows the VIP popup; items with a URL do
                                            // nothing here.
                                            String detailurl = lists.get(position).getDetailUrl();
                                            if (detailurl == null || "".equals(detailurl)) {
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });
                                    //监听点击事件（跳转详情页面）
                                    adapter.setOnitemClickLintener(new Yj_Fgment_AllAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // Item tap opens a detail screen for the item's detail
                                            // URL, or the VIP popup when there is none.
                                            String detailUrl = lists.get(position).getDetailUrl();
                                            if (detailUrl == null || "".equals(detailUrl)) {
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            } else {
                                                String str = lists.get(position).getDataType();
                                                Intent intent = new Intent();
                                                // Data types containing "1015", or equal to "7",
                                                // open SyMenuActivity with an empty "txtRight"
                                                // extra; every other type opens
                                                // XmOrZjDetailWebActivity.
                                                if (str.contains("1015") || "7".equals(str)) {
                                                    intent.setClass(getActivity(), SyMenuActivity.class);
                                                    intent.putExtra("txtRight", "");
                                                } else {
                                                    intent.setClass(getActivity(), XmOrZjDetailWebActivity.class);
                                                }
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                } else {
                                    // On page 0 an empty array shows the no-data view while the
                                    // old rows, already cleared, stay gone; on later pages it
                                    // means the end of the list.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty later page steps currentPage back, so the next
                                        // pull asks for the same page again.
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // Example: a load-more raised currentPage to 3 and this request
                                // failed; currentPage is still 3, so it drops back to 2. If a
                                // refresh had reset it to 0 meanwhile, it stays 0.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // A malformed body rolls back the page the same way, then only logs.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network failure also rolls back a load-more page before telling the
                        // user.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    //弹出开通VIP的弹框
    private void showKaiTongVipPop(EasyPopup popKaiTongVip, String vipFlag) {
        ImageView imgPopKaiTong = popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip);
        // Only "0" and "2" change the image; any other flag keeps whatever image the popup last
        // had.
        if ("0".equals(vipFlag)) {
            imgPopKaiTong.setImageResource(R.mipmap.kthy_bg);
        } else if ("2".equals(vipFlag)) {
            imgPopKaiTong.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View viewPop = popKaiTongVip.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgKtlqClose = popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip_close);

        // Listeners are replaced on each call, so repeated openings do not stack handlers.
        viewPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKaiTongVip.dismiss();
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                // Opens the VIP info page for a result with request code 100, after closing the
                // popup.
                startActivityForResult(intent, 100);
            }
        });

        imgKtlqClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKaiTongVip.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_frag_sjhz_diqu:                   //地区
                // Content is built after showing, so each opening reflects the latest lists and
                // saved selections.
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDqIcon.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_frag_sjhz_type:                   //类型
                leiXinPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgTypeIcon.setImageResource(R.mipmap.green_shangla);
                initLeiXinPop(leiXinPop);
                break;
            case R.id.lay_frag_sjhz_paixu:                  //排序
                paiXuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtPaiXu.setTextColor(Color.parseColor("#2CE8E6"));
                imgPaiXuIcon.setImageResource(R.mipmap.green_shangla);
                initPaiXuPop(paiXuPop);
                break;
        }
    }

    //菜单pop
    private void initPop(EasyPopup popOtherMenu) {
        TextView txtPpWeiXin = popOtherMenu.findViewById(R.id.txt_pp_weixin);
        TextView txtPpPyq = popOtherMenu.findViewById(R.id.txt_pp_pyq);
        TextView txtPpQq = popOtherMenu.findViewById(R.id.txt_pp_qq);
        TextView txtPpCopy = popOtherMenu.findViewById(R.id.txt_pp_copy);
        TextView txtPpLianxi = popOtherMenu.findViewById(R.id.txt_pp_lianxi);
        TextView txtPpUpdata = popOtherMenu.findViewById(R.id.txt_pp_update);
        TextView txtPpJubao = popOtherMenu.findViewById(R.id.txt_pp_jubao);
        TextView txtPpFanhui = popOtherMenu.findViewById(R.id.txt_pp_fanhui);
        txtPpWeiXin.setOnClickListener(this);
        txtPpPyq.setOnClickListener(this);
        txtPpQq.setOnClickListener(this);
        txtPpCopy.setOnClickListener(this);
        txtPpLianxi.setOnClickListener(this);
        txtPpUpdata.setOnClickListener(this);
        txtPpJubao.setOnClickListener(this);
        txtPpFanhui.setOnClickListener(this);
    }

    //置顶数据
    private void zhiDingData(String url) {
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> maps = new HashMap<>();
        maps.put("", "");
        String params = new Gson().toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(params)
                        .setUrl(url)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A detached fragment closes the dialog and skips the toast and the
                        // reload.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String json = info.getRetDetail();
                        LogUtils.d("数据置顶-请求成功：" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            String message = object.optString("message");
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
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    //地区选择pop
    private void initDiQuPop(EasyPopup diquPop) {
        ListView lv_pop_search_pro = diquPop.findViewById(R.id.lv_pop_search_pro);
        ListView lv_pop_search_City = diquPop.findViewById(R.id.lv_pop_search_city);
        ListView lv_pop_search_Area = diquPop.findViewById(R.id.lv_pop_search_area);
        // The province adapter is rebuilt on each opening, so it reads the current listProvince.
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        lv_pop_search_pro.setAdapter(adapter_pro);

        // On the first opening province 0 is selected and its cities are listed; position then
        // stays at or above 0.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            // 地区数据可能尚未加载
            if (!listProvince.isEmpty() && listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                lv_pop_search_City.setAdapter(adapter_city);
            }
        } else {
            // Later openings only restore the province highlight; the city and area lists keep the
            // adapters they had, since the popup's views are reused.
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        // Picking a province stores its index in the field, lists its cities and empties the area
        // list, so an area cannot be picked before a city.
        lv_pop_search_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_pro.setSelectedPosition(position);   //监听省份
                adapter_pro.notifyDataSetInvalidated();
                Frag_sjhz_jcgy.this.position = position;
                // A province without a city list gets empty city and area lists.
                if (listProvince.get(Frag_sjhz_jcgy.this.position).getSubClassList() != null) {
                    List<CityBean> subClassList = listProvince.get(Frag_sjhz_jcgy.this.position).getSubClassList();
                    if (subClassList != null) {
                        adapter_city = new AreaAdapter2(subClassList, getActivity(), "");
                        lv_pop_search_City.setAdapter(adapter_city);
                        List<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, getActivity(), "");
                        lv_pop_search_Area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    lv_pop_search_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    lv_pop_search_Area.setAdapter(adapter_area);
                }
            }
        });

        // Picking a city stores position2 and lists that city's areas, or an empty list when it
        // has none.
        lv_pop_search_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                Frag_sjhz_jcgy.this.position2 = position;
                if (listProvince.get(Frag_sjhz_jcgy.this.position).getSubClassList() != null) {
                    List<CityBean> areaBeans = listProvince.get(Frag_sjhz_jcgy.this.position).getSubClassList();
                    if (areaBeans.get(position).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(areaBeans.get(position).getSubClassList(), getActivity(), "");
                        lv_pop_search_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, getActivity(), "");
                        lv_pop_search_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        // Picking an area finishes the choice: it builds the label and the id from the saved
        // province and city indexes.
        lv_pop_search_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_area.setSelectedPosition(position);
                adapter_area.notifyDataSetInvalidated();
                String name_city = listProvince.get(Frag_sjhz_jcgy.this.position).getSubClassList().get(position2).getName();
                String name_area = listProvince.get(Frag_sjhz_jcgy.this.position).getSubClassList().get(position2).getSubClassList().get(position).getName();
                // When the area entry is "全部" the header shows the city name instead of the area
                // name.
                if ("全部".equals(name_area)) {
                    strCity = name_city;
                } else strCity = name_area;
                // Example: a six-character name keeps its first four characters and gains "...",
                // so the header shows seven characters; names of four or fewer are left whole.
                if (strCity.length() > 4) strCity = strCity.substring(0, 4) + "...";
                List<AreaBean> subClassList = listProvince.get(Frag_sjhz_jcgy.this.position).getSubClassList().get(position2).getSubClassList();
                // The id sent is the picked area's id, also when that entry is "全部".
                strCityId = subClassList.get(position).getId();
                diquPop.dismiss();
                txtDiQu.setText(strCity);

                // A new region reloads from page 0.
                currentPage = 0;
                initData();
            }
        });
    }

    //类型选择pop
    private void initLeiXinPop(EasyPopup leixinPop) {
        TextView txtGridTitle = leixinPop.findViewById(R.id.txt_xmk_gird_title);
        txtGridTitle.setVisibility(View.GONE);
        GridView gv_lx = leixinPop.findViewById(R.id.gridview_xmk_rzlx);
        gv_lx.setSelector(new ColorDrawable(Color.TRANSPARENT));     //点击item背景色
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listType);
        gv_lx.setAdapter(adapter_lx);
        // Restores the highlight of the earlier pick, as a new adapter is made on each opening.
        if (typePosi >= 0) {
            adapter_lx.setSeclection(typePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gv_lx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the grid index so the highlight returns next time, then takes the id and
                // shows the name in the header.
                typeId = "";
                typePosi = position;
                adapter_lx.setSeclection(position);  //item选中状态
                adapter_lx.notifyDataSetChanged();
                typeId = listType.get(position).getsId();
                leixinPop.dismiss();
                txtType.setText(listType.get(position).getName());
                currentPage = 0;
                initData();
            }
        });
        LinearLayout pop_layout2 = leixinPop.findViewById(R.id.pop_layout2);//第二个布局
        pop_layout2.setVisibility(View.GONE);
    }

    //排序选择pop
    private void initPaiXuPop(EasyPopup paixuPop) {
        ListView lv_pop_paixu = paixuPop.findViewById(R.id.lstview_pop_xueli);
        // A new adapter on each opening, so it reads the current listPaiXu.
        PopLstAdapter adapter = new PopLstAdapter(getActivity(), listPaiXu);
        lv_pop_paixu.setAdapter(adapter);
        lv_pop_paixu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                paiXuId = listPaiXu.get(position).getsId();
                paixuPop.dismiss();
                String name = listPaiXu.get(position).getName();
                if (!"".equals(name)) {
                    // Only names longer than four characters change the header, which shows their
                    // last four: a six-character name shows characters 2 to 5. Shorter names leave
                    // the previous header text.
                    if (name.length() > 4) {
                        String value = name.substring(name.length() - 4, name.length());
                        txtPaiXu.setText(value);
                    }
                }
                currentPage = 0;
                initData();
            }
        });
    }

    //解析json数据
    private void jieXiJsonData(XiangMuBean bean, JSONObject object1) {
        String userid = object1.optString("userId");
        bean.setProId(userid);
        //企业logo
        String logoUrl = object1.optString("logo");
        // An empty logo leaves the bean's logo URL unset, whereas the three icon fields below are
        // set to "" when empty.
        if (!"".equals(logoUrl)) {
            bean.setLogoUrl(AppConfig.IP4 + logoUrl);
        }
        //企业名称
        String companyName = object1.optString("userName");
        bean.setCompanyName(companyName);
        //用户职务
        String job = object1.optString("position");
        bean.setLabelName1(job);
        //vip会员
        String vip = object1.optString("vipIcon");
        if (!"".equals(vip)) {
            bean.setStrVipIcon(AppConfig.IP4 + vip);
        } else bean.setStrVipIcon("");
        //企业星级
        String star = object1.optString("startIcon");
        if (!"".equals(star)) {
            bean.setStrStarIcon(AppConfig.IP4 + star);
        } else bean.setStrStarIcon("");
        //企业认证
        String confirm = object1.optString("confirmIcon");
        if (!"".equals(confirm)) {
            bean.setStrConfirmIcon(AppConfig.IP4 + confirm);
        } else bean.setStrConfirmIcon("");
        //图片
        JSONArray imgListArray = object1.optJSONArray("imageList");
        // The two image lists are built side by side, but an empty "url" or "accessPath" skips
        // only that one, so they can differ in length.
        List<String> imgUrls = new ArrayList<>();
        List<String> oldUrls = new ArrayList<>();
        if (imgListArray != null && imgListArray.length() > 0) {
            for (int m = 0; m < imgListArray.length(); m++) {
                JSONObject objImg = imgListArray.optJSONObject(m);
                String imgUrl = objImg.optString("url");
                if (!"".equals(imgUrl)) imgUrls.add(AppConfig.IP4 + imgUrl);
                String accessPath = objImg.optString("accessPath");
                if (!"".equals(accessPath)) oldUrls.add(AppConfig.IP4 + accessPath);
            }
        }
        bean.setImgLists(imgUrls);
        bean.setOldImgLists(oldUrls);
        //标签
        JSONArray labelArray = object1.optJSONArray("lightspotName");
        // Up to three labels are kept, missing slots become ""; entries after the third are
        // ignored.
        if (labelArray != null && labelArray.length() > 0) {
            if (labelArray.length() == 1) {
                String pro_1 = labelArray.opt(0).toString();
                bean.setLabel_1(pro_1);
                bean.setLabel_2("");
                bean.setLabel_3("");
            } else if (labelArray.length() == 2) {
                String pro_1 = labelArray.opt(0).toString();
                bean.setLabel_1(pro_1);
                String pro_2 = labelArray.opt(1).toString();
                bean.setLabel_2(pro_2);
                bean.setLabel_3("");
            } else if (labelArray.length() >= 3) {
                String pro_1 = labelArray.opt(0).toString();
                bean.setLabel_1(pro_1);
                String pro_2 = labelArray.opt(1).toString();
                bean.setLabel_2(pro_2);
                String pro_3 = labelArray.opt(2).toString();
                bean.setLabel_3(pro_3);
            }
        } else {
            bean.setLabel_1("");
            bean.setLabel_2("");
            bean.setLabel_3("");
        }
        //需求、供应
        JSONArray xqArray = object1.optJSONArray("relationBusiness");
        // The first "relationBusiness" entry fills the Xq fields and the second the Gy fields;
        // with one entry the Gy fields are blanked.
        if (xqArray != null && xqArray.length() > 0) {
            if (xqArray.length() == 1) {
                JSONObject obj_xq = xqArray.optJSONObject(0);
                String strXQ_title = obj_xq.optString("name");
                bean.setStrXqTitle(strXQ_title);
                String strXQ_num = obj_xq.optString("count");
                bean.setStrXqNum(strXQ_num);
                String strXQ_content = obj_xq.optString("content");
                bean.setStrXqContent(strXQ_content);
                String strXQ_Urls = obj_xq.optString("detailUrl");
                // An empty detail path leaves the Xq URL unset rather than "".
                if (!"".equals(strXQ_Urls)) {
                    bean.setStrXqUrl(AppConfig.IP4 + strXQ_Urls);
                }
                bean.setStrGyTitle("");
                bean.setStrGyNum("");
                bean.setStrGyContent("");
                bean.setStrGyUrl("");
            } else if (xqArray.length() >= 2) {
                JSONObject obj_xq = xqArray.optJSONObject(0);
                String strXQ_title = obj_xq.optString("name");
                bean.setStrXqTitle(strXQ_title);
                String strXQ_num = obj_xq.optString("count");
                bean.setStrXqNum(strXQ_num);
                String strXQ_content = obj_xq.optString("content");
                bean.setStrXqContent(strXQ_content);
                String strXQ_Urls = obj_xq.optString("detailUrl");
                if (!"".equals(strXQ_Urls)) {
                    bean.setStrXqUrl(AppConfig.IP4 + strXQ_Urls);
                }
                JSONObject obj_gy = xqArray.optJSONObject(1);
                String strGY_title = obj_gy.optString("name");
                bean.setStrGyTitle(strGY_title);
                String strGY_num = obj_gy.optString("count");
                bean.setStrGyNum(strGY_num);
                String strGY_content = obj_gy.optString("content");
                bean.setStrGyContent(strGY_content);
                String strGY_Urls = obj_gy.optString("detailUrl");
                if (!"".equals(strGY_Urls)) {
                    bean.setStrGyUrl(AppConfig.IP4 + strGY_Urls);
                }
            }
        } else {
            // With no entries only the two titles are cleared; counts, contents and URLs keep
            // whatever the bean already held.
            bean.setStrXqTitle("");
            bean.setStrGyTitle("");
        }
        //时间
        String time = object1.optString("time");
        bean.setTime(time);
    }

    //数据刷新
    private void refreshData(String updateUrl) {
        String token = share.getString("token", "");
        Map<String, String> maps = new HashMap<>();
        maps.put("", "");
        String pamams = new Gson().toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + updateUrl).addParamJson(pamams).build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A detached fragment ignores the reply.
                        if (getActivity() == null) {
                            return;
                        }
                        String json = info.getRetDetail();
                        LogUtils.d("个人数据刷新--提交：" + json);
                        try {
                            JSONObject object = new JSONObject(json);
                            String message = object.optString("message");
                            // The server message is shown whatever the status. On "200" the list
                            // is reloaded through initData from page 0.
                            ToastUtils.showLongToast(getActivity(), message);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                currentPage = 0;
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failure is only logged; the user sees no message and the list is not
                        // reloaded.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                });
    }

}
