/*
 * Shows a two-tab report screen whose tab selection, title colors and list filter are driven by
 * two POST requests and a popup list. initView wires the back, search, title and filter controls,
 * attaches a two-fragment ViewPager, builds the filter popup, then starts both requests. One
 * response fills sxLists with filter options. The other response picks the starting tab: tab two
 * when the report list is empty, tab one otherwise. Picking a filter stores its id in reportType
 * and broadcasts it through EventBus as a MyEvent, so other subscribers can react. strItem mirrors
 * the current tab as "One" or "Two".
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.PopRecycleAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.fragment.Frag_flyjs_bgyl;
import example.com.xiniuweishi.fragment.Frag_flyjs_qbbg;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyjsBaoGaoActivity extends FragmentActivity {

    private SharedPreferences share;
    private FrameLayout framBack , framSearch;
    private TextView txtTitle1 , txtTitle2;
    private ViewPager bg_viewpager;
    /**
     * Static, so the value outlives this instance and can be read from other classes without a
     * reference to the activity. Every place that moves the pager also sets it, keeping it in step
     * with the visible tab.
     */
    public static String strItem = "";  //记录ViewPager当前在哪一页
    private LinearLayout layShaiXuan;
    private EasyPopup popShaiXuan;
    /**
     * Filled only by the filter request and read by the popup adapter, so the popup shows whatever
     * has arrived when it is opened; before the response it is empty.
     */
    private List<LebalBean> sxLists = new ArrayList<>();
    /**
     * Starts empty, so the first report request made by initData sends an empty reportType; it is
     * then overwritten by each popup selection.
     */
    private String reportType = "";   //筛选类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs right after the layout is set because it looks up views from that layout
        // and fires both network requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyjs_bao_gao);
        initView();
        //状态栏字体图标为灰色
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        //高版本---状态栏背景透明
        UtilsStyle.makeStatusBarTransparent(this);
    }





    public void initView() {

        //状态栏字体图标为灰色
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        //高版本---状态栏背景透明
        UtilsStyle.makeStatusBarTransparent(this);

        // Must be set before getShaiXuanPopData and initData run at the end of initView, since
        // both read the token from it.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_flyjs_bg_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        framSearch = (FrameLayout) findViewById(R.id.fram_flyjs_bg_search);
        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入搜索结果页
                Intent intent = new Intent(FlyjsBaoGaoActivity.this , SearchBgResultActivity.class);
                // The "flag" extra tells SearchBgResultActivity which screen opened it.
                intent.putExtra("flag" , "flyjsBaoGao");
                startActivity(intent);
            }
        });

        txtTitle1 = findViewById(R.id.txt_flyjs_bg_title1);
        txtTitle2 = findViewById(R.id.txt_flyjs_bg_title2);

        txtTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the marker, recolors the titles and moves the pager; if the page really
                // changes, onPageSelected repeats the same state, which leaves the result
                // unchanged.
                strItem = "One";
                viewPagerItemChange(0);
                bg_viewpager.setCurrentItem(0);
            }
        });

        txtTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strItem = "Two";
                viewPagerItemChange(1);
                bg_viewpager.setCurrentItem(1);
            }
        });

        layShaiXuan = (LinearLayout) findViewById(R.id.lay_flyjs_bg_sx);
        layShaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is shown first and then given a fresh adapter over the current
                // sxLists, so each opening reflects the latest filter data.
                popShaiXuan.showAtAnchorView(layShaiXuan , 2, 0,0,0);
                showPop(popShaiXuan);
            }
        });

        bg_viewpager = (ViewPager) findViewById(R.id.flyjs_bg_viewpager1);
        List<Fragment> fragments = new ArrayList<>();
        // Both fragments are created once here; getItem hands back these same instances rather
        // than building new ones per position.
        fragments.add(new Frag_flyjs_qbbg());
        fragments.add(new Frag_flyjs_bgyl());

        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        };

        bg_viewpager.setAdapter(fragmentPagerAdapter);

        //ViewPager滑动的监听
        bg_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only positions 0 and 1 exist because the adapter holds exactly two fragments;
                // swiping keeps strItem and the title colors matched to the page.
                switch (i){
                    case 0:
                        strItem = "One";
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        strItem = "Two";
                        viewPagerItemChange(1);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //选择弹出框
        popShaiXuan = EasyPopup.create()
                .setContentView(this, R.layout.pop_recycle_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Asynchronous: the options arrive later, so a tap on the filter bar before the response
        // opens an empty list.
        getShaiXuanPopData();  //筛选---pop数据

        // Sent after the pager and adapter exist, because its response switches the pager's page.
        initData();
    }


    /**
     * Highlights the chosen title in white and gives the other one the second color, then moves
     * the pager. Any value other than 0 or 1 changes nothing.
     */
    private void viewPagerItemChange(int i) {
        if (i == 0){
            txtTitle1.setTextColor(Color.parseColor("#FFFFFF"));
            txtTitle2.setTextColor(Color.parseColor("#656976"));
            bg_viewpager.setCurrentItem(0);
        }
        else if (i == 1){
            txtTitle1.setTextColor(Color.parseColor("#656976"));
            txtTitle2.setTextColor(Color.parseColor("#FFFFFF"));
            bg_viewpager.setCurrentItem(1);
        }
    }

    /**
     * 获取筛选pop数据
     */
    private void getShaiXuanPopData() {

        // Clearing first stops a repeated call from appending the same options twice.
        if (sxLists != null){
            sxLists.clear();
        }else {
            sxLists = new ArrayList<>();
        }

        // An empty string is sent as the token header when none has been stored.
        String token = share.getString("token", "");
        Map map = new HashMap();
        map.put("type","71000");   //代表筛选方式
        Gson gson = new Gson();
        String requestBody = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "entCompany/shaiXuan").addParamJson(requestBody).build()
                ,new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result= info.getRetDetail();
                        LogUtils.d("法律意见书--报告筛选---返回：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            // Only the string status "200" counts as success; any other value
                            // shows the server's message instead.
                            if ("200".equals(status)) {
                                JSONArray js = jsonObject.optJSONArray("data");
                                if (js != null && js.length() > 0){
                                    for (int i = 0; i < js.length(); i++){
                                        JSONObject jobj = js.optJSONObject(i);
                                        // Entries that are not JSON objects are skipped, so the
                                        // list may be shorter than the array. Example: data of
                                        // [{"id":"a","name":"x"}, 5] adds one option.
                                        if (jobj != null){
                                            LebalBean lb = new LebalBean();
                                            lb.setsId(jobj.optString("id"));
                                            lb.setName(jobj.optString("name"));
                                            sxLists.add(lb);
                                        }
                                    }
                                }

                            } else {
                                String meg = jsonObject.optString("message");
                                ToastUtils.showLongToast(FlyjsBaoGaoActivity.this, meg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A connection failure leaves sxLists unchanged and only shows a toast.
                        ToastUtils.showLongToast(FlyjsBaoGaoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    private void initData() {
        // Shown before the request; both callback paths below close it.
        final Dialog loadDia = DialogUtils.createLoadingDialog(this,"加载中...");

        String token = share.getString("token", "");
        Map map = new HashMap();
        map.put("reportType", reportType);    //报告类型
        // Requests the first page only; the result is used just to test whether any report exists.
        map.put("currentPage", "0");   //当前页
        Gson gson = new Gson();
        String requestBody = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "entReport/reportListAppLaw").addParamJson(requestBody).build()
                ,new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result= info.getRetDetail();
                        LogUtils.d("法律意见书--全部报告---返回：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONArray js = jsonObject.optJSONArray("data");
                                // A missing or empty data array means there are no reports for
                                // this filter, so the screen opens on the second tab. Example:
                                // data of [] sets strItem to "Two" and shows page 1, while data
                                // with two reports sets "One" and shows page 0.
                                if (js == null || js.length() <= 0){
                                    //全部报告为空时，viewpager切换到第二页
                                    strItem = "Two";       //用于指出当前Viewpager在第二页
                                    bg_viewpager.setCurrentItem(1);
                                    viewPagerItemChange(1);
                                }else {
                                    strItem = "One";       //用于指出当前Viewpager在第一页
                                    bg_viewpager.setCurrentItem(0);
                                    viewPagerItemChange(0);
                                }
                            } else {
                                // A non-success status leaves the tabs as they were and shows the
                                // server message.
                                String meg = jsonObject.optString("message");
                                ToastUtils.showLongToast(FlyjsBaoGaoActivity.this, meg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog also closes when the body fails
                        // to parse.
                        DialogUtils.closeDialog(loadDia);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Closed before the toast so the error is not hidden behind the loading
                        // dialog.
                        DialogUtils.closeDialog(loadDia);
                        ToastUtils.showLongToast(FlyjsBaoGaoActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * PopupWindows显示
     */
    private void showPop(final EasyPopup mPopWindow) {
        // The RecyclerView and its layout manager come from the popup's own content view, so the
        // popup must have been created with pop_recycle_layout.
        RecyclerView recycle_all = mPopWindow.findViewById(R.id.poop_recycle);
        recycle_all.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // The adapter is given the sxLists reference itself, so positions from its clicks index
        // straight into sxLists.
        PopRecycleAdapter adapter = new PopRecycleAdapter(this ,sxLists);
        recycle_all.setAdapter(adapter);
        adapter.setOnItemClickLintener(new PopRecycleAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // The popup closes before the choice is applied; the id of the tapped option
                // becomes reportType and is posted as a MyEvent for subscribers to reload with.
                mPopWindow.dismiss();
                reportType = sxLists.get(position).getsId();
                EventBus.getDefault().post(new MyEvent(reportType));
            }
        });
    }
}
