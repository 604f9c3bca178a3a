/*
 * Shows a search screen whose results are an HTML page in a WebView, narrowed by three filters: a
 * province/city/district picker, a type grid and a "more" grid. On creation it reads the saved
 * token, builds three dimmed popups, asks the server for the filter options and, without waiting
 * for that reply, loads the page. Each filter choice stores an id in strCityId, typeId or moreId
 * and reloads the page. When a page finishes loading, those ids are passed to its searchList
 * JavaScript function. The page can read the token back through the "Android" interface, but only
 * while AppConfig.isAppPage accepts the current page URL.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.app.Dialog;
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

/**
 * Handles clicks for the search box and the three filter headers; onClick dispatches on the view
 * id.
 */
public class Frag_sjdc_1 extends Fragment implements View.OnClickListener {
    private SharedPreferences share;
    /**
     * Read once in initView and handed to the page by JSInterface; searchConditionData reads its
     * own copy from share for the request header.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取

    private LinearLayout layTiaoJian, layDiQu, layType, layMore;
    private TextView txtType, txtDiQu, txtMore;
    private ImageView imgType, imgDiQu, imgMore;
    private FrameLayout framSearch;
    private WebView webView;

    private List<ProvinceBean> listProvince;
    private List<LebalBean> listType, listMore;
    private EditText editText;
    private AreaAdapter adapter_pro;//省
    private AreaAdapter2 adapter_city;//市
    private AreaAdapter3 adapter_area;//区
    private EasyPopup diQuPop, typePop, morePop;
    /**
     * strCity is the shortened label shown on the area header. strCityId, typeId and moreId are
     * pasted as raw text into the searchList call, so each stays "''" until a server id replaces
     * it.
     */
    private String strCity = "", strCityId = "''";
    private String typeId = "''", moreId = "''";
    /**
     * position is the chosen province index and position2 the chosen city index, both into
     * listProvince. A position of -1 means the area popup has never been opened, which makes
     * initDiQuPop preselect province 0.
     */
    private int position = -1, position2 = -1;
    /**
     * Selected cells of the type and more grids are -1 until one is tapped; they are kept so that
     * reopening a popup highlights the earlier choice.
     */
    private int statePosi = -1, morePosi = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_sjdc_web_layout, container, false);

        initView(view);

        return view;
    }

    /**
     * Order matters here: webView must be looked up before initPop, which uses it as the dim
     * target, and share must be set before searchConditionData reads the token from it.
     */
    private void initView(View view) {
        // This preferences file holds the login token; the empty default means no token has been
        // saved.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");

        editText = (EditText) view.findViewById(R.id.edt_sjdc_search);
        framSearch = (FrameLayout) view.findViewById(R.id.fram_sjdc_search);
        layTiaoJian = (LinearLayout) view.findViewById(R.id.lay_sjdc_tiaojian);
        layDiQu = (LinearLayout) view.findViewById(R.id.lay_sjdc_diqu);
        txtDiQu = (TextView) view.findViewById(R.id.txt_sjdc_diqu_title);
        imgDiQu = (ImageView) view.findViewById(R.id.img_sjdc_diqu_icon);
        layType = (LinearLayout) view.findViewById(R.id.lay_sjdc_type);
        txtType = (TextView) view.findViewById(R.id.txt_sjdc_type_title);
        imgType = (ImageView) view.findViewById(R.id.img_sjdc_type_icon);
        layMore = (LinearLayout) view.findViewById(R.id.lay_sjdc_more);
        txtMore = (TextView) view.findViewById(R.id.txt_sjdc_more_title);
        imgMore = (ImageView) view.findViewById(R.id.img_sjdc_more_icon);

        framSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layMore.setOnClickListener(this);

        webView = (WebView) view.findViewById(R.id.webview_sjdc);
        // Colour 0 is fully transparent, so the fragment's own background shows behind the page.
        webView.setBackgroundColor(0);

        initPop();

        //加载搜索条件数据
        searchConditionData();
    }

    /**
     * Builds the three popups once, and their contents are bound each time one opens (initDiQuPop,
     * initTypePop, initMorePop). Each popup spans the screen width and dims webView at half
     * strength while shown.
     */
    private void initPop() {
        //init地区popWindow
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();

        // typePop and morePop use the same grid layout, pop_xmk_leixin; initTypePop and
        // initMorePop fill them with listType and listMore respectively.
        typePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();

        morePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();

        // The dismiss listeners undo the highlight that onClick applies, restoring white text and
        // the dark arrow whether the popup closed by a pick or by an outside touch.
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
     * 加载三个搜索条件
     */
    private void searchConditionData() {
        // Existing lists are cleared rather than replaced. listType and listMore are then refilled
        // in place, while listProvince is swapped for the list Gson builds.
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
        // The loading dialog is closed on every path of both callbacks, including when the
        // fragment has left its activity and when the JSON fails to parse.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        // The request body is the JSON object {"type":"2011"}, sent with the saved token as a
        // header.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2011");
        String jsonString = new Gson().toJson(map);
        HttpInfo httpInfo = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(jsonString)
                .setUrl(AppConfig.IP4 + "parameter/searchCondition")
                .build();
        // The reply can arrive after the fragment is detached, so both callbacks check
        // getActivity() before showing anything that needs a Context.
        OkHttpUtil.getDefault().doPostAsync(httpInfo, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("五证查询--搜索条件数据：" + result);
                try {
                    JSONObject object = new JSONObject(result);//创建json对象
                    String s = object.optString("status");
                    // optString turns a numeric 200 into "200", so a string status and a numeric
                    // status both match.
                    if ("200".equals(s)) {
                        JSONObject object1 = object.optJSONObject("data");
                        if (object1 != null) {
                            JSONArray array = object1.optJSONArray("conditions");
                            // The three conditions are read by position: index 0 is the province
                            // tree, 1 the type options and 2 the more options. With fewer than
                            // three entries, every filter list stays empty and the headers keep
                            // their old text.
                            if (array != null && array.length() > 2) {
                                JSONObject object2 = array.optJSONObject(0);
                                if (object2 != null) {
                                    Gson gson = new Gson();
                                    String s1 = object2.optString("conditionList");
                                    if (!"".equals(s1)) {
                                        // Gson maps the nested province, city and district lists
                                        // into ProvinceBean objects in one step. An empty
                                        // conditionList string keeps the empty list made above.
                                        listProvince = gson.fromJson(s1, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    object2.optString("showName");
                                    // The area header gets fixed text rather than the server's
                                    // showName.
                                    txtDiQu.setText("全国");
                                }
                                JSONObject object3 = array.optJSONObject(1);
                                if (object3 != null) {
                                    JSONArray array1 = object3.optJSONArray("conditionList");
                                    if (array1 != null && array1.length() > 0) {
                                        // Each option becomes a LebalBean holding its id and name;
                                        // optString yields an empty string for a missing field.
                                        for (int i = 0; i < array1.length(); i++) {
                                            JSONObject object4 = array1.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(object4.optString("id"));
                                            bean.setName(object4.optString("name"));
                                            listType.add(bean);
                                        }
                                    }
                                    // The header shows the group's showName until an option is
                                    // picked in initTypePop.
                                    String s2 = object3.optString("showName");
                                    txtType.setText(s2);
                                }
                                JSONObject object4 = array.optJSONObject(2);
                                if (object4 != null) {
                                    JSONArray array1 = object4.optJSONArray("conditionList");
                                    if (array1 != null && array1.length() > 0) {
                                        for (int i = 0; i < array1.length(); i++) {
                                            JSONObject object5 = array1.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(object5.optString("id"));
                                            bean.setName(object5.optString("name"));
                                            listMore.add(bean);
                                        }
                                    }
                                    String s2 = object4.optString("showName");
                                    txtMore.setText(s2);
                                }
                            }
                        }
                    } else {
                        // For a non-200 status, the server's message is shown as a toast and all
                        // three lists stay empty.
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DialogUtils.closeDialog(dialog);
            }
        });
        //加载前台页面
        loadHtml();
    }

    @Override
    public void onClick(View v) {
        // Each filter header opens its popup below the shared bar layTiaoJian, turns its label
        // teal with an up arrow, then binds the popup's lists. The search box only reloads the
        // page with the current keyword.
        switch (v.getId()) {
            case R.id.lay_sjdc_diqu:
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_sjdc_type:
                typePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgType.setImageResource(R.mipmap.green_shangla);
                initTypePop(typePop);
                break;
            case R.id.fram_sjdc_search:
                //加载前台页面
                loadHtml();
                break;
            case R.id.lay_sjdc_more:
                morePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMore.setImageResource(R.mipmap.green_shangla);
                initMorePop(morePop);
                break;
        }
    }

    /**
     * Rebuilds the list adapters each time the area popup opens. The province highlight is
     * restored from position, and on the first opening province 0 is selected and its cities
     * listed. A district tap sets strCity and strCityId, closes the popup and reloads the page.
     */
    private void initDiQuPop(EasyPopup diquPop) {
        //省市区三级联动选择，区为"全部"时显示市名
        strCityId = "''";

        ListView listView_Pro = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);
        ListView listView_City = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);
        ListView listView_Area = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);

        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        listView_Pro.setAdapter(adapter_pro);
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            // These checks guard against an empty province list, as when the condition request
            // failed, and against a province with no cities.
            if (!listProvince.isEmpty() && listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                listView_City.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        listView_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();
                // The callback's position parameter shadows the field, so the stored index is
                // written through Frag_sjdc_1.this.
                Frag_sjdc_1.this.position = position;
                if (listProvince.get(Frag_sjdc_1.this.position).getSubClassList() != null) {
                    final List<CityBean> cityList = listProvince.get(Frag_sjdc_1.this.position).getSubClassList();
                    if (cityList != null) {
                        adapter_city = new AreaAdapter2(cityList, getActivity(), "");
                        listView_City.setAdapter(adapter_city);

                        // Changing province empties the district list, so districts of the
                        // previously chosen city cannot still be picked.
                        ArrayList<AreaBean> listBeans = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listBeans, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    listView_Area.setAdapter(adapter_area);
                }
            }
        });
        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_city.setSelectedPosition(position);
                adapter_city.notifyDataSetInvalidated();
                Frag_sjdc_1.this.position2 = position;
                // Districts are taken from the city at the tapped index inside the province at the
                // stored position.
                if (listProvince.get(Frag_sjdc_1.this.position).getSubClassList() != null) {
                    final List<CityBean> cityList = listProvince.get(Frag_sjdc_1.this.position).getSubClassList();
                    if (cityList.get(position).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(cityList.get(position).getSubClassList(), getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    } else {
                        ArrayList<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });
        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_area.setSelectedPosition(position);
                adapter_area.notifyDataSetInvalidated();
                // District rows are filled only by a city tap, which also set position2, so
                // position and position2 lead back to the city that owns this district.
                String city = listProvince.get(Frag_sjdc_1.this.position).getSubClassList().get(Frag_sjdc_1.this.position2).getName();
                String area = listProvince.get(Frag_sjdc_1.this.position).getSubClassList().get(Frag_sjdc_1.this.position2).getSubClassList().get(position).getName();
                if ("全部".equals(area)) {
                    strCity = city;
                } else {
                    strCity = area;
                }
                // Labels longer than four characters are cut to four characters followed by "...";
                // a six-character name, for example, keeps its first four characters.
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                // Even when the district named 全部 is chosen, the id sent to the page is that
                // entry's own id, not an id of the city.
                List<AreaBean> areaBeans = listProvince.get(Frag_sjdc_1.this.position).getSubClassList().get(Frag_sjdc_1.this.position2).getSubClassList();
                strCityId = areaBeans.get(position).getId();

                // dismiss triggers the listener that restores the header colour; after that, the
                // label is set and the page reloads with the new strCityId.
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                //加载前台页面
                loadHtml();
            }
        });

    }

    /**
     * Binds listType to the grid each time the popup opens and hides the layout's title and its
     * pop_layout2 section. statePosi restores the earlier highlight. A tap stores the option id in
     * typeId, renames the header and reloads the page.
     */
    private void initTypePop(EasyPopup statePop) {
        TextView title = (TextView) statePop.findViewById(R.id.txt_xmk_gird_title);
        title.setVisibility(View.GONE);
        GridView gr = (GridView) statePop.findViewById(R.id.gridview_xmk_rzlx);
        // The transparent selector leaves the look of the chosen cell to the adapter's
        // setSeclection.
        gr.setSelector(new ColorDrawable(0));
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listType);
        gr.setAdapter(adapter_lx);
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeId = "''";
                statePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                typeId = listType.get(position).getsId();
                statePop.dismiss();

                txtType.setText(listType.get(position).getName());

                //加载前台页面
                loadHtml();
            }
        });
        LinearLayout lay = (LinearLayout) statePop.findViewById(R.id.pop_layout2);
        lay.setVisibility(View.GONE);
    }

    /**
     * Follows the same flow as initTypePop, but over listMore, storing the pick in morePosi and
     * moreId.
     */
    private void initMorePop(EasyPopup morePop) {
        TextView title = (TextView) morePop.findViewById(R.id.txt_xmk_gird_title);
        title.setVisibility(View.GONE);
        GridView gr = (GridView) morePop.findViewById(R.id.gridview_xmk_rzlx);
        gr.setSelector(new ColorDrawable(0));
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listMore);
        gr.setAdapter(adapter_lx);

        if (morePosi >= 0) {
            adapter_lx.setSeclection(morePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreId = "''";
                morePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                moreId = listMore.get(position).getsId();
                morePop.dismiss();

                txtMore.setText(listMore.get(position).getName());

                //加载前台页面
                loadHtml();
            }
        });
        LinearLayout lay = (LinearLayout) morePop.findViewById(R.id.pop_layout2);
        lay.setVisibility(View.GONE);
    }

    /**
     * 加载前台页面
     */
    private void loadHtml() {
        // Reconfigures the WebView and loads the search page on every call. The keyword from
        // editText goes into the URL, while the three filter ids reach the page only through
        // searchList after loading finishes. A new WebViewClient and a new JSInterface are
        // installed each time.
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript is needed both for the searchList call and for the page to reach the Android
        // interface; DOM storage lets the page use its web storage APIs.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is recorded when each navigation starts, so getUserIdFromAndroid judges
                // the page that is now loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                // The chosen ids go to the loaded page's searchList; the "''" defaults are JavaScript empty strings.
                webView.loadUrl("javascript:searchList(" + strCityId + "," + typeId + "," + moreId + ")");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error stops the load instead of continuing.
                sslErrorHandler.cancel();
            }
        });
        // Page scripts see this object as window.Android; registering again under the same name
        // replaces the earlier object.
        webView.addJavascriptInterface(new JSInterface(), "Android");

        String keyWords = editText.getText().toString();
        // Uri.encode percent-escapes the keyword, so spaces and non-ASCII text reach the server
        // intact inside the query string.
        webView.loadUrl(AppConfig.IP4 + "search/exportDataPageApp?type=4012&keyWords=" + Uri.encode(keyWords));
    }

    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Returns the token only when AppConfig.isAppPage accepts the URL of the page now
            // loaded, and an empty string otherwise.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
    }
}
