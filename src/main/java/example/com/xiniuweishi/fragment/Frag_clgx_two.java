/*
 * Shows a filtered, paged list of cards fetched from a server and lets the user narrow it by area,
 * type and sort order. When the view is created it reads the token and city code from shared
 * preferences, then fires two requests: one for the filter options and one for page 0 of the list.
 * Both answers arrive asynchronously and update views and fields in place. The filter answer fills
 * the three option lists, the request key names and two static fields of CaiLiaoGongXuActivity,
 * and every later list request reads those. Each filter pick resets the page to 0 and reloads,
 * while pull-to-refresh and load-more move a page counter that the list callbacks roll back when a
 * page fails or comes back empty.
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
 * Fragment that is its own click listener: the three filter headers register this instance, and
 * onClick tells them apart by view id.
 */
public class Frag_clgx_two extends Fragment implements View.OnClickListener {
    /**
     * Preferences file "zcCookie". It is read for "token" on every request and for "cityCode" once
     * in initview.
     */
    private SharedPreferences share;
    private LinearLayout layMain, layTiaoJian, layDiQu, layType, layPaiXu;
    private LinearLayout layContent, layNoData;
    private ImageView imgDqIcon, imgTypeIcon, imgPaiXuIcon;
    private TextView txtDiQu, txtType, txtPaiXu;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new instance over lists each time initData runs for page 0. The click
     * listeners are set again on it after every successful non-empty page.
     */
    private Yj_Fgment_AllAdapter adapter;
    /**
     * Backing list shared with the adapter. Page 0 clears it and later pages append to it, and the
     * click listeners index into it by adapter position at click time.
     */
    private List<XiangMuBean> lists=new ArrayList<>();
    /**
     * Zero-based page number sent as "currentPage". Load-more raises it before the request, and
     * the list callbacks lower it again when that page brings nothing or fails.
     */
    private int currentPage = 0;
    /**
     * type comes from the intent extra "id" and is sent with the condition request. url is the
     * list endpoint from the intent with "&ucity=" and the city code appended. strCityId, typeId
     * and paiXuId are the picked filter values; they stay empty until the user chooses one and are
     * sent under the key names learned from the server.
     */
    private String type = "", url = "", strCity = "", strCityId = "", typeId = "", paiXuId = "";
    /**
     * Indexes of the picked province row, city row and type cell, -1 until something is chosen.
     * position < 0 tells initDiQuPop that the area popup is opening for the first time.
     */
    private int position = -1,position2 = -1,clTypePosi= -1;
    //搜索获取到的参数名称
    private String parmsName1 = "",parmsName2= "",parmsName3= "";
    //弹出框
    private EasyPopup popOtherMenu,diQuPop,leiXinPop,paiXuPop,popKaiTongVip;
    //地区数据源
    private List<ProvinceBean> listProvince;
    /**
     * Type and sort options, built from the second and third entries of the condition response and
     * cleared and refilled on each searchConditionData call.
     */
    private List<LebalBean> listType,listPaiXu;
    /**
     * Area adapters, rebuilt on each popup open or row click; the click handlers use whichever
     * instance was set last.
     */
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    //缓存的区域编号
    private String cityCode="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_sjhz_layout, container, false);
        // initview binds the views and starts both network requests, so the first data load begins
        // while the view is still being created.
        initview(rootView);
        return rootView;
    }

    private void initview(View view) {
        // Page 0 makes the first initData call clear the list and install a fresh adapter before
        // its request goes out.
        currentPage = 0;
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = view.findViewById(R.id.lay_sjhz_clcg_main);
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
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layPaiXu.setOnClickListener(this);
        smartRefreshLayout = view.findViewById(R.id.refresh_frag_sjhz);
        recyclerView = view.findViewById(R.id.recy_frag_sjhz);
        // Vertical, non-reversed layout, so cards appended by load-more appear below the existing
        // ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //弹出框
        initPop();
        // Pull-to-refresh starts over from page 0. finishRefresh is called right after initData
        // queues its request, so the indicator closes before the answer arrives.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                }
                initData();

                smartRefreshLayout.finishRefresh();
            }
        });
        // Load-more asks for the next page. If that page comes back empty or fails, the list
        // callback decrements currentPage so the next attempt asks for the same page again.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                initData();

                smartRefreshLayout.finishLoadMore();
            }
        });
        // Empty when no city code was stored; it is still appended as the ucity parameter to both
        // request URLs.
        cityCode=share.getString("cityCode","");
        Intent intent = getActivity().getIntent();
        // The intent belongs to the host activity, so its "id" and "url" extras configure this
        // fragment. The "&ucity=" part is joined with an ampersand, so the passed url is expected
        // to carry a query string already.
        if (intent != null) {
            type = intent.getStringExtra("id");
            url =   intent.getStringExtra("url")+"&ucity="+cityCode;
        }
        //搜索条件接口
        searchConditionData();
        // Runs in parallel with the condition request. This first list request is built from the
        // current parmsName fields and CaiLiaoGongXuActivity.itemId2, before the condition answer
        // can set them.
        initData();

    }

    /**
     * Builds the five popups once. Each is as wide as Util.getWidth returns and dims the
     * background in black at 0.5. The three filter popups dim layContent and close on an outside
     * touch; the VIP popup has outside touch disabled, so only its own buttons close it.
     */
    private void initPop() {
        //其他菜单
        popOtherMenu = EasyPopup.create()
                .setContentView(getActivity(), R.layout.other_menu_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //地区选择弹出框
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //弹出类型框
        leiXinPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //排序筛选框
        paiXuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_listview)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //关闭pop恢复UI
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Closing a filter popup, by a pick or an outside touch, returns its header to white
            // text and the down arrow that onClick had replaced. The two listeners below do the
            // same for the type and sort headers.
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
        popKaiTongVip = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }
    //搜索条件数据
    private void searchConditionData() {
        // Existing lists are reused, so the adapters built over listType and listPaiXu see the
        // refilled content. listProvince is replaced anyway when the response carries a province
        // list.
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
        // The loading dialog is closed on every path of both callbacks, including when the
        // activity is already gone.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        // The body carries only the type from the intent; the city goes in the URL query as ucity.
        params.put("type", type);
        Gson gson = new Gson();
        String strJson = gson.toJson(params);
        OkHttpUtil.getDefault().doPostAsync(

                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(strJson)
                        .setUrl(AppConfig.IP4 + "parameter/searchCondition"+"?ucity="+cityCode)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The fragment may be detached by the time the answer arrives. In that
                        // case the dialog is closed and nothing else is touched, since there is no
                        // activity for views or toasts.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String strData = info.getRetDetail();
                        LogUtils.d("商机合作--搜索条件数据：" + strData);
                        try {
                            JSONObject jsonObject = new JSONObject(strData);
                            String status = jsonObject.optString("status");
                            // The status is compared as text. optString turns a numeric 200 into
                            // "200", so either JSON form passes.
                            if ("200".equals(status)) {
                                JSONObject jsonObject_data = jsonObject.optJSONObject("data");
                                if (jsonObject_data != null) {
                                    JSONArray jsonArray_condition = jsonObject_data.optJSONArray("conditions");
                                    // The conditions are read by fixed index: 0 is area, 1 is
                                    // type, 2 is sort, so at least three entries are required.
                                    // With fewer, all filter lists stay empty and the header
                                    // labels keep their layout text, but the subtitles below are
                                    // still read.
                                    if (jsonArray_condition != null && jsonArray_condition.length() > 2) {
                                        //地区
                                        JSONObject jsonObject_dq1 = jsonArray_condition.optJSONObject(0);
                                        if (jsonObject_dq1 != null) {
                                            Gson gson = new Gson();
                                            // conditionList is read as raw text and handed to
                                            // Gson, so the nested province, city and area tree
                                            // maps straight onto ProvinceBean. An empty or absent
                                            // value leaves listProvince as the list cleared above.
                                            String strDq = jsonObject_dq1.optString("conditionList");
                                            if (!"".equals(strDq)) {
                                                listProvince = gson.fromJson(strDq, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }
                                            String showName = jsonObject_dq1.optString("showName");
                                            txtDiQu.setText(showName);
                                            // conditionName becomes the request key for the area
                                            // id in initData, so the server decides the parameter
                                            // name. parmsName2 and parmsName3 below work the same
                                            // way for type and sort.
                                            parmsName1 = jsonObject_dq1.optString("conditionName");
                                        }

                                        //类型
                                        JSONObject jsonObject_lx = jsonArray_condition.optJSONObject(1);
                                        if (jsonObject_lx != null) {
                                            JSONArray jsonArray_type = jsonObject_lx.optJSONArray("conditionList");
                                            if (jsonArray_type != null && jsonArray_type.length() > 0) {
                                                // Each option keeps its id, which becomes typeId
                                                // when picked, and its name, which is shown in the
                                                // header.
                                                for (int k = 0; k < jsonArray_type.length(); k++) {
                                                    JSONObject jsonObject1 = jsonArray_type.optJSONObject(k);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(jsonObject1.optString("id"));
                                                    bean.setName(jsonObject1.optString("name"));
                                                    listType.add(bean);
                                                }
                                            }
                                            String showName = jsonObject_lx.optString("showName");
                                            txtType.setText(showName);
                                            parmsName2 = jsonObject_lx.optString("conditionName");
                                        }
                                        //排序
                                        JSONObject jsonObject_new = jsonArray_condition.optJSONObject(2);
                                        if (jsonObject_new != null) {
                                            JSONArray jsonArray_new = jsonObject_new.optJSONArray("conditionList");
                                            if (jsonArray_new != null && jsonArray_new.length() > 0) {
                                                // Sort options are built the same way; a picked id
                                                // becomes paiXuId.
                                                for (int k = 0; k < jsonArray_new.length(); k++) {
                                                    JSONObject jsonObject1 = jsonArray_new.optJSONObject(k);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(jsonObject1.optString("id"));
                                                    bean.setName(jsonObject1.optString("name"));
                                                    listPaiXu.add(bean);
                                                }
                                            }
                                            String showName = jsonObject_new.optString("showName");
                                            txtPaiXu.setText(showName);
                                            parmsName3 = jsonObject_new.optString("conditionName");
                                        }

                                    }
                                    //菜单名称
                                    JSONArray jsonArray_name = jsonObject_data.optJSONArray("subTitles");
                                    // At least two subtitles are needed. The first fills txtClcg
                                    // and itemId1, the second fills txtJcgy and itemId2, all
                                    // static members of CaiLiaoGongXuActivity. itemId2 is sent as
                                    // subId by every later initData call.
                                    if (jsonArray_name != null && jsonArray_name.length() > 1) {
                                        JSONObject jsonObject_clcg = jsonArray_name.optJSONObject(0);
                                        String name = jsonObject_clcg.optString("name");
                                       CaiLiaoGongXuActivity.txtClcg.setText(name);
                                       CaiLiaoGongXuActivity.itemId1 =jsonObject_clcg.optString("subId");

                                        JSONObject jsonObject_jcgy = jsonArray_name.optJSONObject(1);
                                        String name1 = jsonObject_jcgy.optString("name");
                                        CaiLiaoGongXuActivity.txtJcgy.setText(name1);
                                        CaiLiaoGongXuActivity.itemId2 =jsonObject_jcgy.optString("subId");
                                    }


                                }
                            } else {
                                // On a non-200 status the server message is shown and the option
                                // lists stay empty. The area popup then closes as soon as it is
                                // opened, and the type and sort popups show no entries.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed. The dialog still closes below,
                            // because the close call sits after the try.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }

                        // On a transport failure the option lists stay as cleared at the top of
                        // this method.
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }
    //请求列表数据
    private void initData() {
        // Page 0 means a fresh list. A new adapter over the emptied list replaces the old one
        // before the request goes out, so stale cards vanish at once rather than when the answer
        // comes.
        if (currentPage == 0) {
            lists.clear();
            adapter = new Yj_Fgment_AllAdapter(getActivity(), lists, "");
            recyclerView.setAdapter(adapter);
        }

        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        // Snapshot of the page this request asks for. The callbacks compare it with currentPage
        // and only roll the counter back when no refresh or filter change has moved it since.
        // Example: load-more moves 2 to 3 and the request fails, so currentPage returns to 2; if
        // the user pulled to refresh in the meantime, currentPage is 0 and stays 0.
        final int requestedPage = currentPage;
        // subId comes from the second subtitle of the condition response. If that response has not
        // arrived yet, whatever CaiLiaoGongXuActivity.itemId2 holds at this moment is sent.
        params.put("subId", CaiLiaoGongXuActivity.itemId2);
        //地区
        params.put(parmsName1, strCityId);
        //类型
        params.put(parmsName2, typeId);
        //排序
        params.put(parmsName3, paiXuId);

        // The map is serialized as the JSON body. Filter keys are the conditionName values from
        // searchConditionData, and filters the user has not picked send empty values.
        Gson gson = new Gson();
        String strJson = gson.toJson(params);
        OkHttpUtil.getDefault().doPostAsync(

                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(strJson)
                        .setUrl(url)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A detached fragment drops the answer without touching the page counter.
                        if (getActivity() == null) {
                            return;
                        }
                        String strData = info.getRetDetail();
                        LogUtils.d("建材供应-请求成功：" + strData);
                        try {
                            JSONObject jsonObject = new JSONObject(strData);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONArray jsonArray_data = jsonObject.optJSONArray("data");
                                // Only a non-empty data array counts as a page. An empty or
                                // missing array goes to the branch that shows the empty view or
                                // steps the page back.
                                if (jsonArray_data != null && jsonArray_data.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // The list is cleared again at answer time, so two overlapping
                                    // page-0 requests do not both append their cards.
                                    if (currentPage == 0)
                                        lists.clear();
                                    for (int i = 0; i < jsonArray_data.length(); i++) {
                                        XiangMuBean bean = new XiangMuBean();
                                        JSONObject jsonObject_info = jsonArray_data.optJSONObject(i);
                                        //解析json数据
                                        jieXiJsonData(bean, jsonObject_info);

                                        // These fields are set beyond those filled by
                                        // jieXiJsonData: refreshUrl and pubFlag drive the contact
                                        // click, and typeId chooses the detail screen on item
                                        // click.
                                        bean.setRefreshUrl(jsonObject_info.optString("refreshUrl"));
                                        bean.setDataType(jsonObject_info.optString("typeId"));
                                        bean.setStrUpData(jsonObject_info.optString("pubFlag"));
                                        bean.setName(jsonObject_info.optString("title"));
                                        bean.setLabelName2(jsonObject_info.optString("h5Content"));
                                        //tag标签
                                        JSONObject jsonObject_biaoqian = jsonObject_info.optJSONObject("titleTag");
                                        if (jsonObject_biaoqian != null) {
                                            bean.setJieduan(jsonObject_biaoqian.optString("color"));
                                            bean.setJieduan_info(jsonObject_biaoqian.optString("name"));
                                            bean.setZxcs_info(jsonObject_biaoqian.optString("fontColor"));
                                        }
                                        String detailUrl = jsonObject_info.optString("detailUrl");
                                        // An empty detailUrl is the marker the three click
                                        // handlers check before showing the VIP popup instead of
                                        // acting. A non-empty one is made absolute with the
                                        // AppConfig.IP4 prefix.
                                        if (detailUrl != null && !"".equals(detailUrl)) {
                                            bean.setDetailUrl(AppConfig.IP4 + detailUrl);
                                        } else {
                                            bean.setDetailUrl("");
                                        }
                                        lists.add(bean);
                                    }
                                    // notifyDataSetChanged rebinds every row, so the whole list
                                    // including the new page is redrawn.
                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();
                                    //联系人点击事件
                                    adapter.setOnLianXiClickLintener(new Yj_Fgment_AllAdapter.OnLianXiClick() {
                                        @Override
                                        public void onMyLianxiClick(int positon) {
                                            String detailUrl = lists.get(positon).getDetailUrl();
                                            if (detailUrl != null && !"".equals(detailUrl)) {
                                                // Only cards whose pubFlag is "true" send the
                                                // refresh request. Other cards that have a detail
                                                // URL do nothing on this click.
                                                if ("true".equals(lists.get(positon).getStrUpData())) {
                                                    String refreshUrl = lists.get(positon).getRefreshUrl();
                                                    refreshData(refreshUrl);
                                                }
                                            } else {
                                                // The VIP popup is shown first; showKaiTongVipPop
                                                // then fills its image and wires its two buttons for
                                                // the current ShouyeFragment.vipFlag.
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });
                                    //分享
                                    adapter.setOnShareClickLintener(new Yj_Fgment_AllAdapter.OnShareClick() {
                                        @Override
                                        public void onMyShareClick(int positon) {
                                            String detailUrl = lists.get(positon).getDetailUrl();
                                            // Share acts only for cards without a detail URL, and
                                            // only by offering the VIP popup.
                                            if (detailUrl == null || "".equals(detailUrl)) {
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }
                                        }
                                    });
                                    //item点击事件
                                    adapter.setOnitemClickLintener(new Yj_Fgment_AllAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int positon) {
                                            String detailUrl = lists.get(positon).getDetailUrl();
                                            Intent intent = new Intent();
                                            if (detailUrl != null && !"".equals(detailUrl)) {
                                                String typeId = lists.get(positon).getDataType();
                                                // A typeId equal to "7", or one containing "1015",
                                                // opens SyMenuActivity with an empty "txtRight"
                                                // extra; every other type opens
                                                // XmOrZjDetailWebActivity. Both receive the absolute
                                                // detail URL as "url".
                                                if (typeId.contains("1015") || "7".equals(typeId)) {
                                                    intent.setClass(getActivity(), SyMenuActivity.class);
                                                    intent.putExtra("txtRight", "");
                                                } else {
                                                    intent.setClass(getActivity(), XmOrZjDetailWebActivity.class);
                                                }
                                                intent.putExtra("url", lists.get(positon).getDetailUrl());
                                                startActivity(intent);

                                            } else {
                                                popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                                showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                                            }

                                        }
                                    });

                                } else {
                                    // On page 0 an empty answer shows the no-data layout; the old
                                    // cards were already dropped when initData installed the new
                                    // adapter. On later pages the counter steps back so load-more
                                    // retries the same page, e.g. an empty page 3 returns
                                    // currentPage to 2.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // Non-200 answers roll back only when this request raised the page
                                // and nothing has moved it since, so page 0 never goes negative
                                // this way.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }


                        } catch (JSONException e) {
                            // An unparsable body gets the same guarded rollback, without a toast.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A transport failure also restores the counter. The toast is skipped when
                        // the fragment is detached, but the rollback still happens.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }
    //开通VIP
    private void showKaiTongVipPop(EasyPopup popupWindow, String vipFlag) {
        // Flags "0" and "2" choose the VIP image. Any other flag leaves whatever image the layout
        // or an earlier call set. Each call replaces the click listeners of both buttons, so
        // repeated opens do not stack handlers.
        ImageView imgVIP = popupWindow.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipFlag)) {
            imgVIP.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(vipFlag)) {
            imgVIP.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View viewLqVip = popupWindow.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = popupWindow.findViewById(R.id.img_pop_ktlq_vip_close);
        viewLqVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                String strUrlLq = ShouyeFragment.kaiTongVipUrl;

                // Starts the pay page for a result with request code 100, passing the VIP info
                // page URL and the flag "HuiYuan".
                Intent intentLQ = new Intent(getActivity(), PayWebActivity.class);
                intentLQ.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                intentLQ.putExtra("flag", "HuiYuan");
                startActivityForResult(intentLQ, 100);

            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Each header shows its popup anchored to the filter bar, highlights its label and icon,
        // and then fills the popup's lists. The dismiss listeners set in initPop undo the
        // highlight.
        switch (view.getId()) {
            case R.id.lay_frag_sjhz_diqu:  //地区
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDqIcon.setImageResource(R.mipmap.green_shangla);
                //初始化地区弹出框
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_frag_sjhz_type:  //类型
                leiXinPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgTypeIcon.setImageResource(R.mipmap.green_shangla);
                initLeiXinPop(leiXinPop);
                break;
            case R.id.lay_frag_sjhz_paixu:  //排序
                paiXuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtPaiXu.setTextColor(Color.parseColor("#2CE8E6"));
                imgPaiXuIcon.setImageResource(R.mipmap.green_shangla);
                initPaiXuPop(paiXuPop);
                break;
        }
    }
    //更多菜单
    private void initPop(EasyPopup popupWindow) {
        // Registers this fragment as click listener on the eight menu entries found in the given
        // popup, so their clicks reach onClick by view id.
        TextView txtWeiXin = popupWindow.findViewById(R.id.txt_pp_weixin);
        TextView txtPyq = popupWindow.findViewById(R.id.txt_pp_pyq);
        TextView txtQQ = popupWindow.findViewById(R.id.txt_pp_qq);
        TextView txtCopy = popupWindow.findViewById(R.id.txt_pp_copy);
        TextView txtLianxi = popupWindow.findViewById(R.id.txt_pp_lianxi);
        TextView txtUpdate = popupWindow.findViewById(R.id.txt_pp_update);
        TextView txtJubao = popupWindow.findViewById(R.id.txt_pp_jubao);
        TextView txtFanHui = popupWindow.findViewById(R.id.txt_pp_fanhui);
        txtWeiXin.setOnClickListener(this);
        txtPyq.setOnClickListener(this);
        txtQQ.setOnClickListener(this);
        txtCopy.setOnClickListener(this);
        txtLianxi.setOnClickListener(this);
        txtUpdate.setOnClickListener(this);
        txtJubao.setOnClickListener(this);
        txtFanHui.setOnClickListener(this);
    }

    //置顶数据
    private void zhiDingData(String refreshUrl){
        // Same request pattern as refreshData, but with a loading dialog and with refreshUrl used
        // as given, without the AppConfig.IP4 prefix.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("","");
        Gson gson = new Gson();
        String strJson = gson.toJson(params);
        OkHttpUtil.getDefault().doPostAsync(

                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(strJson)
                        .setUrl(refreshUrl)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // When the fragment is detached, only the dialog is closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String strData = info.getRetDetail();
                        LogUtils.d("数据置顶-请求成功：" + strData);
                        try {
                            JSONObject jsonObject = new JSONObject(strData);
                            String message = jsonObject.optString("message");
                            ToastUtils.showLongToast(getActivity(), message);
                            String status = jsonObject.optString("status");
                            // The message is shown for any status. The list is reloaded from page 0
                            // only on "200".
                            if ("200".equals(status)) {
                                currentPage = 0;
                                initData();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog closes here whether the body parsed or not.
                        DialogUtils.closeDialog(dialog);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On failure the dialog is closed first; the toast appears only while the
                        // fragment is attached.
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }

                    }
                });
    }
    //地区弹出框
    private void initDiQuPop(EasyPopup diQuPop) {
        // With no area options yet, because the condition request is pending or failed, the popup
        // that onClick just showed is closed again. Its dismiss listener also restores the header.
        if (listProvince == null || listProvince.isEmpty()) {
            diQuPop.dismiss();
            return;
        }
        ListView listViewPro = diQuPop.findViewById(R.id.lv_pop_search_pro);
        ListView listViewCity = diQuPop.findViewById(R.id.lv_pop_search_city);
        ListView listViewArea = diQuPop.findViewById(R.id.lv_pop_search_area);
        //省份
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        listViewPro.setAdapter(adapter_pro);

        // The first open selects province 0 and shows its cities, so the middle column is filled
        // from the start. Later opens only re-highlight the saved province and do not rebuild the
        // city or area columns.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            //城市
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                listViewCity.setAdapter(adapter_city);
            }

        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        listViewPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                // Picking a province stores it in position, shows its cities and empties the area
                // column, because area rows belong to a city.
                adapter_pro.setSelectedPosition(positon);
                adapter_pro.notifyDataSetInvalidated();
                position = positon;
                //城市
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> sub = listProvince.get(position).getSubClassList();
                    if (sub != null) {
                        adapter_city = new AreaAdapter2(sub, getActivity(), "");
                        listViewCity.setAdapter(adapter_city);
                        //区域
                        ArrayList<AreaBean> areaLists = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaLists, getActivity(), "");
                        listViewArea.setAdapter(adapter_area);
                    }
                } else {
                    // A province without a city list gets empty adapters for both the city and
                    // area columns.
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    listViewCity.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    listViewArea.setAdapter(adapter_area);
                }
            }
        });
        listViewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                // Picking a city stores position2 and fills the area column from that city's list,
                // or empties it when the city has none.
                adapter_city.setSelectedPosition(positon);
                adapter_city.notifyDataSetInvalidated();
                position2 = positon;
                //区域
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> sub1 = listProvince.get(position).getSubClassList();
                    if (sub1.get(positon).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(sub1.get(positon).getSubClassList(), getActivity(), "");
                        listViewArea.setAdapter(adapter_area);
                    } else {
                        ArrayList<AreaBean> areaLists = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaLists, getActivity(), "");
                        listViewArea.setAdapter(adapter_area);
                    }
                }
            }
        });
        listViewArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                adapter_area.setSelectedPosition(positon);
                adapter_area.notifyDataSetInvalidated();
                // Names and the id are read through position and position2, so they must still
                // match the rows shown in the first two columns when an area is tapped.
                String province = listProvince.get(position).getSubClassList().get(position2).getName();
                String city = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(positon).getName();
                // When the area name is "全部", the label uses the name from the city level above
                // instead.
                if ("全部".equals(city)) {
                    strCity = province;
                } else {
                    strCity = city;
                }
                // Labels longer than four characters are cut to the first four plus "...". For
                // example, a six-character name becomes its first four characters followed by
                // "...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                List<AreaBean> subCiyt = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The area's id is the value sent under parmsName1. After the pick the popup
                // closes, the label updates and the list reloads from page 0.
                strCityId = subCiyt.get(positon).getId();
                diQuPop.dismiss();

                txtDiQu.setText(strCity);
                currentPage =0;
                initData();
            }
        });
    }
   //类型筛选
    private void initLeiXinPop(EasyPopup leixinPop) {
        // A new adapter over listType is set on every open, so options refilled by
        // searchConditionData appear. The saved cell clTypePosi is highlighted again.
        TextView txtTitle = leixinPop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);
        GridView gridView = leixinPop.findViewById(R.id.gridview_xmk_rzlx);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GridviewLabelAdapter adapter = new GridviewLabelAdapter(getActivity(), listType);
        gridView.setAdapter(adapter);
        if (clTypePosi >= 0) {
            adapter.setSeclection(clTypePosi);
            adapter.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a cell stores its index and id, closes the popup, shows the name in the
                // header and reloads from page 0.
                typeId="";
                clTypePosi=position;
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                typeId = listType.get(position).getsId();
                leixinPop.dismiss();
                txtType.setText(listType.get(position).getName());
                currentPage =0;
                initData();
            }
        });
        // Hides the layout's second section, so only the grid is shown.
        LinearLayout popLayout2 = leixinPop.findViewById(R.id.pop_layout2);
        popLayout2.setVisibility(View.GONE);
    }
    //排序方式筛选
    private void initPaiXuPop(EasyPopup paixuPop) {
        ListView listviewXueLi = paixuPop.findViewById(R.id.lstview_pop_xueli);
        // A new adapter over listPaiXu is set on every open.
        PopLstAdapter adapterXueLi = new PopLstAdapter(getActivity(), listPaiXu);
        listviewXueLi.setAdapter(adapterXueLi);
        listviewXueLi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                paiXuId = listPaiXu.get(position).getsId();
                paixuPop.dismiss();
                String name = listPaiXu.get(position).getName();
                // The header changes only for names over four characters and keeps their last
                // four: a six-character name shows characters 3 to 6. Shorter names leave the
                // previous header text. The id is stored and the list reloads in either case.
                if(!"".equals(name)&&name.length()>4){
                    name=name.substring(name.length()-4,name.length());
                    txtPaiXu.setText(name);
                }
                currentPage =0;
                initData();
            }
        });
    }
    //解析商机项目职教数据
    private void jieXiJsonData(XiangMuBean bean, JSONObject jsonObject_info) {
        // Copies one list entry onto the bean. Relative paths for the logo, icons, images and
        // related links are made absolute with the AppConfig.IP4 prefix when they are non-empty.
        bean.setProId(jsonObject_info.optString("userId"));
        String proUrl = jsonObject_info.optString("logo");
        // An empty logo leaves the bean's logo URL unset, while the icon fields below are set to
        // "" explicitly.
        if (!"".equals(proUrl)) {
            bean.setLogoUrl(AppConfig.IP4 + proUrl);
        }
        bean.setCompanyName(jsonObject_info.optString("userName"));
        bean.setLabelName1(jsonObject_info.optString("position"));
        String vipIcon = jsonObject_info.optString("vipIcon");
        if (!"".equals(vipIcon)) {
            bean.setStrVipIcon(AppConfig.IP4 + jsonObject_info.optString("vipIcon"));
        } else {
            bean.setStrVipIcon("");
        }
        if(!"".equals(jsonObject_info.optString("startIcon"))){
            bean.setStrStarIcon(AppConfig.IP4+jsonObject_info.optString("startIcon"));
        }else{
            bean.setStrStarIcon("");
        }
        String confirmIcon = jsonObject_info.optString("confirmIcon");
        if (!"".equals(confirmIcon)) {
            bean.setStrConfirmIcon(AppConfig.IP4 + jsonObject_info.optString("confirmIcon"));
        } else {
            bean.setStrConfirmIcon("");
        }
        JSONArray jsonArray_img = jsonObject_info.optJSONArray("imageList");
        List<String> imgList = new ArrayList<>();
        List<String> oldImgLists = new ArrayList<>();
        // Each image entry can add to both lists independently: url goes to imgList and accessPath
        // to oldImgLists, and each is skipped when empty. Both lists are set on the bean even when
        // they stay empty.
        if (jsonArray_img != null && jsonArray_img.length() > 0) {
            for (int j = 0; j < jsonArray_img.length(); j++) {
                JSONObject jsonImg = jsonArray_img.optJSONObject(j);
                if (!"".equals(jsonImg.optString("url"))) {
                    imgList.add(AppConfig.IP4 + jsonImg.optString("url"));
                }
                if (!"".equals(jsonImg.optString("accessPath"))) {
                    oldImgLists.add(AppConfig.IP4 + jsonImg.optString("accessPath"));
                }
            }
        }
        bean.setImgLists(imgList);
        bean.setOldImgLists(oldImgLists);
        //标签
        JSONArray jsonArray_lebal = jsonObject_info.optJSONArray("lightspotName");
        // Up to three highlight names fill label_1 to label_3 in order. Missing slots become ""
        // and entries beyond the third are ignored; for example, two names leave label_3 empty.
        if (jsonArray_lebal != null && jsonArray_lebal.length() > 0) {
            if (jsonArray_lebal.length() == 1) {
                bean.setLabel_1(jsonArray_lebal.opt(0).toString());
                bean.setLabel_2("");
                bean.setLabel_3("");
            } else if (jsonArray_lebal.length() == 2) {
                bean.setLabel_1(jsonArray_lebal.opt(0).toString());
                bean.setLabel_2(jsonArray_lebal.opt(1).toString());
                bean.setLabel_3("");
            } else if (jsonArray_lebal.length() >= 3) {
                bean.setLabel_1(jsonArray_lebal.opt(0).toString());
                bean.setLabel_2(jsonArray_lebal.opt(1).toString());
                bean.setLabel_3(jsonArray_lebal.opt(2).toString());
            }
        } else {
            bean.setLabel_1("");
            bean.setLabel_2("");
            bean.setLabel_3("");
        }
        //相关需求供应信息
        JSONArray jsonArray = jsonObject_info.optJSONArray("relationBusiness");
        // The first related entry fills the Xq fields and the second fills the Gy fields. With one
        // entry the Gy fields are cleared; entries beyond the second are ignored; with none, only
        // the two titles are cleared.
        if (jsonArray != null && jsonArray.length() > 0) {
            if (jsonArray.length() == 1) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                bean.setStrXqTitle(jsonObject.optString("name"));
                bean.setStrXqNum(jsonObject.optString("count"));
                bean.setStrXqContent(jsonObject.optString("content"));
                if (!"".equals(jsonObject.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + jsonObject.optString("detailUrl"));
                }
                bean.setStrGyTitle("");
                bean.setStrGyNum("");
                bean.setStrGyContent("");
                bean.setStrGyUrl("");
            } else if (jsonArray.length() >= 2) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                bean.setStrXqTitle(jsonObject.optString("name"));
                bean.setStrXqNum(jsonObject.optString("count"));
                bean.setStrXqContent(jsonObject.optString("content"));
                if (!"".equals(jsonObject.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + jsonObject.optString("detailUrl"));
                }
                JSONObject jsonObject1 = jsonArray.optJSONObject(1);
                bean.setStrGyTitle(jsonObject1.optString("name"));
                bean.setStrGyNum(jsonObject1.optString("count"));
                bean.setStrGyContent(jsonObject1.optString("content"));
                if (!"".equals(jsonObject1.optString("detailUrl"))) {
                    bean.setStrGyUrl(AppConfig.IP4 + jsonObject1.optString("detailUrl"));
                }
            }
        } else {
            bean.setStrXqTitle("");
            bean.setStrGyTitle("");
        }
        bean.setTime(jsonObject_info.optString("time"));
    }
    //刷新个人数据
    private void refreshData(String url) {
        // Called by the contact click for published cards. The card's refresh URL is relative and
        // gets the AppConfig.IP4 prefix here; no loading dialog is shown.
        String strToken = share.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        Gson gson = new Gson();
        String strJson = gson.toJson(params);
        OkHttpUtil.getDefault().doPostAsync(

                HttpInfo.Builder().addHead("token", strToken)
                        .setUrl(AppConfig.IP4 + url)
                        .addParamJson(strJson)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A detached fragment drops the answer.
                        if (getActivity() == null) {
                            return;
                        }
                        String strData = info.getRetDetail();
                        LogUtils.d("个人数据刷新--提交：" + strData);
                        try {
                            JSONObject jsonObject = new JSONObject(strData);
                            String message = jsonObject.optString("message");
                            // The server message is shown whatever the status. The list is
                            // reloaded from page 0 only on "200".
                            ToastUtils.showLongToast(getActivity(), message);
                            String status = jsonObject.optString("status");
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
                        // A failure is only logged: there is no toast and no reload.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                    }
                });
    }
}
