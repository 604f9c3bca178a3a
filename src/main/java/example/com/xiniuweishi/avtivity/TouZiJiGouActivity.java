/*
 * Shows a pageable list of investment institutions fetched from the server, narrowed by four
 * condition popups: type, field, region and a combined filter panel. The popup contents come from
 * one condition request sent when the page is built. Each popup choice writes an id string into a
 * field. A reload then sends every one of those fields in the list request. Page number,
 * accumulated list and adapter are shared by the refresh, load-more and filter paths. Every path
 * that starts over resets the page to 0 before calling initData, and failed pages are rolled back.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
import example.com.xiniuweishi.adapter.TouZiJiGouAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.XiangMuBean;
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
 * 投资机构   页面
 */
public class TouZiJiGouActivity extends BaseActivity
        implements View.OnClickListener {
    private FrameLayout framBack;
    private SmartRefreshLayout smRefresh;
    private ImageView imgSearch;
    private LinearLayout layTiaoJian;
    private LinearLayout layTzlx;
    private TextView txtTzlxTitle;
    private ImageView imgTzlxIcon;
    private LinearLayout layLingYu;
    private TextView txtLingYu;
    private ImageView imgLingYu;
    private LinearLayout layDiQu;
    private TextView txtDiQu;
    private ImageView imgDiQu;
    private LinearLayout layShaiXuan;
    private TextView txtShaiXuan;
    private ImageView imgShaiXuan;
    /**
     * Content area that all four popups dim while open, so it must be bound before the popups are
     * built.
     */
    private LinearLayout layContent;
    private RecyclerView recyclerView;
    /**
     * The four popups are built once and kept; their grids and lists are rebuilt from the current
     * option lists each time one is opened.
     */
    private EasyPopup leiXinPop;
    private EasyPopup hangYePop;
    private EasyPopup diQuPop;
    private EasyPopup shaiXuanPop;
    /**
     * Pages are appended here in arrival order, and the list is emptied whenever page 0 is
     * requested. The adapter is given this same list object, so changes only need a notify to
     * show.
     */
    private List<XiangMuBean> lists = new ArrayList<>();//项目库列表
    /**
     * Zero-based page index. Load-more raises it before the request, and refresh and every filter
     * apply set it to 0. Failed or empty later pages lower it again, so the next load-more asks
     * for the same page.
     */
    private int currentPage = 0;//下拉刷新页码

    /**
     * Holds the login token that is read fresh for every request.
     */
    private SharedPreferences share;
    /**
     * Option lists for the popups, filled by the condition request. The field and region lists are
     * replaced by new objects when parsed, while the other lists are filled in place.
     */
    private List<LebalBean> listType;
    private List<ProvinceBean> listHangYe;
    private List<ProvinceBean> listProvince;
    private List<LebalBean> listZjlx;//资金类型
    private List<LebalBean> listJieDuan;//投资阶段
    private List<LebalBean> listFenKong;//风控要求
    private List<LebalBean> listDywlx;//对应服务
    private List<LebalBean> listJylx;//交易方式
    private TouZiJiGouAdapter adapter;
    private AreaAdapter adapter_pro;//省级适配器
    private AreaAdapter2 adapter_city;
    /**
     * Index of the province last tapped in the region popup; -1 until a first-list tap, which also
     * fills the second list that reads it.
     */
    private int position=-1;
    /**
     * Index of the top-level field last tapped, used the same way as position but for the field
     * popup.
     */
    private int position_hangye=-1;
    private AreaAdapter adapter_hangye1;//行业一级适配器
    private AreaAdapter2 adapter_hangye2;//行业二级适配器
    /**
     * Multi-select id list in the form "id,id," with a trailing comma, e.g. "3,7,"; an empty
     * string means the type filter is off.
     */
    private String typeId="";
    /**
     * Set as "parentId,childId" by the field popup's second list; empty means no field filter.
     */
    private String hangYeId="";//行业id
    private String strHangYe="";
    /**
     * Display text for the chosen region, written into the region title after a choice.
     */
    private String strCity="";
    /**
     * Set as "provinceId,cityId" by the region popup; sent as the city parameter.
     */
    private String strCityId="";
    /**
     * These five ids are built the same way as typeId, and all five are cleared together by the
     * filter panel's clear button.
     */
    private String zjTypeId="";//资金id
    private String tzjdId="";//投资阶段Id
    private String fkyqId="";//风控要求Id
    private String dywlxId="";//对应服务类型
    private String jylxId="";//交易类型Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tou_zi_ji_gou;
    }


    /**
     * Binds the views and click targets, then builds the popups, which need layContent already
     * bound as their dim view. Refresh and load-more handlers are registered last.
     */
    @Override
    public void initView() {
        // Private preferences store from which the token header is read before each request; a
        // missing token is sent as an empty string.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);//Activity中得到存储对象
        framBack = findViewById(R.id.fram_tzjg_back);
        imgSearch = findViewById( R.id.img_tzjg_search);
        layTiaoJian = findViewById(R.id.lay_tzjg_tiaojian);
        layTzlx = findViewById(R.id.lay_tzjg_tzlx);//投资类型
        txtTzlxTitle = findViewById(R.id.txt_tzjg_tzlx);
        imgTzlxIcon = findViewById(R.id.img_tzjg_tzlx);
        layLingYu = findViewById(R.id.lay_tzjg_ly);//领域
        txtLingYu = findViewById(R.id.txt_tzjg_ly);
        imgLingYu = findViewById(R.id.img_tzjg_ly);
        layDiQu = findViewById(R.id.lay_tzjg_diqu);//地区
        txtDiQu = findViewById(R.id.txt_tzjg_diqu);
        imgDiQu = findViewById(R.id.img_tzjg_diqu);
        layShaiXuan = findViewById(R.id.lay_tzjg_shaixuan);//筛选
        txtShaiXuan = findViewById(R.id.txt_tzjg_sx);
        imgShaiXuan = findViewById(R.id.img_tzjg_sx);
        layContent = findViewById(R.id.lay_tzjg_content);
        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layTzlx.setOnClickListener(this);
        layLingYu.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);
        smRefresh = findViewById(R.id.refresh_tzjg);
        recyclerView = findViewById(R.id.recy_tzjg);
        // Vertical, non-reversed list for the institution rows.
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        /*pop布局*/
        initPop();
        // Page reset, clear and notify happen before the request so stale rows vanish at once.
        // finishRefresh runs right after the request is started, not when it returns, so the
        // loading dialog is what covers the wait.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                smRefresh.finishRefresh();
            }
        });
        // Increments first so initData sends the next page index. A failed or empty response
        // lowers currentPage again.
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    /**
     * pop布局
     */
    private void initPop() {
        // All four popups share the same setup: screen width, focus with outside-touch dismissal,
        // and a 0.35 black dim over layContent. The field and region popups use the same layout
        // resource but are separate popup instances.
        leiXinPop = EasyPopup.create()
                .setContentView(TouZiJiGouActivity.this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        hangYePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        diQuPop = EasyPopup.create()
                .setContentView(TouZiJiGouActivity.this, R.layout.pop_xmk_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        shaiXuanPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_zjk_shaixuan)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        // Each dismiss listener undoes the highlight set in onClick, restoring white text and the
        // down arrow. It runs for outside taps as well as for dismiss() calls from the popup
        // buttons.
        leiXinPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtTzlxTitle.setTextColor(Color.parseColor("#FFFFFF"));
                imgTzlxIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });
        hangYePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtLingYu.setTextColor(Color.parseColor("#FFFFFF"));
                imgLingYu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        shaiXuanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtShaiXuan.setTextColor(Color.parseColor("#FFFFFF"));
                imgShaiXuan.setImageResource(R.mipmap.dark_xiala);
            }
        });
        // Runs once here; the option lists stay empty until its response is parsed. A popup opened
        // before then binds the lists as they are at that moment.
        searchConditionData();
    }

    /**
     * Builds one page request from currentPage and the filter fields, then parses the rows into
     * XiangMuBean items appended to lists. Page 0 empties the list first, so filter changes and
     * refreshes never mix old rows with new ones.
     */
    @Override
    public void initData() {
        if(currentPage==0) {
            lists.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this,
                "加载中...");
        // The token goes in a "token" header, not in the JSON body.
        String sPhoneNumberPrefs= share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage",String.valueOf(currentPage));
        // Captured because currentPage can change while the request is in flight (refresh, filter,
        // another load-more). The callbacks compare against it before rolling back.
        final int requestedPage = currentPage;
        // Filters not chosen are sent as empty strings, not omitted.
        map.put("type",typeId);
        map.put("city",strCityId);
        map.put("investField",hangYeId);
        map.put("investRound",tzjdId);
        map.put("manageNeed",fkyqId);
        map.put("capitalType",zjTypeId);
        map.put("cooperationMode",dywlxId);
        map.put("transactionType",jylxId);
        // The map becomes a flat JSON object of strings, e.g.
        // {"currentPage":"2","type":"3,7,","city":"11,1101",...}.
        String json = new Gson().toJson(map);
        OkHttpUtil okHttpUtil = OkHttpUtil.getDefault();
        // POST to AppConfig.IP4 plus the list path, with the token header and the JSON body.
        final HttpInfo info = HttpInfo.Builder().addHead("token",sPhoneNumberPrefs)
                .addParamJson(json)
                .setUrl(AppConfig.IP4+"user/investEnterpriseLib")
                .build();

        okHttpUtil.doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result=info.getRetDetail();
                        LogUtils.d("投资机构--请求成功："+result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            String status=jsonObject.optString("status");
                            // Status is compared as text; optString also turns a numeric 200 into
                            // "200", so both forms match.
                            if("200".equals(status)) {
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // Only a non-empty data array adds rows; a missing or empty array
                                // goes to the no-more-data branch.
                                if(jsonArray!=null&&jsonArray.length()>0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.optJSONObject(i);
                                        XiangMuBean bean = new XiangMuBean();
                                        // Server paths are relative and get AppConfig.IP4
                                        // prefixed, e.g. "img/a.png" becomes IP4 + "img/a.png". A
                                        // missing key reads as "" through optString and is kept
                                        // empty instead of becoming a bare host URL.
                                        if(!"".equals(obj.optString("logoUrl"))) {
                                            bean.setLogoUrl( AppConfig.IP4+obj.optString("logoUrl"));
                                        }else {
                                            bean.setLogoUrl("");
                                        }
                                        bean.setName(obj.optString("name"));
                                            // Second line of the row: capital type name and city
                                            // joined by " | ". A missing part leaves that side
                                            // empty.
                                            bean.setLabelName1(obj.optString("capitalTypeName")+" | "+obj.optString("city"));//资金类型+城市
                                        if (!"".equals(obj.optString("vipIcon"))) {
                                            bean.setStrVipIcon(AppConfig.IP4 + obj.optString("vipIcon"));
                                        } else {
                                            bean.setStrVipIcon("");
                                        }
                                        if (!"".equals(obj.optString("startIcon"))) {
                                            bean.setStrStarIcon(AppConfig.IP4 + obj.optString("startIcon"));
                                        } else {
                                            bean.setStrStarIcon("");
                                        }
                                        if (!"".equals(obj.optString("confirmIcon"))) {
                                            bean.setStrConfirmIcon(AppConfig.IP4 + obj.optString("confirmIcon"));
                                        } else {
                                            bean.setStrConfirmIcon("");
                                        }
                                        bean.setJinge(obj.optString("managementFundScale"));
                                        bean.setJieduan(obj.optString("investmentCase"));
                                        bean.setHangye(obj.optString("investmentField"));
                                        // Labels arrive as one comma-separated string and fill up
                                        // to three slots; slots without a label get "".
                                        String strLable=obj.optString("label");
                                        if (strLable!=null) {
                                            if ("".equals(strLable)||strLable.contains(",")==false) {
                                                bean.setLabel_1(strLable);
                                                bean.setLabel_2("");
                                                bean.setLabel_3("");
                                            }else {
                                                // split drops trailing empty parts, so "a,b" gives
                                                // a, b, ""; "a," gives a, "", ""; "," gives an empty
                                                // array and three ""; "a,b,c,d" keeps a, b, c and
                                                // ignores d.
                                                String[] arr = strLable.split(",");
                                                if (arr.length <= 2) {
                                                    bean.setLabel_1(arr.length > 0 ? arr[0] : "");
                                                    bean.setLabel_2(arr.length > 1 ? arr[1] : "");
                                                    bean.setLabel_3("");
                                                } else {
                                                    bean.setLabel_1(arr[0]);
                                                    bean.setLabel_2(arr[1]);
                                                    bean.setLabel_3(arr[2]);
                                                }
                                            }
                                        } else {
                                            bean.setLabel_1("");
                                            bean.setLabel_2("");
                                            bean.setLabel_3("");
                                        }
                                        //亮点
                                        JSONArray array=obj.optJSONArray("lightSpot");//亮点
                                        // Each lightSpot element becomes a LebalBean carrying only
                                        // its text. A missing array leaves an empty list, so the
                                        // row never gets a null list.
                                        List<LebalBean> pointLists =new ArrayList<>();
                                        if(array!=null&&array.length()>0) {
                                            for (int k = 0; k < array.length(); k++) {
                                                LebalBean lebalBean = new LebalBean();
                                                lebalBean.setName(array.get(k).toString());
                                                pointLists.add(lebalBean);
                                            }
                                        }
                                        bean.setPointLists(pointLists);
                                        // Same prefixing rule as the icons; the detail address is
                                        // kept empty when the server sends none.
                                        if(!"".equals(obj.optString("detailUrl"))) {
                                            bean.setDetailUrl(AppConfig.IP4 + obj.optString("detailUrl"));//详情地址
                                        }else {
                                            bean.setDetailUrl("");
                                        }
                                        lists.add(bean);
                                    }
                                    // A new adapter over the whole accumulated list is set for the
                                    // first page. Later pages notify it, so the scroll is kept.
                                    if(adapter==null||currentPage==0){
                                        adapter = new TouZiJiGouAdapter(TouZiJiGouActivity.this, lists);
                                        recyclerView.setAdapter(adapter);
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }
                                }else {
                                    // Empty page. On page 0 a fresh adapter over the emptied list
                                    // replaces the old rows. On a later page the index is lowered,
                                    // e.g. an empty page 3 returns currentPage to 2, so the next
                                    // load-more asks for 3 again.
                                    ToastUtils.showLongToast(TouZiJiGouActivity.this, "暂无更多数据!");
                                    if(currentPage==0){
                                        lists.clear();
                                        adapter = new TouZiJiGouAdapter(TouZiJiGouActivity.this, lists);
                                        recyclerView.setAdapter(adapter);
                                    }else {
                                        currentPage--;
                                    }
                                }
                            }else {
                                // Rolls back only if this was a load-more and nothing has moved
                                // the page since. Example: load-more asks page 3, a refresh then
                                // sets 0; when page 3 fails, currentPage is 0, not 3, so it is
                                // left alone.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                // The server's message text is shown as-is for non-200 statuses.
                                String message=jsonObject.optString("message");
                                ToastUtils.showLongToast(TouZiJiGouActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // Unparseable responses get the same guarded rollback as a non-200
                            // status.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Reached after both status branches and after a caught JSONException, so
                        // the dialog closes whenever onSuccess runs.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failure: close the dialog, roll back a load-more page under
                        // the same guard, and tell the user to retry.
                        DialogUtils.closeDialog(dialog);
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(TouZiJiGouActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * 列表查询条件
     */
    private void searchConditionData() {
        // Each option list is reused if it exists and emptied, so a repeated call never doubles
        // the options. A failed or non-200 response leaves them empty.
        if(listType==null) {
            listType = new ArrayList<>();
        }else {
            listType.clear();
        }
        if(listHangYe==null) {
            listHangYe = new ArrayList<>();
        }else {
            listHangYe.clear();
        }
        if(listProvince==null) {
            listProvince = new ArrayList<>();
        }else {
            listProvince.clear();
        }
        if(listZjlx==null) {
            listZjlx = new ArrayList<>();
        }else {
            listZjlx.clear();
        }
        if(listJieDuan==null) {
            listJieDuan = new ArrayList<>();
        }else {
            listJieDuan.clear();
        }
        if(listFenKong==null) {
            listFenKong = new ArrayList<>();
        }else {
            listFenKong.clear();
        }
        if(listDywlx==null) {
            listDywlx = new ArrayList<>();
        }else {
            listDywlx.clear();
        }
        if(listJylx==null) {
            listJylx = new ArrayList<>();
        }else {
            listJylx.clear();
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this,
                "加载中...");
        String sPhoneNumberPrefs= share.getString("token", "");
        OkHttpUtil okHttpUtil = OkHttpUtil.getDefault();
        // The condition request has no body; only the token header is sent.
        final HttpInfo info = HttpInfo.Builder().addHead("token",sPhoneNumberPrefs)
                .setUrl(AppConfig.IP4+"parameter/searchConditionInvestment")
                .build();
        okHttpUtil.doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result=info.getRetDetail();
                        LogUtils.d("投资机构--搜索条件数据："+result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            String status=jsonObject.optString("status");
                            if("200".equals(status)) {
                                JSONObject object=jsonObject.optJSONObject("data");
                                if(object!=null){
                                    // type, capitalType, financingRound, managementNeed,
                                    // cooperationMode and transactionType share one shape: each
                                    // item's prParId becomes sId and parameterName becomes name.
                                    JSONArray array=object.optJSONArray("type");//类型
                                    if(array!=null&&array.length()>0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject obj = array.optJSONObject(i);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setsId(obj.optString("prParId"));
                                            lebalBean.setName(obj.optString("parameterName"));
                                            listType.add(lebalBean);
                                        }
                                    }
                                    Gson gson=new Gson();
                                    // optString returns a nested array as its JSON text, which
                                    // Gson maps to ProvinceBean items, each with a name, an id and
                                    // an optional sub-list. The field then points at the new list.
                                    // A missing key gives "", which keeps the emptied list.
                                    String strHangYeList=object.optString("industryList");//行业
                                    if(!"".equals(strHangYeList)) {
                                        listHangYe = gson.fromJson(strHangYeList, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    Gson gson2=new Gson();
                                    String strCityList=object.optString("cityList");//地区
                                    // Region tree parsed like the field tree, replacing
                                    // listProvince when present.
                                    if(!"".equals(strCityList)) {
                                        listProvince = gson2.fromJson(strCityList, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    // Capital type options, later shown in the first grid of the
                                    // filter panel.
                                    JSONArray array1=object.optJSONArray("capitalType");//资金类型
                                    if(array1!=null&&array1.length()>0) {
                                        for (int i = 0; i < array1.length(); i++) {
                                            LebalBean lebalBean = new LebalBean();
                                            JSONObject obj = array1.optJSONObject(i);
                                            lebalBean.setsId(obj.optString("prParId"));
                                            lebalBean.setName(obj.optString("parameterName"));
                                            listZjlx.add(lebalBean);
                                        }
                                    }
                                    // Investment stage options, sent back as investRound.
                                    JSONArray array2=object.optJSONArray("financingRound");//投资阶段
                                    if(array2!=null&&array2.length()>0) {
                                        for (int i = 0; i < array2.length(); i++) {
                                            LebalBean lebalBean = new LebalBean();
                                            JSONObject obj = array2.optJSONObject(i);
                                            lebalBean.setsId(obj.optString("prParId"));
                                            lebalBean.setName(obj.optString("parameterName"));
                                            listJieDuan.add(lebalBean);
                                        }
                                    }
                                    // Requirement options, sent back as manageNeed.
                                    JSONArray array3=object.optJSONArray("managementNeed");//风控要求
                                    if(array3!=null&&array3.length()>0) {
                                        for (int i = 0; i < array3.length(); i++) {
                                            LebalBean lebalBean = new LebalBean();
                                            JSONObject obj = array3.optJSONObject(i);
                                            lebalBean.setsId(obj.optString("prParId"));
                                            lebalBean.setName(obj.optString("parameterName"));
                                            listFenKong.add(lebalBean);
                                        }
                                    }
                                    // Cooperation mode options, sent back as cooperationMode.
                                    JSONArray array4=object.optJSONArray("cooperationMode");//合作方式
                                    if(array4!=null&&array4.length()>0) {
                                        for (int i = 0; i < array4.length(); i++) {
                                            LebalBean lebalBean = new LebalBean();
                                            JSONObject obj = array4.optJSONObject(i);
                                            lebalBean.setsId(obj.optString("prParId"));
                                            lebalBean.setName(obj.optString("parameterName"));
                                            listDywlx.add(lebalBean);
                                        }
                                    }
                                    // Transaction type options, sent back as transactionType.
                                    JSONArray array5=object.optJSONArray("transactionType");//交易类型
                                    if(array5!=null&&array5.length()>0) {
                                        for (int i = 0; i < array5.length(); i++) {
                                            LebalBean lebalBean = new LebalBean();
                                            JSONObject obj = array5.optJSONObject(i);
                                            lebalBean.setsId(obj.optString("prParId"));
                                            lebalBean.setName(obj.optString("parameterName"));
                                            listJylx.add(lebalBean);
                                        }
                                    }
                                }
                            }else {
                                // Non-200 status: the server message is shown and the lists stay
                                // empty from the clearing above.
                                String message=jsonObject.optString("message");
                                ToastUtils.showLongToast(TouZiJiGouActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failure leaves every option list empty until the condition request runs
                        // again.
                        ToastUtils.showLongToast(TouZiJiGouActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each condition tab shows its popup anchored at the condition bar. It then highlights its
        // title in #8674FF with an up arrow, and then rebuilds the popup contents from the current
        // option lists. The popup's dismiss listener reverts the highlight.
        switch (view.getId()) {
            case R.id.fram_tzjg_back://返回
                finish();
                break;
            case R.id.lay_tzjg_tzlx://投资类型
                leiXinPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtTzlxTitle.setTextColor(Color.parseColor("#8674FF"));
                imgTzlxIcon.setImageResource(R.mipmap.path_up);
                initLeiXinPop(leiXinPop);
                break;
            case R.id.lay_tzjg_ly://领域
                hangYePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtLingYu.setTextColor(Color.parseColor("#8674FF"));
                imgLingYu.setImageResource(R.mipmap.path_up);
                initHangYePop(hangYePop);
                break;
            case R.id.lay_tzjg_diqu://地区
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#8674FF"));
                imgDiQu.setImageResource(R.mipmap.path_up);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_tzjg_shaixuan://筛选
                shaiXuanPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtShaiXuan.setTextColor(Color.parseColor("#8674FF"));
                imgShaiXuan.setImageResource(R.mipmap.path_up);
                initShaiXuanPop(shaiXuanPop);
                break;
        }
    }

    /**
     * 投资类型
     * @param leixinPop
     */
    private void initLeiXinPop(final EasyPopup leixinPop) {
        // Fills the type popup with a multi-select grid over listType. Tapping items rewrites
        // typeId at once; clear and confirm both reload from page 0 and close the popup.
        TextView txtLixin=leixinPop.findViewById(R.id.txt_xmk_gird_title);
        txtLixin.setText("投资类型");
        GridView gridView = leixinPop.findViewById(R.id.gridview_xmk_rzlx);
        gridView.setSelector(new ColorDrawable(0));
        // A new adapter is made on each opening, bound to listType as it stands then.
        final GdLabelMoreAdapter adapter_lx = new GdLabelMoreAdapter(this, listType);
        gridView.setAdapter(adapter_lx);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String strType = "";
                // typeId is rebuilt from scratch on every tap from the adapter's isCheck flags.
                // Unchecking an item therefore drops its id, e.g. with ids 3 and 7 checked it is
                // "3,7,", and unchecking 3 gives "7,".
                typeId = "";
                adapter_lx.choiceState(position);//多选状态
                adapter_lx.notifyDataSetChanged();
                if (listType.size() > 0) {
                    for (int i = 0; i < listType.size(); i++) {
                        if (adapter_lx.isCheck[i]) {
                            strType += listType.get(i).getName() + "、";
                            // Prefixing a comma lets whole ids be matched: for typeId "3,7," and
                            // id "7", ",3,7," contains ",7," so the id is not added twice. An id
                            // "17" would not match ",7,".
                            if (!("," + typeId).contains("," + listType.get(i).getsId() + ",")) {
                                typeId += listType.get(i).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });
        FrameLayout framClear=leixinPop.findViewById(R.id.fram_xmk_type_clear);
        framClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear resets only typeId; the other filters are kept for the reload.
                typeId = "";
                currentPage = 0;
                initData();
                leixinPop.dismiss();
            }
        });
        FrameLayout framSure=leixinPop.findViewById(R.id.fram_xmk_type_confim);
        framSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // typeId was already updated by the taps, so confirm only reloads from page 0.
                // Taps without confirm still change the next request's type.
                currentPage = 0;
                initData();
                leixinPop.dismiss();
            }
        });
    }
    /**
     * 行业弹窗
     * @param hangyePop
     */
    private void initHangYePop(final EasyPopup hangyePop) {
        // Two-level picker. The first list picks a top-level field and fills the second list with
        // its sub-items. A second-list tap sets hangYeId and the title, then reloads from page 0.
        ListView lstView1 =hangyePop.findViewById(R.id.lstview1_xmk_diqu);
        final ListView lstView2 =hangyePop.findViewById(R.id.lstview2_xmk_diqu);
        // Bound to listHangYe as it is when the popup opens; a later reparse replaces the field,
        // not this adapter's list.
        adapter_hangye1 = new AreaAdapter(listHangYe,this,"");
        lstView1.setAdapter(adapter_hangye1);
        lstView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_hangye1.setSelectedPosition(i);//重置颜色
                adapter_hangye1.notifyDataSetInvalidated();
                position_hangye =i;
                // A field without sub-items gets an empty second list, so no second-list tap is
                // possible for it.
                if(listHangYe.get(i).getSubClassList()!=null){
                    adapter_hangye2 = new AreaAdapter2(listHangYe.get(i).getSubClassList(),TouZiJiGouActivity.this,"");
                    lstView2.setAdapter(adapter_hangye2);
                }else {
                    ArrayList<CityBean> listNull=new ArrayList<>();
                    adapter_hangye2 = new AreaAdapter2(listNull,TouZiJiGouActivity.this,"");
                    lstView2.setAdapter(adapter_hangye2);
                }
            }
        });
        lstView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_hangye2.setSelectedPosition(i);//重置颜色
                adapter_hangye2.notifyDataSetInvalidated();
                // Reads the parent through position_hangye, set by the first-list tap that filled
                // this second list.
                String strParentName=listHangYe.get(position_hangye).getName();
                String strChildName=listHangYe.get(position_hangye).getSubClassList().get(i).getName();
                // The sub-item named 全部 shows the parent's name in the title; any other sub-item
                // shows its own name.
                if(("全部").equals(strChildName)){
                    strHangYe=strParentName;
                }else {
                    strHangYe=strChildName;
                }
                // Both levels' ids are sent, e.g. parent 12 with child 1203 gives "12,1203".
                hangYeId=listHangYe.get(position_hangye).getId()+","+
                        listHangYe.get(position_hangye).getSubClassList().get(i).getId();
                // Dismissing first triggers the dismiss listener, then the chosen name replaces
                // the field title and page 0 is reloaded.
                hangyePop.dismiss();
                txtLingYu.setText(strHangYe);
                currentPage = 0;
                initData();
            }
        });
    }

    /**
     * 地区
     * @param diquPop
     */
    private void initDiQuPop(final EasyPopup diquPop) {
        // Region picker with the same two-level flow as the field popup, over listProvince. It
        // writes strCity and strCityId.
        ListView lstView1 =diquPop.findViewById(R.id.lstview1_xmk_diqu);
        final ListView lstView2 =diquPop.findViewById(R.id.lstview2_xmk_diqu);
        adapter_pro = new AreaAdapter(listProvince,this,"");
        lstView1.setAdapter(adapter_pro);
        lstView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_pro.setSelectedPosition(i);//重置颜色
                adapter_pro.notifyDataSetInvalidated();
                // Saved so the city tap can find its province; each first-list tap overwrites it.
                position =i;
                // When a province has no sub-list, the second list is shown empty.
                if(listProvince.get(i).getSubClassList()!=null){
                    adapter_city = new AreaAdapter2(listProvince.get(i).getSubClassList(),TouZiJiGouActivity.this,"");
                    lstView2.setAdapter(adapter_city);
                }else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(),TouZiJiGouActivity.this,"");
                    lstView2.setAdapter(adapter_city);
                }
            }
        });
        lstView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_city.setSelectedPosition(i);//重置颜色
                adapter_city.notifyDataSetInvalidated();
                // The province is read through position, and the city through the second list's
                // index into that province's sub-list.
                String strProvince=listProvince.get(position).getName();
                String cityName=listProvince.get(position).getSubClassList().get(i).getName();
                // A city named 全部 shows the province name in the title instead.
                if(("全部").equals(cityName)){
                    strCity=strProvince;
                }else {
                    strCity=cityName;
                }
                // Sent as the city parameter, e.g. province 11 with city 1101 gives "11,1101".
                strCityId=listProvince.get(position).getId()+","+
                        listProvince.get(position).getSubClassList().get(i).getId();
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                currentPage = 0;
                initData();
            }
        });
    }
    /**
     * 筛选
     * @param shaixuanPop
     */
    private void initShaiXuanPop(final EasyPopup shaixuanPop) {
        // Filter panel with five multi-select grids. Each grid rewrites its own id string on every
        // tap in the same comma form as typeId. Clear and confirm reload page 0 and close the
        // panel.
        NoScrollGridView lx_gridView = shaixuanPop.findViewById(R.id.gdview_zjk_lx);
        lx_gridView.setSelector(new ColorDrawable(0));
        final GdLabelMoreAdapter lx_adapter = new GdLabelMoreAdapter(this, listZjlx);
        lx_gridView.setAdapter(lx_adapter);
        lx_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Capital type grid; zjTypeId is sent as capitalType.
                zjTypeId="";
                lx_adapter.choiceState(position);//多选状态
                lx_adapter.notifyDataSetChanged();
                if (listZjlx.size() > 0) {
                    for (int i = 0; i < listZjlx.size(); i++) {
                        if (lx_adapter.isCheck[i]) {
                            if (!("," + zjTypeId).contains("," + listZjlx.get(i).getsId() + ",")) {
                                zjTypeId += listZjlx.get(i).getsId() + ",";//资金类型
                            }
                        }
                    }
                }
            }
        });
        // Investment stage grid; tzjdId is sent as investRound.
        NoScrollGridView jd_gridView = shaixuanPop.findViewById(R.id.gdview_zjk_jd);
        jd_gridView.setSelector(new ColorDrawable(0));
        final GdLabelMoreAdapter jd_adapter = new GdLabelMoreAdapter(this, listJieDuan);
        jd_gridView.setAdapter(jd_adapter);
        jd_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tzjdId="";
                jd_adapter.choiceState(position);//多选状态
                jd_adapter.notifyDataSetChanged();
                if (listJieDuan.size() > 0) {
                    for (int i = 0; i < listJieDuan.size(); i++) {
                        if (jd_adapter.isCheck[i]) {
                            if (!("," + tzjdId).contains("," + listJieDuan.get(i).getsId() + ",")) {
                                tzjdId += listJieDuan.get(i).getsId() + ",";//投资阶段
                            }
                        }
                    }
                }
            }
        });
        // Requirement grid; fkyqId is sent as manageNeed.
        NoScrollGridView fk_gridView = shaixuanPop.findViewById(R.id.gdview_zjk_fk);
        fk_gridView.setSelector(new ColorDrawable(0));
        final GdLabelMoreAdapter fk_adapter = new GdLabelMoreAdapter(this, listFenKong);
        fk_gridView.setAdapter(fk_adapter);
        fk_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fkyqId="";
                fk_adapter.choiceState(position);//多选状态
                fk_adapter.notifyDataSetChanged();
                if (listFenKong.size() > 0) {
                    for (int i = 0; i < listFenKong.size(); i++) {
                        if (fk_adapter.isCheck[i]) {
                            if (!("," + fkyqId).contains("," + listFenKong.get(i).getsId() + ",")) {
                                fkyqId += listFenKong.get(i).getsId() + ",";//风控要求
                            }
                        }
                    }
                }
            }
        });
        // Service or cooperation grid; dywlxId is sent as cooperationMode.
        NoScrollGridView hzfs_gridView = shaixuanPop.findViewById(R.id.gdview_zjk_dywlx);
        hzfs_gridView.setSelector(new ColorDrawable(0));
        final GdLabelMoreAdapter hzfs_adapter = new GdLabelMoreAdapter(this, listDywlx);
        hzfs_gridView.setAdapter(hzfs_adapter);
        hzfs_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dywlxId="";
                hzfs_adapter.choiceState(position);//多选状态
                hzfs_adapter.notifyDataSetChanged();
                if (listDywlx.size() > 0) {
                    for (int i = 0; i < listDywlx.size(); i++) {
                        if (hzfs_adapter.isCheck[i]) {
                            if (!("," + dywlxId).contains("," + listDywlx.get(i).getsId() + ",")) {
                                dywlxId += listDywlx.get(i).getsId() + ",";//对应服务
                            }
                        }
                    }
                }
            }
        });
        // Transaction type grid; jylxId is sent as transactionType.
        NoScrollGridView jylx_gridView = shaixuanPop.findViewById(R.id.gdview_zjk_jylx);
        jylx_gridView.setSelector(new ColorDrawable(0));
        final GdLabelMoreAdapter jylx_adapter = new GdLabelMoreAdapter(this, listJylx);
        jylx_gridView.setAdapter(jylx_adapter);
        jylx_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jylxId="";
                jylx_adapter.choiceState(position);//多选状态
                jylx_adapter.notifyDataSetChanged();
                if (listJylx.size() > 0) {
                    for (int i = 0; i < listJylx.size(); i++) {
                        if (jylx_adapter.isCheck[i]) {
                            if (!("," + jylxId).contains("," + listJylx.get(i).getsId() + ",")) {
                                jylxId += listJylx.get(i).getsId() + ",";//交易类型id
                            }
                        }
                    }
                }
            }
        });

        // Clear empties only the five panel filters; type, field and region choices stay in effect
        // for the reload.
        FrameLayout framClear=shaixuanPop.findViewById(R.id.fram_zjk_clear);
        framClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zjTypeId = "";//资金
                tzjdId = "";
                fkyqId = "";
                dywlxId = "";
                jylxId = "";
                currentPage = 0;
                initData();
                shaixuanPop.dismiss();
            }
        });
        // The ids were already updated by the grid taps, so confirm only restarts from page 0 with
        // them.
        FrameLayout framSure=shaixuanPop.findViewById(R.id.fram_zjk_confim);
        framSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPage = 0;
                initData();
                shaixuanPop.dismiss();
            }
        });
    }
}
