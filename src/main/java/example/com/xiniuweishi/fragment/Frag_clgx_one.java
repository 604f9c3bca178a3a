/*
 * Shows a paged, filterable list of cards fetched from the server, with three filter popups
 * (region, type, sort) above it and a paywall popup for locked cards. initview binds the views,
 * builds the popups and reads the token and cityCode from SharedPreferences and the id and url
 * extras from the host activity's intent. It then starts two independent async requests:
 * searchConditionData loads the filter options and their parameter names, and initData loads list
 * page 0. Picking a filter stores its id in strCityId, typeId or paiXuId, resets currentPage to 0
 * and calls initData, which sends those ids under the keys parmsName1..3 taken from the condition
 * response. The fragment also reads and writes static fields of CaiLiaoGongXuActivity and reads
 * static fields of ShouyeFragment, so those values are shared with the rest of the app.
 */
package example.com.xiniuweishi.fragment;

import android.annotation.SuppressLint;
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
import example.com.xiniuweishi.avtivity.CaiLiaoGongXuActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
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
 * Acts as the click listener for the three filter headers; onClick tells them apart by view id.
 */
public class Frag_clgx_one extends Fragment implements View.OnClickListener{

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new instance on every page-0 load in initData, and its three click listeners
     * are set again after every successful non-empty page.
     */
    private Yj_Fgment_AllAdapter adapter;
    /**
     * Zero-based page index sent as "currentPage". Pull-to-refresh, every filter choice and a
     * successful refreshData or zhiDingData set it back to 0; load-more raises it, and a failed or
     * empty later page lowers it again.
     */
    private int currentPage=0;
    //自定义List
    private List<XiangMuBean> lists=new ArrayList<>();
    private LinearLayout layMain,layTiaoJian,layDiQu,layType,layPaiXu,layContent,layNoData;
    private TextView txtDiQu,txtPaiXu,txtType;
    private ImageView imgDqIcon,imgPaiXuIcon,imgTypeIcon;
    /**
     * Opened in initview. It supplies the "token" header for every request and the cityCode
     * appended as the ucity query parameter.
     */
    private SharedPreferences share;

    /**
     * Three-level tree of province, city and area, built by Gson from the first condition entry
     * and shown by initDiQuPop.
     */
    private List<ProvinceBean> listProvince;
    /**
     * Id and name pairs parsed from the second (type) and third (sort) condition entries.
     */
    private List<LebalBean> listType,listPaiXu;
    private EasyPopup diQuPop,leiXinPop,paiXuPop;
    private EasyPopup popOtherMenu;

    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * type is the intent's "id" extra, sent to searchConditionData. url is the list endpoint with
     * "&ucity=" plus cityCode already appended.
     */
    private String type="",url="";
    /**
     * The three ids start empty, so a filter nobody has picked is sent as an empty string. strCity
     * is only display text for the region header.
     */
    private String strCity="",strCityId="",typeId="",paiXuId="";
    /**
     * position is the selected province, -1 until the region popup first opens. position2 is the
     * last tapped city, -1 until one is tapped. clTypePosi is the highlighted type cell, -1 until
     * a type is picked.
     */
    private int position=-1,position2=-1,clTypePosi=-1;
    private EasyPopup popKaiTongVip;
    /**
     * parmsName1..3 hold the "conditionName" of condition entries 0..2 and become JSON keys in
     * initData. They stay empty until the condition response has been parsed.
     */
    private String parmsName1="",parmsName2="",parmsName3="",cityCode="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sjhz_layout, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // Instance fields can outlive the view, so the page counter is reset whenever a new view
        // is built.
        currentPage=0;
        // The same preferences file supplies both the auth token and the cityCode used in URLs.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain=(LinearLayout)view.findViewById(R.id.lay_sjhz_clcg_main);
        layTiaoJian=(LinearLayout)view.findViewById(R.id.lay_frag_sjhz_tiaojian);
        layDiQu=(LinearLayout)view.findViewById(R.id.lay_frag_sjhz_diqu);
        txtDiQu=(TextView)view.findViewById(R.id.txt_frag_sjhz_diqu_title);
        imgDqIcon=(ImageView)view.findViewById(R.id.img_frag_sjhz_diqu_icon);
        layType=(LinearLayout)view.findViewById(R.id.lay_frag_sjhz_type);
        txtType=(TextView)view.findViewById(R.id.txt_frag_sjhz_type_title);
        imgTypeIcon=(ImageView)view.findViewById(R.id.img_frag_sjhz_type_icon);
        layPaiXu=(LinearLayout)view.findViewById(R.id.lay_frag_sjhz_paixu);
        txtPaiXu=(TextView)view.findViewById(R.id.txt_frag_sjhz_paixu_title);
        imgPaiXuIcon=(ImageView)view.findViewById(R.id.img_frag_sjhz_paixu_icon);
        layContent=(LinearLayout)view.findViewById(R.id.lay_frag_sjhz_content);
        layNoData=(LinearLayout)view.findViewById(R.id.lay_frag_sjhz_nodata);
        // All three headers go to this fragment's onClick, which opens the matching popup.
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layPaiXu.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_frag_sjhz);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_frag_sjhz);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // initPop must run after layContent is found, because three of the popups use it as their
        // dim view.
        initPop();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again from page 0 and drops the shown rows. finishRefresh runs
                // straight away instead of waiting for the async response, so the spinner closes
                // before the data arrives.
                currentPage=0;
                if (lists != null) {
                    lists.clear();
                }
                initData();
                smartRefreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pages are zero-based. The counter is incremented before the request and steps
                // back when the page comes back empty, so a later pull asks for that page again.
                currentPage++;
                initData();
                // As with refresh, the load-more indicator is closed without waiting for
                // initData's response.
                smartRefreshLayout.finishLoadMore();
            }
        });

        // Read before url is built, because it is appended to url as the ucity query parameter.
        cityCode = share.getString("cityCode", "");
        Intent intent=getActivity().getIntent();
        if (intent!=null){
            type=intent.getStringExtra("id");
            url=intent.getStringExtra("url")+"&ucity="+cityCode;
        }
        // Both requests start at once and nothing orders their responses, so the first list
        // request may go out before parmsName1..3 and CaiLiaoGongXuActivity.itemId1 have been
        // filled.
        searchConditionData();
        initData();
    }

    //初始化popu
    private void initPop() {
        // Full-screen-width menu popup with a 0.5 dim over the window. Outside touches close it.
        popOtherMenu = EasyPopup.create()
                .setContentView(getActivity(), R.layout.other_menu_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // The three filter popups differ only in content layout. Dimming is applied to layContent
        // rather than to the whole window.
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        leiXinPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        paiXuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_listview)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        // Each dismiss listener undoes the highlight that onClick applies when its popup opens. It
        // runs however the popup closes, including the dismiss calls in the item handlers.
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

        // Outside touches do not close this popup; only the close image or the action button in
        // showKaiTongVipPop dismiss it.
        popKaiTongVip = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    //获取搜索条件的数据
    private void searchConditionData() {
        // The lists are created on first use and emptied on later calls. listProvince may then be
        // replaced entirely by the Gson result below.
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

        // The loading dialog is closed on every path: after a failure, when the fragment has
        // detached, and after parsing, even if parsing threw.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The request body is {"type": <intent id extra>}.
        map.put("type",type);
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl( AppConfig.IP4 + "parameter/searchCondition?ucity="+cityCode)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The callback may arrive after the fragment has left its activity, so the
                        // toast is skipped then.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // When the fragment is detached, only the dialog is closed; no view or
                        // static field is touched.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String ret = info.getRetDetail();
                        LogUtils.d("材料供需--搜索条件数据：" + ret);
                        try {
                            JSONObject jsonObject1 = new JSONObject(ret);
                            String status1 = jsonObject1.optString("status");
                            // The response counts as successful only when its "status" field is
                            // the string "200". Any other status shows the server's "message".
                            if ("200".equals(status1)) {
                                JSONObject data = jsonObject1.optJSONObject("data");
                                if (data != null) {
                                    //解析搜索条件
                                    JSONArray conditions = data.optJSONArray("conditions");
                                    // At least three entries are required: index 0 is the region
                                    // tree, 1 the type list, 2 the sort list. With two or fewer
                                    // entries none is parsed, and the headers and parameter names
                                    // keep their earlier values.
                                    if (conditions != null && conditions.length() > 2) {
                                        JSONObject jsonObject = conditions.optJSONObject(0);
                                        if (jsonObject != null) {

                                            Gson gson = new Gson();
                                            String conditionList = jsonObject.optString("conditionList");
                                            // optString returns "" when the key is absent, and
                                            // listProvince then stays the empty list created
                                            // above. When it is present, a new list object
                                            // replaces the old one, and later popup adapters are
                                            // built from the new one.
                                            if (!"".equals(conditionList)) {
                                                listProvince = gson.fromJson(conditionList, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }
                                            String showName = jsonObject.optString("showName");//搜索布局标题
                                            txtDiQu.setText(showName);
                                            // This name becomes the JSON key under which initData
                                            // sends strCityId.
                                            parmsName1 = jsonObject.optString("conditionName");//参数
                                        }

                                        JSONObject jsonObject2 = conditions.optJSONObject(1);
                                        if (jsonObject2 != null) {
                                            JSONArray array = jsonObject2.optJSONArray("conditionList");
                                            // Each element becomes a LebalBean of "id" and "name".
                                            // This is the list later shown in the type grid.
                                            if (array != null && array.length() > 0) {
                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject object = array.optJSONObject(i);
                                                    LebalBean lebalBean = new LebalBean();
                                                    lebalBean.setsId(object.optString("id"));
                                                    lebalBean.setName(object.optString("name"));
                                                    listType.add(lebalBean);
                                                }
                                            }
                                            String showName = jsonObject2.optString("showName");//搜索布局标题
                                            txtType.setText(showName);
                                            // This name becomes the key for typeId in initData.
                                            parmsName2 = jsonObject2.optString("conditionName");//参数
                                        }

                                        JSONObject jsonObject3 = conditions.optJSONObject(2);
                                        if (jsonObject3 != null) {
                                            JSONArray array = jsonObject3.optJSONArray("conditionList");
                                            if (array != null && array.length() > 0) {
                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject object = array.optJSONObject(i);
                                                    LebalBean lebalBean = new LebalBean();
                                                    lebalBean.setsId(object.optString("id"));
                                                    lebalBean.setName(object.optString("name"));
                                                    // The same id and name mapping feeds the sort
                                                    // popup's list.
                                                    listPaiXu.add(lebalBean);
                                                }
                                            }
                                            String showName = jsonObject3.optString("showName");//搜索布局标题
                                            txtPaiXu.setText(showName);
                                            // This name becomes the key for paiXuId in initData.
                                            parmsName3 = jsonObject3.optString("conditionName");//参数
                                        }
                                    }

                                    JSONArray subTitles = data.optJSONArray("subTitles");
                                    // With at least two subtitles, their names go into two static
                                    // TextViews of CaiLiaoGongXuActivity and their subIds into
                                    // itemId1 and itemId2. itemId1 is what initData sends as
                                    // "subId".
                                    if (subTitles != null && subTitles.length()>1){
                                        JSONObject subTitle1 = subTitles.optJSONObject(0);
                                        String name1 = subTitle1.optString("name");
                                        CaiLiaoGongXuActivity.txtClcg.setText(name1);
                                        CaiLiaoGongXuActivity.itemId1 = subTitle1.optString("subId");

                                        JSONObject subTitle2 = subTitles.optJSONObject(1);
                                        String name2 = subTitle2.optString("name");
                                        CaiLiaoGongXuActivity.txtJcgy.setText(name2);
                                        CaiLiaoGongXuActivity.itemId2 = subTitle2.optString("subId");
                                    }
                                }
                            } else {
                                String message = jsonObject1.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                });
    }

    //接口请求数据-列表数据
    private void initData() {
        // For page 0 the old rows are dropped and a fresh adapter is attached, so earlier rows and
        // click listeners are discarded before the request goes out.
        if (currentPage == 0) {
            lists.clear();
            adapter = new Yj_Fgment_AllAdapter(getActivity(), lists,"");
            recyclerView.setAdapter(adapter);
        }

        String token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // Captured so the callbacks can roll back only if currentPage still equals the page this
        // request asked for. If a refresh or filter has reset the counter meanwhile, it is left
        // alone.
        final int requestedPage = currentPage;
        // The value comes from a static field that searchConditionData sets from the first
        // subtitle.
        map.put("subId", CaiLiaoGongXuActivity.itemId1);
        // Keys come from the condition response. Example: with parmsName1 "k1" and strCityId "12"
        // the body holds "k1":"12". If two key names are equal, as all three are before the
        // conditions load, the later put overwrites the earlier, so paiXuId's value is the one
        // sent.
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
                    public void onFailure(HttpInfo info) throws IOException {
                        // Example: load-more raised the counter from 2 to 3 and the request
                        // failed, so it returns to 2 and the next pull asks for page 3 again. Page
                        // 0 is never lowered.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // When the fragment is detached the response is ignored, leaving the
                        // counter as it is.
                        if (getActivity() == null) {
                            return;
                        }
                        String ret = info.getRetDetail();
                        LogUtils.d("材料采购-请求成功：" + ret);
                        try {
                            JSONObject job = new JSONObject(ret);
                            String status = job.optString("status");
                            if ("200".equals(status)) {
                                JSONArray array = job.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // The list was already cleared when the request was sent.
                                    // Clearing again means that when two page-0 requests overlap,
                                    // the later response replaces the rows rather than appending
                                    // to them.
                                    if (currentPage == 0) {
                                        lists.clear();
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        XiangMuBean bean = new XiangMuBean();
                                        JSONObject object = array.optJSONObject(i);
                                        // jieXiJsonData fills the shared card fields; the lines
                                        // after it add the fields this list needs.
                                        jieXiJsonData(bean,object);
                                        bean.setRefreshUrl(object.optString("refreshUrl"));
                                        bean.setDataType(object.optString("typeId"));
                                        // "pubFlag" is kept as text; the contact click compares it
                                        // with "true".
                                        bean.setStrUpData(object.optString("pubFlag"));
                                        bean.setName(object.optString("title"));
                                        bean.setLabelName2(object.optString("h5Content"));
                                        // The tag's "color", "name" and "fontColor" go into the
                                        // bean's jieduan, jieduan_info and zxcs_info fields.
                                        JSONObject titleTag = object.optJSONObject("titleTag");
                                        if (titleTag!=null){
                                            bean.setJieduan(titleTag.optString("color"));
                                            bean.setJieduan_info(titleTag.optString("name"));
                                            bean.setZxcs_info(titleTag.optString("fontColor"));
                                        }
                                        // An empty "detailUrl" marks a card as locked: all three
                                        // click handlers then show the VIP popup instead of
                                        // acting. A non-empty one is made absolute with
                                        // AppConfig.IP4.
                                        String detailUrl = object.optString("detailUrl");
                                        if (detailUrl != null && !"".equals(detailUrl)) {
                                            bean.setDetailUrl(AppConfig.IP4+detailUrl);
                                        } else {
                                            bean.setDetailUrl("");
                                        }
                                        lists.add(bean);
                                    }
                                    // notifyDataSetChanged redraws every row, so the appended
                                    // range is shown as well.
                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();

                                    // The listeners are set again on each successful page. They
                                    // read lists when the click happens, so a position always
                                    // refers to the rows shown at that moment.
                                    adapter.setOnLianXiClickLintener(new Yj_Fgment_AllAdapter.OnLianXiClick() {
                                        @Override
                                        public void onMyLianxiClick(int position) {
                                            // For an unlocked card, the data-refresh request runs
                                            // only when pubFlag is "true"; otherwise the click
                                            // does nothing. For a locked card the VIP popup opens.
                                            String detailUrl = lists.get(position).getDetailUrl();
                                            if (detailUrl != null && !"".equals(detailUrl)) {
                                                String str = lists.get(position).getStrUpData();
                                                if ("true".equals(str)) {
                                                    refreshData(lists.get(position).getRefreshUrl());
                                                }
                                            } else {
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });
                                    adapter.setOnShareClickLintener(new Yj_Fgment_AllAdapter.OnShareClick() {
                                        @Override
                                        public void onMyShareClick(int position) {
                                            // Share clicks react only on locked cards, by opening
                                            // the VIP popup.
                                            String detailUrl = lists.get(position).getDetailUrl();
                                            if (detailUrl == null || "".equals(detailUrl)) {
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });
                                    adapter.setOnitemClickLintener(new Yj_Fgment_AllAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            String detailUrl = lists.get(position).getDetailUrl();
                                            if (detailUrl != null && !"".equals(detailUrl)) {
                                                String dataType = lists.get(position).getDataType();
                                                Intent intent = new Intent();
                                                // dataType comes from optString and is never null. A
                                                // type containing "1015" or equal to "7" opens
                                                // SyMenuActivity with an empty "txtRight"; any other
                                                // opens XmOrZjDetailWebActivity. Both receive the
                                                // detail URL.
                                                if (dataType.contains("1015") || "7".equals(dataType)) {
                                                    intent.setClass(getActivity(), SyMenuActivity.class);
                                                    intent.putExtra("txtRight", "");
                                                } else {
                                                    intent.setClass(getActivity(), XmOrZjDetailWebActivity.class);
                                                }
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            } else {
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);

                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });
                                } else {
                                    // An empty first page shows the no-data view; the adapter
                                    // created at request time is already empty. An empty later
                                    // page steps the counter back and shows a toast, so the rows
                                    // already shown stay.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    }else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // A non-200 status undoes the load-more increment under the same
                                // rule as onFailure, then shows the server's message.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String message = job.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // A parse error also undoes the increment, so a malformed page can be
                            // requested again.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                });
    }

    /*** 开通vip*/
    private void showKaiTongVipPop(final EasyPopup popup, String flag) {
        // The views are looked up on each call and their listeners are replaced, so each showing
        // uses the current flag and cityCode.
        ImageView imgVip = (ImageView) popup.findViewById(R.id.img_pop_ktlq_vip);

        // flag "0" and flag "2" choose different images. Any other value keeps whichever image the
        // layout or an earlier call left.
        if ("0".equals(flag)) {
            imgVip.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(flag)) {
            imgVip.setImageResource(R.mipmap.pop_hhr_kaitong);
        }

        View txtLqhy = popup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = (ImageView) popup.findViewById(R.id.img_pop_ktlq_vip_close);

        txtLqhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // The payment page URL is AppConfig.IP4 plus the static
                // ShouyeFragment.kaiTongVipUrl plus "&ucity=" and cityCode. It is opened for a
                // result with request code 100.
                String url = ShouyeFragment.kaiTongVipUrl;
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + url+"&ucity="+cityCode);
                intent.putExtra("flag","HuiYuan");
                startActivityForResult(intent,100);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    //筛选条件点击,弹出对应的popu(显示在条件栏下方)
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Each case shows its popup anchored to layTiaoJian, highlights the header until the
        // dismiss listener restores it, and only then binds the popup's content.
        switch (v.getId()) {
            case R.id.lay_frag_sjhz_diqu://地区
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDqIcon.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_frag_sjhz_type://类型
                leiXinPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgTypeIcon.setImageResource(R.mipmap.green_shangla);
                initLeiXinPop(leiXinPop);
                break;
            case R.id.lay_frag_sjhz_paixu://排序
                paiXuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtPaiXu.setTextColor(Color.parseColor("#2CE8E6"));
                imgPaiXuIcon.setImageResource(R.mipmap.green_shangla);
                initPaiXuPop(paiXuPop);
                break;
        }
    }

    //初始化popu
    private void initPop(EasyPopup popu) {
        // Looks up eight menu entries in the given popup and makes this fragment their click
        // listener.
        TextView txtWeiXin = (TextView) popu.findViewById(R.id.txt_pp_weixin);
        TextView txtPyq = (TextView) popu.findViewById(R.id.txt_pp_pyq);
        TextView txtQQ = (TextView) popu.findViewById(R.id.txt_pp_qq);
        TextView txtCopy = (TextView) popu.findViewById(R.id.txt_pp_copy);
        TextView txtLianxi = (TextView) popu.findViewById(R.id.txt_pp_lianxi);
        TextView txtUpdate = (TextView) popu.findViewById(R.id.txt_pp_update);
        TextView txtJubao = (TextView) popu.findViewById(R.id.txt_pp_jubao);
        TextView txtFanhui = (TextView) popu.findViewById(R.id.txt_pp_fanhui);

        txtWeiXin.setOnClickListener(this);
        txtPyq.setOnClickListener(this);
        txtQQ.setOnClickListener(this);
        txtCopy.setOnClickListener(this);
        txtLianxi.setOnClickListener(this);
        txtUpdate.setOnClickListener(this);
        txtJubao.setOnClickListener(this);
        txtFanhui.setOnClickListener(this);
    }

    //置顶
    private void zhiDingData(String url) {
        // Pins the card at the given URL. The body is a single map entry whose key and value are
        // both empty.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(json)
                        .setUrl(url)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The dialog is closed before the toast. The detach check guards only the
                        // toast.
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String ret = info.getRetDetail();
                        LogUtils.d("数据置顶-请求成功：" + ret);
                        try {
                            JSONObject object = new JSONObject(ret);
                            String message = object.optString("message");
                            // The server message is shown whatever the status.
                            ToastUtils.showLongToast(getActivity(), message);
                            String status2 = object.optString("status");
                            if ("200".equals(status2)) {
                                // The list is reloaded from the first page.
                                currentPage = 0;
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    //地区
    private void initDiQuPop(final EasyPopup diquPop) {
        // With no region data, for example before searchConditionData succeeds, the popup closes
        // at once, which also resets its header through the dismiss listener.
        if (listProvince == null || listProvince.isEmpty()) {
            diquPop.dismiss();
            return;
        }
        final ListView lvProvince = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);
        final ListView lvCity = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);
        final ListView lvArea = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);
        // A new province adapter is built on each opening. The city and area lists keep whatever
        // adapters earlier openings gave them.
        adapter_pro = new AreaAdapter(listProvince, getActivity(),"");
        lvProvince.setAdapter(adapter_pro);

        // A position of -1 means no province has been chosen yet. The first opening selects
        // province 0 and shows its cities. Later openings only restore the province highlight.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(),"");
                lvCity.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_pro.setSelectedPosition(position1);
                adapter_pro.notifyDataSetInvalidated();
                // The chosen province goes into the position field, which the city and area
                // handlers read later.
                position = position1;

                // Changing province always empties the area list, so no area of the previous
                // province can be tapped. A province without cities also empties the city list.
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> listCyty = listProvince.get(position).getSubClassList();
                    if (listCyty != null) {
                        adapter_city = new AreaAdapter2(listCyty, getActivity(),"");
                        lvCity.setAdapter(adapter_city);
                        ArrayList<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(),"");
                        lvArea.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(),"");
                    lvCity.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(),"");
                    lvArea.setAdapter(adapter_area);
                }
            }

        });

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_city.setSelectedPosition(position1);
                adapter_city.notifyDataSetInvalidated();
                // position2 is stored so the area handler can walk province, then city, then area.
                position2 = position1;

                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> listCyty = listProvince.get(position).getSubClassList();
                    // Example: tapping city 1 of province 0 shows listProvince[0].cities[1].areas.
                    // A city with no sublist shows an empty area list.
                    if (listCyty.get(position1).getSubClassList() != null) {
                        List<AreaBean> listArea = listCyty.get(position1).getSubClassList();
                        adapter_area = new AreaAdapter3(listArea, getActivity(),"");
                        lvArea.setAdapter(adapter_area);
                    } else {
                        ArrayList<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(),"");
                        lvArea.setAdapter(adapter_area);
                    }
                }
            }

        });
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_area.setSelectedPosition(position1);
                adapter_area.notifyDataSetInvalidated();

                // The header shows the area name, or the city name when the area is the entry
                // named "全部". Names longer than four characters are cut to four plus "...": a
                // six-character name shows its first four followed by "...".
                String name = listProvince.get(position).getSubClassList().get(position2).getName();
                String name2 = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(position1).getName();
                if ("全部".equals(name2)) {
                    strCity = name;
                } else {
                    strCity = name2;
                }

                if (strCity.length()>4){
                    strCity=strCity.substring(0,4)+"...";
                }

                List<AreaBean> listArea = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The chosen area's id is the region value initData sends under parmsName1,
                // including for the "全部" entry.
                strCityId=listArea.get(position1).getId();
                diquPop.dismiss();
                txtDiQu.setText(strCity);

                // Every filter choice reloads from page 0, and initData clears the rows and
                // attaches a fresh adapter.
                currentPage = 0;
                initData();
            }
        });

    }

    //类型
    private void initLeiXinPop(final EasyPopup leixinPop) {
        TextView txtGirdTitle = (TextView) leixinPop.findViewById(R.id.txt_xmk_gird_title);
        // The grid title is hidden, and a transparent selector leaves the adapter's own selection
        // drawing as the only highlight.
        txtGirdTitle.setVisibility(View.GONE);
        GridView grid = (GridView) leixinPop.findViewById(R.id.gridview_xmk_rzlx);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid adapter is rebuilt on each opening. The earlier pick is restored through
        // clTypePosi when one has been made.
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listType);
        grid.setAdapter(adapter_lx);
        if (clTypePosi>=0) {
            adapter_lx.setSeclection(clTypePosi);
            adapter_lx.notifyDataSetChanged();
        }

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int itemPosition, long id) {
                // typeId becomes the tapped entry's id, and the header shows that entry's name.
                typeId="";
                clTypePosi=itemPosition;
                adapter_lx.setSeclection(itemPosition);
                adapter_lx.notifyDataSetChanged();
                typeId=listType.get(itemPosition).getsId();
                leixinPop.dismiss();
                txtType.setText(listType.get(itemPosition).getName());

                currentPage = 0;
                initData();
            }
        });
        // The popup layout's second section is not used here and stays hidden.
        LinearLayout laP2 = (LinearLayout) leixinPop.findViewById(R.id.pop_layout2);
        laP2.setVisibility(View.GONE);
    }

    //排序
    private void initPaiXuPop(final EasyPopup paixuPop) {
        final ListView lvTab = (ListView) paixuPop.findViewById(R.id.lstview_pop_xueli);
        // A new adapter is built on each opening; the earlier sort choice is not highlighted.
        lvTab.setAdapter(new PopLstAdapter(getActivity(), listPaiXu));
        lvTab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                paiXuId = listPaiXu.get(position).getsId();
                paixuPop.dismiss();
                String paixu = listPaiXu.get(position).getName();

                // The header changes only when the name is longer than four characters, and then
                // shows its last four. Example: "ABCDEF" shows "CDEF". Names of four characters or
                // fewer leave the header text unchanged, though paiXuId is still updated.
                if (!"".equals(paixu) && paixu.length()>4){
                    paixu=paixu.substring(paixu.length()-4,paixu.length());
                    txtPaiXu.setText(paixu);
                }

                currentPage = 0;
                initData();
            }
        });
    }

    //解析数据
    private void jieXiJsonData(XiangMuBean bean, JSONObject object) {
        // Copies the card fields that do not depend on this list. Relative paths get AppConfig.IP4
        // in front; empty values stay empty.
        bean.setProId(object.optString("userId"));
        String logo = object.optString("logo");
        // With no logo, the logo URL is never set, so the bean keeps whatever value it started
        // with.
        if (!"".equals(logo)) {
            bean.setLogoUrl(AppConfig.IP4 + logo);
        }
        bean.setCompanyName(object.optString("userName"));
        bean.setLabelName1(object.optString("position"));

        // Each of the three icons becomes an absolute URL, or an empty string when absent.
        if (!"".equals(object.optString("vipIcon"))) {
            bean.setStrVipIcon(AppConfig.IP4 + object.optString("vipIcon"));
        }else {
            bean.setStrVipIcon("");
        }
        if (!"".equals(object.optString("startIcon"))) {
            bean.setStrStarIcon(AppConfig.IP4 + object.optString("startIcon"));
        }else {
            bean.setStrStarIcon("");
        }
        if (!"".equals(object.optString("confirmIcon"))) {
            bean.setStrConfirmIcon(AppConfig.IP4 + object.optString("confirmIcon"));
        }else {
            bean.setStrConfirmIcon("");
        }

        JSONArray pic = object.optJSONArray("imageList");
        List<String> imgUrls = new ArrayList<>();
        List<String> imgUrls2 = new ArrayList<>();
        if (pic != null && pic.length() > 0) {
            for (int j = 0; j < pic.length(); j++) {
                JSONObject object3 = pic.optJSONObject(j);
                // "url" values go to imgLists and "accessPath" values to oldImgLists. Empty values
                // are skipped, so the two lists can differ in length.
                if (!"".equals(object3.optString("url"))){
                    imgUrls.add(AppConfig.IP4+object3.optString("url"));
                }
                if (!"".equals(object3.optString("accessPath"))){
                    imgUrls2.add(AppConfig.IP4+object3.optString("accessPath"));
                }
            }
        }
        bean.setImgLists(imgUrls);
        bean.setOldImgLists(imgUrls2);

        // Up to the first three highlight names fill label 1 to 3; missing slots get "". With five
        // names, the last two are dropped.
        JSONArray array1 = object.optJSONArray("lightspotName");
        if (array1 != null && array1.length() > 0) {
            if (array1.length() == 1) {
                bean.setLabel_1(array1.opt(0).toString());
                bean.setLabel_2("");
                bean.setLabel_3("");
            } else if (array1.length() == 2) {
                bean.setLabel_1(array1.opt(0).toString());
                bean.setLabel_2(array1.opt(1).toString());
                bean.setLabel_3("");
            } else if (array1.length() >= 3) {
                bean.setLabel_1(array1.opt(0).toString());
                bean.setLabel_2(array1.opt(1).toString());
                bean.setLabel_3(array1.opt(2).toString());
            }
        } else {
            bean.setLabel_1("");
            bean.setLabel_2("");
            bean.setLabel_3("");
        }

        // The first entry fills the Xq fields and the second the Gy fields. With one entry the Gy
        // fields are blanked; with none, only the two titles are blanked. A link is set only when
        // that entry's "detailUrl" is non-empty.
        JSONArray relationBusiness = object.optJSONArray("relationBusiness");
        if (relationBusiness != null && relationBusiness.length() > 0) {
            if (relationBusiness.length() == 1) {
                JSONObject object2 = relationBusiness.optJSONObject(0);
                bean.setStrXqTitle(object2.optString("name"));
                bean.setStrXqNum(object2.optString("count"));
                bean.setStrXqContent(object2.optString("content"));
                if (!"".equals(object2.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4+object2.optString("detailUrl"));
                }
                bean.setStrGyTitle("");
                bean.setStrGyNum("");
                bean.setStrGyContent("");
                bean.setStrGyUrl("");
            } else if (relationBusiness.length() >= 2) {
                JSONObject object2 = relationBusiness.optJSONObject(0);
                bean.setStrXqTitle(object2.optString("name"));
                bean.setStrXqNum(object2.optString("count"));
                bean.setStrXqContent(object2.optString("content"));
                if (!"".equals(object2.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4+object2.optString("detailUrl"));
                }
                JSONObject object3 = relationBusiness.optJSONObject(1);
                bean.setStrGyTitle(object3.optString("name"));
                bean.setStrGyNum(object3.optString("count"));
                bean.setStrGyContent(object3.optString("content"));
                if (!"".equals(object3.optString("detailUrl"))) {
                    bean.setStrGyUrl(AppConfig.IP4+object3.optString("detailUrl"));
                }
            }
        } else {
            bean.setStrXqTitle("");
            bean.setStrGyTitle("");
        }
        bean.setTime(object.optString("time"));
    }

    //项目卡-》数据刷新
    private void refreshData(String refreshUrl) {
        // Sends the card's refresh request, with refreshUrl made absolute by AppConfig.IP4 and the
        // same single empty-key body as zhiDingData. No loading dialog is shown.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4+refreshUrl)
                        .addParamJson(json)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failure is only logged; the user sees nothing.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String ret = info.getRetDetail();
                        LogUtils.d("个人数据刷新--提交：" + ret);
                        try {
                            JSONObject jsonObject = new JSONObject(ret);
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(getActivity(), message);
                            String status = jsonObject.optString("status");
                            // The server message is shown whatever the status. On status 200 the
                            // list is reloaded from the first page.
                            if ("200".equals(status)) {
                                currentPage = 0;
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
