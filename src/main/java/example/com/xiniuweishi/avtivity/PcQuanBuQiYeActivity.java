/*
 * Shows a paged list of companies, filtered by a row of tabs that come from the server, and lets
 * the user flip each company's monitored flag. initView wires the buttons, the refresh layout and
 * the adapter, reads the starting tab id from the intent and calls getLebalData. getLebalData
 * fills gridLists, builds the tabs and only then attaches the tab listener. initData posts
 * checkTabId and currentPage and appends the returned rows to lists, which the adapter shows.
 * Changing tab, toggling monitoring and returning from another screen all reset currentPage to 0
 * before calling initData.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.JianKongListAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  风险管理-全部企业
 */
public class PcQuanBuQiYeActivity extends BaseActivity {

    private FrameLayout framBack;
    private LinearLayout laySearch,layAddJk,layNoData;
    private TabLayout tabLayout;  //标签按钮
    private SmartRefreshLayout smRefresh; //刷新
    private RecyclerView recyclerView;   //列表， 企业
    private JianKongListAdapter listAdapter;

    /**
     * Tab entries in tab order, so index i matches tab position i; onTabSelected relies on this to
     * map a tab back to its id.
     */
    private List<LebalBean> gridLists = new ArrayList<>();  //标签列表

    /**
     * Identity id sent with each list request; it is empty for the first tab, which getLebalData
     * adds with an empty id.
     */
    private String checkTabId = "";
    private TextView txtHintSh;
    //列表数据
    private List<LebalBean> lists = new ArrayList<>();
    /**
     * Zero-based page sent to the server; load-more raises it before the request and empty or
     * failed pages lower it again, e.g. page 1 plus load-more asks for 2, and an empty reply
     * leaves it at 1.
     */
    private int currentPage = 0;
    /**
     * Source of the token read for the header of every request.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_pc_quan_bu_qi_ye;
    }

    @Override
    public void initView() {
        // Must be opened before any request method runs, since each one reads the token from it.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_pc_qbqy_back);
        layAddJk = findViewById(R.id.lay_pc_qbqy_tjjk);
        laySearch = findViewById(R.id.lay_pc_qbqy_search);
        txtHintSh= findViewById(R.id.txt_pc_qbqy_hint);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layAddJk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加监控
                Intent tianJia = new Intent(PcQuanBuQiYeActivity.this,TianJiaJianKongActivity.class);
                tianJia.putExtra("flag","jianKongBtn");
                // Request code 370 makes onActivityResult switch back to the first tab and reload.
                startActivityForResult(tianJia,370);


            }
        });
        laySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //搜索  全部，监控--搜索
                Intent search = new Intent(PcQuanBuQiYeActivity.this, SouSuoJkqyActivity.class);
                search.putExtra("flag","jianKongBtn");
                search.putExtra("type","");
                // Request code 360 makes onActivityResult reload the current tab from page 0.
                startActivityForResult(search,360);

            }
        });

        tabLayout = findViewById(R.id.pc_qbqy_tablayout);
        smRefresh = findViewById(R.id.refresh_pc_qbqy);
        recyclerView = findViewById(R.id.pc_qbqy_recycle);
        layNoData = findViewById(R.id.lay_pc_qbqy_nodata); // 暂无数据

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the same lists instance that initData fills, so adding to lists and
        // notifying is how rows appear.
        listAdapter = new JianKongListAdapter(PcQuanBuQiYeActivity.this,lists,"jianKongBtn");
        recyclerView.setAdapter(listAdapter);

        // 刷新加载
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 0; initData also clears lists when the page is
                // 0.
                currentPage = 0;
                if(lists!=null){
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                initData();
                // initData only starts an async post, so the refresh indicator closes here while
                // the loading dialog stays up until the reply arrives.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; the callbacks step it back if the page comes back
                // empty or fails.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }

        });


        Intent intentJbm = getIntent();
        // Tab id to preselect once the tabs arrive; it is compared with the ids in gridLists.
        checkTabId = intentJbm.getStringExtra("id");

        String flag = getIntent().getStringExtra("flag");
        // This flag only changes the search hint text.
        if ("pcItem".equals(flag)){
            txtHintSh.setText("输入企业名称关键字搜索");


        }


        //标签
        getLebalData();


    }

    /**
     * Fetches the tab list. On status 200 with a non-empty list it builds gridLists as a leading
     * "全部" entry followed by one entry per JSON object, e.g. two returned identities give three
     * tabs at positions 0, 1 and 2. An empty or missing list leaves the tabs as they were, and the
     * loading dialog is closed at the end of both onSuccess and onFailure.
     */
    private void getLebalData() {
        if (gridLists!=null){
            gridLists.clear();
        }else {
            gridLists = new ArrayList<>();
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String,String> map = new HashMap<>();
        // The body is a Gson-encoded one-entry map; the token travels in the header.
        map.put("","");
        Gson gson = new Gson();
        String jsonString = gson.toJson(map);
        OkHttpUtil okHttpUtil = OkHttpUtil.getDefault();
        HttpInfo info = HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+ "entReport/getCompanyNameApp")
                .addParamJson(jsonString).build();
        okHttpUtil.doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String data = info.getRetDetail();
                LogUtils.d("pc风控-全部企业--标签返回："+ data);
                try {
                    JSONObject object = new JSONObject(data);
                    String status = object.optString("status");
                    if ("200".equals(status)){

                        //查询
                        JSONObject jsonObject = object.optJSONObject("data");
                        if (jsonObject!=null){
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            if (jsonArray!=null && jsonArray.length()>0){
                                //默认全部
                                LebalBean lebalBean = new LebalBean();
                                // An empty id means no identity filter, the same value checkTabId
                                // gets after returning from the add screen.
                                lebalBean.setsId("");
                                lebalBean.setName("全部");
                                gridLists.add(lebalBean);

                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject object1 = jsonArray.optJSONObject(i);
                                    // Null array slots are skipped, so gridLists can hold fewer
                                    // entries than the array length plus one.
                                    if (object1!=null){
                                        LebalBean bean = new LebalBean();
                                        bean.setsId(object1.optString("identity"));
                                        bean.setName(object1.optString("identityName"));
                                        gridLists.add(bean);
                                    }
                                }
                                // Removes earlier tabs so tab positions stay aligned with
                                // gridLists.
                                tabLayout.removeAllTabs();
                                for (int i=0;i<gridLists.size();i++){
                                    //========================设置底部下划线 -- 开始=================
                                    View view = LayoutInflater.from(PcQuanBuQiYeActivity.this).inflate(R.layout.my_tab_custom, null);
                                    TextView tvTitel = view.findViewById(R.id.my_tab_biaoti); //标题
                                    View line = view.findViewById(R.id.my_tab_bottom_line); //下划线
                                    tvTitel.setText(gridLists.get(i).getName());
                                    tabLayout.addTab(tabLayout.newTab().setCustomView(view));
                                }

                                //进入时候选中
                                for (int i=0;i<gridLists.size();i++){
                                    // Runs before the listener below is attached, so this select
                                    // does not reach onTabSelected or load the list; the styling
                                    // is applied by hand here for the same reason.
                                    if (checkTabId.equals(gridLists.get(i).getsId())){
                                        tabLayout.getTabAt(i).select();
                                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                                        TextView tvTitel = tab.getCustomView().findViewById(R.id.my_tab_biaoti); //标题
                                        View line = tab.getCustomView().findViewById(R.id.my_tab_bottom_line); //下划线
                                        tvTitel.setTextColor(Color.parseColor("#FFFFFF"));
                                        line.setVisibility(View.VISIBLE);
                                    }
                                }

                                //选中
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        // Tabs added above already carry a custom view; this
                                        // covers a tab that lacks one.
                                        if (tab.getCustomView()==null){
                                            tab.setCustomView(R.layout.my_tab_custom);
                                        }
                                        TextView tvTitel = tab.getCustomView().findViewById(R.id.my_tab_biaoti); //标题
                                        View line = tab.getCustomView().findViewById(R.id.my_tab_bottom_line); //下划线
                                        tvTitel.setTextColor(Color.parseColor("#FFFFFF"));
                                        line.setVisibility(View.VISIBLE);

                                        //选中
                                        int position = tab.getPosition();
                                        // The position maps back to gridLists because the tabs
                                        // were added in the same order.
                                        checkTabId = gridLists.get(position).getsId();
                                        // Page 0 makes initData clear lists before the new tab's
                                        // rows arrive.
                                        currentPage = 0;
                                        initData();

                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {
                                        if (tab.getCustomView()==null){
                                            tab.setCustomView(R.layout.my_tab_custom);
                                        }
                                        TextView tvTitel = tab.getCustomView().findViewById(R.id.my_tab_biaoti); //标题
                                        View line = tab.getCustomView().findViewById(R.id.my_tab_bottom_line); //下划线
                                        // Unselected tabs turn grey with the underline hidden, the
                                        // reverse of onTabSelected.
                                        tvTitel.setTextColor(Color.parseColor("#999FB1"));
                                        line.setVisibility(View.INVISIBLE);




                                    }
                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }
                                });
                                //========================设置底部下划线 -- 结束== =================

                            }
                        }
                    }else {
                        //异常
                        String message = object.optString("message");
                        // A non-200 status shows the server message and builds no tabs.
                        ToastUtils.showLongToast(PcQuanBuQiYeActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // A network failure leaves the tabs unbuilt, so no tab listener is attached.
                ToastUtils.showLongToast(PcQuanBuQiYeActivity.this,"服务器连接失败,请重试!");
            }
        });


    }

    // 数据
    @Override
    public void initData() {
        // Page 0 means a fresh load, so old rows are dropped before the request; later pages
        // append to what is already shown.
        if (currentPage ==0){
            lists.clear();
            listAdapter.notifyDataSetChanged();
        }

        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String,String> map = new HashMap<>();
        map.put("keyWord","");
        // An empty checkTabId asks for all companies, matching the "全部" tab.
        map.put("identity",checkTabId);
        // Sent as a string, e.g. the third page is "2".
        map.put("currentPage",String.valueOf(currentPage));
        Gson gson = new Gson();
        String jsonString = gson.toJson(map);
        OkHttpUtil okHttpUtil = OkHttpUtil.getDefault();
        HttpInfo info = HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+ "entCompany/companyListPc")
                .addParamJson(jsonString).build();
        okHttpUtil.doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String data = info.getRetDetail();
                LogUtils.d("pc风控-全部企业--列表返回："+ data);
                try {
                    JSONObject object = new JSONObject(data);
                    String status = object.optString("status");
                    if ("200".equals(status)){

                        //查询
                        JSONArray jsonArray = object.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length()>0){
                            layNoData.setVisibility(View.GONE);

                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject object1 = jsonArray.optJSONObject(i);
                                LebalBean bean = new LebalBean();
                                bean.setsId(object1.optString("id"));
                                String identityImg = object1.optString("identityImg");
                                // Relative paths get the server prefix, e.g. "/img/a.png" becomes
                                // AppConfig.IP4 + "/img/a.png"; empty values and values starting
                                // with http are kept as they are.
                                if (!"".equals(identityImg) && !identityImg.startsWith("http")){
                                    identityImg = AppConfig.IP4+identityImg;
                                }
                                // Company values are stored through LebalBean setters by slot, not
                                // by meaning: the image URL goes into phoneNumber and the four
                                // counts into type, reMark, label3 and downUrl.
                                bean.setPhoneNumber(identityImg);
                                bean.setName(object1.optString("companyName"));
                                bean.setLabel1(object1.optString("registerAddress"));
                                bean.setLabel2(object1.optString("registerCapital"));
                                bean.setStrCount1(object1.optString("establishDate"));
                                bean.setStrCount2(object1.optString("authStateStr"));

                                bean.setType(object1.optString("lawsuitCount")); //诉讼
                                bean.setReMark(object1.optString("businessCount")); //经营异常
                                bean.setLabel3(object1.optString("changeCount")); //变更
                                bean.setDownUrl(object1.optString("pubDate")); //失信

                                bean.setDetailName(object1.optString("jibenmianStr")); //简介
                                bean.setDownUrl2(object1.optString("score")); //分值
                                // select holds the server's monitored state, and the button
                                // handler reads it to choose the next request.
                                bean.setSelect(object1.optBoolean("monitored")); //是否监控

                                String detailUrl = object1.optString("detailUrl");
                                // Same prefix rule as the image path: empty or http-prefixed links
                                // are kept unchanged.
                                if (!"".equals(detailUrl) && !detailUrl.startsWith("http")){
                                    detailUrl = AppConfig.IP4+detailUrl;
                                }
                                bean.setUrl(detailUrl); //详情url

                                lists.add(bean);
                            }
                            listAdapter.notifyItemInserted(lists.size());
                            listAdapter.notifyDataSetChanged();

                            //项目点击事件监听
                            listAdapter.setOnItemClickLintener(new JianKongListAdapter.OnItemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent detailIntent = new Intent(PcQuanBuQiYeActivity.this, JianKongQiYeDetailActivity.class);
                                    detailIntent.putExtra("company",lists.get(position).getName());
                                    detailIntent.putExtra("url",lists.get(position).getUrl());
                                    // Uses 360, so returning from the detail screen reloads the
                                    // list.
                                    startActivityForResult(detailIntent,360);
                                }
                            });

                            //按钮点击事件监听
                            listAdapter.setOnBtnJkClickLintener(new JianKongListAdapter.OnBtnJkClick() {
                                @Override
                                public void onBTnJkClick(int position) {

                                    String type = "";
                                    // Sends the opposite of the current state, e.g. a monitored
                                    // row sends type "false".
                                    if (lists.get(position).isSelect()){
                                        type="false";
                                    }else {
                                        type="true";
                                    }
                                    jianKongItemData(lists.get(position).getsId(),type);

                                }
                            });

                        }else {
                            // An empty first page shows the no-data view. An empty later page
                            // undoes the increment, e.g. if page 3 comes back empty, currentPage
                            // goes back to 2 and the next load-more asks for 3 again.
                            if (currentPage ==0){
                                layNoData.setVisibility(View.VISIBLE);
                            }else {
                                currentPage--;
                                ToastUtils.showLongToast(PcQuanBuQiYeActivity.this,"暂无更多数据哟!");
                            }

                        }

                    }else {
                        //异常
                        if (currentPage > 0) {
                            // A non-200 status on a later page rolls the page back so it can be
                            // requested again; page 0 never goes negative.
                            currentPage--;
                        }
                        String message = object.optString("message");
                        ToastUtils.showLongToast(PcQuanBuQiYeActivity.this,message);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is handled like a failed page.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                // Reached after the JSON exception too, so the dialog closes on every onSuccess
                // path.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // A network failure also rolls back a raised page, so the next load-more repeats
                // it.
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(PcQuanBuQiYeActivity.this,"服务器连接失败,请重试!");
            }
        });

    }

    //是不是监控
    private void jianKongItemData(String id, String type) {
        // Posts the company id and the target state as "true" or "false". On status 200 it reloads
        // from page 0, so the row's monitored flag is redrawn from the server instead of being
        // changed locally. Failures only show a toast and leave the list unchanged.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        map.put("type",type);
        Gson gson = new Gson();
        String jsonString = gson.toJson(map);
        OkHttpUtil okHttpUtil = OkHttpUtil.getDefault();
        HttpInfo info = HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+ "entCompany/unmonitorPc")
                .addParamJson(jsonString).build();
        okHttpUtil.doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String data = info.getRetDetail();
                LogUtils.d("pc风控-监控/取消监控---返回："+ data);
                try {
                    JSONObject object = new JSONObject(data);
                    String status = object.optString("status");
                    if ("200".equals(status)){
                        //刷新
                        currentPage = 0;
                        if (lists!=null){
                            lists.clear();
                            listAdapter.notifyDataSetChanged();
                        }
                        initData();


                    }else {
                        //异常
                        String message = object.optString("message");
                        ToastUtils.showLongToast(PcQuanBuQiYeActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(PcQuanBuQiYeActivity.this,"服务器连接失败,请重试!");
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not checked, so any return from these screens reloads the list.
        super.onActivityResult(requestCode, resultCode, data);
        // 从详情或搜索页返回：刷新列表
        if (requestCode==360){
            // A return from search or detail (360) reloads the current tab from the first page.
            currentPage = 0;
            if (lists!=null){
                lists.clear();
                listAdapter.notifyDataSetChanged();
            }
            initData();

        }
        // 从添加监控页返回：回到"全部"标签并刷新
        if (requestCode==370){
            // A return from the add screen (370) clears the tab filter, so the reload shows all
            // companies.
            currentPage = 0;
            checkTabId = "";
            if (lists!=null){
                lists.clear();
                listAdapter.notifyDataSetChanged();
            }
            // This relies on tab 0 being "全部". Selecting it from another tab lets onTabSelected
            // load the list; if it is already selected or missing, initData is called directly.
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            // Selecting an unselected tab already runs initData through onTabSelected, so calling
            // it here too would request page 0 twice.
            if (firstTab != null && !firstTab.isSelected()){
                firstTab.select();
            }else {
                initData();
            }

        }
    }
}
