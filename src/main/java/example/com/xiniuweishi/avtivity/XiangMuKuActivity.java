/*
 * Shows a paged, filterable list of project records fetched from a server, with filter popups and
 * a share menu for each row. initView binds the views and refresh listeners, then initPop builds
 * the popups and calls searchConditionData, which loads the option lists the popups display. Each
 * filter popup writes one id string field (typeId, strCityId, hangYeId, rzjdId, fkyqId, hzfsId,
 * jylxId). Setting currentPage to 0 and calling initData sends all seven in one JSON body and
 * rebuilds the list, while load-more raises currentPage and appends rows. Tapping a row's share
 * button stores that row's logo, title, company name and detail URL in fields that shareTencent
 * reads when a share menu entry is tapped.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
import example.com.xiniuweishi.adapter.Yj_Fgment_AllAdapter;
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

/*
 * 项目库
 *
 * */
public class XiangMuKuActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout framBack;
    private ImageView imgSearch;
    /**
     * layTiaoJian is the anchor every filter popup is shown below, and layContent is the view the
     * filter popups dim while they are open.
     */
    private LinearLayout layTiaoJian, layRzlx, layDiQu, layHangYe, layShaiXuan, layContent;
    /**
     * Holds the "zcCookie" preferences. Both requests read the "token" entry from it at send time,
     * so a token saved between requests is picked up by the next one.
     */
    private SharedPreferences share;
    private TextView txtRzlxTitle, txtDiQu, txtHangYe, txtShaiXuan;
    private ImageView imgRzlxIcon, imgDiQu, imgHangYe, imgShaiXuan;
    /**
     * There are four filter popups. Opening one turns its bar title purple and its arrow up, and
     * its dismiss listener in initPop turns them back.
     */
    private EasyPopup leiXinPop, diQuPop, hangYePop, shaiXuanPop;

    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    /**
     * Replaced by a new adapter whenever a page-0 response arrives. On later pages it is only
     * notified, so code that keeps a reference to it across a refresh may hold a detached adapter.
     */
    private Yj_Fgment_AllAdapter adapter;

    /**
     * Shared row list. It is handed to the adapter, appended to by initData's callback and cleared
     * on page 0. The share handler indexes it by adapter position, so rows and adapter positions
     * must stay in the same order.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Page index sent as "currentPage". 0 means start a fresh list. Load-more adds one before
     * requesting, and the callbacks step it back when a later page comes back empty, with an error
     * or not at all.
     */
    private int currentPage = 0;

    private List<LebalBean> listType;
    private List<LebalBean> listJieDuan, listFenKong, listHzfs, listJylx;
    /**
     * Filled from the "cityList" and "industryList" JSON. Both use ProvinceBean: a top-level name
     * and id plus a getSubClassList child list. searchConditionData replaces these references with
     * Gson-parsed lists, so adapters must read the fields when a popup opens, not earlier.
     */
    private List<ProvinceBean> listProvince, listHangYe;
    private AreaAdapter adapter_pro, adapter_hangye1;
    private AreaAdapter2 adapter_city, adapter_hangye2;

    /**
     * Share menu shown from a row's share button. Its entries are wired to this activity's onClick
     * by initSharePop.
     */
    private EasyPopup popOtherMenu;//点击分享弹出的pop
    /**
     * Filled from the tapped row just before the share menu opens, and read later by shareTencent.
     * They start as empty strings until a row's share button is tapped.
     */
    private String jumpLogo = "", jumpTitle = "", jumpContent = "", detailUrl = "";
    /**
     * Index of the last tapped left-column item in the region and in the industry popup. It stays
     * -1 until such a tap, and the right-column handlers read it to find the parent item.
     */
    private int position = -1, position_hangye = -1;
    /**
     * Filter values sent with every list request. Multi-select ids are comma lists with a trailing
     * comma, such as "3,12,". The region and industry ids are "parentId,childId" pairs. A filter
     * that was never set is sent as the empty string.
     */
    private String typeId = "", strCity = "", strCityId = "", strHangYe = "", hangYeId = "",
            rzjdId = "", fkyqId = "", hzfsId = "", jylxId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only calls super. Layout and setup come through the BaseActivity hooks intiLayout,
        // initView and initData.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        // Layout resource supplied to BaseActivity through this hook.
        return R.layout.activity_xiang_mu_ku;
    }

    @Override
    public void initView() {
        // Must run before any request, because initData and searchConditionData read the token
        // from this field without a null check.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_xmk_back);
        imgSearch = (ImageView) findViewById(R.id.img_xmk_search);

        layTiaoJian = (LinearLayout) findViewById(R.id.lay_xmk_tiaojian);

        layRzlx = (LinearLayout) findViewById(R.id.lay_xmk_rzlx);
        txtRzlxTitle = (TextView) findViewById(R.id.txt_rzlx_title);
        imgRzlxIcon = (ImageView) findViewById(R.id.img_rzlx_icon);

        layDiQu = (LinearLayout) findViewById(R.id.lay_xmk_diqu);
        txtDiQu = (TextView) findViewById(R.id.txt_diqu_title);
        imgDiQu = (ImageView) findViewById(R.id.img_diqu_icon);

        layHangYe = (LinearLayout) findViewById(R.id.lay_xmk_hangye);
        txtHangYe = (TextView) findViewById(R.id.txt_hangye_title);
        imgHangYe = (ImageView) findViewById(R.id.img_hangye_icon);

        layShaiXuan = (LinearLayout) findViewById(R.id.lay_xmk_shaixuan);
        txtShaiXuan = (TextView) findViewById(R.id.txt_shaixuan_title);
        imgShaiXuan = (ImageView) findViewById(R.id.img_shaixuan_icon);

        layContent = (LinearLayout) findViewById(R.id.lay_xmk_content);

        // The back button, the search icon and the four filter bars all route to onClick, which
        // dispatches on the view id.
        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layRzlx.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layHangYe.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);

        //下拉刷新、上拉加载
        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_xmk);
        recyclerView = (RecyclerView) findViewById(R.id.recy_xmk);

        // Vertical, non-reversed layout, so page rows appear top to bottom in the order they were
        // appended to lists.
        LinearLayoutManager manager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // initPop needs the bound views: setDimView(layContent) takes layContent when the popups
        // are built, and the dismiss listeners touch the title and icon views. It also starts
        // searchConditionData.
        initPop();

        // Pull-to-refresh resets to page 0, empties the visible list at once and requests again.
        // finishRefresh runs straight after initData returns, before the asynchronous response
        // arrives.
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

        // Load-more asks for the next page. If that page comes back empty, with an error or not at
        // all, the callbacks step currentPage back, so the next pull asks for the same page again.
        // finishLoadMore likewise runs before the response arrives.
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage = currentPage + 1;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Builds the four filter popups at full screen width with a 0.35 black dim over layContent and
     * focus/outside-touch dismissal. The region and industry popups inflate the same pop_xmk_diqu
     * layout but are separate instances, so each has its own pair of list views. The share menu is
     * built with the same width and dim settings but no dim view.
     */
    private void initPop() {
        //类型
        leiXinPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)//背景暗度
                .setDimValue(0.35f)//背景暗度
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        //地区
        diQuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_diqu)
                .setFocusAndOutsideEnable(true)
                .setWidth(Util.getWidth(this))
                .setBackgroundDimEnable(true)//背景暗度
                .setDimValue(0.35f)//背景暗度
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        //行业
        hangYePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_diqu)
                .setFocusAndOutsideEnable(true)
                .setWidth(Util.getWidth(this))
                .setBackgroundDimEnable(true)//背景暗度
                .setDimValue(0.35f)//背景暗度
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        //筛选
        shaiXuanPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_shaixuan)
                .setFocusAndOutsideEnable(true)
                .setWidth(Util.getWidth(this))
                .setBackgroundDimEnable(true)//背景暗度
                .setDimValue(0.35f)//背景暗度
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();


        // Reverts what onClick did when this popup opened: white title text and the down-arrow
        // icon. The other three dismiss listeners do the same for their own bar.
        leiXinPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtRzlxTitle.setTextColor(Color.parseColor("#FFFFFF"));
                imgRzlxIcon.setImageResource(R.mipmap.dark_xiala);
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
                txtHangYe.setTextColor(Color.parseColor("#FFFFFF"));
                imgHangYe.setImageResource(R.mipmap.dark_xiala);
            }
        });
        shaiXuanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtShaiXuan.setTextColor(Color.parseColor("#FFFFFF"));
                imgShaiXuan.setImageResource(R.mipmap.dark_xiala);
            }
        });

        //点击分享弹出其他菜单
        popOtherMenu = EasyPopup.create()
                .setContentView(this, R.layout.other_menu_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)//背景暗度
                .setDimValue(0.35f)//背景暗度
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Fired during setup, so the filter option lists fill asynchronously. A popup opened
        // before the response arrives shows whatever the lists hold at that moment.
        searchConditionData();
    }

    @Override
    public void initData() {
        // On page 0 the list is emptied before the request is sent, so a new filter or refresh
        // does not briefly mix old rows with the reply.
        if (currentPage == 0) {
            lists.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        // Loading dialog. Both onSuccess and onFailure close it, including when the JSON fails to
        // parse.
        final Dialog dialog = DialogUtils.createLoadingDialog(XiangMuKuActivity.this, "加载中...");

        //直接获取项目库列表数据
        String token = share.getString("token", "");

        // All seven filter keys go into the body on every request, set or not, plus the page
        // number as a string.
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // Remembers which page this request asked for. The callbacks compare it with currentPage
        // to tell whether a refresh or a new filter reset the page before the reply arrived, and
        // only then skip the rollback.
        final int requestedPage = currentPage;
        map.put("type", typeId);
        map.put("city", strCityId);
        map.put("projectField", hangYeId);
        map.put("financingRound", rzjdId);
        map.put("manageNeed", fkyqId);
        map.put("cooperationMode", hzfsId);
        map.put("transactionType", jylxId);
        // Gson turns the string map into a flat JSON object body, e.g.
        // {"currentPage":"0","type":"3,12,",...}.
        String json = new Gson().toJson(map);

        // Asynchronous POST to AppConfig.IP4 + "project/projectLib" with the token header and the
        // JSON body.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "project/projectLib")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The reply must be a JSON object whose "status" is the string "200" for
                        // rows to be read. Any other status shows the server's "message" instead.
                        String resultStr = info.getRetDetail();
                        LogUtils.d("项目库请求成功：" + resultStr);
                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONArray data = jsonObject.optJSONArray("data");
                                // A non-empty "data" array turns each element into one XiangMuBean
                                // appended to lists. An empty or missing array goes to the
                                // no-more-data branch below.
                                if (data != null && data.length() > 0) {
                                    for (int a = 0; a < data.length(); a++) {
                                        XiangMuBean bean = new XiangMuBean();

                                        JSONObject obj = data.optJSONObject(a);
                                        // Relative detail path made absolute with AppConfig.IP4.
                                        // If the path is empty, the bean gets "" so sharing sends
                                        // an empty URL instead of the bare prefix.
                                        String detailUrl = obj.optString("detailUrl");
                                        if (detailUrl != null && !"".equals(detailUrl)) {
                                            bean.setDetailUrl(AppConfig.IP4 + detailUrl);
                                        } else {
                                            bean.setDetailUrl("");
                                        }
                                        // The raw "type" string picks which keys fill the bean's
                                        // label/value pairs. Matching is by exact string, so
                                        // "2550,2551" hits only its own branch. A value matching
                                        // no branch gives a bean with just detailUrl and dataType
                                        // set, which is still appended.
                                        String type1 = obj.optString("type");
                                        bean.setDataType(type1);

                                        // Fills three pairs: first "industryName" entry, first
                                        // "financingRoundName" entry, and "money". The common
                                        // fields come from jieXiJsonData.
                                        if ("2550".equals(type1)) {
                                            jieXiJsonData(bean, obj);

                                            bean.setName(obj.optString("title"));
                                            bean.setLabelName2(obj.optString("typeName"));
                                            bean.setAddress(obj.optString("address"));

                                            bean.setHangye("所属行业: ");
                                            // Only the first array entry is shown. A missing or
                                            // empty array leaves "". getString can throw
                                            // JSONException, which drops into the catch below and
                                            // abandons the rest of the page.
                                            JSONArray industryName = obj.optJSONArray("industryName");
                                            String str1 = "";
                                            if (industryName != null && industryName.length() > 0) {
                                                str1 = industryName.getString(0);
                                            }
                                            bean.setHangye_info(str1);

                                            bean.setJieduan("融资阶段: ");
                                            String str2 = "";
                                            JSONArray fr = obj.optJSONArray("financingRoundName");
                                            if (fr != null && fr.length() > 0) {
                                                str2 = fr.getString(0);
                                            }
                                            bean.setJieduan_info(str2);

                                            bean.setJinge("融资金额: ");
                                            bean.setJinge_info(obj.optString("money"));
                                        }

                                        // Same as the branch above, except the second pair comes
                                        // from the first "managementNeedName" entry.
                                        if ("2551".equals(type1)) {
                                            jieXiJsonData(bean, obj);

                                            bean.setName(obj.optString("title"));
                                            bean.setLabelName2(obj.optString("typeName"));
                                            bean.setAddress(obj.optString("address"));

                                            bean.setHangye("所属行业: ");
                                            String str1 = "";
                                            JSONArray industryName = obj.optJSONArray("industryName");
                                            if (industryName != null && industryName.length() > 0) {
                                                str1 = industryName.getString(0);
                                            }
                                            bean.setHangye_info(str1);

                                            bean.setJieduan("增信措施: ");
                                            String str2 = "";
                                            JSONArray fr = obj.optJSONArray("managementNeedName");
                                            if (fr != null && fr.length() > 0) {
                                                str2 = fr.getString(0);
                                            }
                                            bean.setJieduan_info(str2);

                                            bean.setJinge("融资金额: ");
                                            bean.setJinge_info(obj.optString("money"));
                                        }

                                        // Here the second pair is the plain string
                                        // "litigationStatusName", and the third is
                                        // "marketMortgageMoney". "money" moves to the fourth
                                        // (Zxcs) pair.
                                        if ("2552".equals(type1)) {
                                            jieXiJsonData(bean, obj);

                                            bean.setName(obj.optString("title"));
                                            bean.setLabelName2(obj.optString("typeName"));
                                            bean.setAddress(obj.optString("address"));

                                            bean.setHangye("所属行业: ");
                                            String str1 = "";
                                            JSONArray industryName = obj.optJSONArray("industryName");
                                            if (industryName != null && industryName.length() > 0) {
                                                str1 = industryName.getString(0);
                                            }
                                            bean.setHangye_info(str1);

                                            bean.setJieduan("诉讼情况: ");
                                            bean.setJieduan_info(obj.optString("litigationStatusName"));

                                            bean.setJinge("资产总值: ");
                                            bean.setJinge_info(obj.optString("marketMortgageMoney"));

                                            bean.setZxcs("债务合计: ");
                                            bean.setZxcs_info(obj.optString("money"));
                                        }

                                        // Uses "assetTypeName" and "transactionTypeName" first
                                        // entries for the first two pairs, then "money".
                                        if ("2553".equals(type1)) {
                                            jieXiJsonData(bean, obj);

                                            bean.setName(obj.optString("title"));
                                            bean.setLabelName2(obj.optString("typeName"));
                                            bean.setAddress(obj.optString("address"));

                                            bean.setHangye("资产类型: ");
                                            String str1 = "";
                                            JSONArray industryName = obj.optJSONArray("assetTypeName");
                                            if (industryName != null && industryName.length() > 0) {
                                                str1 = industryName.getString(0);
                                            }
                                            bean.setHangye_info(str1);

                                            bean.setJieduan("交易方式: ");
                                            String str2 = "";
                                            JSONArray fr = obj.optJSONArray("transactionTypeName");
                                            if (fr != null && fr.length() > 0) {
                                                str2 = fr.getString(0);
                                            }
                                            bean.setJieduan_info(str2);

                                            bean.setJinge("转让价格: ");
                                            bean.setJinge_info(obj.optString("money"));
                                        }

                                        // The combined type fills four pairs: first
                                        // "industryName", first "financingRoundName", "money" and
                                        // first "managementNeedName".
                                        if ("2550,2551".equals(type1)) {
                                            //数据解析
                                            jieXiJsonData(bean, obj);

                                            bean.setName(obj.optString("title"));
                                            bean.setLabelName2(obj.optString("typeName"));
                                            bean.setAddress(obj.optString("address"));

                                            bean.setHangye("所属行业: ");
                                            String str1 = "";
                                            JSONArray industryName = obj.optJSONArray("industryName");
                                            if (industryName != null && industryName.length() > 0) {
                                                str1 = industryName.getString(0);
                                            }
                                            bean.setHangye_info(str1);

                                            bean.setJieduan("融资阶段: ");
                                            String str2 = "";
                                            JSONArray fr = obj.optJSONArray("financingRoundName");
                                            if (fr != null && fr.length() > 0) {
                                                str2 = fr.getString(0);
                                            }
                                            bean.setJieduan_info(str2);

                                            bean.setJinge("融资金额: ");
                                            bean.setJinge_info(obj.optString("money"));

                                            bean.setZxcs("增信措施: ");
                                            String str3 = "";
                                            JSONArray manModels = obj.optJSONArray("managementNeedName");
                                            if (manModels != null && manModels.length() > 0) {
                                                str3 = manModels.getString(0);
                                            }
                                            bean.setZxcs_info(str3);
                                        }

                                        // Appended to the list the adapter shares, so the adapter
                                        // sees new rows once it is set or notified.
                                        lists.add(bean);

                                        // This test reads currentPage as it is when the reply
                                        // arrives. On page 0 it runs for each element, building a
                                        // fresh adapter over the same lists object each time. The
                                        // last one set holds every row of the page. On later pages
                                        // the existing adapter is just notified.
                                        if (adapter == null || currentPage == 0) {
                                            adapter = new Yj_Fgment_AllAdapter(XiangMuKuActivity.this, lists, "");
                                            recyclerView.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                        // The listeners are attached to whichever adapter is
                                        // current after each element, so the adapter left in place
                                        // after the loop carries them. The contact and follow
                                        // buttons only show a toast with the row position.
                                        adapter.setOnLianXiClickLintener(new Yj_Fgment_AllAdapter.OnLianXiClick() {
                                            @Override
                                            public void onMyLianxiClick(int position) {
                                                ToastUtils.showLongToast(XiangMuKuActivity.this, "联系他=" + position);
                                            }
                                        });
                                        adapter.setOnGuanZhuClickLintener(new Yj_Fgment_AllAdapter.OnGuanZhuClick() {
                                            @Override
                                            public void onMyGuanZhuClick(int position) {
                                                ToastUtils.showLongToast(XiangMuKuActivity.this, "关注yi=" + position);
                                            }
                                        });
                                        adapter.setOnShareClickLintener(new Yj_Fgment_AllAdapter.OnShareClick() {
                                            @Override
                                            public void onMyShareClick(int position) {
                                                //弹出分享的PoP
                                                jumpLogo = lists.get(position).getLogoUrl();
                                                // Reads the tapped row from lists by adapter
                                                // position. The menu is shown at the bottom of
                                                // lay_xmk_main before its entries are wired, and
                                                // shareTencent later reads these four fields.
                                                jumpTitle = lists.get(position).getName();
                                                jumpContent = lists.get(position).getCompanyName();
                                                XiangMuKuActivity.this.detailUrl = lists.get(position).getDetailUrl();
                                                popOtherMenu.showAtLocation(findViewById(R.id.lay_xmk_main), Gravity.BOTTOM, 0, 0);
                                                initSharePop(popOtherMenu);
                                            }
                                        });

                                        // Row taps are accepted but do nothing.
                                        adapter.setOnitemClickLintener(new Yj_Fgment_AllAdapter.OnItemClick() {
                                            @Override
                                            public void onItemClick(int position) {
                                            }
                                        });
                                    }
                                } else {
                                    // Empty page. On page 0 the list is cleared and a fresh empty
                                    // adapter is set so old rows disappear. On a later page
                                    // currentPage steps back: at page 2, load-more sends 3, the
                                    // empty reply sets it back to 2, and the next pull asks for 3
                                    // again.
                                    ToastUtils.showLongToast(XiangMuKuActivity.this, "暂无更多数据!");
                                    if (currentPage == 0) {
                                        lists.clear();
                                        adapter = new Yj_Fgment_AllAdapter(XiangMuKuActivity.this, lists, "");
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        currentPage--;
                                    }
                                }
                            } else {
                                // Error status. The rollback applies only when this request asked
                                // for a page above 0 and nothing has changed currentPage since. If
                                // load-more sent page 3 and a refresh set 0 meanwhile, currentPage
                                // stays 0.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(XiangMuKuActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A parse failure in the middle of a page keeps the rows already
                            // appended, and applies the same rollback rule as an error status.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Closes the dialog after the success path and the parse-failure path
                        // alike.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network failure: closes the dialog, applies the same rollback rule and
                        // shows a retry toast. The list is left as it was.
                        DialogUtils.closeDialog(dialog);
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(XiangMuKuActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    //获得搜索条件数据
    private void searchConditionData() {
        // The seven option lists are created once and cleared on later calls, so a second call
        // does not stack duplicate options. listProvince and listHangYe may then be replaced whole
        // by the Gson results.
        if (listType == null) {
            listType = new ArrayList<>();
        } else {
            listType.clear();
        }

        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }

        if (listHangYe == null) {
            listHangYe = new ArrayList<>();
        } else {
            listHangYe.clear();
        }

        if (listJieDuan == null) {
            listJieDuan = new ArrayList<>();
        } else {
            listJieDuan.clear();
        }

        if (listFenKong == null) {
            listFenKong = new ArrayList<>();
        } else {
            listFenKong.clear();
        }

        if (listHzfs == null) {
            listHzfs = new ArrayList<>();
        } else {
            listHzfs.clear();
        }

        if (listJylx == null) {
            listJylx = new ArrayList<>();
        } else {
            listJylx.clear();
        }

        final Dialog dialog = DialogUtils.createLoadingDialog(XiangMuKuActivity.this, "加载中...");

        String token = share.getString("token", "");
        // POST to AppConfig.IP4 + "parameter/searchConditionProject" with only the token header
        // and no body parameters.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4 + "parameter/searchConditionProject")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultStr = info.getRetDetail();
                        LogUtils.d("项目库--搜索条件数据：" + resultStr);
                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject obj = jsonObject.optJSONObject("data");
                                if (obj != null) {
                                    //类型
                                    JSONArray appliTypes = obj.optJSONArray("type");
                                    // Each "type" element becomes a LebalBean with sId from
                                    // "prParId" and name from "parameterName". The four blocks
                                    // below follow the same mapping into listJieDuan, listFenKong,
                                    // listHzfs and listJylx.
                                    if (appliTypes != null && appliTypes.length() > 0) {
                                        for (int i = 0; i < appliTypes.length(); i++) {
                                            JSONObject object = appliTypes.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(object.optString("prParId"));
                                            bean.setName(object.optString("parameterName"));
                                            listType.add(bean);
                                        }
                                    }

                                    //地区
                                    Gson gson = new Gson();
                                    // optString on a JSON array returns the array's JSON text,
                                    // which Gson then parses. A missing key gives "", and in that
                                    // case listProvince stays the empty list cleared above.
                                    String strCityList = obj.optString("cityList");
                                    if (!"".equals(strCityList)) {
                                        listProvince = gson.fromJson(strCityList,
                                                new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                    }

                                    //行业
                                    Gson gson2 = new Gson();
                                    // Parsed the same way as "cityList", so the industry options
                                    // reuse the province/city shape: a top level with ids and a
                                    // getSubClassList list of children.
                                    String strHy = obj.optString("industryList");
                                    if (!"".equals(strHy)) {
                                        listHangYe = gson2.fromJson(strHy,
                                                new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                    }

                                    //融资阶段
                                    JSONArray rzjd = obj.optJSONArray("financingRound");
                                    // Options for the first grid of the filter popup. Their sIds
                                    // are joined into rzjdId when tapped.
                                    if (rzjd != null && rzjd.length() > 0) {
                                        for (int i = 0; i < rzjd.length(); i++) {
                                            LebalBean bean = new LebalBean();

                                            JSONObject object = rzjd.optJSONObject(i);

                                            bean.setsId(object.optString("prParId"));
                                            bean.setName(object.optString("parameterName"));

                                            listJieDuan.add(bean);
                                        }
                                    }

                                    //风控要求
                                    JSONArray fkyq = obj.optJSONArray("managementNeed");
                                    // Options for the second grid of the filter popup. Their sIds
                                    // are joined into fkyqId.
                                    if (fkyq != null && fkyq.length() > 0) {
                                        for (int i = 0; i < fkyq.length(); i++) {
                                            LebalBean bean = new LebalBean();

                                            JSONObject object = fkyq.optJSONObject(i);

                                            bean.setsId(object.optString("prParId"));
                                            bean.setName(object.optString("parameterName"));

                                            listFenKong.add(bean);
                                        }
                                    }

                                    //合作方式
                                    JSONArray hzfs = obj.optJSONArray("cooperationMode");
                                    // Options for the third grid of the filter popup. Their sIds
                                    // are joined into hzfsId.
                                    if (hzfs != null && hzfs.length() > 0) {
                                        for (int i = 0; i < hzfs.length(); i++) {
                                            LebalBean bean = new LebalBean();

                                            JSONObject object = hzfs.optJSONObject(i);
                                            bean.setsId(object.optString("prParId"));
                                            bean.setName(object.optString("parameterName"));

                                            listHzfs.add(bean);
                                        }
                                    }

                                    //交易类型
                                    JSONArray jylx = obj.optJSONArray("transactionType");
                                    // Options for the fourth grid of the filter popup. Their sIds
                                    // are joined into jylxId.
                                    if (jylx != null && jylx.length() > 0) {
                                        for (int i = 0; i < jylx.length(); i++) {
                                            LebalBean bean = new LebalBean();

                                            JSONObject object = jylx.optJSONObject(i);
                                            bean.setsId(object.optString("prParId"));
                                            bean.setName(object.optString("parameterName"));

                                            listJylx.add(bean);
                                        }
                                    }
                                }
                            } else {
                                // Non-"200" status: the server message is shown, and the lists
                                // stay as they were cleared at the start.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(XiangMuKuActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failure leaves every option list empty (or as last cleared), so the
                        // popups show no options until this method runs again.
                        ToastUtils.showLongToast(XiangMuKuActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The four filter bars share one pattern: show their popup below layTiaoJian, centred;
        // highlight the title in #8674FF with an up arrow; then rebuild the popup's content.
        // Content is rebuilt on every open, so it reflects the option lists as they are at that
        // moment.
        switch (v.getId()) {
            case R.id.fram_xmk_back:
                finish();
                break;
            case R.id.lay_xmk_rzlx:
                //类型
                leiXinPop.showAtAnchorView(layTiaoJian,
                        YGravity.BELOW,
                        XGravity.CENTER, 0, 0);
                txtRzlxTitle.setTextColor(Color.parseColor("#8674FF"));
                imgRzlxIcon.setImageResource(R.mipmap.path_up);

                // Called after showAtAnchorView, so the views it looks up belong to the popup that
                // is now showing.
                initLeiXinPop(leiXinPop);
                break;
            case R.id.lay_xmk_diqu:
                //地区
                diQuPop.showAtAnchorView(layTiaoJian,
                        YGravity.BELOW,
                        XGravity.CENTER, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#8674FF"));
                imgDiQu.setImageResource(R.mipmap.path_up);

                initDiQuPop(diQuPop);
                break;
            case R.id.lay_xmk_hangye:
                //行业
                hangYePop.showAtAnchorView(layTiaoJian,
                        YGravity.BELOW,
                        XGravity.CENTER, 0, 0);
                txtHangYe.setTextColor(Color.parseColor("#8674FF"));
                imgHangYe.setImageResource(R.mipmap.path_up);

                initHangYePop(hangYePop);
                break;
            case R.id.lay_xmk_shaixuan:
                //筛选
                shaiXuanPop.showAtAnchorView(layTiaoJian,
                        YGravity.BELOW,
                        XGravity.CENTER, 0, 0);
                txtShaiXuan.setTextColor(Color.parseColor("#8674FF"));
                imgShaiXuan.setImageResource(R.mipmap.path_up);

                initShaiXuanPop(shaiXuanPop);
                break;
            // The three share entries pass a key that shareTencent maps to a ShareSDK platform,
            // then close the menu. Ids from the share menu without a case here are ignored by this
            // switch.
            case R.id.txt_pp_pyq://分享朋友圈
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq://分享QQ
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_weixin://分享微信好友
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
        }
    }

    private void initLeiXinPop(EasyPopup leixinPop) {
        //项目类型
        TextView txtGdName = (TextView) leixinPop.findViewById(R.id.txt_xmk_gird_title);
        // Sets the grid title text in code, so the same popup layout can carry this heading.
        txtGdName.setText("项目类型");

        GridView gdview = leixinPop.findViewById(R.id.gridview_xmk_rzlx);
        gdview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //融资类型
        GdLabelMoreAdapter adapter = new GdLabelMoreAdapter(this, listType);
        // A new adapter over listType is built on each open, and the grid's selector is
        // transparent so the adapter's own check styling shows instead of the default press
        // highlight.
        gdview.setAdapter(adapter);

        gdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id string is rebuilt from scratch on each tap from every checked cell, not
                // only the tapped one. For example, checked ids 3 and 12 give "3,12,". The
                // contains check skips an id already in the string.
                typeId = "";
                // choiceState toggles the tapped cell in the adapter, and isCheck is then read for
                // every index. This assumes isCheck is at least as long as listType.
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();

                String returnStr = "";
                if (listType.size() > 0) {
                    for (int a = 0; a < listType.size(); a++) {
                        if (adapter.isCheck[a]) {
                            returnStr = returnStr + listType.get(a).getName() + "、";
                            if (!("," + typeId).contains("," + listType.get(a).getsId() + ",")) {
                                typeId = typeId + listType.get(a).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        // Clear empties typeId, requests page 0 with the other filters unchanged, and closes the
        // popup.
        FrameLayout framClear = leixinPop.findViewById(R.id.fram_xmk_type_clear);
        framClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeId = "";

                currentPage = 0;
                initData();
                leixinPop.dismiss();
            }
        });

        FrameLayout framConfim = leixinPop.findViewById(R.id.fram_xmk_type_confim);
        // Confirm sends the typeId built up by the taps. Cell taps alone never send a request.
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 0;
                initData();
                leixinPop.dismiss();
            }
        });
    }

    private void initDiQuPop(EasyPopup diquPop) {
        ListView listView_Province = diquPop.findViewById(R.id.lstview1_xmk_diqu);
        ListView listView_City = diquPop.findViewById(R.id.lstview2_xmk_diqu);

        // Provinces in the left list. The right list stays empty until a province is tapped.
        adapter_pro = new AreaAdapter(listProvince, this, "");
        listView_Province.setAdapter(adapter_pro);
        listView_Province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int poss, long id) {
                adapter_pro.setSelectedPosition(poss);
                adapter_pro.notifyDataSetInvalidated();

                // The province index is remembered so the city list handler can find its parent.
                // The city list gets an adapter only after a province tap. A province without a
                // sub list gets an empty one, so no stale city can be picked.
                position = poss;
                if (listProvince.get(poss).getSubClassList() != null) {
                    adapter_city = new AreaAdapter2(listProvince.get(poss).getSubClassList(), XiangMuKuActivity.this, "");
                    listView_City.setAdapter(adapter_city);
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), XiangMuKuActivity.this, "");
                    listView_City.setAdapter(adapter_city);
                }

            }
        });

        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int poss, long id) {
                adapter_city.setSelectedPosition(poss);
                adapter_city.notifyDataSetInvalidated();

                // Uses the province index kept from the last left-column tap. If the city is the
                // "全部" entry, the bar label shows the province name. Either way the id is the
                // pair: province "11" and city "1101" give strCityId "11,1101".
                String prName = listProvince.get(position).getName();
                String cityName = listProvince.get(position).getSubClassList().get(poss).getName();
                if ("全部".equals(cityName)) {
                    strCity = prName;
                } else {
                    strCity = cityName;
                }

                strCityId = listProvince.get(position).getId() + "," + listProvince.get(position).getSubClassList().get(poss).getId();

                // The popup is dismissed before the label is set. The dismiss listener resets only
                // the colour and icon, so the chosen name stays on the bar.
                diquPop.dismiss();
                txtDiQu.setText(strCity);

                // A region choice applies at once: page 0 is requested with the new strCityId and
                // the other filters as they are.
                currentPage = 0;
                initData();
            }
        });
    }

    private void initHangYePop(EasyPopup hangyePop) {
        ListView listView_1 = hangyePop.findViewById(R.id.lstview1_xmk_diqu);
        ListView listView_2 = hangyePop.findViewById(R.id.lstview2_xmk_diqu);

        // Industry top levels in the left list. It reuses the region popup's layout and list view
        // ids.
        adapter_hangye1 = new AreaAdapter(listHangYe, this, "");
        listView_1.setAdapter(adapter_hangye1);
        listView_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int poss, long id) {
                adapter_hangye1.setSelectedPosition(poss);
                adapter_hangye1.notifyDataSetInvalidated();

                position_hangye = poss;

                String quanbu = listHangYe.get(poss).getName();
                // A top-level "全部" applies straight away with only its own id, not a
                // "parent,child" pair, and the popup closes without filling the right list.
                if ("全部".equals(quanbu)) {
                    hangYeId = listHangYe.get(poss).getId();
                    hangyePop.dismiss();

                    strHangYe = "全部";
                    txtHangYe.setText(strHangYe);

                    currentPage = 0;
                    initData();
                } else {
                    // Any other top level fills the right list with its children, or an empty list
                    // when it has none, so a child from an earlier parent cannot be chosen.
                    if (listHangYe.get(poss).getSubClassList() != null) {
                        adapter_hangye2 = new AreaAdapter2(listHangYe.get(poss).getSubClassList(), XiangMuKuActivity.this, "");
                        listView_2.setAdapter(adapter_hangye2);
                    } else {
                        ArrayList<CityBean> arrayList = new ArrayList<>();
                        adapter_hangye2 = new AreaAdapter2(arrayList, XiangMuKuActivity.this, "");
                        listView_2.setAdapter(adapter_hangye2);
                    }
                }

            }
        });

        listView_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int poss, long id) {
                adapter_hangye2.setSelectedPosition(poss);
                adapter_hangye2.notifyDataSetInvalidated();

                // position_hangye comes from the last left-column tap that did not close the
                // popup, which is the parent whose children are showing.
                String strParentName = listHangYe.get(position_hangye).getName();
                String strChildName = listHangYe.get(position_hangye).getSubClassList().get(poss).getName();
                if ("全部".equals(strChildName)) {
                    strHangYe = strParentName;
                } else {
                    strHangYe = strChildName;
                }

                // Same pairing as the region popup: parent "5" and child "52" give hangYeId
                // "5,52". The label shows the parent name when the child is "全部".
                hangYeId = listHangYe.get(position_hangye).getId() + "," + listHangYe.get(position_hangye).getSubClassList().get(poss).getId();

                hangyePop.dismiss();
                txtHangYe.setText(strHangYe);

                currentPage = 0;
                initData();
            }
        });
    }

    /**
     * Builds four multi-select grids, each writing its own id field the same way the type popup
     * writes typeId. Clear empties all four and reloads, and confirm reloads with them. Cell taps
     * only change the fields.
     */
    private void initShaiXuanPop(EasyPopup shaixuanPop) {
        //融资阶段
        NoScrollGridView jdView = shaixuanPop.findViewById(R.id.gdview_xmk_jd);
        // Transparent selector and a fresh adapter on each open, as in the type popup. The
        // NoScrollGridView lets the four grids sit together in one popup layout.
        jdView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GdLabelMoreAdapter jd_adapter = new GdLabelMoreAdapter(this, listJieDuan);
        jdView.setAdapter(jd_adapter);
        jdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilt from every checked cell after the toggle. Checked sIds 2 and 7 give
                // rzjdId "2,7,".
                rzjdId = "";
                jd_adapter.choiceState(position);
                jd_adapter.notifyDataSetChanged();

                if (listJieDuan.size() > 0) {
                    for (int a = 0; a < listJieDuan.size(); a++) {
                        if (jd_adapter.isCheck[a]) {
                            if (!("," + rzjdId).contains("," + listJieDuan.get(a).getsId() + ",")) {
                                rzjdId = rzjdId + listJieDuan.get(a).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        //风控要求
        NoScrollGridView fkView = shaixuanPop.findViewById(R.id.gdview_xmk_fk);
        fkView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GdLabelMoreAdapter fk_adapter = new GdLabelMoreAdapter(this, listFenKong);
        fkView.setAdapter(fk_adapter);
        fkView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rebuild for fkyqId from the checked cells of the second grid.
                fkyqId = "";
                fk_adapter.choiceState(position);
                fk_adapter.notifyDataSetChanged();

                if (listFenKong.size() > 0) {
                    for (int a = 0; a < listFenKong.size(); a++) {
                        if (fk_adapter.isCheck[a]) {
                            if (!("," + fkyqId).contains("," + listFenKong.get(a).getsId() + ",")) {
                                fkyqId = fkyqId + listFenKong.get(a).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        //合作方式
        NoScrollGridView hzView = shaixuanPop.findViewById(R.id.gdview_xmk_hzfs);
        hzView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GdLabelMoreAdapter hzfs_adapter = new GdLabelMoreAdapter(this, listHzfs);
        hzView.setAdapter(hzfs_adapter);
        hzView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rebuild for hzfsId from the checked cells of the third grid.
                hzfsId = "";
                hzfs_adapter.choiceState(position);
                hzfs_adapter.notifyDataSetChanged();

                if (listHzfs.size() > 0) {
                    for (int a = 0; a < listHzfs.size(); a++) {
                        if (hzfs_adapter.isCheck[a]) {
                            if (!("," + hzfsId).contains("," + listHzfs.get(a).getsId() + ",")) {
                                hzfsId = hzfsId + listHzfs.get(a).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        //交易类型
        NoScrollGridView jyView = shaixuanPop.findViewById(R.id.gdview_xmk_jylx);
        jyView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GdLabelMoreAdapter jylx_adapter = new GdLabelMoreAdapter(this, listJylx);
        jyView.setAdapter(jylx_adapter);
        jyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rebuild for jylxId from the checked cells of the fourth grid.
                jylxId = "";
                jylx_adapter.choiceState(position);
                jylx_adapter.notifyDataSetChanged();

                if (listJylx.size() > 0) {
                    for (int a = 0; a < listJylx.size(); a++) {
                        if (jylx_adapter.isCheck[a]) {
                            if (!("," + jylxId).contains("," + listJylx.get(a).getsId() + ",")) {
                                jylxId = jylxId + listJylx.get(a).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        FrameLayout framClear = shaixuanPop.findViewById(R.id.fram_xmk_clear);
        framClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties only the four ids this popup owns. The type, region and industry
                // filters are kept.
                rzjdId = "";
                fkyqId = "";
                hzfsId = "";
                jylxId = "";

                currentPage = 0;
                initData();
                shaixuanPop.dismiss();
            }
        });

        FrameLayout framConfim = shaixuanPop.findViewById(R.id.fram_xmk_confim);
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends whatever the four id fields hold now, starting again at page 0.
                currentPage = 0;
                initData();
                shaixuanPop.dismiss();
            }
        });
    }

    /**
     * Fills the fields shared by all five typed branches of initData. A relative path is made
     * absolute with AppConfig.IP4 when it is non-empty. An empty logo leaves the logo URL
     * untouched, while the three icons are set to "".
     */
    private void jieXiJsonData(XiangMuBean bean, JSONObject obj) {
        bean.setProId(obj.optString("id"));
        String logo = obj.optString("logo");
        if (!"".equals(logo)) {
            bean.setLogoUrl(AppConfig.IP4 + logo);
        }
        // Company name comes from "userName" and the first label from "position". Share later
        // sends the company name as its text.
        bean.setCompanyName(obj.optString("userName"));
        bean.setLabelName1(obj.optString("position"));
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

        //项目图片
        JSONArray proImgs = obj.optJSONArray("imageList");
        // Each "imageList" object can add its "url" to one list and its "accessPath" to the other.
        // The lists fill independently, so an object with only "accessPath" shifts them out of
        // step: two objects where the first lacks "url" give one entry in imgLists and two in
        // oldImgLists.
        List<String> imgLists = new ArrayList<>();
        List<String> imgLists2 = new ArrayList<>();
        if (proImgs != null && proImgs.length() > 0) {
            for (int b = 0; b < proImgs.length(); b++) {
                JSONObject objs = proImgs.optJSONObject(b);

                if (!"".equals(objs.optString("url"))) {
                    imgLists.add(AppConfig.IP4 + objs.optString("url"));
                }
                if (!"".equals(objs.optString("accessPath"))) {
                    imgLists2.add(AppConfig.IP4 + objs.optString("accessPath"));
                }
            }
        }
        bean.setImgLists(imgLists);
        bean.setOldImgLists(imgLists2);

        //项目亮点
        JSONArray proLightspot = obj.optJSONArray("lightspot");
        // Up to three "lightspot" entries go to Label_1..Label_3 through toString, and unused
        // slots get "". Four entries fill the three slots and drop the fourth.
        if (proLightspot != null && proLightspot.length() > 0) {
            if (proLightspot.length() == 1) {
                bean.setLabel_1(proLightspot.opt(0).toString());
                bean.setLabel_2("");
                bean.setLabel_3("");
            } else if (proLightspot.length() == 2) {
                bean.setLabel_1(proLightspot.opt(0).toString());
                bean.setLabel_2(proLightspot.opt(1).toString());
                bean.setLabel_3("");
            } else if (proLightspot.length() >= 3) {
                bean.setLabel_1(proLightspot.opt(0).toString());
                bean.setLabel_2(proLightspot.opt(1).toString());
                bean.setLabel_3(proLightspot.opt(2).toString());
            }
        } else {
            bean.setLabel_1("");
            bean.setLabel_2("");
            bean.setLabel_3("");
        }

        //关联项目
        JSONArray relObj = obj.optJSONArray("relationBusiness");
        // The first "relationBusiness" element fills the Xq fields and the second fills the Gy
        // fields. Extra elements are ignored. With one element the Gy fields are blanked, while
        // with none only the two titles are blanked. A URL is set only when its "detailUrl" is
        // non-empty.
        if (relObj != null && relObj.length() > 0) {
            if (relObj.length() == 1) {
                JSONObject jsonObject = relObj.optJSONObject(0);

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
            } else if (relObj.length() >= 2) {
                JSONObject jsonObject = relObj.optJSONObject(0);
                bean.setStrXqTitle(jsonObject.optString("name"));
                bean.setStrXqNum(jsonObject.optString("count"));
                bean.setStrXqContent(jsonObject.optString("content"));
                if (!"".equals(jsonObject.optString("detailUrl"))) {
                    bean.setStrXqUrl(AppConfig.IP4 + jsonObject.optString("detailUrl"));
                }

                JSONObject jsonObject2 = relObj.optJSONObject(1);
                bean.setStrGyTitle(jsonObject2.optString("name"));
                bean.setStrGyNum(jsonObject2.optString("count"));
                bean.setStrGyContent(jsonObject2.optString("content"));
                if (!"".equals(jsonObject2.optString("detailUrl"))) {
                    bean.setStrGyUrl(AppConfig.IP4 + jsonObject2.optString("detailUrl"));
                }
            }
        } else {
            bean.setStrXqTitle("");
            bean.setStrGyTitle("");
        }
        // The time string is stored exactly as the server sent it.
        bean.setTime(obj.optString("time"));
    }

    /**
     * Wires all eight share menu entries to this activity's onClick. It runs on every share tap,
     * which just sets the same listener again.
     */
    private void initSharePop(EasyPopup popup) {
        TextView txtWeiXin = popup.findViewById(R.id.txt_pp_weixin);
        TextView txtPengYq = popup.findViewById(R.id.txt_pp_pyq);
        TextView txtQQ = popup.findViewById(R.id.txt_pp_qq);
        TextView txtCopy = popup.findViewById(R.id.txt_pp_copy);
        TextView txtLiaoLiao = popup.findViewById(R.id.txt_pp_lianxi);
        TextView txtUpdate = popup.findViewById(R.id.txt_pp_update);
        TextView txtJubao = popup.findViewById(R.id.txt_pp_jubao);
        TextView txtFanhui = popup.findViewById(R.id.txt_pp_fanhui);

        txtWeiXin.setOnClickListener(this);
        txtPengYq.setOnClickListener(this);
        txtQQ.setOnClickListener(this);
        txtCopy.setOnClickListener(this);
        txtLiaoLiao.setOnClickListener(this);
        txtUpdate.setOnClickListener(this);
        txtJubao.setOnClickListener(this);
        txtFanhui.setOnClickListener(this);
    }

    private void shareTencent(String platform1) {
        // Built from the four fields filled by the most recent share tap.
        Platform.ShareParams sp = new Platform.ShareParams();

        // Both platform keys from the same SDK set setShareType(4) and the link through setUrl.
        // The QQ branch leaves the share type unset and passes the link through setTitleUrl.
        if ("wxFriend".equals(platform1) || "wxPenYouQuan".equals(platform1)) {
            sp.setImageUrl(jumpLogo);
            sp.setShareType(4);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setUrl(detailUrl);
        } else if ("QQ".equals(platform1)) {
            sp.setImageUrl(jumpLogo);
            sp.setTitle(jumpTitle);
            sp.setText(jumpContent);
            sp.setTitleUrl(detailUrl);
        }

        // platform is chosen by the same key strings onClick passes. Only those three keys assign
        // it.
        Platform platform = null;
        if ("wxFriend".equals(platform1)) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
            // isClientValid reports through a callback and only shows a toast. share below is
            // called without waiting for that result.
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean b) {
                    if (!b) {
                        ToastUtils.showLongToast(XiangMuKuActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });

        } else if ("wxPenYouQuan".equals(platform1)) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean b) {
                    if (!b) {
                        ToastUtils.showLongToast(XiangMuKuActivity.this, "请安装微信客户端或者升级微信版本!");
                    }
                }
            });

        } else if ("QQ".equals(platform1)) {
            platform = ShareSDK.getPlatform(QQ.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean b) {
                    if (!b) {
                        ToastUtils.showLongToast(XiangMuKuActivity.this, "请安装QQ客户端或者升级QQ版本!");
                    }
                }
            });

        }

        //监听回调
        platform.setPlatformActionListener(new PlatformActionListener() {
            // The action listener only logs under the "wu" tag. Completion, errors and
            // cancellation give the user no message.
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("wu", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("wu", "onError=" + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("wu", "onCancel");
            }
        });

        // Sends the share with the params built above through the chosen platform.
        platform.share(sp);
    }
}
