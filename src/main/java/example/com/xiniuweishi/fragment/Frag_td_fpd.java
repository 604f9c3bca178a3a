/*
 * Shows a list of land-supply plans in a WebView and lets the user narrow it with three filter
 * popups: a province, city and district picker, a state grid, and a third option grid. On view
 * creation it reads the token and city code from shared preferences, builds every popup, posts a
 * request for the filter conditions and loads the list page. Each filter pick stores an id in
 * strCityId, stateId or moreId and calls loadHtmlData("2"), which passes all three ids to the
 * page's searchList function, so picks from different popups combine. Page JavaScript calls back
 * through the JSInterface object registered as "Android". Those calls arrive on a WebView
 * background thread and reach the popups by posting messages 110 and 120 to mHandler.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.PerfectInfoActivity;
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

/**
 * 供地计划列表页
 */

public class Frag_td_fpd extends Fragment implements View.OnClickListener {

    private LinearLayout layMain,layTiaoJian, layDiQu,layState,layMore;
    private ImageView imgDqIcon, imgStateIcon, imgMoreIcon;
    private TextView txtDiQu, txtState, txtMore;
    private EasyPopup diQuPop, statePop, morePop;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * listProvince is replaced by a new list when the conditions response is parsed; listState and
     * listMore are cleared and then appended to in place.
     */
    private List<ProvinceBean> listProvince;
    private List<LebalBean> listState, listMore;
    /**
     * The filter ids start as the two-character text '' so that jsArg passes them unchanged and
     * searchList receives empty JavaScript string literals for filters not yet picked. strCity is
     * the shortened label shown on the region header.
     */
    private String strCity = "", strCityId = "''", stateId = "''", moreId = "''";

    private SharedPreferences share;
    private WebView webView;
    private Handler mHandler;
    private EasyPopup popWszlView,popKaiTongVip;
    /**
     * position is the picked province index and stays -1 until the region popup first opens.
     * typePosi and yearPosi are the picked indexes in the state grid and the third grid, kept so
     * that reopening a popup highlights the earlier pick again.
     */
    private int position = -1,typePosi=-1,yearPosi=-1;
    /**
     * parmsName1 to parmsName3 hold each condition group's conditionName. url is the list page
     * address built from cityCode.
     */
    private String parmsName1="",parmsName2="",parmsName3="",strToken = "",url="",cityCode="";
    /**
     * volatile makes the UI thread's write visible to the JavaScript bridge thread without
     * locking.
     */
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tdfpd_layout, container, false);
        initview(view);
        return view;
    }

    /**
     * Order matters here: the token and cityCode are read before url is built, and webView is
     * looked up before initPop because the filter popups use it as their dim view. The page itself
     * is only loaded at the end of searchConditionData.
     */
    private void initview(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        // A missing key falls back to an empty string, so url then ends in "ucity=" with no value.
        cityCode = share.getString("cityCode","");

        layMain = (LinearLayout) view.findViewById(R.id.lay_frag_fpd_main);

        layTiaoJian = (LinearLayout) view.findViewById(R.id.lay_frag_fpd_tiaojian);
        layDiQu = (LinearLayout) view.findViewById(R.id.lay_frag_fpd_diqu);
        txtDiQu = (TextView) view.findViewById(R.id.txt_frag_fpd_diqu_title);
        imgDqIcon = (ImageView) view.findViewById(R.id.img_frag_fpd_diqu_icon);

        layState = (LinearLayout) view.findViewById(R.id.lay_frag_state);
        txtState = (TextView) view.findViewById(R.id.txt_frag_state_title);
        imgStateIcon = (ImageView) view.findViewById(R.id.img_frag_state_icon);

        layMore = (LinearLayout) view.findViewById(R.id.lay_frag_more2);
        txtMore = (TextView) view.findViewById(R.id.txt_frag_more2_title);
        imgMoreIcon = (ImageView) view.findViewById(R.id.img_frag_more2_icon);

        layDiQu.setOnClickListener(this);
        layState.setOnClickListener(this);
        layMore.setOnClickListener(this);

        webView = (WebView) view.findViewById(R.id.frag_fpd_webview);
        // Color 0 is fully transparent, so the layout behind the WebView shows through until the
        // page paints.
        webView.setBackgroundColor(0);

        url = AppConfig.IP4 + "landPlan/landPlanFileListPage?ucity="+cityCode;

        initPop();
        searchConditionData();
    }

    /**
     * The three filter popups span the screen width, darken only the WebView while open, and close
     * when the user touches outside them. The two prompt popups have focus and outside touches
     * turned off, so they are closed through the close views wired in showWszlPopView and
     * showKaiTongVipPop.
     */
    private void initPop() {
        diQuPop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();
        // statePop and morePop inflate the same layout but are separate instances, so each keeps
        // its own grid and adapter.
        statePop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();
        morePop = EasyPopup.create().setContentView(getActivity(), R.layout.pop_xmk_leixin)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(webView)
                .apply();
        // Each dismiss listener puts back the white title and down arrow that onClick switched to
        // the highlight colour. It runs on every dismissal, including the one that follows a pick.
        diQuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDqIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });
        statePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                txtState.setTextColor(Color.parseColor("#FFFFFF"));
                imgStateIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                txtMore.setTextColor(Color.parseColor("#FFFFFF"));
                imgMoreIcon.setImageResource(R.mipmap.dark_xiala);
            }
        });
        popWszlView = EasyPopup.create().setContentView(getActivity(), R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        popKaiTongVip = EasyPopup.create().setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Created on the main thread during onCreateView, so it runs on the main looper and lets
        // JavaScript bridge calls show popups safely. Message 110 shows the complete-your-profile
        // prompt and 120 shows the VIP prompt.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==110){
                    popWszlView.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                    showWszlPopView(popWszlView);
                }else if(msg.what==120){
                    popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                    // The VIP image is chosen from the static ShouyeFragment.vipFlag, not from the
                    // activity extra that jumpPage checked.
                    showKaiTongVipPop(popKaiTongVip, ShouyeFragment.vipFlag);
                }
            }
        };
    }

    /**
     * Resets the three condition lists, posts the conditions request behind a loading dialog, and
     * then starts the page load. loadHtmlData("1") runs right after the request is posted, not
     * when it answers, so the list page loads while the filter options are still arriving.
     */
    private void searchConditionData() {
        if(listProvince==null) listProvince = new ArrayList<>();
        else listProvince.clear();

        if(listState==null) listState = new ArrayList<>();
        else listState.clear();

        if(listMore==null) listMore = new ArrayList<>();
        else listMore.clear();

        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map1 = new HashMap<>();
        map1.put("type", "9004");
        Gson gson = new Gson();
        String params1 = gson.toJson(map1);
        // The body is the JSON {"type":"9004"}, sent with the saved token as a header and the city
        // code as the ucity query parameter.
        HttpInfo info1 = HttpInfo.Builder().addHead("token", token).addParamJson(params1).setUrl(AppConfig.IP4+"parameter/searchCondition?ucity="+cityCode).build();
        OkHttpUtil.getDefault().doPostAsync(info1, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // If the fragment has been detached, only the dialog is closed, because the toasts
                // and views below need an attached activity.
                if(getActivity()==null){
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String strLoans = info.getRetDetail();
                LogUtils.d("供地计划--搜索条件数据："+strLoans);
                try {
                    JSONObject jobj = new JSONObject(strLoans);
                    String status = jobj.optString("status");
                    if ("200".equals(status)) {
                        JSONObject objData = jobj.optJSONObject("data");
                        if (objData != null) {
                            JSONArray arrayData = objData.optJSONArray("conditions");
                            // Needs at least three groups: index 0 fills the region picker, 1 the
                            // state grid and 2 the third grid. With two or fewer groups nothing is
                            // filled and the headers keep their layout text.
                            if (arrayData != null && arrayData.length() > 2) {
                                JSONObject objData1 = arrayData.optJSONObject(0);//地区
                                if (objData1 != null) {
                                    Gson gson1 = new Gson();
                                    String conditionList = objData1.optString("conditionList");
                                    // optString gives "" when the key is missing; in that case
                                    // listProvince stays the empty list cleared above. A JSON
                                    // array value comes back as its text, which Gson then parses
                                    // into ProvinceBean objects.
                                    if (!"".equals(conditionList)) {
                                        listProvince = gson1.fromJson(conditionList, new TypeToken<List<ProvinceBean>>() {
                                        }.getType());
                                    }
                                    String showName = objData1.optString("showName");
                                    txtDiQu.setText(showName);
                                    parmsName1 = objData1.optString("conditionName");
                                }
                                JSONObject objData2 = arrayData.optJSONObject(1);//状态
                                if (objData2 != null) {
                                    JSONArray listData = objData2.optJSONArray("conditionList");
                                    if (listData != null && listData.length() > 0) {
                                        for (int i = 0; i < listData.length(); i++) {
                                            JSONObject obj = listData.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(obj.optString("id"));
                                            bean.setName(obj.optString("name"));
                                            listState.add(bean);
                                        }
                                    }
                                    String showName = objData2.optString("showName");
                                    txtState.setText(showName);
                                    parmsName2 = objData2.optString("conditionName");
                                }
                                JSONObject objData3 = arrayData.optJSONObject(2);
                                if (objData3 != null) {
                                    JSONArray listData = objData3.optJSONArray("conditionList");
                                    if (listData != null && listData.length() > 0) {
                                        for (int i = 0; i < listData.length(); i++) {
                                            JSONObject obj = listData.optJSONObject(i);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(obj.optString("id"));
                                            bean.setName(obj.optString("name"));
                                            listMore.add(bean);
                                        }
                                    }
                                    String showName = objData3.optString("showName");
                                    txtMore.setText(showName);
                                    parmsName3 = objData3.optString("conditionName");
                                }
                            }
                        }
                    } else {
                        // Any status other than "200" shows the server's message as a toast.
                        String message = jobj.optString("message");
                        ToastUtils.showLongToast(getActivity(),message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if(getActivity()!=null){
                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                }
                DialogUtils.closeDialog(dialog);
            }
        });
        loadHtmlData("1");
    }

    /**
     * Flag "1" loads the list page. Flag "2" runs searchList inside the page that is already
     * loaded, so filtering does not reload it. Any other flag only reapplies the settings and
     * clients. The WebViewClient and the "Android" interface are installed again on every call.
     */
    private void loadHtmlData(String flag) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before anything else so that getUserIdFromAndroid and jumpPage check
                // against the page now loading rather than the previous one.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error instead of showing the page.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // 注册js交互接口，js中通过window.Android调用
        webView.addJavascriptInterface(new JSInterface(), "Android");
        if("1".equals(flag)){
            webView.loadUrl(url);
        }else if("2".equals(flag)){
            // For example, with strCityId "''", stateId "12" and moreId "a b", this runs
            // javascript:searchList('',12,"a b").
            webView.loadUrl("javascript:searchList("+jsArg(strCityId)+","+jsArg(stateId)+","+jsArg(moreId)+")");
        }
    }

    /**
     * Turns a filter id into one JavaScript argument. null becomes the literal null; the ''
     * default and plain decimal numbers such as "-3" or "12.5" pass unchanged; anything else goes
     * through JSONObject.quote, so "x'y" becomes "x'y" in double quotes and an empty id becomes
     * "". This keeps each value a single literal inside the searchList call.
     */
    private static String jsArg(String value) {
        if (value == null) {
            return "null";
        }
        if ("''".equals(value) || value.matches("-?\\d+(\\.\\d+)?")) {
            return value;
        }
        return JSONObject.quote(value);
    }

    /**
     * Wires the profile prompt each time it is shown, replacing earlier listeners. The action text
     * closes the popup and opens PerfectInfoActivity with an empty userType; the close image only
     * dismisses it.
     */
    private void showWszlPopView(final EasyPopup popwinReg) {
        TextView txtMsws = (TextView) popwinReg.findViewById(R.id.txt_pop_msws);
        ImageView imgClose=(ImageView)popwinReg.findViewById(R.id.img_pop_close_wszl);
        txtMsws.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popwinReg.dismiss();
                Intent intent=new Intent(getActivity(), PerfectInfoActivity.class);
                intent.putExtra("userType", "");
                startActivity(intent);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwinReg.dismiss();
            }
        });
    }

    /**
     * flagVip "0" and "2" choose between the two title images; any other value keeps the image
     * from the layout.
     */
    private void showKaiTongVipPop(final EasyPopup popwinReg, String flagVip) {
        getActivity().getIntent().getStringExtra("ktVipUrl");

        ImageView imgTitle = (ImageView) popwinReg.findViewById(R.id.img_pop_ktlq_vip);
        if ("0".equals(flagVip)) {
            imgTitle.setImageResource(R.mipmap.pop_lqhy_kaitong);
        } else if ("2".equals(flagVip)) {
            imgTitle.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View tvLjlq = popwinReg.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = (ImageView) popwinReg.findViewById(R.id.img_pop_ktlq_vip_close);
        // The claim button opens the VIP info page in PayWebActivity with flag "HuiYuan", using
        // request code 100.
        tvLjlq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popwinReg.dismiss();
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4+"vip/vipInfoPage");
                intent.putExtra("flag", "HuiYuan");
                startActivityForResult(intent,100);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwinReg.dismiss();
            }
        });
    }

    /**
     * Methods here are called by page JavaScript on a WebView background thread, so they touch no
     * views directly; UI work is posted to mHandler, which runs it on the main thread.
     */
    class JSInterface {
        @JavascriptInterface//仍然必不可少
        public void setDialogShow(int flag) {
        }
        @JavascriptInterface
        public void infoDialog() {
            // Shows the complete-your-profile prompt on the main thread.
            mHandler.sendEmptyMessage(110);
        }
        //获取token
        @JavascriptInterface// 必须要有此注解，否则无法被js调用。
        public String getUserIdFromAndroid() {
            // The token is returned only when AppConfig.isAppPage accepts the page last recorded
            // in onPageStarted; any other page gets an empty string.
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
        /**
         * Navigation requested by the page. When the hosting activity was started with vipFlag "0"
         * or "2", the VIP popup is shown instead and no page opens. Type "3" opens SyMenuActivity,
         * type "5" opens PayWebActivity, and any other type does nothing. If the activity has no
         * intent, or the page is from another host, nothing happens at all.
         */
        @JavascriptInterface// 必须要有此注解，否则无法被js调用。
        public void jumpPage(String type, String url ,String infoId) {
            // Uses the same page check as getUserIdFromAndroid, so navigation requests from other
            // pages are ignored.
            if(!AppConfig.isAppPage(pageUrl)){
                return;
            }
            Intent intent = getActivity().getIntent();
            if(intent!=null){
                String vipFlag = intent.getStringExtra("vipFlag");
                String ktVipUrl = intent.getStringExtra("ktVipUrl");
                if("0".equals(vipFlag)||"2".equals(vipFlag)){
                    mHandler.sendEmptyMessage(120);//开通会员
                    return;
                }

                // Inside this method the url parameter shadows the fragment's url field.
                if("3".equals(type)){
                    Intent intent1= new Intent(getActivity(), SyMenuActivity.class);
                    // A url without an "http" prefix is treated as a path on the app server; for
                    // example "landPlan/detail" becomes AppConfig.IP4 + "landPlan/detail".
                    if(!url.startsWith("http")){
                        intent1.putExtra("url", AppConfig.IP4+url);
                    }else{
                        intent1.putExtra("url", url);
                    }
                    // Forwards the hosting activity's vipFlag and ktVipUrl so the next screen can
                    // apply the same VIP checks.
                    intent1.putExtra("vipFlag", vipFlag);
                    intent1.putExtra("ktVipUrl", ktVipUrl);
                    startActivity(intent1);
                }else if("5".equals(type)){
                    Intent intent1= new Intent(getActivity(), PayWebActivity.class);
                    if(!url.startsWith("http")){
                        intent1.putExtra("url", AppConfig.IP4+url);
                    }else{
                        intent1.putExtra("url", url);
                    }
                    intent1.putExtra("vipFlag", vipFlag);
                    intent1.putExtra("ktVipUrl", ktVipUrl);
                    startActivity(intent1);
                }
            }
        }
    }

    /**
     * Each header opens its popup below layTiaoJian, switches its title and arrow to the highlight
     * state, and then rebuilds the popup's adapters and listeners, so every open reflects the
     * current lists.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lay_frag_fpd_diqu:
                diQuPop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                imgDqIcon.setImageResource(R.mipmap.green_shangla);
                initDiQuPop(diQuPop);
                break;
            case R.id.lay_frag_state:
                statePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtState.setTextColor(Color.parseColor("#2CE8E6"));
                imgStateIcon.setImageResource(R.mipmap.green_shangla);
                initStatePop(statePop);
                break;
            case R.id.lay_frag_more2:
                morePop.showAtAnchorView(layTiaoJian, 2, 0, 0, 0);
                txtMore.setTextColor(Color.parseColor("#2CE8E6"));
                imgMoreIcon.setImageResource(R.mipmap.green_shangla);
                initMorePop(morePop);
                break;
        }
    }

    /**
     * Rebuilds the province adapter on every open. The city and district ListViews keep whatever
     * adapters they were given last, because the popup instance is reused. Picking a province
     * refills the cities, picking a city refills the districts, and picking a district applies the
     * filter.
     */
    private void initDiQuPop(final EasyPopup diquPop) {
        ListView listView_Pro = (ListView) diquPop.findViewById(R.id.lv_pop_search_pro);
        final ListView listView_City = (ListView) diquPop.findViewById(R.id.lv_pop_search_city);
        final ListView listView_Area = (ListView) diquPop.findViewById(R.id.lv_pop_search_area);

        adapter_pro = new AreaAdapter(listProvince, getActivity(),"");
        listView_Pro.setAdapter(adapter_pro);

        // On the first open only, province 0 is selected and its cities are shown; later opens
        // just highlight the saved province.
        if(position<0){
            position=0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();

            // The emptiness check keeps the first open from failing when the conditions response
            // had no provinces or has not arrived yet.
            if (!listProvince.isEmpty() && listProvince.get(0).getSubClassList() != null) {
                //二级联动
                List<CityBean> cityList = listProvince.get(0).getSubClassList();
                adapter_city = new AreaAdapter2(cityList, getActivity(),"");
                listView_City.setAdapter(adapter_city);
            }
        }else{
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        listView_Pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                adapter_pro.setSelectedPosition(arg2);
                adapter_pro.notifyDataSetInvalidated();
                position = arg2;

                // Choosing a province shows its cities and empties the district list. A province
                // with no sub-list empties both.
                if(listProvince.get(position).getSubClassList() != null){
                    //二级联动
                    List<CityBean> cityList=listProvince.get(position).getSubClassList();
                    if(cityList!=null) {
                        adapter_city = new AreaAdapter2(cityList, getActivity(), "");
                        listView_City.setAdapter(adapter_city);
                        List<AreaBean> listArea = new ArrayList<AreaBean>();
                        adapter_area = new AreaAdapter3(listArea, getActivity(), "");
                        listView_Area.setAdapter(adapter_area);
                    }
                }else{
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(), "");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(), getActivity(), "");
                    listView_Area.setAdapter(adapter_area);
                }
            }
        });

        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                adapter_city.setSelectedPosition(arg2);
                adapter_city.notifyDataSetInvalidated();
                // position2 records the city index so the district handler can find the same city
                // again.
                position2 = arg2;

                if(listProvince.get(position).getSubClassList() != null){
                    //二级联动
                    List<CityBean> cityList=listProvince.get(position).getSubClassList();
                    // Shows the chosen city's districts, or an empty list when it has none.
                    if(cityList.get(arg2).getSubClassList()!= null){
                        //三级联动
                        List<AreaBean> arealist=cityList.get(arg2).getSubClassList();
                        adapter_area=new AreaAdapter3(arealist,getActivity(),"");
                        listView_Area.setAdapter(adapter_area);
                    }else{
                        List<AreaBean> arealist=new ArrayList<AreaBean>();
                        adapter_area=new AreaAdapter3(arealist,getActivity(),"");
                        listView_Area.setAdapter(adapter_area);
                    }
                }
            }
        });

        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                adapter_area.setSelectedPosition(arg2);
                adapter_area.notifyDataSetInvalidated();

                // The label is the city name when the district is named "全部" and the district name
                // otherwise.
                String cityname=listProvince.get(position).getSubClassList().get(position2).getName();
                String areaName=listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(arg2).getName();
                if("全部".equals(areaName)){
                    strCity=cityname;
                }else{
                    strCity=areaName;
                }
                // Labels longer than four characters are cut to four plus "...", so a
                // six-character name becomes its first four characters and "...".
                if (strCity.length() > 4) {
                    strCity = strCity.substring(0, 4) + "...";
                }

                List<AreaBean> areaData=listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                // Only the district id is sent as the region filter; the label change and the
                // searchList call follow.
                strCityId = areaData.get(arg2).getId();
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                loadHtmlData("2");
            }
        });
    }

    /**
     * The picked city index stays -1 until a city is clicked in the region popup.
     */
    int position2 = -1;
    /**
     * Hides the grid title and the pop_layout2 section, which the state filter does not use. It
     * then fills the grid from listState and highlights the earlier pick. A tap stores the item's
     * id in stateId and its index in typePosi, shows the item's name on the header and reruns the
     * page search.
     */
    private void initStatePop(EasyPopup leixinPop) {
        TextView txtTitle = (TextView) leixinPop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);

        GridView gridView_LX = (GridView) leixinPop.findViewById(R.id.gridview_xmk_rzlx);
        gridView_LX.setSelector(new ColorDrawable(0));
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listState);
        gridView_LX.setAdapter(adapter_lx);

        if (typePosi >= 0) {
            adapter_lx.setSeclection(typePosi);
            adapter_lx.notifyDataSetChanged();
        }
        gridView_LX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stateId = "''";
                typePosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                stateId = listState.get(position).getsId();

                leixinPop.dismiss();
                txtState.setText(listState.get(position).getName());
                loadHtmlData("2");
            }
        });

        LinearLayout layJing = (LinearLayout) leixinPop.findViewById(R.id.pop_layout2);
        layJing.setVisibility(View.GONE);
    }

    /**
     * Works like initStatePop but for the third condition group: it uses listMore, keeps its
     * selection in yearPosi and sends its id as moreId, the third searchList argument.
     */
    private void initMorePop(EasyPopup leixinPop) {
        TextView txtTitle = (TextView) leixinPop.findViewById(R.id.txt_xmk_gird_title);
        txtTitle.setVisibility(View.GONE);

        GridView gridView_LX = (GridView) leixinPop.findViewById(R.id.gridview_xmk_rzlx);
        gridView_LX.setSelector(new ColorDrawable(0));
        final GridviewLabelAdapter adapter_lx = new GridviewLabelAdapter(getActivity(), listMore);
        gridView_LX.setAdapter(adapter_lx);

        if (yearPosi >= 0) {
            adapter_lx.setSeclection(yearPosi);
            adapter_lx.notifyDataSetChanged();
        }
        gridView_LX.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreId = "''";
                yearPosi = position;
                adapter_lx.setSeclection(position);
                adapter_lx.notifyDataSetChanged();
                // An id missing from the JSON arrives here as "", which jsArg sends as an empty
                // quoted string rather than the '' default.
                moreId = listMore.get(position).getsId();
                leixinPop.dismiss();
                txtMore.setText(listMore.get(position).getName());

                loadHtmlData("2");
            }
        });

        LinearLayout layJing = (LinearLayout) leixinPop.findViewById(R.id.pop_layout2);
        layJing.setVisibility(View.GONE);
    }
}
