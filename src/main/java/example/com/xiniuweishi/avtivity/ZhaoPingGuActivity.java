/*
 * Shows a paged list of service persons fetched from the server, filtered by area, field and sort
 * order chosen in three dropdown popups above the list. initView wires the views and calls
 * initPop, which builds the popups and starts searchConditionData to load the filter options.
 * Refresh, load-more and every filter choice set currentPage and call initData, which posts the
 * page number and the three filter ids, turns each returned record into a XiangMuBean and appends
 * it to lists, the list the RecyclerView adapter shows. currentPage, lists, adapter and the filter
 * strings strCityId, lingYuId and paiXuId are shared by all these handlers and both network
 * callbacks.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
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
import example.com.xiniuweishi.adapter.LiePinAndSevicesAdapter;
import example.com.xiniuweishi.adapter.PopLstAdapter;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click handler opens the filter popups, and each popup's item handlers write the filter
 * fields that every later initData request sends.
 */
public class ZhaoPingGuActivity extends BaseActivity implements View.OnClickListener{
    private SharedPreferences share;
    private FrameLayout framBack;
    private ImageView imgSearch;
    private LinearLayout layTiaoJian;
    private LinearLayout layDiQu;
    private TextView txtDiQu;
    private ImageView imgDiQu;
    private LinearLayout layLingyu;
    private TextView txtLingyu;
    private ImageView imgLingyu;
    private LinearLayout layPaixu;
    private TextView txtPaixu;
    private ImageView imgPaixu;
    private LinearLayout layContent;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    /**
     * One list instance accumulates rows across pages and is handed to the adapter, so clearing it
     * and notifying empties the view.
     */
    private List<XiangMuBean> lists = new ArrayList<XiangMuBean>();
    private LiePinAndSevicesAdapter adapter;
    /**
     * Zero-based page number sent to the server; 0 means a fresh list. Load-more raises it by one,
     * and an empty page or a failed request for a later page lowers it again.
     */
    private int currentPage = 0;
    /**
     * Built once in initPop and reused; their contents are rebound each time one is opened.
     */
    private EasyPopup diQuPop, lingYuPop, paiXuPop;
    /**
     * Filled by searchConditionData; when cityList is present the field is replaced by the list
     * Gson builds.
     */
    private List<ProvinceBean> listProvince;
    /**
     * Filled in place by searchConditionData: field options for the grid popup and sort options
     * for the sort popup.
     */
    private List<LebalBean> lingyu_lists, listShaiXuan;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    /**
     * strCity is the label shown in the header; strCityId is "provinceId,cityId", for example
     * "10,25", and is sent as the city filter.
     */
    private String strCity = "", strCityId = "";
    /**
     * Index of the province last tapped in the first area list, read by the city list's handler;
     * -1 until a province is tapped.
     */
    private int position = -1;
    /**
     * lingYuId holds comma-terminated field ids such as "5,9,"; paiXuId holds one sort id. Both
     * are sent as they are, empty included.
     */
    private String lingYuId = "", paiXuId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_zhao_ping_gu;
    }

    @Override
    public void initView() {
        // The token stored here is read again for each request and sent as the token header.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_zpg_back);
        imgSearch = findViewById(R.id.img_zpg_search);
        layTiaoJian = findViewById(R.id.lay_zpg_tiaojian);
        layDiQu = findViewById(R.id.lay_zpg_diqu);
        txtDiQu = findViewById(R.id.txt_zpg_diqu);
        imgDiQu = findViewById(R.id.img_zpg_diqu);
        layLingyu = findViewById(R.id.lay_zpg_lingyu);
        txtLingyu = findViewById(R.id.txt_zpg_lingyu);
        imgLingyu = findViewById(R.id.img_zpg_lingyu);
        layPaixu = findViewById(R.id.lay_zpg_paixu);
        txtPaixu = findViewById(R.id.txt_zpg_paixu);
        imgPaixu = findViewById(R.id.img_zpg_paixu);
        layContent = findViewById(R.id.lay_zpg_content);
        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layLingyu.setOnClickListener(this);
        layPaixu.setOnClickListener(this);

        smRefresh = findViewById(R.id.refresh_zpg);
        recyclerView = findViewById(R.id.recy_zpg);
        // Vertical, non-reversed list for the result rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Must run after layContent is found, because all three popups dim that view; it also
        // starts the filter-option request.
        initPop();

        //刷新与加载更多的监听
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 0 and empties the shown rows at once, so stale rows do
                // not stay visible while the request is in flight.
                currentPage = 0;
                if(lists != null){
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                // finishRefresh runs right after the asynchronous request starts, so the pull
                // indicator stops before data arrives; the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more only moves the page forward; initData appends because it clears the
                // list only on page 0. After an empty page the counter steps back.
                currentPage = currentPage + 1;
                initData();
                // As with refresh, the indicator is stopped without waiting for the response.
                smRefresh.finishLoadMore();
            }
        });
    }

    private void initPop() {
        // Each popup spans the screen width, closes on an outside touch, and dims layContent with
        // black at 0.35.
        diQuPop = EasyPopup.create().setContentView(this, R.layout.pop_xmk_diqu).setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.35f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent).apply();
        lingYuPop = EasyPopup.create().setContentView(this, R.layout.pop_xmk_leixin).setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.35f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent).apply();
        paiXuPop = EasyPopup.create().setContentView(this, R.layout.pop_listview).setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.35f).setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent).apply();
        // The dismiss listeners undo the highlight that onClick applies when a popup opens: the
        // label goes back to white and the arrow to the down icon.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        lingYuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtLingyu.setTextColor(Color.parseColor("#FFFFFF"));
                imgLingyu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        paiXuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtPaixu.setTextColor(Color.parseColor("#FFFFFF"));
                imgPaixu.setImageResource(R.mipmap.dark_xiala);
            }
        });

        // Started during setup so the option lists are usually filled before a popup is first
        // opened.
        searchConditionData();
    }

    //找评估人员数据
    @Override
    public void initData() {
        // Page 0 means a new query, as after a refresh or a filter change, so the old rows are
        // dropped before the request; later pages keep them so the response can append.
        if (currentPage == 0) {
            lists.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        // 弹出加载中提示框
        final Dialog dialog = DialogUtils.createLoadingDialog(ZhaoPingGuActivity.this, "加载中...");
        String token = share.getString("token", "");

        Map<String, String> mapContent = new HashMap<>();
        // The same fixed roleId is sent by searchConditionData.
        mapContent.put("roleId", "300300");
        mapContent.put("currentPage", String.valueOf(currentPage));
        // The page this request asked for is kept so the callbacks roll currentPage back only if
        // no newer reload has changed it. Example: load-more sets 3 and the request fails;
        // currentPage is still 3, so it drops to 2. If a filter reset it to 0 in the meantime, it
        // is left alone.
        final int requestedPage = currentPage;
        mapContent.put("city", strCityId);
        mapContent.put("field", lingYuId);
        mapContent.put("order", paiXuId);

        Gson gson = new Gson();
        // Gson writes the map as a JSON object whose values are all strings, including
        // currentPage, for example "2".
        String conStr = gson.toJson(mapContent);

        // Async POST of the JSON body to the person list path on AppConfig.IP4, with the token
        // header.
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(conStr).setUrl(AppConfig.IP4 + "user/personLib").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String temp = info.getRetDetail();
                LogUtils.d("找评估--请求成功：" + temp);
                try {
                    JSONObject jointObj = new JSONObject(temp);
                    // The status field in the body is compared as the string "200"; it is not the
                    // HTTP status code.
                    String status = jointObj.optString("status");
                    if ("200".equals(status)) {
                        JSONArray myAry = jointObj.optJSONArray("data");
                        // A missing or empty data array goes to the no-more-data branch below.
                        if (myAry != null && myAry.length() > 0) {
                            for (int i = 0; i < myAry.length(); i++) {
                                JSONObject objStr = myAry.optJSONObject(i);
                                XiangMuBean xiangMuBean = new XiangMuBean();
                                // optString returns "" for a missing key, so a missing or empty
                                // logo gives ""; otherwise the relative path gets the
                                // AppConfig.IP4 prefix. The three icon fields below follow the
                                // same rule.
                                if (!"".equals(objStr.optString("logoUrl"))) {
                                    xiangMuBean.setLogoUrl(AppConfig.IP4 + objStr.optString("logoUrl"));
                                } else {
                                    xiangMuBean.setLogoUrl("");
                                }

                                xiangMuBean.setName(objStr.optString("name"));
                                xiangMuBean.setProId(objStr.optString("userId"));
                                xiangMuBean.setHasVideo(objStr.optBoolean("videoFlag"));
                                if(!"".equals(objStr.optString("vipIcon"))){
                                    xiangMuBean.setStrVipIcon(AppConfig.IP4 + objStr.optString("vipIcon"));
                                }else{
                                    xiangMuBean.setStrVipIcon("");
                                }

                                if(!"".equals(objStr.optString("startIcon"))){
                                    xiangMuBean.setStrStarIcon(AppConfig.IP4 + objStr.optString("startIcon"));
                                }else{
                                    xiangMuBean.setStrStarIcon("");
                                }

                                if(!"".equals(objStr.optString("confirmIcon"))){
                                    xiangMuBean.setStrConfirmIcon(AppConfig.IP4 + objStr.optString("confirmIcon"));
                                }else{
                                    xiangMuBean.setStrConfirmIcon("");
                                }


                                // Joins five fields with " | "; a missing field leaves an empty
                                // slot, for example "A |  | B | C | D" when industry is absent.
                                xiangMuBean.setLabelName1(objStr.optString("city") + " | " + objStr.optString("industry") + " | "
                                        + objStr.optString("position") + " | " + objStr.optString("education") + " | " + objStr.optString("workYears"));
                                xiangMuBean.setJinge(objStr.optString("serviceFiled"));

                                //用户标签
                                JSONArray tzjdAry = objStr.optJSONArray("userLabel");
                                List<String> tzjdList = new ArrayList<>();
                                if (tzjdAry != null && tzjdAry.length() > 0) {
                                    for(int j = 0; j < tzjdAry.length(); j++){
                                        JSONObject objTzjd = tzjdAry.optJSONObject(j);
                                        tzjdList.add(objTzjd.optString("name"));
                                    }
                                }
                                xiangMuBean.setTzjdLists(tzjdList);

                                //项目数据
                                JSONArray relaAry = objStr.optJSONArray("relationItem");
                                //有两项需求的情况下，第一项为需求项，第二项为关注项；有一项的情况下为需求项
                                if(relaAry != null && relaAry.length() > 0){
                                    // With one entry only the first slot is filled and the second
                                    // slot's fields are blanked. With two or more, the first two
                                    // entries are used and any further ones are ignored. A detail
                                    // URL is set only when non-empty.
                                    if (relaAry.length() == 1) {
                                        JSONObject xqObj = relaAry.optJSONObject(0);
                                        xiangMuBean.setStrXqTitle(xqObj.optString("name"));
                                        xiangMuBean.setStrXqNum(xqObj.optString("count"));
                                        xiangMuBean.setStrXqContent(xqObj.optString("content"));
                                        if (!"".equals(xqObj.optString("detailUrl"))) {
                                            xiangMuBean.setStrXqUrl(AppConfig.IP4 + xqObj.optString("detailUrl"));
                                        }
                                        xiangMuBean.setStrGyTitle("");
                                        xiangMuBean.setStrGyNum("");
                                        xiangMuBean.setStrGyContent("");
                                        xiangMuBean.setStrGyUrl("");
                                    } else if (relaAry.length() >= 2) {
                                        JSONObject xqObj0 = relaAry.optJSONObject(0);
                                        xiangMuBean.setStrXqTitle(xqObj0.optString("name"));
                                        xiangMuBean.setStrXqNum(xqObj0.optString("count"));
                                        xiangMuBean.setStrXqContent(xqObj0.optString("content"));
                                        if (!"".equals(xqObj0.optString("detailUrl"))) {
                                            xiangMuBean.setStrXqUrl(AppConfig.IP4 + xqObj0.optString("detailUrl"));
                                        }

                                        JSONObject xqObj1 = relaAry.optJSONObject(1);
                                        xiangMuBean.setStrGyTitle(xqObj1.optString("name"));
                                        xiangMuBean.setStrGyNum(xqObj1.optString("count"));
                                        xiangMuBean.setStrGyContent(xqObj1.optString("content"));
                                        if (!"".equals(xqObj1.optString("detailUrl"))) {
                                            xiangMuBean.setStrGyUrl(AppConfig.IP4 + xqObj1.optString("detailUrl"));
                                        }
                                    }
                                }else{
                                    // With no relation items only the two titles are blanked; the
                                    // other slot fields keep the bean's defaults.
                                    xiangMuBean.setStrXqTitle("");
                                    xiangMuBean.setStrGyTitle("");
                                }
                                //详情页链接
                                if(!"".equals(objStr.optString("detailUrl"))){
                                    xiangMuBean.setDetailUrl(AppConfig.IP4 + objStr.optString("detailUrl"));
                                }else{
                                    xiangMuBean.setDetailUrl("");
                                }

                                // Rows are appended to the shared list, so on later pages they
                                // follow the rows already shown.
                                lists.add(xiangMuBean);
                            }
                            // A new adapter is built over the whole accumulated list for the first
                            // page. Later pages notify it, so the scroll position is kept.
                            if(adapter == null || currentPage == 0){
                                adapter = new LiePinAndSevicesAdapter(ZhaoPingGuActivity.this, lists, "");
                                recyclerView.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            // Page 0 with no rows gets a fresh adapter over the cleared list, so
                            // the view shows nothing. A later empty page steps back, so the next
                            // load-more asks for the same page again: page 3 empty leaves 2, and
                            // the next load-more requests 3.
                            ToastUtils.showLongToast(ZhaoPingGuActivity.this, "暂无更多数据!");
                            if(currentPage == 0){
                                lists.clear();
                                adapter = new LiePinAndSevicesAdapter(ZhaoPingGuActivity.this, lists, "");
                                recyclerView.setAdapter(adapter);
                            }else{
                                currentPage--;
                            }
                        }
                    } else {
                        // A non-200 status rolls back a load-more page the same way, but only if
                        // no newer reload has changed currentPage, and then shows the server's
                        // message.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = jointObj.optString("message");
                        ToastUtils.showLongToast(ZhaoPingGuActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A malformed body rolls back under the same condition and is only logged,
                    // with no toast; the dialog is still closed after the try block.
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // 关闭对话框
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // 关闭对话框
                DialogUtils.closeDialog(dialog);
                // A network failure rolls back the page under the same condition.
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                ToastUtils.showLongToast(ZhaoPingGuActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    private void searchConditionData() {
        // The option lists are created or emptied before the request, so a popup opened while it
        // is in flight shows no options.
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }
        if(lingyu_lists == null){
            lingyu_lists = new ArrayList<>();
        }else{
            lingyu_lists.clear();
        }
        if(listShaiXuan == null){
            listShaiXuan = new ArrayList<>();
        }else{
            listShaiXuan.clear();
        }
        // 弹出加载中提示框
        final Dialog dialog = DialogUtils.createLoadingDialog(ZhaoPingGuActivity.this, "加载中...");
        String token = share.getString("token", "");

        Map<String, String> mapContent = new HashMap<>();
        // Only the roleId is sent; the response carries the area, field and sort options.
        mapContent.put("roleId", "300300");

        Gson gson = new Gson();
        String conStr = gson.toJson(mapContent);

        // Async POST to the search-condition path on AppConfig.IP4.
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(conStr).setUrl(AppConfig.IP4 + "parameter/searchConditionServicePerson").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String temp = info.getRetDetail();
                LogUtils.d("找评估--搜索条件数据：" + temp);
                try {
                    JSONObject jointObj = new JSONObject(temp);
                    String status = jointObj.optString("status");
                    if ("200".equals(status)) {
                        JSONObject dataObj = jointObj.optJSONObject("data");
                        if(dataObj != null){
                            Gson gson = new Gson();
                            String strCityList = dataObj.optString("cityList");
                            // optString gives cityList as JSON text, which Gson parses into
                            // ProvinceBean objects with their city sublists. If the key is
                            // missing, listProvince stays the empty list made above.
                            if (!"".equals(strCityList)) {
                                listProvince = gson.fromJson(strCityList,
                                        new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                            }

                            // Each industryList entry's id and name become one option in the field
                            // grid.
                            JSONArray myAry = dataObj.optJSONArray("industryList");
                            if (myAry != null && myAry.length() > 0) {
                                for (int i = 0; i < myAry.length(); i++) {
                                    JSONObject objStr = myAry.optJSONObject(i);
                                    LebalBean lebalBean = new LebalBean();
                                    lebalBean.setsId(objStr.optString("id"));
                                    lebalBean.setName(objStr.optString("name"));
                                    lingyu_lists.add(lebalBean);
                                }
                            }

                            // Each orderBy entry's prParId and parameterName become one sort
                            // option.
                            JSONArray wfAry = dataObj.optJSONArray("orderBy");
                            if (wfAry != null && wfAry.length() > 0) {
                                for (int i = 0; i < wfAry.length(); i++) {
                                    JSONObject objStr = wfAry.optJSONObject(i);
                                    LebalBean lebalBean = new LebalBean();
                                    lebalBean.setsId(objStr.optString("prParId"));
                                    lebalBean.setName(objStr.optString("parameterName"));
                                    listShaiXuan.add(lebalBean);
                                }
                            }
                        }
                    } else {
                        String message = jointObj.optString("message");
                        ToastUtils.showLongToast(ZhaoPingGuActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // 关闭对话框
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the option lists stay empty, so the popups open with nothing to
                // choose.
                ToastUtils.showLongToast(ZhaoPingGuActivity.this, "请求失败,请重试!");
                // 关闭对话框
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each filter case shows its popup below layTiaoJian, highlights that header's label and
        // arrow, then binds the popup's content; the dismiss listener set in initPop removes the
        // highlight.
        switch (v.getId()) {
            case R.id.fram_zpg_back:
                finish();
                break;
            case R.id.lay_zpg_diqu:
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#8674FF"));
                imgDiQu.setImageResource(R.mipmap.path_up);
                // Each opening rebuilds the area lists.
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_zpg_lingyu:
                lingYuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtLingyu.setTextColor(Color.parseColor("#8674FF"));
                imgLingyu.setImageResource(R.mipmap.path_up);
                // A new grid adapter is built over lingyu_lists on each opening.
                initLingYuPop(lingYuPop);
                break;
            case R.id.lay_zpg_paixu:
                paiXuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtPaixu.setTextColor(Color.parseColor("#8674FF"));
                imgPaixu.setImageResource(R.mipmap.path_up);
                // The sort list is rebound to listShaiXuan on each opening.
                initPaiXuPop(paiXuPop);
                break;
        }
    }

    //初始化地区弹窗下拉框
    private void initDiQuPop(final EasyPopup diqupop) {
        // Two lists side by side: provinces in the first, the chosen province's cities in the
        // second.
        final ListView lstView = diqupop.findViewById(R.id.lstview1_xmk_diqu);
        final ListView lstView2 = diqupop.findViewById(R.id.lstview2_xmk_diqu);
        // A new province adapter is made on every opening, so no province shows as selected when
        // the popup reopens.
        adapter_pro = new AreaAdapter(listProvince, this, "");
        lstView.setAdapter(adapter_pro);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is stored in the field position, which the parameter of the
                // same name hides, because the city handler needs it later.
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();
                ZhaoPingGuActivity.this.position = position;
                // A province without a sublist empties the city list.
                if (listProvince.get(position).getSubClassList() != null) {
                    adapter_city = new AreaAdapter2(listProvince.get(position).getSubClassList(), ZhaoPingGuActivity.this, "");
                    lstView2.setAdapter(adapter_city);
                } else {
                    lstView2.setAdapter(null);
                }
            }
        });

        //选择二级地区
        lstView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int site, long id) {
                adapter_city.setSelectedPosition(site);
                adapter_city.notifyDataSetInvalidated();
                // The province comes from the stored field position, so a city tap relies on a
                // province having been tapped first.
                String strShenDefault = listProvince.get(ZhaoPingGuActivity.this.position).getName();
                String strCityDefauilt = listProvince.get(ZhaoPingGuActivity.this.position).getSubClassList().get(site).getName();
                // The entry named 全部 shows the province name in the header; any other entry shows
                // the city name.
                if ("全部".equals(strCityDefauilt)) {
                    strCity = strShenDefault;
                } else {
                    strCity = strCityDefauilt;
                }
                // Both ids are sent joined by a comma, for example province 10 and city 25 give
                // "10,25".
                strCityId = listProvince.get(ZhaoPingGuActivity.this.position).getId() + "," + listProvince.get(ZhaoPingGuActivity.this.position).getSubClassList().get(site).getId();
                diqupop.dismiss();
                txtDiQu.setText(strCity);

                // A new area reloads from page 0, and initData clears the old rows first.
                currentPage = 0;
                initData();
            }
        });
    }

    //初始化领域弹窗下拉框
    private void initLingYuPop(final EasyPopup lingyupop) {
        // The grid popup layout gets its title here.
        TextView txtTitle = lingyupop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setText("擅长领域");

        GridView gvTagl = lingyupop.findViewById(R.id.gridview_xmk_rzlx);
        // A transparent selector, so the grid's built-in press highlight does not appear over the
        // items.
        gvTagl.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final GdLabelMoreAdapter adapter_lx = new GdLabelMoreAdapter(this, lingyu_lists);
        gvTagl.setAdapter(adapter_lx);
        gvTagl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lingYuId is rebuilt from scratch on each tap from the adapter's isCheck flags,
                // in list order.
                lingYuId = "";

                // The adapter is updated for the tapped item before the scan below reads isCheck.
                adapter_lx.choiceState(position);
                adapter_lx.notifyDataSetChanged();
                if (ZhaoPingGuActivity.this.lingyu_lists.size() > 0) {
                    for (int i = 0; i < ZhaoPingGuActivity.this.lingyu_lists.size(); i++) {
                        if (adapter_lx.isCheck[i]) {
                            // Wrapping both sides in commas matches whole ids only: with lingYuId
                            // "15," the test looks for ",5," in ",15,", finds none, and appends 5.
                            // An id that repeats in the list is added only once.
                            if(!("," + lingYuId).contains("," + lingyu_lists.get(i).getsId() + ",")){
                                lingYuId = lingYuId + lingyu_lists.get(i).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        // Clear empties lingYuId and closes the popup without reloading, so the shown rows stay
        // until the next reload.
        FrameLayout framClear = lingyupop.findViewById(R.id.fram_xmk_type_clear);
        framClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lingYuId = "";

                lingyupop.dismiss();
            }
        });
        FrameLayout framConfirm = lingyupop.findViewById(R.id.fram_xmk_type_confim);
        // Confirm reloads from page 0 with the fields selected so far.
        framConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentPage = 0;
                initData();
                lingyupop.dismiss();
            }
        });
    }

    //排序
    private void initPaiXuPop(final EasyPopup paixuPop) {
        ListView lstview = paixuPop.findViewById(R.id.lstview_pop_xueli);
        // A new adapter over listShaiXuan on every opening.
        lstview.setAdapter(new PopLstAdapter(this, listShaiXuan));
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry's id becomes the sort filter for the next request.
                paiXuId = listShaiXuan.get(position).getsId();
                paixuPop.dismiss();
                String strLable = listShaiXuan.get(position).getName();
                // Only the last four characters of the label are shown: a six-character label
                // shows characters 2 to 5. A label of four characters or fewer, or an empty one,
                // leaves the header text unchanged.
                if(!"".equals(strLable)){
                    if(strLable.length() > 4){
                        int begin =strLable.length() - 4;
                        String strPaixu = strLable.substring(begin,strLable.length());
                        txtPaixu.setText(strPaixu);
                    }
                }

                // The new sort order reloads from page 0.
                currentPage = 0;
                initData();
            }
        });
    }
}
