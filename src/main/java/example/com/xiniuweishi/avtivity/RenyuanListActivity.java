/*
 * Shows a list of people with two filter popups above it: one for region (province, city,
 * district) and one for industry (two levels). initView reads the saved token and wires the views.
 * It then starts two async POST requests that fill listProvince and hangyeLists, builds both
 * popups and adds five fixed entries to the list adapter. Tapping a filter label opens its popup
 * anchored to the condition bar, and rebuilds the popup's list adapters from whatever lists the
 * requests have stored by then. Each popup's dismiss listener restores its label to the idle look.
 */
package example.com.xiniuweishi.avtivity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.DiquListAdapter;
import example.com.xiniuweishi.adapter.DiquListAdapter2;
import example.com.xiniuweishi.adapter.DiquListAdapter3;
import example.com.xiniuweishi.adapter.HangYeAdapter;
import example.com.xiniuweishi.adapter.HangYeAdapter2;
import example.com.xiniuweishi.adapter.RenyuanListAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.CityBean;
import example.com.xiniuweishi.listbean.HangYeYijiBean;
import example.com.xiniuweishi.listbean.ProvinceBean;
import example.com.xiniuweishi.listbean.RenyuanListBean;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从事人员列表
 */
public class RenyuanListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back,iv_diqu,iv_hangye;
    private TextView tv_diqu,tv_hangye;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RenyuanListAdapter adapterRy;
    private DiquListAdapter adapter;
    private DiquListAdapter2 adapter2;
    private DiquListAdapter3 adapter3;
    private HangYeAdapter adapterHy;
    private HangYeAdapter2 adapterHy2;
    //listbean
    private List<RenyuanListBean> renyuanListBeanList;
    /**
     * Starts empty so initView's size check sends the region request; the success callback
     * replaces the whole reference with the parsed list rather than filling this instance.
     */
    private List<ProvinceBean> listProvince = new ArrayList<>();
    /**
     * Works like listProvince: empty at start, then replaced as a whole by the industry request's
     * parsed result.
     */
    private List<HangYeYijiBean> hangyeLists = new ArrayList<>();
    /**
     * Position of the last tapped province, -1 until one is tapped; the city list's click handler
     * uses it to find which province's cities are showing.
     */
    private int flag = -1;
    private EasyPopup diquPop,hangyePop;
    private LinearLayout layContent,layTiaojian;
    private SharedPreferences shareToken;
    /**
     * Empty string when no token is stored; it is sent as the "token" header on both requests.
     */
    private String strToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_renyuan_list;
    }

    @Override
    public void initView() {
        // The "userInfo" preferences hold the token that the region and industry requests send.
        shareToken = getSharedPreferences("userInfo",MODE_PRIVATE);
        strToken = shareToken.getString("token","");
        layContent = (LinearLayout)findViewById(R.id.lay_content);
        layTiaojian = (LinearLayout)findViewById(R.id.lay_tiaojian);

        iv_back = (ImageView) findViewById(R.id.iv_renyuanlist_back);
        iv_diqu = (ImageView)findViewById(R.id.iv_renyuanlist_diqu);
        iv_hangye = (ImageView)findViewById(R.id.iv_renyuanlist_hangye);
        tv_diqu = (TextView) findViewById(R.id.tv_renyuanlist_diqu);
        tv_hangye = (TextView) findViewById(R.id.tv_renyuanlist_hangye);
        iv_back.setOnClickListener(this);
        tv_diqu.setOnClickListener(this);
        tv_hangye.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_renyuanlist);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout_renyuanlist);
        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RenyuanListActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Refresh does not reload anything; it only ends the refresh animation after 2000 ms.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
            }
        });
        // Load-more works like refresh: the footer closes after 2000 ms and no rows are added.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });
        //数据源
        renyuanListBeanList = new ArrayList<>();
        // The cast succeeds because the field was just assigned an ArrayList.
        adapterRy = new RenyuanListAdapter(RenyuanListActivity.this,(ArrayList<RenyuanListBean>)renyuanListBeanList);
        recyclerView.setAdapter(adapterRy);
        //获取地区
        if(listProvince.size() == 0){
            // On a newly created activity both lists are still empty, so both requests always
            // start here.
            initDiqu();
        }
        //获取行业
        if(hangyeLists.size() == 0){
            initHangye();
        }
        //popup
        initPop();
        //数据
        initListView();
    }

    //初始化地区和行业的popup
    private void initPop() {
        //地区
        diquPop = EasyPopup.create()
                .setContentView(RenyuanListActivity.this,R.layout.pop_search_diqu)
                //设置宽度
                .setWidth(Util.getWidth(RenyuanListActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //显示透明度（0.0f-1.0f）
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();
        //行业
        hangyePop = EasyPopup.create()
                .setContentView(RenyuanListActivity.this,R.layout.pop_search_hangye)
                //设置宽度
                .setWidth(Util.getWidth(RenyuanListActivity.this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                //显示透明度（0.0f-1.0f）
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .setDimView(layContent)
                .apply();

        // Undoes onClick's highlight: grey text and the down arrow return whenever the popup
        // closes, whether by a selection or a tap outside.
        diquPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_diqu.setTextColor(Color.parseColor("#666666"));
                iv_diqu.setImageResource(R.mipmap.search_down);
            }
        });
        hangyePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_hangye.setTextColor(Color.parseColor("#666666"));
                iv_hangye.setImageResource(R.mipmap.search_down);
            }
        });
    }

    private void initDiqu() {
        // POSTs to AppConfig.IP4 + "class/cityAll" with only the token header and no body fields.
        HttpInfo request = HttpInfo.Builder()
                .addHead("token", strToken)
                .setUrl(AppConfig.IP4 + "class/cityAll")
                .build();        //2、请求：
        OkHttpUtil.getDefault().doPostAsync(
                request,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retJsonStr = info.getRetDetail();
                        LogUtils.d("全国地区的json请求成功：" + retJsonStr);
                        try {
                            JSONObject objRet = new JSONObject(retJsonStr);
                            String status = objRet.optString("status");
                            // The status is compared as a string, so a numeric 200 in the JSON
                            // also matches once optString converts it.
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                String data = objRet.optString("data");
                                // An empty "data" string keeps the current listProvince unchanged.
                                // Otherwise Gson parses the JSON array text into province beans,
                                // each holding nested city and district lists.
                                if (!"".equals(data)) {
                                    listProvince = gson.fromJson(data, new TypeToken<List<ProvinceBean>>() {}.getType());
                                }

                            } else {
                                // On any other status the server's "message" text is shown; the
                                // province list is left as it was.
                                String message = objRet.optString("message");
                                ToastUtils.showLongToast(RenyuanListActivity.this,message);
                            }
                        } catch (JSONException e1) {
                            // A body that is not valid JSON is only logged; no toast is shown and
                            // the list stays empty.
                            LogUtils.d(e1.toString());
                            e1.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("全国地区的json,请求失败:" + info.getRetDetail());
                        ToastUtils.showLongToast(RenyuanListActivity.this,"请求失败,请重试!");
                    }
                });
    }

    //行业
    private void initHangye() {
        // Same flow as initDiqu, but it calls "class/industry" and fills hangyeLists with
        // first-level industry beans that hold second-level lists.
        HttpInfo request = HttpInfo.Builder()
                .addHead("token", strToken)
                .setUrl(AppConfig.IP4 + "class/industry")
                .build();        //2、请求：
        OkHttpUtil.getDefault().doPostAsync(
                request,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retJsonStr = info.getRetDetail();
                        LogUtils.d("行业json请求成功：" + retJsonStr);
                        try {
                            JSONObject objRet = new JSONObject(retJsonStr);
                            String status = objRet.optString("status");
                            if ("200".equals(status)) {
                                Gson gson = new Gson();
                                String data = objRet.optString("data");
                                if (!"".equals(data)) {
                                    hangyeLists = gson.fromJson(data, new TypeToken<List<HangYeYijiBean>>() {}.getType());
                                }

                            } else {
                                String message = objRet.optString("message");
                                ToastUtils.showLongToast(RenyuanListActivity.this,message);
                            }
                        } catch (JSONException e1) {
                            LogUtils.d(e1.toString());
                            e1.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The return value is discarded, so only the toast tells the user about
                        // the failure.
                        info.getRetDetail();
                        ToastUtils.showLongToast(RenyuanListActivity.this,"请求失败,请重试!");
                    }
                });
    }

    /**
     * Adds five fixed entries whose third argument counts down from 5 to 1, with fewer non-empty
     * trailing company strings as it falls. setData then passes the same list to the adapter.
     */
    private void initListView() {
        renyuanListBeanList.add(new RenyuanListBean("","雷军",5,"小米科技有限责任公司","广州华多网络科技有限公司","四川银米科技有限责任公司"));
        renyuanListBeanList.add(new RenyuanListBean("","雷军",4,"小米科技有限责任公司","广州华多网络科技有限公司","四川银米科技有限责任公司"));
        renyuanListBeanList.add(new RenyuanListBean("","雷军",3,"小米科技有限责任公司","广州华多网络科技有限公司","四川银米科技有限责任公司"));
        renyuanListBeanList.add(new RenyuanListBean("","雷军",2,"小米科技有限责任公司","广州华多网络科技有限公司",""));
        renyuanListBeanList.add(new RenyuanListBean("","雷军",1,"小米科技有限责任公司","",""));
        adapterRy.setData(renyuanListBeanList);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_renyuanlist_back:
                finish();
                break;
            case R.id.tv_renyuanlist_diqu:
                //在条件栏下方显示弹出框
                diquPop.showAtAnchorView(layTiaojian, 2,0,0,0);
                tv_diqu.setTextColor(Color.parseColor("#EC613E"));
                iv_diqu.setImageResource(R.mipmap.search_up);
                //初始化内容
                initDiquPop(diquPop);
                break;
            case R.id.tv_renyuanlist_hangye:
                //在条件栏下方显示弹出框
                hangyePop.showAtAnchorView(layTiaojian, 2,0,0,0);
                // Turns the label orange and flips the arrow to up; the popup's dismiss listener
                // reverses both.
                tv_hangye.setTextColor(Color.parseColor("#EC613E"));
                iv_hangye.setImageResource(R.mipmap.search_up);
                //初始化内容
                initHangyePop(hangyePop);
                break;
            default:break;
        }
    }

    private void initDiquPop(EasyPopup pop){
        // The three ListViews are province, city and district. Their adapters are kept in fields
        // so the click handlers always act on the most recently set adapter.
        final ListView lstview1 = pop.findViewById(R.id.lv_pop_search_pro);
        final ListView lstview2 = pop.findViewById(R.id.lv_pop_search_city);
        final ListView lstview3 = pop.findViewById(R.id.lv_pop_search_area);
        // A new province adapter is built from the current listProvince on every opening, so
        // earlier selection marks are not kept.
        adapter = new DiquListAdapter(listProvince,RenyuanListActivity.this);
        lstview1.setAdapter(adapter);
        //点击省之后,设置城市的数据
        lstview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击之后置为选中
                adapter.setSelectedPosition(position);
                // notifyDataSetInvalidated redraws every row so the adapter can restyle the newly
                // selected one.
                adapter.notifyDataSetInvalidated();
                //设置城市的数据
                if (listProvince.get(position).getSubClassList() != null) {
                    // The city column is replaced only when this province has cities; otherwise
                    // the previous province's cities stay visible.
                    adapter2 = new DiquListAdapter2(listProvince.get(position).getSubClassList(), RenyuanListActivity.this);
                    lstview2.setAdapter(adapter2);
                    //将点击的条目存储起来
                    flag = position;
                    //前两项不设置第三个ListView
                    if(position > 1){
                        //点击城市之后,默认设置区的数据
                        if(listProvince.get(flag).getSubClassList().get(0).getSubClassList() != null){
                            // Fills the district column with the first city's districts, for
                            // example tapping position 3 shows districts of city 0 of province 3.
                            // For positions 0 and 1 the district column keeps its previous
                            // adapter.
                            adapter3 = new DiquListAdapter3(listProvince.get(position).getSubClassList().get(0).getSubClassList(), RenyuanListActivity.this);
                            lstview3.setAdapter(adapter3);
                        }


                    }
                }
            }
        });
        //点击市之后,设置地区的数据
        lstview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击之后置为选中
                adapter2.setSelectedPosition(position);
                adapter2.notifyDataSetInvalidated();
                //设置地区的数据
                if (listProvince.get(flag).getSubClassList() != null) {
                    List<CityBean> subClassList = listProvince.get(flag).getSubClassList();
                    if(subClassList.get(position).getSubClassList() != null){
                        // The district column changes only when the tapped city has districts;
                        // otherwise it keeps the earlier list.
                        adapter3 = new DiquListAdapter3(subClassList.get(position).getSubClassList(), RenyuanListActivity.this);
                        lstview3.setAdapter(adapter3);
                    }
                }
            }
        });
        // The district level only marks the tapped row as selected; nothing else is updated.
        lstview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击之后置为选中
                adapter3.setSelectedPosition(position);
                adapter3.notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Two-level version of initDiquPop: a new first-level adapter is built from hangyeLists on
     * each opening, and tapping a row fills the second column.
     */
    private void initHangyePop(EasyPopup pop) {
        final ListView lstview1 = pop.findViewById(R.id.lv_pop_search_hy1);
        final ListView lstview2 = pop.findViewById(R.id.lv_pop_search_hy2);
        adapterHy = new HangYeAdapter(hangyeLists,RenyuanListActivity.this);
        lstview1.setAdapter(adapterHy);
        //点击一级行业
        lstview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击之后置为选中
                adapterHy.setSelectedPosition(position);
                adapterHy.notifyDataSetInvalidated();
                //设置二级级的数据
                if (hangyeLists.get(position).getSubClassList() != null) {
                    adapterHy2 = new HangYeAdapter2(hangyeLists.get(position).getSubClassList(), RenyuanListActivity.this);
                    lstview2.setAdapter(adapterHy2);
                }
            }
        });
        //点击二级行业
        lstview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击之后置为选中
                adapterHy2.setSelectedPosition(position);
                adapterHy2.notifyDataSetInvalidated();
            }
        });

        }
}
