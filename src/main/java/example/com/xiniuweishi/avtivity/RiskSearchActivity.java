/*
 * A search screen that shows a web page in a WebView and drives its search through the page's
 * JavaScript `searchList` function, adding native filter popups around it. `initView` reads the
 * token and city code from preferences and the URL, type and keyword from the intent, then builds
 * the popups. It then posts a request for the filter conditions and loads the first page with
 * `loadHtml("1")`. Choices in the region, type and "more" popups set `strCityId`, `typeId`,
 * `sX_YearId` and `sX_AjlxId`, and each call to `loadHtml("2")` passes these with the typed
 * keyword into the page. The page calls back through `JSInterface`, which hands out the token or
 * opens other screens only while `currentPageUrl` has the same scheme, host and port as
 * `AppConfig.IP4`. When the VIP flag blocks navigation, it posts message 120 to `mHandler`, which
 * shows the VIP popup.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.fragment.ShouyeFragment;
import example.com.xiniuweishi.listbean.AreaBean;
import example.com.xiniuweishi.listbean.CityBean;
import example.com.xiniuweishi.listbean.ProvinceBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.view.ClearEditText;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 风险搜索界面
 */
public class RiskSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hosts the search page. Each call to `loadHtml` sets its settings, clients and JavaScript
     * interface again before loading or calling a script.
     */
    private WebView webview;
    private FrameLayout framBack;
    private TextView txtSearch;
    private LinearLayout layMain, layTiaoJian;
    private LinearLayout layDiQu, layType, layMore;
    private EasyPopup diQuPop, typePop, morePop;
    /**
     * `strToken` is read once in `initView` and later handed to app-origin pages. `type` comes
     * from the intent extra "id" and goes into the condition request body. `mUrl` is the base for
     * the first page load. `keyword` is the initial search text from the intent.
     */
    private String strToken = "", type = "", mUrl = "", keyword = "";
    /**
     * `cityCode` comes from preferences and is placed in both the condition request URL and the
     * first page URL. `mVpFlag` must equal "true" for `jumpPage` to navigate. `vipUrl` is only
     * passed on to the screens `jumpPage` opens.
     */
    private String cityCode = "", mVpFlag = "", vipUrl = "";
    private SharedPreferences share;
    /**
     * Created in `initPop` during `initView`, so its messages are handled on the main thread. The
     * JavaScript bridge methods run on a WebView background thread and post here to show the VIP
     * popup.
     */
    private Handler mHandler;
    private EasyPopup popKaiTongVip;
    private LinearLayout layContent;
    private TextView txtDiQu, txtType, txtMore;
    private ImageView imgDiQu, imgType, imgMore;
    private ClearEditText et_search;
    /**
     * `strCity` is the label shown on the region header. `strCityId` starts as the stored city
     * code and is replaced by the id of an area picked in the region popup. `typeId` stays empty
     * until a type is picked.
     */
    private String strCity = "", strCityId = "", typeId = "";
    /**
     * These are the committed "more" filters, each a comma-terminated id list such as "3,7,". They
     * are set only when the popup's confirm button is pressed, and emptied by its clear button.
     */
    private String sX_YearId = "", sX_AjlxId = "";
    /**
     * Written on the UI thread in `onPageStarted` and read by bridge methods on another thread.
     * Being volatile, the bridge always sees the latest page URL in its origin checks.
     */
    private volatile String currentPageUrl = "";

    /**
     * `searchConditionData` may replace this reference with a Gson-parsed list. `initDiQuPop`
     * reads the field each time the popup opens, so it shows whatever list is current at that
     * moment.
     */
    private List<ProvinceBean> listProvince;

    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * `position` and `position2` are the selected province and city indexes, and `statePosi` is
     * the selected type index. The value -1 means nothing is chosen yet. They outlive each popup
     * opening, so the highlight is restored when the popup opens again.
     */
    private int position = -1, position2 = -1, statePosi = -1;

    /**
     * Filled by `searchConditionData` from entries 1, 2 and 3 of the response's conditions array.
     * The grid adapters display them.
     */
    private List<LebalBean> listType, listSx_Year, listSx_Ajlx;
    /**
     * Section titles taken from the "conditionName" of entries 2 and 3. `initMorePop` shows them
     * above its two grids.
     */
    private String sxPopTitle31 = "", sxPopTitle32 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_risk_search;
    }

    @Override
    public void initView() {
        // The "zcCookie" preferences hold the login token and the city code read below.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        strToken = share.getString("token", "");
        layMain = (LinearLayout) findViewById(R.id.lay_fxss_main);
        framBack = (FrameLayout) findViewById(R.id.fram_fxss_back);
        et_search = (ClearEditText) findViewById(R.id.et_fxss_search);
        txtSearch = (TextView) findViewById(R.id.tv_fxss_title_right);
        //头部筛选
        layTiaoJian = (LinearLayout) findViewById(R.id.lay_fxss_tiaojian);
        layDiQu = (LinearLayout) findViewById(R.id.lay_fxss_diqu);
        txtDiQu = (TextView) findViewById(R.id.txt_fxss_diqu_title);
        imgDiQu = (ImageView) findViewById(R.id.img_fxss_diqu_icon);
        layType = (LinearLayout) findViewById(R.id.lay_fxss_type);
        txtType = (TextView) findViewById(R.id.txt_fxss_type_title);
        imgType = (ImageView) findViewById(R.id.img_fxss_type_icon);
        layMore = (LinearLayout) findViewById(R.id.lay_fxss_more);
        txtMore = (TextView) findViewById(R.id.txt_fxss_more_title);
        imgMore = (ImageView) findViewById(R.id.img_fxss_more_icon);
        layContent = (LinearLayout) findViewById(R.id.lay_fxss_content);
        webview = (WebView) findViewById(R.id.fxss_webview);
        //设置背景透明
        webview.setBackgroundColor(Color.TRANSPARENT);
        framBack.setOnClickListener(this);
        txtSearch.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layType.setOnClickListener(this);
        layMore.setOnClickListener(this);
        // The popups must exist before any header click can reach `onClick`, which shows them.
        initPop();
        //获取城市编码
        cityCode = share.getString("cityCode", "");
        // Defaulting the selected city to the stored code means a keyword search made before any
        // region choice still sends a city id.
        strCityId = cityCode;
        mUrl = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("id");
        keyword = getIntent().getStringExtra("keywords");
        et_search.setText(keyword);
        // The intent may carry no keyword. This check only guards placing the cursor after the
        // existing text.
        if (keyword != null) {
            et_search.setSelection(keyword.length());
        }
        mVpFlag = getIntent().getStringExtra("vipFlag");
        vipUrl = getIntent().getStringExtra("ktVipUrl");
        //加载筛选条件内容
        searchConditionData();
        // The first load appends its parameters with "&", so the URL passed in the intent must
        // already contain a query part.
        loadHtml("1");
    }

    /**
     * Builds the four popups, each as wide as the screen. The three filter popups dim only
     * `layContent` and close on an outside touch. The VIP popup ignores outside touches, so it
     * closes only through its own buttons.
     */
    private void initPop() {
        //地区
        diQuPop = EasyPopup.create()
                .setContentView(this, R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //类型
        typePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //更多
        morePop = EasyPopup.create()
                .setContentView(this, R.layout.pop_zjk_shaixuan)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        // `onClick` highlights the header text and arrow when it opens a popup. These dismiss
        // listeners restore the white text and the down arrow however the popup closes.
        diQuPop.setOnDismissListener(() -> {
            txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
            imgDiQu.setImageResource(R.mipmap.dark_xiala);
        });
        typePop.setOnDismissListener(() -> {
            txtType.setTextColor(Color.parseColor("#FFFFFF"));
            imgType.setImageResource(R.mipmap.dark_xiala);
        });
        morePop.setOnDismissListener(() -> {
            txtMore.setTextColor(Color.parseColor("#FFFFFF"));
            imgMore.setImageResource(R.mipmap.dark_xiala);
        });
        //开通会员
        popKaiTongVip = EasyPopup.create()
                .setContentView(this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Message 120 is the only code handled here. `jumpPage` sends it from the bridge thread so
        // the VIP popup is shown on the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 120) {
                    popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                    // The image is chosen from the static `vipFlag` of `ShouyeFragment` at the
                    // moment the message is handled, not from this activity's `mVpFlag`.
                    showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                }
            }
        };
    }

    /**
     * Existing lists are cleared rather than replaced, so a repeated call does not append
     * duplicate entries.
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
        if (listSx_Year == null) {
            listSx_Year = new ArrayList<>();
        } else {
            listSx_Year.clear();
        }
        if (listSx_Ajlx == null) {
            listSx_Ajlx = new ArrayList<>();
        } else {
            listSx_Ajlx.clear();
        }
        // The loading dialog is closed in both callbacks. The close in `onSuccess` sits after the
        // try block, so it also runs when parsing throws.
        Dialog dialog = DialogUtils.createLoadingDialog(RiskSearchActivity.this, "加载中...");
        String token = share.getString("token", "");
        String url = AppConfig.IP4 + "parameter/searchCondition?ucity=" + cityCode;
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        Gson gson = new Gson();
        // The body is a JSON object with one key. For example, `type` "5" gives {"type":"5"}. Gson
        // leaves out null map values by default, so a missing intent extra yields {}.
        String s = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(s)
                        .setUrl(url)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String ret_info = info.getRetDetail();
                        LogUtils.d("风险搜索--搜索条件数据：" + ret_info);
                        try {
                            JSONObject obj = new JSONObject(ret_info);
                            String status = obj.optString("status");
                            // Only status "200" is parsed. Any other status shows the server's
                            // "message" as a toast and leaves all four lists empty.
                            if ("200".equals(status)) {
                                JSONObject dataObj = obj.optJSONObject("data");
                                if (dataObj != null) {
                                    JSONArray array = dataObj.optJSONArray("conditions");
                                    // All four entries are read by fixed index: 0 region, 1 type,
                                    // 2 year, 3 case type. An array with three or fewer entries
                                    // skips parsing entirely, leaving the lists empty and the
                                    // headers unchanged.
                                    if (array != null && array.length() > 3) {
                                        //地区
                                        JSONObject diQuObj = array.optJSONObject(0);
                                        if (diQuObj != null) {
                                            Gson gson = new Gson();
                                            // `optString` turns a JSON array value into its JSON
                                            // text, which Gson then parses below. A missing key
                                            // yields "", and the check after this keeps the empty
                                            // list.
                                            String diQuInfo = diQuObj.optString("conditionList");
                                            if (!"".equals(diQuInfo)) {
                                                // This swaps in a new list object rather than
                                                // filling the cleared one. Adapters built earlier
                                                // still hold the old list, but `initDiQuPop` builds
                                                // new adapters from this field.
                                                listProvince = gson.fromJson(diQuInfo, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }
                                            // The region and type headers take their initial text
                                            // from "showName". The year and case-type sections use
                                            // "conditionName" instead.
                                            String diQuTitle = diQuObj.optString("showName");
                                            txtDiQu.setText(diQuTitle);
                                        }
                                        //类型
                                        JSONObject typeObj = array.optJSONObject(1);
                                        if (typeObj != null) {
                                            JSONArray typeArray = typeObj.optJSONArray("conditionList");
                                            if (typeArray != null && typeArray.length() > 0) {
                                                // Each condition becomes a `LebalBean` holding only
                                                // its "id" and "name". The id is what later goes
                                                // into the search call.
                                                for (int i = 0; i < typeArray.length(); i++) {
                                                    JSONObject obj2 = typeArray.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(obj2.optString("id"));
                                                    bean.setName(obj2.optString("name"));
                                                    listType.add(bean);
                                                }
                                            }
                                            String title = typeObj.optString("showName");
                                            txtType.setText(title);
                                        }
                                        //年份
                                        JSONObject yearObj = array.optJSONObject(2);
                                        if (yearObj != null) {
                                            JSONArray typeArray = yearObj.optJSONArray("conditionList");
                                            if (typeArray != null && typeArray.length() > 0) {
                                                for (int i = 0; i < typeArray.length(); i++) {
                                                    JSONObject obj2 = typeArray.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(obj2.optString("id"));
                                                    bean.setName(obj2.optString("name"));
                                                    listSx_Year.add(bean);
                                                }
                                            }
                                            sxPopTitle31 = yearObj.optString("conditionName");
                                        }
                                        //案件类型
                                        JSONObject ajlxObj = array.optJSONObject(3);
                                        if (ajlxObj != null) {
                                            JSONArray typeArray = ajlxObj.optJSONArray("conditionList");
                                            if (typeArray != null && typeArray.length() > 0) {
                                                for (int i = 0; i < typeArray.length(); i++) {
                                                    JSONObject obj2 = typeArray.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(obj2.optString("id"));
                                                    bean.setName(obj2.optString("name"));
                                                    listSx_Ajlx.add(bean);
                                                }
                                            }
                                            sxPopTitle32 = ajlxObj.optString("conditionName");
                                        }
                                    }
                                }
                            } else {
                                String msg = obj.optString("message");
                                ToastUtils.showLongToast(RiskSearchActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A network failure leaves the lists empty. The filter popups will then
                        // open with no choices until this request is made again.
                        ToastUtils.showLongToast(RiskSearchActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * 开通会员
     *
     * @param pop
     * @param vipFlag
     */
    private void showKaiTongVipPop(EasyPopup pop, String vipFlag) {
        // Only flag values "0" and "2" set an image. Any other value keeps the image from the
        // layout or from an earlier showing.
        ImageView img_vipTu = (ImageView) pop.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(vipFlag)) {
            img_vipTu.setImageResource(R.mipmap.kthy_bg);
        } else if ("2".equals(vipFlag)) {
            img_vipTu.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View view_ljkt = pop.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView img_Close = (ImageView) pop.findViewById(R.id.img_pop_ktlq_vip_close);
        // The listeners are set again on every showing, replacing the previous ones. The purchase
        // tap closes the popup and opens `PayWebActivity` with request code 100.
        view_ljkt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent = new Intent(RiskSearchActivity.this, PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                startActivityForResult(intent, 100);
            }
        });
        img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_fxss_back:
                finish();
                break;
            case R.id.tv_fxss_title_right:
                // The emptiness check uses the untrimmed text, while `loadHtml("2")` reads, trims
                // and escapes the field again itself.
                String keyWord = et_search.getText().toString();
                if ("".equals(keyWord)) {
                    ToastUtils.showLongToast(this, "请输入关键字进行搜索！");
                } else {
                    loadHtml("2");
                }
                break;
            case R.id.lay_fxss_diqu:
                // Each filter popup is anchored to the header row and highlighted. Its content is
                // then rebuilt from the current lists and saved indexes, so choices loaded after
                // an earlier opening also appear.
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDiQu.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_fxss_type:
                typePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtType.setTextColor(Color.parseColor("#2CE8E6"));
                imgType.setImageResource(R.mipmap.green_shangla);
                initTypePop(typePop);
                break;
            case R.id.lay_fxss_more:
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
     * @param diquPop
     * @Desc 地区筛选
     */
    private void initDiQuPop(EasyPopup diquPop) {
        //初始化省份
        ListView lv_pro = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);//省
        // The three lists form a drill-down: provinces, then the picked province's cities, then
        // the picked city's areas. The popup object is reused, so these views keep any adapters
        // set during earlier openings.
        ListView lv_city = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);//市
        ListView lv_area = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);//区
        adapter_pro = new AreaAdapter(listProvince, RiskSearchActivity.this, "");
        lv_pro.setAdapter(adapter_pro);
        // On the first opening with data, province 0 is selected and its cities are shown. Later
        // openings only restore the highlighted province, and the city and area lists keep their
        // previous adapters.
        if (position < 0 && !listProvince.isEmpty()) {
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(0).getSubClassList() != null) {
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), RiskSearchActivity.this, "");
                lv_city.setAdapter(adapter_city);
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }
        // A province tap records its index and rebuilds the city list. The area list is reset to
        // empty so areas from the previously picked city do not stay visible.
        lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                adapter_pro.setSelectedPosition(pos);
                adapter_pro.notifyDataSetInvalidated();
                position = pos;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> list = listProvince.get(position).getSubClassList();
                    if (list != null) {
                        adapter_city = new AreaAdapter2(list, RiskSearchActivity.this, "");
                        lv_city.setAdapter(adapter_city);
                        //清空
                        List<AreaBean> list_temp = new ArrayList<AreaBean>();
                        adapter_area = new AreaAdapter3(list_temp, RiskSearchActivity.this, "");
                        lv_area.setAdapter(adapter_area);
                    }
                } else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), RiskSearchActivity.this, "");
                    lv_city.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), RiskSearchActivity.this, "");
                    lv_area.setAdapter(adapter_area);
                }
            }
        });
        // A city tap reads the cities of the province at the saved `position`. It records
        // `position2` for the area click handler, then shows that city's areas or an empty list.
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                adapter_city.setSelectedPosition(pos);
                adapter_city.notifyDataSetInvalidated();
                position2 = pos;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> list = listProvince.get(position).getSubClassList();
                    if (list.get(position2).getSubClassList() != null) {
                        List<AreaBean> list_ = list.get(position2).getSubClassList();
                        adapter_area = new AreaAdapter3(list_, RiskSearchActivity.this, "");
                        lv_area.setAdapter(adapter_area);
                    } else {
                        List<AreaBean> list_temp = new ArrayList<AreaBean>();
                        adapter_area = new AreaAdapter3(list_temp, RiskSearchActivity.this, "");
                        lv_area.setAdapter(adapter_area);
                    }
                }
            }
        });
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                adapter_area.setSelectedPosition(pos);
                adapter_area.notifyDataSetInvalidated();
                // Despite its name, `proviceName` holds the chosen city's name. It becomes the
                // label only when the tapped area is the "全部" entry.
                String proviceName = listProvince.get(position).getSubClassList().get(position2).getName();
                String cityName = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(pos).getName();
                if ("全部".equals(cityName)) {
                    strCity = proviceName;
                } else {
                    strCity = cityName;
                }
                // Long labels are cut to four characters plus an ellipsis. For example, a
                // six-character name ABCDEF shows as "ABCD...". Names of four characters or fewer
                // pass unchanged.
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }
                List<AreaBean> list = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The search always sends the tapped area's own id, including for the "全部" entry.
                // The label above may show the city name, but the id is not the city's.
                strCityId = list.get(pos).getId();

                diquPop.dismiss();
                txtDiQu.setText(strCity);
                // Selecting an area applies the filter at once. The popup is closed, the header
                // updated, and the page's search called with the new city id.
                loadHtml("2");
            }
        });
    }

    /**
     * @param statePop
     * @Desc 类型筛选
     */
    private void initTypePop(EasyPopup statePop) {
        // The type popup's layout is shared with other screens. Its title and second section are
        // hidden, leaving a single grid of types.
        TextView txt_scdw_title = (TextView) statePop.findViewById(R.id.txt_xmk_gird_title);
        txt_scdw_title.setVisibility(View.GONE);
        GridView gv_lx = (GridView) statePop.findViewById(R.id.gridview_xmk_rzlx);
        gv_lx.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(RiskSearchActivity.this, listType);
        gv_lx.setAdapter(adapter_lx);
        // Restores the highlight of the last picked type. The adapter is new on each opening, so
        // without this the grid would show no selection.
        if (statePosi >= 0) {
            adapter_lx.setSeclection(statePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gv_lx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap both records the index for the next opening and sets `typeId` from the
                // tapped bean. It then closes the popup, shows the type name on the header and
                // runs the search.
                typeId = "";
                statePosi = i;
                adapter_lx.setSeclection(i);
                adapter_lx.notifyDataSetChanged();
                typeId = listType.get(i).getsId();
                statePop.dismiss();
                txtType.setText(listType.get(i).getName());
                loadHtml("2");
            }
        });
        LinearLayout lay_position2 = (LinearLayout) statePop.findViewById(R.id.pop_layout2);
        lay_position2.setVisibility(View.GONE);
    }

    /**
     * These are the pending year and case-type id lists built while the "more" popup is open. Only
     * the confirm button copies them into `sX_YearId` and `sX_AjlxId`.
     */
    String strCf = "", strSw = "";

    /**
     * @param morePop
     * @Desc 更多
     */
    private void initMorePop(EasyPopup morePop) {
        TextView txtCfContent = (TextView) morePop.findViewById(R.id.txt_zjk_pop_name1);
        txtCfContent.setText(sxPopTitle31);
        NoScrollGridView gv_cf = (NoScrollGridView) morePop.findViewById(R.id.gdview_zjk_lx);
        gv_cf.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GdLabelMoreAdapter cf_adapter = new GdLabelMoreAdapter(RiskSearchActivity.this, listSx_Year);
        gv_cf.setAdapter(cf_adapter);
        // Each tap toggles one item, then rebuilds `strCf` from scratch by scanning the adapter's
        // `isCheck` flags. With ids 3 and 7 checked: "" becomes "3,", and then "3,7,". A repeated
        // id 3 is skipped because ",3,7," already contains ",3,".
        gv_cf.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                strCf = "";
                cf_adapter.choiceState(position);
                cf_adapter.notifyDataSetChanged();
                if (listSx_Year.size() > 0) {
                    for (int i = 0; i < listSx_Year.size(); i++) {
                        if (cf_adapter.isCheck[i]) {
                            if (!("," + strCf).contains("," + listSx_Year.get(i).getsId() + ",")) {
                                strCf = strCf + listSx_Year.get(i).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });
        //案件类型
        TextView txtJdContent = (TextView) morePop.findViewById(R.id.txt_zjk_pop_name2);
        txtJdContent.setText(sxPopTitle32);
        NoScrollGridView gv_jd = (NoScrollGridView) morePop.findViewById(R.id.gdview_zjk_jd);
        gv_jd.setSelector(new ColorDrawable(Color.TRANSPARENT));
        GdLabelMoreAdapter cd_adapter = new GdLabelMoreAdapter(RiskSearchActivity.this, listSx_Ajlx);
        gv_jd.setAdapter(cd_adapter);
        // This handler builds `strSw` from the case-type grid the same way, giving a
        // comma-terminated list of checked ids.
        gv_jd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                strSw = "";
                cd_adapter.choiceState(position);
                cd_adapter.notifyDataSetChanged();
                if (listSx_Ajlx.size() > 0) {
                    for (int i = 0; i < listSx_Ajlx.size(); i++) {
                        if (cd_adapter.isCheck[i]) {
                            if (!("," + strSw).contains("," + listSx_Ajlx.get(i).getsId() + ",")) {
                                strSw = strSw + listSx_Ajlx.get(i).getsId() + ",";
                            }
                        }
                    }
                }
            }
        });
        //清除
        FrameLayout framZjkClear = (FrameLayout) morePop.findViewById(R.id.fram_zjk_clear);
        // Clearing empties both the pending and the committed lists but does not reload. The page
        // keeps its current results until the next search, which then sends empty year and
        // case-type filters.
        framZjkClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sX_YearId = "";
                sX_AjlxId = "";
                strCf = "";
                strSw = "";
                morePop.dismiss();
            }
        });
        //确认
        FrameLayout framZjkConfim = (FrameLayout) morePop.findViewById(R.id.fram_zjk_confim);
        // Confirming commits the pending lists and runs the search with all current filters before
        // closing the popup.
        framZjkConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sX_YearId = strCf;
                sX_AjlxId = strSw;
                loadHtml("2");
                morePop.dismiss();
            }
        });
    }

    /**
     * Mode "1" loads the page URL with the intent keyword and stored city code. Mode "2" calls the
     * page's `searchList` with five quoted arguments: city id, type id, year ids, case-type ids
     * and keyword. Any other value only reconfigures the WebView and hides the keyboard.
     */
    private void loadHtml(String states) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL of each page as it starts loading is recorded here. The bridge methods
                // compare it with the app's own origin.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses any page whose certificate fails validation, so such a page
                // is never shown.
                handler.cancel();
            }
        });
        // Page scripts reach the `JSInterface` methods marked `@JavascriptInterface` through the
        // name "Android". Adding again under the same name replaces the earlier object.
        webview.addJavascriptInterface(new JSInterface(), "Android");
        // The keyboard is hidden before every load or search, so the results are not covered by
        // it.
        closeInputMethod();
        if ("1".equals(states)) {
            webview.loadUrl(mUrl + "&keyWord=" + keyword + "&ucity=" + cityCode);
        } else if ("2".equals(states)) {
            String keyWord = Objects.requireNonNull(et_search.getText()).toString().trim();
            //转义后放入JS字符串
            keyWord = keyWord.replace("\\", "\\\\").replace("'", "\\'");
            webview.loadUrl("javascript:searchList('" + strCityId + "','" + typeId + "','" + sX_YearId + "','" + sX_AjlxId + "','" + keyWord + "')");
        }
    }

    private boolean isAppOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(AppConfig.IP4));
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getPort() == base.getPort();
    }

    /**
     * Page scripts call these methods on a WebView background thread, not the main thread. UI work
     * is therefore handed to `mHandler`.
     */
    class JSInterface {
        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // The stored token goes only to pages from the app's own origin. Any other page
            // receives an empty string.
            return isAppOrigin(currentPageUrl) ? strToken : "";
        }

        @JavascriptInterface
        public void backToMain() {
            // This closes the screen without checking the page's origin.
            finish();
        }

        /**
         * @param pageType
         * @param pageUrl
         * @param isHomePage
         * @Desc 需要拼接地址的在地址前加url
         * @Desc 3=跳转APP内页
         * @Desc 5=跳转APP打开开通会员等页面
         */
        @JavascriptInterface
        public void jumpPage(String pageType, String pageUrl, String isHomePage) {
            // Pages from any other origin cannot open screens or trigger the VIP popup.
            if (!isAppOrigin(currentPageUrl)) {
                return;
            }
            // Navigation requires `mVpFlag` to be exactly "true" and a non-empty `pageUrl`. In
            // every other case the VIP popup is requested instead.
            if ("true".equals(mVpFlag) && !"".equals(pageUrl)) {
                if ("3".equals(pageType)) {
                    Intent intent = new Intent(RiskSearchActivity.this, SyMenuActivity.class);
                    // Paths not starting with "http" get `AppConfig.IP4` put in front. For
                    // example, "vip/x" becomes `IP4` + "vip/x". Values starting with "http",
                    // including "https", pass unchanged. Page types other than "3" and "5" do
                    // nothing.
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("5".equals(pageType)) {
                    Intent intent = new Intent(RiskSearchActivity.this, PayWebActivity.class);
                    if (!pageUrl.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + pageUrl);
                    } else {
                        intent.putExtra("url", pageUrl);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                }
            } else {
                mHandler.sendEmptyMessage(120);
            }
        }

        /**
         * The page may call this, but it has no effect here.
         */
        @JavascriptInterface
        public void setDialogShow(int loadStauts) {

        }
    }

    /**
     * @Desc 关闭输入法
     */
    private void closeInputMethod() {
        // `isActive()` reports whether any view is using the input method. The keyboard is then
        // hidden through the search box's window. `HIDE_NOT_ALWAYS` leaves it open if it was shown
        // with `SHOW_FORCED`.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
