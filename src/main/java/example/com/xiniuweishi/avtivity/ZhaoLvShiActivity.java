/*
 * Shows a paged list of people fetched from the server for a fixed role id, filtered by region,
 * field and sort order chosen from three popups. initView wires the views, builds the popups
 * (which also fetches the filter options once through searchConditionData) and hooks
 * pull-to-refresh and load-more to initData. Each filter pick stores an id in a field, sets
 * currentPage to 0 and calls initData, which posts page and filter ids, turns each returned item
 * into a XiangMuBean and either installs a fresh adapter (page 0) or notifies the old one.
 * currentPage is shared by refresh, load-more, the filter handlers and the async callbacks, which
 * step it back when a later page fails or comes back empty.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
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
 * Clicks on the back button and on the three filter tabs are handled by view id in onClick.
 */
public class ZhaoLvShiActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private LiePinAndSevicesAdapter adapter;

    /**
     * The same list object is passed to every adapter built here, so clearing it or adding to it
     * and then notifying the adapter is how rows change on screen.
     */
    private List<XiangMuBean> lists = new ArrayList<>();//列表的数据
    /**
     * Zero-based page index sent to the server; 0 means the response replaces the list, and higher
     * values append to it.
     */
    private int currentPage = 0;    //当前页数
    /**
     * Preferences file "zcCookie"; its "token" entry is sent as a header on both requests.
     */
    private SharedPreferences share;

    //添加视图
    private FrameLayout framBack;   //返回键
    private ImageView imgSearch;    //搜索图标
    private LinearLayout layTiaoJian;   //筛选的线性布局
    private LinearLayout layDiQu;   //地区的线性布局
    private TextView txtDiQu;   //地区
    private ImageView imgDiQu;  //下拉箭头
    private LinearLayout layLingyu; //领域的线性布局
    private TextView txtLingyu; //领域
    private ImageView imgLingyu;    //下拉箭头
    private LinearLayout layPaixu;  //排序的线性布局
    private TextView txtPaixu;  //排序
    private ImageView imgPaixu; //下拉箭头
    private LinearLayout layContent;    //弹窗背景变暗的内容布局

    /**
     * Built once in initPop and reused; their list adapters are rebuilt each time a popup is
     * opened.
     */
    private EasyPopup diQuPop;  //地区筛选的popWindows
    private EasyPopup lingYuPop;  //领域筛选的popWindows
    private EasyPopup paiXuPop; //排序筛选的popWindows



    //级联(地区)
    private AreaAdapter adapter_pro;
    /**
     * Replaced on every province click; the city click handler always uses the adapter of the last
     * province clicked.
     */
    private AreaAdapter2 adapter_city;

    //左右二级联动(领域)
    private AreaAdapter2 adapter_ly_child;
    /**
     * Rebuilt on every opening of the field popup.
     */
    private AreaAdapter adapter_ly_par;

    //级联的地区和领域数据集
    private List<ProvinceBean> listProvince; //省会城市的数据集
    /**
     * Shown on the region tab; may be the province name when the picked child is "全部".
     */
    private String strCity = ""; //存放地区名称
    /**
     * Sent as "city"; empty until a region child is picked, and otherwise "provinceId,childId".
     */
    private String strCityId = ""; //存放地区ID
    private List<ProvinceBean> listLingYu;   //领域的数据集
    private String strLingYu = "";  //存放领域子类名称
    /**
     * Sent as "field"; same "parentId,childId" form as strCityId, empty until a child is picked.
     */
    private String lingYuId = ""; //存放领域Id
    private List<LebalBean> listShaiXuan; //排序筛选类
    /**
     * Sent as "order"; holds the prParId of the last picked sort option, empty until then.
     */
    private String paiXuId = "";
    /**
     * Index into listProvince; stays -1 until a province row is clicked.
     */
    private int position = -1;  //选中省份的位置
    /**
     * Index into listLingYu; stays -1 until a parent field row is clicked.
     */
    private int ly_position = -1; //选中领域父类的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing beyond the base class.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zhao_lv_shi;
    }

    @Override
    public void initView() {

        // Must be read before initPop runs, because initPop calls searchConditionData, which reads
        // the token from it.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = findViewById(R.id.fram_zls_back);
        imgSearch = findViewById(R.id.img_zls_search);
        layTiaoJian = findViewById(R.id.lay_zls_tiaojian);
        layDiQu = findViewById(R.id.lay_zls_diqu);
        txtDiQu = findViewById(R.id.txt_zls_diqu);
        imgDiQu = findViewById(R.id.img_zls_diqu);
        layLingyu = findViewById(R.id.lay_zls_lingyu);
        txtLingyu = findViewById(R.id.txt_zls_lingyu);
        imgLingyu = findViewById(R.id.img_zls_lingyu);
        layPaixu = findViewById(R.id.lay_zls_paixu);
        txtPaixu = findViewById(R.id.txt_zls_paixu);
        imgPaixu = findViewById(R.id.img_zls_paixu);
        // layContent has to be found before initPop, since every popup uses it as the view it
        // dims.
        layContent = findViewById(R.id.lay_zls_content);

        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layLingyu.setOnClickListener(this);
        layPaixu.setOnClickListener(this);

        smRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_zls);
        recyclerView = findViewById(R.id.recy_zls);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Also starts the filter-options request, so that request goes out during initView.
        initPop();  //初始化所有筛选的pop控件


        //刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 0 makes initData replace the whole list instead of appending
                // to it.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                // initData only sends the request, so the refresh indicator stops before the
                // response arrives; the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });

        //加载更多
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; the callbacks lower it again if that page
                // fails or returns no rows, so the next load-more asks for the same page.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    private void initPop() {

        // Region and field popups share the two-list layout pop_xmk_diqu, while sort uses the
        // single-list pop_listview; all three are full screen width and dim layContent with black
        // at 0.35.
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
                .setContentView(this, R.layout.pop_xmk_diqu)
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

        // Each dismiss listener puts its tab back to white text and the down arrow, undoing the
        // highlight that onClick sets when the popup opens.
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

        // The filter lists stay empty until this response arrives, so a popup opened earlier shows
        // no rows; opening it again afterwards builds adapters over the filled lists.
        searchConditionData();
    }

    @Override
    public void initData() {

        // Page 0 starts a new result set with a fresh adapter over the whole list. Later pages
        // append to lists and notify that adapter.
        if (currentPage == 0) {
            // Clearing before the request means old rows disappear at once on a new search, even
            // if the request later fails.
            lists.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // Closed in both callbacks, after parsing in onSuccess and at once in onFailure.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String sToken = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        // Body is a JSON object of strings: fixed roleId, the page, and the three filter ids,
        // which are empty strings when no filter was picked.
        map.put("roleId", "300100");
        map.put("currentPage", String.valueOf(currentPage));
        // Captures the page this request is for, so a failure only steps currentPage back if
        // nothing has moved it since; e.g. load-more sends page 2, the user picks a filter (page
        // 0) before the failure arrives, and currentPage stays 0.
        final int requestedPage = currentPage;
        map.put("city", strCityId);
        map.put("field", lingYuId);
        map.put("order", paiXuId);
        String content = new Gson().toJson(map);

        // Token goes in a header and the JSON map as the body, posted to AppConfig.IP4 +
        // "user/personLib".
        HttpInfo info = HttpInfo.Builder().addHead("token", sToken)
                .addParamJson(content).setUrl(AppConfig.IP4 + "user/personLib").build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                // Success here only means a response came back; the "status" field, compared as
                // the string "200", decides whether it holds data.
                String strRet = info.getRetDetail();
                LogUtils.d("找律师--请求成功：" + strRet);

                JSONObject object = null;
                try {
                    object = new JSONObject(strRet);
                    String status = object.optString("status");

                    if ("200".equals(status)) {

                        JSONArray array = object.optJSONArray("data"); // 列表的数据
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // object is reused for each array item; the outer response object
                                // is no longer needed once data has been taken from it.
                                object = array.optJSONObject(i);

                                XiangMuBean xiangMuBean = new XiangMuBean();

                                // Image paths are stored as AppConfig.IP4 plus the returned path;
                                // optString gives "" for a missing key, which is kept as "" so the
                                // adapter can tell there is no image.
                                if (!"".equals(object.optString("logoUrl"))) {
                                    xiangMuBean.setLogoUrl(AppConfig.IP4 + object.optString("logoUrl"));
                                } else {
                                    xiangMuBean.setLogoUrl("");
                                }
                                xiangMuBean.setName(object.optString("name"));  //用户的名称
                                xiangMuBean.setProId(object.optString("userId"));   //用户的id
                                xiangMuBean.setHasVideo(object.optBoolean("videoFlag"));  //视频是否存在

                                if (!"".equals(object.optString("vipIcon"))) {
                                    xiangMuBean.setStrVipIcon(AppConfig.IP4 + object.optString("vipIcon"));
                                } else {
                                    xiangMuBean.setStrVipIcon("");
                                }

                                if (!"".equals(object.optString("startIcon"))) {
                                    xiangMuBean.setStrStarIcon(AppConfig.IP4 + object.optString("startIcon"));
                                } else {
                                    xiangMuBean.setStrStarIcon("");
                                }

                                if (!"".equals(object.optString("confirmIcon"))) {
                                    xiangMuBean.setStrConfirmIcon(AppConfig.IP4 + object.optString("confirmIcon"));
                                } else {
                                    xiangMuBean.setStrConfirmIcon("");
                                }

                                // Joins five fields with " | "; a missing field still keeps its
                                // separator, e.g. only city "A" gives "A |  |  |  | ".
                                xiangMuBean.setLabelName1(object.optString("city") + " | " + object.optString("industry")
                                        + " | " + object.optString("position") + " | " + object.optString("education")
                                        + " | " + object.optString("workYears"));    //标签
                                // The "serviceFiled" value is stored through setJinge.
                                xiangMuBean.setJinge(object.optString("serviceFiled"));

                                // Collects the "name" of each userLabel entry; the bean gets an
                                // empty list when the array is missing or empty.
                                JSONArray arrayTzjd = object.optJSONArray("userLabel");
                                List<String> tzjdLists = new ArrayList<>();
                                if (arrayTzjd != null && arrayTzjd.length() > 0) {
                                    for (int j = 0; j < arrayTzjd.length(); j++) {
                                        tzjdLists.add(arrayTzjd.optJSONObject(j).optString("name"));
                                    }
                                }
                                xiangMuBean.setTzjdLists(tzjdLists);


                                // Only the first two relationItem entries are used: the first
                                // fills the Xq fields, the second the Gy fields, and any further
                                // entries are ignored.
                                JSONArray array1 = object.optJSONArray("relationItem"); //关联项的数据

                                if (array1 != null && array1.length() > 0) {

                                    if (array1.length() == 1) {

                                        JSONObject object1 = array1.optJSONObject(0);

                                        xiangMuBean.setStrXqTitle(object1.optString("name"));
                                        xiangMuBean.setStrXqNum(object1.optString("count"));

                                        xiangMuBean.setStrXqContent(object1.optString("content"));
                                        // Xq and Gy URLs are set only when non-empty, so otherwise
                                        // the bean keeps whatever default it has for them.
                                        if (!"".equals(object1.optString("detailUrl"))) {
                                            xiangMuBean.setStrXqUrl(AppConfig.IP4 + object1.optString("detailUrl"));
                                        }

                                        // With one entry the Gy fields are set to empty strings so
                                        // that slot shows nothing.
                                        xiangMuBean.setStrGyTitle("");
                                        xiangMuBean.setStrGyNum("");
                                        xiangMuBean.setStrGyContent("");
                                        xiangMuBean.setStrGyUrl("");

                                    } else if (array1.length() >= 2) {

                                        JSONObject object1 = array1.optJSONObject(0);

                                        xiangMuBean.setStrXqTitle(object1.optString("name"));
                                        xiangMuBean.setStrXqNum(object1.optString("count"));

                                        xiangMuBean.setStrXqContent(object1.optString("content"));

                                        if (!"".equals(object1.optString("detailUrl"))) {
                                            xiangMuBean.setStrXqUrl(AppConfig.IP4 + object1.optString("detailUrl"));
                                        }

                                        object1 = array1.optJSONObject(1);

                                        xiangMuBean.setStrGyTitle(object1.optString("name"));
                                        xiangMuBean.setStrGyNum(object1.optString("count"));

                                        xiangMuBean.setStrGyContent(object1.optString("content"));

                                        if (!"".equals(object1.optString("detailUrl"))) {
                                            xiangMuBean.setStrGyUrl(AppConfig.IP4 + object1.optString("detailUrl"));
                                        }

                                    }

                                } else {
                                    // With no entries only the two titles are cleared; the other
                                    // Xq and Gy fields keep the bean's defaults.
                                    xiangMuBean.setStrXqTitle("");
                                    xiangMuBean.setStrGyTitle("");
                                }

                                if (!"".equals(object.optString("detailUrl"))) {
                                    xiangMuBean.setDetailUrl(AppConfig.IP4 + object.optString("detailUrl"));
                                } else {
                                    xiangMuBean.setDetailUrl("");
                                }
                                lists.add(xiangMuBean);
                            }
                            // A new adapter on page 0 rebinds the RecyclerView to the refilled
                            // list; later pages only notify, so rows already shown stay in place.
                            if (adapter == null || currentPage == 0) {
                                adapter = new LiePinAndSevicesAdapter(ZhaoLvShiActivity.this, lists, "");
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or missing data array on page 0 installs an adapter over
                            // the cleared list so the screen shows no rows; on a later page it
                            // steps currentPage back by one.
                            ToastUtils.showLongToast(ZhaoLvShiActivity.this, "暂无更多数据!");

                            if(currentPage == 0){
                                lists.clear();
                                adapter = new LiePinAndSevicesAdapter(ZhaoLvShiActivity.this, lists, "");
                                recyclerView.setAdapter(adapter);
                            } else {
                                currentPage--;
                            }
                        }
                    } else {
                        // A non-200 status steps back only a page above 0 that is still current,
                        // then shows the server's "message".
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }

                        String strMessage = object.optString("message");
                        ToastUtils.showLongToast(ZhaoLvShiActivity.this, strMessage);

                    }

                } catch (JSONException e) {
                    // Unparsable JSON is only logged, with no toast, and gets the same page
                    // step-back as a non-200 status.
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

                // Placed after the try/catch so the dialog closes on every onSuccess path,
                // including a JSON error.
                DialogUtils.closeDialog(dialog);
            }


            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Network failure closes the dialog first, then undoes the page advance under the
                // same requestedPage check.
                DialogUtils.closeDialog(dialog);
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                ToastUtils.showLongToast(ZhaoLvShiActivity.this, "服务器连接失败,请重试!");
            }
        });

    }

    /**
     * Fetches the options for all three filter popups. The three lists are created or cleared
     * first, so popups opened before the response get empty, non-null lists. On success the region
     * and field lists are replaced by new lists parsed by Gson, and the sort options are appended
     * to listShaiXuan.
     */
    private void searchConditionData() {

        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }

        if (listLingYu == null) {
            listLingYu = new ArrayList<>();
        } else {
            listLingYu.clear();
        }

        if (listShaiXuan == null) {
            listShaiXuan = new ArrayList<>();
        } else {
            listShaiXuan.clear();
        }

        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String sToken = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        // Only roleId is sent; the options do not depend on the current filters.
        map.put("roleId", "300100");
        String content = new Gson().toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token", sToken)
                .addParamJson(content).setUrl(AppConfig.IP4 + "parameter/searchConditionServicePerson").build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                String strRet = info.getRetDetail();
                LogUtils.d("找律师--搜索条件数据：" + strRet);

                JSONObject object = null;
                try {
                    object = new JSONObject(strRet);
                    String status = object.optString("status");

                    if ("200".equals(status)) {

                        object = object.optJSONObject("data");

                        if (object != null) {

                            Gson gson = new Gson();
                            // optString on an array value returns the array's JSON text, which
                            // Gson then parses into ProvinceBean objects with their sub lists; an
                            // absent key leaves the list empty.
                            String strCityList = object.optString("cityList");
                            if (!"".equals(strCityList)) {
                                listProvince = gson.fromJson(strCityList, new TypeToken<List<ProvinceBean>>() {
                                }.getType());
                            }

                            Gson gsonLy = new Gson();
                            // Field options use the same ProvinceBean shape as regions, so both
                            // popups can share the same two adapter classes.
                            String strLy = object.optString("industryList");

                            if (!"".equals(strLy)) {
                                listLingYu = gsonLy.fromJson(strLy, new TypeToken<List<ProvinceBean>>() {
                                }.getType());
                            }

                            JSONArray array = object.optJSONArray("orderBy"); // 排序条件的数据

                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // Each orderBy entry maps prParId to the bean id sent later as
                                    // "order" and parameterName to the text shown in the sort
                                    // popup.
                                    object = array.optJSONObject(i);
                                    LebalBean bean = new LebalBean();

                                    bean.setsId(object.optString("prParId"));
                                    bean.setName(object.optString("parameterName"));

                                    listShaiXuan.add(bean);
                                }
                            }

                        }

                    } else {

                        // On a non-200 status the lists stay empty and the server's message is
                        // shown.
                        String strMessage = object.optString("message");
                        ToastUtils.showLongToast(ZhaoLvShiActivity.this, strMessage);

                    }

                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

                DialogUtils.closeDialog(dialog);
            }


            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On failure the three lists stay as they were after the clearing at the top.
                ToastUtils.showLongToast(ZhaoLvShiActivity.this, "请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each filter case shows its popup below the filter bar, highlights its tab with the up
        // arrow, then fills the popup's lists.
        switch (v.getId()) {

            case R.id.fram_zls_back:
                finish();

                break;

            case R.id.lay_zls_diqu: //地区的点击事件

                // Shown before the lists are filled; the adapters are rebuilt on every opening, so
                // the previous highlight is not kept.
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#8674FF"));
                imgDiQu.setImageResource(R.mipmap.path_up);
                initDiQuPop(diQuPop);
                break;

            case R.id.lay_zls_lingyu:   //领域的点击事件

                lingYuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtLingyu.setTextColor(Color.parseColor("#8674FF"));
                imgLingyu.setImageResource(R.mipmap.path_up);
                initLingYuPop(lingYuPop);
                break;

            case R.id.lay_zls_paixu:    //排序的点击事件

                paiXuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtPaixu.setTextColor(Color.parseColor("#8674FF"));
                imgPaixu.setImageResource(R.mipmap.path_up);
                initPaiXuPop(paiXuPop);
                break;

            default:
                break;
        }
    }

    private void initDiQuPop(EasyPopup diquPop) {
        // Both list views live in the popup's content view, so they are the same objects on every
        // opening; the city list keeps its last adapter until a province is clicked again.
        ListView lstviewPro = (ListView) diquPop.findViewById(R.id.lstview1_xmk_diqu);
        ListView lstviewCity = (ListView) diquPop.findViewById(R.id.lstview2_xmk_diqu);
        // Uses the listProvince reference current at opening time, which is the parsed list once
        // searchConditionData has succeeded.
        adapter_pro = new AreaAdapter(listProvince, this,"");
        lstviewPro.setAdapter(adapter_pro);
        lstviewPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the highlighted row and invalidates the list so every row redraws with
                // the new selection.
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();
                ZhaoLvShiActivity.this.position = position;
                // A province without a sub list empties the city list, so no city can be picked
                // for it.
                if (listProvince.get(position).getSubClassList() != null) {
                    adapter_city = new AreaAdapter2(listProvince.get(position).getSubClassList(), ZhaoLvShiActivity.this,"");
                    lstviewCity.setAdapter(adapter_city);
                } else {
                    lstviewCity.setAdapter(null);
                }
            }
        });


        lstviewCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same highlight update as the province list, on the current city adapter.
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                // this.position is set only by a province click, and the city list gets an adapter
                // only then, so a city click always follows a province click. If that province's
                // sub list is null, the city list is emptied.
                String str1 = listProvince.get(ZhaoLvShiActivity.this.position).getName();  //地区的父类
                String str2 = listProvince.get(ZhaoLvShiActivity.this.position).getSubClassList().get(position).getName();
                // 地区(子类的名称)
                if ("全部".equals(str2)) {
                    strCity = str1;
                } else {
                    strCity = str2;
                }

                //地区和省会的ID的获取
                strCityId = listProvince.get(ZhaoLvShiActivity.this.position).getId() + "," +
                        listProvince.get(ZhaoLvShiActivity.this.position).getSubClassList().get(position).getId();
                // strCityId is now "provinceId,childId", e.g. ids 3 and 7 give "3,7". Dismissing
                // runs the listener that restores the tab style, and page 0 makes initData replace
                // the list.
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                currentPage = 0;
                initData();

            }
        });

    }

    /**
     * Builds the field popup the same way as the region one: a parent list over listLingYu and a
     * child list filled from the clicked parent's sub list.
     */
    private void initLingYuPop(EasyPopup lingyuPop) {
        // Opening the field popup keeps the current field id until a child item is picked.
        ListView lstviewLy_par = (ListView) lingyuPop.findViewById(R.id.lstview1_xmk_diqu);
        ListView lstviewLy_child = (ListView) lingyuPop.findViewById(R.id.lstview2_xmk_diqu);
        // New parent adapter on every opening; the child list keeps its previous adapter, and
        // ly_position still points at that parent.
        adapter_ly_par = new AreaAdapter(listLingYu, this,"");
        lstviewLy_par.setAdapter(adapter_ly_par);
        lstviewLy_par.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_ly_par.setSelectedPosition(position);
                adapter_ly_par.notifyDataSetInvalidated();
                ZhaoLvShiActivity.this.ly_position = position;
                // A parent without a sub list empties the child list.
                if (listLingYu.get(position).getSubClassList() != null) {
                    adapter_ly_child = new AreaAdapter2(listLingYu.get(position).getSubClassList(), ZhaoLvShiActivity.this,"");
                    lstviewLy_child.setAdapter(adapter_ly_child);
                } else {
                    lstviewLy_child.setAdapter(null);
                }

            }
        });


        lstviewLy_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Redraws the child list with the tapped row highlighted.
                adapter_ly_child.setSelectedPosition(position);
                adapter_ly_child.notifyDataSetInvalidated();
                // ly_position comes from the last parent click, so it and the child adapter must
                // stay in step. A parent with a null sub list empties the child list.
                String str1 = listLingYu.get(ZhaoLvShiActivity.this.ly_position).getName();    //父类
                String str2 = listLingYu.get(ZhaoLvShiActivity.this.ly_position).getSubClassList().get(position).getName();
                // 领域(子类的名称)
                if ("全部".equals(str2)) {
                    strLingYu = str1;
                } else {
                    strLingYu = str2;
                }

                // Built as "parentId,childId" and sent as "field" on every later request until
                // changed.
                lingYuId = listLingYu.get(ZhaoLvShiActivity.this.ly_position).getId() + "," +
                        listLingYu.get(ZhaoLvShiActivity.this.ly_position).getSubClassList().get(position).getId();

                // Dismissing restores the tab style; page 0 makes the next response replace the
                // list.
                lingyuPop.dismiss();
                txtLingyu.setText(strLingYu);
                currentPage = 0;
                initData();

            }
        });

    }

    /**
     * Fills the sort popup with a new PopLstAdapter over listShaiXuan each time it opens.
     */
    private void initPaiXuPop(EasyPopup paixuPop) {

        ListView lstViewPai = (ListView) paixuPop.findViewById(R.id.lstview_pop_xueli);

        PopLstAdapter popLstAdapter = new PopLstAdapter(this, listShaiXuan);

        lstViewPai.setAdapter(popLstAdapter);
        lstViewPai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sort ids come from prParId in the options response.
                paiXuId = listShaiXuan.get(position).getsId();

                paixuPop.dismiss();
                String str = listShaiXuan.get(position).getName();
                // Only names longer than four characters change the tab, which keeps their last
                // four, e.g. "abcdef" shows "cdef"; shorter names leave the previous tab text.
                if (!"".equals(str) && str.length() > 4) {
                    str = str.substring(str.length() - 4, str.length());
                    txtPaixu.setText(str);
                }

                // A new sort order restarts from page 0 with the region and field filters kept.
                currentPage = 0;
                initData();
            }

        });
    }


}
