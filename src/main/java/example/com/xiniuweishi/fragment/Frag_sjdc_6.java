/*
 * Shows a filterable data-export page inside a WebView. On view creation it reads a saved token,
 * builds three dimmed drop-down popups (region, type, more), posts a request for the filter
 * options and loads the page straight away. The option lists filled from that response feed the
 * popups. Picking an item stores its id, relabels the header and calls loadHtml, which reloads the
 * page with the search box text. When each page finishes loading, its searchList function receives
 * the region, type and more ids kept in fields, and a JavaScript bridge named Android can hand the
 * saved token back to the page.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.net.Uri;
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

/**
 * 数据导出---Fragment(拟建项目)
 */

public class Frag_sjdc_6 extends Fragment implements View.OnClickListener{
    /**
     * Preferences file "zcCookie"; read once in initView for strToken and again on each filter
     * request for the request header.
     */
    private SharedPreferences share;
    /**
     * Token read once in initView; the JavaScript bridge returns this copy, so a token saved later
     * is not seen until the view is created again.
     */
    private String strToken = "";
    /**
     * Still null before the first onPageStarted, so the bridge can be asked about a null address.
     */
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取

    private EditText editText;
    private FrameLayout framSearch;
    private LinearLayout layTiaoJian,layDiQu,layType,layMore;
    private TextView txtDiQu,txtType,txtMore;
    private ImageView imgDiQu,imgType,imgMore;

    /**
     * Created once in initPop and reused; their list or grid contents are rebound each time the
     * header is tapped.
     */
    private EasyPopup diQuPop,typePop,morePop;
    /**
     * Tree of province, then CityBean cities, then AreaBean areas, replaced as a whole by the Gson
     * parse in searchConditionData.
     */
    private List<ProvinceBean> listProvince;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * Selected province index: -1 until the region popup first opens, then 0. It is kept across
     * reopenings so the highlight can be restored.
     */
    private int position = -1;
    /**
     * Selected city index within the province at position; stays -1 until a city row is tapped.
     */
    private int position2 = -1;
    /**
     * strCity is the header label; strCityId is pasted unquoted into the searchList call, so its
     * default "''" is a JavaScript empty string literal.
     */
    private String strCity = "",strCityId = "''";

    private List<LebalBean> listType,listMore;
    /**
     * Grid index last picked in the type and more popups, -1 for none; used to re-highlight the
     * pick when a popup opens again.
     */
    private int statePosi = -1,morePosi = -1;
    /**
     * Ids pasted unquoted into the JavaScript call; "''" means no choice.
     */
    private String typeId = "''",moreId = "''";

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_sjdc_web_layout, container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token","");

        editText = view.findViewById(R.id.edt_sjdc_search);
        framSearch = view.findViewById(R.id.fram_sjdc_search);
        layTiaoJian = view.findViewById(R.id.lay_sjdc_tiaojian);
        layDiQu = view.findViewById(R.id.lay_sjdc_diqu);txtDiQu = view.findViewById(R.id.txt_sjdc_diqu_title);imgDiQu = view.findViewById(R.id.img_sjdc_diqu_icon);
        layType = view.findViewById(R.id.lay_sjdc_type);txtType = view.findViewById(R.id.txt_sjdc_type_title);imgType = view.findViewById(R.id.img_sjdc_type_icon);
        layMore = view.findViewById(R.id.lay_sjdc_more);txtMore = view.findViewById(R.id.txt_sjdc_more_title);imgMore = view.findViewById(R.id.img_sjdc_more_icon);
        framSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layMore.setOnClickListener(this);

        webView = view.findViewById(R.id.webview_sjdc);
        // Transparent, so the layout behind shows through until the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // initPop passes webView as the dim view, so webView must be looked up before this call.
        initPop();
        // Besides requesting the options, this also makes the first page load.
        searchConditionData();//  搜索条件
    }

    // 初始化弹窗
    private void initPop() {
        // Full screen width; tapping outside closes the popup, and while it is shown webView is
        // dimmed with 50% black.
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(),R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();
        typePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();
        // Uses the same layout as typePop but is a separate popup, so the two hold independent
        // views and selections.
        morePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();
        // Each dismiss listener undoes the cyan label and up arrow set in onClick, whether the
        // popup closed from a pick, an outside tap or the empty-options check.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        typePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtType.setTextColor(Color.parseColor("#FFFFFF"));
                imgType.setImageResource(R.mipmap.dark_xiala);
            }
        });
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtMore.setTextColor(Color.parseColor("#FFFFFF"));
                imgMore.setImageResource(R.mipmap.dark_xiala);
            }
        });
    }

    /**
     *@function 获取搜索条件
     */
    private void searchConditionData() {
        // The lists are reused across calls. listType and listMore are appended to below, so they
        // must start empty; listProvince is replaced by the parse anyway.
        if (listProvince == null){
            listProvince = new ArrayList<>();
        }else {
            listProvince.clear();
        }
        if (listType == null){
            listType = new ArrayList<>();
        }else {
            listType.clear();
        }
        if (listMore == null){
            listMore = new ArrayList<>();
        }else {
            listMore.clear();
        }

        // The loading dialog is closed on every callback path, including detached, JSON-error and
        // failure paths.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // Read fresh here rather than taken from strToken, so this request uses whatever token is
        // saved now.
        String token = share.getString("token","");

        Map<String, String> map = new HashMap<>();
        // Request body is the JSON {"type":"2022"}, posted to parameter/searchCondition.
        map.put("type", "2022");
        Gson gson3 = new Gson();
        String json3 = gson3.toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(json3)
                .setUrl(AppConfig.IP4 + "parameter/searchCondition")
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // If the fragment is no longer attached, only the dialog is closed, before any
                // view or Toast needs the activity.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String json = info.getRetDetail();
                LogUtils.d("拟建项目--搜索条件数据："+json);

                try {
                    JSONObject object = new JSONObject(json);
                    String status = object.optString("status");
                    // optString turns a numeric status into text too, so both 200 and "200" pass.
                    if ("200".equals(status)){
                        JSONObject dataObj = object.optJSONObject("data");
                        if (dataObj != null){
                            JSONArray array = dataObj.optJSONArray("conditions");
                            // At least three conditions are needed: index 0 is region, 1 is type,
                            // 2 is more. With fewer, all lists stay empty and the headers keep
                            // their layout text.
                            if (array != null && array.length() >2){
                                JSONObject object1 = array.optJSONObject(0);//  项目地区
                                if (object1 != null){
                                    Gson gson = new Gson();
                                    String conditionList = object1.optString("conditionList");
                                    // optString gives "" when the key is missing, so a missing
                                    // conditionList leaves listProvince empty and the region popup
                                    // closes at once.
                                    if (!"".equals(conditionList)){
                                        listProvince = gson.fromJson(conditionList,new TypeToken<List<ProvinceBean>>(){}.getType());
                                    }

                                    String strDiQu = object1.optString("showName");
                                    // The region header always starts as "全国"; the showName read
                                    // just above is not shown.
                                    txtDiQu.setText("全国");
                                }

                                JSONObject object2 = array.optJSONObject(1);//  项目类型
                                if (object2 != null){
                                    JSONArray list = object2.optJSONArray("conditionList");
                                    if (list != null && list.length() > 0){
                                        // Each entry becomes a LebalBean; a missing id or name
                                        // becomes "" through optString.
                                        for (int i=0;i<list.length();i++){
                                            JSONObject object3 = list.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(object3.optString("id"));
                                            bean.setName(object3.optString("name"));
                                            listType.add(bean);
                                        }
                                    }
                                    String strType = object2.optString("showName");
                                    // The type header takes its text from the server's showName.
                                    txtType.setText(strType);
                                }

                                // Same shape as the type condition; fills listMore for the more
                                // popup.
                                JSONObject object4 = array.optJSONObject(2);//  更多筛选
                                if (object4 != null){
                                    JSONArray list = object4.optJSONArray("conditionList");
                                    if (list != null && list.length() > 0){
                                        for (int i=0;i<list.length();i++){
                                            JSONObject object3 = list.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(object3.optString("id"));
                                            bean.setName(object3.optString("name"));
                                            listMore.add(bean);
                                        }
                                    }
                                    String strMore = object4.optString("showName");
                                    txtMore.setText(strMore);
                                }
                            }
                        }
                    }else {
                        // A non-200 status shows the server's message and leaves the lists empty.
                        String strError = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), strError);
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the dialog still closes on the next line.
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() != null) {
                    // The Toast is skipped when detached, but the dialog is closed either way.
                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                }
                DialogUtils.closeDialog(dialog);
            }
        });
        // Runs right after posting, without waiting for the response, so the first page load sends
        // the "''" defaults for every filter.
        loadHtml();
    }

    @Override
    public void onClick(View v) {
        // Each header opens its popup under the whole filter bar, turns its label cyan with an up
        // arrow, then fills the popup's content.
        switch (v.getId()){
            case R.id.fram_sjdc_search://  搜索
                // The search button only reloads with the current text and the ids already chosen.
                loadHtml();
                break;
            case R.id.lay_sjdc_diqu://  地区下拉
                diQuPop.showAtAnchorView(layTiaoJian,2, 0,0,0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                // The popup is shown before it is filled, so initDiQuPop can dismiss it again when
                // there is nothing to list.
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_sjdc_type://  类型下拉
                typePop.showAtAnchorView(layTiaoJian,2, 0,0,0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgType.setImageResource(R.mipmap.green_shangla);
                initTypePop(typePop);
                break;
            case R.id.lay_sjdc_more://  更多下拉
                morePop.showAtAnchorView(layTiaoJian,2, 0,0,0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMore.setImageResource(R.mipmap.green_shangla);
                initMorePop(morePop);
                break;
        }
    }

    // 初始化地区弹窗
    private void initDiQuPop(EasyPopup diquPop) {
        // Options are missing while the request is pending or after it fails; the popup is then
        // closed again and its dismiss listener restores the header.
        if (listProvince == null || listProvince.isEmpty()) {
            diquPop.dismiss();
            return;
        }
        // The region id is cleared each time this popup opens and stays "''" until a new area is
        // picked, even though the header keeps the old name.
        strCityId = "''";

        ListView listView_proName = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);
        final ListView listView_City = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);
        final ListView listView_Area = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);

        // A new province adapter is built on every opening over the same listProvince.
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        listView_proName.setAdapter(adapter_pro);
        // On first opening, province 0 and its cities are shown.
        if(position < 0){//默认显示listProvince下的第一个list
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();

            if (listProvince.get(0).getSubClassList() != null){
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                listView_City.setAdapter(adapter_city);
            }
        }else {
            // On reopening only the province highlight is restored; the city and area lists keep
            // what their ListViews already held.
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        listView_proName.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击对应项使其选中
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // A province tap highlights it, records its index, shows its cities and empties
                // the area list, so an area is picked only after a city.
                adapter_pro.setSelectedPosition(position1);
                adapter_pro.notifyDataSetInvalidated();

                position = position1;

                if (listProvince.get(position).getSubClassList() != null){
                    List<CityBean> pro_subList = listProvince.get(position).getSubClassList();
                    if (pro_subList != null){
                        //点击地区项时，同样将listProvince中对应第position个List<CityBean>数据传递给city_adapter;
                        adapter_city = new AreaAdapter2(pro_subList, getActivity(), "");
                        listView_City.setAdapter(adapter_city);

                        List<AreaBean> areaBeanList = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaBeanList, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                }else {
                    // A province without cities gets empty city and area lists, leaving nothing to
                    // tap below it.
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    listView_Area.setAdapter(adapter_area);
                }
            }
        });

        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击对应项使其选中
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // A city tap records position2, which the area handler uses together with position
                // to find the names and id.
                adapter_city.setSelectedPosition(position1);
                adapter_city.notifyDataSetInvalidated();

                position2 = position1;
                if (listProvince.get(position).getSubClassList() != null){
                    List<CityBean> pro_subList = listProvince.get(position).getSubClassList();

                    // A city with an area list shows it; otherwise the area column is emptied.
                    if (pro_subList.get(position1).getSubClassList() != null){//  重二级title有子区域时，列表展示子区域数据
                        adapter_area = new AreaAdapter3(pro_subList.get(position1).getSubClassList(), getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }else {
                        List<AreaBean> areaBeanList = new ArrayList<>();
                        adapter_area = new AreaAdapter3(areaBeanList, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击对应项使其选中
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                adapter_area.setSelectedPosition(position1);
                adapter_area.notifyDataSetInvalidated();

                // t1 is the city name and t2 the tapped area's name; an area named "全部" stands for
                // the whole city, so the city name becomes the label.
                String t1 = listProvince.get(position).getSubClassList().get(position2).getName();
                String t2 = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(position1).getName();
                if ("全部".equals(t2)){
                    strCity = t1;
                }else {
                    strCity = t2;
                }
                // Labels longer than four characters are cut. For example, "ABCDEF" becomes
                // "ABCD...", while "ABCD" stays as it is.
                if (strCity.length() > 4){
                    strCity = strCity.substring(0, 4)+"...";
                }
                List<AreaBean> areaBeans = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The region filter sent to searchList is the tapped area's id, even when the
                // label shows the city name.
                strCityId = areaBeans.get(position1).getId();

                // Dismissing resets the header colour through the listener before the new label is
                // set and the page reloads.
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                loadHtml();
            }
        });
    }

    // 初始化类型弹窗
    private void initTypePop(EasyPopup statePop) {
        // The shared grid layout's title and its second section are hidden, leaving only the grid.
        TextView title = statePop.findViewById(R.id.txt_xmk_gird_title);
        title.setVisibility(View.GONE);

        GridView gridView_rzlx = statePop.findViewById(R.id.gridview_xmk_rzlx);
        // A transparent selector leaves the adapter's selection styling as the only highlight.
        gridView_rzlx.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final  GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listType);
        gridView_rzlx.setAdapter(adapter_lx);
        // Restores the last pick, since the adapter is new on every opening.
        if (statePosi >=0 ){
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }

        gridView_rzlx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击后 改变背景颜色
                typeId = "''";
                statePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();

                // The id goes unquoted into the JavaScript call. For example, id 7 with no region
                // or more pick gives searchList('',7,'').
                typeId = listType.get(position).getsId();

                statePop.dismiss();

                txtType.setText(listType.get(position).getName());
                // Reloading makes onPageFinished pass the new typeId to the page.
                loadHtml();
            }
        });

        LinearLayout layout2 = statePop.findViewById(R.id.pop_layout2);
        layout2.setVisibility(View.GONE);
    }

    // 初始化更多弹窗
    private void initMorePop(EasyPopup morePop) {
        // Same steps as the type popup, but over listMore, morePosi and moreId.
        TextView title = morePop.findViewById(R.id.txt_xmk_gird_title);
        title.setVisibility(View.GONE);

        GridView gridView_rzlx = morePop.findViewById(R.id.gridview_xmk_rzlx);
        gridView_rzlx.setSelector(new ColorDrawable(Color.TRANSPARENT));
        final  GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listMore);
        gridView_rzlx.setAdapter(adapter_lx);
        if (morePosi >=0 ){
            adapter_lx.setSeclection(morePosi);
            adapter_lx.notifyDataSetChanged();
        }

        gridView_rzlx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击后 改变背景颜色
                moreId = "''";
                morePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();

                // The more filter is the third argument of searchList.
                moreId = listMore.get(position).getsId();

                morePop.dismiss();

                txtMore.setText(listMore.get(position).getName());
                loadHtml();
            }
        });

        // The second section of the shared layout is hidden here as well.
        LinearLayout layout2 = morePop.findViewById(R.id.pop_layout2);
        layout2.setVisibility(View.GONE);
    }

    /**
     * Every call sets up the settings and both clients again and reloads the page, so each filter
     * pick reloads the same URL with the current search text.
     */
    private void loadHtml() {
        // The settings and clients are set again on every call; repeating them leaves the WebView
        // in the same state.
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 開啟 DOM storage (DOM 儲存) API 功能
        webSettings .setDomStorageEnabled(true);// 開啟 DOM storage API 功能
        webSettings.setBlockNetworkImage(false);//解决图片不显示

        // Fits the page width to the screen when it first loads.
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        // The default chrome client is used.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the address before any script on the new page can call the bridge, which
                // checks it.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            // Runs after each load, so every reload, including the search button, pushes the
            // current filter ids into the page.
            @Override
            public void onPageFinished(WebView view, String url) {
                // The chosen ids go to the loaded page's searchList; the "''" defaults are JavaScript empty strings.
                view.loadUrl("javascript:searchList(" + strCityId + "," + typeId + "," + moreId + ")");
            }

            // Any certificate error cancels the load, so the page stays blank instead of
            // continuing.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();
            }
        });

        // 綁定 Javascript 指定接口
        webView.addJavascriptInterface(new JSInterface(), "Android");
        // Uri.encode escapes the search text. For example, "a b" becomes keyWords=a%20b, and an
        // empty box gives an empty keyWords value.
        webView.loadUrl(AppConfig.IP4 + "search/exportDataPageApp?type=4027&keyWords=" + Uri.encode(editText.getText().toString()));
    }

    /**
     * JSInterface 方允許 JavaScript 執行 Android
     */
    class JSInterface {
        /**
         * 建構子
         */
        public JSInterface() {
            super();
        }

        /**
         * 提供給 JavaScript 取得 Android 資料的函式
         */
        @JavascriptInterface// 取得 Android 資料的函式
        public String getUserIdFromAndroid() {
            // Called from page script on the WebView's own thread. It returns the saved token only
            // when AppConfig.isAppPage accepts the recorded address, otherwise an empty string.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
    }

}
