/*
 * Shows search results from a web page in a WebView and lets the user narrow them with three
 * drop-down popups: region, type, and a filter with two multi-select groups. On creation the
 * fragment reads a token from shared preferences, builds the popups, asks the server for the
 * filter options and loads the page at once with default conditions. Each pick is stored in
 * fragment fields and followed by loadHtml, which reloads the page with the typed keyword. When a
 * load finishes, the page's searchList function is called with the stored ids. Popup contents are
 * rebuilt from the option lists on each opening, so an opening shows options only after the
 * asynchronous response has filled those lists.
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
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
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
 * Acts as its own click listener for the search button and the three condition headers; onClick
 * opens the matching popup or reloads the page.
 */
public class Frag_sjdc_3 extends Fragment implements View.OnClickListener {

    private EditText editText;
    private FrameLayout framSearch;
    private LinearLayout layTiaoJian, layDiQu, layType, layMore;
    private TextView txtDiQu, txtType, txtMore;
    private ImageView imgDiQu, imgType, imgMore;
    private EasyPopup diQuPop, typePop, morePop;
    /**
     * Preferences file "zcCookie"; its "token" entry is sent as a request header and returned to
     * the page through the JavaScript interface.
     */
    private SharedPreferences share;
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private WebView webView;
    private List<ProvinceBean> listProvince;
    /**
     * strCityId and typeId default to the two-character text '' because they are pasted unquoted
     * into the JavaScript call, where they then read as empty strings; the two filter ids default
     * to plain empty text because that call already wraps them in quotes.
     */
    private String strCity = "", strCityId = "''", typeId = "''", shaiXuanId1 = "", shaiXuanId2 = "";
    private List<LebalBean> listType, listShaiXuan1, listShaiXuan2;
    private String sxPopTitle1 = "", sxPopTitle2 = "";
    /**
     * statePosi is the highlighted type cell, with -1 meaning none chosen yet, so the type popup
     * skips restoring a selection.
     */
    private int statePosi = -1, morePosi = -1;
    /**
     * Pending comma-terminated ids picked in the first filter group; they only take effect when
     * confirm copies them into shaiXuanId1.
     */
    String sxId = "";
    /**
     * Pending ids for the second filter group, copied into shaiXuanId2 on confirm.
     */
    String cdId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sjdc_web_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The token is read once here for the JavaScript interface; searchConditionData reads it
        // again for its own request header.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");

        editText = view.findViewById(R.id.edt_sjdc_search);

        framSearch = view.findViewById(R.id.fram_sjdc_search);
        layTiaoJian = view.findViewById(R.id.lay_sjdc_tiaojian);

        layDiQu = view.findViewById(R.id.lay_sjdc_diqu);
        txtDiQu = view.findViewById(R.id.txt_sjdc_diqu_title);
        imgDiQu = view.findViewById(R.id.img_sjdc_diqu_icon);

        layType = view.findViewById(R.id.lay_sjdc_type);
        txtType = view.findViewById(R.id.txt_sjdc_type_title);
        imgType = view.findViewById(R.id.img_sjdc_type_icon);

        layMore = view.findViewById(R.id.lay_sjdc_more);
        txtMore = view.findViewById(R.id.txt_sjdc_more_title);
        imgMore = view.findViewById(R.id.img_sjdc_more_icon);

        framSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layMore.setOnClickListener(this);

        webView = (WebView) view.findViewById(R.id.webview_sjdc);
        // A zero colour is fully transparent, so the layout behind the WebView shows until the
        // page paints.
        webView.setBackgroundColor(0);

        // initPop must run after webView is assigned, because each popup dims the WebView while it
        // is shown.
        initPop();
        // Starts the option request and the first page load; both depend on views found above.
        searchConditionData();
    }

    /**
     * Creates the three popups once, each screen-wide, closable by tapping outside, and dimming
     * the WebView at half opacity. Their contents are filled later by the init*Pop methods on each
     * opening.
     */
    private void initPop() {
        //地区筛选
        diQuPop = EasyPopup.create().
                setContentView(getActivity(), R.layout.pop_search_diqu).
                setWidth(Util.getWidth(getActivity())).
                setFocusAndOutsideEnable(true).
                setBackgroundDimEnable(true).
                setDimValue(0.5f).
                setDimColor(Color.parseColor("#000000")).
                setDimView(webView).apply();

        //类型
        typePop = EasyPopup.create().
                setContentView(getActivity(), R.layout.pop_xmk_leixin).
                setWidth(Util.getWidth(getActivity())).
                setFocusAndOutsideEnable(true).
                setBackgroundDimEnable(true).
                setDimValue(0.5f).
                setDimColor(Color.parseColor("#000000")).
                setDimView(webView).apply();

        //筛选
        morePop = EasyPopup.create().
                setContentView(getActivity(), R.layout.pop_zjk_shaixuan).
                setWidth(Util.getWidth(getActivity())).
                setFocusAndOutsideEnable(true).
                setBackgroundDimEnable(true).
                setDimValue(0.5f).
                setDimColor(Color.parseColor("#000000")).
                setDimView(webView).apply();

        // Each dismiss listener puts its header back to white text and the down-arrow icon,
        // undoing the highlight that onClick applies when the popup opens.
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
     * 搜索条件数据
     */
    private void searchConditionData() {
        // Lists are cleared rather than replaced so a repeat call starts empty; listProvince may
        // later be swapped for the list Gson builds.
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
        if (listShaiXuan1 == null) {
            listShaiXuan1 = new ArrayList<>();
        } else {
            listShaiXuan1.clear();
        }
        if (listShaiXuan2 == null) {
            listShaiXuan2 = new ArrayList<>();
        } else {
            listShaiXuan2.clear();
        }
        // The loading dialog is captured by the callback and closed on every path: success,
        // failure, or a detached fragment.
        Dialog loadingDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String strCookies = share.getString("token", "");
        Map<String, String> resultmap = new HashMap<>();
        // The body is the JSON object {"type":"8000"}, sent with the token as a header.
        resultmap.put("type", "8000");
        String json = new Gson().toJson(resultmap);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", strCookies)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "parameter/searchCondition")
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The response can arrive after the fragment has left its activity; parsing is
                // skipped so no view or toast is touched without a context.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(loadingDialog);
                    return;
                }
                String strState = info.getRetDetail();
                LogUtils.d("招投标--搜索条件数据：" + strState);
                try {
                    JSONObject jsonObject = new JSONObject(strState);
                    String status = jsonObject.optString("status");
                    // status is compared as text, so both a numeric 200 and the string "200" pass
                    // through optString.
                    if ("200".equals(status)) {
                        JSONObject objData = jsonObject.optJSONObject("data");
                        if (objData != null) {
                            JSONArray jsonArray = objData.optJSONArray("conditions");
                            // Conditions are read by position, so at least four entries are
                            // required; with three or fewer, every list stays empty and the popups
                            // show nothing.
                            if (jsonArray != null && jsonArray.length() > 3) {
                                //地区
                                JSONObject obj = jsonArray.optJSONObject(0);
                                if (obj != null) {
                                    Gson gsons = new Gson();
                                    String conditionList = obj.optString("conditionList");
                                    // optString returns empty text when conditionList is missing,
                                    // and in that case listProvince keeps the empty list cleared
                                    // above.
                                    if (!"".equals(conditionList)) {
                                        // Gson maps the region tree into provinces, each with a
                                        // city sublist, each city with a district sublist;
                                        // initDiQuPop walks these three levels.
                                        listProvince = gsons.fromJson(conditionList,
                                                new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                    }
                                    obj.optString("showName");
                                    // The region header always starts as the fixed label 全国 rather
                                    // than the server's showName.
                                    txtDiQu.setText("全国");
                                }
                                //类型
                                JSONObject obj2 = jsonArray.optJSONObject(1);
                                if (obj2 != null) {
                                    JSONArray lists = obj2.optJSONArray("conditionList");
                                    if (lists != null && lists.length() > 0) {
                                        for (int i = 0; i < lists.length(); i++) {
                                            // Each entry becomes a LebalBean holding id and name;
                                            // the type popup later sends the id and shows the
                                            // name.
                                            JSONObject object = lists.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(object.optString("id"));
                                            bean.setName(object.optString("name"));
                                            listType.add(bean);
                                        }
                                    }
                                    String showText = obj2.optString("showName");
                                    txtType.setText(showText);
                                }
                                //筛选
                                JSONObject obj3 = jsonArray.optJSONObject(2);
                                if (obj3 != null) {
                                    JSONArray lists = obj3.optJSONArray("conditionList");
                                    if (lists != null && lists.length() > 0) {
                                        for (int i = 0; i < lists.length(); i++) {
                                            JSONObject object = lists.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(object.optString("id"));
                                            bean.setName(object.optString("name"));
                                            listShaiXuan1.add(bean);
                                        }
                                    }
                                    String showText = obj3.optString("showName");
                                    txtMore.setText(showText);
                                }
                                JSONObject obj4 = jsonArray.optJSONObject(3);
                                if (obj4 != null) {
                                    JSONArray lists = obj4.optJSONArray("conditionList");
                                    if (lists != null && lists.length() > 0) {
                                        for (int i = 0; i < lists.length(); i++) {
                                            JSONObject object = lists.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(object.optString("id"));
                                            bean.setName(object.optString("name"));
                                            listShaiXuan2.add(bean);
                                        }
                                    }
                                    obj4.optString("showName");
                                }
                            }
                        }
                    } else {
                        String msg = jsonObject.optString("message");
                        // For any status other than 200 the server's message is shown and the
                        // lists stay empty.
                        ToastUtils.showLongToast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    // A malformed body is logged and otherwise ignored, leaving whatever the lists
                    // held when parsing stopped.
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                }
                DialogUtils.closeDialog(loadingDialog);
            }
        });

        // Runs right away, without waiting for the response, so the first page uses the default
        // ids.
        loadHtml();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_sjdc_search:
                // The search button reloads the page, and loadHtml picks up the current text of
                // the search box.
                loadHtml();
                break;
            case R.id.lay_sjdc_diqu:
                // All three popups open anchored under the shared condition bar layTiaoJian; each
                // is highlighted in the accent colour until its dismiss listener resets it.
                diQuPop.showAtAnchorView(layTiaoJian,
                        2,
                        0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                // The content is bound after showing, so each opening rebuilds adapters from the
                // latest lists.
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_sjdc_type:
                typePop.showAtAnchorView(layTiaoJian,
                        2,
                        0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgType.setImageResource(R.mipmap.green_shangla);
                initTypePop(typePop);
                break;
            case R.id.lay_sjdc_more:
                morePop.showAtAnchorView(layTiaoJian,
                        2,
                        0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMore.setImageResource(R.mipmap.green_shangla);
                initMorePop(morePop);
                break;
        }
    }


    /**
     * Adapters for the three region columns, held in fields so the item listeners can update
     * selections.
     */
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * position is the selected province and position2 the selected city; -1 means the region popup
     * has not yet picked a province.
     */
    private int position = -1, position2 = -1;

    /**
     * 初始化地区
     *
     * @param diquPop
     */
    private void initDiQuPop(EasyPopup diquPop) {
        // With no regions loaded the popup, already shown by onClick, is closed at once and
        // nothing is bound.
        if (listProvince == null || listProvince.isEmpty()) {
            diquPop.dismiss();
            return;
        }
        // Every opening resets the region id, so the next page load sends no region until a
        // district is tapped again, even though the header keeps its last label.
        strCityId = "''";
        ListView lv_pro, lv_city, lv_area;
        lv_pro = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);
        lv_city = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);
        lv_area = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        lv_pro.setAdapter(adapter_pro);
        // position stays -1 until the first opening, which selects the first province and fills
        // the city list.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                lv_city.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();
                Frag_sjdc_3.this.position = position;
                if (listProvince.get(Frag_sjdc_3.this.position).getSubClassList() != null) {
                    List<CityBean> cityBeans = listProvince.get(Frag_sjdc_3.this.position).getSubClassList();
                    // Picking a province shows its cities and empties the district column, so no
                    // district from an earlier province stays visible.
                    if (cityBeans != null) {
                        adapter_city = new AreaAdapter2(cityBeans, getActivity(), "");
                        lv_city.setAdapter(adapter_city);
                        //设置为空
                        List<AreaBean> listBeanss = new ArrayList<AreaBean>();
                        adapter_area = new AreaAdapter3(listBeanss, getActivity(), "");
                        lv_area.setAdapter(adapter_area);
                    }
                } else {
                    // A province without cities empties both lower columns.
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    lv_city.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    lv_area.setAdapter(adapter_area);
                }
            }
        });

        //地区
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                // The city index is saved for the district listener, which looks up the city name
                // and its district list through position and position2.
                Frag_sjdc_3.this.position2 = position;

                if (listProvince.get(Frag_sjdc_3.this.position).getSubClassList() != null) {
                    List<CityBean> cityBeans = listProvince.get(Frag_sjdc_3.this.position).getSubClassList();
                    // The district column takes the tapped city's sublist, or an empty list when
                    // it has none.
                    if (cityBeans.get(position).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(cityBeans.get(position).getSubClassList(), getActivity(), "");
                        lv_area.setAdapter(adapter_area);
                    } else {//设置为空
                        List<AreaBean> listBeans = new ArrayList<AreaBean>();
                        adapter_area = new AreaAdapter3(listBeans, getActivity(), "");
                        lv_area.setAdapter(adapter_area);
                    }
                }
            }
        });

        //区
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_area.setSelectedPosition(position);
                adapter_area.notifyDataSetInvalidated();

                // Despite its name, strPro holds the city's name; it becomes the label when the
                // tapped district is 全部.
                String strPro = listProvince.get(Frag_sjdc_3.this.position).getSubClassList().get(Frag_sjdc_3.this.position2).getName();
                String strCity = listProvince.get(Frag_sjdc_3.this.position).getSubClassList().get(Frag_sjdc_3.this.position2).getSubClassList().get(position).getName();
                if ("全部".equals(strCity)) {
                    Frag_sjdc_3.this.strCity = strPro;
                } else {
                    Frag_sjdc_3.this.strCity = strCity;
                }
                // Labels longer than four characters are cut to four plus an ellipsis, for example
                // ABCDEF becomes ABCD....
                if (Frag_sjdc_3.this.strCity.length() > 4) {
                    Frag_sjdc_3.this.strCity = Frag_sjdc_3.this.strCity.substring(0, 4) + "...";
                }

                List<AreaBean> cityBeanList = listProvince.get(Frag_sjdc_3.this.position).getSubClassList().get(Frag_sjdc_3.this.position2).getSubClassList();
                // The id of the tapped district is what searchList receives, even when the
                // district is 全部.
                strCityId = cityBeanList.get(position).getId();
                diquPop.dismiss();
                txtDiQu.setText(Frag_sjdc_3.this.strCity);

                // Reloading applies the new region; onPageFinished reads strCityId when the page
                // is done.
                loadHtml();
            }
        });

    }

    /**
     * 类型POP
     *
     * @param statePop
     */
    private void initTypePop(EasyPopup statePop) {
        TextView txtTitle = statePop.findViewById(R.id.txt_xmk_gird_title);
        // The grid title is hidden, as is the second section below, so only the type grid shows.
        txtTitle.setVisibility(View.GONE);

        final GridView gridView = (GridView) statePop.findViewById(R.id.gridview_xmk_rzlx);
        gridView.setSelector(new ColorDrawable(0));
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listType);
        gridView.setAdapter(adapter_lx);
        // Restores the highlight of the last chosen type, since the adapter is rebuilt on each
        // opening.
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeId = "''";
                statePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                // typeId is first reset and then set from the tapped entry; it is pasted into the
                // JavaScript call without quotes.
                typeId = listType.get(position).getsId();

                statePop.dismiss();
                txtType.setText(listType.get(position).getName());

                loadHtml();
            }
        });
        LinearLayout pop_layout2 = statePop.findViewById(R.id.pop_layout2);
        pop_layout2.setVisibility(View.GONE);
    }

    /**
     * Binds the two-group multi-select filter. Taps only change the pending sxId and cdId; confirm
     * copies them into the fields that loadHtml sends, and clear empties both sets and reloads.
     */
    private void initMorePop(EasyPopup morePop) {
        final TextView txtPop1 = morePop.findViewById(R.id.txt_zjk_pop_name1);
        NoScrollGridView gdLX = morePop.findViewById(R.id.gdview_zjk_lx);
        final TextView txtPop2 = morePop.findViewById(R.id.txt_zjk_pop_name2);
        NoScrollGridView gdJD = morePop.findViewById(R.id.gdview_zjk_jd);

        txtPop1.setText(sxPopTitle1);
        txtPop2.setText(sxPopTitle2);

        gdLX.setSelector(new ColorDrawable(0));
        final GdLabelMoreAdapter adapter_ly = new GdLabelMoreAdapter(getActivity(), listShaiXuan1);
        gdLX.setAdapter(adapter_ly);
        gdLX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sxId = "";
                // choiceState toggles the tapped cell; the id string is then rebuilt from every
                // checked flag in adapter_ly.isCheck.
                adapter_ly.choiceState(position);
                adapter_ly.notifyDataSetChanged();

                //多选
                if (listShaiXuan1.size() > 0) {
                    for (int i = 0; i < listShaiXuan1.size(); i++) {
                        // The leading comma lets contains match whole ids only, so a repeated id
                        // is added once; checked ids 3 and 5 give 3,5, with a trailing comma.
                        if (adapter_ly.isCheck[i] && !("," + sxId).contains("," + listShaiXuan1.get(i).getsId() + ",")) {
                            sxId = sxId + listShaiXuan1.get(i).getsId() + ",";
                        }
                    }
                }
            }
        });

        gdJD.setSelector(new ColorDrawable(0));
        final GdLabelMoreAdapter adapter_cd = new GdLabelMoreAdapter(getActivity(), listShaiXuan2);
        gdJD.setAdapter(adapter_cd);
        gdJD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cdId = "";
                adapter_cd.choiceState(position);
                adapter_cd.notifyDataSetChanged();

                //多选
                if (listShaiXuan2.size() > 0) {
                    for (int i = 0; i < listShaiXuan2.size(); i++) {
                        // Same rebuild for the second group: cdId gathers every checked id in list
                        // order, each followed by a comma.
                        if (adapter_cd.isCheck[i] && !("," + cdId).contains("," + listShaiXuan2.get(i).getsId() + ",")) {
                            cdId = cdId + listShaiXuan2.get(i).getsId() + ",";
                        }
                    }
                }
            }
        });

        FrameLayout framClear = morePop.findViewById(R.id.fram_zjk_clear);
        framClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the pending picks and the confirmed shaiXuanId1 and shaiXuanId2.
                sxId = "";
                cdId = "";
                shaiXuanId1 = "";
                shaiXuanId2 = "";
                loadHtml();
                morePop.dismiss();
            }
        });

        FrameLayout framConf = morePop.findViewById(R.id.fram_zjk_confim);
        framConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only here do the pending picks take effect; closing the popup without confirming
                // leaves the sent filter unchanged.
                shaiXuanId1 = sxId;
                shaiXuanId2 = cdId;
                loadHtml();
                morePop.dismiss();
            }
        });
    }

    private void loadHtml() {
        // Settings and clients are applied again on every call, so each reload uses the same
        // configuration.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持javascript
        webSettings.setDomStorageEnabled(true);//允许DOM存储
        webSettings.setBlockNetworkImage(false);//不阻止网络图片加载
        webSettings.setLoadWithOverviewMode(true);//缩小至屏幕

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // pageUrl is written as each page starts, so the JavaScript interface checks the
                // page that is currently loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of continuing.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The chosen ids go to the loaded page's searchList; the "''" defaults are JavaScript empty strings.
                view.loadUrl("javascript:searchList(" + strCityId + "," + typeId + ",'" + shaiXuanId1 + "','" + shaiXuanId2 + "')");
            }
        });
        // Exposes JSInterface to page scripts as the global object Android.
        webView.addJavascriptInterface(new JSInterface(), "Android");
        // Uri.encode percent-encodes the keyword so spaces and non-ASCII text survive in the
        // query; for example, a b becomes a%20b.
        String strUrl = AppConfig.IP4 + "search/exportDataPageApp?type=4021&keyWords=" + Uri.encode(editText.getText().toString());
        webView.loadUrl(strUrl);
    }

    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Gives the stored token only when AppConfig.isAppPage accepts the address of the page
            // being loaded, and otherwise returns empty text.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
    }
}
