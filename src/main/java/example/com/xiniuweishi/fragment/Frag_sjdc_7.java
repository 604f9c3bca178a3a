/*
 * Shows a remote search page in a WebView and lets the user narrow it with three drop-down
 * filters: a province, city and district picker, a type grid, and a second grid. On creation it
 * reads the saved token, builds the three popups, requests the filter options and loads the page.
 * The reply fills listProvince, listType and listMore, which the popups bind again each time they
 * open. Picking an entry stores its id in strCityId, typeId or moreId and reloads the page, and
 * every finished load passes those three ids to the page's searchList function. The page can ask
 * for the token through a JavaScript bridge, which returns it only for URLs that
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

/**
 * Acts as the single click listener for the search button and the three filter headers, and
 * onClick tells them apart by view id.
 */
public class Frag_sjdc_7 extends Fragment implements View.OnClickListener {
    private WebView webView;

    private SharedPreferences share;
    /**
     * Token read once in initView and returned by the JavaScript bridge; searchConditionData reads
     * the preference again for its request header instead of using this copy.
     */
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    /**
     * Label shown on the region header after a district pick, cut to four characters plus "..."
     * when longer.
     */
    private String strCity = "";
    private String strCityId = "''";//保存选中地区ID
    /**
     * Id of the chosen type entry. Like strCityId and moreId, it is joined unquoted into the
     * searchList call, so it must already read as a JavaScript expression.
     */
    private String typeId = "''";
    private String moreId = "''";

    private EditText editText;
    private FrameLayout framSearch;

    private LinearLayout layTiaoJian, layDiQu, layType, layMore;
    private TextView txtDiQu, txtType, txtMore;
    private ImageView imgDiQu, imgType, imgMore;
    private EasyPopup diQuPop, typePop, morePop;

    /**
     * Index of the selected province in listProvince; -1 until the region popup first opens, when
     * initDiQuPop sets it to 0 and shows that province's cities.
     */
    private int position = -1;
    /**
     * The district click handler reads its city through this index, so a city must be tapped
     * before a district.
     */
    private int position2 = -1;//保存地区二级菜单选中的条目
    /**
     * Index remembered in the type grid and highlighted again whenever initTypePop rebinds the
     * grid; -1 means nothing is chosen.
     */
    private int statePosi = -1;// 保存位置
    /**
     * Same role as statePosi, for the grid in morePop.
     */
    private int morePosi = -1;

    /**
     * Region tree of provinces, cities and districts, parsed by Gson from the first conditions
     * entry, which replaces the whole list.
     */
    private List<ProvinceBean> listProvince;//地区数据
    /**
     * Options for the second and third filters, filled entry by entry from conditions[1] and
     * conditions[2].
     */
    private List<LebalBean> listType, listMore;

    private AreaAdapter adapter_pro;   //省份
    private AreaAdapter2 adapter_city; //二级分类的Adapter
    private AreaAdapter3 adapter_area; //三级分类的Adapter

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sjdc_web_layout,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The token lives in the "zcCookie" preferences file; it is an empty string when no token
        // is stored.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token","");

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

        webView = view.findViewById(R.id.webview_sjdc);
        // A transparent background lets the layout behind the WebView show through.
        webView.setBackgroundColor(Color.TRANSPARENT);

        // webView must be assigned before initPop, because each popup dims it. The popups must
        // also exist before searchConditionData runs, since the click and dismiss code uses them.
        initPop();
        searchConditionData();
    }

    private void initPop() {
        // Each popup spans the screen width, dims webView by half while shown, and closes on a tap
        // outside it.
        diQuPop = EasyPopup.create()
                .setContentView(this.getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(this.getActivity()))
                //是否允许点击PopupWindow之外的地方取消
                .setFocusAndOutsideEnable(true)
                //是否允许黑暗的背景
                .setBackgroundDimEnable(true)
                //黑暗度
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                //应用配置
                .apply();

        // The type popup and the more popup share one layout; initTypePop and initMorePop hide the
        // same title and second section in each.
        typePop = EasyPopup.create()
                .setContentView(this.getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this.getActivity()))
                //是否允许点击PopupWindow之外的地方取消
                .setFocusAndOutsideEnable(true)
                //是否允许黑暗的背景
                .setBackgroundDimEnable(true)
                //黑暗度
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                //应用配置
                .apply();

        morePop = EasyPopup.create()
                .setContentView(this.getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this.getActivity()))
                //是否允许点击PopupWindow之外的地方取消
                .setFocusAndOutsideEnable(true)
                //是否允许黑暗的背景
                .setBackgroundDimEnable(true)
                //黑暗度
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                //应用配置
                .apply();
        // The dismiss listeners set the header text back to white and the arrow back to the down
        // icon, undoing the highlight that onClick applies when a popup opens.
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
     * Clears the three option lists, or creates them, then posts {"type":"6001"} to
     * parameter/searchCondition. It starts the page load at once instead of waiting for the reply.
     */
    private void searchConditionData() {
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

        //加载提示
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");

        String token = share.getString("token","");

        Map map = new HashMap();
        map.put("type", "6001");
        String jsonStr = new Gson().toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(jsonStr)
                .setUrl(AppConfig.IP4 + "parameter/searchCondition")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // If the fragment is detached when the reply arrives, only the dialog is closed
                // and the reply is dropped, since no activity remains for the toasts or headers.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String strJson = info.getRetDetail();
                LogUtils.d("资质查询--搜索条件数据：" + strJson);

                try {
                    JSONObject root = new JSONObject(strJson);
                    String status = root.optString("status");
                    if ("200".equals(status)) {
                        JSONObject data = root.optJSONObject("data");
                        if (data != null) {
                            JSONArray conditions = data.optJSONArray("conditions");
                            // The three filter groups are read only when at least three entries
                            // exist. With two or fewer, the headers keep their layout text and the
                            // lists stay empty.
                            if (conditions != null && conditions.length() > 2) {
                                JSONObject diQu = conditions.optJSONObject(0);
                                if (diQu != null) {
                                    Gson gson = new Gson();
                                    String conditionList = diQu.optString("conditionList");
                                    // optString returns "" for a missing key, so a missing or
                                    // empty conditionList leaves listProvince as the cleared empty
                                    // list.
                                    if (!"".equals(conditionList)) {
                                        listProvince = gson.fromJson(conditionList, new TypeToken<List<ProvinceBean>>() {}.getType());
                                    }
                                    diQu.optString("showName");
                                    // The region header always starts with the fixed label 全国,
                                    // whatever showName the server sends.
                                    txtDiQu.setText("全国");
                                }

                                JSONObject type = conditions.optJSONObject(1);
                                if (type != null) {
                                    JSONArray list = type.optJSONArray("conditionList");
                                    if (list != null && list.length() > 0) {
                                        // Each element becomes a LebalBean holding its id and
                                        // name; a missing field becomes "".
                                        for (int j = 0; j < list.length(); j++) {
                                            JSONObject object = list.optJSONObject(j);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(object.optString("id"));
                                            bean.setName(object.optString("name"));
                                            listType.add(bean);
                                        }
                                    }
                                    // The header takes the group name from the server.
                                    String showName = type.optString("showName");
                                    txtType.setText(showName);
                                }

                                JSONObject more = conditions.optJSONObject(2);
                                if (more != null) {
                                    JSONArray list = more.optJSONArray("conditionList");
                                    if (list != null && list.length() > 0) {
                                        for (int j = 0; j < list.length(); j++) {
                                            JSONObject object = list.optJSONObject(j);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(object.optString("id"));
                                            bean.setName(object.optString("name"));
                                            listMore.add(bean);
                                        }
                                    }
                                    String showName = more.optString("showName");
                                    txtMore.setText(showName);
                                }
                            }
                        }
                    } else {
                        // A status other than "200" shows the server's message as a long toast and
                        // leaves the lists empty.
                        String message = root.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the dialog is still closed below it.
                    e.printStackTrace();
                }

                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a failed request a retry toast is shown only while the fragment is attached.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                }
                DialogUtils.closeDialog(dialog);
            }
        });

        // The page loads while the condition request is still running, with all three ids at their
        // "''" defaults.
        loadHtml();
    }

    @Override
    public void onClick(View v) {
        // Each header opens its popup below the filter bar, highlights itself, and then binds the
        // popup from the current lists, so options that arrived after an earlier opening appear.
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
            case R.id.lay_sjdc_more:
                morePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMore.setImageResource(R.mipmap.green_shangla);

                initMorePop(morePop);
                break;
            case R.id.fram_sjdc_search:
                // The search button reloads the page with the edit text as keyWords; the chosen
                // filter ids are kept.
                loadHtml();
                break;

        }
    }

    /**
     * Binds the three-column picker each time the popup opens and clears strCityId, so the region
     * filter stays empty until a district is picked again.
     */
    private void initDiQuPop(EasyPopup diquPop) {
        //省份
        strCityId = "''";
        ListView lv_pro = diquPop.findViewById(R.id.lv_pop_search_pro);
        //城市
        ListView lv_city = diquPop.findViewById(R.id.lv_pop_search_city);
        //地区
        ListView lv_area = diquPop.findViewById(R.id.lv_pop_search_area);

        adapter_pro = new AreaAdapter(listProvince, this.getActivity(), "");
        lv_pro.setAdapter(adapter_pro);

        // The first opening selects province 0 and shows its cities. Later openings only restore
        // the province highlight and do not rebuild the city or district columns.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();

            // Guards against an empty tree, for example when the condition reply has not arrived
            // yet or held fewer than three groups.
            if (!listProvince.isEmpty() && listProvince.get(0).getSubClassList() != null) {
                List<CityBean> subClassList = listProvince.get(0).getSubClassList();
                adapter_city = new AreaAdapter2(subClassList, this.getActivity(), "");
                lv_city.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        //点击事件
        lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_pro.setSelectedPosition(position);
                adapter_pro.notifyDataSetInvalidated();

                // The parameter hides the field of the same name, so the field is written through
                // Frag_sjdc_7.this.
                Frag_sjdc_7.this.position = position;

                //点击省份 才会出现城市
                if (listProvince.get(Frag_sjdc_7.this.position).getSubClassList() != null) {
                    List<CityBean> subClassList = listProvince.get(Frag_sjdc_7.this.position).getSubClassList();
                    if (subClassList == null) {
                        return;
                    }
                    adapter_city = new AreaAdapter2(subClassList,getActivity(), "");
                    lv_city.setAdapter(adapter_city);
                    //地址
                    List<AreaBean> listtemp = new ArrayList<>();
                    adapter_area = new AreaAdapter3(listtemp, getActivity(), "");
                    lv_area.setAdapter(adapter_area);
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    lv_city.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    lv_area.setAdapter(adapter_area);
                }
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long arg3) {
                adapter_city.setSelectedPosition(index);
                adapter_city.notifyDataSetInvalidated();
                // 保存点击城市所选中的位置
                position2 = index;

                // 点击城市后 才会出现地址
                if (listProvince.get(Frag_sjdc_7.this.position).getSubClassList() != null) {
                    List<CityBean> subClassList = listProvince.get(Frag_sjdc_7.this.position).getSubClassList();
                    if (subClassList.get(index).getSubClassList() != null) {
                        // 让地址加载选中城市的所有地址
                        adapter_area = new AreaAdapter3(subClassList.get(index).getSubClassList(), getActivity(), "");
                        lv_area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> listtemp = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listtemp, getActivity(), "");
                        lv_area.setAdapter(adapter_area);
                    }
                }
            }
        });
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_area.setSelectedPosition(position);
                adapter_area.notifyDataSetInvalidated();

                String areaCity = listProvince.get(Frag_sjdc_7.this.position).getSubClassList().get(Frag_sjdc_7.this.position2).getName();
                String areaText = listProvince.get(Frag_sjdc_7.this.position).getSubClassList().get(Frag_sjdc_7.this.position2).getSubClassList().get(position).getName();
                // A 全部 row means the whole city, so the city name is used. For example, city 广州市
                // with district 全部 gives 广州市, which has three characters and is kept whole, while
                // 乌鲁木齐市 becomes 乌鲁木齐... .
                if ("全部".equals(areaText)) {
                    strCity = areaCity;     //全部的时候 取二级地区名
                } else {
                    strCity = areaText;     //取三级地区名
                }
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }

                List<AreaBean> subClassList = listProvince.get(Frag_sjdc_7.this.position).getSubClassList().get(Frag_sjdc_7.this.position2).getSubClassList();
                // The id comes from the tapped district entry, including a 全部 row, whose own id
                // stands for the whole city.
                strCityId = subClassList.get(position).getId();

                // Dismissing first runs the dismiss listener that resets the header, and the label
                // is set after it; the reload then sends the new strCityId.
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                loadHtml();
            }
        });
    }

    /**
     * Binds listType into the shared grid layout, hides the layout's title and second section, and
     * highlights statePosi again if an entry was chosen before.
     */
    private void initTypePop(EasyPopup statePop) {
        TextView txtState = statePop.findViewById(R.id.txt_xmk_gird_title);
        txtState.setVisibility(View.GONE);

        GridView gridState = statePop.findViewById(R.id.gridview_xmk_rzlx);
        // A transparent selector leaves the adapter's selection styling as the only highlight.
        gridState.setSelector(new ColorDrawable(0));

        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listType);
        gridState.setAdapter(adapter_lx);

        if(statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }

        gridState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry sets typeId and becomes the header text. The reload then calls
                // searchList with the new id when the page finishes.
                typeId = "''";
                statePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                typeId = listType.get(position).getsId();
                statePop.dismiss();
                txtType.setText(listType.get(position).getName());
                loadHtml();
            }
        });

        LinearLayout layout2 = statePop.findViewById(R.id.pop_layout2);
        layout2.setVisibility(View.GONE);
    }

    /**
     * Works like initTypePop, but uses listMore, morePosi and moreId.
     */
    private void initMorePop(EasyPopup morePop) {
        TextView txtRZLX = morePop.findViewById(R.id.txt_xmk_gird_title);
        txtRZLX.setVisibility(View.GONE);

        GridView gridRZLX = morePop.findViewById(R.id.gridview_xmk_rzlx);
        gridRZLX.setSelector(new ColorDrawable(0));

        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listMore);
        gridRZLX.setAdapter(adapter_lx);

        if (morePosi >= 0) {
            adapter_lx.setSeclection(morePosi);
            adapter_lx.notifyDataSetChanged();
        }

        gridRZLX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry sets moreId, is remembered in morePosi and replaces the header
                // text before the page reloads.
                moreId = "''";
                morePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                moreId = listMore.get(position).getsId();
                morePop.dismiss();
                txtMore.setText(listMore.get(position).getName());
                loadHtml();
            }
        });

        LinearLayout layoutValue = morePop.findViewById(R.id.pop_layout2);
        layoutValue.setVisibility(View.GONE);
    }

    /**
     * Configures the WebView and replaces both clients and the bridge on every call. It then loads
     * the export page with type=4052 and the search text URL-encoded as keyWords.
     */
    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        //允许js交互
        webSettings.setJavaScriptEnabled(true);
        //允许DOM存储
        webSettings.setDomStorageEnabled(true);
        //允许网络图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);

        //设置WebViewClient，使链接在当前WebView中打开
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records the URL of the load that is starting, so the bridge can check which page
                // is asking for the token.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书有误时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The chosen ids go to the loaded page's searchList; the "''" defaults are JavaScript empty strings.
                view.loadUrl("javascript:searchList(" + strCityId + "," + typeId + "," + moreId + ")");
            }
        });

        //注册JS接口，供页面获取token
        webView.addJavascriptInterface(new JSInterface(), "Android");
        // Uri.encode escapes the search text, so "a b" is sent as a%20b.
        webView.loadUrl(AppConfig.IP4 + "search/exportDataPageApp?type=4052&keyWords=" + Uri.encode(editText.getText().toString()));
    }

    //供页面调用，返回token
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid(){
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
    }
}
