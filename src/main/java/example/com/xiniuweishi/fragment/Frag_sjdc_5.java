/*
 * Shows a searchable, filterable list page inside a WebView, with a keyword box and three filter
 * popups for region, project type and tags. On creation it reads the saved token, builds the
 * popups, and posts to parameter/searchCondition to fill the option lists. It also loads the page
 * right away. Each pick in a popup stores an id in strCityId, typeId or moreId, then reloads the
 * page. After every page load those ids are passed to the page's searchList function. The page can
 * ask for the token through the "Android" bridge, which returns it only for pages
 * AppConfig.isAppPage accepts.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.app.AppConfig;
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

public class Frag_sjdc_5 extends Fragment implements View.OnClickListener {
    private LinearLayout layTiaoJian,layDiQu,layType,layMore;       // 条件筛选
    private FrameLayout framSearch;
    private TextView txtDiQu, txtType, txtMore;                     // 地区，类型，更多三个筛选的标题
    private EditText editText;                                      // 搜索框
    private WebView webView;
    private ImageView imgDiQu, imgType, imgMore;       // 地区，类型，更多三个筛选的箭头图标
    private SharedPreferences share;
    /**
     * Read once in initView and not refreshed later, so the JavaScript bridge hands out the token
     * that was current when the view was created.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private EasyPopup diQuPop, typePop, morePop;    // 地区，类型，更多三个筛选的对话框

    // 所有弹框适配器
    private AreaAdapter adapter_pro;         // 省/市
    private AreaAdapter2 adapter_city;       // 市级
    private AreaAdapter3 adapter_area;       // 区/县
    private String strCity = "";           // 选中的地区名称
    /**
     * Holds the literal two-quote text so that, spliced unquoted into the searchList call, it
     * becomes an empty JavaScript string until a district is picked.
     */
    private String strCityId = "''";

    /**
     * Same two-quote default as strCityId, replaced by the chosen type's id.
     */
    private String typeId = "''";
    private String moreId = "''";

    private List<ProvinceBean> listProvince;    //省级列表
    private List<LebalBean> listType;           // 项目类型列表
    private List<LebalBean> listMore;           // 项目标签列表

    /**
     * Index into listProvince of the selected province. It stays -1 until the region popup first
     * opens, which then sets it to 0.
     */
    private int position = -1;
    /**
     * Index of the selected city within the selected province's sub list, set only by a city
     * click; district clicks read it.
     */
    private int position2 = -1;
    /**
     * Grid index of the chosen type, so a reopened type popup highlights the previous choice.
     */
    private int statePosi = -1;     // 项目类型
    private int morePosi = -1;      // 项目标签

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_sjdc_web_layout, container, false);
        initView(v);
        return v;
    }

    /**
     * 控件初始化
     */
    private void initView(View v) {
        // Login data lives in the private "zcCookie" preferences under the key "token"; a missing
        // token yields an empty string.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");

        editText = (EditText) v.findViewById(R.id.edt_sjdc_search);     // 项目搜索
        framSearch = (FrameLayout) v.findViewById(R.id.fram_sjdc_search);       // 搜索
        layTiaoJian = (LinearLayout) v.findViewById(R.id.lay_sjdc_tiaojian);
        layDiQu = (LinearLayout) v.findViewById(R.id.lay_sjdc_diqu);    // 地区
        txtDiQu = (TextView) v.findViewById(R.id.txt_sjdc_diqu_title);   // 地区
        imgDiQu = (ImageView) v.findViewById(R.id.img_sjdc_diqu_icon);

        layType = (LinearLayout) v.findViewById(R.id.lay_sjdc_type);    // 项目类型
        txtType = (TextView) v.findViewById(R.id.txt_sjdc_type_title);
        imgType = (ImageView) v.findViewById(R.id.img_sjdc_type_icon);

        layMore = (LinearLayout) v.findViewById(R.id.lay_sjdc_more);   // 更多
        txtMore = (TextView) v.findViewById(R.id.txt_sjdc_more_title);
        imgMore = (ImageView) v.findViewById(R.id.img_sjdc_more_icon);

        framSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layMore.setOnClickListener(this);

        webView = (WebView) v.findViewById(R.id.webview_sjdc);
        // 0 is fully transparent ARGB, so the layout behind the WebView shows through while the
        // page loads.
        webView.setBackgroundColor(0);// 设置背景色

        // Must run after webView is looked up, because every popup uses it as the view to dim.
        initPop();
        searchConditionData();  // 首页搜索条件数据
    }

    /**
     * 初始化地区、类型、更多三个popwindow
     */
    private void initPop() {
        // 地区
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();
        // 类型
        typePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();

        // 更多
        morePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();

        // pop地区对话框消失监听
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Undoes the cyan title and up arrow that onClick applies, however the popup is closed
            // (outside touch or a pick).
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });

        // pop类型对话框消失监听
        typePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtType.setTextColor(Color.parseColor("#FFFFFF"));
                imgType.setImageResource(R.mipmap.dark_xiala);
            }
        });

        // pop更多对话框消失监听
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtMore.setTextColor(Color.parseColor("#FFFFFF"));
                imgMore.setImageResource(R.mipmap.dark_xiala);
            }
        });
    }

    /**
     * 首页搜索条件数据
     */
    private void searchConditionData() {
        // Lists are created once and emptied on later calls, so a repeat fetch never appends to
        // old options.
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
        // 加载提示框
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // The token is read again here rather than taken from strToken, so the request uses
        // whatever is stored now.
        String token = share.getString("token", "");
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("type", "2016");
        String addParamJson = new Gson().toJson(maps);
        // The request is asynchronous; results fill the lists and titles later, and the loading
        // dialog is closed in both callbacks.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(addParamJson)
                        .setUrl(AppConfig.IP4 + "parameter/searchCondition")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // If the fragment is no longer attached there are no views to update, so
                        // only the dialog is closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String detail = info.getRetDetail();
                        LogUtils.d("专项债--搜索条件数据：" + detail);
                        try {
                            JSONObject result = new JSONObject(detail);
                            String status = result.optString("status");
                            if ("200".equals(status)) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONArray conditions = data.optJSONArray("conditions");
                                    // At least three entries are required: index 0 region, 1 type,
                                    // 2 tags. With fewer, all three lists stay empty, and the
                                    // region popup then closes as soon as it opens.
                                    if (conditions != null && conditions.length() > 2) {
                                        // 地区
                                        JSONObject objDiQu = conditions.optJSONObject(0);
                                        if (objDiQu != null) {
                                            Gson gson = new Gson();
                                            String conditionList = objDiQu.optString("conditionList");
                                            if (!"".equals(conditionList)) {
                                                // Replaces listProvince with a new Gson-built list
                                                // of provinces, each carrying nested cities and
                                                // districts.
                                                listProvince = gson.fromJson(conditionList,
                                                        new TypeToken<List<ProvinceBean>>() {
                                                        }.getType());
                                            }
                                            String diquShow = objDiQu.optString("showName");
                                            // The region title is always set to 全国 here; the
                                            // server's showName is read but not shown.
                                            txtDiQu.setText("全国");
                                        }

                                        // 类别
                                        JSONObject objType = conditions.optJSONObject(1);
                                        if (objType != null) {
                                            JSONArray conditionList = objType.optJSONArray("conditionList");    // 类别
                                            if (conditionList != null && conditionList.length() > 0) {
                                                // Each entry becomes a LebalBean with its id and
                                                // name; the id is what later goes to the page as
                                                // typeId.
                                                for (int k = 0; k < conditionList.length(); k++) {
                                                    JSONObject obj = conditionList.optJSONObject(k);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(obj.optString("id"));
                                                    bean.setName(obj.optString("name"));
                                                    listType.add(bean);
                                                }
                                            }
                                            String typeShow = objType.optString("showName");
                                            txtType.setText(typeShow);
                                        }

                                        // 更多
                                        JSONObject objMore = conditions.optJSONObject(2);
                                        if (objMore != null) {
                                            JSONArray conditionList = objMore.optJSONArray("conditionList");    // 标签
                                            if (conditionList != null && conditionList.length() > 0) {
                                                // Same id/name mapping as the type list, filling
                                                // listMore for the tag popup.
                                                for (int k = 0; k < conditionList.length(); k++) {
                                                    JSONObject obj = conditionList.optJSONObject(k);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(obj.optString("id"));
                                                    bean.setName(obj.optString("name"));
                                                    listMore.add(bean);
                                                }
                                            }
                                            String typeShow = objMore.optString("showName");
                                            txtMore.setText(typeShow);
                                        }
                                    }
                                }
                            } else {
                                // Any status other than "200" shows the server's message as a
                                // toast and leaves the lists empty.
                                String msg = result.optString("message");
                                ToastUtils.showLongToast(getActivity(), msg);
                            }
                        } catch (JSONException e) {
                            // A parse error falls through, so the dialog below is still closed.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                });

        // Runs immediately, without waiting for the conditions request, so the first load uses the
        // default empty filter ids.
        loadHtml();     // 加载网页
    }

    @Override
    public void onClick(View v) {
        // Each filter first shows its popup under the filter bar and highlights its title, then
        // rebuilds the popup's lists from the current data.
        switch (v.getId()) {
            case R.id.lay_sjdc_diqu:  // 地区
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                // 地区
                initDiQuPop(diQuPop);
                break;

            case R.id.lay_sjdc_more:   //更多
                morePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMore.setImageResource(R.mipmap.green_shangla);
                initMorePop(morePop);
                break;

            case R.id.lay_sjdc_type:   //类型
                typePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgType.setImageResource(R.mipmap.green_shangla);
                initTypePop(typePop);
                break;

            case R.id.fram_sjdc_search:   //搜索
                // Reloads with the current keyword text and whichever filter ids are already
                // chosen.
                loadHtml();
                break;
        }
    }

    /**
     * 地区pop
     *
     * @param diquPop
     */
    private void initDiQuPop(final EasyPopup diquPop) {
        // No region data yet (request pending or failed), so the popup that onClick just showed is
        // closed again.
        if (listProvince == null || listProvince.isEmpty()) {
            diquPop.dismiss();
            return;
        }
        // Opening the popup clears the region id. The next load then sends an empty region until a
        // district is picked, even though the title still shows the old name.
        strCityId = "''";
        ListView listPro = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);      //省
        final ListView listView_City = (ListView) diquPop.findViewById(R.id.lv_pop_search_city); // 市
        final ListView listView_Area = (ListView) diquPop.findViewById(R.id.lv_pop_search_area); // 县/区

        // 省级
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        listPro.setAdapter(adapter_pro);
        // A negative position means the region popup has never been opened. It then defaults to
        // the first province and fills the city list.
        if (position < 0) {
            position = 0;       // 初始值
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            // The city list is filled only if the first province has cities; otherwise it stays
            // blank until a province is tapped.
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                listView_City.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        // 省级
        listPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lambda's position parameter shadows the field; Frag_sjdc_5.this.position is
                // the stored province index.
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();
                Frag_sjdc_5.this.position = position;
                // A province tap replaces the city list and empties the district list, so
                // districts of a previous province cannot be picked.
                if (listProvince.get(Frag_sjdc_5.this.position).getSubClassList() != null) {
                    List<CityBean> subClassList = listProvince.get(Frag_sjdc_5.this.position).getSubClassList();
                    if (subClassList != null) {
                        adapter_city = new AreaAdapter2(subClassList, getActivity(), "");
                        listView_City.setAdapter(adapter_city);

                        List<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                } else {
                    // A province without cities clears both lower lists.
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    listView_Area.setAdapter(adapter_area);
                }
            }
        });

        // 市级
        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();

                // Saved so the district click can find the city it belongs to.
                Frag_sjdc_5.this.position2 = position;
                if (listProvince.get(Frag_sjdc_5.this.position).getSubClassList() != null) {
                    List<CityBean> subClassList = listProvince.get(Frag_sjdc_5.this.position).getSubClassList();
                    // Shows the tapped city's districts, or an empty list when it has none.
                    if (subClassList.get(position).getSubClassList() != null) {   // 判断不为空
                        adapter_area = new AreaAdapter3(subClassList.get(position).getSubClassList(),
                                getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        // 县/区
        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_area.setSelectedPosition(position);
                adapter_area.notifyDataSetInvalidated();

                // proName is the name of the selected second-level entry; cityName is the tapped
                // third-level entry.
                String proName = listProvince.get(Frag_sjdc_5.this.position).getSubClassList().get(Frag_sjdc_5.this.position2).getName();
                String cityName = listProvince.get(Frag_sjdc_5.this.position).getSubClassList().get(Frag_sjdc_5.this.position2).getSubClassList().get(position).getName();

                // A 全部 entry selects the whole parent, so the title shows the parent's name
                // instead.
                if ("全部".equals(cityName)) {
                    strCity = proName;
                } else {
                    strCity = cityName;
                }

                // Titles over four characters are cut to four plus "...": a six-character name
                // shows as its first four characters followed by "...", seven characters in all.
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }

                List<AreaBean> subClassList = listProvince.get(Frag_sjdc_5.this.position).getSubClassList()
                                                .get(Frag_sjdc_5.this.position2).getSubClassList();
                // The district entry's id, including the 全部 entry's own id, becomes the region
                // filter sent to searchList.
                strCityId = subClassList.get(position).getId();

                // Dismissing triggers the listener that resets the title colour; the new name is
                // set right after.
                diquPop.dismiss();
                txtDiQu.setText(strCity);

                loadHtml();     // 重新加载网页数据
            }
        });
    }

    /**
     * 类型pop
     *
     * @param statePop
     */
    private void initTypePop(final EasyPopup statePop) {
        // The type popup shares its layout with the tag popup; the title and the pop_layout2
        // section are hidden in both.
        TextView txtTitle = (TextView) statePop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);

        GridView gridView = (GridView) statePop.findViewById(R.id.gridview_xmk_rzlx);// 融资标签
        gridView.setSelector(new ColorDrawable(0));  //去掉点击时的默认背景

        // 类型
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listType);
        gridView.setAdapter(adapter_lx);
        // A previous pick is re-highlighted on the freshly built adapter.
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }

        // 类型点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeId = "''";
                // The grid index is kept for the highlight, while the item's sId becomes the
                // filter sent to the page.
                Frag_sjdc_5.this.statePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();

                typeId = listType.get(position).getsId();

                statePop.dismiss();
                // The filter title shows the full type name, untruncated unlike the region title.
                txtType.setText(listType.get(position).getName());
                loadHtml();     // 重新加载网页数据
            }
        });

        LinearLayout layMore = (LinearLayout) statePop.findViewById(R.id.pop_layout2);
        layMore.setVisibility(View.GONE);
    }

    /**
     * 更多pop
     *
     * @param morePop
     */
    private void initMorePop(final EasyPopup morePop) {
        TextView txtType = (TextView) morePop.findViewById(R.id.txt_xmk_gird_title);
        txtType.setVisibility(View.GONE);

        GridView gridView = (GridView) morePop.findViewById(R.id.gridview_xmk_rzlx);// 融资标签
        gridView.setSelector(new ColorDrawable(0));  //去掉点击时的默认背景

        // 更多
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listMore);
        gridView.setAdapter(adapter_lx);
        // Restores the earlier tag highlight on the new adapter.
        if (morePosi >= 0) {
            adapter_lx.setSeclection(morePosi);
            adapter_lx.notifyDataSetChanged();
        }

        // 更多
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreId = "''";
                // Remembers the grid index and stores the tag's sId as moreId before reloading.
                Frag_sjdc_5.this.morePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();

                moreId = listMore.get(position).getsId();

                morePop.dismiss();
                txtMore.setText(listMore.get(position).getName());
                loadHtml();     // 重新加载网页数据
            }
        });

        LinearLayout layMore = (LinearLayout) morePop.findViewById(R.id.pop_layout2);
        layMore.setVisibility(View.GONE);
    }

    /**
     * 加载网页数据
     */
    private void loadHtml() {
        // Settings, clients and the bridge are applied again on every call, so each load starts
        // with the same configuration.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 使用js
        settings.setDomStorageEnabled(true);// 设置适应Html5 的一些方法
        settings.setBlockNetworkImage(false);   // 解决图片不显示
        settings.setLoadWithOverviewMode(true);

        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the page runs any script, so the bridge checks the page that is
                // actually loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            // 证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Runs after every load, whether from the keyword search or a filter pick. For
            // example, with only strCityId set to 12 it runs searchList(12,'','').
            @Override
            public void onPageFinished(WebView view, String url) {
                // The chosen ids go to the loaded page's searchList; the "''" defaults are JavaScript empty strings.
                view.loadUrl("javascript:searchList(" + strCityId + "," + typeId + "," + moreId + ")");
            }
        });

        // Exposed to page scripts as window.Android; re-adding under the same name on each load
        // replaces the previous object.
        webView.addJavascriptInterface(new JSInterface(), "Android");

        // The keyword is percent-encoded for the query string, so typing "a b" sends
        // keyWords=a%20b; an empty box sends an empty keyWords.
        webView.loadUrl(AppConfig.IP4 + "search/exportDataPageApp?type=4022&keyWords=" + Uri.encode(editText.getText().toString()));
    }

    /**
     * 供H5页面获取token
     */
    class JSInterface {
        /**
         * Called from the page's script on a background thread, which is why pageUrl is volatile.
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Returns the stored token only while AppConfig.isAppPage accepts the recorded page
            // address, otherwise an empty string.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
    }
}
