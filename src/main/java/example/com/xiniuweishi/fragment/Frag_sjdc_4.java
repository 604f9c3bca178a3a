/*
 * Shows a search page in a WebView under a keyword box and three filter popups for region, type
 * and more. On view creation it reads the saved token, builds the popups, posts a request for the
 * filter conditions and loads the page at once; the response later fills the province, type and
 * two multi-select lists. Each popup rebuilds its content from those lists when opened, and each
 * choice stores ids in fields and reloads the page. When a page finishes, the client passes the
 * stored ids to the page's searchList, and the page can ask for the token through the "Android"
 * interface.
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

public class Frag_sjdc_4 extends Fragment implements View.OnClickListener {
    /**
     * Preferences file "zcCookie"; initView reads the token from it, and searchConditionData reads
     * it again for the request header.
     */
    private SharedPreferences share;
    /**
     * Read once in initView and returned by the JS interface, so a token saved later is only seen
     * after the view is created again.
     */
    private String strToken = "";
    /**
     * Null until the first onPageStarted, so a page that calls the interface before then passes
     * null to AppConfig.isAppPage.
     */
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取

    private EditText editText;
    private FrameLayout framSearch;
    private LinearLayout layTiaoJian;
    private LinearLayout layDiQu;
    private TextView txtDiQu;
    private ImageView imgDiQu;
    private LinearLayout layType;
    private TextView txtType;
    private ImageView imgType;
    private LinearLayout layMore;
    private TextView txtMore;
    private ImageView imgMore;
    private WebView webView;
    private EasyPopup diQuPop;
    private EasyPopup typePop;
    private EasyPopup morePop;

    /**
     * Region label shown on the button, cut to four characters plus "..." when longer.
     */
    private String strCity = "";
    /**
     * Holds a JavaScript expression, not plain text: the default "''" is an empty string literal
     * placed unquoted into the searchList call, and a tapped area's id replaces it.
     */
    private String strCityId = "''";

    /**
     * Same form as strCityId: "''" until a type is tapped, then that type's id, placed unquoted
     * into searchList.
     */
    private String typeId = "''";

    /**
     * Confirmed comma-joined ids of the two multi-select grids, quoted in the searchList call;
     * they only change on confirm or reset.
     */
    private String shaiXuanId1 = "";
    private String shaiXuanId2 = "";

    /**
     * Headings put on the more popup's two sections each time it opens.
     */
    private String sxPopTitle1 = "";
    private String sxPopTitle2 = "";


    /**
     * Filled from the conditions response; Gson may replace this list with a new instance, which
     * is why each popup opening builds new adapters from the field.
     */
    private List<ProvinceBean> listProvince;
    private List<LebalBean> listType;

    private List<LebalBean> listShaiXuan1;
    private List<LebalBean> listShaiXuan2;

    /**
     * Selected province index; -1 means the region popup has not been opened yet, and the value is
     * kept across openings.
     */
    private int position = -1;
    /**
     * Selected city index within the province at position; only the city list's tap handler sets
     * it.
     */
    private int position2 = -1;

    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;

    /**
     * Highlighted row of the type grid, -1 for none; restored on each opening because the adapter
     * is rebuilt.
     */
    private int statePosi = -1;
    private int morePosi = -1;

    /**
     * Working comma-joined ids with a trailing comma, e.g. "3,7,", rebuilt on every grid tap and
     * copied to shaiXuanId1/2 only on confirm.
     */
    String sxId = "";
    String cdId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to container; initView wires it before the view
        // is returned.
        View view = inflater.inflate(R.layout.frag_sjdc_web_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // getActivity() must be non-null here, which holds while onCreateView runs.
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


        //加载h5页面
        webView = view.findViewById(R.id.webview_sjdc);
        // Colour 0 is fully transparent, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0);
        // The popups dim webView, so webView must be assigned before initPop runs.
        initPop();
        // Requests the filter data and also starts the first page load.
        searchConditionData();
    }

    private void initPop() {

        // The three popups share one setup: screen width, dismissed by outside touch, and a 50%
        // black dim over the WebView only.
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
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

        morePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_zjk_shaixuan)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();

        // Each dismiss listener undoes the highlight that onClick applies, returning white text
        // and the down arrow however the popup was closed.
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

    //获取搜索条件
    private void searchConditionData() {

        // Each list is created once and cleared on later calls, so a repeated request does not
        // append duplicate rows.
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

        // Closed in every callback path below, including detach and parse errors.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        // The body is the JSON {"type":"9002"}, sent with the token as a header.
        map.put("type", "9002");
        Gson gson = new Gson();
        String json = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "parameter/searchCondition")
                .build();
        // The request is asynchronous; the callbacks fill the lists and labels later, while
        // loadHtml below runs at once.
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {//发送异步POST请求
            @Override
            public void onSuccess(HttpInfo userInfo) throws IOException {
                // The fragment may be detached before the reply; then only the dialog is closed
                // and no view is touched.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String strData = userInfo.getRetDetail();
                LogUtils.d("招拍挂--搜索条件数据：" + strData);
                try {
                    JSONObject json = new JSONObject(strData);
                    String status = json.optString("status");
                    if ("200".equals(status)) {

                        JSONObject dataObj = json.optJSONObject("data");
                        if (dataObj != null) {
                            JSONArray jsonArray = dataObj.optJSONArray("conditions");
                            // Needs at least four conditions, read by index: 0 region, 1 type, 2
                            // and 3 the two multi-select groups; with three or fewer nothing is
                            // filled and the buttons keep their layout text.
                            if (jsonArray != null && jsonArray.length() > 3) {

                                //地区
                                JSONObject provinceObj = jsonArray.optJSONObject(0);
                                if (provinceObj != null) {
                                    String strPro = provinceObj.optString("conditionList");
                                    Gson gson = new Gson();
                                    // optString gives "" for a missing key, which keeps the
                                    // cleared list; otherwise Gson replaces the list with the
                                    // parsed provinces.
                                    if (!strPro.equals("")) {
                                        listProvince = gson.fromJson(strPro, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }

                                    String proTitle = provinceObj.optString("showName");
                                    // The region button always starts as "全国", whatever showName
                                    // holds.
                                    txtDiQu.setText("全国");
                                }

                                //状态
                                JSONObject stateObj = jsonArray.optJSONObject(1);
                                if (stateObj != null) {
                                    JSONArray stateArr = stateObj.optJSONArray("conditionList");
                                    if (stateArr != null && stateArr.length() > 0) {
                                        for (int i = 0; i < stateArr.length(); i++) {
                                            // Each element's id and name are copied into a
                                            // LebalBean in server order, which is also the grid
                                            // order.
                                            JSONObject obj = stateArr.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(obj.optString("id"));
                                            bean.setName(obj.optString("name"));
                                            listType.add(bean);
                                        }
                                    }
                                    String state = stateObj.optString("showName");
                                    txtType.setText(state);
                                }

                                //筛选1
                                JSONObject sxObj = jsonArray.optJSONObject(2);
                                if (sxObj != null) {
                                    JSONArray sxArr = sxObj.optJSONArray("conditionList");
                                    if (sxArr != null && sxArr.length() > 0) {
                                        for (int i = 0; i < sxArr.length(); i++) {
                                            JSONObject obj = sxArr.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(obj.optString("id"));
                                            bean.setName(obj.optString("name"));
                                            listShaiXuan1.add(bean);
                                        }
                                    }
                                    String shaiXuan = sxObj.optString("showName");
                                    // The first multi-select group's showName becomes the label of
                                    // the more button.
                                    txtMore.setText(shaiXuan);
                                }

                                //筛选2
                                JSONObject sxObj2 = jsonArray.optJSONObject(3);
                                if (sxObj2 != null) {
                                    JSONArray sxArr2 = sxObj2.optJSONArray("conditionList");
                                    if (sxArr2 != null && sxArr2.length() > 0) {
                                        for (int i = 0; i < sxArr2.length(); i++) {
                                            JSONObject obj = sxArr2.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(obj.optString("id"));
                                            bean.setName(obj.optString("name"));
                                            listShaiXuan2.add(bean);
                                        }
                                    }
                                    String shaiXuan2 = sxObj2.optString("showName");
                                }

                            }
                        }
                    } else {
                        // Any status other than "200" shows the server's message as a toast and
                        // fills nothing.
                        String msg = json.optString("message");
                        ToastUtils.showLongToast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    // A parse error leaves whatever lists were filled so far; execution falls
                    // through so the dialog still closes.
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

        // The page loads with the default ids ("''" and empty strings) without waiting for the
        // conditions.
        loadHtml();
    }

    @Override
    public void onClick(View v) {
        // Each filter case shows its popup under the condition bar, highlights its button, then
        // builds the popup content, so content is rebuilt on every opening.
        switch (v.getId()) {
            case R.id.fram_sjdc_search:
                // Reloads the page so the current search text is sent as keyWords.
                loadHtml();
                break;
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
            case R.id.lay_sjdc_more:
                morePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMore.setImageResource(R.mipmap.green_shangla);
                initMorePop(morePop);
                break;
            default:
                break;
        }
    }

    /**
     * Fills a three-level list, province to city to area, whose rows index into listProvince
     * through the position and position2 fields.
     */
    private void initDiQuPop(EasyPopup DiQuPop) {
        // The popup is already showing from onClick, so with no province data it is closed again
        // at once.
        if (listProvince == null || listProvince.isEmpty()) {
            DiQuPop.dismiss();
            return;
        }
        // Each opening clears the region id; only an area tap sets it again, so a reload after
        // closing without a tap sends no region while the label keeps the old name.
        strCityId = "''";
        ListView listViewPro = DiQuPop.findViewById(R.id.lv_pop_search_pro);
        ListView listView_City = DiQuPop.findViewById(R.id.lv_pop_search_city);
        ListView listView_Area = DiQuPop.findViewById(R.id.lv_pop_search_area);

        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        listViewPro.setAdapter(adapter_pro);
        // The first opening selects province 0 and fills its cities; later openings only restore
        // the province highlight, and the city and area lists keep the adapters set on these views
        // earlier.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            List<CityBean> listCity = listProvince.get(0).getSubClassList();
            if (listCity != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                listView_City.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        // The parameter position2 here is the tapped province row; it shadows the city field
        // position2, which keeps its old value.
        listViewPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                adapter_pro.setSelectedPosition(position2);
                adapter_pro.notifyDataSetInvalidated();
                position = position2;
                List<CityBean> listCity = listProvince.get(position).getSubClassList();
                if (listCity != null) {
                    List<CityBean> listCity2 = listProvince.get(position).getSubClassList();
                    if (listCity2 != null) {
                        adapter_city = new AreaAdapter2(listCity2, getActivity(), "");
                        listView_City.setAdapter(adapter_city);
                        // A new province clears the area list so areas of the previous city are
                        // not left showing.
                        List<AreaBean> listArr = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArr, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                } else {
                    // A province without cities empties both lower lists.
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    listView_Area.setAdapter(adapter_area);
                }
            }
        });

        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int cityPosition, long id) {
                adapter_city.setSelectedPosition(cityPosition);
                adapter_city.notifyDataSetInvalidated();
                position2 = cityPosition;
                // Uses the stored province index, so the tapped city is taken from the province
                // selected last.
                List<CityBean> listCity = listProvince.get(position).getSubClassList();
                if (listCity != null) {
                    List<CityBean> listCity2 = listProvince.get(position).getSubClassList();
                    if (listCity2.get(position2).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(listCity2.get(position2).getSubClassList(), getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> listArr = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArr, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position3, long id) {
                adapter_area.setSelectedPosition(position3);
                adapter_area.notifyDataSetInvalidated();
                // Despite its name, pro holds the city name. Example: city "广州市" with area "全部"
                // gives strCity "广州市"; area "天河区" gives "天河区".
                String pro = listProvince.get(position).getSubClassList().get(position2).getName();
                String city = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(position3).getName();
                if ("全部".equals(city)) {
                    strCity = pro;
                } else {
                    strCity = city;
                }
                // Example: "乌鲁木齐市" has five characters and becomes "乌鲁木齐...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }

                List<AreaBean> listArr = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // This area id is placed unquoted into the searchList call.
                strCityId = listArr.get(position3).getId();//获取城市的ID
                // The popup is closed before the label is set and the page reloads with the new
                // region id.
                DiQuPop.dismiss();

                txtDiQu.setText(strCity);
                loadHtml();
            }
        });
    }

    /**
     * Reuses a layout with an extra title and second section, both hidden here; only one grid of
     * types is shown.
     */
    private void initTypePop(EasyPopup typePop) {
        TextView itemName = typePop.findViewById(R.id.txt_xmk_gird_title);
        itemName.setVisibility(View.GONE);
        GridView gridViewPro = typePop.findViewById(R.id.gridview_xmk_rzlx);
        // A transparent selector removes the grid's default press highlight; the adapter marks the
        // chosen cell instead.
        gridViewPro.setSelector(new ColorDrawable(0));
        GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listType);
        gridViewPro.setAdapter(adapter_lx);
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gridViewPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // typeId is overwritten two lines down with the tapped id; statePosi keeps the row
                // for the next opening.
                typeId = "''";
                statePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                typeId = listType.get(position).getsId();
                typePop.dismiss();

                // The button label shows the chosen type's name, and loadHtml sends its id through
                // searchList.
                txtType.setText(listType.get(position).getName());
                loadHtml();
            }
        });

        LinearLayout layout2 = typePop.findViewById(R.id.pop_layout2);
        layout2.setVisibility(View.GONE);
    }

    /**
     * Builds two multi-select grids whose taps only change sxId and cdId; the page reloads only on
     * reset or confirm.
     */
    private void initMorePop(EasyPopup morePop) {
        TextView txtName1 = morePop.findViewById(R.id.txt_zjk_pop_name1);
        NoScrollGridView gdViewLX = morePop.findViewById(R.id.gdview_zjk_lx);

        TextView txtName2 = morePop.findViewById(R.id.txt_zjk_pop_name2);
        NoScrollGridView gdViewJY = morePop.findViewById(R.id.gdview_zjk_jd);

        txtName1.setText(sxPopTitle1);
        txtName2.setText(sxPopTitle2);

        gdViewLX.setSelector(new ColorDrawable(0));
        GdLabelMoreAdapter adapter_ly = new GdLabelMoreAdapter(getActivity(), listShaiXuan1);
        gdViewLX.setAdapter(adapter_ly);
        // Each tap toggles one cell, then rebuilds sxId from the adapter's isCheck flags in list
        // order. Example: ids 5, 8, 9 with the first and third checked give "5,9,".
        gdViewLX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sxId = "";
                adapter_ly.choiceState(position);
                adapter_ly.notifyDataSetChanged();
                if (listShaiXuan1.size() > 0) {
                    for (int i = 0; i < listShaiXuan1.size(); i++) {
                        if (adapter_ly.isCheck[i]) {
                            //Bean中的id不能为null
                            if (!("," + sxId).contains("," + listShaiXuan1.get(i).getsId() + ",")) {
                                sxId += listShaiXuan1.get(i).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        gdViewJY.setSelector(new ColorDrawable(0));
        GdLabelMoreAdapter adapter_cd = new GdLabelMoreAdapter(getActivity(), listShaiXuan2);
        gdViewJY.setAdapter(adapter_cd);
        // Same rebuild as the first grid, writing cdId from listShaiXuan2.
        gdViewJY.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cdId = "";
                adapter_cd.choiceState(position);
                adapter_cd.notifyDataSetChanged();
                if (listShaiXuan2.size() > 0) {
                    for (int i = 0; i < listShaiXuan2.size(); i++) {
                        if (adapter_cd.isCheck[i]) {
                            //Bean中的id不能为null
                            if (!("," + cdId).contains("," + listShaiXuan2.get(i).getsId() + ",")) {
                                cdId += listShaiXuan2.get(i).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });

        //重置
        FrameLayout fram_reset = morePop.findViewById(R.id.fram_zjk_clear);
        // Reset clears the working and confirmed ids and reloads at once, so the page gets empty
        // strings for both groups.
        fram_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sxId = "";
                cdId = "";
                shaiXuanId1 = "";
                shaiXuanId2 = "";
                loadHtml();
                morePop.dismiss();
            }
        });

        //搜索
        FrameLayout fram_search = morePop.findViewById(R.id.fram_zjk_confim);
        fram_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sxId and cdId are working values until this confirm copies them. The reset
                // button clears both the working values and shaiXuanId1 and shaiXuanId2.
                shaiXuanId1 = sxId;
                shaiXuanId2 = cdId;
                loadHtml();
                morePop.dismiss();
            }
        });
    }

    /**
     * Each call reapplies the settings and clients and loads the page again. The address comes
     * from AppConfig.IP4, fixed parameters and the search text as keyWords.
     */
    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // JavaScript must be on for the searchList call and the interface; DOM storage is on for
        // the page.
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());
        // A new client is set on every call and replaces the previous one; it reads the id fields
        // only when the page finishes, so the latest values are sent.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at page start so the interface checks the address of the page now
                // loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            // Example: strCityId "110101", typeId "2", shaiXuanId1 "3,7," and shaiXuanId2 "" give
            // javascript:searchList(110101,2,'3,7,',''); with the defaults it is
            // searchList('','','','').
            @Override
            public void onPageFinished(WebView view, String url) {
                // The chosen ids go to the loaded page's searchList; the "''" defaults are JavaScript empty strings.
                view.loadUrl("javascript:searchList(" + strCityId + "," + typeId + ",'" + shaiXuanId1 + "','" + shaiXuanId2 + "')");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时拒绝加载
                handler.cancel();
            }
        });
        // Registered before loadUrl so the page loaded next can reach getUserIdFromAndroid as
        // window.Android.
        webView.addJavascriptInterface(new JSInterface(), "Android");
        // Uri.encode escapes the search text, so "a b" is sent as keyWords=a%20b.
        webView.loadUrl(AppConfig.IP4 + "search/exportDataPageApp?type=" + "4011" + "&keyWords=" + Uri.encode(editText.getText().toString()));
    }

    //  js调用java方法，传递token之用
    class JSInterface {
        /**
         * Gives the page the stored token only when AppConfig.isAppPage accepts the current page
         * address; for any other page it returns an empty string.
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
    }
}
