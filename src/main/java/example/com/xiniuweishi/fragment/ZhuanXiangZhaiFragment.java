/*
 * Hosts a web page for special-debt projects in a WebView and a province–city–area picker that
 * sets which region the page loads for. initView builds the popups, starts the city request in
 * getCityDatas and loads the page with the current cityCode through loadHtml. Picking an area in
 * the popup built by initDiQuPop updates cityCode and calls loadHtml again. The page's scripts
 * call the JSInterface methods for the token, the city code and navigation. When a jump is
 * refused, the refusal reaches the VIP popup through mHandler.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 *专项债-页面
 */
public class ZhuanXiangZhaiFragment extends Fragment {
    private View rootView;
    private SharedPreferences share;
    private String strToken = "";
    private volatile String pageUrl;//当前加载的页面地址，onPageStarted里记录，JS接口在WebView线程读取
    private SharedPreferences.Editor edit;
    private LinearLayout layMain;
    private LinearLayout layDiQu;
    private ImageView imgDiQu;
    public static TextView txtDiQu;
    private ImageView imgSearch;
    private WebView webView;
    public static boolean syChangeCity=false;
    private String cityCode = "";
    private String strCity = "";
    private String strCityId = "";
    public List<ProvinceBean> listProvince;//所有省、市、区列表
    private EasyPopup quYuPop;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * -1 means no province has been chosen yet; initDiQuPop turns it into 0 when the popup first
     * opens, and later clicks keep it so reopening restores the highlight.
     */
    private int position=-1;//省列表位置
    /**
     * Set only by a city click, and the area click handler indexes with it, so an area can only be
     * resolved after some city has been picked.
     */
    private int position2=-1;//市列表位置
    private Handler mHandler;
    private EasyPopup popKaiTongVip;//开通vip弹框
    /**
     * Copied from ShouyeFragment once per initView and compared with "true" in jumpPage. Later
     * changes to ShouyeFragment.vipFlag are not seen here until the view is built again.
     */
    private String mVpFlag =  "";// 判断是否是VIP
    private String vipUrl = "";//开通vip-url地址
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view re-creations. A view can have only one parent,
        // so a cached view is first detached from its old container before it is returned again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_zxz_layout, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Runs on every onCreateView, including reuse. Listeners, popups and the handler are
        // rebuilt, the city list is requested again and the page is reloaded each time.
        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {
        StatusBarUtil.setLightMode(getActivity());//白底黑字
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        layMain = rootView.findViewById(R.id.lay_frag_zxz_main);
        layDiQu = rootView.findViewById(R.id.lay_zxz_sx_diqu);
        txtDiQu = rootView.findViewById(R.id.txt_zxz_sx_diqu);
        imgDiQu = rootView.findViewById(R.id.img_zxz_sx_diqu);
        imgSearch = rootView.findViewById(R.id.img_frag_zxz_search);
        webView = rootView.findViewById(R.id.frag_zxz_webview);
        //点击选择地区后,弹出pop
        layDiQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null or an empty list means the city data is missing, so it is requested again
                // and the popup is not shown.
                if (listProvince == null || listProvince.isEmpty()){
                    // The data is re-requested instead of the popup being shown. Even once the
                    // request succeeds, this click does not open the popup; the user must tap
                    // again.
                    getCityDatas();
                } else if (listProvince.size() > 0 ){
                    // The popup is shown before initDiQuPop fills its lists. The green text and up
                    // arrow set here are restored by the dismiss listener below.
                    quYuPop.showAtAnchorView(layDiQu,2,0,0,0);

                    txtDiQu.setTextColor(Color.parseColor("#2CE8E6"));
                    imgDiQu.setImageResource(R.mipmap.green_shangla);
                    initDiQuPop(quYuPop);
                }


            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WzSearchWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "specialDebt/specialDebtLibPage?keyWord=");
                intent.putExtra("cityCode",cityCode);
                intent.putExtra("words","");//输入原来的关键字
                intent.putExtra("hintWords","请输入项目名称关键字");//hint提示
                intent.putExtra("vipFlag", ShouyeFragment.vipFlag);
                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                startActivity(intent);
            }
        });
        quYuPop = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_search_diqu)//内容布局
                .setWidth(Util.getWidth(getActivity()))//宽
                .setFocusAndOutsideEnable(true)//自动获取焦点
                .setBackgroundDimEnable(true)//变暗
                .setDimValue(0.5f)//变暗的透明度(0-1)，0为完全透明
                .setDimColor(Color.parseColor("#000000"))//变暗的背景颜色 默认黑色
                .apply();
        // Undoes the highlight applied when the popup opens, whether it closes by an item pick or
        // by a tap outside.
        quYuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
                imgDiQu.setImageResource(R.mipmap.dark_xiala);
            }
        });
        //初始化开通VIP提示弹框
        popKaiTongVip = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_lqkt_vip_layout)//内容布局
                .setWidth(Util.getWidth(getActivity()))//宽
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)//变暗
                .setDimValue(0.5f)//变暗的透明度(0-1)，0为完全透明
                .setDimColor(Color.parseColor("#000000"))//变暗的背景颜色 默认黑色
                .apply();

        // Both values come from static fields of ShouyeFragment at the moment the view is built.
        mVpFlag =  ShouyeFragment.vipFlag;
        vipUrl = ShouyeFragment.kaiTongVipUrl;

        strToken = share.getString("token", "");

        // The no-argument Handler binds to the looper of the thread running initView, the main
        // thread here. JS interface calls arrive on a WebView thread and post message 120, so the
        // popup is shown from the UI thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 120){//非VIP用户弹出开通VIP弹框
                    popKaiTongVip.showAtLocation(layMain, Gravity.CENTER,0,0);
                    // The image is chosen from the VIP flag read now from ShouyeFragment, not from
                    // the copy in mVpFlag.
                    showKaiTongVipPop(popKaiTongVip,ShouyeFragment.vipFlag);
                }
            }
        };

        getCityDatas();

        // The page is loaded right after the city request is sent, so the first URL uses whatever
        // cityCode holds at this moment, "" on first creation. The request later sets "0" without
        // reloading; the page can still read it through getCityCode.
        loadHtml();
    }

    /**
     * 获取全国所有城市
     * */
    private void getCityDatas() {
        // The list is emptied, not set to null, while the request runs. Clicks on the area row
        // then request the data again instead of showing the popup until the response replaces the list.
        if(listProvince == null){
            listProvince = new ArrayList<>();
        } else {
            listProvince.clear();
        }
        // The dialog is closed on every exit path of both callbacks, including the detached and
        // JSONException cases.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        final String token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String mapJson = new Gson().toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(mapJson)
                .setUrl(AppConfig.IP4 + "parameter/cityWithAll")
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A null activity means the fragment is detached by the time the response arrives;
                // only the dialog is closed and the response is dropped.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String retDetail = info.getRetDetail();
                LogUtils.d("专项债--城市数据--请求数据：" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String status = object.optString("status");

                    if ("200".equals(status)) {
                        Gson gson = new Gson();
                        String data = object.optString("data");

                        if (!"".equals(data)) {
                            // A new list object replaces the cleared one. position and position2
                            // keep their old values and index into this new list.
                            listProvince = gson.fromJson(data, new TypeToken<List<ProvinceBean>>(){}.getType());
                            // A successful load always resets the selection to nationwide: code
                            // "0" with the label "全国".
                            cityCode = "0";
                            strCity = "全国";
                            txtDiQu.setText(strCity);
                        }
                    } else {
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                        // A 401 status is treated as an expired login. The stored user fields are
                        // blanked and written synchronously with commit, and the push alias is
                        // removed. The register screen then opens and the host activity finishes.
                        if ("401".equals(status)){
                            edit.putString("token", "");
                            edit.putString("userShenFeng", "");
                            edit.putString("userId", "");
                            edit.putString("userName", "");
                            edit.putString("phoneNumber", "");
                            edit.putString("cityName", "");
                            edit.putString("cityCode", "");
                            edit.putBoolean("pushAlias", false);
                            edit.putBoolean("showAskLocationPopFlag",false);
                            edit.commit();
                            JPushInterface.deleteAlias(getActivity(), 81116263);
                            Intent intent = new Intent(getActivity(), RegisterActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Only the toast needs an attached activity; the dialog is closed either way.
                // listProvince stays empty after a failure, so the next tap on the area row
                // requests again.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                }
                DialogUtils.closeDialog(dialog);
            }
        });

    }
    //加载html
    private void loadHtml(){
        // Called again after every area pick. The settings, clients and JS interface are applied
        // anew each time, and then the URL is rebuilt with the current cityCode.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage( false );
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        // setWebChromeClient()，这切不可少。它是辅助 WebView 处理 Javascript 的对话框,网站图标,网站标题等等
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stored before super, so any JS interface call from the page that is starting is
                // checked against its own URL rather than the previous one.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            /**
             * 证书校验失败时取消加载
             * */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling makes the WebView abort the load instead of continuing past the
                // certificate error.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {//页面加载完成

            }

        });
        // Exposed to page scripts as the global object "Android"; only methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JSInterface(),"Android");
        String url = AppConfig.IP4 + "specialDebt/specialDebtMainPage?ucity=" + cityCode;

        webView.loadUrl(url);
    }
    //暴露给js使用的方法集合
    class JSInterface{
        @JavascriptInterface
        public String getUserIdFromAndroid(){//获取token
            // The login token is given out only when AppConfig.isAppPage accepts the URL recorded
            // in onPageStarted; any other page gets "".
            return AppConfig.isAppPage(pageUrl) ? strToken : "";
        }
        @JavascriptInterface
        public String getCityCode(){
            return cityCode;
        }
        @JavascriptInterface
        public void jumpPage(String type,String url,String extra){
            if (!AppConfig.isAppPage(pageUrl)) {
                return;
            }
            if ("true".equals(mVpFlag) && !"".equals(url)) {//vip成员
                //跳转到指定页面
                if ("3".equals(type)) {
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    // A url not starting with "http" is treated as a server path: for "a/page" the
                    // extra becomes AppConfig.IP4 + "a/page". Both http and https URLs pass
                    // through unchanged.
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                } else if ("5".equals(type)){
                    Intent intent = new Intent(getActivity(), PayWebActivity.class);
                    if (!url.startsWith("http")) {
                        intent.putExtra("url", AppConfig.IP4 + url);
                    } else {
                        intent.putExtra("url", url);
                    }
                    intent.putExtra("vipFlag", mVpFlag);
                    intent.putExtra("ktVipUrl", vipUrl);
                    startActivity(intent);
                }
            } else {//普通用户(弹框提示->开通会员)
                mHandler.sendEmptyMessage(120);
            }
        }
    }

    //开通VIP弹框
    private void showKaiTongVipPop(final EasyPopup popup, String mVpFlag){
        ImageView imgVip = popup.findViewById(R.id.img_pop_ktlq_vip);
        // Only flags "0" and "2" change the picture; any other flag keeps whichever image the
        // popup already shows.
        if ("0".equals(mVpFlag)) {//非vip或积分会员
            imgVip.setImageResource(R.mipmap.kthy_bg);
        } else if ("2".equals(mVpFlag)) {//合伙人
            imgVip.setImageResource(R.mipmap.pop_hhr_kaitong);
        }

        View ljlqView = popup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = popup.findViewById(R.id.img_pop_ktlq_vip_close);

        // The listeners are reassigned on every show, so repeated shows replace the handlers
        // rather than stacking them. The membership page starts with request code 100.
        ljlqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                intent.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                startActivityForResult(intent,100);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

    }

    /*省-市-区联动List*/
    private void initDiQuPop(EasyPopup diquPop) {
        // Reset each time the popup opens and overwritten only when an area item is picked.
        strCityId = "''";
        ListView listViewPro = diquPop.findViewById(R.id.lv_pop_search_pro);//省
        final ListView listView_City = diquPop.findViewById(R.id.lv_pop_search_city);//市
        final ListView listView_Area = diquPop.findViewById(R.id.lv_pop_search_area);//区

        // A new province adapter over the current listProvince is built on every open. The city
        // and area ListViews keep the adapters set during earlier opens.
        listViewPro.setAdapter(adapter_pro = new AreaAdapter(listProvince,getActivity(),""));

        // On the first open, province 0 is selected and its cities are shown. On later opens only
        // the saved province highlight is restored.
        if(position < 0){
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            if (listProvince.get(0).getSubClassList() != null){
                listView_City.setAdapter(adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(), getActivity(),""));
            }
        } else {
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        listViewPro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                adapter_pro.setSelectedPosition(i);
                adapter_pro.notifyDataSetInvalidated();
                position = i;

                //如果所选省市不为空
                if (listProvince.get(position).getSubClassList() !=null){
                    List<CityBean> sublist = listProvince.get(position).getSubClassList();
                    if(sublist != null){
                        adapter_city = new AreaAdapter2(sublist, getActivity(),"");
                        listView_City.setAdapter(adapter_city);

                        // An empty area adapter is set so that areas from the previously chosen
                        // province do not stay visible under the new province's cities.
                        List<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list,getActivity(),"");
                        listView_Area.setAdapter(adapter_area);
                    }

                }else {
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(), getActivity(),"");
                    listView_City.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(),getActivity(),"");
                    listView_Area.setAdapter(adapter_area);
                }
            }
        });
        listView_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                adapter_city.setSelectedPosition(i);
                adapter_city.notifyDataSetInvalidated();
                position2 = i;

                //如果所选地区不为空,展示地区
                if (listProvince.get(position).getSubClassList() != null){
                    List<CityBean> sublist = listProvince.get(position).getSubClassList();
                    if(sublist.get(i).getSubClassList() != null){
                        adapter_area = new AreaAdapter3(sublist.get(i).getSubClassList(), getActivity(),"");
                        listView_Area.setAdapter(adapter_area);
                    }else {
                        List<AreaBean> list = new ArrayList<>();
                        adapter_area = new AreaAdapter3(list,getActivity(),"");
                        listView_Area.setAdapter(adapter_area);
                    }
                }

            }
        });
        listView_Area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                adapter_area.setSelectedPosition(i);
                adapter_area.notifyDataSetInvalidated();
                //拼接省市区成字符串
                String proName = listProvince.get(position).getSubClassList().get(position2).getName();
                String cityName = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getName();

                if ("全部".equals(cityName)){
                    strCity = proName ;
                } else {
                    strCity = cityName;
                }
                // Labels longer than four characters are cut for the header. "乌鲁木齐市" has five
                // characters and becomes "乌鲁木齐...". A four-character name stays unchanged.
                if (strCity.length() > 4){
                    strCity = strCity.substring(0,4) + "...";
                }
                List<AreaBean> region = listProvince.get(position).getSubClassList().get(position2).getSubClassList();
                strCityId = region.get(i).getId();

                // The area's id becomes the city code. The page is then reloaded with it in the
                // ucity parameter, and getCityCode returns it from then on.
                cityCode = strCityId;
                diquPop.dismiss();
                txtDiQu.setText(strCity);
                loadHtml();
            }
        });
    }

}
