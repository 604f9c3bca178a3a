/*
 * Shows a paged list of investor profiles from the server and lets the user narrow it with four
 * filter popups. initView binds the header and list, builds the popups and starts the request for
 * filter options (searchConditionData). initData posts the current page number and every filter ID
 * string, and turns the response into XiangMuBean rows appended to `lists`, which TouZiRenAdapter
 * displays. Popup taps write into the shared ID fields (typeId, hangYeId, strCityId and the five
 * 筛选 IDs); a confirm, clear or leaf choice resets currentPage to 0 and calls initData again. Popup
 * contents are rebuilt each time a popup opens, from the option lists that searchConditionData
 * filled.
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
import example.com.xiniuweishi.adapter.TouZiRenAdapter;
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

/***
 * 投资人
 */
public class TouZiRenActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;//返回
    private ImageView imgSearch;//搜索
    /**
     * Anchor view: all four filter popups open against it in onClick.
     */
    private LinearLayout layTiaoJian;//筛选条件
    private LinearLayout layTzlx;//投资类型
    private TextView txtTzlxTitle;
    private ImageView imgTzlxIcon;
    private LinearLayout layLingYu;//投资领域
    private TextView txtLingYu;
    private ImageView imgLingYu;
    private LinearLayout layDiQu;//地区
    private TextView txtDiQu;
    private ImageView imgDiQu;
    private LinearLayout layShaiXuan;//筛选
    private TextView txtShaiXuan;
    private ImageView imgShaiXuan;
    /**
     * Passed to setDimView for every popup, so this content area is what gets darkened while a
     * popup is open.
     */
    private LinearLayout layContent;//正文
    private SmartRefreshLayout smRefresh;//刷新
    private RecyclerView recyclerView;

    //条件筛选
    private EasyPopup leiXinPop;
    /**
     * diQuPop and hangYePop are built from the same layout (pop_xmk_diqu) but are separate
     * instances, so each has its own pair of list views and its own listeners.
     */
    private EasyPopup diQuPop;
    private EasyPopup hangYePop;
    private EasyPopup shaiXuanPop;
    /**
     * The one list instance handed to every TouZiRenAdapter created here: page 0 clears it, later
     * pages append to it.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Null until the first page with data (or an empty page 0) arrives; later pages only notify
     * it.
     */
    private TouZiRenAdapter adapter;

    /**
     * Option lists filled by searchConditionData and read when a popup opens. listType and the
     * four lists from listZjlx on are filled item by item; listProvince and listHangYe are
     * replaced by Gson-parsed lists.
     */
    private List<LebalBean> listType;
    private List<ProvinceBean> listProvince;
    private List<ProvinceBean> listHangYe;
    private List<LebalBean> listZjlx;
    private List<LebalBean> listJieDuan;
    private List<LebalBean> listFenKong;
    private List<LebalBean> listDywlx;
    private List<LebalBean> listJylx;

    /**
     * Recreated each time the region popup opens; the city adapter is replaced on every province
     * tap.
     */
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    /**
     * Index into listProvince of the last tapped province. The city-list click reads it, and that
     * list only has an adapter after a province tap, so it is set by then.
     */
    private int position = -1;                  //记住点击的省份位置
    private AreaAdapter adapter_hangye1;
    private AreaAdapter2 adapter_hangye2;
    /**
     * Same role as position, but for listHangYe in the industry popup.
     */
    private int position_hangye = -1;

    //页数
    private int currentPage = 0;

    /**
     * Filter values sent by initData, where "" means no filter. Multi-select ones hold
     * comma-terminated IDs such as "3,9,"; the region and industry ones hold "parentId,childId".
     */
    private String typeId = "";//类型Id
    private String hangYeId = "";//行业Id
    private String strHangYe = "";
    private String strCity = "";//城市
    private String strCityId = "";//城市Id
    private String zjTypeId = "";//资金类型
    private String tzjdId = "";//融资阶段
    private String fkyqId = "";//风控要求
    private String dywlxId = "";//合作方式
    private String jylxId = "";//交易类型

    /**
     * Only its "token" entry is read, and it is sent as the "token" header on both requests.
     */
    private SharedPreferences share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tou_zi_ren;
    }

    @Override
    public void initView() {
        // Opened before any request is made, since initData and searchConditionData both read the
        // token from it.
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);

        framBack = findViewById(R.id.fram_tzr_back);
        imgSearch = findViewById(R.id.img_tzr_search);
        layTiaoJian = findViewById(R.id.lay_tzr_tiaojian);
        layTzlx = findViewById(R.id.lay_tzr_tzlx);
        txtTzlxTitle = findViewById(R.id.txt_tzr_tzlx);
        imgTzlxIcon = findViewById(R.id.img_tzr_tzlx);
        layLingYu = findViewById(R.id.lay_tzr_ly);
        txtLingYu = findViewById(R.id.txt_tzr_ly);
        imgLingYu = findViewById(R.id.img_tzr_ly);
        layDiQu = findViewById(R.id.lay_tzr_diqu);
        txtDiQu = findViewById(R.id.txt_tzr_diqu);
        imgDiQu = findViewById(R.id.img_tzr_diqu);
        layShaiXuan = findViewById(R.id.lay_tzr_shaixuan);
        txtShaiXuan = findViewById(R.id.txt_tzr_sx);
        imgShaiXuan = findViewById(R.id.img_tzr_sx);
        layContent = findViewById(R.id.lay_tzr_content);

        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layTzlx.setOnClickListener(this);
        layLingYu.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);

        smRefresh = findViewById(R.id.refresh_tzr);
        recyclerView = findViewById(R.id.recy_tzr);
        // Vertical and not reversed, so page 1 rows appear below page 0 rows.
        LinearLayoutManager manager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(manager);

        // Must follow the findViewById calls: the popups take layContent as their dim view and
        // their dismiss listeners use the header text and icon views.
        initPop();

        // Pull-to-refresh restarts from page 0 with the current filters.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 0;
                if(lists!=null){
                    lists.clear();
                    // Notified at once so the list does not keep drawing rows whose items were
                    // just removed.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();//请求数据
                // Called right after the request is queued, so the refresh header closes before
                // the response arrives; the loading dialog from initData covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: after pages 0 and 1, this asks for page 2. If page 2 is empty or fails,
                // initData steps currentPage back to 1, so the next pull asks for page 2 again.
                currentPage = currentPage+1;
                initData();//请求数据
                smRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Builds the four popups with the same width and dim settings; only their content layouts
     * differ. Their views are filled later, when each one is opened.
     */
    private void initPop() {
        leiXinPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)//是否获得焦点，是否可以触摸外部
                .setBackgroundDimEnable(true)                 //背景昏暗
                .setDimValue(0.35f)                           //昏暗度为0.0->1.0
                .setDimColor(Color.parseColor("#000000"))     //背景昏暗颜色
                .setDimView(layContent)
                .apply();

        diQuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)//是否获得焦点，是否可以触摸外部
                .setBackgroundDimEnable(true)                 //背景昏暗
                .setDimValue(0.35f)                           //昏暗度为0.0->1.0
                .setDimColor(Color.parseColor("#000000"))     //背景昏暗颜色
                .setDimView(layContent)
                .apply();

        // Uses the region layout; initHangYePop fills its two list views with industries and their
        // subclasses.
        hangYePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)//是否获得焦点，是否可以触摸外部
                .setBackgroundDimEnable(true)                 //背景昏暗
                .setDimValue(0.35f)                           //昏暗度为0.0->1.0
                .setDimColor(Color.parseColor("#000000"))     //背景昏暗颜色
                .setDimView(layContent)
                .apply();

        // Uses the 筛选 layout with five grids, which initShaiXuanPop fills.
        shaiXuanPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_zjk_shaixuan)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)//是否获得焦点，是否可以触摸外部
                .setBackgroundDimEnable(true)                 //背景昏暗
                .setDimValue(0.35f)                           //昏暗度为0.0->1.0
                .setDimColor(Color.parseColor("#000000"))     //背景昏暗颜色
                .setDimView(layContent)
                .apply();

        // Each dismiss listener undoes the highlight that onClick applies (purple text, up arrow).
        // It runs however the popup closes: an outside tap, confirm, clear or a leaf choice.
        leiXinPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtTzlxTitle.setTextColor(Color.parseColor("#FFFFFF"));
                imgTzlxIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });

        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });

        hangYePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtLingYu.setTextColor(Color.parseColor("#FFFFFF"));
                imgLingYu.setImageResource(R.mipmap.dark_xiala);
            }
        });

        shaiXuanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtShaiXuan.setTextColor(Color.parseColor("#FFFFFF"));
                imgShaiXuan.setImageResource(R.mipmap.dark_xiala);
            }
        });

        // Filter options are requested once, during view setup. A popup opened before the response
        // arrives is built from lists that are still empty or only partly filled.
        searchConditionData();//筛选条件数据
    }

    @Override
    public void initData() {
        // Filter handlers set currentPage to 0 before calling here, so a new filter always starts
        // from an empty list rather than appending to old results.
        if(currentPage==0){
            lists.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        // The same dialog is closed in both callbacks: after the try/catch in onSuccess, and first
        // thing in onFailure.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String strToken = share.getString("token","");
        // Every value is a String; unset filters go out as "" rather than being left out of the
        // body.
        Map map = new HashMap();
        map.put("identityId","100000");
        map.put("currentPage",String.valueOf(currentPage));
        // Captured so the callbacks roll the page back only if currentPage still equals the page
        // this request asked for. Example: load-more moves 2 to 3 and the request fails; 3 == 3,
        // so currentPage returns to 2. If a refresh had already set it to 0, then 0 != 3 and it is
        // left alone.
        final int requestedPage = currentPage;
        map.put("type",typeId);
        map.put("city",strCityId);
        map.put("investField",hangYeId);
        map.put("investRound",tzjdId);
        map.put("manageNeed",fkyqId);
        map.put("capitalType",zjTypeId);
        map.put("cooperationMode",dywlxId);
        map.put("transactionType",jylxId);
        Gson gson = new Gson();
        String strReq = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",strToken)
                        .addParamJson(strReq)
                        .setUrl(AppConfig.IP4+"user/personLib")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strInfo = info.getRetDetail();
                        LogUtils.d("投资人--请求成功："+strInfo);
                        try {
                            JSONObject jsonObject = new JSONObject(strInfo);
                            // optString turns a numeric status into text too, so both 200 and
                            // "200" pass this check.
                            if("200".equals(jsonObject.optString("status"))){
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // A present and non-empty "data" array is mapped; a missing or
                                // empty one goes to the "no more data" branch below.
                                if(jsonArray!=null&&jsonArray.length()>0){
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jobj = jsonArray.optJSONObject(i);
                                        XiangMuBean projectBean = new XiangMuBean();
                                        // Relative image paths are prefixed with AppConfig.IP4. An
                                        // empty path stays "" rather than becoming the bare base
                                        // address; the same rule is applied to the three icons and
                                        // detailUrl below.
                                        if (!"".equals(jobj.optString("logoUrl"))){
                                            projectBean.setLogoUrl(AppConfig.IP4+jobj.optString("logoUrl"));
                                        }else{
                                            projectBean.setLogoUrl("");
                                        }
                                        projectBean.setName(jobj.optString("name"));
                                        // The investor's userId is stored in the proId field, and
                                        // city goes into address.
                                        projectBean.setProId(jobj.optString("userId"));
                                        projectBean.setAddress(jobj.optString("city"));
                                        // Joins two fields into one line; optString gives "" for a
                                        // missing key, so a position "Partner" with no companyName
                                        // yields "Partner | ".
                                        projectBean.setLabelName1(jobj.optString("position")+" | "+jobj.optString("companyName"));
                                        if (!"".equals(jobj.optString("vipIcon"))){
                                            projectBean.setStrVipIcon(AppConfig.IP4+jobj.optString("vipIcon"));
                                        }else{
                                            projectBean.setStrVipIcon("");
                                        }
                                        if (!"".equals(jobj.optString("startIcon"))){
                                            projectBean.setStrStarIcon(AppConfig.IP4+jobj.optString("startIcon"));
                                        }else{
                                            projectBean.setStrStarIcon("");
                                        }
                                        if (!"".equals(jobj.optString("confirmIcon"))){
                                            projectBean.setStrConfirmIcon(AppConfig.IP4+jobj.optString("confirmIcon"));
                                        }else{
                                            projectBean.setStrConfirmIcon("");
                                        }
                                        // serviceFiled is stored as jieduan and investScale as
                                        // jinge.
                                        projectBean.setJieduan(jobj.optString("serviceFiled"));
                                        projectBean.setJinge(jobj.optString("investScale"));
                                        // The label list is always set, never null: it stays empty
                                        // when "userLabel" is missing or has no elements.
                                        JSONArray jsonArray1 = jobj.optJSONArray("userLabel");
                                        List<LebalBean> list = new ArrayList<>();
                                        if(jsonArray1!=null&&jsonArray1.length()>0){
                                            for(int m=0;m<jsonArray1.length();m++){
                                                JSONObject jsonObject1 = jsonArray1.optJSONObject(m);
                                                LebalBean bean = new LebalBean();
                                                bean.setsId(jsonObject1.optString("labelId"));
                                                bean.setName(jsonObject1.optString("name"));
                                                list.add(bean);
                                            }
                                        }

                                        projectBean.setPointLists(list);
                                        if (!"".equals(jobj.optString("detailUrl"))){
                                            projectBean.setDetailUrl(AppConfig.IP4+jobj.optString("detailUrl"));
                                        }else{
                                            projectBean.setDetailUrl("");
                                        }
                                        // Appended to the shared list, so each page adds to the
                                        // rows already loaded.
                                        lists.add(projectBean);
                                    }
                                    // The first page sets a new adapter over the accumulated list.
                                    // Later pages notify the existing adapter, so appended items
                                    // appear and the scroll position is kept.
                                    if(adapter==null||currentPage==0){
                                        adapter = new TouZiRenAdapter(TouZiRenActivity.this,lists);
                                        recyclerView.setAdapter(adapter);
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    // Empty result. On page 0 (for example, a filter with no
                                    // matches) the list is cleared and a fresh adapter is set, so
                                    // old rows disappear. On a later page, currentPage steps back
                                    // so the next load-more asks for the same page again.
                                    ToastUtils.showLongToast(TouZiRenActivity.this,"暂无更多数据!");
                                    if(currentPage==0){
                                        lists.clear();
                                        adapter = new TouZiRenAdapter(TouZiRenActivity.this,lists);
                                        recyclerView.setAdapter(adapter);
                                    }else{
                                        currentPage--;
                                    }
                                }
                            }else{
                                // Server-side error: roll back a load-more page (same rule as
                                // requestedPage above), then show the server's message.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String strMsg = jsonObject.optString("message");
                                ToastUtils.showLongToast(TouZiRenActivity.this,strMsg);
                            }
                        } catch (JSONException e) {
                            // Unparseable response: same page rollback as a status error. The
                            // dialog is still closed after this catch.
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
                        // Network failure: close the dialog, roll back a load-more page and show a
                        // retry message.
                        DialogUtils.closeDialog(dialog);
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(TouZiRenActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    //获取搜索条件数据
    private void searchConditionData() {
        // Each list is created on the first call and cleared on later calls, so the same instances
        // can be refilled. listHangYe and listProvince may still be replaced by Gson results
        // below.
        if(listType==null){
            listType = new ArrayList<>();
        }else{
            listType.clear();
        }
        if(listHangYe==null){
            listHangYe = new ArrayList<>();
        }else{
            listHangYe.clear();
        }
        if(listProvince==null){
            listProvince = new ArrayList<>();
        }else{
            listProvince.clear();
        }
        if(listZjlx==null){
            listZjlx = new ArrayList<>();
        }else{
            listZjlx.clear();
        }
        if(listJieDuan==null){
            listJieDuan = new ArrayList<>();
        }else{
            listJieDuan.clear();
        }
        if(listFenKong==null){
            listFenKong = new ArrayList<>();
        }else{
            listFenKong.clear();
        }
        if(listDywlx==null){
            listDywlx = new ArrayList<>();
        }else{
            listDywlx.clear();
        }
        if(listJylx==null){
            listJylx = new ArrayList<>();
        }else{
            listJylx.clear();
        }
        // Closed after the try/catch in onSuccess and in onFailure.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String strToken = share.getString("token","");
        // Posts with only the token header and no body parameters.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",strToken)
                        .setUrl(AppConfig.IP4+"parameter/searchConditionInvestment")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strInfo = info.getRetDetail();
                        LogUtils.d("投资人--搜索条件数据："+strInfo);
                        try {
                            JSONObject jsonObject = new JSONObject(strInfo);
                            // On any other status the lists stay empty after the clears above, and
                            // the popups show no options.
                            if("200".equals(jsonObject.optString("status"))){
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                if(jsonObject1!=null){
                                            //投资人类型
                                            JSONArray jsonArray = jsonObject1.optJSONArray("type");
                                            if(jsonArray!=null&&jsonArray.length()>0){
                                                for(int i=0;i<jsonArray.length();i++){
                                                    JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(jsonObject2.optString("prParId"));
                                                    bean.setName(jsonObject2.optString("parameterName"));
                                                    listType.add(bean);
                                                }
                                            }
                                            Gson gson = new Gson();
                                            // optString returns an array's JSON text, which Gson
                                            // parses into ProvinceBean lists with nested
                                            // subclasses. A missing key gives "", so the existing,
                                            // already cleared list is kept.
                                            String listHangyeJson = jsonObject1.optString("industryList");
                                            if(!"".equals(listHangyeJson)){
                                                listHangYe = gson.fromJson(listHangyeJson, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }
                                            Gson gson2 = new Gson();
                                            String listCityJson = jsonObject1.optString("cityList");
                                            if(!"".equals(listCityJson)){
                                                listProvince = gson2.fromJson(listCityJson, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }
                                            //资金类型
                                            JSONArray zjArray = jsonObject1.optJSONArray("capitalType");
                                            if(zjArray!=null&&zjArray.length()>0){
                                                for(int i=0;i<zjArray.length();i++){
                                                    LebalBean bean = new LebalBean();
                                                    JSONObject zjObj = zjArray.optJSONObject(i);
                                                    bean.setsId(zjObj.optString("prParId"));
                                                    bean.setName(zjObj.optString("parameterName"));
                                                    listZjlx.add(bean);
                                                }
                                            }
                                            //投资阶段
                                            JSONArray tzArray = jsonObject1.optJSONArray("financingRound");
                                            if(tzArray!=null&&tzArray.length()>0){
                                                for(int i=0;i<tzArray.length();i++){
                                                    LebalBean bean = new LebalBean();
                                                    JSONObject tzObj = tzArray.optJSONObject(i);
                                                    bean.setsId(tzObj.optString("prParId"));
                                                    bean.setName(tzObj.optString("parameterName"));
                                                    listJieDuan.add(bean);
                                                }
                                            }
                                            //风控
                                            JSONArray fkArray = jsonObject1.optJSONArray("managementNeed");
                                            if(fkArray!=null&&fkArray.length()>0){
                                                for(int i=0;i<fkArray.length();i++){
                                                    LebalBean bean = new LebalBean();
                                                    JSONObject fkObj = fkArray.optJSONObject(i);
                                                    bean.setsId(fkObj.optString("prParId"));
                                                    bean.setName(fkObj.optString("parameterName"));
                                                    listFenKong.add(bean);
                                                }
                                            }
                                            //合作方式
                                            JSONArray hzArray = jsonObject1.optJSONArray("cooperationMode");
                                            if(hzArray!=null&&hzArray.length()>0){
                                                for(int i=0;i<hzArray.length();i++){
                                                    LebalBean bean = new LebalBean();
                                                    JSONObject hzObj = hzArray.optJSONObject(i);
                                                    bean.setsId(hzObj.optString("prParId"));
                                                    bean.setName(hzObj.optString("parameterName"));
                                                    listDywlx.add(bean);
                                                }
                                            }
                                            //交易类型
                                            JSONArray jyArray = jsonObject1.optJSONArray("transactionType");
                                            if(jyArray!=null&&jyArray.length()>0){
                                                for(int i=0;i<jyArray.length();i++){
                                                    LebalBean bean = new LebalBean();
                                                    JSONObject jyObj = jyArray.optJSONObject(i);
                                                    bean.setsId(jyObj.optString("prParId"));
                                                    bean.setName(jyObj.optString("parameterName"));
                                                    listJylx.add(bean);
                                                }
                                            }
                                }
                            }else{
                                // The server's message is shown as is.
                                String strMsg = jsonObject.optString("message");
                                ToastUtils.showLongToast(TouZiRenActivity.this,strMsg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On failure every option list stays cleared, so the popups open empty
                        // until searchConditionData runs again.
                        ToastUtils.showLongToast(TouZiRenActivity.this,"请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each filter case shows its popup under layTiaoJian, highlights its header (purple text,
        // up arrow) and then builds the popup's views from the current option lists. The ID fields
        // keep their last values between openings.
        switch (v.getId()){
            case R.id.fram_tzr_back:
                finish();
                break;
            case R.id.img_tzr_search:
                break;
            case R.id.lay_tzr_tzlx:
                leiXinPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtTzlxTitle.setTextColor(Color.parseColor("#8674FF"));
                imgTzlxIcon.setImageResource(R.mipmap.path_up);
                initLeiXinPop(leiXinPop);
                break;
            case R.id.lay_tzr_ly:
                hangYePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtLingYu.setTextColor(Color.parseColor("#8674FF"));
                imgLingYu.setImageResource(R.mipmap.path_up);
                initHangYePop(hangYePop);
                break;
            case R.id.lay_tzr_diqu:
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#8674FF"));
                imgDiQu.setImageResource(R.mipmap.path_up);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_tzr_shaixuan:
                shaiXuanPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtShaiXuan.setTextColor(Color.parseColor("#8674FF"));
                imgShaiXuan.setImageResource(R.mipmap.path_up);
                initShaiXuanPop(shaiXuanPop);
                break;
        }
    }

    //类型pop
    private void initLeiXinPop(EasyPopup leixinPop) {
        // The title is set at runtime because this layout also serves other screens' type popups.
        TextView txtTitle = leixinPop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setText("投资类型");
        //类型
        GridView gridView = leixinPop.findViewById(R.id.gridview_xmk_rzlx);
        // A transparent selector hides the default press highlight; the adapter's checked state is
        // what marks a selection.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GdLabelMoreAdapter adapter_lx = new GdLabelMoreAdapter(this,listType);
        gridView.setAdapter(adapter_lx);
        // Each tap toggles one item through the adapter, then rebuilds typeId from every checked
        // entry. isCheck is read by the same index as listType, so the two must be the same
        // length.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String strData = "";
                // Rebuilt from empty on every tap, so unchecked IDs drop out. Example: ids
                // "3","7","9" with items 0 and 2 checked give "3,9,".
                typeId = "";
                adapter_lx.choiceState(position);
                adapter_lx.notifyDataSetChanged();
                if(listType.size()>0){
                    for(int i=0;i<listType.size();i++){
                        if(adapter_lx.isCheck[i]){
                            strData += listType.get(i).getName()+"、";
                            // Duplicate guard. The leading comma stops an ID matching inside a
                            // longer one: with typeId "13,", the check ",13,".contains(",3,") is
                            // false, so ID 3 is still added; a plain "13,".contains("3,") would
                            // have skipped it.
                            if(!(","+typeId).contains(","+listType.get(i).getsId()+",")){
                                typeId += listType.get(i).getsId()+",";
                            }
                        }
                    }
                }
            }
        });
        //清除按钮
        FrameLayout framClear = leixinPop.findViewById(R.id.fram_xmk_type_clear);
        // Clears only the investor-type filter; the other filters keep their values for the
        // reload. Dismissing also restores the header through the dismiss listener.
        framClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeId = "";
                currentPage = 0;
                initData();
                leixinPop.dismiss();
            }
        });
        //确认按钮
        FrameLayout framConfim = leixinPop.findViewById(R.id.fram_xmk_type_confim);
        // typeId is already up to date from the grid taps, so confirming only reloads from page 0.
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 0;
                initData();
                leixinPop.dismiss();
            }
        });
    }

    //行业pop
    private void initHangYePop(EasyPopup hangyePop) {
        // Two-level picker: the left list shows industries and the right list shows the subclasses
        // of the last tapped industry.
        ListView lstView1DiQu = hangyePop.findViewById(R.id.lstview1_xmk_diqu);
        ListView lstView2DiQu = hangyePop.findViewById(R.id.lstview2_xmk_diqu);
        adapter_hangye1 = new AreaAdapter(listHangYe,this,"");
        lstView1DiQu.setAdapter(adapter_hangye1);
        lstView1DiQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_hangye1.setSelectedPosition(position);
                // Invalidating rebuilds every row, so the selection highlight moves to the tapped
                // row.
                adapter_hangye1.notifyDataSetInvalidated();
                position_hangye = position;
                // An industry with no subclass list gets an empty right-hand adapter, so the
                // previous industry's subclasses do not stay on screen.
                if(listHangYe.get(position).getSubClassList()!=null){
                    adapter_hangye2 = new AreaAdapter2(listHangYe.get(position).getSubClassList(), TouZiRenActivity.this,"");
                    lstView2DiQu.setAdapter(adapter_hangye2);
                }else{
                    List<CityBean> list = new ArrayList<>();
                    adapter_hangye2 = new AreaAdapter2(list, TouZiRenActivity.this,"");
                    lstView2DiQu.setAdapter(adapter_hangye2);
                }
            }
        });
        lstView2DiQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_hangye2.setSelectedPosition(position);
                adapter_hangye2.notifyDataSetInvalidated();
                // A child named "全部" stands for the whole parent, so the header shows the parent's
                // name; any other child shows its own name.
                String strParentName = listHangYe.get(position_hangye).getName();
                String strChildName = listHangYe.get(position_hangye).getSubClassList().get(position).getName();
                if("全部".equals(strChildName)){
                    strHangYe = strParentName;
                }else{
                    strHangYe = strChildName;
                }
                String strHangYeTemp = listHangYe.get(position_hangye).getId();
                String strHangYeTemp2 = listHangYe.get(position_hangye).getSubClassList().get(position).getId();
                // Parent and child IDs are joined as "parentId,childId", with no trailing comma,
                // unlike the multi-select IDs.
                hangYeId = strHangYeTemp+","+strHangYeTemp2;
                // A leaf tap applies the filter immediately: the popup closes, the header label
                // updates and page 0 reloads.
                hangyePop.dismiss();
                txtLingYu.setText(strHangYe);
                currentPage = 0;
                initData();
            }
        });
    }

    //地区pop
    private void initDiQuPop(EasyPopup diquPop) {
        // Same two-level picker as the industry popup, but it fills strCity and strCityId, which
        // initData sends as "city".
        ListView lstView1DiQu = diquPop.findViewById(R.id.lstview1_xmk_diqu);
        ListView lstView2DiQu = diquPop.findViewById(R.id.lstview2_xmk_diqu);
        adapter_pro = new AreaAdapter(listProvince,this,"");
        lstView1DiQu.setAdapter(adapter_pro);
        lstView1DiQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();
                // The click parameter shadows the field, so the field is written through the outer
                // instance.
                TouZiRenActivity.this.position = position;
                if(listProvince.get(position).getSubClassList()!=null){
                    adapter_city = new AreaAdapter2(listProvince.get(position).getSubClassList(), TouZiRenActivity.this,"");
                    lstView2DiQu.setAdapter(adapter_city);
                }else{
                    List<CityBean> list = new ArrayList<>();
                    adapter_city = new AreaAdapter2(list, TouZiRenActivity.this,"");
                    lstView2DiQu.setAdapter(adapter_city);
                }
            }
        });
        lstView2DiQu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                String strProvince = listProvince.get(TouZiRenActivity.this.position).getName();
                String strCityTemp = listProvince.get(TouZiRenActivity.this.position).getSubClassList().get(position).getName();
                // A city named "全部" means the whole province, so the header shows the province
                // name.
                if("全部".equals(strCityTemp)){
                    strCity = strProvince;
                }else{
                    strCity = strCityTemp;
                }
                String strProvinceId = listProvince.get(TouZiRenActivity.this.position).getId();
                String strCityId2 = listProvince.get(TouZiRenActivity.this.position).getSubClassList().get(position).getId();
                // Example: province "11" with its "全部" child "0" would give "11,0"; the ID is
                // always parent then child.
                strCityId = strProvinceId+","+strCityId2;
                // As in the industry popup, choosing a city applies the filter at once and reloads
                // page 0.
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                currentPage = 0;
                initData();
            }
        });
    }

    //筛选pop
    private void initShaiXuanPop(EasyPopup shaixuanPop) {
        // Five independent multi-select grids, each rebuilding its own ID string on every tap.
        // Unlike the region and industry popups, nothing is sent until confirm or clear.
        NoScrollGridView zjlxGridView = shaixuanPop.findViewById(R.id.gdview_zjk_lx);
        zjlxGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GdLabelMoreAdapter lx_adapter = new GdLabelMoreAdapter(this,listZjlx);
        zjlxGridView.setAdapter(lx_adapter);
        zjlxGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rebuild-and-dedupe rule as typeId: reset, toggle, then collect every
                // checked ID with a trailing comma.
                zjTypeId = "";
                lx_adapter.choiceState(position);
                lx_adapter.notifyDataSetChanged();
                if(listZjlx.size()>0){
                    for(int i=0;i<listZjlx.size();i++){
                        if(lx_adapter.isCheck[i]){
                            if(!(","+zjTypeId).contains(","+listZjlx.get(i).getsId()+",")){
                                zjTypeId += listZjlx.get(i).getsId()+",";
                            }
                        }
                    }
                }
            }
        });

        NoScrollGridView zjjdGridView = shaixuanPop.findViewById(R.id.gdview_zjk_jd);
        zjjdGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GdLabelMoreAdapter jd_adapter = new GdLabelMoreAdapter(this,listJieDuan);
        zjjdGridView.setAdapter(jd_adapter);
        zjjdGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Holds the checked financing-round IDs, sent as "investRound".
                tzjdId = "";
                jd_adapter.choiceState(position);
                jd_adapter.notifyDataSetChanged();
                if(listJieDuan.size()>0){
                    for(int i=0;i<listJieDuan.size();i++){
                        if(jd_adapter.isCheck[i]){
                            if(!(","+tzjdId).contains(","+listJieDuan.get(i).getsId()+",")){
                                tzjdId += listJieDuan.get(i).getsId()+",";
                            }
                        }
                    }
                }
            }
        });

        NoScrollGridView zjfkGridView = shaixuanPop.findViewById(R.id.gdview_zjk_fk);
        zjfkGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GdLabelMoreAdapter fk_adapter = new GdLabelMoreAdapter(this,listFenKong);
        zjfkGridView.setAdapter(fk_adapter);
        zjfkGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Holds the checked IDs for the 风控 grid, sent as "manageNeed".
                fkyqId = "";
                fk_adapter.choiceState(position);
                fk_adapter.notifyDataSetChanged();
                if(listFenKong.size()>0){
                    for(int i=0;i<listFenKong.size();i++){
                        if(fk_adapter.isCheck[i]){
                            if(!(","+fkyqId).contains(","+listFenKong.get(i).getsId()+",")){
                                fkyqId += listFenKong.get(i).getsId()+",";
                            }
                        }
                    }
                }
            }
        });

        NoScrollGridView gridViewHzfs = shaixuanPop.findViewById(R.id.gdview_zjk_dywlx);
        gridViewHzfs.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GdLabelMoreAdapter hzfs_adapter = new GdLabelMoreAdapter(this,listDywlx);
        gridViewHzfs.setAdapter(hzfs_adapter);
        gridViewHzfs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Holds the checked IDs for the 合作方式 grid, sent as "cooperationMode".
                dywlxId = "";
                hzfs_adapter.choiceState(position);
                hzfs_adapter.notifyDataSetChanged();
                if(listDywlx.size()>0){
                    for(int i=0;i<listDywlx.size();i++){
                        if(hzfs_adapter.isCheck[i]){
                            if(!(","+dywlxId).contains(","+listDywlx.get(i).getsId()+",")){
                                dywlxId += listDywlx.get(i).getsId()+",";
                            }
                        }
                    }
                }
            }
        });

        //交易类型
        NoScrollGridView gridViewJylx = shaixuanPop.findViewById(R.id.gdview_zjk_jylx);
        gridViewJylx.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GdLabelMoreAdapter jylx_adapter = new GdLabelMoreAdapter(this,listJylx);
        gridViewJylx.setAdapter(jylx_adapter);
        gridViewJylx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Holds the checked IDs for the 交易类型 grid, sent as "transactionType".
                jylxId = "";
                jylx_adapter.choiceState(position);
                jylx_adapter.notifyDataSetChanged();
                if(listJylx.size()>0){
                    for(int i=0;i<listJylx.size();i++){
                        if(jylx_adapter.isCheck[i]){
                            if(!(","+jylxId).contains(","+listJylx.get(i).getsId()+",")){
                                jylxId += listJylx.get(i).getsId()+",";
                            }
                        }
                    }
                }
            }
        });

        //清除
        FrameLayout framClear = shaixuanPop.findViewById(R.id.fram_zjk_clear);
        // Clears only the five fields owned by this popup; the type, industry and region filters
        // stay in effect for the reload.
        framClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zjTypeId = "";
                tzjdId = "";
                fkyqId = "";
                dywlxId = "";
                jylxId = "";
                currentPage = 0;
                initData();
                shaixuanPop.dismiss();
            }
        });

        //确认
        FrameLayout framConfim = shaixuanPop.findViewById(R.id.fram_zjk_confim);
        // The five ID strings were already rebuilt by the grid taps; confirming only restarts the
        // list from page 0.
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 0;
                initData();
                shaixuanPop.dismiss();
            }
        });
    }
}
