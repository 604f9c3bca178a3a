/*
 * Lists paged business items from a list endpoint and lets the user narrow them by three
 * server-defined filters (region, type and sort), each picked in a popup under the filter row.
 * initview reads the token and cityCode from the "zcCookie" preferences and the "id" and "url"
 * extras from the host activity's intent, then starts searchConditionData and initData back to
 * back as independent asynchronous posts. searchConditionData fills the option lists, the header
 * labels and the request keys parmsName1 to parmsName3, and writes subtitle texts and ids into
 * static members of ShangJiHeZuoActivity. initData sends currentPage, that activity's itemId1 and
 * the chosen ids under those keys. Picking a filter, pulling to refresh or a successful item
 * refresh resets currentPage to 0 and reloads, load-more raises it, and items with an empty detail
 * URL open a VIP popup instead of a detail page.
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
import com.zyyoona7.popup.XGravity;
import com.zyyoona7.popup.YGravity;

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
 * Implements View.OnClickListener so that the three filter headers, registered in initview, all
 * route their taps to the single onClick switch below.
 */
public class Frag_sjhz_clcg extends Fragment implements View.OnClickListener {

    /**
     * Anchor row that the region, type and sort popups open below in onClick.
     */
    private LinearLayout layTiaoJian;
    private LinearLayout layDiQu;
    private TextView txtDiQu;
    private ImageView imgDqIcon;
    private LinearLayout layType;
    private TextView txtType;
    private ImageView imgTypeIcon;
    private LinearLayout layPaiXu;
    private TextView txtPaiXu;
    private ImageView imgPaiXuIcon;
    /**
     * Passed to setDimView of the three filter popups, so the dimming while a filter popup is open
     * is applied to this view.
     */
    private LinearLayout layContent;
    /**
     * Made visible only when page 0 comes back with an empty data array, and hidden again as soon
     * as any page returns rows.
     */
    private LinearLayout layNoData;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private Yj_Fgment_AllAdapter adapter;
    private EasyPopup popOtherMenu;
    private EasyPopup diQuPop;
    private EasyPopup leiXinPop;
    private EasyPopup paiXuPop;
    /**
     * VIP popup built in initPop with outside touches disabled, so it is closed through its own
     * close image or the button that opens PayWebActivity. It is shown centred over layMain from
     * the item, contact and share click handlers.
     */
    private EasyPopup popKaiTongVip;
    /**
     * Zero-based page index sent as "currentPage". The value 0 makes initData clear lists and bind
     * a fresh adapter, while load-more raises it by one and the failure paths of initData lower it
     * again.
     */
    private int currentPage = 0;
    /**
     * Backing list handed to each new Yj_Fgment_AllAdapter; the click listeners index into it by
     * adapter position at click time, so it must stay in step with what the adapter shows.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Value of the host intent's "id" extra, sent as "type" in the search-condition request.
     */
    private String type="";
    /**
     * List endpoint from the host intent's "url" extra with "&ucity=" and cityCode appended;
     * because the city is added with "&", the extra is expected to carry a query string already.
     */
    private String url="";
    /**
     * Region header text derived in the area click handler, cut to four characters plus "..." when
     * longer.
     */
    private String strCity = "";
    /**
     * Id of the picked area entry, sent by initData under the key in parmsName1; empty until an
     * area is picked.
     */
    private String strCityId = "";
    /**
     * Id of the picked type cell, sent under the key in parmsName2.
     */
    private String typeId = "";
    /**
     * Id of the picked sort row, sent under the key in parmsName3.
     */
    private String paiXuId = "";
    private AreaAdapter adapter_pro;//省份适配
    private AreaAdapter2 adapter_city;//城市适配
    /**
     * Province, city and area tree parsed from the first condition group; each level is reached
     * through getSubClassList, and the region popup reads it by position and position2.
     */
    private List<ProvinceBean> listProvince;
    private AreaAdapter3 adapter_area;
    /**
     * Index of the selected province in listProvince. It stays -1 until the region popup is first
     * opened, which sets it to 0 and shows that province's cities.
     */
    private int position = -1;//第一个listview设置默认
    /**
     * Index of the selected city inside the selected province; the area click handler reads it, so
     * an area can be resolved only after a city in the current province was tapped.
     */
    private int position2 = -1;//第二个listview设置默认
    private List<LebalBean> listType;
    /**
     * Grid index of the last picked type, restored as the highlighted cell whenever the type popup
     * is opened again; -1 means nothing is highlighted.
     */
    private int typePosition = -1;
    private List<LebalBean> listPaiXu;
    /**
     * "zcCookie" preferences, read for the "token" header of every request and for "cityCode".
     */
    private SharedPreferences share;
    /**
     * The three parameter names come from each condition group's "conditionName", so initData uses
     * server-chosen keys for the region, type and sort ids.
     */
    private String parmsName1 = "";
    private String parmsName2 = "";
    private String parmsName3 = "";
    /**
     * City code from preferences, appended as "ucity" to both the condition URL and the list URL.
     */
    private String cityCode = "";
    /**
     * Parent view for showing the VIP popup at the screen centre.
     */
    private LinearLayout layMain;

    /**
     * Inflates frag_sjhz_layout and hands it to initview, which also starts the first two network
     * requests before the view is returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sjhz_layout, container, false);
        initview(view);
        return view;
    }

    /**
     * Binds the views, builds the popups, wires pull-to-refresh and load-more, reads the host
     * intent and then starts the condition and list requests.
     */
    private void initview(View view) {
        // Starting from page 0 makes the first initData bind a new adapter to the RecyclerView.
        currentPage = 0;
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = (LinearLayout) view.findViewById(R.id.lay_sjhz_clcg_main);
        layTiaoJian = (LinearLayout) view.findViewById(R.id.lay_frag_sjhz_tiaojian);
        layDiQu = (LinearLayout) view.findViewById(R.id.lay_frag_sjhz_diqu);
        txtDiQu = (TextView) view.findViewById(R.id.txt_frag_sjhz_diqu_title);
        imgDqIcon = (ImageView) view.findViewById(R.id.img_frag_sjhz_diqu_icon);
        layType = (LinearLayout) view.findViewById(R.id.lay_frag_sjhz_type);
        txtType = (TextView) view.findViewById(R.id.txt_frag_sjhz_type_title);
        imgTypeIcon = (ImageView) view.findViewById(R.id.img_frag_sjhz_type_icon);
        layPaiXu = (LinearLayout) view.findViewById(R.id.lay_frag_sjhz_paixu);
        txtPaiXu = (TextView) view.findViewById(R.id.txt_frag_sjhz_paixu_title);
        imgPaiXuIcon = (ImageView) view.findViewById(R.id.img_frag_sjhz_paixu_icon);
        layContent = (LinearLayout) view.findViewById(R.id.lay_frag_sjhz_content);
        layNoData = (LinearLayout) view.findViewById(R.id.lay_frag_sjhz_nodata);

        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layPaiXu.setOnClickListener(this);

        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_frag_sjhz);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_frag_sjhz);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);

        // Popups are created once here and reused; onClick only rebinds their content each time a
        // header is tapped.
        initPop();

        // Pull-to-refresh goes back to page 0; initData clears lists again and binds a new adapter
        // before posting.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                }
                initData();
                // finishRefresh runs right after the asynchronous post is started, so the refresh
                // indicator stops before the response arrives.
                smartRefreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request and is not lowered again on failure,
                // only on an empty page.
                currentPage = currentPage + 1;
                initData();
                // As with refresh, the load-more indicator is finished immediately instead of in
                // the response callback.
                smartRefreshLayout.finishLoadMore();
            }
        });
        // Read before the list URL is built, because both the list URL and the condition URL
        // append it.
        cityCode = share.getString("cityCode","");
        //获取type的值
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            type = intent.getStringExtra("id");
            // Only the "url" extra is extended; the "id" extra becomes type unchanged.
            url = intent.getStringExtra("url") + "&ucity=" + cityCode;
        }
        // Both calls are asynchronous and started back to back, so the list request does not wait
        // for the condition response that sets parmsName1 to parmsName3.
        searchConditionData();
        initData();
    }

    /**
     * Builds the popups with full screen width, a 0.5 black dim and outside-touch dismissal; the
     * region, type and sort popups also dim layContent.
     */
    private void initPop() {
        //其他菜单的pop
        popOtherMenu = EasyPopup.create()
                .setContentView(getActivity(), R.layout.other_menu_layout)
                //设置宽度
                .setWidth(Util.getWidth(getActivity()))
                //设置触摸外部是否消失
                .setFocusAndOutsideEnable(true)
                //是否允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Region popup holding three ListViews (province, city, area) whose adapters initDiQuPop
        // sets on every opening.
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                //设置宽度
                .setWidth(Util.getWidth(getActivity()))
                //设置触摸外部是否消失
                .setFocusAndOutsideEnable(true)
                //是否允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        leiXinPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                //设置宽度
                .setWidth(Util.getWidth(getActivity()))
                //设置触摸外部是否消失
                .setFocusAndOutsideEnable(true)
                //是否允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        paiXuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_listview)
                //设置宽度
                .setWidth(Util.getWidth(getActivity()))
                //设置触摸外部是否消失
                .setFocusAndOutsideEnable(true)
                //是否允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        // onClick turns a header's title to the highlight colour with an up-arrow icon while its
        // popup is open; each dismiss listener puts back the white text and the down-arrow icon.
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

        //开通vip的pop
        popKaiTongVip = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                //设置宽度
                .setWidth(Util.getWidth(getActivity()))
                //设置触摸外部是否消失
                .setFocusAndOutsideEnable(false)
                //是否允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }


    /**
     * Posts "type" to the search-condition endpoint and reads the "conditions" array by fixed
     * index: 0 is region, 1 is type and 2 is sort. Each group supplies its option list, its header
     * label ("showName") and the request key ("conditionName") that initData uses. It also reads
     * "subTitles" to label and identify the two tabs of ShangJiHeZuoActivity.
     */
    private void searchConditionData() {
        // The three option lists are emptied before the request so a repeated call does not add to
        // older options; listType and listPaiXu are then filled in place, while listProvince is
        // replaced by the list Gson parses.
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

        if (listPaiXu == null) {
            listPaiXu = new ArrayList<>();
        } else {
            listPaiXu.clear();
        }
        // The loading dialog is closed in onFailure, in the detached branch of onSuccess and after
        // the parse block of onSuccess.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");

        String token = share.getString("token", "");

        Map<String, Object> map = new HashMap<>();
        map.put("type",type);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A null activity means the fragment is no longer attached, so only the
                        // dialog is closed and none of the views are touched.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String json = info.getRetDetail();
                        LogUtils.d("商机合作--搜索条件数据：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String state = jsonObject.optString("status");
                            // The status is compared as a string, so "200" matches whether the
                            // server sends it as a number or as text.
                            if ("200".equals(state)) {
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                if (jsonObject1 != null) {
                                    JSONArray array = jsonObject1.optJSONArray("conditions");
                                    // More than two entries are required, and with fewer none of
                                    // the three groups is applied, leaving labels, keys and option
                                    // lists empty.
                                    if (array != null && array.length() > 2) {
                                        //地区数据
                                        JSONObject jsonObject2 = array.optJSONObject(0);
                                        if (jsonObject2 != null) {
                                            Gson gson = new Gson();
                                            String conditionList = jsonObject2.optString("conditionList");
                                            // optString returns the nested "conditionList" array
                                            // as JSON text, which Gson then maps into the
                                            // ProvinceBean tree; when the text is empty, the
                                            // cleared list from above is kept.
                                            if (!"".equals(conditionList)) {
                                                listProvince = gson.fromJson(conditionList, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }
                                            String city = jsonObject2.optString("showName");
                                            txtDiQu.setText(city);
                                            // This key is what initData puts strCityId under;
                                            // until this runs it is still the empty default.
                                            parmsName1 = jsonObject2.optString("conditionName");
                                        }
                                        //类型数据
                                        JSONObject jsonObject3 = array.optJSONObject(1);
                                        if (jsonObject3 != null) {
                                            JSONArray array1 = jsonObject3.optJSONArray("conditionList");
                                            if (array1 != null && array1.length() > 0) {
                                                // Each entry becomes a LebalBean with its "id" and
                                                // "name", in server order, which is also the grid
                                                // order of the type popup.
                                                for (int i = 0; i < array1.length(); i++) {
                                                    JSONObject jsonObject4 = array1.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(jsonObject4.optString("id"));
                                                    bean.setName(jsonObject4.optString("name"));
                                                    listType.add(bean);
                                                }
                                            }
                                            // This local type hides the field of the same name, so
                                            // the "type" sent in the request is not changed here;
                                            // only the header label is set.
                                            String type = jsonObject3.optString("showName");
                                            txtType.setText(type);
                                            parmsName2 = jsonObject3.optString("conditionName");
                                        }

                                        //排序数据
                                        JSONObject jsonObject4 = array.optJSONObject(2);
                                        if (jsonObject4 != null) {
                                            JSONArray array2 = jsonObject4.optJSONArray("conditionList");
                                            if (array2 != null && array2.length() > 0) {
                                                for (int i = 0; i < array2.length(); i++) {
                                                    JSONObject jsonObject5 = array2.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(jsonObject5.optString("id"));
                                                    bean.setName(jsonObject5.optString("name"));
                                                    listPaiXu.add(bean);
                                                }
                                            }
                                            String paixu = jsonObject4.optString("showName");
                                            txtPaiXu.setText(paixu);
                                            parmsName3 = jsonObject4.optString("conditionName");
                                        }
                                    }

                                    //解析子标题数据
                                    JSONArray array3 = jsonObject1.optJSONArray("subTitles");
                                    // At least two subtitles are needed. The first sets txtClcg
                                    // and itemId1, and that itemId1 is the "subId" initData sends;
                                    // the second sets txtJcgy and itemId2.
                                    if (array3 != null && array3.length() > 1) {
                                        //第一个子标题
                                        JSONObject jsonObject5 = array3.optJSONObject(0);
                                        String txt1 = jsonObject5.optString("name");
                                        ShangJiHeZuoActivity.txtClcg.setText(txt1);
                                        ShangJiHeZuoActivity.itemId1 = jsonObject5.optString("subId");
                                        //第二个子标题
                                        JSONObject jsonObject6 = array3.optJSONObject(1);
                                        String txt2 = jsonObject6.optString("name");
                                        ShangJiHeZuoActivity.txtJcgy.setText(txt2);
                                        ShangJiHeZuoActivity.itemId2 = jsonObject6.optString("subId");
                                    }
                                }
                            } else {
                                // Any status other than "200" shows the server's "message" as a
                                // toast and leaves the option lists empty.
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed; the dialog is still closed by the
                            // line after the catch.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The failure toast is shown only while attached, but the dialog is closed
                        // either way.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * Posts one page of items and appends the parsed rows to lists. When the body has rows, the
     * item, contact and share listeners are set again on the adapter; an empty page or any failure
     * undoes the page increment.
     */
    private void initData() {
        // Page 0 clears rows and binds a new adapter before the request is even sent, so a filter
        // change or refresh empties the screen at once.
        if (currentPage == 0) {
            lists.clear();
            adapter = new Yj_Fgment_AllAdapter(getActivity(), lists,"");
            recyclerView.setAdapter(adapter);
        }

        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // Captured so that the failure paths undo only their own increment. Example: load-more
        // moves 1 to 2, the post fails and currentPage is still 2, so it drops back to 1; if a
        // refresh had meanwhile reset it to 0, it stays 0.
        final int requestedPage = currentPage;
        // subId is read from ShangJiHeZuoActivity's static itemId1 at call time, so it is whatever
        // the last assignment there left.
        map.put("subId", ShangJiHeZuoActivity.itemId1);
        map.put(parmsName1, strCityId);
        map.put(parmsName2, typeId);
        map.put(parmsName3, paiXuId);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(url)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Responses that arrive after the fragment is detached are dropped without
                        // touching views or currentPage.
                        if (getActivity() == null) {
                            return;
                        }
                        String json = info.getRetDetail();
                        LogUtils.d("供应-请求成功：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String state = jsonObject.optString("status");
                            if ("200".equals(state)) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                // Only a non-empty "data" array adds rows; a missing or empty
                                // array goes to the no-data branch below.
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Page 0 is cleared again on arrival, so rows that another
                                    // response added after initData's own clear are dropped before
                                    // this page's rows go in.
                                    if (currentPage == 0) {
                                        lists.clear();
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        XiangMuBean bean = new XiangMuBean();
                                        JSONObject jsonObject1 = array.optJSONObject(i);
                                        // jieXiJsonData fills the user, image, label and relation
                                        // fields; the loop then sets the fields specific to this
                                        // list.
                                        jieXiJsonData(bean, jsonObject1);
                                        String refreshUrl = jsonObject1.optString("refreshUrl");
                                        bean.setRefreshUrl(refreshUrl);

                                        String typeId = jsonObject1.optString("typeId");
                                        bean.setDataType(typeId);
                                        // "pubFlag" is stored as text and later compared with
                                        // "true" by the contact click handler to decide whether
                                        // refreshData is called.
                                        String ifShuaxin = jsonObject1.optString("pubFlag");//是否能数据刷新
                                        bean.setStrUpData(ifShuaxin);

                                        //标题
                                        String title = jsonObject1.optString("title");
                                        bean.setName(title);

                                        String content = jsonObject1.optString("h5Content");
                                        bean.setLabelName2(content);

                                        // The tag's "color", "name" and "fontColor" go into the
                                        // jieduan, jieduan_info and zxcs_info fields; with no
                                        // "titleTag" object those fields keep their bean defaults.
                                        JSONObject jieduanObj = jsonObject1.optJSONObject("titleTag");
                                        if (jieduanObj != null) {
                                            bean.setJieduan(jieduanObj.optString("color"));
                                            bean.setJieduan_info(jieduanObj.optString("name"));
                                            bean.setZxcs_info(jieduanObj.optString("fontColor"));
                                        }

                                        // A non-empty path is prefixed with AppConfig.IP4; an
                                        // empty one is stored as "", and that empty value is what
                                        // sends each click handler to the VIP popup.
                                        String detailUrl = jsonObject1.optString("detailUrl");
                                        if (detailUrl != null && !"".equals(detailUrl)) {
                                            bean.setDetailUrl(AppConfig.IP4 + detailUrl);
                                        } else {
                                            bean.setDetailUrl("");
                                        }
                                        lists.add(bean);
                                    }
                                    adapter.notifyItemInserted(lists.size());
                                    // Redraws every row, covering both the page-0 rebuild and the
                                    // rows appended by load-more.
                                    adapter.notifyDataSetChanged();

                                    // Listeners are set again after each non-empty page, and they
                                    // read lists at click time, so a position always refers to the
                                    // row now shown.
                                    adapter.setOnLianXiClickLintener(new Yj_Fgment_AllAdapter.OnLianXiClick() {
                                        @Override
                                        public void onMyLianxiClick(int position) {
                                            // With a detail URL and pubFlag "true" the row's
                                            // relative refreshUrl goes to refreshData; with a
                                            // detail URL but any other flag nothing happens; with
                                            // no detail URL the VIP popup opens.
                                            String url = lists.get(position).getDetailUrl();
                                            if (url != null && !"".equals(url)) {
                                                String flag = lists.get(position).getStrUpData();
                                                if ("true".equals(flag)) {
                                                    String url2 = lists.get(position).getRefreshUrl();
                                                    refreshData(url2);
                                                }
                                            } else {
                                                // The popup is shown first and then configured;
                                                // showKaiTongVipPop picks its image from
                                                // ShouyeFragment.vipFlag.
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER,0,0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });

                                    adapter.setOnShareClickLintener(new Yj_Fgment_AllAdapter.OnShareClick() {
                                        @Override
                                        public void onMyShareClick(int position) {
                                            // Share acts only on rows without a detail URL, and
                                            // there it opens the VIP popup; rows with a URL do
                                            // nothing here.
                                            String shareUrl = lists.get(position).getDetailUrl();
                                            if (shareUrl == null || "".equals(shareUrl)) {
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER,0,0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });

                                    adapter.setOnitemClickLintener(new Yj_Fgment_AllAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // Rows with a detail URL open a page: a dataType that
                                            // contains "1015" or equals "7" goes to SyMenuActivity
                                            // with an empty "txtRight", others to
                                            // XmOrZjDetailWebActivity, and both receive the full
                                            // URL as "url".
                                            String details_url = lists.get(position).getDetailUrl();
                                            if (details_url != null && !"".equals(details_url)) {
                                                String dataType = lists.get(position).getDataType();
                                                Intent intent = new Intent();
                                                // dataType comes from optString, which gives "" for
                                                // a missing key, so contains is not called on null;
                                                // because contains is used, a value such as "21015"
                                                // also matches.
                                                if (dataType.contains("1015") || "7".equals(dataType)) {
                                                    intent.setClass(getActivity(), SyMenuActivity.class);
                                                    intent.putExtra("txtRight", "");
                                                } else {
                                                    intent.setClass(getActivity(), XmOrZjDetailWebActivity.class);
                                                }
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            } else {
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER,0,0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });
                                } else {
                                    // On page 0 the no-data view is shown over the empty new
                                    // adapter. On a later page the increment is undone, so after
                                    // an empty page 3 currentPage is back to 2 and the next
                                    // load-more asks for 3 again.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // For a non-200 status a later page is stepped back only if
                                // currentPage still equals the page this request asked for.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            // A body that cannot be parsed steps the page back under the same
                            // condition as a non-200 status.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a transport failure the page is stepped back even when detached,
                        // while the toast needs an attached activity.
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
     * Sets the popup image for member type "0" or "2"; for any other value the image is left as it
     * was. The two click listeners are replaced on every call. The main button dismisses the popup
     * and opens PayWebActivity on AppConfig.IP4 + "vip/vipInfoPage" with flag "HuiYuan" and
     * request code 100.
     */
    private void showKaiTongVipPop(final EasyPopup kaiTongVip, String hyType) {
        ImageView img = (ImageView) kaiTongVip.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(hyType)) {
            img.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(hyType)) {
            img.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View ljlq = kaiTongVip.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView ivclose = (ImageView) kaiTongVip.findViewById(R.id.img_pop_ktlq_vip_close);
        ljlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kaiTongVip.dismiss();
                String vipUrl = ShouyeFragment.kaiTongVipUrl;
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                intent.putExtra("flag","HuiYuan");
                startActivityForResult(intent, 100);
            }
        });

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kaiTongVip.dismiss();
            }
        });
    }

    /**
     * Each filter header shows its popup below layTiaoJian, highlights its title and arrow, and
     * then binds the popup's lists from the data searchConditionData loaded; the dismiss listeners
     * from initPop undo the highlight.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_frag_sjhz_diqu://地区
                // The popup is shown before initDiQuPop sets its adapters, so the content is bound
                // while the popup is already open.
                diQuPop.showAtAnchorView(layTiaoJian, YGravity.BELOW, XGravity.CENTER, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDqIcon.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_frag_sjhz_type://类型
                leiXinPop.showAtAnchorView(layTiaoJian, YGravity.BELOW, XGravity.CENTER, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgTypeIcon.setImageResource(R.mipmap.green_shangla);
                initLeiXinPop(leiXinPop);
                break;
            case R.id.lay_frag_sjhz_paixu://排序
                paiXuPop.showAtAnchorView(layTiaoJian, YGravity.BELOW, XGravity.CENTER, 0, 0);
                txtPaiXu.setTextColor(Color.parseColor("#2CE8E6"));
                imgPaiXuIcon.setImageResource(R.mipmap.green_shangla);
                initPaiXuPop(paiXuPop);
                break;
        }
    }

    private void initPop(EasyPopup popOtherMenu) {
        TextView wx = popOtherMenu.findViewById(R.id.txt_pp_weixin);
        TextView pyq = popOtherMenu.findViewById(R.id.txt_pp_pyq);
        TextView qq = popOtherMenu.findViewById(R.id.txt_pp_qq);
        TextView copy = popOtherMenu.findViewById(R.id.txt_pp_copy);
        TextView lianxi = popOtherMenu.findViewById(R.id.txt_pp_lianxi);
        TextView update = popOtherMenu.findViewById(R.id.txt_pp_update);
        TextView jubao = popOtherMenu.findViewById(R.id.txt_pp_jubao);
        TextView fanhui = popOtherMenu.findViewById(R.id.txt_pp_fanhui);

        wx.setOnClickListener(this);
        pyq.setOnClickListener(this);
        qq.setOnClickListener(this);
        copy.setOnClickListener(this);
        lianxi.setOnClickListener(this);
        update.setOnClickListener(this);
        jubao.setOnClickListener(this);
        fanhui.setOnClickListener(this);
    }

    private void zhiDingData(String url) {
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("", "");
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(url)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String json = info.getRetDetail();
                        LogUtils.d("数据置顶-请求成功：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String msg = jsonObject.optString("message");
                            ToastUtils.showLongToast(getActivity(), msg);
                            String state = jsonObject.optString("status");
                            if ("200".equals(state)) {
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

    /**
     * Binds the cascading province, city and area lists for the region popup on each opening,
     * creating a new province adapter from listProvince every time. Tapping a province refills the
     * city list and empties the area list, tapping a city fills the area list, and tapping an area
     * sets strCity and strCityId and reloads from page 0.
     */
    private void initDiQuPop(final EasyPopup diquPop) {
        //初始化方法
        ListView listView_Pro = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);
        final ListView listView_City = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);
        final ListView listView_Area = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);

        adapter_pro = new AreaAdapter(listProvince, getActivity(),"");
        listView_Pro.setAdapter(adapter_pro);
        // On the first opening province 0 is selected and its cities are shown; later openings
        // only restore the province highlight and leave the city and area lists as the ListViews
        // last had them.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            // The emptiness check keeps get(0) from failing when the condition response gave no
            // provinces or has not arrived yet.
            if (!listProvince.isEmpty() && listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(),"");
                listView_City.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        //省份
        listView_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();
                // The callback parameter position hides the field, so the field is written through
                // Frag_sjhz_clcg.this; position2 is left at its old value until a city is tapped.
                Frag_sjhz_clcg.this.position = position;
                if (listProvince.get(Frag_sjhz_clcg.this.position).getSubClassList() != null) {
                    List<CityBean> list;
                    if ((list = listProvince.get(Frag_sjhz_clcg.this.position).getSubClassList()) != null) {
                        adapter_city = new AreaAdapter2(list, getActivity(),"");
                        listView_City.setAdapter(adapter_city);

                        //清空区县列表
                        List<AreaBean> list1 = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list1, getActivity(),"");
                        listView_Area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(),"");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(),"");
                    listView_Area.setAdapter(adapter_area);
                }

            }
        });
        //地级市
        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                // Stored so the area handler can find this city inside the province at index
                // position.
                position2 = position;
                if (listProvince.get(Frag_sjhz_clcg.this.position).getSubClassList() != null) {
                    List<CityBean> list = listProvince.get(Frag_sjhz_clcg.this.position).getSubClassList();
                    if (list.get(position).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(list.get(position).getSubClassList(), getActivity(),"");
                        listView_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> list1 = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list1, getActivity(),"");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });
        //区县
        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_area.setSelectedPosition(position);
                adapter_area.notifyDataSetInvalidated();
                // Resolves names through the province at position and the city at position2, so it
                // depends on a city having been tapped in the current province.
                String cityName = listProvince.get(Frag_sjhz_clcg.this.position).getSubClassList().get(position2).getName();
                String areaName = listProvince.get(Frag_sjhz_clcg.this.position).getSubClassList().get(position2).getSubClassList().get(position).getName();
                // Picking the "全部" entry labels the header with the city name, any other entry
                // with the area's own name; strCityId still takes the picked entry's id in both
                // cases.
                if ("全部".equals(areaName)) {
                    strCity = cityName;
                } else {
                    strCity = areaName;
                }
                // Labels longer than four characters are cut. Example: a six-character name
                // "ABCDEF" becomes "ABCD...", while a four-character name is shown unchanged.
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                List<AreaBean> list = listProvince.get(Frag_sjhz_clcg.this.position).getSubClassList().get(position2).getSubClassList();
                strCityId = list.get(position).getId();
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                currentPage = 0;
                initData();
            }
        });
    }

    /**
     * Reuses a grid layout for the type popup, hiding its title and its second section, and binds
     * listType to a GridviewLabelAdapter. A tap stores the cell id in typeId and its index in
     * typePosition, sets the header text and reloads from page 0.
     */
    private void initLeiXinPop(final EasyPopup leixinPop) {
        TextView titleLeixing = leixinPop.findViewById(R.id.txt_xmk_gird_title);
        titleLeixing.setVisibility(View.GONE);

        GridView grid_leixi = (GridView) leixinPop.findViewById(R.id.gridview_xmk_rzlx);
        // A fully transparent selector removes the GridView's own press highlight, leaving the
        // selected look to the adapter's setSeclection.
        grid_leixi.setSelector(new ColorDrawable(0));
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listType);
        grid_leixi.setAdapter(adapter_lx);
        // Restores the highlight of the last chosen cell, because a new adapter is built on each
        // opening.
        if (typePosition >= 0) {
            adapter_lx.setSeclection(typePosition);
            adapter_lx.notifyDataSetChanged();
        }
        grid_leixi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeId = "";
                typePosition = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                typeId = listType.get(position).getsId();

                leixinPop.dismiss();
                txtType.setText(listType.get(position).getName());
                currentPage = 0;
                initData();
            }
        });
        // The second section of the shared layout is hidden so that only the type grid appears.
        LinearLayout popLayout2 = leixinPop.findViewById(R.id.pop_layout2);
        popLayout2.setVisibility(View.GONE);
    }

    /**
     * Binds listPaiXu to a new PopLstAdapter on each opening; a tap stores the row id in paiXuId,
     * dismisses the popup, may update the header and reloads from page 0.
     */
    private void initPaiXuPop(final EasyPopup paixuPop) {
        ListView listView = paixuPop.findViewById(R.id.lstview_pop_xueli);
        listView.setAdapter(new PopLstAdapter(getActivity(),listPaiXu));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                paiXuId = listPaiXu.get(position).getsId();
                paixuPop.dismiss();

                String name = listPaiXu.get(position).getName();
                // The header changes only for names longer than four characters, showing their
                // last four. Example: "ABCDEF" becomes "CDEF", while a name of four or fewer
                // characters leaves the previous header text in place.
                if (!"".equals(name) && name.length() > 4) {
                    name = name.substring(name.length() - 4, name.length());
                    txtPaiXu.setText(name);
                }
                currentPage = 0;
                initData();
            }
        });
    }

    /**
     * Copies the fields shared by every row type from one JSON item into the bean. Relative paths
     * get AppConfig.IP4 in front, and empty values become "" or are left unset. At most three
     * highlight labels and two related-business blocks are kept.
     */
    private void jieXiJsonData(final XiangMuBean bean, JSONObject itemArray) {
        String userId = itemArray.optString("userId");
        bean.setProId(userId);
        String logo = itemArray.optString("logo");
        // An empty logo leaves the logo URL unset, unlike the three icons below, which are set to
        // "" explicitly.
        if (!"".equals(logo)) {
            bean.setLogoUrl(AppConfig.IP4 + logo);
        }
        String company = itemArray.optString("userName");
        bean.setCompanyName(company);
        String labeName1 = itemArray.optString("position");
        bean.setLabelName1(labeName1);
        if (!"".equals(itemArray.optString("vipIcon"))) {
            bean.setStrVipIcon(AppConfig.IP4 + itemArray.optString("vipIcon"));
        } else {
            bean.setStrVipIcon("");
        }
        if (!"".equals(itemArray.optString("startIcon"))) {
            bean.setStrStarIcon(AppConfig.IP4 + itemArray.optString("startIcon"));
        } else {
            bean.setStrStarIcon("");
        }
        if (!"".equals(itemArray.optString("confirmIcon"))) {
            bean.setStrConfirmIcon(AppConfig.IP4 + itemArray.optString("confirmIcon"));
        } else {
            bean.setStrConfirmIcon("");
        }

        // "url" entries go to imgLists and "accessPath" entries to the old-image list; empty
        // values are skipped per field, so the two lists can differ in length.
        JSONArray array2 = itemArray.optJSONArray("imageList");
        List<String> imgLists = new ArrayList<>();
        List<String> imgLists2 = new ArrayList<>();
        if (array2 != null && array2.length() > 0) {
            for (int i = 0; i < array2.length(); i++) {
                JSONObject jsonObject2 = array2.optJSONObject(i);
                if (!"".equals(jsonObject2.optString("url"))) {
                    imgLists.add(AppConfig.IP4 + jsonObject2.optString("url"));
                }
                if (!"".equals(jsonObject2.optString("accessPath"))) {
                    imgLists2.add(AppConfig.IP4 + jsonObject2.optString("accessPath"));
                }
            }
        }
        bean.setImgLists(imgLists);
        bean.setOldImgLists(imgLists2);

        //设置标签一二三
        JSONArray array3 = itemArray.optJSONArray("lightspotName");
        // Up to the first three "lightspotName" entries fill label 1 to 3, and the unused slots
        // get "". Example: two entries set labels 1 and 2 and leave label 3 as "".
        if (array3 != null && array3.length() > 0) {
            if (array3.length() == 1) {
                bean.setLabel_1(array3.opt(0).toString());
                bean.setLabel_2("");
                bean.setLabel_3("");
            } else if (array3.length() == 2) {
                bean.setLabel_1(array3.opt(0).toString());
                bean.setLabel_2(array3.opt(1).toString());
                bean.setLabel_3("");
            } else if (array3.length() >= 3) {
                bean.setLabel_1(array3.opt(0).toString());
                bean.setLabel_2(array3.opt(1).toString());
                bean.setLabel_3(array3.opt(2).toString());
            }
        } else {
            bean.setLabel_1("");
            bean.setLabel_2("");
            bean.setLabel_3("");
        }

        // The first "relationBusiness" entry fills the Xq fields and the second the Gy fields;
        // further entries are ignored.
        JSONArray array4 = itemArray.optJSONArray("relationBusiness");
        if (array4 != null && array4.length() > 0) {
            // With one entry the Gy fields are all set to "", and an empty "detailUrl" leaves the
            // Xq URL unset.
            if (array4.length() == 1) {
                JSONObject object1 = array4.optJSONObject(0);

                bean.setStrXqTitle(object1.optString("name"));
                bean.setStrXqNum(object1.optString("count"));
                bean.setStrXqContent(object1.optString("content"));
                if (!"".equals(object1.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + object1.optString("detailUrl"));
                }

                bean.setStrGyTitle("");
                bean.setStrGyNum("");
                bean.setStrGyContent("");
                bean.setStrGyUrl("");
            } else if (array4.length() >= 2) {
                // With two or more entries each block's URL is set only when its "detailUrl" is
                // not empty.
                JSONObject object1 = array4.optJSONObject(0);

                bean.setStrXqTitle(object1.optString("name"));
                bean.setStrXqNum(object1.optString("count"));
                bean.setStrXqContent(object1.optString("content"));
                if (!"".equals(object1.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + object1.optString("detailUrl"));
                }

                JSONObject object2 = array4.optJSONObject(1);
                bean.setStrGyTitle(object2.optString("name"));
                bean.setStrGyNum(object2.optString("count"));
                bean.setStrGyContent(object2.optString("content"));
                if (!"".equals(object2.optString("detailUrl"))) {
                    bean.setStrGyUrl(AppConfig.IP4 + object2.optString("detailUrl"));
                }
            }
        } else {
            // With no related-business entries only the two titles are cleared; the counts,
            // contents and URLs keep their bean defaults.
            bean.setStrXqTitle("");

            bean.setStrGyTitle("");
        }
        String date = itemArray.optString("time");
        bean.setTime(date);
    }

    /**
     * url2 is relative and gets AppConfig.IP4 in front. The server message is toasted whatever the
     * status, and only status 200 triggers initData from page 0.
     */
    private void refreshData(String url2) {
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("", "");
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + url2)
                        .addParamJson(json)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A response that arrives after the fragment is detached is ignored, so no
                        // toast or reload happens.
                        if (getActivity() == null) {
                            return;
                        }
                        String json = info.getRetDetail();
                        LogUtils.d("个人数据刷新--提交：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String msg = jsonObject.optString("message");
                            ToastUtils.showLongToast(getActivity(), msg);
                            String state = jsonObject.optString("status");
                            if ("200".equals(state)) {
                                currentPage = 0;
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed refresh post is only logged: there is no toast and no reload.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                });
    }

}
