/*
 * Shows an enterprise home page and lets its owner open the screens that edit each section.
 * initView binds every view and click listener and opens the "zcCookie" preferences; initData
 * reads those preferences and the bound views, so initView has to run first. initData clears the
 * cached lists, posts the stored token to user/enterpriseMainPageView, and fills the header, tags,
 * introduction, media, products, service cases, qualifications and certification rows from the
 * JSON reply. The product and service-case sections each keep a full list and a first-three
 * preview list, and their "more" toggles swap the RecyclerView adapter between the two. Every
 * screen started for a result uses request code 204, and onActivityResult reruns initData for a
 * fixed set of result codes, so each return refetches the whole page.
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
import example.com.xiniuweishi.adapter.PictureGridAdapter;
import example.com.xiniuweishi.adapter.ProductJieShaoAdapter;
import example.com.xiniuweishi.adapter.RyzzAdapter;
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
 * A single onClick dispatches on view id for the views registered in initView. The tag chips and
 * the list-item callbacks install their own listeners instead.
 */
public class QiYeZhuYeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgBack, imgShare, imgLogo, imgQyVip, imgJiGouInfo, imgCpjsMore, imgFwalMore, imgRzIcon1, imgRzIcon2;
	private TextView txtName, txtQyClrq, txtDiQuName, txtTypeName, txtMoneyName, txtType, txtDiQu, txtMoney, txtTzly, txtTzdq, txtTzjd,
			txtJgjs, txtJsInfo, txtJsInfo2, txtAddJgjs, txtAddPicture, txtRzName1, txtRzInfo1, txtRzName2, txtRzInfo2;
	private FrameLayout framBianJi, framTzph, framJiGouEdt, framRyzz, framJiGouInfo, framBjPicture, framCpjs, framCpjsMore,
			framFwal, framFwalMore, framRzgl;
	private View viewTzph;
	private LinearLayout layQyRenZhen, layTzphPart, layAddJgjj, layAddPicture;
	private WordWrapView wordWrapView_xq, wordWrapView_tg;
	/**
	 * Tag texts for the two WordWrapViews. initData clears them, the reply refills them, and
	 * addBianQianXq / addBianQianTg rebuild the views from them.
	 */
	private List<String> lists_xq = new ArrayList<>();
	private List<String> lists_tg = new ArrayList<>();
	private NoScrollGridView gridview;
	private RecyclerView recyCpjs, recyFwal, recyRyzz;
	private RoundedImageView imgPicture;
	private SharedPreferences share;
	/**
	 * Each _small list holds the first three beans of its full list, and only when that list has
	 * more than three. Both lists point at the same bean objects.
	 */
	private List<FengXianBean> lists_cpjs, lists_cpjs_small, lists_fwal, lists_fwal_small;
	private ProductJieShaoAdapter cpjsAdapter, fwalAdapter;
	/**
	 * hangYeId stays empty until a reply carries "industry", and the add-tag chips do nothing
	 * while it is empty. roleId starts empty and is passed as an extra when the preference screen
	 * opens.
	 */
	private String hangYeId = "", roleId = "";
	/**
	 * Toggle state for the expandable sections: true means the full list or the expanded
	 * introduction text is showing, false means the preview.
	 */
	private boolean qyjsOpen = false, cpjsOpen = false, fwalOpen = false;
	private JZVideoPlayerStandard videoView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public int intiLayout() {
		return R.layout.activity_qi_ye_zhu_ye;
	}
	
	@Override
	public void initView() {
		// initData reads the request token from these preferences, so this line must run before
		// any call to initData.
		share = getSharedPreferences("zcCookie", MODE_PRIVATE);
		
		imgBack = (ImageView) findViewById(R.id.img_qyzy_back);
		imgShare = (ImageView) findViewById(R.id.img_qyzy_share);
		imgLogo = (ImageView) findViewById(R.id.img_qyzy_logo);
		txtName = (TextView) findViewById(R.id.txt_qyzy_name);
		imgQyVip = (ImageView) findViewById(R.id.img_qyzy_qyvip);
		layQyRenZhen = (LinearLayout) findViewById(R.id.lay_qyzy_rzlabel);
		txtQyClrq = (TextView) findViewById(R.id.txt_qyzy_clrq);
		framBianJi = (FrameLayout) findViewById(R.id.fram_qyzy_bianji);
		txtDiQuName = (TextView) findViewById(R.id.txt_qyzy_szdq_name);
		txtDiQu = (TextView) findViewById(R.id.txt_qyzy_szdq);
		txtTypeName = (TextView) findViewById(R.id.txt_qyzy_type_name);
		txtType = (TextView) findViewById(R.id.txt_qyzy_type);
		txtMoneyName = (TextView) findViewById(R.id.txt_qyzy_money_name);
		txtMoney = (TextView) findViewById(R.id.txt_qyzy_money);
		
		imgBack.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		framBianJi.setOnClickListener(this);
		
		wordWrapView_xq = (WordWrapView) findViewById(R.id.qiyezhuye_wwp_xq);
		wordWrapView_tg = (WordWrapView) findViewById(R.id.qiyezhuye_wwp_tg);
		
		viewTzph = findViewById(R.id.view_line_qytzph);
		layTzphPart = (LinearLayout) findViewById(R.id.lay_qyzy_tzph);
		framTzph = (FrameLayout) findViewById(R.id.fram_qyzy_tzph);
		txtTzly = (TextView) findViewById(R.id.txt_qyzy_tzph_tzly_name);
		txtTzdq = (TextView) findViewById(R.id.txt_qyzy_tzph_tzdq_name);
		txtTzjd = (TextView) findViewById(R.id.txt_qyzy_tzph_tzjd_name);
		framTzph.setOnClickListener(this);
		
		txtJgjs = (TextView) findViewById(R.id.txt_qyzy_jgjs);
		framJiGouEdt = (FrameLayout) findViewById(R.id.fram_qyzy_qyjs);
		txtJsInfo = (TextView) findViewById(R.id.txt_qyzy_jgjs_info);
		txtJsInfo2 = (TextView) findViewById(R.id.txt_qyzy_jgjs_info2);
		framJiGouInfo = (FrameLayout) findViewById(R.id.fram_qyjs_more);
		imgJiGouInfo = (ImageView) findViewById(R.id.img_qyjs_more);
		layAddJgjj = (LinearLayout) findViewById(R.id.lay_addinfo_qyjj);
		txtAddJgjs = (TextView) findViewById(R.id.txt_qyzy_add_qyjs);
		framBjPicture = (FrameLayout) findViewById(R.id.fram_qyzy_picture);
		imgPicture = (RoundedImageView) findViewById(R.id.img_qyzy_picture);
		layAddPicture = (LinearLayout) findViewById(R.id.lay_qyzy_tj_picture);
		txtAddPicture = (TextView) findViewById(R.id.txt_qyzy_addpic);
		gridview = (NoScrollGridView) findViewById(R.id.gdview_qyzy_pic);
		videoView = findViewById(R.id.vdview_qyzy);
		
		framJiGouEdt.setOnClickListener(this);
		framBjPicture.setOnClickListener(this);
		txtAddPicture.setOnClickListener(this);
		framJiGouInfo.setOnClickListener(this);
		txtAddJgjs.setOnClickListener(this);
		
		framCpjs = (FrameLayout) findViewById(R.id.fram_qyzy_cpjs);
		recyCpjs = (RecyclerView) findViewById(R.id.recy_qyzy_cpjs);
		framCpjsMore = (FrameLayout) findViewById(R.id.fram_qyjs_cpjs_more);
		imgCpjsMore = (ImageView) findViewById(R.id.img_qyjs_cpjs_more);
		
		framFwal = (FrameLayout) findViewById(R.id.fram_qyzy_fwal);
		recyFwal = (RecyclerView) findViewById(R.id.recy_qyzy_fwal);
		framFwalMore = (FrameLayout) findViewById(R.id.fram_qyjs_fwal_more);
		imgFwalMore = (ImageView) findViewById(R.id.img_qyjs_fwal_more);
		
		framCpjs.setOnClickListener(this);
		framCpjsMore.setOnClickListener(this);
		framFwal.setOnClickListener(this);
		framFwalMore.setOnClickListener(this);
		
		framRyzz = (FrameLayout) findViewById(R.id.fram_qyzy_ryzz);
		recyRyzz = (RecyclerView) findViewById(R.id.recy_qyzy_ryzz);
		
		framRyzz.setOnClickListener(this);
		
		// Each RecyclerView gets its own LayoutManager because one manager cannot be attached to
		// two RecyclerViews. The qualification row scrolls horizontally; the other two scroll
		// vertically.
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyCpjs.setLayoutManager(manager);
		
		LinearLayoutManager fwalManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyFwal.setLayoutManager(fwalManager);
		
		LinearLayoutManager ryzzManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyRyzz.setLayoutManager(ryzzManager);
		
		framRzgl = (FrameLayout) findViewById(R.id.fram_qyzy_rzgl);
		imgRzIcon1 = (ImageView) findViewById(R.id.img_qyxx_rz1);
		txtRzName1 = (TextView) findViewById(R.id.txt_qyxx_rz1);
		txtRzInfo1 = (TextView) findViewById(R.id.txt_qyxx_rzstate1);
		imgRzIcon2 = (ImageView) findViewById(R.id.img_qyxx_rz2);
		txtRzName2 = (TextView) findViewById(R.id.txt_qyxx_rz2);
		txtRzInfo2 = (TextView) findViewById(R.id.txt_qyxx_rzstate2);
		
		framRzgl.setOnClickListener(this);
		txtRzName1.setOnClickListener(this);
		txtRzName2.setOnClickListener(this);
		
		gridview.clearFocus();
		gridview.setFocusable(false);
		wordWrapView_xq.setFocusable(true);
	}
	
	@Override
	public void initData() {
		// Clearing before the request means a reload starts from nothing. Rebuilding the tag view
		// right away leaves only the add chip until the reply arrives and appends its tags.
		if (lists_xq == null) {
			lists_xq = new ArrayList<>();
		} else {
			lists_xq.clear();
		}
		addBianQianXq();
		
		if (lists_tg == null) {
			lists_tg = new ArrayList<>();
		} else {
			lists_tg.clear();
		}
		addBianQianTg();
		// On the first call these lists are null and are only created. On a reload they are
		// cleared and a fresh adapter is bound to the empty list, so old rows disappear at once.
		// The small-list branch runs second, so the recycler ends up bound to the small-list
		// adapter until the reply rebinds it.
		if (lists_cpjs == null) {
			lists_cpjs = new ArrayList<>();
		} else {
			lists_cpjs.clear();
			cpjsAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_cpjs);
			recyCpjs.setAdapter(cpjsAdapter);
		}
		if (lists_cpjs_small == null) {
			lists_cpjs_small = new ArrayList<>();
		} else {
			lists_cpjs_small.clear();
			cpjsAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_cpjs_small);
			recyCpjs.setAdapter(cpjsAdapter);
		}
		
		if (lists_fwal == null) {
			lists_fwal = new ArrayList<>();
		} else {
			lists_fwal.clear();
			fwalAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_fwal);
			recyFwal.setAdapter(fwalAdapter);
		}
		if (lists_fwal_small == null) {
			lists_fwal_small = new ArrayList<>();
		} else {
			lists_fwal_small.clear();
			fwalAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_fwal_small);
			recyFwal.setAdapter(fwalAdapter);
		}
		// The loading dialog is closed in both callbacks: after parsing in onSuccess, and in
		// onFailure.
		final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
		// The token defaults to an empty string when none is stored, and it is sent as the "token"
		// header.
		String token = share.getString("token", "");
		Map<String, Object> params = new HashMap<>();
		params.put("", "");
		String json = new Gson().toJson(params);
		
		// POSTs the JSON body to AppConfig.IP4 plus the page path. The reply is handled
		// asynchronously by the callback below.
		HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json).
				setUrl(AppConfig.IP4 + "user/enterpriseMainPageView")
				.build();
		OkHttpUtil.getDefault().doPostAsync(
				info, new Callback() {
					@Override
					public void onSuccess(HttpInfo info) throws IOException {
						String retDetail = info.getRetDetail();
						LogUtils.d("企业主页--返回：" + retDetail);
						try {
							JSONObject object = new JSONObject(retDetail);
							// Only a status of "200" is processed. optString converts a numeric
							// 200 to "200", so either form passes. Any other status leaves the
							// page in its cleared state and just closes the dialog.
							if ("200".equals(object.optString("status"))) {
								JSONObject dataObj = object.optJSONObject("data");
								if (dataObj != null) {
									JSONObject mainObj = dataObj.optJSONObject("main");
									if (mainObj != null) {
										// Server image paths are relative and get AppConfig.IP4
										// prepended. An empty logo leaves the current image in
										// place.
										if (!"".equals(mainObj.optString("logo"))) {
											Glide.with(QiYeZhuYeActivity.this).load(AppConfig.IP4 + mainObj.optString("logo")).into(
													imgLogo);
										}
										txtName.setText(mainObj.optString("name"));
										// optBoolean yields false when the key is missing, so an
										// absent flag hides the certification label; the same
										// applies to the VIP badge below.
										if (!mainObj.optBoolean("enterpriseConfirmFlag")) {
											layQyRenZhen.setVisibility(View.GONE);
										} else {
											layQyRenZhen.setVisibility(View.VISIBLE);
										}
										if (!mainObj.optBoolean("enterpriseVipFlag")) {
											imgQyVip.setVisibility(View.GONE);
										} else {
											imgQyVip.setVisibility(View.VISIBLE);
										}
										// Stored for the add-tag chips, which pass it as the
										// "hangye" extra and do nothing while it is empty.
										hangYeId = mainObj.optString("industry");
										
										JSONArray littleArray = mainObj.optJSONArray("little");
										// Entries 0, 1 and 2 fill the region, type and money name
										// views. The array needs at least three entries: with only
										// two, neither is applied and all three views keep their
										// old text. The "large" array below follows the same rule.
										if (littleArray != null && littleArray.length() > 2) {
											txtDiQuName.setText(littleArray.getString(0));
											txtTypeName.setText(littleArray.getString(1));
											txtMoneyName.setText(littleArray.getString(2));
										}
										JSONArray largeArray = mainObj.optJSONArray("large");
										if (largeArray != null && largeArray.length() > 2) {
											txtDiQu.setText(largeArray.getString(0));
											txtType.setText(largeArray.getString(1));
											txtMoney.setText(largeArray.getString(2));
										}
									}
									
									JSONObject labelObj = dataObj.optJSONObject("labels");
									if (labelObj != null) {
										JSONArray xqArray = labelObj.optJSONArray("needsName");
										// New tags are appended to the list cleared in initData,
										// and the view is then rebuilt with the add chip last. An
										// empty or missing array leaves only the add chip.
										if (xqArray != null && xqArray.length() > 0) {
											for (int i = 0; i < xqArray.length(); i++) {
												lists_xq.add(xqArray.opt(i).toString());
											}
											addBianQianXq();
										}
										JSONArray tgArray = labelObj.optJSONArray("suppliesName");
										if (tgArray != null && tgArray.length() > 0) {
											for (int i = 0; i < tgArray.length(); i++) {
												lists_tg.add(tgArray.opt(i).toString());
											}
											addBianQianTg();
										}
										// Both text views receive the same introduction, and
										// onClick switches which one is visible. Each load resets
										// the text to the first view with the down arrow, matching
										// qyjsOpen = false.
										String jgjsInfo = labelObj.optString("introduce");
										if (!"".equals(jgjsInfo)) {
											layAddJgjj.setVisibility(View.GONE);
											txtJsInfo.setText(jgjsInfo);
											txtJsInfo2.setText(jgjsInfo);
											txtJsInfo2.setVisibility(View.GONE);
											txtJsInfo.setVisibility(View.VISIBLE);
											qyjsOpen = false;
											imgJiGouInfo.setImageResource(R.mipmap.moreinfo_down);
											// The expand toggle appears only when the text exceeds
											// 78 characters. For example, a 100-character
											// introduction shows it, while a 50-character one
											// hides it.
											if (jgjsInfo.length() > 78) {
												framJiGouInfo.setVisibility(View.VISIBLE);
											} else {
												framJiGouInfo.setVisibility(View.GONE);
											}
										} else {
											layAddJgjj.setVisibility(View.VISIBLE);
											framJiGouInfo.setVisibility(View.GONE);
										}
									}
									
									// A missing or empty media array shows the add-picture prompt.
									// One item is shown alone, as either a video player or a
									// single image. Two or more items go into the grid.
									JSONArray pictureArray = dataObj.optJSONArray("userImageList");
									if (pictureArray != null) {
										if (pictureArray.length() > 0) {
											layAddPicture.setVisibility(View.GONE);
											if (pictureArray.length() == 1) {
												// The host prefix is added only when the url is
												// non-empty, so an empty url stays empty rather than
												// becoming a bare host.
												String url = pictureArray.optJSONObject(0).optString("url");
												if (!"".equals(url)) {
													url = AppConfig.IP4 + pictureArray.optJSONObject(0).optString("url");
												}
												// "ft" 为 "2" 时是视频
												if ("2".equals(pictureArray.optJSONObject(0).optString("ft"))) {
													// An item whose "ft" is "2" is shown in the player.
													// The same url is loaded through Glide as its
													// thumbnail, and the image and grid views are
													// hidden.
													imgPicture.setVisibility(View.GONE);
													gridview.setVisibility(View.GONE);
													videoView.setVisibility(View.VISIBLE);
													videoView.setUp(url, 0, "");
													videoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
													Glide.with(QiYeZhuYeActivity.this).load(url).into(videoView.thumbImageView);
													// This is a static player setting, so it affects the
													// player class as a whole rather than only this
													// view.
													JZVideoPlayer.setVideoImageDisplayType(1);
												} else {
													imgPicture.setVisibility(View.VISIBLE);
													gridview.setVisibility(View.GONE);
													videoView.setVisibility(View.GONE);
													Glide.with(QiYeZhuYeActivity.this).load(url).into(imgPicture);
													// Sets the image height to its last measured width,
													// giving a square box. The value is whatever width
													// the most recent layout pass produced.
													ViewGroup.LayoutParams lp = imgPicture.getLayoutParams();
													lp.height = imgPicture.getMeasuredWidth();
												}
											} else {
												imgPicture.setVisibility(View.GONE);
												gridview.setVisibility(View.VISIBLE);
												videoView.setVisibility(View.GONE);
												// Each grid bean keeps "ft" in its remark field.
												// Both preview and full url get the host prefix
												// unconditionally, unlike the single-item case
												// above.
												List<LebalBean> lists = new ArrayList<>();
												for (int i = 0; i < pictureArray.length(); i++) {
													JSONObject obj = pictureArray.optJSONObject(i);
													LebalBean bean = new LebalBean();
													bean.setReMark(obj.optString("ft"));
													bean.setPreviewUrl(AppConfig.IP4 + obj.optString("previewUrl"));
													bean.setUrl(AppConfig.IP4 + obj.optString("url"));
													lists.add(bean);
												}
												PictureGridAdapter adapter1 = new PictureGridAdapter(QiYeZhuYeActivity.this, lists,
														"zhuye");
												gridview.setAdapter(adapter1);
											}
										} else {
											// In the empty case only the add prompt and the single
											// image view change. The grid and player keep whatever
											// visibility they had before.
											layAddPicture.setVisibility(View.VISIBLE);
											imgPicture.setVisibility(View.GONE);
										}
									} else {
										layAddPicture.setVisibility(View.VISIBLE);
										imgPicture.setVisibility(View.GONE);
									}
									
									JSONArray cpjsArray = dataObj.optJSONArray("productImageList");
									// Each entry maps to a bean: "previewUrl" goes to imgUrl,
									// "url" goes to imgGqUrl, and "name" and "id" go to content
									// and id. A path is prefixed only when non-empty, so missing
									// images stay as empty strings.
									if (cpjsArray != null && cpjsArray.length() > 0) {
										int len = cpjsArray.length();
										for (int i = 0; i < len; i++) {
											JSONObject obj = cpjsArray.optJSONObject(i);
											FengXianBean bean = new FengXianBean();
											if (!"".equals(obj.optString("previewUrl"))) {
												bean.setImgUrl(AppConfig.IP4 + obj.optString("previewUrl"));
											} else {
												bean.setImgUrl("");
											}
											if (!"".equals(obj.optString("url"))) {
												bean.setImgGqUrl(AppConfig.IP4 + obj.optString("url"));
											} else {
												bean.setImgGqUrl("");
											}
											bean.setContent(obj.optString("name"));
											bean.setId(obj.optString("id"));
											lists_cpjs.add(bean);
										}
										
										// With more than three products, the first three go into
										// the preview list and the "more" toggle appears. For
										// example, 5 products give a preview of indices 0–2.
										// Exactly 3 products bind the full list with no toggle.
										if (lists_cpjs.size() > 3) {
											lists_cpjs_small.add(lists_cpjs.get(0));
											lists_cpjs_small.add(lists_cpjs.get(1));
											lists_cpjs_small.add(lists_cpjs.get(2));
											framCpjsMore.setVisibility(View.VISIBLE);
											cpjsAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_cpjs_small);
											recyCpjs.setAdapter(cpjsAdapter);
											// Listeners must be attached after cpjsAdapter is
											// reassigned, because recycleviewClick registers them
											// on the current adapter, and the positions they
											// receive index into the list passed here.
											recycleviewClick(lists_cpjs_small);
										} else {
											framCpjsMore.setVisibility(View.GONE);
											cpjsAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_cpjs);
											recyCpjs.setAdapter(cpjsAdapter);
											recycleviewClick(lists_cpjs);
										}
									} else {
										// With no products, the emptied full list is bound so the
										// section shows no rows, and the toggle is hidden.
										framCpjsMore.setVisibility(View.GONE);
										cpjsAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_cpjs);
										recyCpjs.setAdapter(cpjsAdapter);
										recycleviewClick(lists_cpjs);
									}
									
									// Service cases are parsed and split exactly like products
									// above, using the fwal lists, the fwal toggle and
									// recycleviewFwalClick.
									JSONArray fwalArray = dataObj.optJSONArray("serviceCases");
									if (fwalArray != null && fwalArray.length() > 0) {
										for (int i = 0; i < fwalArray.length(); i++) {
											JSONObject obj = fwalArray.optJSONObject(i);
											FengXianBean bean = new FengXianBean();
											if (!"".equals(obj.optString("previewUrl"))) {
												bean.setImgUrl(AppConfig.IP4 + obj.optString("previewUrl"));
											} else {
												bean.setImgUrl("");
											}
											if (!"".equals(obj.optString("url"))) {
												bean.setImgGqUrl(AppConfig.IP4 + obj.optString("url"));
											} else {
												bean.setImgGqUrl("");
											}
											bean.setContent(obj.optString("name"));
											bean.setId(obj.optString("id"));
											
											lists_fwal.add(bean);
										}
										
										if (lists_fwal.size() > 3) {
											lists_fwal_small.add(lists_fwal.get(0));
											lists_fwal_small.add(lists_fwal.get(1));
											lists_fwal_small.add(lists_fwal.get(2));
											framFwalMore.setVisibility(View.VISIBLE);
											fwalAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_fwal_small);
											recyFwal.setAdapter(fwalAdapter);
											recycleviewFwalClick(lists_fwal_small);
										} else {
											framFwalMore.setVisibility(View.GONE);
											fwalAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_fwal);
											recyFwal.setAdapter(fwalAdapter);
											recycleviewFwalClick(lists_fwal);
										}
									} else {
										framFwalMore.setVisibility(View.GONE);
										fwalAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_fwal);
										recyFwal.setAdapter(fwalAdapter);
										recycleviewFwalClick(lists_fwal);
									}
									
									// The qualification list is rebuilt on every load, and an
									// adapter is always bound, even when empty. An image url is
									// set only when "qualificationsImg" is non-empty.
									JSONArray ryzzObj = dataObj.optJSONArray("qualifications");
									List<LebalBean> lists_ryzz = new ArrayList<>();
									if (ryzzObj != null && ryzzObj.length() > 0) {
										for (int i = 0; i < ryzzObj.length(); i++) {
											JSONObject obj = ryzzObj.optJSONObject(i);
											LebalBean bean = new LebalBean();
											bean.setsId(obj.optString("id"));
											bean.setName(obj.optString("qualificationsName"));
											if (!"".equals(obj.optString("qualificationsImg"))) {
												bean.setUrl(AppConfig.IP4 + obj.optString("qualificationsImg"));
											}
											
											lists_ryzz.add(bean);
										}
									}
									RyzzAdapter adapter = new RyzzAdapter(QiYeZhuYeActivity.this, lists_ryzz);
									recyRyzz.setAdapter(adapter);
									
									// The two certification rows are filled only when at least two
									// entries exist. A single entry leaves both rows unchanged. A
									// missing or empty array writes the default names with an
									// unverified status.
									JSONArray rzArray = dataObj.optJSONArray("confirmLabels");
									if (rzArray != null && rzArray.length() > 0) {
										if (rzArray.length() >= 2) {
											JSONObject rzObj1 = rzArray.optJSONObject(0);
											String previewUrl1 = rzObj1.optString("imageUrl");
											if (!"".equals(previewUrl1)) {
												Glide.with(QiYeZhuYeActivity.this).load(AppConfig.IP4 + previewUrl1).into(
														imgRzIcon1);
											}
											txtRzName1.setText(rzObj1.optString("name"));
											// optString turns a boolean true into "true", so the
											// status matches whether the server sends a boolean or
											// a string.
											if ("true".equals(rzObj1.optString("confimStatus"))) {
												txtRzInfo1.setText("已认证");
											} else {
												txtRzInfo1.setText("未认证");
												
											}
											
											JSONObject rzObj2 = rzArray.optJSONObject(1);
											String previewUrl2 = rzObj2.optString("imageUrl");
											if (!"".equals(previewUrl2)) {
												Glide.with(QiYeZhuYeActivity.this).load(AppConfig.IP4 + previewUrl2).into(
														imgRzIcon2);
											}
											txtRzName2.setText(rzObj2.optString("name"));
											if ("true".equals(rzObj2.optString("confimStatus"))) {
												txtRzInfo2.setText("已认证");
											} else {
												txtRzInfo2.setText("未认证");
											}
										}
									} else {
										txtRzName1.setText("企业认证");
										txtRzName2.setText("职业认证");
										txtRzInfo1.setText("未认证");
										txtRzInfo2.setText("未认证");
									}
								}
							}
						} catch (JSONException e) {
							// A parse error is only logged. The dialog is still closed, because
							// that call follows the try block, and fields set before the error
							// remain on screen.
							e.printStackTrace();
						}
						DialogUtils.closeDialog(dialog);
					}
					
					@Override
					public void onFailure(HttpInfo info) throws IOException {
						// On a network failure the page keeps the state initData cleared it to,
						// and a retry toast is shown.
						ToastUtils.showLongToast(QiYeZhuYeActivity.this, "请求失败,请重试!");
						DialogUtils.closeDialog(dialog);
					}
				});
	}
	
	/**
	 * Installs item callbacks on whichever adapter cpjsAdapter currently holds. The list passed in
	 * must be the one that adapter shows, because positions are looked up in it.
	 */
	private void recycleviewClick(final List<FengXianBean> lists_cpjs2) {
		cpjsAdapter.setOnImgClickListener(new ProductJieShaoAdapter.OnImgClickListener() {
			@Override
			public void onImgClick(View view, int position) {
				Intent picIntent = new Intent(QiYeZhuYeActivity.this, SeePictureActivity.class);
				// A picture tap opens the full-size url (imgGqUrl), not the preview.
				picIntent.putExtra("imgUrl", lists_cpjs2.get(position).getImgGqUrl());
				startActivity(picIntent);
			}
		});

		cpjsAdapter.setOnEdtClickListener(new ProductJieShaoAdapter.OnEdtClickListener() {
			@Override
			public void onEdtClick(View view, int position) {
				// Edit sends the preview url, name and id with flag "qyEdit". The reply comes back
				// under request code 204 like the other editors.
				Intent cpjsIntent = new Intent(QiYeZhuYeActivity.this, AddProductIntroduceActivity.class);
				cpjsIntent.putExtra("flag", "qyEdit");
				cpjsIntent.putExtra("id", lists_cpjs2.get(position).getId());
				cpjsIntent.putExtra("imgUrl", lists_cpjs2.get(position).getImgUrl());
				cpjsIntent.putExtra("text", lists_cpjs2.get(position).getContent());
				startActivityForResult(cpjsIntent, 204);
			}
		});
	}
	
	/**
	 * Service-case counterpart of recycleviewClick, bound to fwalAdapter. Edits use flag
	 * "editFwal".
	 */
	private void recycleviewFwalClick(final List<FengXianBean> lists_fwal) {
		fwalAdapter.setOnImgClickListener(new ProductJieShaoAdapter.OnImgClickListener() {
			@Override
			public void onImgClick(View view, int position) {
				Intent picIntent = new Intent(QiYeZhuYeActivity.this, SeePictureActivity.class);
				picIntent.putExtra("imgUrl", lists_fwal.get(position).getImgGqUrl());
				startActivity(picIntent);
			}
		});

		fwalAdapter.setOnEdtClickListener(new ProductJieShaoAdapter.OnEdtClickListener() {
			@Override
			public void onEdtClick(View view, int position) {
				Intent fwalIntent = new Intent(QiYeZhuYeActivity.this, AddProductIntroduceActivity.class);
				fwalIntent.putExtra("flag", "editFwal");
				fwalIntent.putExtra("id", lists_fwal.get(position).getId());
				fwalIntent.putExtra("imgUrl", lists_fwal.get(position).getImgUrl());
				fwalIntent.putExtra("text", lists_fwal.get(position).getContent());
				startActivityForResult(fwalIntent, 204);
			}
		});


	}
	
	@Override
	public void onClick(View v) {
		// Views started for a result all use request code 204, so returning from any of them
		// reaches the same reload branch in onActivityResult.
		switch (v.getId()) {
			case R.id.img_qyzy_back:
				finish();
				break;
			case R.id.img_qyzy_share:
				ToastUtils.showLongToast(this, "分享");
				break;
			case R.id.fram_qyzy_bianji:
				Intent intent = new Intent(this, PerfectInfoActivity.class);
				intent.putExtra("userType", "1");
				startActivityForResult(intent, 204);
				break;
			case R.id.fram_qyzy_tzph:
				Intent pIntent = new Intent(this, PersonPerfectInfoActivity.class);
				pIntent.putExtra("flag", "Qy_zhuye");
				pIntent.putExtra("roleId", roleId);
				startActivityForResult(pIntent, 204);
				break;
			case R.id.fram_qyjs_more:
				// Swaps which of the two introduction views is visible and flips the arrow icon.
				// The text itself was set on both views during load.
				if (!qyjsOpen) {
					imgJiGouInfo.setImageResource(R.mipmap.moreinfo_up);
					qyjsOpen = true;
					txtJsInfo.setVisibility(View.GONE);
					txtJsInfo2.setVisibility(View.VISIBLE);
				} else {
					imgJiGouInfo.setImageResource(R.mipmap.moreinfo_down);
					qyjsOpen = false;
					txtJsInfo.setVisibility(View.VISIBLE);
					txtJsInfo2.setVisibility(View.GONE);
				}
				break;
			case R.id.fram_qyzy_picture:
			case R.id.fram_qyzy_qyjs:
			case R.id.txt_qyzy_addpic:
			case R.id.txt_qyzy_add_qyjs:
				// The four ids share one case. The picture ids open the media editor with type
				// "1". The introduction ids open the text editor, passing the introduction
				// currently shown in txtJsInfo and the heading text.
				Intent intent1 = null;

				if (v.getId() == R.id.txt_qyzy_addpic || v.getId() == R.id.fram_qyzy_picture) {
					intent1 = new Intent(this, EditPicOrVideoActivity.class);
					intent1.putExtra("type","1");
				} else {
					intent1 = new Intent(this, PersonJieShaoActivity.class);
					intent1.putExtra("info", txtJsInfo.getText().toString());
					intent1.putExtra("name", txtJgjs.getText().toString());
					intent1.putExtra("flag", "qiye");
				}

				startActivityForResult(intent1, 204);
				break;
			case R.id.fram_qyzy_cpjs:
				Intent cpjsIntent = new Intent(this, AddProductIntroduceActivity.class);
				cpjsIntent.putExtra("flag", "qyAddCpjs");
				startActivityForResult(cpjsIntent, 204);
				break;
			case R.id.fram_qyjs_cpjs_more:
				// Expanding binds a new adapter on the full list and collapsing binds one on the
				// preview list. Listeners are reattached each time because they belong to the
				// adapter instance being replaced.
				if (!cpjsOpen) {
					imgCpjsMore.setImageResource(R.mipmap.moreinfo_up);
					cpjsOpen = true;
					cpjsAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_cpjs);
					recyCpjs.setAdapter(cpjsAdapter);
					recycleviewClick(lists_cpjs);
				} else {
					imgCpjsMore.setImageResource(R.mipmap.moreinfo_down);
					cpjsOpen = false;
					cpjsAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_cpjs_small);
					recyCpjs.setAdapter(cpjsAdapter);
					recycleviewClick(lists_cpjs_small);
				}
				break;
			case R.id.fram_qyzy_fwal:
				Intent fwalIntent = new Intent(this, AddProductIntroduceActivity.class);
				fwalIntent.putExtra("flag", "addFwal");
				startActivityForResult(fwalIntent, 204);
				break;
			case R.id.fram_qyjs_fwal_more:
				if (!fwalOpen) {
					imgFwalMore.setImageResource(R.mipmap.moreinfo_up);
					fwalOpen = true;
					fwalAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_fwal);
					recyFwal.setAdapter(fwalAdapter);
					recycleviewFwalClick(lists_fwal);
				} else {
					imgFwalMore.setImageResource(R.mipmap.moreinfo_down);
					fwalOpen = false;
					fwalAdapter = new ProductJieShaoAdapter(QiYeZhuYeActivity.this, lists_fwal_small);
					recyFwal.setAdapter(fwalAdapter);
					recycleviewFwalClick(lists_fwal_small);

				}
				break;
			// Qualifications are added from a separate screen with flag "add". Item taps on the
			// qualification row are handled inside RyzzAdapter, not here.
			case R.id.fram_qyzy_ryzz:
				Intent ryzzIntent = new Intent(this, AddRyzzActivity.class);
				ryzzIntent.putExtra("flag", "add");
				startActivityForResult(ryzzIntent, 204);
				break;
			case R.id.fram_qyzy_rzgl:
				Intent rzIntent = new Intent(this, RenZhenGuanLiActivity.class);
				startActivityForResult(rzIntent, 204);
				break;
		}
	}
	
	/**
	 * Rebuilds the demand tag view from scratch: one dark chip per entry in lists_xq, then always
	 * a trailing "add tag" chip. Calling it twice never duplicates chips.
	 */
	private void addBianQianXq() {
		wordWrapView_xq.removeAllViews();
		if (lists_xq.size() > 0) {
			for (int i = 0; i < lists_xq.size(); i++) {
				View view = View.inflate(this, R.layout.addbq_item2_layout, null);
				LinearLayout lyout_item = (LinearLayout) view.findViewById(R.id.layitem_bq2);
				lyout_item.setBackgroundResource(R.drawable.bg_3e424b_radiu15);
				TextView txt_item = (TextView) view.findViewById(R.id.txtitem_bq2);
				txt_item.setTextColor(Color.parseColor("#FFFFFF"));
				txt_item.setText(lists_xq.get(i));
				wordWrapView_xq.addView(view);
			}
		}
		
		View view = View.inflate(this, R.layout.addbq_item2_layout, null);
		LinearLayout lyout_item = (LinearLayout) view.findViewById(R.id.layitem_bq2);
		lyout_item.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
		ImageView imgItem = (ImageView) view.findViewById(R.id.imgitem_addbq2);
		imgItem.setVisibility(View.VISIBLE);
		TextView txt_item = (TextView) view.findViewById(R.id.txtitem_bq2);
		txt_item.setText("添加标签");
		txt_item.setTextColor(Color.parseColor("#1F222B"));
		// The add chip opens the label picker only once hangYeId is known. Before the first
		// successful reply, tapping it does nothing.
		txt_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//需求标签
				if (!"".equals(hangYeId)) {
					Intent intent = new Intent(QiYeZhuYeActivity.this, AddLdLabelActivity.class);
					intent.putExtra("flag", "zhuye_xuqiu");
					intent.putExtra("hangye", hangYeId);
					startActivityForResult(intent, 204);
				}
			}
		});

		wordWrapView_xq.addView(view);
	}
	
	/**
	 * Same rebuild as addBianQianXq for the supply tags, with the picker opened under flag
	 * "zhuye_tigong".
	 */
	private void addBianQianTg() {
		wordWrapView_tg.removeAllViews();
		if (lists_tg.size() > 0) {
			for (int i = 0; i < lists_tg.size(); i++) {
				View view = View.inflate(this, R.layout.addbq_item2_layout, null);
				LinearLayout lyout_item = (LinearLayout) view.findViewById(R.id.layitem_bq2);
				lyout_item.setBackgroundResource(R.drawable.bg_3e424b_radiu15);
				TextView txt_item = (TextView) view.findViewById(R.id.txtitem_bq2);
				txt_item.setTextColor(Color.parseColor("#FFFFFF"));
				txt_item.setText(lists_tg.get(i));
				wordWrapView_tg.addView(view);
			}
		}
		View view = View.inflate(this, R.layout.addbq_item2_layout, null);
		LinearLayout lyout_item = (LinearLayout) view.findViewById(R.id.layitem_bq2);
		lyout_item.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
		ImageView imgItem = (ImageView) view.findViewById(R.id.imgitem_addbq2);
		imgItem.setVisibility(View.VISIBLE);
		TextView txt_item = (TextView) view.findViewById(R.id.txtitem_bq2);
		txt_item.setText("添加标签");
		txt_item.setTextColor(Color.parseColor("#1F222B"));
		txt_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//提供标签
				if (!"".equals(hangYeId)) {
					Intent intent = new Intent(QiYeZhuYeActivity.this, AddLdLabelActivity.class);
					intent.putExtra("flag", "zhuye_tigong");
					intent.putExtra("hangye", hangYeId);
					startActivityForResult(intent, 204);
				}
			}
		});
		wordWrapView_tg.addView(view);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 204, any of the listed result codes (200, 220 and 103–108) triggers a full
		// reload through initData. Any other code, including a plain cancel, leaves the page as it
		// is.
		if (requestCode == 204) {
			if (resultCode == 200) {
				initData();
			} else if (resultCode == 220) {
				initData();
			} else if (resultCode == 103) {
				initData();
			} else if (resultCode == 104) {
				initData();
			} else if (resultCode == 105) {
				initData();
			} else if (resultCode == 106) {
				initData();
			} else if (resultCode == 107) {
				initData();
			} else if (resultCode == 108) {
				initData();
			}
		}
	}
}
