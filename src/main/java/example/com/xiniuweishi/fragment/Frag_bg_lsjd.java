/*
 * Shows a report screen with a rounded banner carousel, two shortcut tiles, a three-part filter
 * bar (region, category, sort) and a paged list of company rows, all loaded by asynchronous POST
 * requests. initview reads the saved token and city code, wires every view and listener, builds
 * the three popups, and then starts the banner, filter-condition and first-page requests. The
 * filter-condition response fills listProvince, listType and listMore and records the parameter
 * names. Choices in the popups write strCityId, shaiXuanId or paiXuId, reset currentPage to 0,
 * clear lists and request again. Pull-to-refresh and load-more go through the same getRecyClyData,
 * which appends rows and steps the page counter back when a later page fails or is empty.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.adapter.BgLsjdAdapter;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.FlyjsBaoGaoActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.LebalBean;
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
 * 报告--律师尽调
 * */
public class Frag_bg_lsjd extends Fragment {
    /**
     * Handle on the "zcCookie" preference file; initview copies the token into the token field
     * once, while getBannerData and getRecyClyData read it again on every request.
     */
    private SharedPreferences share;
    private XBanner banner;
    //轮播图片的路径集合
    private List<String> imgesUrl, bannalUrls;
    /**
     * layTiaoJian is the anchor view under which all three filter popups are shown.
     */
    private LinearLayout layLsjd, layQyjd, layTiaoJian;
    //筛选条件按钮布局
    private LinearLayout layTj1, layTj2, layTj3;
    //筛选条件文本描述
    private TextView txtTj1, txtTj2, txtTj3;
    //筛选条件图标
    private ImageView imgTj1, imgTj2, imgTj3;
    /**
     * Pull-to-refresh and load-more container; both gestures end up in getRecyClyData.
     */
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    /**
     * Adapter bound to the same lists instance for the fragment's life, so lists is only ever
     * cleared and appended, never reassigned.
     */
    private BgLsjdAdapter listAdapter;
    //网络访问公共参数
    private String token = "";
    //存储recycleView展示的数据集合
    private List<LebalBean> lists = new ArrayList<>();
    //请求当前页数
    private int currentPage = 0;
    /**
     * Made visible only when page 0 comes back with no rows, and hidden again as soon as any page
     * brings rows.
     */
    private LinearLayout layNoData;
    //自定义筛选条件界面
    private EasyPopup diQuPop, shaiXuanPop, paiXuPop;
    //地区筛选条件适配器
    private AreaAdapter adapter_pro;
    /**
     * The city and area adapters are replaced on every click in the region popup, so they always
     * reflect the currently selected province and city.
     */
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    //筛选条件结果的集合数据
    private List<ProvinceBean> listProvince;
    /**
     * Both lists are allocated by the synchronous start of getTiaoJianData, which runs in initview
     * before any tap can happen, so the size checks in the filter buttons never see null.
     */
    private List<LebalBean> listType, listMore;//定义集合存储标签数据

    /**
     * Shared by the category and sort popups; whichever popup was opened last owns this reference.
     */
    private GridviewLabelAdapter gdSxAdapter;//标签GridView的适配器

    //筛选条件标签的点击的标签下标
    private int sxPosition = -1;
    //排序条件标签的点击的标签下标
    private int pxPosition = -1;
    /**
     * Text shown on the region button; names longer than 4 characters are cut to 4 plus "...".
     */
    private String strCity = "";//选中的地区名称--(省-市-区)
    /**
     * Starts from the saved "cityCode", is sent as "city" in the list request and as the ucity
     * query in the condition request, and is replaced by the area id picked in the region popup.
     */
    private String strCityId = "";//获取--省/市/区 的code
    /**
     * position is the selected province index, still -1 until the region popup is first opened,
     * when it defaults to 0; position2 is the selected city index inside that province.
     */
    private int position = -1, position2 = -1;//记录地区筛选监听器用

    //记录分类筛选接口调用后存储的对应参数
    private String shaiXuanId = "", paiXuId = "";
    //记录分类筛选和排序接口的key值（参数名）
    private String parmsName1 = "", parmsName2 = "", parmsName3 = "";

    /**
     * Inflates the layout and hands the root to initview, which also starts all network loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycle_wdbg_item_layout, container, false);
        initview(view);
        return view;
    }

    /**
     * Preferences are read first because every request method below uses token and strCityId; the
     * data requests run last, once every view they update has been bound.
     */
    private void initview(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        token = share.getString("token", "");
        strCityId= share.getString("cityCode", "");
        banner = view.findViewById(R.id.frag_xbanner_bg_lsjd);
        //轮播图点击监听
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // bannalUrls gets one entry per image, even when jumpUrl is empty, so an empty
                // jump target is skipped here and the tap does nothing.
                if (!"".equals(bannalUrls.get(position))) {
                    String url = bannalUrls.get(position);
                    //不是全路径的(http://xxxxxx)就补全路径
                    if (!url.startsWith("http")) {
                        url = AppConfig.IP4 + url;
                    }
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        //将图片四角切圆
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30f);
            }
        });
        banner.setClipToOutline(true);

        //两个点击菜单初始化
        layLsjd = view.findViewById(R.id.lay_lsjd_top1);
        layQyjd = view.findViewById(R.id.lay_lsjd_top2);
        //绑定筛选条件布局
        layTiaoJian = view.findViewById(R.id.lay_bg_lsjd_tj);


        //条件筛选按钮初始化
        layTj1 = view.findViewById(R.id.lay_lsjd_tj1);
        txtTj1 = view.findViewById(R.id.txt_lsjd_tj1);
        imgTj1 = view.findViewById(R.id.img_lsjd_tj1);
        layTj2 = view.findViewById(R.id.lay_lsjd_tj2);
        txtTj2 = view.findViewById(R.id.txt_lsjd_tj2);
        imgTj2 = view.findViewById(R.id.img_lsjd_tj2);
        layTj3 = view.findViewById(R.id.lay_lsjd_tj3);
        txtTj3 = view.findViewById(R.id.txt_lsjd_tj3);
        imgTj3 = view.findViewById(R.id.img_lsjd_tj3);


        // Opens a fixed page under AppConfig.IP4 in SyMenuActivity, the same activity that shows
        // banner and row targets.
        layLsjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "contract/contractTempletePage");
                startActivity(intent);
            }
        });
        layQyjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FlyjsBaoGaoActivity.class);
                startActivity(intent);

            }
        });


        // Null means the conditions were never parsed, so they are requested again and no popup
        // opens on this tap; an empty list ignores the tap. Otherwise the popup is shown, the
        // arrow flips up until dismiss, and initDiQuPop rebuilds its lists.
        layTj1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地区筛选条件联动筛选，没有数据时重新请求筛选条件
                if (listProvince == null) {
                    getTiaoJianData();
                } else if (listProvince.size() > 0) {
                    diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                    imgTj1.setImageResource(R.mipmap.green_shangla);
                    initDiQuPop(diQuPop);
                }

            }
        });
        //分类筛选条件筛选
        layTj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listType.size() > 0) {
                    shaiXuanPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                    imgTj2.setImageResource(R.mipmap.green_shangla);
                    initShaiXuanPop(shaiXuanPop);
                }

            }
        });
        //排序条件筛选
        layTj3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listMore.size() > 0) {
                    paiXuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                    imgTj3.setImageResource(R.mipmap.green_shangla);
                    initPaiXuPop(paiXuPop);
                }

            }
        });


        smRefresh = view.findViewById(R.id.refresh_bg_lsjd);
        recyclerView = view.findViewById(R.id.bg_lsjd_recycle);
        layNoData = view.findViewById(R.id.lay_bg_lsjd_nodata);

        //线性垂直布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //加载适配器
        listAdapter = new BgLsjdAdapter(getActivity(), lists);
        recyclerView.setAdapter(listAdapter);
        // Refresh clears the current rows first so the page-0 response replaces them instead of
        // appending.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                //刷新请求访问
                getRecyClyData();
                // Called right after the request is queued, so the refresh header closes before
                // the data arrives; the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pages start at 0, and the counter moves forward before the request is sent. An
                // empty later page produces the "no more data" toast and steps the counter back.
                currentPage++;
                getRecyClyData();
                // Like finishRefresh above, this ends the footer animation without waiting for the
                // response.
                smRefresh.finishLoadMore();
            }
        });


        //地区筛选条件
        diQuPop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Each dismiss listener resets its button's arrow to the down icon, undoing the up icon
        // set when the popup was opened.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgTj1.setImageResource(R.mipmap.dark_xiala);
            }
        });
        //分类筛选条件
        shaiXuanPop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_sx_bhjg_type)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        shaiXuanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgTj2.setImageResource(R.mipmap.dark_xiala);
            }
        });

        // Uses the same layout as shaiXuanPop, but as a separate popup instance with its own
        // views, so category and sort grids do not overwrite each other.
        paiXuPop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_sx_bhjg_type)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        paiXuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgTj3.setImageResource(R.mipmap.dark_xiala);
            }
        });


        //添加页面数据
        getBannerData();//请求轮播图片数据
        // The synchronous start of this call allocates listProvince, listType and listMore before
        // the response arrives.
        getTiaoJianData();//请求条件筛选数据
        // Resets paging and rows so the first request asks for page 0 and its rows start at index
        // 0.
        currentPage = 0;
        lists.clear();
        listAdapter.notifyDataSetChanged();
        getRecyClyData();//请求列表数据

    }

    //网络获取banner轮播图的数据
    private void getBannerData() {
        //显示加载框
        final Dialog dialog_load = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // The page value sent below is a fixed constant, so every call asks the server for the
        // same banner set.
        String strToken = share.getString("token", "");
        Map<String, Object> maps = new HashMap<>();
        //page的值写死
        maps.put("page", "4100");
        Gson gson = new Gson();
        String strobj = gson.toJson(maps);
        HttpInfo info_banner = HttpInfo.Builder()
                .addHead("token", strToken)
                .addParamJson(strobj)
                .setUrl(AppConfig.IP4 + "res/adList")
                .build();
        // The callbacks touch views, so each first checks getActivity(); once the fragment is
        // detached only the loading dialog is closed.
        OkHttpUtil.getDefault().doPostAsync(info_banner, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog_load);
                    return;
                }
                String strInfo = info.getRetDetail();
                LogUtils.d("报告--律师尽调---轮播图：" + strInfo);
                try {
                    JSONObject object = new JSONObject(strInfo);
                    String status = object.optString("status");

                    // status is compared as a string, so a numeric 200 in the JSON also passes,
                    // because optString converts it.
                    if ("200".equals(status)) {
                        JSONArray array = object.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            // Both lists are rebuilt only when the array has items; an empty or
                            // missing array leaves any previous banner as it was.
                            bannalUrls = new ArrayList<>();
                            imgesUrl = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                //每项图片的路径
                                String img = object1.optString("path");
                                if (!"".equals(img)) {
                                    // Only non-empty paths are prefixed and added, each with its
                                    // jumpUrl, so both lists can be shorter than the response array.
                                    img = AppConfig.IP4 + img;
                                    //添加图片的路径数据
                                    imgesUrl.add(img);
                                    //添加图片跳转的路径数据
                                    String jumUrl = object1.optString("jumpUrl");
                                    bannalUrls.add(jumUrl);
                                }
                            }
                            //banner的图片和标题数据
                            banner.setData(imgesUrl, null);
                            //加载布局
                            banner.setmAdapter(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // Loads imgesUrl at the carousel position into the item
                                    // ImageView with Glide; it reads the list field, so it uses
                                    // the latest list set above.
                                    Glide.with(getActivity())
                                            .load(imgesUrl.get(position))
                                            .into((ImageView) view);
                                }
                            });
                        }
                    } else {
                        // Any status other than "200" shows the server's message as a toast and
                        // leaves the banner unchanged.
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed; control still falls through
                    // to close the dialog.
                    e.printStackTrace();
                }
                //关闭加载框
                DialogUtils.closeDialog(dialog_load);
            }

            @Override
            public void onFailure(HttpInfo info_ning) throws IOException {
                //关闭加载框
                DialogUtils.closeDialog(dialog_load);
                // The toast needs a Context, so it is skipped when the fragment is already
                // detached.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }



    //网络获取筛选条件数据
    private void getTiaoJianData() {
        //显示加载框
        final Dialog dialog_load = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // Clearing first means a filter tap during the request sees empty lists and is ignored
        // instead of showing stale entries.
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
        if (listMore == null) {
            listMore = new ArrayList<>();
        } else {
            listMore.clear();
        }
        //筛选调接口专属
        Map<String, Object> maps = new HashMap<>();
        //参数值type不同接口区分使用
        maps.put("type", "7000");
        Gson gson = new Gson();
        //将封装好的参数集合转成json字符串请求
        String strobj = gson.toJson(maps);
        // The request sends the token captured at init, not a fresh read from preferences.
        HttpInfo info_recycle = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(strobj)
                //请求接口后缀路径URL
                .setUrl(AppConfig.IP4 + "parameter/searchCondition?ucity=" + strCityId)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info_recycle, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog_load);
                    return;
                }
                String strInfo = info.getRetDetail();
                LogUtils.d("律师尽调筛选条件----返回：" + strInfo);
                try {
                    JSONObject object = new JSONObject(strInfo);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        //最外层对象
                        JSONObject dataObj = object.optJSONObject("data");
                        if (dataObj != null) {
                            //第一层集合--数组
                            JSONArray conditionAry = dataObj.optJSONArray("conditions");
                            // At least three condition groups are required, read by index: 0 is
                            // region, 1 is category, 2 is sort; with fewer, nothing is filled and
                            // the three lists stay empty.
                            if (conditionAry != null && conditionAry.length() > 2) {
                                //第一个筛选条件,省市区联动筛选
                                JSONObject yearObj1=conditionAry.optJSONObject(0);
                                if (yearObj1 != null) {
                                    Gson gson = new Gson();
                                    String conditionList = yearObj1.optString("conditionList");
                                    if (!"".equals(conditionList)) {
                                        // conditionList is read as JSON text and parsed by Gson
                                        // into ProvinceBean objects whose getSubClassList nests
                                        // cities and then areas; this replaces the cleared
                                        // listProvince with a new list.
                                        listProvince = gson.fromJson(conditionList, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    String showName2 = yearObj1.optString("showName");
                                    txtTj1.setText(showName2);
                                    // The region group's parameter name is kept in parmsName1.
                                    parmsName1 = yearObj1.optString("conditionName");
                                }
                                //第二个条件筛选项----分类筛选
                                JSONObject scoreObj2 = conditionAry.optJSONObject(1);
                                if (scoreObj2 != null) {
                                    // Each entry's id and name become one LebalBean in listType,
                                    // in response order, which is the order the grid shows.
                                    JSONArray cateArray = scoreObj2.optJSONArray("conditionList");
                                    if (cateArray != null && cateArray.length() > 0) {
                                        for (int k = 0; k < cateArray.length(); k++) {
                                            //第二层列表的下标对象
                                            JSONObject cate = cateArray.optJSONObject(k);
                                            LebalBean scLebal = new LebalBean();
                                            //类型id
                                            scLebal.setsId(cate.optString("id"));
                                            //类型名称
                                            scLebal.setName(cate.optString("name"));
                                            listType.add(scLebal);
                                        }
                                    }
                                    String showName = scoreObj2.optString("showName");
                                    txtTj2.setText(showName);
                                    // parmsName2 becomes the JSON key under which getRecyClyData
                                    // sends shaiXuanId.
                                    parmsName2 = scoreObj2.optString("conditionName");
                                }
                                //第三个条件筛选项---排序
                                JSONObject stautsObj3 = conditionAry.optJSONObject(2);
                                if (stautsObj3 != null) {
                                    // Same parsing as the category group, filling listMore for the
                                    // sort popup.
                                    JSONArray statusArray = stautsObj3.optJSONArray("conditionList");
                                    if (statusArray != null && statusArray.length() > 0) {
                                        for (int k = 0; k < statusArray.length(); k++) {
                                            //第三层列表的下标对象
                                            JSONObject sta = statusArray.optJSONObject(k);
                                            LebalBean scLebal = new LebalBean();
                                            //排序ID
                                            scLebal.setsId(sta.optString("id"));
                                            //排序名称
                                            scLebal.setName(sta.optString("name"));
                                            listMore.add(scLebal);
                                        }
                                    }
                                    String showName = stautsObj3.optString("showName");
                                    txtTj3.setText(showName);
                                    // parmsName3 becomes the JSON key under which getRecyClyData
                                    // sends paiXuId.
                                    parmsName3 = stautsObj3.optString("conditionName");
                                }

                            }
                        }
                    } else {

                        // On a non-"200" status the lists stay as cleared above, so the category
                        // and sort buttons ignore taps.
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //关闭加载框
                DialogUtils.closeDialog(dialog_load);
            }

            @Override
            public void onFailure(HttpInfo info_ning) throws IOException {
                // A failed request only logs; the lists stay as cleared at the start of this call.
                LogUtils.d("请求失败:" + info_ning.getRetDetail());
                //关闭加载框
                DialogUtils.closeDialog(dialog_load);
            }
        });
    }

    //网络获取recycleView列表数据
    private void getRecyClyData() {
        //显示加载框
        final Dialog dialog_load = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // The request body combines region, page number and the two filter values chosen in the
        // popups.
        String strToken = share.getString("token", "");
        Map<String, Object> maps = new HashMap<>();
        maps.put("city", strCityId);
        //分页
        maps.put("currentPage", currentPage);
        //分类筛选和排序参数，参数名由筛选条件接口返回
        maps.put(parmsName2, shaiXuanId);
        maps.put(parmsName3, paiXuId);
        Gson gson = new Gson();
        String strobj = gson.toJson(maps);
        HttpInfo info_recycle = HttpInfo.Builder()
                .addHead("token", strToken)
                .addParamJson(strobj)
                .setUrl(AppConfig.IP4 + "entCompany/getLawCompanyList")
                .build();
        // The response handler either appends rows or, on an empty page, failure or parse error,
        // rolls back currentPage.
        OkHttpUtil.getDefault().doPostAsync(info_recycle, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog_load);
                    return;
                }
                String strInfo = info.getRetDetail();
                LogUtils.d("报告--律师尽调----接口返回：" + strInfo);
                try {
                    JSONObject object = new JSONObject(strInfo);
                    String status = object.optString("status");

                    if ("200".equals(status)) {
                        JSONArray array = object.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            // Rows are appended after the existing ones; with 10 rows already
                            // shown and 10 valid new items, the insert is reported at start 10
                            // with count 10. Null array items are skipped, so the count can be
                            // smaller than the array length.
                            int start = lists.size();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                if (object1 != null) {
                                    LebalBean bean = new LebalBean();
                                    bean.setsId(object1.optString("id"));
                                    String imgUrl = object1.optString("typeIcon");
                                    // Only non-empty relative icon paths get the AppConfig.IP4
                                    // prefix; an empty value stays empty and absolute URLs are
                                    // kept.
                                    if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                        imgUrl = AppConfig.IP4 + imgUrl;
                                    }
                                    bean.setImgUrl(imgUrl);
                                    bean.setName(object1.optString("companyName"));
                                    // The server's three display lines and their colours are
                                    // stored in the bean fields city/label1, type/label2 and
                                    // strCount1/strCount2, which BgLsjdAdapter reads.
                                    bean.setCity(object1.optString("line1"));
                                    bean.setLabel1(object1.optString("line1color"));
                                    bean.setType(object1.optString("line2"));
                                    bean.setLabel2(object1.optString("line2color"));
                                    bean.setStrCount1(object1.optString("line3"));
                                    bean.setStrCount2(object1.optString("line3color"));
                                    bean.setReMark(object1.optString("viewCount"));

                                    String urlStr = object1.optString("detailUrl");
                                    // detailUrl is completed the same way as the icon, so the row
                                    // click always hands SyMenuActivity a full or empty URL.
                                    if (!"".equals(urlStr) && !urlStr.startsWith("http")) {
                                        urlStr = AppConfig.IP4 + urlStr;
                                    }
                                    bean.setUrl(urlStr);
                                    lists.add(bean);
                                }

                            }
                            //通知列表插入新数据
                            listAdapter.notifyItemRangeInserted(start, lists.size() - start);
                            // Set again after each non-empty page; the click reads lists at tap
                            // time, so it follows the current contents even after a clear and
                            // reload.
                            listAdapter.setOnitemClickLintener(new BgLsjdAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int positon) {
                                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                    intent.putExtra("url", lists.get(positon).getUrl());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // A page-0 empty result shows the empty-state layout; existing rows
                            // are not touched.
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                            }
                        }
                    } else {

                        // A non-"200" status also rolls the counter back when it is above 0; after
                        // load-more moved it to 3 it returns to 2, so the next load-more asks for
                        // page 3 again.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // Only the JSONObject constructor can throw here, so no rows from this
                    // response were added before the rollback.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                //关闭加载框
                DialogUtils.closeDialog(dialog_load);
            }

            @Override
            public void onFailure(HttpInfo info_ning) throws IOException {
                //关闭加载框
                DialogUtils.closeDialog(dialog_load);
                // Network failure gets the same rollback, so pages are never skipped after an
                // error.
                if (currentPage > 0) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }


    //初始化地区筛选栏
    private void initDiQuPop(EasyPopup popView) {

        ListView lvPro = popView.findViewById(R.id.lv_pop_search_pro);
        ListView lvCity = popView.findViewById(R.id.lv_pop_search_city);
        ListView lvArea = popView.findViewById(R.id.lv_pop_search_area);
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");

        lvPro.setAdapter(adapter_pro);
        //记录省默认第一条数据被选中
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            //获取默认被选中条对应市的集合数据
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                lvCity.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        //省监听
        lvPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_pro.setSelectedPosition(position1);
                adapter_pro.notifyDataSetInvalidated();
                //记录当前选中的省位置
                position = position1;
                //点击省设置市的集合数据
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> subCity = listProvince.get(position).getSubClassList();
                    if (subCity != null) {
                        adapter_city = new AreaAdapter2(subCity, getActivity(), "");
                        lvCity.setAdapter(adapter_city);
                        //区
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(), "");
                        lvArea.setAdapter(adapter_area);
                    }

                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    lvCity.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    lvArea.setAdapter(adapter_area);
                }
            }
        });
        //市监听
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view2, int cityPosition, long id2) {
                adapter_city.setSelectedPosition(cityPosition);
                adapter_city.notifyDataSetInvalidated();
                position2 = cityPosition;
                //点击市设置区的集合数据
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> subArea = listProvince.get(position).getSubClassList();
                    if (subArea.get(position2).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(subArea.get(position2).getSubClassList(), getActivity(), "");
                        lvArea.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(), "");
                        lvArea.setAdapter(adapter_area);
                    }

                }
            }
        });
        //区监听
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view3, int position3, long id3) {
                adapter_area.setSelectedPosition(position3);
                adapter_area.notifyDataSetInvalidated();
                //选中的市名称
                String city_1 = listProvince.get(position).getSubClassList().get(position2).getName();
                //选中的区名称
                String area_1 = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(position3).getName();

                //处理打印数据
                if ("全部".equals(area_1)) {
                    strCity = city_1;//点击第一项全部的时候，显示当前选中的市级名称
                } else {
                    strCity = area_1;
                }
                //设置标题显示,并记录当前选中的地区名称
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                txtTj1.setText(strCity);
                //省市区联动筛选，获取选中的ID
                List<AreaBean> areaNames = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                //点击市区拿到的ID
                strCityId = areaNames.get(position3).getId();
                //调用重新访问接口
                popView.dismiss();
                //刷新接口请求-（注意上啦下拉）
                currentPage = 0;
                lists.clear();
                listAdapter.notifyDataSetChanged();
                getRecyClyData();
            }
        });
    }


    //初始化标签分类筛选栏
    private void initShaiXuanPop(EasyPopup popView) {

        final FrameLayout fraPopCancel = popView.findViewById(R.id.fram_bhjg_pop_cancel);
        fraPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
        GridView gridView_fl = popView.findViewById(R.id.tbbh_bhjg_poop_gridview);
        //无选项样式
        gridView_fl.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Three columns, with the default selector made transparent so that the highlight comes
        // only from the adapter's own selection.
        gridView_fl.setNumColumns(3);
        gdSxAdapter = new GridviewLabelAdapter(getActivity(), listType);
        gridView_fl.setAdapter(gdSxAdapter);
        //默认选中项不变
        if (sxPosition >= 0) {
            gdSxAdapter.setSeclection(sxPosition);
            gdSxAdapter.notifyDataSetChanged();
        }
        gridView_fl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The index is saved for the next open and the id is sent under parmsName2; the
                // button then shows the chosen name instead of the group title.
                sxPosition = position;
                //分类筛选时候设置对应的类型ID
                shaiXuanId = listType.get(position).getsId();
                //设置分类筛选按钮显示的文本
                txtTj2.setText(listType.get(position).getName());
                //调用重新访问接口
                popView.dismiss();
                currentPage = 0;
                lists.clear();
                listAdapter.notifyDataSetChanged();
                //访问接口
                getRecyClyData();

            }
        });

    }

    //初始化排序栏
    private void initPaiXuPop(EasyPopup popView) {
        final FrameLayout fraPopCancel = popView.findViewById(R.id.fram_bhjg_pop_cancel);
        fraPopCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
        GridView gridView_px = popView.findViewById(R.id.tbbh_bhjg_poop_gridview);
        //无选项样式
        gridView_px.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_px.setNumColumns(3);//列数
        // Reassigns the shared gdSxAdapter, so afterwards the field points at the sort grid's
        // adapter.
        gdSxAdapter = new GridviewLabelAdapter(getActivity(), listMore);
        gridView_px.setAdapter(gdSxAdapter);
        //默认选中项不变
        if (pxPosition >= 0) {
            gdSxAdapter.setSeclection(pxPosition);
            gdSxAdapter.notifyDataSetChanged();
        }
        gridView_px.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Remembers the chosen sort index so the highlight returns the next time this
                // popup opens.
                pxPosition = position;
                //排序时候设置对应的排序ID
                paiXuId = listMore.get(position).getsId();
                //设置排序按钮显示的文本
                txtTj3.setText(listMore.get(position).getName());
                //调用重新访问接口
                popView.dismiss();
                // As with the other filters, the list restarts at page 0 with cleared rows before
                // the new request.
                currentPage = 0;
                lists.clear();
                listAdapter.notifyDataSetChanged();
                //访问接口
                getRecyClyData();
            }
        });
    }

}
