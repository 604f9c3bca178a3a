/*
 * Shows a paged, filterable list of entries loaded from the server, with three dropdown condition
 * popups (region tree, single-choice type, multi-choice filter) above a pull-to-refresh
 * RecyclerView. searchConditionData fetches the condition lists and the request key names.
 * initData then posts those keys with the chosen ids and a page number to the list URL taken from
 * the host activity's intent. All parts share the fields currentPage, lists and the selected ids:
 * every condition change or refresh resets to page 0 and reloads, and load-more raises the page. A
 * row click opens its detail page or a VIP popup, and the pin button posts to the row's refresh
 * URL and then reloads page 0.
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

/**
 * Handles clicks on the three condition headers itself in onClick; every other listener is an
 * anonymous class created in initview, initPop or the popup initializers.
 */
public class Frag_tdgx_two extends Fragment implements View.OnClickListener {
	/**
	 * Zero-based page index sent as currentPage. Refresh and every condition change set it back to
	 * 0, load-more raises it, and it is stepped back when a later page fails or comes back empty.
	 */
	private int currentPage=0;

	private LinearLayout layMain;
	private SmartRefreshLayout smartRefreshLayout;
	private RecyclerView recyclerView;
	private GongYingTdAdapter adapter;
	/**
	 * Holds the rows of every page loaded since the last reset. The adapter built for page 0 reads
	 * this same list object, so new rows are appended here and the adapter is only notified.
	 */
	private List<XiangMuBean> lists=new ArrayList<>();
	/**
	 * Screen type from the intent's "id" extra; sent as "type" when the search conditions are
	 * fetched.
	 */
	private String type="";
	/**
	 * List endpoint from the intent's "url" extra, with "&ucity=" and the stored city code
	 * appended in initview.
	 */
	private String url="";

	/**
	 * Province beans, each holding its cities and each city its areas; the region popup walks this
	 * tree by the indices position and position2.
	 */
	private List<ProvinceBean> listProvince;//地区list
	private AreaAdapter adapter_pro;
	private AreaAdapter2 adapter_city;
	private AreaAdapter3 adapter_area;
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

	private EasyPopup diQuPop;
	private EasyPopup leiXinPop;
	private EasyPopup MorePop;

	private LinearLayout layContent;
	private String strCity="";
	/**
	 * Id of the clicked area entry, sent under the region key; empty until an area is picked.
	 */
	private String strCityId="";
	/**
	 * Id of the chosen type label, sent under the type key.
	 */
	private String typeId="";
	/**
	 * Comma-terminated filter ids copied from ssId on confirm, or emptied by clear.
	 */
	private String moreId="";
	/**
	 * Index of the last clicked province, -1 before any click. It re-highlights the province when
	 * the region popup opens again and anchors the city and area lookups.
	 */
	private int   position=-1;
	/**
	 * Index of the last clicked city within the province at position.
	 */
	private int   position2=-1;

	private LinearLayout layNoData;

	private List<LebalBean> listType;//类型
	/**
	 * Index of the last chosen type label, -1 when none, so the type grid can highlight it again
	 * on the next open.
	 */
	private int statePosi=-1;
	private List<LebalBean> listMore;

	private SharedPreferences share;

	/**
	 * Request keys for region, type and filter, taken from the "conditionName" of the first three
	 * conditions returned by searchConditionData.
	 */
	private String parmsName1="";
	private String parmsName2="";
	private String parmsName3="";
	/**
	 * Read from the "cityCode" preference and appended as ucity to both the condition URL and the
	 * list URL.
	 */
	private String cityCode="";

	/**
	 * Shown centred over layMain when a row has no detail URL. Outside touches do not close it,
	 * only its own two buttons.
	 */
	private EasyPopup popKaiTongVip;
	/**
	 * Ids of the checked filter labels, each followed by a comma, e.g. "3,5,". It is rebuilt on
	 * every grid click and copied into moreId only when confirm is pressed.
	 */
	String ssId="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frag_sjhz_layout,container,false);
		initview(view);
		return view;
	}

	/**
	 * Binds views and builds the popups before reading the intent and starting both requests. The
	 * popups dim layContent, and the requests need type, url and cityCode to be set already.
	 */
	private void initview(View view) {
		// Each newly created view starts again from the first page.
		currentPage=0;
		share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
		layMain=view.findViewById(R.id.lay_sjhz_clcg_main);

		layTiaoJian=view.findViewById(R.id.lay_frag_sjhz_tiaojian);
		layDiQu=view.findViewById(R.id.lay_frag_sjhz_diqu);
		txtDiQu=view.findViewById(R.id.txt_frag_sjhz_diqu_title);
		imgDqIcon=view.findViewById(R.id.img_frag_sjhz_diqu_icon);
		layType=view.findViewById(R.id.lay_frag_sjhz_type);
		txtType=view.findViewById(R.id.txt_frag_sjhz_type_title);
		imgTypeIcon=view.findViewById(R.id.img_frag_sjhz_type_icon);
		layPaiXu=view.findViewById(R.id.lay_frag_sjhz_paixu);
		txtPaiXu=view.findViewById(R.id.txt_frag_sjhz_paixu_title);
		imgPaiXuIcon=view.findViewById(R.id.img_frag_sjhz_paixu_icon);
		layContent=view.findViewById(R.id.lay_frag_sjhz_content);
		layNoData=view.findViewById(R.id.lay_frag_sjhz_nodata);

		layDiQu.setOnClickListener(this);
		layType.setOnClickListener(this);
		layPaiXu.setOnClickListener(this);
		
		smartRefreshLayout=view.findViewById(R.id.refresh_frag_sjhz);
		recyclerView =view.findViewById(R.id.recy_frag_sjhz);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		// The popups are built once here; their content is filled again each time one is opened.
		initPop();

		smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				currentPage=0;
				if (lists!=null){
					lists.clear();
				}
				initData();
				// The indicator closes as soon as the request is sent, not when its response
				// arrives.
				smartRefreshLayout.finishRefresh();
			}
		});
		smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// If the next page fails or comes back empty, the response handlers in initData
				// step the counter back.
				currentPage++;
				initData();
				smartRefreshLayout.finishLoadMore();
			}
		});
		cityCode = share.getString("cityCode","");

		Intent intent=getActivity().getIntent();
		if (intent!=null){
			type=intent.getStringExtra("id");//界面类型
			// The extra URL is joined with "&", so it must already carry a query string.
			url=intent.getStringExtra("url")+"&ucity="+cityCode;
		}
		// Both requests start here without waiting for each other. The first list request can
		// therefore go out before the condition keys and the activity's subId are set from the
		// condition response.
		searchConditionData();
		initData();
	}

	/**
	 * The three condition popups span the screen width and dim layContent, leaving the condition
	 * bar itself undimmed. MorePop reuses the type popup's layout and is set up differently in
	 * initMorePop.
	 */
	private void initPop() {
		//地区选择弹窗
		diQuPop = EasyPopup.create()
				.setContentView(getActivity(), R.layout.pop_search_diqu)
				.setWidth(Util.getWidth(getActivity()))
				.setFocusAndOutsideEnable(true)
				.setBackgroundDimEnable(true)
				.setDimValue(0.5f)
				.setDimColor(Color.parseColor("#000000"))
				.setDimView(layContent)
				.apply();
		//类型选择弹窗
		leiXinPop = EasyPopup.create()
				.setContentView(getActivity(), R.layout.pop_xmk_leixin)
				.setWidth(Util.getWidth(getActivity()))
				.setFocusAndOutsideEnable(true)
				.setBackgroundDimEnable(true)
				.setDimValue(0.5f)
				.setDimColor(Color.parseColor("#000000"))
				.setDimView(layContent)
				.apply();
		//更多选择弹窗
		MorePop = EasyPopup.create()
				.setContentView(getActivity(), R.layout.pop_xmk_leixin)
				.setWidth(Util.getWidth(getActivity()))
				.setFocusAndOutsideEnable(true)
				.setBackgroundDimEnable(true)
				.setDimValue(0.5f)
				.setDimColor(Color.parseColor("#000000"))
				.setDimView(layContent)
				.apply();

		// Each dismiss listener turns its header back to white with the down arrow, undoing the
		// highlight that onClick applied.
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
		//开通VIP弹窗
		popKaiTongVip = EasyPopup.create()
				.setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
				.setWidth(Util.getWidth(getActivity()))
				.setFocusAndOutsideEnable(false)
				.setBackgroundDimEnable(true)
				.setDimValue(0.5f)
				.setDimColor(Color.parseColor("#000000"))
				.apply();
	}

	//获取搜索条件--地区，类型，标签
	private void searchConditionData() {
		// The three lists are emptied before the request so that a repeated call does not append
		// labels to those of an earlier call.
		if (listProvince==null){
			listProvince=new ArrayList<>();
		}else {
			listProvince.clear();
		}
		if (listType==null){
			listType=new ArrayList<>();
		}else {
			listType.clear();
		}
		if (listMore==null){
			listMore=new ArrayList<>();
		}else {
			listMore.clear();
		}
		//加载框
		final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

		String token=share.getString("token","");

		Map<String,String> maps = new HashMap<>();
		// The set of conditions the server returns depends on the screen type from the intent.
		maps.put("type",type);
		Gson gson = new Gson();
		String gsonString = gson.toJson(maps);
		OkHttpUtil.getDefault().doPostAsync(
				HttpInfo.Builder().addHead("token",token).addParamJson(gsonString)
						.setUrl(AppConfig.IP4 +"parameter/searchCondition?ucity="+cityCode)
						.build(),
				new Callback() {
					@Override
					public void onSuccess(HttpInfo info) throws IOException {
						// When the fragment is no longer attached, the response is dropped without
						// parsing.
						if (getActivity() == null) {
							DialogUtils.closeDialog(dialog);
							return;
						}
						String data=info.getRetDetail();
						LogUtils.d("土地信息--搜索条件数据："+data);
						try {
							JSONObject obj1=new JSONObject(data);
							String status=obj1.optString("status");
							if ("200".equals(status)){
								JSONObject data2=obj1.optJSONObject("data");
								if (data2!=null){
									JSONArray conditions=data2.optJSONArray("conditions");
									// Conditions are read by position: index 0 is the region tree,
									// 1 the type labels and 2 the filter labels. A response with
									// fewer than three conditions leaves all three untouched.
									if (conditions!=null&&conditions.length()>2){
										//地区--省市区
										JSONObject obj2=conditions.optJSONObject(0);
										if (obj2!=null){
											Gson gson=new Gson();
											String city=obj2.optString("conditionList");
											if (!"".equals(city)){
												// Gson maps the nested JSON straight into province,
												// city and area beans. The field gets a new list
												// object, which is why initDiQuPop builds its
												// adapter from the field on every open.
												listProvince = gson.fromJson(city,new TypeToken<List<ProvinceBean>>() {}.getType());
											}
											String showName=obj2.optString("showName");
											txtDiQu.setText(showName);
											// This name becomes the request key for strCityId in
											// initData; the same applies to parmsName2 and
											// parmsName3 below.
											parmsName1=obj2.optString("conditionName");
										}
										//类型
										JSONObject obj3=conditions.optJSONObject(1);
										if (obj3!=null){
											JSONArray conditionList=obj3.optJSONArray("conditionList");
											if (conditionList!=null&&conditionList.length()>0){
												for (int j=0;j<conditionList.length();j++){
													JSONObject obj4=conditionList.optJSONObject(j);
													LebalBean labelbean=new LebalBean();
													labelbean.setsId(obj4.optString("id"));
													labelbean.setName(obj4.optString("name"));
													listType.add(labelbean);
												}
											}
											String showName2=obj3.optString("showName");
											txtType.setText(showName2);
											parmsName2=obj3.optString("conditionName");
										}
										//筛选
										JSONObject obj5=conditions.optJSONObject(2);
										if (obj5!=null){
											JSONArray conditionList=obj5.optJSONArray("conditionList");
											if (conditionList!=null&&conditionList.length()>0){
												for (int j=0;j<conditionList.length();j++){
													JSONObject obj6=conditionList.optJSONObject(j);
													LebalBean labelbean=new LebalBean();
													labelbean.setsId(obj6.optString("id"));
													labelbean.setName(obj6.optString("name"));
													listMore.add(labelbean);
												}
											}
											String showName2=obj5.optString("showName");
											txtPaiXu.setText(showName2);
											parmsName3=obj5.optString("conditionName");
										}
									}
									// The first two subtitles set the host activity's two tab
									// labels and its static item ids. initData sends itemId2 as
									// subId, so this list follows the second subtitle.
									JSONArray subTitles=data2.optJSONArray("subTitles");
									if (subTitles!=null&&subTitles.length()>1){
										JSONObject subtitle1=subTitles.optJSONObject(0);
										String name1=subtitle1.optString("name");
										TuDiGongXuActivity.txtOne.setText(name1);
										TuDiGongXuActivity.itemId1=subtitle1.optString("subId");

										JSONObject subtitle2=subTitles.optJSONObject(1);
										String name2=subtitle2.optString("name");
										TuDiGongXuActivity.txtTwo.setText(name2);
										TuDiGongXuActivity.itemId2=subtitle2.optString("subId");
									}
								}

							}else {
								// Any status other than "200" only shows the server's message; the
								// condition lists stay empty.
								String msg=obj1.optString("message");
								ToastUtils.showLongToast(getActivity(),msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						DialogUtils.closeDialog(dialog);
					}
					@Override
					public void onFailure(HttpInfo info) throws IOException {
						if (getActivity() != null) {
							ToastUtils.showLongToast(getActivity(),"请求失败,请重试!");
						}
						DialogUtils.closeDialog(dialog);
					}
				});
	}

	/**
	 * Posts one page for the current conditions and appends the returned rows to lists. Every
	 * caller sets currentPage to the wanted page before calling.
	 */
	private void initData() {
		// For page 0 a new adapter is bound to the emptied list. The click handlers set after a
		// successful response are attached to this adapter.
		if (currentPage==0){
			lists.clear();
			adapter=new GongYingTdAdapter(getActivity(),lists);
			recyclerView.setAdapter(adapter);
		}
		String token=share.getString("token","");

		Map<String,String> maps = new HashMap<>();
		maps.put("currentPage",String.valueOf(currentPage));
		// Captures the page this request asked for. The failure paths use it to tell whether
		// currentPage has moved since, for example through a refresh or another load-more.
		final int requestedPage = currentPage;
		maps.put("subId",TuDiGongXuActivity.itemId2);
		// The keys are the condition names declared by the server; a condition the user has not
		// chosen is sent as an empty string.
		maps.put(parmsName1,strCityId);
		maps.put(parmsName2,typeId);
		maps.put(parmsName3,moreId);

		Gson gson = new Gson();
		String gsonString = gson.toJson(maps);
		OkHttpUtil.getDefault().doPostAsync(
				HttpInfo.Builder().addHead("token",token).addParamJson(gsonString)
						.setUrl(url)
						.build(),
				new Callback() {
					@Override
					public void onSuccess(HttpInfo info) throws IOException {
						if (getActivity() == null) {
							return;
						}
						String data=info.getRetDetail();
						LogUtils.d("寻找土地-请求成功："+data);
						try {
							JSONObject obj1=new JSONObject(data);
							String status=obj1.optString("status");
							if ("200".equals(status)){
								JSONArray data1=obj1.optJSONArray("data");
								if (data1!=null&&data1.length()>0){

									// Any non-empty page hides the no-data view, even if an
									// earlier empty first page had shown it.
									layNoData.setVisibility(View.GONE);

									if (currentPage==0){
										lists.clear();
									}
									for (int j=0;j<data1.length();j++){
										JSONObject obj2=data1.optJSONObject(j);
										XiangMuBean bean=new XiangMuBean();
										String logo=obj2.optString("logo");
										if (!"".equals(logo)){
											bean.setLogoUrl(AppConfig.IP4+logo);
										}
										bean.setName(obj2.optString("title"));

										// The comma-separated "position" field becomes up to three
										// labels. For example, "A,B" gives A, B and "", while
										// "A,B,C,D" keeps A, B and C. "A," yields a single
										// element, because String.split drops trailing empty
										// strings.
										String position=obj2.optString("position");
										if (position!=null){
											if (!"".equals(position)){
												if (position.contains(",")){
													String[] split = position.split(",");
													if (split.length==1){
														bean.setLabelName1(split[0]);
														bean.setLabelName2("");
														bean.setLabelName3("");
													}else if (split.length==2){
														bean.setLabelName1(split[0]);
														bean.setLabelName2(split[1]);
														bean.setLabelName3("");
													}else if (split.length>=3){
														bean.setLabelName1(split[0]);
														bean.setLabelName2(split[1]);
														bean.setLabelName3(split[2]);
													}
												}else {
													bean.setLabelName1(position);
													bean.setLabelName2("");
													bean.setLabelName3("");
												}
											}
										}

										bean.setJinge(obj2.optString("money"));
										bean.setAddress(obj2.optString("areaName"));

										// optString returns "" for a missing key, so a missing
										// icon gives an empty string, and a present one is made
										// absolute with AppConfig.IP4.
										String orderIcon=obj2.optString("orderIcon");
										if ("".equals(orderIcon) || orderIcon==null){
											bean.setJieduan("");
										}else {
											bean.setJieduan(AppConfig.IP4+orderIcon);
										}

										// refreshFlag marks the row as pinned. The absolute
										// refresh URL is stored as zxcs and later posted by
										// zhiDingData.
										boolean refreshFlag=obj2.optBoolean("refreshFlag");
										bean.setZhiding_top(refreshFlag);
										String refreshUrl=obj2.optString("refreshUrl");
										if (!"".equals(refreshUrl) && refreshUrl!=null){
											bean.setZxcs(AppConfig.IP4+refreshUrl);
										}else {
											bean.setZxcs("");
										}
										bean.setTime(obj2.optString("time"));

										JSONArray lightspotName=obj2.optJSONArray("lightspotName");
										// This local list shadows the field, which is why the row
										// is added through Frag_tdgx_two.this.lists below.
										List<String> lists=new ArrayList<>();
										if (lightspotName!=null && lightspotName.length()>0){
											for (int i=0;i<lightspotName.length();i++){
												lists.add(lightspotName.getString(i));
											}
										}
										bean.setTzjdLists(lists);

										// An empty detail URL is what later sends a row click to
										// the VIP popup instead of the detail page.
										if (!"".equals(obj2.optString("detailUrl"))){
											bean.setDetailUrl(AppConfig.IP4+obj2.optString("detailUrl"));
										}else {
											bean.setDetailUrl("");
										}

										Frag_tdgx_two.this.lists.add(bean);
						}
									// The adapter built for the first page is kept and told that
									// the accumulated list changed, and the click handlers are
									// attached to it again.
									adapter.notifyDataSetChanged();
									adapter.setOnitemClickLintener(new GongYingTdAdapter.OnitemClick() {
										@Override
										public void onItemClick(int position) {
											// The position indexes the accumulated field list,
											// which is the list the adapter displays.
											String detail=Frag_tdgx_two.this.lists.get(position).getDetailUrl();
											if (detail!=null&&!"".equals(detail)){
												// Rows with a detail URL open it in SyMenuActivity;
												// the others show the VIP popup, styled by
												// ShouyeFragment.vipFlag.
												Intent intent=new Intent(getActivity(), SyMenuActivity.class);
												intent.putExtra("url",Frag_tdgx_two.this.lists.get(position).getDetailUrl());
												startActivity(intent);
											}else {
												popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
												showKaiTongVipPop(popKaiTongVip,ShouyeFragment.vipFlag);
											}
										}
									});

									adapter.setOnZhiDingClickLintener(new GongYingTdAdapter.OnZhiDingClick() {
										@Override
										public void onMyZhiDingClick(int position) {
											// Pinning is allowed only for rows that have a detail
											// URL, and it posts to that row's refresh URL.
											String detail=lists.get(position).getDetailUrl();
											if (detail!=null&&!"".equals(detail)) {
												zhiDingData(lists.get(position).getZxcs());
											}else {
												popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
												showKaiTongVipPop(popKaiTongVip,ShouyeFragment.vipFlag);
											}
										}
									});

								}else {
									// An empty first page shows the no-data view. An empty later
									// page steps the counter back so the next load-more asks for
									// the same page: if page 3 is empty, currentPage returns to 2.
									if (currentPage==0){
										layNoData.setVisibility(View.VISIBLE);
									}else {
										currentPage--;
										ToastUtils.showLongToast(getActivity(),"暂无更多数据哟!");
									}
								}
							}else {
								// The counter is stepped back only for a later page that is still
								// the current one. A page-0 request, or one overtaken by a reset
								// or another load-more, leaves the counter alone.
								if (requestedPage > 0 && currentPage == requestedPage) {
									currentPage--;
								}
								String msg=obj1.optString("message");
								ToastUtils.showLongToast(getActivity(),msg);
							}
						} catch (JSONException e) {
							if (requestedPage > 0 && currentPage == requestedPage) {
								currentPage--;
							}
							LogUtils.d(e.toString());
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpInfo info) throws IOException {
						if (requestedPage > 0 && currentPage == requestedPage) {
							currentPage--;
						}
						if (getActivity() != null) {
							ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
						}
					}
				});
	}

	//开通VIP弹窗
	private void showKaiTongVipPop(EasyPopup popKaiTongVip, String vip) {
		// Chooses the popup image by the vip flag: "0" and "2" each have their own image, and any
		// other value keeps the image from the layout. setOnClickListener replaces any earlier
		// listener, so setting the listeners again on each show does not stack them.
		ImageView imgVip=popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip);
		if ("0".equals(vip)){
			imgVip.setImageResource(R.mipmap.kthy_bg);
		}else if ("2".equals(vip)){
			imgVip.setImageResource(R.mipmap.pop_hhr_kaitong);
		}
		View viewLg=popKaiTongVip.findViewById(R.id.view_pop_ktlq_vip_ljlq);
		ImageView imgClose=popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip_close);
		viewLg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popKaiTongVip.dismiss();
				Intent interVip=new Intent(getActivity(),PayWebActivity.class);
				interVip.putExtra("url",AppConfig.IP4+"vip/vipInfoPage");
				// Request code 100 identifies the return from the VIP page in onActivityResult.
				startActivityForResult(interVip,100);
			}
		});
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popKaiTongVip.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each header shows its popup below the condition bar, turns cyan with an up arrow, and
		// then fills the popup with the current condition data.
		switch (v.getId()){
			case R.id.lay_frag_sjhz_diqu:
				diQuPop.showAtAnchorView(layTiaoJian,2,0,0,0);
				txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
				imgDqIcon.setImageResource(R.mipmap.green_shangla);
				initDiQuPop(diQuPop);
				break;
			case R.id.lay_frag_sjhz_type:
				leiXinPop.showAtAnchorView(layTiaoJian,2,0,0,0);
				txtType.setTextColor(Color.parseColor("#2CE8E6"));
				imgTypeIcon.setImageResource(R.mipmap.green_shangla);
				initLeiXinPop(leiXinPop);
				break;
			case R.id.lay_frag_sjhz_paixu:
				MorePop.showAtAnchorView(layTiaoJian,2,0,0,0);
				txtPaiXu.setTextColor(Color.parseColor("#2CE8E6"));
				imgPaiXuIcon.setImageResource(R.mipmap.green_shangla);
				initMorePop(MorePop);
				break;
		}
	}

	//地区选择器
	private void initDiQuPop(EasyPopup diQuPop) {
		// Links three lists: a province click loads its cities and empties the area list, a city
		// click loads its areas, and an area click sets the region filter and reloads page 0.
		ListView lv_pro=diQuPop.findViewById(R.id.lv_pop_search_pro);
		ListView lv_city=diQuPop.findViewById(R.id.lv_pop_search_city);
		ListView lv_area=diQuPop.findViewById(R.id.lv_pop_search_area);

		adapter_pro=new AreaAdapter(listProvince,getActivity(),"");
		lv_pro.setAdapter(adapter_pro);
		// Brings back the province highlight from the previous visit, because a new adapter starts
		// without a selection.
		if (position>=0){
			adapter_pro.setSelectedPosition(position);
			adapter_pro.notifyDataSetInvalidated();
		}

		lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				adapter_pro.setSelectedPosition(i);
				adapter_pro.notifyDataSetInvalidated();
				position=i;
				// A province without cities clears both lower lists, and no city can then be
				// clicked.
				if (listProvince.get(position).getSubClassList()==null){
					lv_city.setAdapter(null);
					lv_area.setAdapter(null);
					return;
				}
				List<CityBean> cityBeans= listProvince.get(position).getSubClassList();
				if (cityBeans!=null){
					adapter_city=new AreaAdapter2(cityBeans,getActivity(),"");
					lv_city.setAdapter(adapter_city);
					// The area list stays empty until a city is chosen.
					List<AreaBean> areaAreaBeans=new ArrayList<>();
					adapter_area=new AreaAdapter3(areaAreaBeans,getActivity(),"");
					lv_area.setAdapter(adapter_area);
				}
			}
		});

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				adapter_city.setSelectedPosition(i);
				adapter_city.notifyDataSetInvalidated();
				position2=i;
				if (listProvince.get(position).getSubClassList()==null){
					return;
				}
				List<CityBean> cityBeans= listProvince.get(position).getSubClassList();
				List<AreaBean> areaAreaBeans=cityBeans.get(i).getSubClassList();
				// A city without areas shows an empty area list rather than keeping the previous
				// city's areas.
				if (cityBeans.get(i).getSubClassList()==null){
					areaAreaBeans=new ArrayList<>();
					adapter_area=new AreaAdapter3(areaAreaBeans,getActivity(),"");
					lv_area.setAdapter(adapter_area);
				}else {
					adapter_area=new AreaAdapter3(areaAreaBeans,getActivity(),"");
					lv_area.setAdapter(adapter_area);
				}
			}
		});

		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				adapter_area.setSelectedPosition(i);
				adapter_area.notifyDataSetInvalidated();
				// The names are resolved through position and position2, so a province and a city
				// must have been clicked during this or an earlier visit.
				String name1=listProvince.get(position).getSubClassList().get(position2).getName();
				String name2=listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getName();
				// An area entry named "全部" stands for the whole city, so the city's name is shown
				// in its place.
				if ("全部".equals(name2)){
					strCity=name1;
				}else {
					strCity=name2;
				}
				// Names longer than four characters are shortened for the header; a six-character
				// name, for example, shows its first four characters followed by "...".
				if (strCity.length()>4){
					strCity=strCity.substring(0,4)+"...";
				}

				List<AreaBean> areaAreaBeans2=listProvince.get(position).getSubClassList().get(position2).getSubClassList();
				String areaId=areaAreaBeans2.get(i).getId();
				// The id always comes from the clicked area entry, including the "全部" entry.
				strCityId=areaId;

				diQuPop.dismiss();
				txtDiQu.setText(strCity);
				currentPage=0;
				initData();
			}
		});
	}

	//类型选择器
	private void initLeiXinPop(EasyPopup leixinPop) {
		// Hides the shared layout's title and its second section, leaving a single-choice grid.
		// Picking a label stores its id and index, closes the popup and reloads page 0.
		TextView textView=leixinPop.findViewById(R.id.txt_xmk_gird_title);
		textView.setVisibility(View.GONE);
		GridView gv_rzlx=leixinPop.findViewById(R.id.gridview_xmk_rzlx);
		gv_rzlx.setSelector(new ColorDrawable(Color.TRANSPARENT));
		GridviewLabelAdapter adapter_lx=new GridviewLabelAdapter(getActivity(),listType);
		gv_rzlx.setAdapter(adapter_lx);
		if (statePosi>=0){
			adapter_lx.setSeclection(statePosi);
			adapter_lx.notifyDataSetChanged();
		}
		gv_rzlx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				typeId="";
				statePosi=i;
				adapter_lx.setSeclection(i);
				adapter_lx.notifyDataSetChanged();
				typeId=listType.get(i).getsId();
				leixinPop.dismiss();
				txtType.setText(listType.get(i).getName());
				currentPage=0;
				initData();
			}
		});
		LinearLayout layM=leixinPop.findViewById(R.id.pop_layout2);
		layM.setVisibility(View.GONE);
	}

	//更多——筛选弹窗
	private void initMorePop(EasyPopup morePop) {
		TextView textView=morePop.findViewById(R.id.txt_xmk_gird_title);
		textView.setVisibility(View.GONE);
		GridView gv_rzlx=morePop.findViewById(R.id.gridview_xmk_rzlx);
		gv_rzlx.setSelector(new ColorDrawable(Color.TRANSPARENT));
		GdLabelMoreAdapter adapter_lx=new GdLabelMoreAdapter(getActivity(),listMore);
		gv_rzlx.setAdapter(adapter_lx);
		gv_rzlx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
				ssId="";
				adapter_lx.choiceState(i);
				adapter_lx.notifyDataSetChanged();
				String ss="";
				if (listMore.size()>0){
					for (int j=0;j<listMore.size();j++){
						// isCheck is indexed like listMore, so each checked label is visited once
						// per rebuild.
						if (adapter_lx.isCheck[j]){
							ss=ss+listMore.get(j).getName()+"、";
							// Wrapping the ids in commas matches whole ids only. With ssId "13,",
							// checking id 3 tests ",13," for ",3,", finds no match, and so adds
							// "3,".
							if (!(","+ssId).contains(","+listMore.get(j).getsId()+",")){
								ssId=ssId+listMore.get(j).getsId()+",";
							}
						}
					}
				}
			}
		});
		FrameLayout bt_clear=morePop.findViewById(R.id.fram_xmk_type_clear);
		bt_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear drops the filter ids from the next request and reloads page 0.
				moreId="";
				currentPage=0;
				initData();
				morePop.dismiss();
			}
		});
		FrameLayout bt_confim=morePop.findViewById(R.id.fram_xmk_type_confim);
		bt_confim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm sends the ids gathered from the last grid click, starting from page 0.
				moreId=ssId;
				currentPage=0;
				initData();
				morePop.dismiss();
			}
		});
	}

	/**
	 * Posts to a row's absolute refresh URL with the stored token as a header. The server message
	 * is shown whatever the status, and status "200" reloads the list from page 0.
	 */
	private void zhiDingData(String url) {
		//加载框
		final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

		String token=share.getString("token","");

		Map<String,String> maps = new HashMap<>();
		maps.put("","");
		Gson gson = new Gson();
		String gsonString = gson.toJson(maps);
		OkHttpUtil.getDefault().doPostAsync(
				HttpInfo.Builder().addHead("token",token).addParamJson(gsonString)
						.setUrl(url)
						.build(),
				new Callback() {
					@Override
					public void onSuccess(HttpInfo info) throws IOException {
						// A detached fragment only closes the dialog, so no toast or reload runs
						// without an activity.
						if (getActivity() == null) {
							DialogUtils.closeDialog(dialog);
							return;
						}
						String data=info.getRetDetail();
						LogUtils.d("数据置顶-请求成功："+data);
						try {
							JSONObject obj1 = new JSONObject(data);
							String message = obj1.optString("message");
							ToastUtils.showLongToast(getActivity(), message);
							String status = obj1.optString("status");
							if ("200".equals(status)) {
								// After a successful pin, the list is reloaded from the
								// first page.
								currentPage=0;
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
							ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
						}
					}
				});
	}


}
