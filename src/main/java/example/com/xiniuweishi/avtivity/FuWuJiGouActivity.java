/*
 * Shows a vertically scrolling, paged list of organization entries fetched from the server, with
 * three filter popups for registration years, region (province then city) and type. The filter
 * options come from a separate conditions request that starts once, from initPop. Each list
 * request sends the zero-based page in currentPage along with the three filter ids.
 * Pull-to-refresh or picking any filter resets currentPage to 0, so initData clears the shared
 * list and installs a new adapter. Load-more increments the page and appends to the same list, and
 * the page is rolled back when that request fails or comes back empty.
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

import androidx.annotation.NonNull;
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
import example.com.xiniuweishi.adapter.FuWuJiGouAdapter;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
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

/**
 * 服务机构
 * */
public class FuWuJiGouActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Back button. Its click finishes the activity.
     */
    private FrameLayout framBack;
    private ImageView imgSearch;
    /**
     * Filter bar. All three popups are anchored to it when shown.
     */
    private LinearLayout layTiaoJian;
    private LinearLayout layZcnx;
    private TextView txtZcnx;
    private ImageView imgZcnx;
    private LinearLayout layDiQu;
    private TextView txtDiQu;
    private ImageView imgDiQu;
    private LinearLayout layShaiXuan;
    private TextView txtShaiXuan;
    private ImageView imgShaiXuan;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private SharedPreferences share;
    /**
     * Content area that the three popups dim while they are open.
     */
    private LinearLayout layContent;

    /**
     * Popup for the registration-years filter. It uses the same layout as shaiXuanPop, so the
     * title is set each time it opens.
     */
    private EasyPopup zcnxPop;
    /**
     * Popup with two lists: provinces on the left and the cities of the tapped province on the
     * right.
     */
    private EasyPopup diQuPop;
    private EasyPopup shaiXuanPop;
    private FuWuJiGouAdapter adapter;
    /**
     * Rows gathered across every loaded page. The adapter is built over this same list, so adding
     * rows and calling notifyDataSetChanged is enough to show them.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Zero-based page index sent as currentPage. Load-more increments it before the request
     * starts, and the callbacks decrement it again when that page yields nothing.
     */
    private int currentPage = 0;
    /**
     * Registration-year options as id/name pairs, filled by searchConditionData and read by the
     * grid in initZcnxPop.
     */
    private List<LebalBean> listZcnx;
    /**
     * Provinces, each carrying its own city sub-list. searchConditionData replaces this reference
     * with the list Gson builds, so any adapter created earlier still points at the old list.
     */
    private List<ProvinceBean> listProvince;
    private List<LebalBean> listShaiXuan;
    private AreaAdapter adapter_pro;
    /**
     * Index of the province tapped last, or -1 before any tap. The city click handler reads it to
     * find its province.
     */
    private int position = -1;
    private AreaAdapter2 adapter_city;
    /**
     * Selected filter ids. Each starts empty and is sent unchanged in every list request until the
     * user picks an option.
     */
    private String strZcnxId = "";
    private String strCity = "";
    /**
     * Region filter value. Holds the province id and city id joined by a comma.
     */
    private String strCityId = "";
    private String typeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fu_wu_ji_gou;
    }

    @Override
    public void initView() {
        // Token read from private preferences. Both requests send it as a "token" header.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_fwjg_back);
        imgSearch = findViewById(R.id.img_fwjg_search);
        layTiaoJian = findViewById(R.id.lay_fwjg_tiaojian);
        layZcnx = findViewById(R.id.lay_fwjg_zcnx);
        txtZcnx = findViewById(R.id.txt_fwjg_zcnx);
        imgZcnx = findViewById(R.id.img_fwjg_zcnx);
        layDiQu = findViewById(R.id.lay_fwjg_diqu);
        txtDiQu = findViewById(R.id.txt_fwjg_diqu);
        imgDiQu = findViewById(R.id.img_fwjg_diqu);
        layShaiXuan = findViewById(R.id.lay_fwjg_shaixuan);
        txtShaiXuan = findViewById(R.id.txt_fwjg_shaixuan);
        imgShaiXuan = findViewById(R.id.img_fwjg_shaixuan);
        layContent = findViewById(R.id.lay_fwjg_content);

        framBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        layZcnx.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);

        smRefresh = findViewById(R.id.refresh_fwjg);
        recyclerView = findViewById(R.id.recy_fwjg);
        // Vertical, non-reversed layout, so pages appended to the list extend it downward.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Builds the popups and starts the conditions request. This must run after layContent and
        // the filter labels are found, because the popups dim layContent and their dismiss
        // listeners recolor those labels.
        initPop();
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always restarts from the first page, so initData takes its page-0 branch
                // and installs a new adapter.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                // The refresh indicator is finished as soon as the async request is sent. The
                // loading dialog from initData covers the wait for the response.
                smRefresh.finishRefresh();
            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page. If that page comes back empty or fails, the callbacks
                // undo this increment so the next pull asks for the same page again.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Creates three popups, each as wide as the screen, dimming layContent with black at 0.35 and
     * closing on an outside touch. Their content is filled only when they are opened, in onClick.
     */
    private void initPop() {
        zcnxPop = EasyPopup.create()
                .setContentView(FuWuJiGouActivity.this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(FuWuJiGouActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        diQuPop = EasyPopup.create()
                .setContentView(FuWuJiGouActivity.this, R.layout.pop_xmk_diqu)
                .setWidth(Util.getWidth(FuWuJiGouActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        shaiXuanPop = EasyPopup.create()
                .setContentView(FuWuJiGouActivity.this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(FuWuJiGouActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        //pop的关闭监听
        zcnxPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                txtZcnx.setTextColor(Color.parseColor("#FFFFFF"));
                imgZcnx.setImageResource(R.mipmap.dark_xiala);
            }
        });
        //pop的关闭监听
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });

        //pop的关闭监听
        shaiXuanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                txtShaiXuan.setTextColor(Color.parseColor("#FFFFFF"));
                imgShaiXuan.setImageResource(R.mipmap.dark_xiala);
            }
        });


        // Fills the option lists once. A popup opened before this response arrives shows whatever
        // the lists hold at that moment.
        searchConditionData();
    }

    @Override
    public void initData() {
        // A first-page request drops the old rows, so results for a new filter never stack onto
        // the previous ones.
        if (currentPage == 0) {
            lists.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        // Loading dialog. Both callbacks close it, on success after parsing and also after a
        // JSONException.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // An empty token is sent when none is stored.
        String token = share.getString("token", "");
        Map<String, String> parmas = new HashMap();
        //身份id
        parmas.put("identityId", "300000");
        parmas.put("currentPage", String.valueOf(currentPage));
        // The page is captured here because currentPage can change before the response arrives,
        // for example through another load-more or a filter reset. The rollbacks below use this
        // copy to touch only the page this request asked for.
        final int requestedPage = currentPage;
        parmas.put("workYears", strZcnxId);
        parmas.put("city", strCityId);
        parmas.put("type", typeId);
        // The parameter map becomes the JSON body. For example, page 2 with only a type chosen
        // sends identityId, currentPage "2", empty workYears and city, and the type id.
        String jsonStr = new Gson().toJson(parmas);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(jsonStr).setUrl(AppConfig.IP4 + "user/serviceEnterpriseLib").build();
        //开始异步请求并处理结果
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strData = info.getRetDetail();
                LogUtils.d("服务机构--请求成功：" + strData);
                try {
                    JSONObject json = new JSONObject(strData);
                    String status = json.optString("status");
                    if ("200".equals(status)) {
                        JSONArray jsonArray = json.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonDetail = jsonArray.optJSONObject(i);
                                XiangMuBean xiangMuBean = new XiangMuBean();
                                // Image and link paths from the server are relative and get
                                // prefixed with AppConfig.IP4. For example, a logoUrl of
                                // "img/a.png" becomes IP4 + "img/a.png". An empty or missing path
                                // stays empty instead of becoming the bare prefix.
                                if (!"".equals(jsonDetail.optString("logoUrl"))) {
                                    xiangMuBean.setLogoUrl(AppConfig.IP4 + jsonDetail.optString("logoUrl"));
                                } else {
                                    xiangMuBean.setLogoUrl("");
                                }
                                xiangMuBean.setName(jsonDetail.optString("name"));
                                // Subtitle joins city and work years with " | ". For example, city
                                // "X" and workYears "3" give "X | 3". Missing keys give empty
                                // parts around the separator.
                                xiangMuBean.setLabelName1(jsonDetail.optString("city") + " | " + jsonDetail.optString("workYears"));
                                if (!"".equals(jsonDetail.optString("vipIcon"))) {
                                    xiangMuBean.setStrVipIcon(AppConfig.IP4 + jsonDetail.optString("vipIcon"));
                                } else {
                                    xiangMuBean.setStrVipIcon("");
                                }
                                if (!"".equals(jsonDetail.optString("startIcon"))) {
                                    xiangMuBean.setStrStarIcon(AppConfig.IP4 + jsonDetail.optString("startIcon"));
                                } else {
                                    xiangMuBean.setStrStarIcon("");
                                }
                                if (!"".equals(jsonDetail.optString("confirmIcon"))) {
                                    xiangMuBean.setStrConfirmIcon(AppConfig.IP4 + jsonDetail.optString("confirmIcon"));
                                } else {
                                    xiangMuBean.setStrConfirmIcon("");
                                }
                                xiangMuBean.setJinge_info(jsonDetail.optString("businessLabel"));
                                // optBoolean yields false when the flag is absent.
                                xiangMuBean.setHasVideo(jsonDetail.optBoolean("videoFlag"));

                                // Every element of enterpriseLabel becomes a label named by its
                                // toString. A missing or empty array leaves an empty list rather
                                // than null.
                                JSONArray pointArray = jsonDetail.optJSONArray("enterpriseLabel");
                                List<LebalBean> pointLists = new ArrayList<>();
                                if (pointArray != null && pointArray.length() > 0) {
                                    for (int j = 0; j < pointArray.length(); j++) {
                                        LebalBean lebalBean = new LebalBean();
                                        lebalBean.setName(pointArray.get(j).toString());
                                        pointLists.add(lebalBean);
                                    }
                                }
                                xiangMuBean.setPointLists(pointLists);

                                // Highlights, built the same way as the enterprise labels into a
                                // second list.
                                JSONArray pointArray2 = jsonDetail.optJSONArray("lightSpot");
                                List<LebalBean> pointLists2 = new ArrayList<>();
                                if (pointArray2 != null && pointArray2.length() > 0) {
                                    for (int j = 0; j < pointArray2.length(); j++) {
                                        LebalBean lebalBean = new LebalBean();
                                        lebalBean.setName(pointArray2.get(j).toString());
                                        pointLists2.add(lebalBean);
                                    }
                                }
                                xiangMuBean.setPointLists2(pointLists2);
                                if (!"".equals(jsonDetail.optString("detailUrl"))) {
                                    xiangMuBean.setDetailUrl(AppConfig.IP4 + jsonDetail.optString("detailUrl"));
                                } else {
                                    xiangMuBean.setDetailUrl("");
                                }
                                // Rows are added even when the user has since changed the filter.
                                // The page-0 clear in initData only runs when the next request
                                // starts.
                                lists.add(xiangMuBean);
                            }

                            // The first page sets a new adapter over the accumulated list. Later
                            // pages notify it, so an appended page is shown together with the
                            // earlier ones and the scroll position is kept.
                            if (adapter == null || currentPage == 0) {
                                adapter = new FuWuJiGouAdapter(FuWuJiGouActivity.this, lists);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // No rows were returned for this page.
                            ToastUtils.showLongToast(FuWuJiGouActivity.this, "暂无更多数据!");
                            // On the first page this means nothing matches the filters. An empty
                            // adapter replaces the old one so the earlier rows disappear.
                            if (currentPage == 0) {
                                lists.clear();
                                adapter = new FuWuJiGouAdapter(FuWuJiGouActivity.this, lists);
                                recyclerView.setAdapter(adapter);
                            } else {
                                // On a later page this means the list has ended. The page goes
                                // back by one, so after an empty page 3 currentPage is 2 and the
                                // next load-more asks for 3 again.
                                currentPage--;
                            }
                        }

                    } else {
                        // Rolls back only a load-more page, and only if nothing has moved the page
                        // since. For example, with requestedPage 2 and currentPage still 2, it
                        // becomes 1. If a filter reset the page to 0 in the meantime, it stays 0.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = json.optString("message");
                        ToastUtils.showLongToast(FuWuJiGouActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed gets the same rollback as a non-200 status.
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
                // A network failure closes the dialog and undoes the load-more increment under the
                // same condition as above.
                DialogUtils.closeDialog(dialog);
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                ToastUtils.showLongToast(FuWuJiGouActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Fetches the option lists for the three filters. Each list is created on first use and
     * cleared afterwards, so calling this again does not duplicate entries.
     */
    private void searchConditionData() {
        if (listZcnx == null) {
            listZcnx = new ArrayList<>();
        } else {
            listZcnx.clear();
        }
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }
        if (listShaiXuan == null) {
            listShaiXuan = new ArrayList<>();
        } else {
            listShaiXuan.clear();
        }
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // Has no body parameters, only the token header.
        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "parameter/searchConditionService").build();
        //开始异步请求并处理结果
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strData = info.getRetDetail();
                LogUtils.d("服务机构--搜索条件数据：" + strData);
                try {
                    JSONObject json = new JSONObject(strData);
                    String status = json.optString("status");
                    if ("200".equals(status)) {
                        JSONObject jsonData = json.optJSONObject("data");
                        if (jsonData != null) {
                            // Each workYears entry contributes prParId as the id that is sent back
                            // as workYears, and parameterName as the text shown in the grid.
                            JSONArray jsonArrayZcnx = jsonData.optJSONArray("workYears");
                            if (jsonArrayZcnx != null && jsonArrayZcnx.length() > 0) {
                                for (int i = 0; i < jsonArrayZcnx.length(); i++) {
                                    JSONObject jsonObject = jsonArrayZcnx.optJSONObject(i);
                                    LebalBean lebalBean = new LebalBean();
                                    lebalBean.setsId(jsonObject.optString("prParId"));
                                    lebalBean.setName(jsonObject.optString("parameterName"));

                                    listZcnx.add(lebalBean);
                                }
                            }

                            Gson gson = new Gson();
                            // optString returns the cityList array as raw JSON text, which Gson
                            // then maps into ProvinceBean objects with their city sub-lists. A
                            // missing key gives an empty string, and the cleared empty list is
                            // kept.
                            String strCity = jsonData.optString("cityList");
                            if (!"".equals(strCity)) {
                                listProvince = gson.fromJson(strCity, new TypeToken<List<ProvinceBean>>() {
                                }.getType());
                            }

                            // Type options are parsed like the work years. Their prParId is later
                            // sent as the type parameter.
                            JSONArray jsonArrayShuaixuan = jsonData.optJSONArray("types");
                            if (jsonArrayShuaixuan != null && jsonArrayShuaixuan.length() > 0) {
                                for (int i = 0; i < jsonArrayShuaixuan.length(); i++) {
                                    LebalBean lebalBean = new LebalBean();
                                    JSONObject jsonObject = jsonArrayShuaixuan.optJSONObject(i);
                                    lebalBean.setsId(jsonObject.optString("prParId"));
                                    lebalBean.setName(jsonObject.optString("parameterName"));

                                    listShaiXuan.add(lebalBean);
                                }
                            }
                        }
                    } else {
                        String message = json.optString("message");
                        ToastUtils.showLongToast(FuWuJiGouActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Closes the dialog after a parse error as well, because the catch block falls
                // through to this line.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(FuWuJiGouActivity.this, "请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each filter button shows its popup, highlights its label with an up arrow, and then
        // rebuilds the popup content. Rebuilding makes the adapters read the current option lists,
        // including a province list that has since been replaced.
        switch (view.getId()) {
            case R.id.fram_fwjg_back:
                this.finish();
                break;
            case R.id.lay_fwjg_zcnx:
                // 显示在条件栏下方，水平居中
                zcnxPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtZcnx.setTextColor(Color.parseColor("#8674FF"));
                imgZcnx.setImageResource(R.mipmap.path_up);
                //初始化pop的View
                initZcnxPop(zcnxPop);
                break;
            case R.id.lay_fwjg_diqu:
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#8674FF"));
                imgDiQu.setImageResource(R.mipmap.path_up);
                //初始化pop的View
                initDiQuPop(diQuPop);

                break;
            case R.id.lay_fwjg_shaixuan:
                shaiXuanPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtShaiXuan.setTextColor(Color.parseColor("#8674FF"));
                imgShaiXuan.setImageResource(R.mipmap.path_up);
                //初始化pop的View
                initShaiXuanPop(shaiXuanPop);

                break;
            default:
                break;
        }
    }

    private void initZcnxPop(EasyPopup zcnxPop) {
        // Title is set here because this layout is shared with the type popup.
        TextView txtTitle = zcnxPop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setText("注册年限");
        //显示注册年限的gridview
        GridView gridView_lx = zcnxPop.findViewById(R.id.gridview_xmk_rzlx);
        gridView_lx.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A new adapter is built over listZcnx on every opening.
        GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(FuWuJiGouActivity.this, listZcnx);
        gridView_lx.setAdapter(adapter_lx);
        //隐藏清空和确认按钮
        FrameLayout framClear = zcnxPop.findViewById(R.id.fram_xmk_type_clear);
        FrameLayout framConfirm = zcnxPop.findViewById(R.id.fram_xmk_type_confim);
        // Clear and confirm are hidden, so a single tap applies a choice at once.
        framClear.setVisibility(View.GONE);
        framConfirm.setVisibility(View.GONE);
        gridView_lx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strZcnxId = "";
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                // Stores the tapped option's id. The next initData sends it as workYears.
                strZcnxId = listZcnx.get(position).getsId();
                zcnxPop.dismiss();
                txtZcnx.setText(listZcnx.get(position).getName());
                // Restarting at page 0 makes initData drop the old rows and rebuild the adapter
                // for the new filter.
                currentPage = 0;
                initData();
            }
        });
    }

    /**
     * Provinces fill the left list, and tapping one fills the right list with its cities. A city
     * tap sets the filter and reloads.
     */
    private void initDiQuPop(EasyPopup diquPop) {
        ListView listView_Pro = diquPop.findViewById(R.id.lstview1_xmk_diqu);
        final ListView listView_City = diquPop.findViewById(R.id.lstview2_xmk_diqu);
        // The province adapter is built over the current listProvince reference each time the
        // popup opens.
        adapter_pro = new AreaAdapter(listProvince, FuWuJiGouActivity.this, "");
        listView_Pro.setAdapter(adapter_pro);
        listView_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 一级地址列表子项的监听事件。
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();
                // The field is qualified because the parameter named position hides it. The city
                // handler needs this value to know which province its rows belong to.
                FuWuJiGouActivity.this.position = position;
                // A province without a sub list empties the city list.
                if (listProvince.get(position).getSubClassList() != null) {
                    adapter_city = new AreaAdapter2(listProvince.get(position).getSubClassList(),
                            FuWuJiGouActivity.this, "");
                    listView_City.setAdapter(adapter_city);
                } else {
                    listView_City.setAdapter(null);
                }
            }
        });
        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                // A city entry named "全部" stands for the whole province, so the label shows the
                // province name instead.
                String city1Name = listProvince.get(FuWuJiGouActivity.this.position).getName();
                String city2Name = listProvince.get(FuWuJiGouActivity.this.position).getSubClassList().get(position).getName();
                if ("全部".equals(city2Name)) {
                    strCity = city1Name;
                } else {
                    strCity = city2Name;
                }
                // The region filter sends both ids joined by a comma. For example, province id 11
                // with city id 1101 gives "11,1101".
                strCityId = listProvince.get(FuWuJiGouActivity.this.position).getId() + "," + listProvince.get(FuWuJiGouActivity.this.position).getSubClassList().get(position).getId();
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                currentPage = 0;
                // The page is reset before reloading, as with the other filters.
                initData();
            }
        });
    }

    /**
     * Reuses the registration-years layout and only changes the title. Choices here set typeId
     * instead.
     */
    private void initShaiXuanPop(EasyPopup shaixuanPop) {
        TextView txtTitle = shaixuanPop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setText("身份类型");
        //显示身份类型的gridview
        GridView gridView_lx = shaixuanPop.findViewById(R.id.gridview_xmk_rzlx);
        gridView_lx.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid shows listShaiXuan as it stands when the popup opens.
        GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(FuWuJiGouActivity.this, listShaiXuan);
        gridView_lx.setAdapter(adapter_lx);
        //隐藏清空和确认按钮
        FrameLayout framClear = shaixuanPop.findViewById(R.id.fram_xmk_type_clear);
        FrameLayout framConfirm = shaixuanPop.findViewById(R.id.fram_xmk_type_confim);
        framClear.setVisibility(View.GONE);
        framConfirm.setVisibility(View.GONE);
        gridView_lx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeId = "";
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                // Stores the tapped type's id. The next initData sends it as type.
                typeId = listShaiXuan.get(position).getsId();
                shaixuanPop.dismiss();
                txtShaiXuan.setText(listShaiXuan.get(position).getName());
                // Starts again from the first page, so results for the new type replace the
                // current rows instead of being appended to them.
                currentPage = 0;
                initData();
            }
        });
    }
}
