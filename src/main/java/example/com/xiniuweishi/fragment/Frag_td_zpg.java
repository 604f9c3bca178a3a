/*
 * Shows a server-driven list page in a WebView, with four filter bars above it (region, source,
 * nature and a "more" panel). When the view is created, the fragment reads the token and city code
 * from the "zcCookie" preferences, builds the page URL from the host intent, creates every popup,
 * and then starts an async request for the filter options while the page loads. Each filter popup
 * saves its chosen ID in a field and calls loadHtmlData("2"), which runs the page's searchList
 * function with all five current IDs, so choices made in different popups add up. The page calls
 * back through a JavaScript bridge named "Android". Bridge calls that need a popup are passed
 * through a main-thread Handler, and two of them first check that the current page comes from the
 * same origin as AppConfig.IP4.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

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
import example.com.xiniuweishi.avtivity.InformationEntry2Activity;
import example.com.xiniuweishi.avtivity.InformationEntryActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.PerfectInfoActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TdZhaoPaiGuaActivity;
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

/*
* 招拍挂
* */
public class Frag_td_zpg extends Fragment implements View.OnClickListener {

    private LinearLayout layMain, layTiaoJian; // 主布局，搜索条件的布局
    private LinearLayout layDiQu, layFrom, layXinZhi, layMore; // 地区布局，来源布局，性质布局,筛选布局
    private TextView txtDiQu, txtFrom, txtXinZhi, txtMore; // 地区，来源，性质,筛选文本
    private ImageView imgDqIcon, imgFromIcon, imgXinZhiIcon, imgMoreIcon; // 地区，来源，性质，筛选文本前面的小图标
    /**
     * The default is two single-quote characters, so that when nothing is chosen the value becomes
     * an empty JavaScript string literal inside the searchList call built in loadHtmlData. Chosen
     * IDs are inserted without quotes.
     */
    private String strCity = "", strCityId = "''"; // 地区筛选
    /**
     * These are the committed filter values passed to searchList, in order after strCityId:
     * source, nature, time, state. Each starts as the quoted empty literal '' until the user picks
     * something.
     */
    private String fromId = "''", xinzhiId = "''", timeId = "''", stateId = "''";  // 记录点击条件后传递给H5的参数
    private EasyPopup diQuPop, fromPop, xinZhiPop, morePop; // 地区pop，来源的pop，性质的pop，筛选的pop
    private WebView webView; // 加载h5页面
    private List<ProvinceBean> listProvince; // 地区数据列表
    private AreaAdapter adapter_pro; //省
    private AreaAdapter2 adapter_city; // 市
    private AreaAdapter3 adapter_area; // 区
    private List<LebalBean> listFrom, listXinZhi, listGd_time, listGd_state; //来源，性质，更多条件里的时间，更多条件里的状态
    /**
     * Selected row indexes, where -1 means nothing chosen yet. position is the selected province
     * in the region popup, and the other two restore the grid highlight each time their popup is
     * reopened.
     */
    private int position = -1, landFromPosi = -1, landXzPosi = -1; // 地区，来源，性质
    /**
     * These are reset to -1 by the Cancel button of the "more" popup, so the highlight is cleared
     * the next time it opens.
     */
    private int moreTimePosi = -1, moreStatePosi = -1; // 记录更多条件里时间和状态
    private String sxPopTitle41 = "", sxPopTitle42 = "";
    /**
     * edit is kept alongside the preferences so that the 401 branch of searchConditionData can
     * wipe the stored login fields.
     */
    private SharedPreferences share; // 参数存放
    private SharedPreferences.Editor edit;
    private String parmsName1 = "", parmsName2 = "", parmsName3 = "", parmsName4 = "", parmsName5 = ""; // 搜索条件名称
    /**
     * Read once in initview and never refreshed, so getUserIdFromAndroid returns the token that
     * existed when the view was created.
     */
    private String strToken = "";
    /**
     * Static and shared. It is loaded from preferences in initview, appended as ucity to both the
     * page URL and the condition request, and overwritten with the area ID whenever an area row is
     * tapped.
     */
    public static String cityCode = ""; // 切换后的城市

    private EasyPopup popWszlView, popKaiTongVip;// 去完善信息，开通会员

    /**
     * id is sent as "type" in the condition request body. url is the fully built page address
     * loaded by loadHtmlData("1").
     */
    private String id = "", url = "";
    /**
     * volatile because it is written by the WebViewClient on the UI thread but read by bridge
     * methods, which WebView calls on its own background thread.
     */
    private volatile String currentPageUrl = ""; // 当前加载的页面地址

    // 判断页面是否来自应用自己的服务器
    private boolean isAppServerPage(String pageUrl) {
        // Returns true only when scheme, host (both case-insensitive) and port all match
        // AppConfig.IP4. A URL with no host, such as about:blank, yields a null host and false.
        // Uri.getPort returns -1 when no port is written, so a page at the same host with an
        // explicit port 8443 fails against a base written without a port, since 8443 does not
        // equal -1.
        if (pageUrl == null || AppConfig.IP4 == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(AppConfig.IP4);
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tdzpg_layout, container, false);
        // All setup happens here, including the network request, so a recreated view repeats the
        // request and reloads the page.
        initview(view);
        return view;
    }

    private void initview(View view) {
        // MODE_PRIVATE file "zcCookie" holds the login token and city code. The same editor is
        // reused later to clear them on a 401 response.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        strToken = share.getString("token", "");
        cityCode = share.getString("cityCode", "");
        layMain = view.findViewById(R.id.lay_frag_zpg_main);
        layTiaoJian = view.findViewById(R.id.lay_frag_zpg_tiaojian);
        layDiQu = view.findViewById(R.id.lay_frag_zpg_diqu);
        txtDiQu = view.findViewById(R.id.txt_frag_zpg_diqu_title);
        imgDqIcon = view.findViewById(R.id.img_frag_zpg_diqu_icon);
        layFrom = view.findViewById(R.id.lay_frag_laiyuan);
        txtFrom = view.findViewById(R.id.txt_frag_laiyuan_title);
        imgFromIcon = view.findViewById(R.id.img_frag_laiyuan_icon);
        layXinZhi = view.findViewById(R.id.lay_frag_xingzhi);
        txtXinZhi = view.findViewById(R.id.txt_frag_xingzhi_title);
        imgXinZhiIcon = view.findViewById(R.id.img_frag_xingzhi_icon);
        layMore = view.findViewById(R.id.lay_frag_more);
        txtMore = view.findViewById(R.id.txt_frag_more_title);
        imgMoreIcon = view.findViewById(R.id.img_frag_more_icon);

        // All four bars share this fragment's onClick, which switches on the view ID.
        layDiQu.setOnClickListener(this);
        layFrom.setOnClickListener(this);
        layXinZhi.setOnClickListener(this);
        layMore.setOnClickListener(this);
        // 加载页面
        webView = view.findViewById(R.id.frag_zpg_webview);
        // An int colour of 0 is fully transparent, so the layout behind the WebView shows through
        // until the page paints.
        webView.setBackgroundColor(0); // webview 背景设置为透明

        // 获取传递过来的id和url
        id = getActivity().getIntent().getStringExtra("id");
        // A relative path gets AppConfig.IP4 in front; anything starting with "http" is used as
        // is. "ucity=" is appended with no separator, so the incoming url must already end in "?"
        // or "&". For example, "land/list?" becomes IP4 + "land/list?ucity=" + cityCode.
        String tempUrl = getActivity().getIntent().getStringExtra("url");
        if (tempUrl != null && !tempUrl.startsWith("http")) {
            url = AppConfig.IP4 + tempUrl + "ucity=" + cityCode;
        } else {
            url = tempUrl + "ucity=" + cityCode;
        }

        // initPop must run after webView is found, because every filter popup uses webView as its
        // dim view. It also creates mHandler, which the bridge needs.
        initPop(); //初始化pop
        // This also loads the page: it queues the request and then calls loadHtmlData("1") without
        // waiting for the response.
        searchConditionData(); // 地区，来源等各种条件数据

    }

    //------------------------------------------- 初始化pop-----------------------------------------------------//
    private void initPop() {
        // -------------------------------------- 地区pop（与三个listview绑定）-----------------------------------------------//
        diQuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView) // 显示背景
                .apply();
        //-------------------------------------- 来源pop ----------------------------------------------//
        fromPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView) // 显示背景
                .apply();
        //-------------------------------------- 性质pop ----------------------------------------------//
        xinZhiPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView) // 显示背景
                .apply();
        //-------------------------------------- 筛选--更多条件  pop-----------------------------------------------//
        morePop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_zjk_shaixuan)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView) // 显示背景
                .apply();
        // Each filter bar is highlighted in onClick when its popup opens. These dismiss listeners
        // restore white text and the down arrow, however the popup was closed.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDqIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });
        fromPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtFrom.setTextColor(Color.parseColor("#FFFFFF"));
                imgFromIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });
        xinZhiPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtXinZhi.setTextColor(Color.parseColor("#FFFFFF"));
                imgXinZhiIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtMore.setTextColor(Color.parseColor("#FFFFFF"));
                imgMoreIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });

        // Outside touches and focus are disabled here, so this popup and the VIP popup close only
        // through their own buttons.
        popWszlView = EasyPopup.create()
                .setContentView(getActivity(), R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        popKaiTongVip = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Created on the thread running onCreateView, which is the main thread, so bridge calls
        // can show popups through it. Message 110 shows the profile-completion popup and 120 shows
        // the VIP popup. Each popup is shown first, and then its content listeners are wired.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 110) {// 去完善个人信息
                    popWszlView.showAtLocation(layMain, Gravity.CENTER, 0, 0); //设置 pop显示位置
                    showWszlPopView(popWszlView);
                } else if (msg.what == 120) {// 开通会员
                    popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);//设置 pop显示位置
                    // The image choice uses ShouyeFragment.vipFlag, while jumpPage decides whether
                    // to send 120 using the vipFlag extra from the intent.
                    showKaiTongVipPop(popKaiTongVip,ShouyeFragment.vipFlag);
                }
            }
        };
    }

    /**
     * Assigned only in initPop. Both infoDialog and jumpPage post to it.
     */
    private Handler mHandler;

    /*
     * http请求获取地区，来源等各种条件数据
     * */
    private void searchConditionData() {
        // Each list is either created or cleared in place, so a repeated call starts from empty
        // rather than appending duplicate rows.
        if (listProvince == null) {
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }
        if (listFrom == null) {
            listFrom = new ArrayList<>();
        } else {
            listFrom.clear();
        }
        if (listXinZhi == null) {
            listXinZhi = new ArrayList<>();
        } else {
            listXinZhi.clear();
        }
        if (listGd_time == null) {
            listGd_time = new ArrayList<>();
        } else {
            listGd_time.clear();
        }
        if (listGd_state == null) {
            listGd_state = new ArrayList<>();
        } else {
            listGd_state.clear();
        }
        // The loading dialog is closed on every callback path: failure, detached fragment, and
        // after parsing whether or not it succeeded.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The request body is a JSON object with a single key, for example {"type": id}, sent as a
        // POST with the stored token in a "token" header.
        map.put("type", id);
        String s = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(s)
                        .setUrl(AppConfig.IP4 + "parameter/searchCondition" + "?ucity=" + cityCode)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The callback can arrive after the fragment has left its activity. In
                        // that case the toast is skipped but the dialog is still closed.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // When detached, the method returns before touching views, so a late
                        // response changes nothing.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("招拍挂--搜索条件数据：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                if (jsonData != null) {
                                    JSONArray jsonArray = jsonData.optJSONArray("conditions");
                                    // At least three condition groups are required, in fixed
                                    // order: index 0 is region, 1 is source, 2 is nature. With
                                    // fewer than three, no list is filled and the bar titles keep
                                    // their layout text.
                                    if (jsonArray != null && jsonArray.length() >= 3) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                                        if (jsonObject1 != null) {
                                            Gson gson = new Gson();
                                            String conditionList = jsonObject1.optString("conditionList");
                                            // org.json optString returns "" for a missing key, so
                                            // in that case listProvince stays as the empty list
                                            // created above. Otherwise the field now points to a
                                            // new list parsed by Gson, and initDiQuPop builds its
                                            // adapters from that list.
                                            if (!"".equals(conditionList)) {
                                                listProvince = gson.fromJson(conditionList, new TypeToken<List<ProvinceBean>>() {
                                                }.getType());
                                            }
                                            String showName = jsonObject1.optString("showName");
                                            // The bar title comes from the server's showName, and
                                            // conditionName is stored in parmsName1.
                                            txtDiQu.setText(showName);
                                            parmsName1 = jsonObject1.optString("conditionName");
                                        }

                                        JSONObject jsonObject2 = jsonArray.optJSONObject(1);
                                        if (jsonObject2 != null) {
                                            JSONArray array2 = jsonObject2.optJSONArray("conditionList");
                                            if (array2 != null && array2.length() > 0) {
                                                // Every entry becomes a LebalBean with its id and
                                                // name. getsId is what later goes into the
                                                // searchList call.
                                                for (int i = 0; i < array2.length(); i++) {
                                                    JSONObject object = array2.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(object.optString("id"));
                                                    bean.setName(object.optString("name"));
                                                    listFrom.add(bean);
                                                }
                                            }
                                            String showName2 = jsonObject2.optString("showName");
                                            txtFrom.setText(showName2);
                                            parmsName2 = jsonObject2.optString("conditionName");
                                        }

                                        JSONObject jsonObject3 = jsonArray.optJSONObject(2);
                                        if (jsonObject3 != null) {
                                            JSONArray array3 = jsonObject3.optJSONArray("conditionList");
                                            if (array3 != null && array3.length() > 0) {
                                                for (int i = 0; i < array3.length(); i++) {
                                                    JSONObject object = array3.optJSONObject(i);
                                                    LebalBean bean = new LebalBean();
                                                    bean.setsId(object.optString("id"));
                                                    bean.setName(object.optString("name"));
                                                    listXinZhi.add(bean);
                                                }
                                            }
                                            String showName3 = jsonObject3.optString("showName");
                                            txtXinZhi.setText(showName3);
                                            parmsName3 = jsonObject3.optString("conditionName");
                                        }
                                    }
                                }
                            } else {
                                // Any status other than "200" shows the server message. Only "401"
                                // goes on to log the user out.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                if ("401".equals(status)) {
                                    // Clears the stored login and city fields, both flags, and the
                                    // push alias. commit writes synchronously, so RegisterActivity
                                    // sees the cleared values, and the host activity is then
                                    // finished.
                                    edit.putString("token", "");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag", false);
                                    edit.commit();
                                    JPushInterface.deleteAlias(getActivity(), 81116263);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
        // Loads the initial page in parallel with the condition request, so the page can appear
        // before the filter bars are filled.
        loadHtmlData("1");
    }

    /*
     * 加载H5页面
     * */
    private void loadHtmlData(String tag) {
        // Every call reapplies these settings and installs fresh clients, including the tag "2"
        // calls that only run a search.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setDomStorageEnabled(true); // 设置适应Html5 一些新属性
        settings.setBlockNetworkImage(false); // 不阻止网络图片加载
        settings.setLoadWithOverviewMode(true); // 自适应屏幕
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the SSL error stops the load instead of continuing past an invalid
                // certificate.
                handler.cancel();// 证书错误时不加载页面
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the load continues, so the origin checks in jumpPage and
                // getUserIdFromAndroid judge the page that is now loading.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // The finished page's title goes into the activity's static txtZpg. A title
                // containing any of the three listed substrings is skipped, and the header keeps
                // its earlier text.
                if (title != null && !title.contains("192") && !title.contains("http") && !title.contains("rhinowe")) {
                    TdZhaoPaiGuaActivity.txtZpg.setText(title);
                }
            }
        });
        // Registered under the name "Android", so the page calls window.Android.<method>. Each
        // call installs a new JSInterface under the same name.
        webView.addJavascriptInterface(new JSInterface(), "Android");
        // Tag "1" loads the built url. Tag "2" runs searchList on the current page with region,
        // source, nature, time and state in that order. For example, after choosing only a region
        // with ID 12 the call is searchList(12,'','','',''). Any other tag only reapplies the
        // settings.
        if ("1".equals(tag)) {
            webView.loadUrl(url); // 加载链接
        } else if ("2".equals(tag)) {
            webView.loadUrl("javascript:searchList(" + strCityId + "," + fromId + "," + xinzhiId + "," + timeId + "," + stateId + ")");
        }
    }

    // 去完善信息的pop布局显示
    private void showWszlPopView(EasyPopup easyPopup) {
        // Both views live in the popup's content layout. Their listeners are replaced every time
        // message 110 is handled.
        TextView txtWszl = easyPopup.findViewById(R.id.txt_pop_msws);
        ImageView imgWszl = easyPopup.findViewById(R.id.img_pop_close_wszl);
        txtWszl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
                Intent intent = new Intent(getActivity(), PerfectInfoActivity.class);
                // userType is passed as an empty string to PerfectInfoActivity.
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });
        imgWszl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
    }

    // 开通会员的pop布局显示
    private void showKaiTongVipPop(EasyPopup easyPopup, String vipFlag) {
        String ktVipUrl = getActivity().getIntent().getStringExtra("ktVipUrl");
        ImageView imgVip = easyPopup.findViewById(R.id.img_pop_ktlq_vip);
        // Only "0" and "2" change the image. Any other flag leaves the image the layout defines,
        // or the one set on an earlier call.
        if ("0".equals(vipFlag)) {
            imgVip.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(vipFlag)) {
            imgVip.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View viewLjlq = easyPopup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = easyPopup.findViewById(R.id.img_pop_ktlq_vip_close);
        viewLjlq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
                // Opens the member page under AppConfig.IP4 with flag "HuiYuan", started for a
                // result with request code 100.
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                intent.putExtra("flag", "HuiYuan");
                startActivityForResult(intent,100);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case shows its popup anchored to the filter row, highlights the bar, and then
        // rebuilds the popup's adapters and listeners. The bar stays highlighted until the dismiss
        // listener from initPop resets it.
        switch (v.getId()) {
            case R.id.lay_frag_laiyuan: // 来源
                fromPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtFrom.setTextColor(Color.parseColor("#2CE8E6"));
                imgFromIcon.setImageResource(R.mipmap.green_shangla);
                // 来源条件
                initFromPop(fromPop);
                break;
            case R.id.lay_frag_zpg_diqu: // 地区
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDqIcon.setImageResource(R.mipmap.green_shangla);
                // 地区条件
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_frag_xingzhi: // 性质
                xinZhiPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtXinZhi.setTextColor(Color.parseColor("#2CE8E6"));
                imgXinZhiIcon.setImageResource(R.mipmap.green_shangla);
                // 性质条件
                initXinZhiPop(xinZhiPop);
                break;
            case R.id.lay_frag_more: // 更多（筛选）
                morePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMoreIcon.setImageResource(R.mipmap.green_shangla);
                // 筛选条件
                initMorePop(morePop);
                break;
        }
    }

    private void initDiQuPop(final EasyPopup easyPopup) {
        // Before the condition response arrives, or when it carried no regions, the popup is
        // closed as soon as it opens.
        if (listProvince == null || listProvince.isEmpty()) {
            easyPopup.dismiss();
            return;
        }
        // 初始化地区list数据
        ListView lv_pro = easyPopup.findViewById(R.id.lv_pop_search_pro);
        final ListView lv_city = easyPopup.findViewById(R.id.lv_pop_search_city);
        final ListView lv_area = easyPopup.findViewById(R.id.lv_pop_search_area);

        // A new province adapter is built on every open, and only the saved position restores its
        // highlight.
        adapter_pro = new AreaAdapter(listProvince, getActivity(), "");
        lv_pro.setAdapter(adapter_pro);
        // On the first open, province 0 is selected and its cities are shown. On later opens only
        // the province highlight is restored, and the city and area lists keep whatever adapters
        // they had, because the popup's ListViews persist between openings.
        if (position < 0) {// 默认选中第一个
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
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                adapter_pro.setSelectedPosition(pos);
                adapter_pro.notifyDataSetInvalidated();
                // Selecting a province resets the dependent columns: the city list shows that
                // province's cities and the area list is emptied. A province with no sub-list
                // empties both.
                position = pos;
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> subClassList = listProvince.get(position).getSubClassList();
                    if (subClassList != null) {
                        adapter_city = new AreaAdapter2(subClassList, getActivity(), "");
                        lv_city.setAdapter(adapter_city);

                        ArrayList<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, getActivity(), "");
                        lv_area.setAdapter(adapter_area);
                    }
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
            public void onItemClick(AdapterView<?> parent, View view, int pos2, long id) {
                adapter_city.setSelectedPosition(pos2);
                adapter_city.notifyDataSetInvalidated();
                // position2 is kept so that the area click handler can find this city again.
                position2 = pos2; // 记录点击的市pos2
                if (listProvince.get(position).getSubClassList() != null) {
                    List<CityBean> subClassList = listProvince.get(position).getSubClassList();
                    // A city with no areas shows an empty area list, so no area row can be tapped
                    // and no search runs.
                    if (subClassList.get(pos2).getSubClassList() != null) {
                        adapter_area = new AreaAdapter3(subClassList.get(pos2).getSubClassList(), getActivity(), "");
                        lv_area.setAdapter(adapter_area);
                    } else {
                        ArrayList<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list, getActivity(), "");
                        lv_area.setAdapter(adapter_area);
                    }
                }
            }
        });
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos3, long id) {
                adapter_area.setSelectedPosition(pos3);
                adapter_area.notifyDataSetInvalidated();

                // 初始化市和区
                String tempCity = listProvince.get(position).getSubClassList().get(position2).getName();
                String strQuName = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(pos3).getName();
                // The "全部" (all) row stands for the whole city, so its city's name is shown
                // instead.
                if ("全部".equals(strQuName)) {
                    strCity = tempCity;
                } else {
                    strCity = strQuName;
                }
                // Labels longer than four characters are cut to four and given "...". For example,
                // a five-character name "ABCDE" becomes "ABCD...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }

                List<AreaBean> subClassList = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // The area row's ID becomes both the search value and the shared static cityCode,
                // so later requests and page URLs use the new city.
                strCityId = subClassList.get(pos3).getId();
                cityCode = strCityId;  //给全局城市code赋值
                easyPopup.dismiss();
                txtDiQu.setText(strCity);
                // Runs searchList with the new region and every other filter value saved so far.
                loadHtmlData("2"); // 加载H5
            }
        });
    }

    /**
     * The city row index last tapped in the region popup, and -1 until a city is tapped.
     */
    int position2 = -1;
    /**
     * Staged values for the "more" popup. Taps on its grids write here, and they reach timeId and
     * stateId only when Confirm is pressed.
     */
    String strCf = "", strSw = "";

    /**
     * The source and nature popups share one layout. Both hide its title and its second block, and
     * use only the first grid.
     */
    private void initFromPop(final EasyPopup easyPopup) {
        ((TextView) easyPopup.findViewById(R.id.txt_xmk_gird_title)).setVisibility(View.GONE);
        final GridView gd_type = easyPopup.findViewById(R.id.gridview_xmk_rzlx);
        gd_type.setSelector(new ColorDrawable(Color.TRANSPARENT)); //修改gridview点击变灰问题
        final GridviewLabelAdapter labelAdapter = new GridviewLabelAdapter(getActivity(), listFrom);
        gd_type.setAdapter(labelAdapter);
        // Restores the highlight of the previously chosen source, because a new adapter is created
        // every time the popup opens.
        if (landFromPosi >= 0) { // 默认
            labelAdapter.setSeclection(landFromPosi);
            labelAdapter.notifyDataSetChanged();
        }
        gd_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // A tap commits at once: it saves the index and ID, closes the popup, shows the
                // full name without truncation, and reruns the search.
                fromId = "''";
                landFromPosi = pos;
                labelAdapter.setSeclection(pos);
                labelAdapter.notifyDataSetChanged();
                fromId = listFrom.get(pos).getsId();
                easyPopup.dismiss();
                txtFrom.setText(listFrom.get(pos).getName());
                loadHtmlData("2");
            }
        });
        ((LinearLayout) easyPopup.findViewById(R.id.pop_layout2)).setVisibility(View.GONE);
    }

    private void initXinZhiPop(final EasyPopup easyPopup) {
        ((TextView) easyPopup.findViewById(R.id.txt_xmk_gird_title)).setVisibility(View.GONE);
        final GridView gd_type = easyPopup.findViewById(R.id.gridview_xmk_rzlx);
        gd_type.setSelector(new ColorDrawable(Color.TRANSPARENT)); //修改gridview点击变灰问题
        final GridviewLabelAdapter labelAdapter = new GridviewLabelAdapter(getActivity(), listXinZhi);
        gd_type.setAdapter(labelAdapter);
        // Same flow as the source popup, but backed by listXinZhi and the landXzPosi index.
        if (landXzPosi >= 0) { // 默认
            labelAdapter.setSeclection(landXzPosi);
            labelAdapter.notifyDataSetChanged();
        }
        gd_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                xinzhiId = "''";
                landXzPosi = pos;
                labelAdapter.setSeclection(pos);
                labelAdapter.notifyDataSetChanged();
                xinzhiId = listXinZhi.get(pos).getsId();
                easyPopup.dismiss();
                String strXinzhi = listXinZhi.get(pos).getName();
                // The nature label is truncated like region labels, to four characters plus "...".
                if (strXinzhi.length() > 4) {
                    strXinzhi = strXinzhi.substring(0, 4) + "...";
                }
                txtXinZhi.setText(strXinzhi);
                loadHtmlData("2");
            }
        });
        ((LinearLayout) easyPopup.findViewById(R.id.pop_layout2)).setVisibility(View.GONE);
    }

    /*
     * 筛选（更多条件）
     * */
    private void initMorePop(final EasyPopup easyPopup) {
        // The two section titles come from sxPopTitle41 and sxPopTitle42, which start as empty
        // strings.
        TextView title41 = easyPopup.findViewById(R.id.txt_zjk_pop_name1);
        title41.setText(sxPopTitle41);
        final NoScrollGridView gridView41_1 = easyPopup.findViewById(R.id.gdview_zjk_lx);
        gridView41_1.setSelector(new ColorDrawable(Color.TRANSPARENT)); //修改gridview点击变灰

        // The time grid is backed by listGd_time. searchConditionData clears that list but fills
        // only the three main conditions.
        final GridviewLabelAdapter adapter_41 = new GridviewLabelAdapter(getActivity(), listGd_time);
        gridView41_1.setAdapter(adapter_41);
        if (moreTimePosi >= 0) { //默认选中
            adapter_41.setSeclection(moreTimePosi);
            adapter_41.notifyDataSetChanged();
        }
        gridView41_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Tapping only stages the choice in strCf and highlights it. Nothing is searched
                // until Confirm.
                strCf = "";
                moreTimePosi = pos;
                adapter_41.setSeclection(pos);
                adapter_41.notifyDataSetChanged();
                strCf = listGd_time.get(pos).getsId();
            }
        });

        TextView title42 = easyPopup.findViewById(R.id.txt_zjk_pop_name2);
        title42.setText(sxPopTitle42);
        final NoScrollGridView gridView42_1 = easyPopup.findViewById(R.id.gdview_zjk_jd);
        gridView42_1.setSelector(new ColorDrawable(Color.TRANSPARENT)); //修改gridview点击变灰

        final GridviewLabelAdapter adapter_42 = new GridviewLabelAdapter(getActivity(), listGd_state);
        gridView42_1.setAdapter(adapter_42);
        if (moreStatePosi >= 0) { // 默认选中
            adapter_42.setSeclection(moreStatePosi);
            adapter_42.notifyDataSetChanged();
        }
        gridView42_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Same staging as the time grid, but for the state value held in strSw.
                strSw = "";
                moreStatePosi = pos;
                adapter_42.setSeclection(pos);
                adapter_42.notifyDataSetChanged();
                strSw = listGd_state.get(pos).getsId();
            }
        });
        FrameLayout flContunQx = easyPopup.findViewById(R.id.fram_zjk_clear); // 取消
        FrameLayout flContunSuer = easyPopup.findViewById(R.id.fram_zjk_confim); // 确定

        // Cancel resets the committed time and state to the quoted empty literal, clears both
        // highlights, and reruns the search with the remaining filters.
        flContunQx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeId = "''";
                stateId = "''";
                moreTimePosi = -1;
                moreStatePosi = -1;
                loadHtmlData("2");
                easyPopup.dismiss();
            }
        });
        // Confirm copies the staged strCf and strSw into the values searchList receives, and then
        // reruns the search.
        flContunSuer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeId = strCf;
                stateId = strSw;
                loadHtmlData("2");
                easyPopup.dismiss();
            }
        });
    }

    //-----------------------------------------H5交互------------------------------------------------//
    class JSInterface {
        /**
         * Called from page script. It finishes the host activity, which also removes this
         * fragment.
         */
        @JavascriptInterface
        public void backToMain() {
            getActivity().finish();
        }

        @JavascriptInterface
        public void jumpPage(String flag, String url, String title) { // type 3 app 5 h5
            // Navigation requests are ignored unless the page now loading or shown has the same
            // origin as AppConfig.IP4.
            if (!isAppServerPage(currentPageUrl)) {
                return;
            }
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                String vipFlag = intent.getStringExtra("vipFlag");
                String ktVipUrl = intent.getStringExtra("ktVipUrl");
                // A vipFlag extra of "0" or "2", or an empty url, shows the VIP popup through the
                // Handler instead of navigating. Otherwise flag "3" opens SyMenuActivity, "5"
                // opens PayWebActivity, and any other flag does nothing.
                if ("0".equals(vipFlag) || "2".equals(vipFlag) || "".equals(url)) {
                    mHandler.sendEmptyMessage(120);
                } else {
                    if ("3".equals(flag)) {
                        Intent intent2 = new Intent(getActivity(), SyMenuActivity.class);
                        // Relative page paths get AppConfig.IP4 in front, as in initview. vipFlag
                        // and ktVipUrl from this activity's intent are passed to the next screen.
                        if (!url.startsWith("http")) {
                            intent2.putExtra("url", AppConfig.IP4 + url);
                        } else {
                            intent2.putExtra("url", url);
                        }
                        intent2.putExtra("vipFlag", vipFlag);
                        intent2.putExtra("ktVipUrl", ktVipUrl);
                        startActivity(intent2);
                    } else if ("5".equals(flag)) {
                        Intent intent2 = new Intent(getActivity(), PayWebActivity.class);
                        if (!url.startsWith("http")) {
                            intent2.putExtra("url", AppConfig.IP4 + url);
                        } else {
                            intent2.putExtra("url", url);
                        }
                        intent2.putExtra("vipFlag", vipFlag);
                        intent2.putExtra("ktVipUrl", ktVipUrl);
                        startActivity(intent2);
                    }
                }
            }
        }

        @JavascriptInterface
        public void setDialogShow(int state) {
        }

        @JavascriptInterface
        public void infoDialog() {// 去完善个人信息
            // The bridge runs off the UI thread, so the popup is requested through the Handler
            // rather than shown here.
            mHandler.sendEmptyMessage(110);
        }

        @JavascriptInterface
        public void jumpReportPage(String type) {
            // The type code decides which entry screen opens, and the code itself is passed
            // through as the "type" extra. Codes not listed are ignored.
            switch (type) {
                case "16002":
                case "16003":
                case "16006":
                    Intent intent = new Intent(getActivity(), InformationEntryActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    break;
                case "16001":
                case "16004":
                case "16005":
                case "16007":
                    Intent intent2 = new Intent(getActivity(), InformationEntry2Activity.class);
                    intent2.putExtra("type", type);
                    startActivity(intent2);
                    break;
            }
        }

        @JavascriptInterface
        public String getUserIdFromAndroid() {
            // Despite the method name, it returns the stored login token. Pages from any other
            // origin get an empty string.
            if (!isAppServerPage(currentPageUrl)) {
                return "";
            }
            return strToken;
        }
    }

}
