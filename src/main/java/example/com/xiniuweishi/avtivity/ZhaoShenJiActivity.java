/*
 * Shows a paged, pull-to-refresh list of people fetched from the "user/personLib" endpoint with
 * role id 300200, filtered by region, field and sort order. initView wires the header buttons and
 * the refresh layout, and builds three filter popups; building them also starts a request to
 * "parameter/searchConditionServicePerson" that fills the province, field and sort-option lists
 * those popups show. Each filter choice stores an id in strCityId, lingYuId or paiXuId, resets
 * currentPage to 0 and calls initData. initData sends the page number and those ids, and appends
 * the parsed rows to the shared list the adapter displays. currentPage is rolled back when a later
 * page comes back empty or fails.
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

public class ZhaoShenJiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Private preferences file "zcCookie"; both requests read the "token" entry from it and send
     * it as the "token" header, using an empty string when it is absent.
     */
    private SharedPreferences share;

    private FrameLayout framBack;
    private ImageView imgSearch;
    /**
     * Backing list shared with the adapter: page 0 replaces its contents and later pages append to
     * it, so the adapter must be notified after every change.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private LinearLayout layTiaoJian, layDiQu, layLingyu, layPaixu, layContent;
    private TextView txtDiQu, txtLingyu, txtPaixu;
    private ImageView imgDiQu, imgLingyu, imgPaixu;

    private EasyPopup diQuPop;
    private EasyPopup paiXuPop;
    private EasyPopup lingYuPop;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private List<ProvinceBean> listProvince;
    /**
     * lingyu_lists holds the field options and listShaiXuan the sort options, both filled by
     * searchConditionData; each bean keeps the server id used as the request value and the display
     * name.
     */
    private List<LebalBean> lingyu_lists, listShaiXuan;


    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private LiePinAndSevicesAdapter adapter;

    /**
     * Zero-based page index sent as "currentPage"; refresh and every filter change set it to 0,
     * and load-more increments it before requesting.
     */
    private int currentPage = 0;
    /**
     * Current filter values sent with every list request; empty strings until the user picks
     * something, and strCity holds only the label shown in the region tab.
     */
    private String strCity = "", strCityId = "", lingYuId = "", paiXuId = "";
    /**
     * Index into listProvince of the last province tapped in the region popup; it stays -1 until a
     * province is tapped, and city taps read it.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zhao_shen_ji;
    }

    @Override
    public void initView() {
        // Opened here so that share is set before initPop starts the search-condition request,
        // which reads the token.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_zsj_back);
        imgSearch = findViewById(R.id.img_zsj_search);

        layTiaoJian = findViewById(R.id.lay_zsj_tiaojian);
        layDiQu = findViewById(R.id.lay_zsj_diqu);
        txtDiQu = findViewById(R.id.txt_zsj_diqu);
        imgDiQu = findViewById(R.id.img_zsj_diqu);
        layLingyu = findViewById(R.id.lay_zsj_lingyu);
        txtLingyu = findViewById(R.id.txt_zsj_lingyu);
        imgLingyu = findViewById(R.id.img_zsj_lingyu);
        layPaixu = findViewById(R.id.lay_zsj_paixu);
        txtPaixu = findViewById(R.id.txt_zsj_paixu);
        imgPaixu = findViewById(R.id.img_zsj_paixu);

        layContent = findViewById(R.id.lay_zsj_content);

        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layLingyu.setOnClickListener(this);
        layPaixu.setOnClickListener(this);

        //刷新
        smRefresh = findViewById(R.id.refresh_zsj);
        recyclerView = findViewById(R.id.recy_zsj);
        // A vertical linear layout despite the variable name; each person occupies one full-width
        // row.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        //弹窗
        initPop();
        //刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            // Pull-to-refresh restarts from page 0 and empties the list at once so old rows do not
            // stay on screen while the new first page loads.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                // Called right after initData returns, so the refresh spinner stops as soon as the
                // request is sent, not when the response arrives.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; initData's callbacks step it back if
                // that page turns out empty or fails.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    //初始化弹窗
    private void initPop() {
        // The three popups share one setup: screen width, dismissed by touching outside, and a 35%
        // black dim drawn over layContent. Only their content layouts differ.
        diQuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        lingYuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        paiXuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_listview)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        // Each dismiss listener returns its filter tab to white text with the down arrow, undoing
        // the highlight that onClick applies when the popup opens.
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
        //搜索条件数据获取
        searchConditionData();
    }

    @Override
    public void initData() {
        // Page 0 means a fresh query, so the rows are cleared before sending; later pages keep
        // them so the response can append.
        if (currentPage == 0) {
            lists.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        // The loading dialog is closed in both callbacks; in onSuccess it is closed after parsing,
        // including when parsing throws a JSONException.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The role id is fixed to 300200 and also sent by searchConditionData, so the filters and
        // the listed people come from the same role.
        map.put("roleId", "300200");
        map.put("currentPage", String.valueOf(currentPage));
        // Copies the page this request asks for. The callbacks step currentPage back only if it
        // still equals that value and is above 0, so a refresh or filter change made while this
        // request was pending, which resets currentPage to 0, is not pushed to -1.
        final int requestedPage = currentPage;
        map.put("city", strCityId);//所在城市
        map.put("field", lingYuId);//擅长领域
        map.put("order", paiXuId);//筛选条件
        // The four string entries are serialized by Gson into one JSON object and sent as the raw
        // request body.
        String params = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token)
                //原生态json添加
                .addParamJson(params)
                .setUrl(AppConfig.IP4 + "user/personLib")
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("找审计--请求成功：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a status string of exactly "200" counts as success; any other value,
                    // including a missing one, takes the message branch further down.
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        //请求成功
                        JSONArray dataArr = jsonObject.optJSONArray("data");
                        if (dataArr != null && dataArr.length() > 0) {
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject obj = dataArr.optJSONObject(i);
                                XiangMuBean bean = new XiangMuBean();
                                // Server paths for the logo and the three badge icons are made
                                // absolute by prefixing AppConfig.IP4; an empty path stays empty
                                // rather than becoming the bare host.
                                if (!"".equals(obj.optString("logoUrl"))) {
                                    bean.setLogoUrl(AppConfig.IP4 + obj.optString("logoUrl"));
                                } else {
                                    bean.setLogoUrl("");
                                }
                                bean.setName(obj.optString("name"));
                                bean.setProId(obj.optString("userId"));
                                bean.setHasVideo(obj.optBoolean("videoFlag"));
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

                                // Builds one summary line from five fields, for example city
                                // "Shanghai", industry "Finance", position "Auditor", education
                                // "Master", workYears "5" gives "Shanghai | Finance | Auditor |
                                // Master | 5"; a missing field becomes an empty segment between
                                // the separators.
                                bean.setLabelName1(obj.optString("city") + " | " + obj.optString("industry") +
                                        " | " + obj.optString("position") + " | " + obj.optString("education")
                                        + " | " + obj.optString("workYears"));
                                bean.setJinge(obj.optString("serviceFiled"));

                                // Collects the "name" of each "userLabel" entry in order; with no
                                // labels the bean still gets an empty list.
                                JSONArray tzArr = obj.optJSONArray("userLabel");
                                List<String> strings = new ArrayList<>();
                                if (tzArr != null && tzArr.length() > 0) {
                                    for (int j = 0; j < tzArr.length(); j++) {
                                        JSONObject subObj = tzArr.optJSONObject(j);
                                        strings.add(subObj.optString("name"));
                                    }
                                }
                                bean.setTzjdLists(strings);

                                // The first "relationItem" entry fills the Xq fields and the
                                // second the Gy fields; any entries after the second are ignored.
                                JSONArray dataAry1 = obj.optJSONArray("relationItem");
                                if (dataAry1 != null && dataAry1.length() > 0) {
                                    if (dataAry1.length() == 1) {
                                        JSONObject obj1_1 = dataAry1.optJSONObject(0);
                                        bean.setStrXqTitle(obj1_1.optString("name"));
                                        bean.setStrXqNum(obj1_1.optString("count"));
                                        bean.setStrXqContent(obj1_1.optString("content"));
                                        if (!"".equals(obj1_1.optString("detailUrl"))) {
                                            bean.setStrXqUrl(AppConfig.IP4 + obj1_1.optString("detailUrl"));
                                        }
                                        // With a single related item the Gy fields are set to
                                        // empty strings.
                                        bean.setStrGyTitle("");
                                        bean.setStrGyNum("");
                                        bean.setStrGyContent("");
                                        bean.setStrGyUrl("");
                                    } else if (dataAry1.length() >= 2) {
                                        JSONObject obj1_1 = dataAry1.optJSONObject(0);
                                        bean.setStrXqTitle(obj1_1.optString("name"));
                                        bean.setStrXqNum(obj1_1.optString("count"));
                                        bean.setStrXqContent(obj1_1.optString("content"));
                                        if (!"".equals(obj1_1.optString("detailUrl"))) {
                                            bean.setStrXqUrl(AppConfig.IP4 + obj1_1.optString("detailUrl"));
                                        }
                                        // A second item fills the Gy fields; as with the first,
                                        // its detail URL is set only when the server gives a
                                        // non-empty path.
                                        JSONObject obj1_2 = dataAry1.optJSONObject(1);
                                        bean.setStrGyTitle(obj1_2.optString("name"));
                                        bean.setStrGyNum(obj1_2.optString("count"));
                                        bean.setStrGyContent(obj1_2.optString("content"));
                                        if (!"".equals(obj1_2.optString("detailUrl"))) {
                                            bean.setStrGyUrl(AppConfig.IP4 + obj1_2.optString("detailUrl"));
                                        }
                                    }
                                } else {
                                    //为空
                                    bean.setStrXqTitle("");
                                    bean.setStrGyTitle("");
                                }
                                // Row-level detail link, made absolute by the same host prefix;
                                // when empty it is stored as an empty string.
                                if (!"".equals(obj.optString("detailUrl"))) {
                                    bean.setDetailUrl(AppConfig.IP4 + obj.optString("detailUrl"));
                                } else {
                                    bean.setDetailUrl("");
                                }
                                // Rows are appended to the shared list, so with an existing
                                // adapter only a notify is needed.
                                lists.add(bean);
                            }
                            // The first page sets a new adapter over the accumulated list. Later
                            // pages notify it, so the view shows everything appended so far and
                            // keeps its scroll position.
                            if (adapter == null || currentPage == 0) {
                                adapter = new LiePinAndSevicesAdapter(ZhaoShenJiActivity.this, lists, "");
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or missing "data" array shows this toast on every page,
                            // including the first.
                            ToastUtils.showLongToast(ZhaoShenJiActivity.this, "暂无更多数据!");
                            // On page 0 the list is cleared and a new adapter is set, so the
                            // screen shows an empty list rather than rows from an earlier filter.
                            if (currentPage == 0) {
                                lists.clear();
                                adapter = new LiePinAndSevicesAdapter(ZhaoShenJiActivity.this, lists, "");
                                recyclerView.setAdapter(adapter);
                            } else {
                                // An empty later page means the end was passed, so the index steps
                                // back and the next load-more asks for the same page again.
                                currentPage--;
                            }
                        }
                    } else {
                        //其他,失败
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(ZhaoShenJiActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A malformed response is rolled back the same way as a server error, but is
                    // only logged, with no toast.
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
                // A transport failure closes the dialog, undoes the page increment under the same
                // guard and asks the user to retry.
                DialogUtils.closeDialog(dialog);
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                ToastUtils.showLongToast(ZhaoShenJiActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    //搜索条件数据
    private void searchConditionData() {
        // All three option lists are reset before the request, so the popups see empty lists until
        // the response arrives and never stale entries.
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }
        if (lingyu_lists == null) {
            lingyu_lists = new ArrayList<>();
        } else {
            lingyu_lists.clear();
        }
        if (listShaiXuan == null) {
            listShaiXuan = new ArrayList<>();
        } else {
            listShaiXuan.clear();
        }
        // Runs once, from initPop during initView; there is no retry, so after a failed request
        // the popups stay empty.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("roleId", "300200");
        String params = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token)
                .addParamJson(params)
                .setUrl(AppConfig.IP4 + "parameter/searchConditionServicePerson")
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("找审计--搜索条件数据：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    // On success the three option lists are filled from the "data" object. Popups
                    // opened later read the new lists, because each open builds fresh adapters
                    // from these fields.
                    if ("200".equals(status)) {
                        //请求成功
                        JSONObject object = jsonObject.optJSONObject("data");
                        if (object != null) {
                            //城市lists
                            Gson gson = new Gson();
                            // The province tree arrives as a JSON array inside "cityList"; when
                            // that key is missing optString returns "" and listProvince stays the
                            // empty list created above.
                            String sheng = object.optString("cityList");
                            if (!"".equals(sheng)) {
                                // Gson returns a new list here, replacing the reference created at
                                // the start of this method.
                                listProvince = gson.fromJson(sheng, new TypeToken<List<ProvinceBean>>() {
                                }.getType());
                            }

                            //领域，industryList
                            JSONArray jArr = object.optJSONArray("industryList");
                            // Field options take their request value from "id"; the sort options
                            // below use "prParId" and "parameterName" instead.
                            if (jArr != null && jArr.length() > 0) {
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject subObj = jArr.optJSONObject(i);
                                    LebalBean bean = new LebalBean();
                                    bean.setsId(subObj.optString("id"));
                                    bean.setName(subObj.optString("name"));
                                    lingyu_lists.add(bean);
                                }
                            }
                            //筛选,orderBy
                            JSONArray shaixuanArr = object.optJSONArray("orderBy");
                            if (shaixuanArr != null && shaixuanArr.length() > 0) {
                                for (int i = 0; i < shaixuanArr.length(); i++) {
                                    JSONObject subObj = shaixuanArr.optJSONObject(i);
                                    LebalBean bean = new LebalBean();
                                    bean.setsId(subObj.optString("prParId"));
                                    bean.setName(subObj.optString("parameterName"));
                                    listShaiXuan.add(bean);
                                }
                            }
                        }
                    } else {
                        //其他,失败
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(ZhaoShenJiActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(ZhaoShenJiActivity.this, "请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each filter tab opens its popup directly below the condition bar, highlights its own
        // label and arrow, then fills the popup's content.
        switch (v.getId()) {
            //返回
            case R.id.fram_zsj_back:
                // Closes this screen; the search icon's clicks also arrive here but match no case
                // and do nothing.
                finish();
                break;
            //地区
            case R.id.lay_zsj_diqu:
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#8674FF"));
                imgDiQu.setImageResource(R.mipmap.path_up);
                // Content is bound after the popup is shown, and a new adapter is created on every
                // open from the current listProvince.
                initDiQuPop(diQuPop);
                break;
            //领域
            case R.id.lay_zsj_lingyu:
                lingYuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtLingyu.setTextColor(Color.parseColor("#8674FF"));
                imgLingyu.setImageResource(R.mipmap.path_up);
                initLingYuPop(lingYuPop);
                break;
            //排序,筛选条件
            case R.id.lay_zsj_paixu:
                paiXuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtPaixu.setTextColor(Color.parseColor("#8674FF"));
                imgPaixu.setImageResource(R.mipmap.path_up);
                initPaiXuPop(paiXuPop);
                break;
            default:
                break;
        }
    }

    //获取地区
    private void initDiQuPop(final EasyPopup diquPop) {
        ListView listView_Pro, listView_City;
        // Two-column picker: the left list shows provinces and the right list shows the cities of
        // the tapped province.
        listView_Pro = diquPop.findViewById(R.id.lstview1_xmk_diqu);
        listView_City = diquPop.findViewById(R.id.lstview2_xmk_diqu);

        adapter_pro = new AreaAdapter(listProvince, this, "");
        listView_Pro.setAdapter(adapter_pro);
        listView_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position1, long id) {
                // Marks the tapped province and saves its index in the position field, so the city
                // handler knows which province's cities are shown.
                adapter_pro.setSelectedPosition(position1);
                adapter_pro.notifyDataSetInvalidated();
                position = position1;

                // A province with no city list clears the right column instead of leaving the
                // previous province's cities there.
                if (listProvince.get(position1).getSubClassList() != null) {
                    adapter_city = new AreaAdapter2(listProvince.get(position1).getSubClassList(), ZhaoShenJiActivity.this, "");
                    listView_City.setAdapter(adapter_city);
                } else {
                    listView_City.setAdapter(null);
                }
            }
        });

        //地区，城市
        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position2, long id) {
                // City taps can only happen after a province tap has filled the right column, so
                // position is set by then.
                adapter_city.setSelectedPosition(position2);
                adapter_city.notifyDataSetInvalidated();
                String proName = listProvince.get(position).getName();
                String cityName = listProvince.get(position).getSubClassList().get(position2).getName();
                // A city named "全部" means the whole province, so the tab shows the province name;
                // otherwise it shows the city name.
                if ("全部".equals(cityName)) {
                    strCity = proName;
                } else {
                    strCity = cityName;
                }
                //拼接字符串
                strCityId = listProvince.get(position).getId() + "," + listProvince.get(position).getSubClassList().get(position2).getId();
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                // A new region restarts paging from the first page so old and new results are not
                // mixed.
                currentPage = 0;
                initData();
            }
        });
    }

    //擅长领域
    private void initLingYuPop(final EasyPopup lingyuPop) {
        TextView gridTitle = lingyuPop.findViewById(R.id.txt_xmk_gird_title);
        gridTitle.setText("擅长领域");
        GridView gvLingYu = lingyuPop.findViewById(R.id.gridview_xmk_rzlx);
        gvLingYu.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A new adapter is built on each open from lingyu_lists, and its isCheck array holds which
        // fields are ticked.
        final GdLabelMoreAdapter adapter_lx = new GdLabelMoreAdapter(ZhaoShenJiActivity.this, lingyu_lists);
        gvLingYu.setAdapter(adapter_lx);
        gvLingYu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // lingYuId is rebuilt from scratch on every tap from all ticked entries, not just
                // the one tapped.
                lingYuId = "";
                adapter_lx.choiceState(position);
                adapter_lx.notifyDataSetChanged();
                //拼接id
                if (lingyu_lists.size() > 0) {
                    for (int i = 0; i < lingyu_lists.size(); i++) {
                        if (adapter_lx.isCheck[i]) {
                            // Each id is added with a trailing comma, and the check wraps the
                            // running string in commas so a whole id is matched. For example, ids
                            // 3 and 7 ticked give "3,7,", and a second id 3 would not be added
                            // again.
                            if (!("," + lingYuId).contains("," + lingyu_lists.get(i).getsId() + ",")) {
                                lingYuId += lingyu_lists.get(i).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        FrameLayout framCancle = lingyuPop.findViewById(R.id.fram_xmk_type_clear);
        framCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the field filter value and closes the popup without reloading, so
                // the current results stay until the next request.
                lingYuId = "";
                lingyuPop.dismiss();
            }
        });
        FrameLayout framConfirm = lingyuPop.findViewById(R.id.fram_xmk_type_confim);
        framConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm applies the built lingYuId by restarting from page 0; until confirmed,
                // taps only change the stored value.
                currentPage = 0;
                initData();
                lingyuPop.dismiss();
            }
        });
    }

    //排序方式
    private void initPaiXuPop(final EasyPopup paixuPop) {
        ListView lstview = paixuPop.findViewById(R.id.lstview_pop_xueli);
        // The sort options come from listShaiXuan and are bound again on each open.
        PopLstAdapter adapter = new PopLstAdapter(ZhaoShenJiActivity.this, listShaiXuan);
        lstview.setAdapter(adapter);
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position1, long id) {
                // A tap applies at once: it stores the option's id, closes the popup and reloads
                // from page 0.
                paiXuId = listShaiXuan.get(position1).getsId();

                paixuPop.dismiss();
                String strPaixu = listShaiXuan.get(position1).getName();
                if (!"".equals(strPaixu)) {
                    // Names longer than four characters are cut to their last four, so a
                    // six-character name keeps characters 2 to 5. Names of four characters or
                    // fewer leave the tab text unchanged.
                    if (strPaixu.length() > 4) {
                        strPaixu = strPaixu.substring(strPaixu.length() - 4, strPaixu.length());
                        txtPaixu.setText(strPaixu);
                    }
                }
                currentPage = 0;
                initData();
            }
        });
    }
}
