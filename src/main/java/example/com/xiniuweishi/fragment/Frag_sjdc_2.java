/*
 * Shows a server web page in a WebView and lets the user narrow it with a keyword box and three
 * filter popups: a province, city and district picker, a type grid and a further-conditions grid.
 * On view creation the token is read from the "zcCookie" preferences, the popups are built, and
 * one POST to parameter/searchCondition fills the three option lists. Each filter choice stores an
 * id in strCityId, typeId or moreId and reloads the page. When a page finishes loading, those
 * three ids are passed to its searchList function. Page scripts can ask for the token through the
 * object registered as "Android".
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
 * 楼盘去化率
 */
public class Frag_sjdc_2 extends Fragment implements View.OnClickListener{
    /**
     * Read once in initView. JSInterface hands it to a page only when AppConfig.isAppPage accepts
     * pageUrl.
     */
    private String strToken = "";//用户唯一标识
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    /**
     * Preferences file "zcCookie"; initView and searchConditionData both read its "token" key.
     */
    private SharedPreferences share;

    private EditText editText;
    private FrameLayout framSearch;//搜索按钮
    private LinearLayout layTiaoJian;//条件筛选
    private LinearLayout layDiQu;//项目地区条件布局
    private TextView txtDiQu;
    private ImageView imgDiQu;
    private LinearLayout layType;//项目类型条件布局
    private TextView txtType;
    private ImageView imgType;
    private LinearLayout layMore;//更多条件布局
    private TextView txtMore;
    private ImageView imgMore;
    /**
     * Province, city and district tree. It is replaced wholesale by Gson when the conditions reply
     * arrives, so popups and item listeners read this field each time rather than keep an older
     * list.
     */
    private List<ProvinceBean> listProvince;
    /**
     * Flat option lists for the two grid popups, filled from conditions[1] and conditions[2]. They
     * are cleared and refilled in place, so adapters built on them see the same list objects.
     */
    private List<LebalBean> listType,listMore;
    /**
     * Rebuilt on every popup opening and on every province or city click. The item listeners use
     * whichever adapter is stored in these fields at click time.
     */
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * Each popup is created once in initPop; onClick shows it and then fills its content.
     */
    private EasyPopup diQuPop;
    private EasyPopup typePop;
    private EasyPopup morePop;
    private WebView webView;
    private String strCity = "",strCityId = "''";//当前选中城市名称,主键id
    private String typeId = "''",moreId = "''";//类型id,更多条件id
    /**
     * The district click looks up its area as listProvince[position][position2][i]. statePosi and
     * morePosi only restore grid highlights on reopening, because those grid adapters are new on
     * each opening.
     */
    private int position = -1,position2 = -1,statePosi = -1,morePosi = -1;//选中的省、市、类型、更多条件位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_sjdc_web_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * Order matters here. webView must be assigned before initPop, because each popup dims it
     * through setDimView. searchConditionData comes last because it calls loadHtml, which needs
     * both webView and editText.
     */
    private void initView(View view) {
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
        // A colour of 0 is fully transparent, so the layout behind the WebView shows until the
        // page paints.
        webView.setBackgroundColor(0);//设置背景色
        initPop();//初始化选择框
        searchConditionData();//条件搜索信息
    }

    /**
     * typePop and morePop inflate the same layout, but as separate EasyPopup instances, so each
     * has its own GridView and listener. All three span the screen width, close on an outside
     * touch and dim the WebView to half-opacity black.
     */
    private void initPop() {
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
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();
        // The dismiss listeners undo the highlight onClick applies (cyan text, up arrow). This
        // covers closing by a choice, an outside touch, or the early return in initDiQuPop.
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
     * 搜索条件
     */
    private void searchConditionData() {
        // A repeated call starts from empty lists instead of appending duplicate options.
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
        // The dialog is closed on every path of both callbacks, including the detached and
        // JSON-error cases.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String strToken = share.getString("token", "");

        // The request body is {"type":"2012"}, sent as JSON with the token in a "token" header.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2012");
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", strToken).addParamJson(strJson).setUrl(AppConfig.IP4 + "parameter/searchCondition").build();
        // The request is asynchronous, and loadHtml runs right after it is queued. The first page
        // therefore loads with the "''" default ids while the option lists may still be empty.
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The fragment may be detached by the time the reply arrives; then only the dialog
                // is closed and no view is touched.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("楼盘去化率--搜索条件数据：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("status");
                    // Only status "200" is parsed; any other status shows the server's message as
                    // a toast. A malformed body lands in the catch, which only logs it, and the
                    // dialog is still closed afterwards.
                    if ("200".equals(status)) {
                        JSONObject obj = object.optJSONObject("data");
                        if (obj != null) {
                            JSONArray jsonArray = obj.optJSONArray("conditions");
                            // Conditions are taken by position: 0 is region, 1 is type, 2 is more.
                            // With fewer than three entries none of the lists is filled and the
                            // labels stay unchanged.
                            if (jsonArray != null && jsonArray.length() > 2) {
                                //地区数据
                                JSONObject objProvince = jsonArray.optJSONObject(0);
                                if (objProvince != null) {
                                    // Gson maps the whole nested conditionList into ProvinceBean
                                    // objects with their city and district sub-lists. An empty
                                    // string keeps the empty list created above.
                                    Gson gs = new Gson();
                                    String str_list = objProvince.optString("conditionList");
                                    if (!"".equals(str_list)) {
                                        listProvince = gs.fromJson(str_list, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    // The region label is always set to 全国, whatever showName
                                    // holds.
                                    String showName = objProvince.optString("showName");
                                    txtDiQu.setText("全国");
                                }
                                //类型条件数据
                                JSONObject objtype = jsonArray.optJSONObject(1);
                                if (objtype != null) {
                                    JSONArray jsonArray2 = objtype.optJSONArray("conditionList");
                                    if (jsonArray2 != null && jsonArray2.length() > 0) {
                                        // Each entry becomes a LebalBean with just its id and
                                        // name, appended in server order. That order is the grid's
                                        // order and the index statePosi refers to.
                                        for (int i = 0; i < jsonArray2.length(); i++) {
                                            JSONObject objItem = jsonArray2.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(objItem.optString("id"));
                                            bean.setName(objItem.optString("name"));
                                            listType.add(bean);
                                        }
                                    }
                                    // The type button shows the server's showName until an option
                                    // is picked.
                                    String showName_lx = objtype.optString("showName");
                                    txtType.setText(showName_lx);
                                }
                                //更多条件
                                JSONObject objdatemax = jsonArray.optJSONObject(2);
                                if (objdatemax != null) {
                                    JSONArray jsonArray3 = objdatemax.optJSONArray("conditionList");
                                    if (jsonArray3 != null && jsonArray3.length() > 0) {
                                        // Same parsing as the type list, filling listMore, whose
                                        // indexes morePosi refers to.
                                        for (int i = 0; i < jsonArray3.length(); i++) {
                                            JSONObject objItem = jsonArray3.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(objItem.optString("id"));
                                            bean.setName(objItem.optString("name"));
                                            listMore.add(bean);
                                        }
                                    }
                                    String showName_time = objdatemax.optString("showName");
                                    txtMore.setText(showName_time);
                                }

                            }
                        }
                    } else {
                        // The server's own message is shown for a non-200 status.
                        String msg = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //关闭等待对话框
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A network failure shows a retry toast only while attached; the dialog is closed
                // either way.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                }
                DialogUtils.closeDialog(dialog);
            }
        });

        //初始化网页界面
        loadHtml();
    }

    @Override
    public void onClick(View view) {
        // Each filter button shows its popup, highlights itself, then fills the popup. If
        // initDiQuPop dismisses at once for lack of data, the dismiss listener reverts the
        // highlight that was just applied.
        switch (view.getId()) {
            case R.id.fram_sjdc_search://搜索按钮
                // The search button reloads with the current keyword and whatever ids are already
                // chosen.
                loadHtml();
                break;
            case R.id.lay_sjdc_diqu://区域条件框
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_sjdc_type://条件框
                typePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgType.setImageResource(R.mipmap.green_shangla);
                initTypePop(typePop);
                break;
            case R.id.lay_sjdc_more://更多条件框
                morePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMore.setImageResource(R.mipmap.green_shangla);
                initMorePop(morePop);
                break;
        }
    }

    /**
     * 地区条件弹框-只有区级菜单才能查询
     */
    private void initDiQuPop(EasyPopup diquPop) {
        // Before the conditions reply arrives, or if it held no provinces, the popup just closes.
        if (listProvince == null || listProvince.isEmpty()) {
            diquPop.dismiss();
            return;
        }
        // The city id is dropped on each opening. If the picker then closes without a district
        // click, the next load sends '' for the city while txtDiQu still shows the earlier name.
        strCityId = "''";//每次点击时把当前选中的城市清空
        ListView listView_Pro = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);//省
        ListView listView_City = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);//市
        ListView listView_Area = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);//区
        // The province adapter is new each time, so the selection must be re-applied below from
        // position.
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        listView_Pro.setAdapter(adapter_pro);
        // On the first opening, the first province is selected and its cities are shown. Later
        // openings only restore the province highlight.
        if (position < 0) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            // A first province with no city list leaves the city ListView without an adapter.
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(), "");
                listView_City.setAdapter(adapter_city);
            }
        } else {
            // Only the province highlight is restored. The city and district ListViews keep the
            // adapters from the previous opening, because the popup's views are created once.
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        listView_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a province replaces the city list and blanks the district list. An empty
                // adapter is used when the province has no cities.
                adapter_pro.setSelectedPosition(i);
                adapter_pro.notifyDataSetInvalidated();
                position = i;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> listCity = listProvince.get(position).getSubClassList();
                    if (listCity != null) {
                        adapter_city = new AreaAdapter2(listCity, getActivity(), "");
                        listView_City.setAdapter(adapter_city);
                        //清空区级列表
                        List<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, getActivity(), "");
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position2 is stored so the district click can reach the same city. The district
                // list is that city's sub-list, or empty when it has none.
                adapter_city.setSelectedPosition(i);
                adapter_city.notifyDataSetInvalidated();
                position2 = i;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> listCity = listProvince.get(position).getSubClassList();
                    if (listCity.get(i).getSubClassList() != null) {
                        List<AreaBean> listArea = listCity.get(i).getSubClassList();
                        adapter_area = new AreaAdapter3(listArea, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });
        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A district named 全部 stands for the whole city, so the label takes the city name;
                // otherwise it takes the district name. Labels longer than four characters are
                // cut: a six-character name ABCDEF becomes ABCD...
                adapter_area.setSelectedPosition(i);
                adapter_area.notifyDataSetInvalidated();
                String strc = listProvince.get(position).getSubClassList().get(position2).getName();
                String stra = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getName();
                if ("全部".equals(stra)) {
                    strCity = strc;
                } else {
                    strCity = stra;
                }
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }

                // The id always comes from the clicked district entry, including a 全部 entry.
                // onPageFinished later inserts it unquoted into the searchList call.
                List<AreaBean> list = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                strCityId = list.get(i).getId();

                // Dismissing first fires the listener that resets the label colour; the new label
                // text and the reload follow.
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                //重新加载网页
                loadHtml();
            }
        });
    }

    /**
     * 条件类型框
     */
    private void initTypePop(EasyPopup statePop) {
        // The shared layout's title and its pop_layout2 section are hidden, leaving only the
        // option grid.
        TextView txtGird = (TextView) statePop.findViewById(R.id.txt_xmk_gird_title);
        txtGird.setVisibility(View.GONE);
        GridView gridView = (GridView) statePop.findViewById(R.id.gridview_xmk_rzlx);
        // A transparent selector leaves GridviewLabelAdapter's setSeclection as the only visible
        // highlight.
        gridView.setSelector(new ColorDrawable(0));
        GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listType);
        gridView.setAdapter(adapter_lx);
        // The adapter is new on each opening, so the stored statePosi re-applies the last pick.
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking index 1, for example, sets statePosi to 1, highlights it, stores that
                // entry's id in typeId, puts its name on the button and reloads.
                typeId = "''";//将保存的类型id清空
                statePosi = i;
                adapter_lx.setSeclection(i);
                adapter_lx.notifyDataSetChanged();
                typeId = listType.get(i).getsId();
                statePop.dismiss();
                txtType.setText(listType.get(i).getName());
                //重新加载网页
                loadHtml();
            }
        });
        LinearLayout layout2 = (LinearLayout) statePop.findViewById(R.id.pop_layout2);
        layout2.setVisibility(View.GONE);
    }

    /**
     * 更多条件框
     */
    private void initMorePop(EasyPopup morePop) {
        // This follows the same flow as initTypePop, but uses listMore, morePosi and moreId.
        TextView txtGird = (TextView) morePop.findViewById(R.id.txt_xmk_gird_title);
        txtGird.setVisibility(View.GONE);
        GridView gridView = (GridView) morePop.findViewById(R.id.gridview_xmk_rzlx);
        gridView.setSelector(new ColorDrawable(0));
        GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listMore);
        gridView.setAdapter(adapter_lx);
        if (morePosi >= 0) {
            adapter_lx.setSeclection(morePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // moreId ends as the clicked entry's id; morePosi keeps its index for the next
                // opening.
                moreId = "''";//将保存的更多条件id清空
                morePosi = i;
                adapter_lx.setSeclection(i);
                adapter_lx.notifyDataSetChanged();
                moreId = listMore.get(i).getsId();
                morePop.dismiss();
                txtMore.setText(listMore.get(i).getName());
                //重新加载网页
                loadHtml();
            }
        });
        LinearLayout layout2 = (LinearLayout) morePop.findViewById(R.id.pop_layout2);
        layout2.setVisibility(View.GONE);
    }
    /**
     * webview加载网址
     */
    private void loadHtml() {
        // Every call re-applies the settings, both clients and the bridge before loading. Any
        // filter callback or the search button can therefore call it alone.
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for both the searchList call in onPageFinished and the "Android"
        // bridge.
        settings.setJavaScriptEnabled(true);//设置开启javascript
        settings.setDomStorageEnabled(true);//设置打开DOM storage API功能
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//拒绝无效的SSL证书
            }

            // The ids are read when the page finishes, not when loadHtml was called. With
            // strCityId "''", typeId 12 and moreId "''", the injected URL is
            // javascript:searchList('',12,'').
            @Override
            public void onPageFinished(WebView view, String url) {
                // The chosen ids go to the loaded page's searchList; the "''" defaults are JavaScript empty strings.
                view.loadUrl("javascript:searchList(" + strCityId + "," + typeId + "," + moreId + ")");
            }
        });
        // Page scripts see this object as Android. Its one exposed method is getUserIdFromAndroid.
        webView.addJavascriptInterface(new JSInterface(), "Android");
        // The keyword is percent-encoded, so "a b" becomes "a%20b". An empty box sends keyWords
        // with an empty value.
        webView.loadUrl(AppConfig.IP4 + "search/exportDataPageApp?type=4016&keyWords=" + Uri.encode(editText.getText().toString()));
    }

    /**
     * javascript交互
     */
    class JSInterface {
        /**
         * Called from page scripts on the WebView's JavaScript thread. A page whose last started
         * URL AppConfig.isAppPage rejects gets an empty string instead of the token.
         */
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
    }
}
