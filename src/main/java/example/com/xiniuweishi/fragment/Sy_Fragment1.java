/*
 * Shows one paged list on the home screen, fetched by POSTing a zero-based page number to the URL
 * given at construction. The response's "type" value, "1" to "7", picks which of seven adapters
 * goes on the RecyclerView on page 0, and which parsing branch turns each "data" entry into a
 * XiangMuBean appended to the shared lists field. Pull-to-refresh resets currentPage to 0 and
 * load-more raises it; both call initData, and a failed, rejected or empty load-more steps the
 * page back. Every tap first checks ShouyeFragment.vipFlag: "0" or "2" opens the upgrade popup,
 * and other values open detail screens, the share menu, the monitor toggle or a refresh request. A
 * 401 status clears the stored login fields and sends the user to RegisterActivity.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.superrtc.ContextUtils;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.LiePinAndSevicesAdapter;
import example.com.xiniuweishi.adapter.LiePinRenYuanAdapter;
import example.com.xiniuweishi.adapter.MonitorProjectAdapter;
import example.com.xiniuweishi.adapter.SyZhaoTouBiaoAdapter2;
import example.com.xiniuweishi.adapter.Yj_Fgment_AllAdapter;
import example.com.xiniuweishi.adapter.ZhuanXiangZhaiAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.MessageWrap;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * 首页模块的子fragment
 */
public class Sy_Fragment1 extends Fragment implements View.OnClickListener {

    /**
     * Holds only one adapter at a time. initData attaches it when page 0 comes back, and later
     * pages keep using that adapter.
     */
    private RecyclerView recyclerView;
    /**
     * adapter to adapter7 are each created only when a page-0 response has the matching type, "1"
     * to "7". The parsing branch for a type then calls notify and sets listeners on the adapter
     * field of the same number.
     */
    private Yj_Fgment_AllAdapter adapter;
    private LiePinRenYuanAdapter adapter2;
    private LiePinAndSevicesAdapter adapter3;
    private MonitorProjectAdapter adapter4;
    /**
     * Same class as adapter4, but built with the label "5". Its branch fills updateCount rather
     * than the followed flag, and it gets no monitor listener.
     */
    private MonitorProjectAdapter adapter5;
    private SyZhaoTouBiaoAdapter2 adapter6;
    private ZhuanXiangZhaiAdapter adapter7;
    /**
     * The one backing list handed to whichever adapter is attached. Click callbacks get a position
     * and read the row from here when the tap happens, so rows appended by later pages are visible
     * to listeners set earlier. It is cleared in initView, on pull-to-refresh and in every page-0
     * parse branch.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * The "zcCookie" preferences supply the token header for every request and the city code. The
     * editor is used only to wipe the login fields when a request returns status 401.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    private View rootView;
    private SmartRefreshLayout smRefresh;
    /**
     * Zero-based page sent to the server as a string. Load-more raises it before the request, and
     * initData's rollbacks lower it again when that page brings nothing.
     */
    private int currentPage = 0;

    /**
     * layNoData is shown only when page 0 returns no rows and hidden whenever rows arrive. layMain
     * is the anchor that both popups are shown against.
     */
    private LinearLayout layNoData,layMain;
    /**
     * Read from preferences in initView and appended as the "ucity" parameter to the upgrade page
     * URL in showKaiTongVipPop.
     */
    private String citycode ="";

    /**
     * Both popups are rebuilt each time initView runs. showKaiTongVipPop and initPop look up their
     * inner views and wire them each time the popup is shown.
     */
    private EasyPopup popOtherMenu,popKaiTongVip;
    /**
     * muUrl is the endpoint initData posts to, and initView reloads it from the arguments.
     * muPosition appears only in the success log line, and stays -1 when the no-argument
     * constructor is used.
     */
    private String muUrl="";
    private int muPosition=-1;
    /**
     * Filled from the tapped row in the type-1 share callback and read by shareTencent. They keep
     * the values of the last row shared until another share tap replaces them.
     */
    private String jumpLogo="",jumpTitle="",jumpContent="",detailUrl = "";

    /**
     * The framework needs a public no-argument constructor to rebuild a fragment. With this one
     * the URL comes only from the arguments bundle, which initView reads.
     */
    public Sy_Fragment1(){
    }

    /**
     * Stores the list endpoint and the tab position. The URL is also written into the arguments,
     * so initView finds it whichever constructor built the fragment.
     */
    public Sy_Fragment1(String url,int position){
        muUrl =url;
        muPosition = position;
        // Kept in the arguments too: a recreated screen (e.g. the phone turned) rebuilds this
        // fragment with the constructor above, and initView reads the url back from them.
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    /**
     * Inflates the layout once and keeps it in rootView. It runs initView on every call, so each
     * new view reloads page 0 from scratch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        if (rootView == null){
            rootView  = inflater.inflate(R.layout.yj_fragment_layout, container, false);
        }else {
            // A view may have only one parent. A reused rootView that is still inside its old
            // container must be detached before it is returned, or adding it again fails.
            ViewGroup mParent = (ViewGroup) rootView.getParent();
            if (mParent!=null)
                mParent.removeView(rootView);

        }
        // Runs even when rootView is reused. The list is cleared, listeners are replaced, the
        // popups are rebuilt and a page-0 request is sent again.
        initView(rootView);

        return rootView;
    }

    /**
     * Order matters: the URL and preferences must be set before initData, which reads share for
     * the token and muUrl for the endpoint. The RecyclerView needs its layout manager before an
     * adapter is attached.
     */
    private void initView(View view) {
        // The arguments take priority over the field, so a fragment rebuilt by the framework after
        // construction gets its URL back from here.
        if (getArguments() != null) {
            muUrl = getArguments().getString("url", "");
        }
        // getActivity() is non-null here because the call comes from onCreateView, while the
        // fragment is attached.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();
        citycode  = share.getString("cityCode","");

        // Starting empty at page 0 keeps rows from an earlier view out of the new one, and the
        // first request asks for page 0.
        lists.clear();
        currentPage =0;
        layMain =view.findViewById(R.id.lay_frag1_main);
        smRefresh = view.findViewById(R.id.refresh_fabu);
        layNoData = view.findViewById(R.id.lay_yj_fg_nodata);
        recyclerView = view.findViewById(R.id.yj_fg_all_recy);
        // One vertical column. Every adapter type shares this layout manager.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        initData();

        // A refresh empties the list and asks for page 0. Because currentPage is 0 when the
        // response arrives, the adapter is created again for whatever type the server returns.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 0;
                if (lists != null)
                lists.clear();
                // Tells the attached adapter, if any, that the list is now empty, so it stops
                // drawing rows that no longer exist while the new request is pending.
                if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                initData();
                // The spinner is closed as soon as the request is queued rather than when it
                // answers. The result of the request is handled only in initData's callbacks.
                smRefresh.finishRefresh();

            }
        });
        // Load-more asks for the next page and appends its rows. An empty or failed page steps
        // currentPage back, so the same number is asked for next time.
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before initData, which captures this value as requestedPage for its
                // rollback checks.
                currentPage ++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
        //其他菜单弹框
        popOtherMenu = EasyPopup.create()
                .setContentView(getActivity(),R.layout.other_menu_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Both popups are full screen width and dim the background to black at 0.5. The share menu
        // built just above has outside touches enabled. The upgrade popup has them disabled, so
        // the close image and action view wired in showKaiTongVipPop are the way out of it.
        popKaiTongVip = EasyPopup.create()
                .setContentView(getActivity(),R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    /**
     * Posts one page request and parses the reply into lists. The loading dialog is closed on each
     * path of the callbacks: after a detach, after parsing, after a parse error and on transport
     * failure.
     */
    private void initData() {
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        // An empty token is sent when no login is stored, and the server's reply decides what
        // happens.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The body is a one-entry JSON object. For example, page 2 is sent as {"currentPage":"2"}.
        map.put("currentPage", String.valueOf(currentPage));
        // currentPage can change while the request is in flight, for example when a refresh resets
        // it to 0. Every rollback below lowers it only when it still equals this request's page.
        // If load-more set 3 and the request fails, it goes back to 2. If a refresh set 0 in the
        // meantime, it is left alone.
        final int requestedPage = currentPage;

        Gson gson = new Gson();
        String json = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(muUrl)
                .build();

        // Both callbacks touch views and the lists field. A reply can arrive after the user has
        // refreshed or loaded more, which is why requestedPage is compared before rolling back.
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A detached fragment has no context for adapters or toasts, so only the dialog is
                // closed.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                // The raw reply text. Anything that is not a JSON object lands in the
                // JSONException handler below.
                String retDetail = info.getRetDetail();
                LogUtils.d("首页底部数据列表"+muPosition+"请求成功：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    // The status is compared as a string. Any other value, including a missing
                    // one, goes to the error branch.
                    if ("200".equals(status)) {
                        // The type decides both the adapter built on page 0 and the parsing branch
                        // below. A type outside "1" to "7" creates no adapter and parses no rows.
                        String dataType = jsonObject.optString("type");
                        //初始化adapter
                        if (currentPage ==0 ){
                            if ("1".equals(dataType)){
                                adapter = new Yj_Fgment_AllAdapter(getActivity(),lists,"");
                                recyclerView.setAdapter(adapter);
                            }else if ("2".equals(dataType)){
                                adapter2 = new LiePinRenYuanAdapter(getActivity(),lists);
                                recyclerView.setAdapter(adapter2);
                            }else if ("3".equals(dataType)){
                                adapter3 = new LiePinAndSevicesAdapter(getActivity(),lists,"");
                                recyclerView.setAdapter(adapter3);
                            }else if ("4".equals(dataType)){
                                adapter4 = new MonitorProjectAdapter(getActivity(),lists,"4");
                                recyclerView.setAdapter(adapter4);
                            }else if ("5".equals(dataType)){
                                adapter5 = new MonitorProjectAdapter(getActivity(),lists,"5");
                                recyclerView.setAdapter(adapter5);
                            }else if ("6".equals(dataType)){
                                adapter6 = new SyZhaoTouBiaoAdapter2(getActivity(),lists);
                                recyclerView.setAdapter(adapter6);
                            }else if ("7".equals(dataType)){
                                adapter7 = new ZhuanXiangZhaiAdapter(getActivity(),lists);
                                recyclerView.setAdapter(adapter7);
                            }
                        }


                        // optJSONArray gives null when "data" is missing or not an array. Each
                        // branch treats that the same as an empty array.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Type 1 rows use the shared fields filled by jieXiJsonData plus title,
                        // content, stage tag and refresh data. Taps here cover contact, share and
                        // detail.
                        if ("1".equals(dataType)) {
                            if (jsonArray != null && jsonArray.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                // Page 0 can be reloaded without clearing the list first, as
                                // refreshData does. Clearing here makes the new rows replace the
                                // old ones rather than follow them.
                                if (currentPage == 0)
                                    lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    XiangMuBean bean = new XiangMuBean();
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    // Fills the user, icon, image, label, business and time
                                    // fields. The title and detail URL are set next.
                                    jieXiJsonData(bean, obj);
                                    //刷新相关参数
                                    bean.setRefreshUrl(obj.optString("refreshUrl"));
                                    // typeId decides the target screen in the item click below.
                                    bean.setDataType(obj.optString("typeId"));
                                    bean.setStrUpData(obj.optString("pubFlag"));

                                    // jieXiJsonData never sets the name, so this title is the only
                                    // name a type-1 row gets. The share callback uses it as the
                                    // share title.
                                    bean.setName(obj.optString("title"));
                                    String h5Content = obj.optString("h5Content");
                                    bean.setLabelName2(h5Content);
                                    //阶段标签
                                    JSONObject tag = obj.optJSONObject("titleTag");
                                    // A missing titleTag leaves the three stage fields at whatever
                                    // XiangMuBean starts with.
                                    if (tag != null) {
                                        bean.setJieduan(tag.optString("color"));
                                        bean.setJieduan_info(tag.optString("name"));
                                        bean.setZxcs_info(tag.optString("fontColor"));
                                    }
                                    //详情url
                                    String url = obj.optString("detailUrl");
                                    // Relative detail paths are joined to AppConfig.IP4. For
                                    // example, "x/1" becomes IP4 + "x/1", while an empty path
                                    // stays "".
                                    if (url == null || "".equals(url))
                                        bean.setDetailUrl("");
                                    else
                                        bean.setDetailUrl(AppConfig.IP4 + url);
                                    // Rows are appended in server order, so a row's adapter
                                    // position equals its index in lists.
                                    lists.add(bean);
                                }
                                // notifyDataSetChanged redraws every row, appended pages included.
                                adapter.notifyItemInserted(lists.size());
                                adapter.notifyDataSetChanged();

                                //联系
                                adapter.setOnLianXiClickLintener(new Yj_Fgment_AllAdapter.OnLianXiClick() {
                                    // Each type-1 listener is replaced on every page load. They
                                    // read lists at tap time, so one listener covers all loaded
                                    // pages.
                                    @Override
                                    public void onMyLianxiClick(int position) {
                                        // vipFlag is a static field of ShouyeFragment. For values
                                        // other than "0" and "2" this contact tap does nothing.
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip) || "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip, vip);
                                        }
                                    }
                                });
                                //分享
                                adapter.setOnShareClickLintener(new Yj_Fgment_AllAdapter.OnShareClick() {
                                    @Override
                                    public void onMyShareClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip) ||  "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        } else {
                                            // The share menu builds its content from the fields
                                            // jumpLogo, jumpTitle, jumpContent and detailUrl, so
                                            // they are filled from the tapped item first.
                                            jumpLogo = lists.get(position).getLogoUrl();
                                            // The row's companyName comes from the entry's
                                            // userName, set in jieXiJsonData, and becomes the
                                            // share text.
                                            jumpTitle = lists.get(position).getName();
                                            jumpContent = lists.get(position).getCompanyName();
                                            detailUrl = lists.get(position).getDetailUrl();
                                            // The menu is shown and then its buttons are wired.
                                            // initPop points them at this fragment's onClick,
                                            // which reads the fields filled just above.
                                            popOtherMenu.showAtLocation(layMain, Gravity.BOTTOM, 0, 0);
                                            initPop(popOtherMenu);
                                        }
                                    }
                                });

                                //进入详情
                                adapter.setOnitemClickLintener(new Yj_Fgment_AllAdapter.OnItemClick() {
                                    // Gated like the others. A permitted tap picks the detail
                                    // screen from the row's typeId.
                                    @Override
                                    public void onItemClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip) || "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        } else {
                                            // The typeId copied from the entry when the row was
                                            // parsed.
                                            String dataType = lists.get(position).getDataType();
                                            Intent intent = new Intent();
                                            // contains matches "1015" anywhere in the value. For
                                            // example, "1015" and "21015" both open SyMenuActivity
                                            // with an empty txtRight. Any other value except "7"
                                            // opens XmOrZjDetailWebActivity.
                                            if (dataType.contains("1015") || "7".equals(dataType)) {
                                                intent.setClass(getActivity(), SyMenuActivity.class);
                                                intent.putExtra("txtRight","");
                                            } else
                                                intent.setClass(getActivity(), XmOrZjDetailWebActivity.class);
                                            // Both screens get the full detail URL already joined
                                            // to IP4, or "" when the entry had none.
                                            intent.putExtra("url", lists.get(position).getDetailUrl());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                // An empty page 0 shows the no-data view and leaves the list as it
                                // was. An empty later page steps back instead: if page 3 is empty,
                                // currentPage returns to 2 and the next load-more asks for 3
                                // again.
                                if (currentPage == 0)
                                    layNoData.setVisibility(View.VISIBLE);
                                else {
                                    currentPage--;
                                    ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                }
                            }
                        } else if ("2".equals(dataType)) {
                            // Type 2 rows take title, money and position, up to three highlight
                            // labels, a logo, the company and the user name. Their item tap only
                            // checks the gate.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                if (currentPage == 0)
                                    lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    XiangMuBean bean = new XiangMuBean();
                                    bean.setName(object.optString("title"));
                                    bean.setJinge(object.optString("money"));
                                    bean.setHangye(object.optString("position"));
                                    // Same rule as the other URLs: a non-empty path is joined to
                                    // IP4, and an empty one is stored as "".
                                    if (!"".equals(object.optString("detailUrl")))
                                        bean.setDetailUrl(AppConfig.IP4 + object.optString("detailUrl"));
                                    else
                                        bean.setDetailUrl("");

                                    //特点数据
                                    JSONArray sign = object.optJSONArray("lightspotName");
                                    // Only the first three highlights are kept, and the unused
                                    // label slots are blanked. For example, ["a","b"] gives "a",
                                    // "b", "", and five entries keep the first three.
                                    if (sign != null && sign.length() > 0) {
                                        if (sign.length() == 1) {
                                            bean.setLabel_1(sign.opt(0).toString());
                                            bean.setLabel_2("");
                                            bean.setLabel_3("");
                                        } else if (sign.length() == 2) {
                                            bean.setLabel_1(sign.opt(0).toString());
                                            bean.setLabel_2(sign.opt(1).toString());
                                            bean.setLabel_3("");
                                        } else if (sign.length() >= 3) {
                                            bean.setLabel_1(sign.opt(0).toString());
                                            bean.setLabel_2(sign.opt(1).toString());
                                            bean.setLabel_3(sign.opt(2).toString());
                                        }
                                    }else {
                                        bean.setLabel_1("");
                                        bean.setLabel_2("");
                                        bean.setLabel_3("");
                                    }
                                    //logo
                                    if (!"".equals(object.optString("logo"))) {
                                        // Set only for a non-empty logo. Otherwise the row keeps
                                        // XiangMuBean's starting logo value.
                                        bean.setLogoUrl(AppConfig.IP4 + object.optString("logo"));
                                    }
                                    bean.setCompanyName(object.optString("companyName"));
                                    bean.setLabelName1(object.optString("userName"));

                                    lists.add(bean);
                                }
                                // Followed by a full redraw, which covers rows appended to an
                                // existing list as well.
                                adapter2.notifyItemInserted(lists.size());
                                adapter2.notifyDataSetChanged();
                                // For users who pass the gate, this item tap starts nothing.
                                adapter2.setOnitemClickLintener(new LiePinRenYuanAdapter.OnitemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip) || "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        }
                                    }
                                });
                            } else {
                                if (currentPage == 0)
                                    layNoData.setVisibility(View.VISIBLE);
                                else {
                                    currentPage--;
                                    ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                }

                            }
                        } else if ("3".equals(dataType)) {
                            // Type 3 rows describe a person: avatar, name, id, four badge icons,
                            // position, joined skills, highlight list, up to two related business
                            // entries and a detail URL. A contact tap may call the refresh
                            // endpoint.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                if (currentPage == 0)
                                    lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    XiangMuBean bean = new XiangMuBean();
                                    //头像
                                    if (!"".equals(obj.optString("logo")))
                                        bean.setLogoUrl(AppConfig.IP4 + obj.optString("logo"));
                                    else
                                        bean.setLogoUrl("");
                                    //刷新相关参数
                                    bean.setRefreshUrl(obj.optString("refreshUrl"));
                                    // pubFlag is stored as text. The contact tap calls refreshData
                                    // only when it is exactly "true".
                                    bean.setStrUpData(obj.optString("pubFlag"));
                                    //姓名
                                    bean.setName(obj.optString("userName"));
                                    // The userId is kept as proId. No tap handler in this class
                                    // reads it.
                                    bean.setProId(obj.optString("userId"));
                                    //icon
                                    if (!"".equals(obj.optString("typeIcon")))
                                        bean.setStrTypeIcon(AppConfig.IP4 + obj.optString("typeIcon"));
                                    else
                                        bean.setStrTypeIcon("");
                                    // Each badge path is joined to IP4 when present and stored as
                                    // "" when absent, so the adapter gets a string for all four
                                    // icons.
                                    if (!"".equals(obj.optString("vipIcon")))
                                        bean.setStrVipIcon(AppConfig.IP4 + obj.optString("vipIcon"));
                                    else
                                        bean.setStrVipIcon("");
                                    if (!"".equals(obj.optString("startIcon")))
                                        bean.setStrStarIcon(AppConfig.IP4 + obj.optString("startIcon"));
                                    else
                                        bean.setStrStarIcon("");
                                    if (!"".equals(obj.optString("confirmIcon")))
                                        bean.setStrConfirmIcon(AppConfig.IP4 + obj.optString("confirmIcon"));
                                    else
                                        bean.setStrConfirmIcon("");
                                    //服务工种
                                    bean.setLabelName1(obj.optString("position"));
                                    //服务技能
                                    JSONArray jsonArray1 = obj.optJSONArray("serviceSkillsName");
                                    // Skill names are joined with commas and the last comma is
                                    // dropped. For example, ["a","b"] gives "a,b", and a missing
                                    // or empty array gives "".
                                    String strJinge = "";
                                    if (jsonArray1 != null && jsonArray1.length() > 0) {
                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            String s = jsonArray1.getString(j);
                                            strJinge += s + ",";
                                        }
                                        if (strJinge.endsWith(","))
                                            strJinge = strJinge.substring(0, strJinge.length() - 1);
                                    }
                                    bean.setJinge(strJinge);

                                    //投资阶段
                                    JSONArray jsonArray2 = obj.optJSONArray("lightspotName");
                                    // Unlike type 2, every highlight is kept as a list rather than
                                    // in three label slots.
                                    List<String> tzjdLists = new ArrayList<>();
                                    if (jsonArray2 != null && jsonArray2.length() > 0) {
                                        for (int j = 0; j < jsonArray2.length(); j++) {
                                            tzjdLists.add(jsonArray2.getString(j));
                                        }
                                    }
                                    bean.setTzjdLists(tzjdLists);

                                    //相关商机
                                    JSONArray jsonArray3 = obj.optJSONArray("relationBusiness");
                                    // The first related entry fills the Xq fields and the second
                                    // fills the Gy fields; any others are ignored. With one entry
                                    // the Gy fields are blanked. With none, only the two titles
                                    // are blanked. An entry's URL is stored only when its path is
                                    // non-empty.
                                    if (jsonArray3 != null && jsonArray3.length() > 0) {
                                        if (jsonArray3.length() == 1) {//相关商机有一个
                                            JSONObject object1 = jsonArray3.optJSONObject(0);
                                            bean.setStrXqTitle(object1.optString("name"));
                                            bean.setStrXqNum(object1.optString("count"));
                                            bean.setStrXqContent(object1.optString("content"));
                                            if (!"".equals(object1.optString("detailUrl")))
                                                bean.setStrXqUrl(AppConfig.IP4 + object1.optString("detailUrl"));
                                            bean.setStrGyTitle("");
                                            bean.setStrGyNum("");
                                            bean.setStrGyContent("");
                                            bean.setStrGyUrl("");
                                        } else if (jsonArray3.length() >= 2) {//至少两个商机
                                            JSONObject object11 = jsonArray3.optJSONObject(0);
                                            bean.setStrXqTitle(object11.optString("name"));
                                            bean.setStrXqNum(object11.optString("count"));
                                            bean.setStrXqContent(object11.optString("content"));
                                            if (!"".equals(object11.optString("detailUrl")))
                                                bean.setStrXqUrl(AppConfig.IP4 + object11.optString("detailUrl"));

                                            JSONObject object22 = jsonArray3.optJSONObject(1);
                                            bean.setStrGyTitle(object22.optString("name"));
                                            bean.setStrGyNum(object22.optString("count"));
                                            bean.setStrGyContent(object22.optString("content"));
                                            if (!"".equals(object22.optString("detailUrl")))
                                                bean.setStrGyUrl(AppConfig.IP4 + object22.optString("detailUrl"));
                                        }
                                    } else {
                                        bean.setStrXqTitle("");
                                        bean.setStrGyTitle("");
                                    }

                                    // A missing detailUrl gives "", which the item tap below still
                                    // passes on as the URL.
                                    String url = obj.optString("detailUrl");
                                    if (!"".equals(url))
                                        bean.setDetailUrl(AppConfig.IP4 + url);
                                    else
                                        bean.setDetailUrl("");

                                    lists.add(bean);
                                }
                                adapter3.notifyItemInserted(lists.size());
                                adapter3.notifyDataSetChanged();
                                //联系他
                                adapter3.setOnLianXiClickLintener(new LiePinAndSevicesAdapter.OnLianXiClick() {
                                    // Permitted users trigger refreshData only for rows whose
                                    // pubFlag is "true". On status 200, refreshData reloads the
                                    // list from page 0.
                                    @Override
                                    public void onMyLianxiClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip) || "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        } else {
                                            // The refresh path is relative; refreshData joins it
                                            // to IP4.
                                            if ("true".equals(lists.get(position).getStrUpData()))
                                                refreshData(lists.get(position).getRefreshUrl());
                                        }
                                    }
                                });

                                // Gated, and for permitted users it always opens SyMenuActivity
                                // with the row's detail URL and an empty txtRight.
                                adapter3.setOnitemClickLintener(new LiePinAndSevicesAdapter.OnItemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip) || "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        } else {
                                            // No check on the URL here, unlike types 4 to 7, which
                                            // skip rows whose URL is "".
                                            Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                            intent.putExtra("url", lists.get(position).getDetailUrl());
                                            intent.putExtra("txtRight","");
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                if (currentPage == 0)
                                    layNoData.setVisibility(View.VISIBLE);
                                else {
                                    currentPage--;
                                    ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                }

                            }
                        } else if ("4".equals(dataType)) {
                            // Type 4 rows take id, title, followed state, sell fact, detail URL
                            // and a list of name/content pairs. Taps open details or switch
                            // monitoring.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                if (currentPage == 0)
                                    lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    XiangMuBean bean = new XiangMuBean();
                                    bean.setItemId(obj.optString("id"));
                                    bean.setName(obj.optString("title"));
                                    // The followed boolean goes into renzheng. The monitor tap
                                    // passes it to addOrCleanJianKong, where true removes
                                    // monitoring and false creates it.
                                    bean.setRenzheng(obj.optBoolean("followed"));
                                    bean.setStrGyNum(obj.optString("sellFact"));
                                    String url = obj.optString("detailUrl");
                                    if (!"".equals(url))
                                        bean.setDetailUrl(AppConfig.IP4 + url);
                                    //标签数据
                                    List<LebalBean> lists1 = new ArrayList<>();
                                    // Each contents entry becomes a LebalBean, with "content"
                                    // stored in its url field. An empty or missing array gives an
                                    // empty list.
                                    JSONArray contents = obj.optJSONArray("contents");
                                    if (contents != null && contents.length() > 0) {
                                        for (int j = 0; j < contents.length(); j++) {
                                            JSONObject object = contents.optJSONObject(j);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setName(object.optString("name"));
                                            lebalBean.setUrl(object.optString("content"));
                                            lists1.add(lebalBean);
                                        }
                                    }
                                    bean.setPointLists(lists1);

                                    lists.add(bean);
                                }
                                adapter4.notifyItemInserted(lists.size());
                                adapter4.notifyDataSetChanged();

                                // Gated. Permitted users open SyMenuActivity only for rows whose
                                // detail URL is not "".
                                adapter4.setOnitemClickLintener(new MonitorProjectAdapter.OnitemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip)|| "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        } else {
                                            // The URL was joined to IP4 at parse time, so it is
                                            // passed on unchanged.
                                            String url = lists.get(position).getDetailUrl();
                                            if (!"".equals(url)) {
                                                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                //监控
                                adapter4.setOnJianKongClickLintener(new MonitorProjectAdapter.OnJianKongClick() {
                                    // Gated. Permitted users flip monitoring for this row's id.
                                    @Override
                                    public void onJianKongClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip) || "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        } else {
                                            // The row's flag is not updated here.
                                            // addOrCleanJianKong posts an EventBus message when
                                            // the server accepts the change.
                                            boolean renzheng = lists.get(position).isRenzheng();
                                            addOrCleanJianKong(lists.get(position).getItemId(), renzheng);
                                        }
                                    }
                                });

                            } else {
                                if (currentPage == 0)
                                    layNoData.setVisibility(View.VISIBLE);
                                else {
                                    currentPage--;
                                    ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                }

                            }
                        } else if ("5".equals(dataType)) {
                            // Type 5 parses like type 4, but stores updateCount instead of the
                            // followed flag and sets only the item tap.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                if (currentPage == 0)
                                    lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    XiangMuBean bean = new XiangMuBean();
                                    bean.setItemId(object.optString("id"));
                                    bean.setName(object.optString("title"));
                                    // updateCount is kept as text in readNum for the adapter.
                                    bean.setReadNum(object.optString("updateCount"));
                                    bean.setStrGyNum(object.optString("sellFact"));
                                    String url = object.optString("detailUrl");
                                    if (!"".equals(url))
                                        bean.setDetailUrl(AppConfig.IP4 + url);
                                    //标签数据
                                    List<LebalBean> lists1 = new ArrayList<>();
                                    JSONArray contents = object.optJSONArray("contents");
                                    if (contents != null && contents.length() > 0) {
                                        for (int j = 0; j < contents.length(); j++) {
                                            JSONObject object1 = contents.optJSONObject(j);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setName(object1.optString("name"));
                                            lebalBean.setUrl(object1.optString("content"));
                                            lists1.add(lebalBean);
                                        }
                                    }
                                    bean.setPointLists(lists1);
                                    lists.add(bean);
                                }
                                adapter5.notifyItemInserted(lists.size());
                                adapter5.notifyDataSetChanged();

                                // Same gate and detail opening as type 4's item tap.
                                adapter5.setOnitemClickLintener(new MonitorProjectAdapter.OnitemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip)|| "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        } else {
                                            String url = lists.get(position).getDetailUrl();
                                            if (!"".equals(url)) {
                                                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (currentPage == 0)
                                    layNoData.setVisibility(View.VISIBLE);
                                else {
                                    currentPage--;
                                    ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                }

                            }
                        } else if ("6".equals(dataType)) {
                            // Type 6 rows take id, title, two type names, address, date, update
                            // count, an attachment flag, a detail URL and the first contents
                            // entry. Item and contact taps open the same screen.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                if (currentPage == 0)
                                    lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    XiangMuBean bean = new XiangMuBean();
                                    bean.setItemId(obj.optString("id"));
                                    bean.setName(obj.optString("title"));
                                    bean.setLabel_1(obj.optString("typeName"));
                                    bean.setLabel_2(obj.optString("landTypeName"));
                                    bean.setAddress(obj.optString("address"));
                                    bean.setTime(obj.optString("pubDate"));
                                    bean.setReadNum(obj.optString("updateCount"));
                                    //是否有附件
                                    bean.setJinge(obj.optString("withAttachment"));

                                    // Without a detail path, the detail URL is not set at all for
                                    // this row.
                                    String url = obj.optString("detailUrl");
                                    if (!"".equals(url))
                                        bean.setDetailUrl(AppConfig.IP4 + url);
                                    //标签数据
                                    JSONArray contents = obj.optJSONArray("contents");
                                    // Only the first contents entry is read: "name" goes to zxcs,
                                    // "content" to the Gy title and "contentColor" to the Gy
                                    // content.
                                    if (contents != null && contents.length() >= 1) {
                                        JSONObject object1 = contents.optJSONObject(0);
                                        String name = object1.optString("name");
                                        String content = object1.optString("content");
                                        String color = object1.optString("contentColor");
                                        bean.setZxcs(name);
                                        bean.setStrGyTitle(content);
                                        bean.setStrGyContent(color);
                                    }
                                    lists.add(bean);
                                }
                                adapter6.notifyItemInserted(lists.size());
                                adapter6.notifyDataSetChanged();
                                // Gated. For permitted users with a non-empty URL, it opens
                                // SyMenuActivity with the attachment id, the VIP state and the
                                // upgrade URL.
                                adapter6.setOnitemClickLintener(new SyZhaoTouBiaoAdapter2.OnitemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip)|| "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        } else {
                                            String url = lists.get(position).getDetailUrl();
                                            if (!"".equals(url)) {
                                                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                                // The item id is sent only when withAttachment was
                                                // exactly "true". Any other value sends "".
                                                if ("true".equals(lists.get(position).getJinge()))//有附件
                                                    intent.putExtra("id", lists.get(position).getItemId());
                                                else
                                                    intent.putExtra("id", "");
                                                // The caller's vipFlag and ShouyeFragment's upgrade
                                                // URL go to the detail screen as extras.
                                                intent.putExtra("vipFlag", vip);
                                                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                //联系TA
                                adapter6.setOnLianXiLintener(new SyZhaoTouBiaoAdapter2.OnlianxiClick() {
                                    // Builds the same intent as the item tap, with an extra log
                                    // line for the id.
                                    @Override
                                    public void onLianXiClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip)|| "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        } else {
                                            // Logs under the "wu" tag.
                                            LogUtils.d("wu", "联系ta---"+lists.get(position).getItemId());
                                            String url = lists.get(position).getDetailUrl();
                                            if (!"".equals(url)) {
                                                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                                if ("true".equals(lists.get(position).getJinge()))//有附件
                                                    intent.putExtra("id", lists.get(position).getItemId());
                                                else
                                                    intent.putExtra("id", "");
                                                intent.putExtra("vipFlag", vip);
                                                intent.putExtra("ktVipUrl", ShouyeFragment.kaiTongVipUrl);
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });

                            } else {
                                if (currentPage == 0)
                                    layNoData.setVisibility(View.VISIBLE);
                                else {
                                    currentPage--;
                                    ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                }

                            }
                        }else if ("7".equals(dataType)) {
                            // Type 7 rows take id, title, type name and code, type color,
                            // name/remark pairs and a detail URL. Their item tap opens the detail
                            // screen.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                if (currentPage == 0)
                                    lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    XiangMuBean bean = new XiangMuBean();
                                    bean.setItemId(obj.optString("id"));
                                    bean.setName(obj.optString("title"));
                                    bean.setLabelName1(obj.optString("typeName"));
                                    bean.setLabel_1(obj.optString("type"));

                                    // The type color goes into jinge, the same field that carries
                                    // money for type 2 and the attachment flag for type 6.
                                    bean.setJinge(obj.optString("typeColor"));//归属背景颜色
                                    //标签数据
                                    JSONArray contents = obj.optJSONArray("contents");
                                    // Here "content" goes into the LebalBean's reMark, where types
                                    // 4 and 5 put it into its url field.
                                    List<LebalBean> lists1 = new ArrayList<>();
                                    if (contents != null && contents.length() > 0) {
                                        for (int j = 0; j < contents.length(); j++) {
                                            JSONObject object = contents.optJSONObject(j);
                                            LebalBean lebalBean = new LebalBean();
                                            lebalBean.setName(object.optString("name"));
                                            lebalBean.setReMark(object.optString("content"));
                                            lists1.add(lebalBean);
                                        }
                                    }
                                    bean.setPointLists(lists1);
                                    String url = obj.optString("detailUrl");
                                    // Same rule as types 4 to 6: no detail path means the detail
                                    // URL is not set.
                                    if (!"".equals(url))
                                        bean.setDetailUrl(AppConfig.IP4 + url);
                                    lists.add(bean);
                                }
                                adapter7.notifyItemInserted(lists.size());
                                adapter7.notifyDataSetChanged();

                                // Gated. Permitted users open SyMenuActivity only for a non-empty
                                // URL.
                                adapter7.setOnitemClickLintener(new ZhuanXiangZhaiAdapter.OnitemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String vip = ShouyeFragment.vipFlag;
                                        if ("0".equals(vip)|| "2".equals(vip)) {
                                            popKaiTongVip.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                            showKaiTongVipPop(popKaiTongVip,vip);
                                        } else {
                                            String url = lists.get(position).getDetailUrl();
                                            if (!"".equals(url)) {
                                                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                                intent.putExtra("url", lists.get(position).getDetailUrl());
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                            } else {
                                if (currentPage == 0)
                                    layNoData.setVisibility(View.VISIBLE);
                                else {
                                    currentPage--;
                                    ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                }

                            }
                        }


                    } else {
                        // Any status other than 200 rolls back a load-more that is still current,
                        // so that page is asked for again, and the server's message is shown.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        // optString gives "" when the reply has no message.
                        String errString = jsonObject.optString("message");
                        ToastUtils.showLongToast(getActivity(), errString);
                        // For 401, every stored login and location field is overwritten,
                        // push-alias state is cleared, and the user goes to registration.
                        if ("401".equals(status)) {
                            //登录失效，本地数据清空并跳转到登录页面
                            edit.putString("token", "");
                            edit.putString("userShenFeng", "");
                            edit.putString("userId", "");
                            edit.putString("userName", "");
                            edit.putString("phoneNumber", "");
                            edit.putString("cityName", "");
                            edit.putString("cityCode", "");
                            edit.putBoolean("pushAlias", false);
                            edit.putBoolean("showAskLocationPopFlag", false);
                            // commit writes synchronously, so the cleared token is stored before
                            // RegisterActivity starts and reads the preferences.
                            edit.commit();

                            // Removes the push alias that was registered for this login. The int
                            // is the sequence value the JPush API takes.
                            JPushInterface.deleteAlias(ContextUtils.getApplicationContext(), 81116263);
                            Intent intent = new Intent(getActivity(), RegisterActivity.class);
                            startActivity(intent);
                            // Finishing the host activity stops Back from returning to the list
                            // with the cleared login.
                            getActivity().finish();
                        }

                    }
                }catch (JSONException e){
                    // A reply that fails to parse is handled like a failed load-more: the page
                    // steps back and the dialog closes below.
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Runs after a success, an error status or a caught parse error.
                DialogUtils.closeDialog(dialog);

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a transport failure the dialog is closed and the list is left as it was. A
                // failed load-more steps currentPage back, so the next one asks for that page again.
                DialogUtils.closeDialog(dialog);
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                // The toast needs a context, and the dialog has already been closed above even
                // when the fragment is detached.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    /**
     * Fills the fields type 1 shares with the person layout. These are the user id, the name
     * (stored as companyName, which sharing later uses as text), the position, three badge icons,
     * thumbnail and original image lists, three highlight labels, up to two related business
     * entries and the time. Paths are joined to AppConfig.IP4 only when non-empty.
     */
    private void jieXiJsonData(XiangMuBean bean, JSONObject object) {
        // Stored as proId, like the userId of type 3.
        bean.setProId(object.optString("userId"));
        //logo
        String logo = object.optString("logo");
        if (!"".equals(logo)) {
            bean.setLogoUrl(AppConfig.IP4 + logo);
        }
        // The user name goes into companyName, not name. initData sets the row's name from "title"
        // afterwards.
        bean.setCompanyName(object.optString("userName"));
        bean.setLabelName1(object.optString("position"));
        //vip等图标
        if (!"".equals(object.optString("vipIcon")))
            bean.setStrVipIcon(AppConfig.IP4 + object.optString("vipIcon"));
        else
            bean.setStrVipIcon("");
        // Same rule as the VIP icon: a non-empty path is joined to IP4, and an empty one is stored
        // as "".
        if (!"".equals(object.optString("startIcon")))
            bean.setStrStarIcon(AppConfig.IP4 + object.optString("startIcon"));
        else
            bean.setStrStarIcon("");
        if (!"".equals(object.optString("confirmIcon")))
            bean.setStrConfirmIcon(AppConfig.IP4 + object.optString("confirmIcon"));
        else
            bean.setStrConfirmIcon("");
        //缩略图
        JSONArray imageList = object.optJSONArray("imageList");
        // The local lists hides the field of the same name. Thumbnails from "url" and originals
        // from "accessPath" go into separate lists, each only when non-empty.
        List<String> lists = new ArrayList<>();
        List<String> oldImgLists = new ArrayList<>();
        if (imageList != null && imageList.length() > 0) {
            for (int j = 0; j < imageList.length(); j++) {
                JSONObject o = imageList.optJSONObject(j);
                if (!"".equals(o.optString("url")))
                    lists.add(AppConfig.IP4 + o.optString("url"));
                // Because each list is filtered on its own, the two can differ in length. For
                // example, an image with a url but no accessPath adds only a thumbnail, so
                // positions in the two lists may not match.
                if (!"".equals(o.optString("accessPath")))//原图
                    oldImgLists.add(AppConfig.IP4 + o.optString("accessPath"));
            }
        }
        // Both lists are always set, possibly empty, so the adapter gets lists rather than nulls.
        bean.setImgLists(lists);
        bean.setOldImgLists(oldImgLists);

        //特点数据
        JSONArray sign = object.optJSONArray("lightspotName");
        // Same three-slot rule as type 2: the first three highlights are kept, and the unused
        // slots are blanked.
        if (sign != null && sign.length() > 0) {
            if (sign.length() == 1) {
                bean.setLabel_1(sign.opt(0).toString());
                bean.setLabel_2("");
                bean.setLabel_3("");
            } else if (sign.length() == 2) {
                bean.setLabel_1(sign.opt(0).toString());
                bean.setLabel_2(sign.opt(1).toString());
                bean.setLabel_3("");
            } else if (sign.length() >= 3) {
                bean.setLabel_1(sign.opt(0).toString());
                bean.setLabel_2(sign.opt(1).toString());
                bean.setLabel_3(sign.opt(2).toString());
            }
        }else {
            bean.setLabel_1("");
            bean.setLabel_2("");
            bean.setLabel_3("");
        }

        //相关商机
        JSONArray array2 = object.optJSONArray("relationBusiness");
        // Same two-slot rule as type 3: the first entry fills Xq and the second fills Gy. One
        // entry blanks Gy, and none blanks only the two titles.
        if (array2 != null && array2.length() > 0) {
            if (array2.length() == 1) {//相关商机有一个
                JSONObject o1 = array2.optJSONObject(0);
                bean.setStrXqTitle(o1.optString("name"));
                bean.setStrXqNum(o1.optString("count"));
                bean.setStrXqContent(o1.optString("content"));
                if (!"".equals(o1.optString("detailUrl")))
                    bean.setStrXqUrl(AppConfig.IP4 + o1.optString("detailUrl"));

                bean.setStrGyTitle("");
                bean.setStrGyNum("");
                bean.setStrGyContent("");
                bean.setStrGyUrl("");
            } else if (array2.length() >= 2) {//至少两个商机
                JSONObject o1 = array2.optJSONObject(0);
                bean.setStrXqTitle(o1.optString("name"));
                bean.setStrXqNum(o1.optString("count"));
                bean.setStrXqContent(o1.optString("content"));
                if (!"".equals(o1.optString("detailUrl")))
                    bean.setStrXqUrl(AppConfig.IP4 + o1.optString("detailUrl"));

                JSONObject o2 = array2.optJSONObject(1);
                bean.setStrGyTitle(o2.optString("name"));
                bean.setStrGyNum(o2.optString("count"));
                bean.setStrGyContent(o2.optString("content"));
                if (!"".equals(o2.optString("detailUrl")))
                    bean.setStrGyUrl(AppConfig.IP4 + o2.optString("detailUrl"));
            }
        } else {
            bean.setStrXqTitle("");
            bean.setStrGyTitle("");
        }

        // A missing time gives "".
        bean.setTime(object.optString("time"));
    }

    /**
     * 个人数据刷新
     *
     * @param url
     */
    private void refreshData(String url) {
        // Posts to a relative refresh path with the stored token. The server's message is always
        // shown, and status 200 reloads the list from page 0.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // Gson serializes this one-entry map as the request body. The endpoint is given no row id;
        // the path alone picks the item.
        map.put("", "");

        Gson gson = new Gson();
        String json = gson.toJson(map);

        // The path from the row's refreshUrl is joined to AppConfig.IP4 here.
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + url)
                .addParamJson(json)
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A detached fragment cannot show a toast or reload, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                String retDetail = info.getRetDetail();
                LogUtils.d("个人数据刷新--提交：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String message = jsonObject.optString("message");
                    // Shown for every status, so the user sees the server's reason when the
                    // refresh is refused.
                    ToastUtils.showLongToast(getActivity(), message);
                    // Setting currentPage to 0 makes initData rebuild the adapter, and its page-0
                    // branch clears the list before adding the new rows.
                    if ("200".equals(jsonObject.optString("status"))) {
                        // On success the list reloads from page 0.
                        currentPage = 0;
                        initData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure is only logged; the user sees nothing.
                LogUtils.d("请求失败:" + info.getRetDetail());
            }
        });
    }

    /**
     * 项目监控/取消监控
     *
     * @param id
     * @param flag true取消监控，false监控
     */
    private void addOrCleanJianKong(String id, boolean flag) {
        // Adds or removes monitoring for one item. flag is the row's current followed state: true
        // calls the remove endpoint and false calls the create endpoint, with body {"id": id}.
        String token = share.getString("token", "");
        String url = "";
        // For example, a row already followed (true) calls "monitor/removeChainProjectMonitor",
        // and one not followed calls "monitor/createChainProjectMonitor", both joined to IP4.
        if (flag) {
            url = "monitor/removeChainProjectMonitor";
        } else {
            url = "monitor/createChainProjectMonitor";
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        Gson gson = new Gson();
        String json = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + url)
                .addParamJson(json)
                .build();

        // The reply decides whether other screens are told to reload. Only status 200 posts the
        // event.
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("监控/取消监控--提交：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String message = jsonObject.optString("message");
                    // The toast is guarded because the reply can arrive after the fragment is
                    // detached, but the event is still posted.
                    if (getActivity() != null) {
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                    // Posts "updateSyBottomList" to the default EventBus for subscribers
                    // elsewhere. This method does not change lists or the row's followed flag.
                    if ("200".equals(jsonObject.optString("status"))) {
                        //通知刷新首页底部列表
                        EventBus.getDefault().post(new MessageWrap("updateSyBottomList"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A transport failure is only logged.
                LogUtils.d("请求失败:" + info.getRetDetail());
            }
        });
    }

    /**
     * Wires all eight menu entries to this fragment's onClick each time the menu opens.
     * setOnClickListener replaces the earlier listener, so repeated opens do not stack handlers.
     */
    private void initPop(EasyPopup popOtherMenu) {
        TextView txt_pp_weixin = popOtherMenu.findViewById(R.id.txt_pp_weixin);
        TextView txt_pp_pyq = popOtherMenu.findViewById(R.id.txt_pp_pyq);
        TextView txt_pp_qq = popOtherMenu.findViewById(R.id.txt_pp_qq);
        TextView txt_pp_copy = popOtherMenu.findViewById(R.id.txt_pp_copy);
        TextView txt_pp_lianxi = popOtherMenu.findViewById(R.id.txt_pp_lianxi);
        TextView txt_pp_update = popOtherMenu.findViewById(R.id.txt_pp_update);
        TextView txt_pp_jubao = popOtherMenu.findViewById(R.id.txt_pp_jubao);
        TextView txt_pp_fanhui = popOtherMenu.findViewById(R.id.txt_pp_fanhui);

        // The fragment itself is the listener, so each entry is handled by id in onClick.
        txt_pp_weixin.setOnClickListener(this);
        txt_pp_pyq.setOnClickListener(this);
        txt_pp_qq.setOnClickListener(this);
        txt_pp_copy.setOnClickListener(this);
        txt_pp_lianxi.setOnClickListener(this);
        txt_pp_update.setOnClickListener(this);
        txt_pp_jubao.setOnClickListener(this);
        txt_pp_fanhui.setOnClickListener(this);
    }


    /**
     * Sets up the upgrade popup for the given state and wires its two controls. Callers invoke it
     * right after showing the popup, and only for "0" or "2".
     */
    private void showKaiTongVipPop(EasyPopup popKaiTongVip,String vip) {
        ImageView imgVip = popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip);
        // "0" and "2" each get their own image. Any other value leaves the image as it was.
        if ("0".equals(vip))
            imgVip.setImageResource(R.mipmap.pop_lqhy_kaitong);
        else if ("2".equals(vip)) {
            imgVip.setImageResource(R.mipmap.pop_hhr_kaitong);
        }
        View viewKaitong = popKaiTongVip.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView imgClose = popKaiTongVip.findViewById(R.id.img_pop_ktlq_vip_close);

        // Replaced on every call, so only the latest wiring is active. It closes the popup, then
        // opens the payment page.
        viewKaitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKaiTongVip.dismiss();
                String url = ShouyeFragment.kaiTongVipUrl;
                Intent intent = new Intent(getActivity(), PayWebActivity.class);
                // The URL is IP4, then ShouyeFragment.kaiTongVipUrl, then "&ucity=" and the stored
                // city code. For example, path "p?a=1" with city "C1" gives IP4 +
                // "p?a=1&ucity=C1".
                intent.putExtra("url", AppConfig.IP4+ url + "&ucity=" + citycode);
                intent.putExtra("flag", "HuiYuan");
                // Started for a result with request code 100 and the flag "HuiYuan".
                startActivityForResult(intent, 100);
            }
        });

        // The only close control besides the action view, because outside touches were disabled
        // when the popup was built.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popKaiTongVip.dismiss();
            }
        });
    }

    /**
     * Handles taps in the share menu. Each of the three share ids starts a share with the fields
     * filled by the last share tap, then closes the menu.
     */
    @Override
    public void onClick(View view) {
        // Switches on the view id. Only the WeChat friend, WeChat Moments and QQ entries have
        // cases here.
        switch (view.getId()) {
            case R.id.txt_pp_pyq:
                shareTencent("wxPenYouQuan");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_qq:
                shareTencent("QQ");
                popOtherMenu.dismiss();
                break;
            case R.id.txt_pp_weixin:
                shareTencent("wxFriend");
                popOtherMenu.dismiss();
                break;
        }
    }

    /**
     * Builds ShareSDK parameters from jumpLogo, jumpTitle, jumpContent and detailUrl, picks the
     * platform by flag and shares. Every caller passes one of the three flags handled here.
     */
    private void shareTencent(String flag) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Both WeChat targets share as a web page, with the link in url. QQ puts the link in
        // titleUrl and sets no share type.
        if ("wxFriend".equals(flag) || "wxPenYouQuan".equals(flag)) {
            shareParams.setImageUrl(jumpLogo);
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(jumpTitle);
            shareParams.setText(jumpContent);
            shareParams.setUrl(detailUrl);
        } else if ("QQ".equals(flag)) {
            shareParams.setImageUrl(jumpLogo);
            shareParams.setTitle(jumpTitle);
            shareParams.setText(jumpContent);
            shareParams.setTitleUrl(detailUrl);
        }

        // Assigned in each of the three branches below. onClick only ever passes those three
        // flags.
        Platform platform = null;
        if ("wxFriend".equals(flag)) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
            // The client check answers through a callback that shows a toast when the app is
            // missing or too old. It does not stop the share call below.
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean)
                        ToastUtils.showLongToast(getActivity(), "请安装微信客户端或者升级微信版本!");
                }
            });
        } else if ("wxPenYouQuan".equals(flag)) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean)
                        ToastUtils.showLongToast(getActivity(), "请安装微信客户端或者升级微信版本!");
                }
            });
        } else if ("QQ".equals(flag)) {
            platform = ShareSDK.getPlatform(QQ.NAME);
            platform.isClientValid(new ShareSDKCallback<Boolean>() {
                @Override
                public void onCallback(Boolean aBoolean) {
                    if (!aBoolean)
                        ToastUtils.showLongToast(getActivity(), "请安装QQ客户端或者升级QQ版本!");
                }
            });
        }
        // The outcome of the share is only logged under the "wu" tag; the user gets no toast.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("wu", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("wu", "onError=" + throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("wu", "onCancel");
            }
        });

        // Uses the parameters built above for the chosen platform.
        platform.share(shareParams);
    }

    /**
     * Nothing is released here. rootView stays in its field, so the next onCreateView reuses it
     * and detaches it from its old parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
