/*
 * Shows a paged, pull-to-refresh list of one of three item kinds, fetched by posting a JSON body
 * to the URL passed in the intent, and lets the user narrow it with region, category and sort
 * dropdowns. Unless the intent type is "6", searchConditionData first loads the filter options,
 * and their condition names become the request keys that initData sends. Each dropdown pick stores
 * an id, resets currentPage to 0 and calls initData again. The refresh listeners, popups and
 * network callbacks all share currentPage, lists and the filter ids. The "type" field of each
 * reply chooses which parser and adapter handle the rows.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import example.com.xiniuweishi.adapter.LiePinAndSevicesAdapter;
import example.com.xiniuweishi.adapter.LiePinRenYuanAdapter;
import example.com.xiniuweishi.adapter.PopLstAdapter;
import example.com.xiniuweishi.adapter.Yj_Fgment_AllAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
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

/*
 * 第三方服务列表
 * */
public class QiYeSevicesActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtTitle,txtDiQu,txtType,txtPaiXu;
    private ImageView imgSearch,imgDiQu,imgType,imgPaiXu;
    private LinearLayout layTiaoJian,layDiQu,layType,layPaiXu,layContent,layNoData;
    /**
     * Three dropdowns built once in initPop; their views are reused on every opening, so list
     * adapters set inside them stay in place between openings.
     */
    private EasyPopup diQuPop,leiXinPop,paiXuPop;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;

    /**
     * Region tree from the first search condition, provinces holding cities holding areas; the
     * whole list is replaced when the conditions reply is parsed.
     */
    private List<ProvinceBean> listProvince;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * Index of the chosen province in listProvince, -1 until one is chosen; it lasts across popup
     * openings so the province highlight can be restored.
     */
    private int position = -1;
    /**
     * Index of the chosen city within that province, set by the city list and read when an area is
     * picked.
     */
    private int position2 = -1;

    /**
     * Two-level category tree from the second search condition: parents with optional child lists.
     */
    private List<ProvinceBean> listType;  //分类列表
    private AreaAdapter adapter_type1;
    private AreaAdapter2 adapter_type2;
    /**
     * Index of the parent category last clicked, used to find the child the user then picks.
     */
    private int type_position = -1;

    /**
     * Sort options from the third search condition, built by hand from id and name pairs.
     */
    private List<LebalBean> listShaiXuan;  //筛选的数据

    /**
     * Label shown on the region tab, shortened to four characters plus "..." when longer.
     */
    private String strCity = "";
    /**
     * Id of the picked area entry, sent under parmsName1; empty until an area is picked.
     */
    private String strCityId = "";  //城市ID
    private String strType = "";
    /**
     * Parent and child category ids joined by a comma, sent under parmsName2.
     */
    private String typeId = "";  //分类ID
    /**
     * Id of the chosen sort option, sent under parmsName3.
     */
    private String shaiXuanId = ""; //排序ID

    private LiePinRenYuanAdapter adapter2; //猎聘列表适配器
    private LiePinAndSevicesAdapter adapter3;  //第三方适配器

    /**
     * Rows shown by the active adapter; each adapter is created with this list, and the item click
     * handlers look rows up in it by position.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Zero-based page number sent with each list request; load-more raises it, and empty or failed
     * later pages lower it again.
     */
    private int currentPage = 0;
    private Yj_Fgment_AllAdapter adapter;

    private SharedPreferences share;
    /**
     * City code read from the "zcCookie" preferences and added as the ucity query value to both
     * the list URL and the conditions URL.
     */
    private String cityCode = "";

    /**
     * mUrl is the intent URL plus the city code. mType is the item kind that picks the adapter,
     * and the reply's type later overwrites it. mId is the value sent as "type" when loading
     * search conditions.
     */
    private String mUrl = "", mType = "", mId = "";
    /**
     * Request keys taken from each condition's conditionName; they stay empty when the conditions
     * are never loaded.
     */
    private String parmsName1 = "";  //城市参数
    private String parmsName2 = "";  //分类参数
    private String parmsName3 = "";  //排序参数

    @Override
    public int intiLayout() {
        return R.layout.activity_qi_ye_sevices;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Looks up views, wires clicks, builds the popups and refresh listeners, then reads the intent
     * extras; here it only loads the filter conditions, while the list itself is requested by
     * initData.
     */
    @Override
    public void initView() {
        // The token and the city code both come from this preferences file, and the token goes
        // into the header of every request.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_qyfw_back);
        txtTitle = findViewById(R.id.txt_qyfw_title);
        imgSearch = findViewById(R.id.img_qyfw_search);
        layTiaoJian = findViewById(R.id.lay_qyfw_tiaojian);
        layDiQu = findViewById(R.id.lay_qyfw_diqu);
        txtDiQu = findViewById(R.id.txt_qyfw_diqu_title);
        imgDiQu = findViewById(R.id.img_qyfw_diqu_icon);
        layType = findViewById(R.id.lay_qyfw_type);
        txtType = findViewById(R.id.txt_qyfw_type_title);
        imgType = findViewById(R.id.img_qyfw_type_icon);
        layPaiXu = findViewById(R.id.lay_qyfw_paixu);
        txtPaiXu = findViewById(R.id.txt_qyfw_paixu_title);
        imgPaiXu = findViewById(R.id.img_qyfw_paixu_icon);

        layContent = findViewById(R.id.lay_qyfw_content);
        layNoData = findViewById(R.id.lay_qyfw_nodata);

        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layPaiXu.setOnClickListener(this);

        smRefresh = findViewById(R.id.refresh_qyfw);
        recyclerView = findViewById(R.id.recy_qyfw);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(QiYeSevicesActivity.this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearlayoutmanager);
        // The popups have to exist before any filter tab can be clicked, since onClick shows them
        // directly.
        initPop();
        smRefresh.setOnRefreshListener(new OnRefreshListener() { //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 0 makes initData clear the rows and build a new adapter, so the refreshed
                // list starts from scratch; finishRefresh runs right after the asynchronous
                // request is sent, not when its reply arrives.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                }
                initData();
                smRefresh.finishRefresh();
            }
        });

        // As with refresh, finishLoadMore runs as soon as the request is sent, not when the reply
        // comes back.
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() { //上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request. An empty later page rolls it back, so
                // the next pull asks for the same page again.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });

        String title = getIntent().getStringExtra("title");
        // An empty or missing title keeps the layout's own title text.
        if (!"".equals(title) && title != null) {
            txtTitle.setText(title);
        }
        cityCode = share.getString("cityCode", "");
        final String url = getIntent().getStringExtra("url");
        if (!"".equals(url) && url != null) {
            // The city code is joined with "&", so it extends a query string the passed URL
            // already has; with no url extra, mUrl stays "".
            mUrl = url + "&ucity=" + cityCode;
        }
        mType = getIntent().getStringExtra("type");
        mId = getIntent().getStringExtra("id");
        if ("6".equals(mType)) { //猎聘不需要调用搜索条件接口
            layTiaoJian.setVisibility(View.GONE);
        } else {
            // For other kinds the filter bar is shown and its options are fetched; until that
            // reply arrives, parmsName1 to parmsName3 are still empty.
            layTiaoJian.setVisibility(View.VISIBLE);
            searchConditionData();  //获取搜索条件Data
        }
    }

    /**
     * Builds the region, category and sort popups the same way: full screen width, closed by an
     * outside touch, and dimming layContent to half opacity while open.
     */
    private void initPop() {
        //地区
        diQuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(QiYeSevicesActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //类别
        leiXinPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_diqu)
                .setWidth(Util.getWidth(QiYeSevicesActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //排序
        paiXuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_listview)
                .setWidth(Util.getWidth(QiYeSevicesActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        // Each dismiss listener puts its tab back to white text and a down arrow, undoing the
        // highlight onClick applies, whether the popup closed by a pick or by an outside touch.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        leiXinPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtType.setTextColor(Color.parseColor("#FFFFFF"));
                imgType.setImageResource(R.mipmap.dark_xiala);
            }
        });
        paiXuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtPaiXu.setTextColor(Color.parseColor("#FFFFFF"));
                imgPaiXu.setImageResource(R.mipmap.dark_xiala);
            }
        });
    }

    /**
     * Fetches the three filter groups for mId; the lists are cleared or created first so a repeat
     * call does not add to old options.
     */
    private void searchConditionData() {   //获取搜索条件Data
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
        // The loading dialog is closed on both the success and the failure path; a non-200 status
        // shows the server's message instead of options.
        final Dialog dialog = DialogUtils.createLoadingDialog(QiYeSevicesActivity.this, "加载中...");
        // The token is read as "" when none is stored.
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("type", mId);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                //解析数据
                LogUtils.d("第三方服务--搜索条件数据：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    // Status is compared as a string; optString turns a numeric 200 into "200", so
                    // both forms pass.
                    if ("200".equals(status)) {
                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            JSONArray conditions = data.optJSONArray("conditions");
                            // The reply must hold at least three conditions, or nothing is read
                            // and the tabs keep their layout text; order fixes meaning: index 0 is
                            // the region tree, 1 the category tree, 2 the sort options.
                            if (conditions != null && conditions.length() > 2) {
                                JSONObject ob1 = conditions.optJSONObject(0);
                                if (ob1 != null) {
                                    Gson gson = new Gson();
                                    String conditionList = ob1.optString("conditionList");
                                    if (!"".equals(conditionList)) {
                                        // Gson returns a new list that replaces the cleared one;
                                        // an empty conditionList string leaves the empty list in
                                        // place. The popups read the field each time they open, so
                                        // they see whichever list is current.
                                        listProvince = gson.fromJson(conditionList, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    // showName becomes the tab label, and conditionName becomes
                                    // the key under which initData sends the picked id.
                                    String showName = ob1.optString("showName"); //城市
                                    txtDiQu.setText(showName);
                                    parmsName1 = ob1.optString("conditionName");
                                }
                                JSONObject ob2 = conditions.optJSONObject(1);
                                if (ob2 != null) {
                                    Gson gson2 = new Gson();
                                    String conditionList2 = ob2.optString("conditionList");
                                    if (!"".equals(conditionList2)) {
                                        listType = gson2.fromJson(conditionList2, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    String showName2 = ob2.optString("showName");  //分类
                                    txtType.setText(showName2);
                                    parmsName2 = ob2.optString("conditionName");
                                }
                                JSONObject ob3 = conditions.optJSONObject(2);
                                if (ob3 != null) {
                                    // Sort options are read by hand into LebalBean id and name
                                    // pairs instead of through Gson, and they append to the list
                                    // cleared at the start.
                                    JSONArray conditionList3 = ob3.optJSONArray("conditionList");
                                    if (conditionList3 != null && conditionList3.length() > 0) {
                                        for (int i = 0; i < conditionList3.length(); i++) {
                                            JSONObject obj = conditionList3.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(obj.optString("id"));
                                            lebalBean.setName(obj.optString("name"));
                                            listShaiXuan.add(lebalBean);
                                        }
                                    }
                                    String showName3 = ob3.optString("showName"); //排序
                                    txtPaiXu.setText(showName3);
                                    parmsName3 = ob3.optString("conditionName");
                                }
                            }
                        }

                    } else {
                        String message = object.optString("message");

                        ToastUtils.showLongToast(QiYeSevicesActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after parsing, including when a JSONException was caught, so the dialog
                // closes in those cases too.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(QiYeSevicesActivity.this, "请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * Requests page currentPage with the current filters. On page 0 it clears the rows and
     * installs a new adapter chosen by mType: "6" uses LiePinRenYuanAdapter, "7" uses
     * Yj_Fgment_AllAdapter and "8" uses LiePinAndSevicesAdapter, the last two with "AllMenu".
     * Other values leave the recycler's adapter as it was. Later pages add to the existing rows.
     */
    @Override
    public void initData() {
        if (currentPage == 0) {
            lists.clear();
            if ("6".equals(mType)) {  // 6猎聘
                adapter2 = new LiePinRenYuanAdapter(QiYeSevicesActivity.this, lists);
                recyclerView.setAdapter(adapter2);
            } else if ("7".equals(mType)) {
                adapter = new Yj_Fgment_AllAdapter(QiYeSevicesActivity.this, lists, "AllMenu");
                recyclerView.setAdapter(adapter);
            } else if ("8".equals(mType)) { //第三方服务
                adapter3 = new LiePinAndSevicesAdapter(QiYeSevicesActivity.this, lists,"AllMenu");
                recyclerView.setAdapter(adapter3);
            }
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(QiYeSevicesActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(currentPage));
        // typeId is reset to "" whenever its popup opens. A popup closed without
        // a pick therefore clears that filter for the next request.
        params.put(parmsName1, strCityId); //城市
        params.put(parmsName2, typeId); //服务类型
        // When the condition names are empty, as for type "6", all three puts use the key "", so
        // the map keeps one entry whose value is shaiXuanId, the last one put.
        params.put(parmsName3, shaiXuanId); //筛选、排序
        // The map becomes a flat JSON object of strings. For example, page 2 with no filters
        // picked sends "currentPage":"2" beside the condition keys, each mapped to "".
        Gson gson = new Gson();
        String json = gson.toJson(params);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(mUrl).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                //解析数据
                LogUtils.d(txtTitle.getText() + "-请求成功：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        String type = object.optString("type");
                        // The reply's type overwrites mType, so the next page-0 request builds the
                        // adapter that matches what the server sent.
                        mType = type;
                        // A missing or non-array data field is treated like an empty page.
                        JSONArray data = object.optJSONArray("data");
                        if ("7".equals(type)) {
                            if (data != null && data.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                // Page 0 replaces the rows instead of adding to them.
                                if (currentPage == 0) {
                                    lists.clear();
                                }
                                for (int i = 0; i < data.length(); i++) {
                                    XiangMuBean xiangMuBean = new XiangMuBean();
                                    JSONObject obj = data.optJSONObject(i);
                                    // jieXiJsonData fills id, logo, icons, images, tags and
                                    // related business; the lines after it add the fields that
                                    // only type "7" rows use.
                                    jieXiJsonData(xiangMuBean, obj);
                                    xiangMuBean.setDataType(type);
                                    xiangMuBean.setStrUpData(obj.optString("pubFlag"));
                                    xiangMuBean.setName(obj.optString("title"));
                                    xiangMuBean.setLabelName2(obj.optString("h5Content"));
                                    // titleTag is optional; its color, name and fontColor go into
                                    // the jieduan, jieduan_info and zxcs_info fields.
                                    JSONObject o2 = obj.optJSONObject("titleTag");
                                    if (o2 != null) {
                                        xiangMuBean.setJieduan(o2.optString("color"));
                                        xiangMuBean.setJieduan_info(o2.optString("name"));
                                        xiangMuBean.setZxcs_info(o2.optString("fontColor")); //字体颜色
                                    }
                                    String detailUrl = obj.optString("detailUrl");
                                    // Relative detail paths get the AppConfig.IP4 prefix; an empty
                                    // string marks a row without details, and the click handler
                                    // then ignores that row.
                                    if (detailUrl != null && !"".equals(detailUrl)) {
                                        xiangMuBean.setDetailUrl(AppConfig.IP4 + detailUrl);
                                    } else {
                                        xiangMuBean.setDetailUrl("");
                                    }
                                    lists.add(xiangMuBean);
                                }
                                adapter.notifyItemInserted(lists.size());//adapter刷新插入的数据
                                adapter.notifyDataSetChanged();
                                // The listener is set again after every page and reads lists at
                                // click time, so a position maps to the row shown there; type "7"
                                // rows open XmOrZjDetailWebActivity with the detail URL.
                                adapter.setOnitemClickLintener(new Yj_Fgment_AllAdapter.OnItemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String detailUrl1 = lists.get(position).getDetailUrl();
                                        if (!"".equals(detailUrl1)) {
                                            Intent intent = new Intent(QiYeSevicesActivity.this, XmOrZjDetailWebActivity.class);
                                            intent.putExtra("url", detailUrl1);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                // An empty page 0 shows the no-data view over the rows cleared in
                                // initData; an empty later page only shows a toast and steps the
                                // page back.
                                if (currentPage == 0) {
                                    layNoData.setVisibility(View.VISIBLE);
                                } else {
                                    currentPage--;
                                    ToastUtils.showLongToast(QiYeSevicesActivity.this, "暂无更多数据哟!");
                                }
                            }
                        } else if ("6".equals(type)) { //猎聘
                            // Each type "6" row takes its title, money, position, up to three
                            // tags, logo, company name and user name from one data entry.
                            if (data != null && data.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                if (currentPage == 0) {
                                    lists.clear();
                                }
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = data.optJSONObject(i);
                                    XiangMuBean xiangmubean = new XiangMuBean();
                                    xiangmubean.setName(obj.optString("title"));
                                    xiangmubean.setJinge(obj.optString("money"));
                                    xiangmubean.setHangye(obj.optString("position"));
                                    String detailUrl = obj.optString("detailUrl");
                                    if (!"".equals(detailUrl)) {
                                        xiangmubean.setDetailUrl(AppConfig.IP4 + obj.optString("detailUrl"));
                                    } else {
                                        xiangmubean.setDetailUrl("");
                                    }

                                    JSONArray lightspotName = obj.optJSONArray("lightspotName");
                                    if (lightspotName != null && lightspotName.length() > 0) {
                                        // Only the first three tags are kept, and missing slots
                                        // become "": ["a","b"] gives labels "a", "b" and "".
                                        if (lightspotName.length() == 1) {
                                            xiangmubean.setLabel_1(lightspotName.opt(0).toString());
                                            xiangmubean.setLabel_2("");
                                            xiangmubean.setLabel_3("");
                                        } else if (lightspotName.length() == 2) {
                                            xiangmubean.setLabel_1(lightspotName.opt(0).toString());
                                            xiangmubean.setLabel_2(lightspotName.opt(1).toString());
                                            xiangmubean.setLabel_3("");
                                        } else if (lightspotName.length() >= 3) {
                                            xiangmubean.setLabel_1(lightspotName.opt(0).toString());
                                            xiangmubean.setLabel_2(lightspotName.opt(1).toString());
                                            xiangmubean.setLabel_3(lightspotName.opt(2).toString());
                                        }
                                    } else {
                                        xiangmubean.setLabel_1("");
                                        xiangmubean.setLabel_2("");
                                        xiangmubean.setLabel_3("");
                                    }
                                    // With an empty logo, the bean's logo URL is left unset
                                    // instead of being set to "".
                                    if (!"".equals(obj.optString("logo"))) {
                                        xiangmubean.setLogoUrl(AppConfig.IP4 + obj.optString("logo"));
                                    }
                                    xiangmubean.setCompanyName(obj.optString("companyName"));
                                    xiangmubean.setLabelName1(obj.optString("userName"));
                                    lists.add(xiangmubean);
                                }
                                adapter2.notifyItemInserted(lists.size());//adapter刷新插入的数据
                                adapter2.notifyDataSetChanged();
                                // Type "6" rows and type "8" rows open SyMenuActivity with the
                                // detail URL; rows whose URL is "" do nothing on click.
                                adapter2.setOnitemClickLintener(new LiePinRenYuanAdapter.OnitemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String detailUrl1 = lists.get(position).getDetailUrl();
                                        if (!"".equals(detailUrl1)) {
                                            Intent intent = new Intent(QiYeSevicesActivity.this, SyMenuActivity.class);
                                            intent.putExtra("url", detailUrl1);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                if (currentPage == 0) {
                                    layNoData.setVisibility(View.VISIBLE);
                                } else {
                                    currentPage--;
                                    ToastUtils.showLongToast(QiYeSevicesActivity.this, "暂无更多数据哟!");
                                }
                            }
                        } else if ("8".equals(type)) { //第三方服务
                            // For type "8" rows the user name becomes the row name and userId the
                            // id, and each icon path gets the AppConfig.IP4 prefix or is set to
                            // "".
                            if (data != null && data.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                if (currentPage == 0) {
                                    lists.clear();
                                }
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = data.optJSONObject(i);
                                    XiangMuBean fuWubean = new XiangMuBean();
                                    if (!"".equals(obj.optString("logo"))) {
                                        fuWubean.setLogoUrl(AppConfig.IP4 + obj.optString("logo"));
                                    } else {
                                        fuWubean.setLogoUrl("");
                                    }
                                    fuWubean.setStrUpData(obj.optString("pubFlag"));
                                    fuWubean.setName(obj.optString("userName"));
                                    fuWubean.setProId(obj.optString("userId"));
                                    if (!"".equals(obj.optString("vipIcon"))) {
                                        fuWubean.setStrVipIcon(AppConfig.IP4 + obj.optString("vipIcon"));
                                    } else {
                                        fuWubean.setStrVipIcon("");
                                    }
                                    if (!"".equals(obj.optString("startIcon"))) {
                                        fuWubean.setStrStarIcon(AppConfig.IP4 + obj.optString("startIcon"));
                                    } else {
                                        fuWubean.setStrStarIcon("");
                                    }
                                    if (!"".equals(obj.optString("confirmIcon"))) {
                                        fuWubean.setStrConfirmIcon(AppConfig.IP4 + obj.optString("confirmIcon"));
                                    } else {
                                        fuWubean.setStrConfirmIcon("");
                                    }
                                    fuWubean.setLabelName1(obj.optString("position"));
                                    JSONArray serviceSkillsName = obj.optJSONArray("serviceSkillsName");
                                    // Skills are joined with commas and the last comma is cut:
                                    // ["x","y"] builds "x,y," and then "x,y". A missing or empty
                                    // array leaves "".
                                    String strJiNeg = "";
                                    if (serviceSkillsName != null && serviceSkillsName.length() > 0) {
                                        for (int j = 0; j < serviceSkillsName.length(); j++) {
                                            strJiNeg += serviceSkillsName.getString(j) + ",";
                                        }
                                        if (strJiNeg.endsWith(",")) {
                                            strJiNeg = strJiNeg.substring(0, strJiNeg.length() - 1);
                                        }
                                    }
                                    fuWubean.setJinge(strJiNeg); //技能
                                    // Unlike type "6", every tag is kept here, as a list rather
                                    // than three slots.
                                    JSONArray lightspotName = obj.optJSONArray("lightspotName");
                                    List<String> listTZJD = new ArrayList<>();
                                    if (lightspotName != null && lightspotName.length() > 0) {
                                        for (int j = 0; j < lightspotName.length(); j++) {
                                            listTZJD.add(lightspotName.getString(j));
                                        }
                                    }
                                    fuWubean.setTzjdLists(listTZJD);
                                    // The first related business fills the Xq fields and the
                                    // second fills the Gy fields; further entries are ignored.
                                    // With one entry the Gy fields are blanked, and with none only
                                    // the two titles are blanked. A URL is set only when its
                                    // detail path is non-empty.
                                    JSONArray relationBusiness = obj.optJSONArray("relationBusiness");
                                    if(relationBusiness != null && relationBusiness.length() > 0){
                                        if(relationBusiness.length() == 1){
                                            JSONObject ob1 = relationBusiness.optJSONObject(0);
                                            fuWubean.setStrXqTitle(ob1.optString("name"));
                                            fuWubean.setStrXqNum(ob1.optString("count"));
                                            fuWubean.setStrXqContent(ob1.optString("content"));
                                            if(!"".equals(ob1.optString("detailUrl"))){
                                                fuWubean.setStrXqUrl(AppConfig.IP4 + ob1.optString("detailUrl"));
                                            }
                                            fuWubean.setStrGyTitle("");
                                            fuWubean.setStrGyNum("");
                                            fuWubean.setStrGyContent("");
                                            fuWubean.setStrGyUrl("");
                                        }else if(relationBusiness.length() >= 2){
                                            JSONObject ob1 = relationBusiness.optJSONObject(0);
                                            fuWubean.setStrXqTitle(ob1.optString("name"));
                                            fuWubean.setStrXqNum(ob1.optString("count"));
                                            fuWubean.setStrXqContent(ob1.optString("content"));
                                            if(!"".equals(ob1.optString("detailUrl"))){
                                                fuWubean.setStrXqUrl(AppConfig.IP4 + ob1.optString("detailUrl"));
                                            }
                                            JSONObject ob2 = relationBusiness.optJSONObject(1);
                                            fuWubean.setStrGyTitle(ob2.optString("name"));
                                            fuWubean.setStrGyNum(ob2.optString("count"));
                                            fuWubean.setStrGyContent(ob2.optString("content"));
                                            if(!"".equals(ob2.optString("detailUrl"))){
                                                fuWubean.setStrGyUrl(AppConfig.IP4 + ob2.optString("detailUrl"));
                                            }
                                        }
                                    }else{
                                        //没有配置
                                        fuWubean.setStrXqTitle("");
                                        fuWubean.setStrGyTitle("");
                                    }
                                    String detailUrl = obj.optString("detailUrl");
                                    if (!"".equals(detailUrl)) {
                                        fuWubean.setDetailUrl(AppConfig.IP4 + obj.optString("detailUrl"));
                                    } else {
                                        fuWubean.setDetailUrl("");
                                    }
                                    lists.add(fuWubean);
                                }
                                adapter3.notifyItemInserted(lists.size());//adapter刷新插入的数据
                                adapter3.notifyDataSetChanged();
                                adapter3.setOnitemClickLintener(new LiePinAndSevicesAdapter.OnItemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String detailUrl1 = lists.get(position).getDetailUrl();
                                        if (!"".equals(detailUrl1)) {
                                            Intent intent = new Intent(QiYeSevicesActivity.this, SyMenuActivity.class);
                                            intent.putExtra("url", detailUrl1);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                if (currentPage == 0) {
                                    layNoData.setVisibility(View.VISIBLE);
                                } else {
                                    currentPage--;
                                    ToastUtils.showLongToast(QiYeSevicesActivity.this, "暂无更多数据哟!");
                                }
                            }
                        }
                    } else {
                        // A non-200 reply undoes a load-more step, so the next pull retries the
                        // same page, and shows the server message; page 0 is never lowered below
                        // zero.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = object.optString("message");

                        ToastUtils.showLongToast(QiYeSevicesActivity.this, message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON undoes the load-more step the same way before the dialog is
                    // closed below.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure closes the dialog, undoes any load-more step and shows a
                // toast.
                DialogUtils.closeDialog(dialog);
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(QiYeSevicesActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Fills the shared fields of a type "7" row from one reply object; the caller sets the
     * type-specific ones afterwards.
     */
    private void jieXiJsonData(XiangMuBean xiangMuBean, JSONObject obj) { //解析列表项数据
        xiangMuBean.setProId(obj.optString("id"));
        String logo = obj.optString("logo");
        if (!"".equals(logo)) {
            xiangMuBean.setLogoUrl(AppConfig.IP4 + logo);
        }
        // userName goes into companyName here, and position goes into labelName1.
        xiangMuBean.setCompanyName(obj.optString("userName"));
        xiangMuBean.setLabelName1(obj.optString("position"));
        if (!"".equals(obj.optString("vipIcon"))) {  //vip图标
            xiangMuBean.setStrVipIcon(AppConfig.IP4 + obj.optString("vipIcon"));
        } else {
            xiangMuBean.setStrVipIcon("");
        }
        if (!"".equals(obj.optString("startIcon"))) {  //星级图标
            xiangMuBean.setStrStarIcon(AppConfig.IP4 + obj.optString("startIcon"));
        } else {
            xiangMuBean.setStrStarIcon("");
        }
        if (!"".equals(obj.optString("confirmIcon"))) {  //资质图标
            xiangMuBean.setStrConfirmIcon(AppConfig.IP4 + obj.optString("confirmIcon"));
        } else {
            xiangMuBean.setStrConfirmIcon("");
        }

        // Each imageList entry adds its url to the image list and its accessPath to the old-image
        // list, each only when non-empty, so the two lists can differ in length:
        // [{url:"a"},{url:"b",accessPath:"c"}] gives two images and one old image.
        JSONArray imageList = obj.optJSONArray("imageList");
        List<String> listImgUrl = new ArrayList<>();
List<String> oldImgUrl = new ArrayList<>();
        if (imageList != null && imageList.length() > 0) {
            for (int i = 0; i < imageList.length(); i++) {
                JSONObject object = imageList.optJSONObject(i);
                if(!"".equals(object.optString("url"))){
                    String img = object.optString("url");
                    listImgUrl.add(AppConfig.IP4 + img);
                }
                if(!"".equals(object.optString("accessPath"))){
                    String img1= object.optString("accessPath");
                    oldImgUrl.add(AppConfig.IP4 + img1);
                }
            }
        }
        xiangMuBean.setImgLists(listImgUrl);
        xiangMuBean.setOldImgLists(oldImgUrl);
        // Same three-slot tag rule as the type "6" rows, with "" for missing slots.
        JSONArray lightspotName = obj.optJSONArray("lightspotName");
        if (lightspotName != null && lightspotName.length() > 0) {
            if (lightspotName.length() == 1) {
                xiangMuBean.setLabel_1(lightspotName.opt(0).toString());
                xiangMuBean.setLabel_2("");
                xiangMuBean.setLabel_3("");
            } else if (lightspotName.length() == 2) {
                xiangMuBean.setLabel_1(lightspotName.opt(0).toString());
                xiangMuBean.setLabel_2(lightspotName.opt(1).toString());
                xiangMuBean.setLabel_3("");
            } else if (lightspotName.length() >= 3) {
                xiangMuBean.setLabel_1(lightspotName.opt(0).toString());
                xiangMuBean.setLabel_2(lightspotName.opt(1).toString());
                xiangMuBean.setLabel_3(lightspotName.opt(2).toString());
            }
        } else {
            xiangMuBean.setLabel_1("");
            xiangMuBean.setLabel_2("");
            xiangMuBean.setLabel_3("");
        }
        // Same two-slot related-business rule as the type "8" rows.
        JSONArray relationBusiness = obj.optJSONArray("relationBusiness");
        if(relationBusiness != null && relationBusiness.length() > 0){
            if(relationBusiness.length() == 1){
                JSONObject ob1 = relationBusiness.optJSONObject(0);
                xiangMuBean.setStrXqTitle(ob1.optString("name"));
                xiangMuBean.setStrXqNum(ob1.optString("count"));
                xiangMuBean.setStrXqContent(ob1.optString("content"));
                if(!"".equals(ob1.optString("detailUrl"))){
                    xiangMuBean.setStrXqUrl(AppConfig.IP4 + ob1.optString("detailUrl"));
                }
                xiangMuBean.setStrGyTitle("");
                xiangMuBean.setStrGyNum("");
                xiangMuBean.setStrGyContent("");
                xiangMuBean.setStrGyUrl("");
            }else if(relationBusiness.length() >= 2){
                JSONObject ob1 = relationBusiness.optJSONObject(0);
                xiangMuBean.setStrXqTitle(ob1.optString("name"));
                xiangMuBean.setStrXqNum(ob1.optString("count"));
                xiangMuBean.setStrXqContent(ob1.optString("content"));
                if(!"".equals(ob1.optString("detailUrl"))){
                    xiangMuBean.setStrXqUrl(AppConfig.IP4 + ob1.optString("detailUrl"));
                }
                JSONObject ob2 = relationBusiness.optJSONObject(1);
                xiangMuBean.setStrGyTitle(ob2.optString("name"));
                xiangMuBean.setStrGyNum(ob2.optString("count"));
                xiangMuBean.setStrGyContent(ob2.optString("content"));
                if(!"".equals(ob2.optString("detailUrl"))){
                    xiangMuBean.setStrGyUrl(AppConfig.IP4 + ob2.optString("detailUrl"));
                }
            }
        }else{
            //没有配置
            xiangMuBean.setStrXqTitle("");
            xiangMuBean.setStrGyTitle("");
        }
        xiangMuBean.setTime(obj.optString("time")); //发布时间
    }

    /**
     * Each filter tab shows its popup below the filter bar, highlights its label and arrow, then
     * fills the popup; filling it on every opening makes the popup use the option lists loaded
     * most recently.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_qyfw_back:  //返回
                finish();
                break;
            case R.id.lay_qyfw_diqu:  //地区
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);  //锚点下方居中
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_qyfw_type:  //类型
                leiXinPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgType.setImageResource(R.mipmap.green_shangla);
                initLeiXinPop(leiXinPop);
                break;
            case R.id.lay_qyfw_paixu:  //排序
                paiXuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtPaiXu.setTextColor(Color.parseColor("#2CE8E6"));
                imgPaiXu.setImageResource(R.mipmap.green_shangla);
                initPaiXuPop(paiXuPop);
                break;
        }
    }

    /**
     * Fills the province, city and area lists of the region popup; position and position2 track
     * the chosen province and city across clicks, and only an area click sets a filter and
     * reloads.
     */
    private void initDiQuPop(final EasyPopup diquPop) {
        final ListView lstview_Pro = diquPop.findViewById(R.id.lv_pop_search_pro);
        final ListView lstview_City = diquPop.findViewById(R.id.lv_pop_search_city);
        final ListView lstview_Area = diquPop.findViewById(R.id.lv_pop_search_area);
        // A new province adapter is built on each opening over the current listProvince.
        adapter_pro = new AreaAdapter(listProvince, QiYeSevicesActivity.this, "");
        lstview_Pro.setAdapter(adapter_pro);
        // On the first open with provinces loaded, province 0 is selected and its cities are
        // shown.
        if (this.position < 0 && !listProvince.isEmpty()) {
            this.position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), QiYeSevicesActivity.this, "");
                lstview_City.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(this.position);
            adapter_pro.notifyDataSetInvalidated();
        }

        lstview_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_pro.setSelectedPosition(i);
                adapter_pro.notifyDataSetInvalidated();
                position = i;
                // Picking a province shows its cities and empties the area list; a province with
                // no city list empties both.
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> list1 = listProvince.get(position).getSubClassList();
                    if (list1 != null) {
                        adapter_city = new AreaAdapter2(list1, QiYeSevicesActivity.this, "");
                        lstview_City.setAdapter(adapter_city);
                        List<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, QiYeSevicesActivity.this, "");
                        lstview_Area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), QiYeSevicesActivity.this, "");
                    lstview_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), QiYeSevicesActivity.this, "");
                    lstview_Area.setAdapter(adapter_area);
                }
            }
        });

        lstview_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_city.setSelectedPosition(i);
                adapter_city.notifyDataSetInvalidated();
                position2 = i;
                // Picking a city shows its areas, or an empty list when it has none; position2
                // records which city the area click should read.
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> list1 = listProvince.get(position).getSubClassList();
                    if (list1.get(i).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(list1.get(i).getSubClassList(), QiYeSevicesActivity.this, "");
                        lstview_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, QiYeSevicesActivity.this, "");
                        lstview_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        lstview_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_area.setSelectedPosition(i);
                adapter_area.notifyDataSetInvalidated();
                // The label is the area name, or the city name when the "全部" entry is picked. A
                // name over four characters is cut, so a six-character name becomes its first four
                // characters plus "...". The id sent is always the clicked area entry's id, even
                // for "全部".
                String name2 = listProvince.get(position).getSubClassList().get(position2).getName();
                String cityName = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getName();
                if ("全部".equals(cityName)) {
                    strCity = name2;
                } else {
                    strCity = cityName;
                }
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                List<AreaBean> listCity = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                strCityId = listCity.get(i).getId(); //获取城市ID
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                // Resetting to page 0 makes initData clear the rows and rebuild the adapter for
                // the filtered results.
                currentPage = 0;
                initData();
            }
        });
    }

    /**
     * Fills the two-level category popup: the first list picks a parent and shows its children,
     * and a child click sets the filter and reloads.
     */
    private void initLeiXinPop(final EasyPopup popview) {
        typeId = "";
        ListView lstview1_QC = popview.findViewById(R.id.lstview1_xmk_diqu);
        final ListView lstview2_QC = popview.findViewById(R.id.lstview2_xmk_diqu);
        adapter_type1 = new AreaAdapter(listType, QiYeSevicesActivity.this, "");
        lstview1_QC.setAdapter(adapter_type1);
        lstview1_QC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_type1.setSelectedPosition(position1);
                adapter_type1.notifyDataSetInvalidated();
                type_position = position1;
                // A parent category without children empties the second list.
                if (listType.get(position1).getSubClassList() != null) {
                    adapter_type2 = new AreaAdapter2(listType.get(position1).getSubClassList(), QiYeSevicesActivity.this, "");
                    lstview2_QC.setAdapter(adapter_type2);
                } else {
                    lstview2_QC.setAdapter(null);
                }
            }
        });

        lstview2_QC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                adapter_type2.setSelectedPosition(position2);
                adapter_type2.notifyDataSetInvalidated();
                // As with regions, a "全部" child shows the parent's name; typeId joins both ids
                // with a comma, so parent id "3" and child id "12" give "3,12".
                String name = listType.get(type_position).getName();
                String name2 = listType.get(type_position).getSubClassList().get(position2).getName();
                if ("全部".equals(name2)) {
                    strType = name;
                } else {
                    strType = name2;
                }
                typeId = listType.get(type_position).getId() + "," + listType.get(type_position).getSubClassList().get(position2).getId(); //分类ID
                popview.dismiss();
                txtType.setText(strType);
                currentPage = 0;
                initData();
            }
        });
    }

    /**
     * Fills the sort popup from listShaiXuan; a pick stores its id, closes the popup and reloads
     * from page 0.
     */
    private void initPaiXuPop(final EasyPopup paixuPop) {
        ListView lstview_Paixu = paixuPop.findViewById(R.id.lstview_pop_xueli);
        lstview_Paixu.setAdapter(new PopLstAdapter(QiYeSevicesActivity.this, listShaiXuan));
        lstview_Paixu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shaiXuanId = listShaiXuan.get(position).getsId();
                paixuPop.dismiss();
                String name = listShaiXuan.get(position).getName();
                // The label changes only for names longer than four characters and then shows the
                // last four, so "ABCDEF" becomes "CDEF"; a name of four characters or fewer leaves
                // the previous label.
                if (!"".equals(name) && name.length() > 4) {
                    String sub = name.substring(name.length() - 4, name.length());
                    txtPaiXu.setText(sub);
                }
                currentPage = 0;
                initData();
            }
        });
    }

}
