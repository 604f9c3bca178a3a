/*
 * Shows a user's reports as two swipeable pages, with a row of two titles above them and a filter
 * popup. initView wires the title clicks and page swipes to viewPagerItemChange, so the
 * highlighted title, the pager page and the static strItem stay in step. It then starts two async
 * requests. getShaiXuanPopData fills sxLists with filter options. initData picks the opening page
 * by whether any report came back. Picking a filter in showPop stores its id in reportType and
 * posts it as a MyEvent; it does not reload anything in this activity.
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
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.PopRecycleAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.fragment.Frag_wdbg_bgyl;
import example.com.xiniuweishi.fragment.Frag_wdbg_qbbg;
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

/**
 * 我的报告
 */
public class WoDeBaoGaoActivity extends FragmentActivity {

    private FrameLayout framBack,framSearch;
    private TextView txtTitle1,txtTitle2;
    private LinearLayout layShaiXuan;
    private ViewPager bg_viewpager;
    private SharedPreferences share;
    private EasyPopup popShaiXuan;//筛选弹窗
    private List<LebalBean> sxLists=new ArrayList<>();

    /**
     * Set to "One" whenever page 0 is selected here and to "Two" for page 1. Being static, it is
     * shared by every instance and keeps its last value after this activity closes.
     */
    public static String strItem="";//设置viewpager当前显示页

    /**
     * Starts empty and is sent as "reportType" by initData; showPop replaces it with the id of the
     * filter item the user taps.
     */
    private String reportType="";//筛选条件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_bao_gao);
       initView();
       UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView(){

        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);


        // The token saved in the "zcCookie" preferences goes into the "token" header of every
        // request below; it is sent as an empty string when none is stored.
        share=getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack=findViewById(R.id.fram_wdbg2_back);
        framSearch=findViewById(R.id.fram_wdbg2_search);
        txtTitle1=findViewById(R.id.txt_wdbg2_title1);
        txtTitle2=findViewById(R.id.txt_wdbg2_title2);
        layShaiXuan=findViewById(R.id.lay_bg_wdbg2_sx);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WoDeBaoGaoActivity.this,SearchBgResultActivity.class);
                intent.putExtra("flag","woDeBaoGao");
                startActivity(intent);
            }
        });
        txtTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strItem is set before switching, so it already matches the new page when the
                // pager's listener fires and sets the same value again.
                strItem="One";
                viewPagerItemChange(0);
                bg_viewpager.setCurrentItem(0);
            }
        });
        txtTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                strItem="Two";
                viewPagerItemChange(1);
                bg_viewpager.setCurrentItem(1);

            }
        });

        layShaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popShaiXuan is assigned further down in initView; the field is read only when
                // tapped, so it exists by then. showPop rebinds the list each time, so options
                // that arrived after an earlier showing also appear.
                popShaiXuan.showAtAnchorView(layShaiXuan,2,0,0,0);
                showPop(popShaiXuan);
            }
        });

        bg_viewpager=findViewById(R.id.wdbg2_viewpager1);
        final List<Fragment>fragments=new ArrayList<>();
        fragments.add(new Frag_wdbg_qbbg());
        fragments.add(new Frag_wdbg_bgyl());
        // Each fragment is created once and kept in the list, so getItem always returns the same
        // two instances: position 0 is Frag_wdbg_qbbg and position 1 is Frag_wdbg_bgyl.
        FragmentPagerAdapter adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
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

        bg_viewpager.setAdapter(adapter);
        bg_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps strItem and the title colours in step with swipes as well as taps;
                // positions other than 0 and 1 fall through without change.
                switch (position){

                    case 0:
                        strItem="One";
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        strItem="Two";
                        viewPagerItemChange(1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //筛选弹窗布局
        popShaiXuan= EasyPopup.create()
                .setContentView(this, R.layout.pop_recycle_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                // 设置背景变暗颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Both loads run asynchronously after the popup exists, and either response may arrive
        // first; the filter list only has to be ready before the user opens the popup.
        getShaiXuanPopData();


        initData();
    }

    /**
     * Colours the chosen title white and the other grey, then selects that page; e.g. position 1
     * turns txtTitle2 to #FFFFFF and shows the second page. Any other position changes nothing.
     */
    private void viewPagerItemChange(int position){

        switch (position){
            case 0:
                txtTitle1.setTextColor(Color.parseColor("#FFFFFF"));
                txtTitle2.setTextColor(Color.parseColor("#656976"));
                bg_viewpager.setCurrentItem(0);
                break;
            case 1:
                txtTitle1.setTextColor(Color.parseColor("#656976"));
                txtTitle2.setTextColor(Color.parseColor("#FFFFFF"));
                bg_viewpager.setCurrentItem(1);
                break;
        }

    }

    //弹窗筛选数据
    private void getShaiXuanPopData(){

        // Clearing first means a repeated load replaces the options instead of appending a second
        // copy.
        if (sxLists!=null){
            sxLists.clear();
        }else {
            sxLists=new ArrayList<>();
        }


        String xtoken=share.getString("token","");

        Map<String ,Object>map=new HashMap<>();
        map.put("","");
        String strMap= new Gson().toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token",xtoken)
                .setUrl(AppConfig.IP4 +"entCompany/shaiXuan").addParamJson(strMap)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                String strResult=info.getRetDetail();
                LogUtils.d("报告--我的报告筛选---返回："+strResult);

                try {
                    JSONObject object=new JSONObject(strResult);
                    // optString turns a numeric status into text, so both 200 and "200" pass this
                    // check.
                    if ("200".equals(object.optString("status"))){

                        JSONArray array=object.optJSONArray("data");
                        if (array!=null && array.length()>0){
                            for (int i=0;i<array.length();i++){

                                JSONObject obj=array.optJSONObject(i);
                                // Array entries that are not JSON objects are skipped, so sxLists
                                // may hold fewer options than the array has.
                                if (obj!=null){

                                    LebalBean bean=new LebalBean();
                                    bean.setsId(obj.optString("id"));
                                    bean.setName(obj.optString("name"));

                                    sxLists.add(bean);
                                }
                            }
                        }

                    }else {
                        String message=object.optString("message");
                        ToastUtils.showLongToast(WoDeBaoGaoActivity.this,message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(WoDeBaoGaoActivity.this,"服务器连接失败,请重试!");
            }
        });
    }

    //初始化数据
    private void initData(){


        // The loading dialog is closed on every path below: after parsing (including a caught JSON
        // error) and on failure.
        final Dialog dialog=DialogUtils.createLoadingDialog(this,"加载中...");

        String xtoken=share.getString("token","");

        Map<String ,Object>map=new HashMap<>();
        map.put("reportType",reportType);
        // The page number is sent as the string "0", and only the first page is requested.
        map.put("currentPage","0");
        String strMap= new Gson().toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token",xtoken)
                .setUrl(AppConfig.IP4 +"entReport/userReportList").addParamJson(strMap)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                String strResult=info.getRetDetail();
                LogUtils.d("我的报告--全部报告---返回："+strResult);

                try {
                    JSONObject object=new JSONObject(strResult);
                    if ("200".equals(object.optString("status"))){

                        JSONArray array=object.optJSONArray("data");
                        // The reply only chooses the opening page: any report opens page 0
                        // ("One"), while an empty or missing data array opens page 1 ("Two"). The
                        // report rows themselves are not kept here.
                        if (array!=null && array.length()>0){

                            strItem="One";
                            bg_viewpager.setCurrentItem(0);
                            viewPagerItemChange(0);

                        }else {

                            strItem="Two";
                            bg_viewpager.setCurrentItem(1);
                            viewPagerItemChange(1);
                        }

                    }else {
                        String message=object.optString("message");
                        ToastUtils.showLongToast(WoDeBaoGaoActivity.this,message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(WoDeBaoGaoActivity.this,"服务器连接失败,请重试!");

            }
        });
    }

    //显示筛选弹窗
    private void showPop(final EasyPopup popup) {
        // Each showing builds a new layout manager and a new adapter over the shared sxLists, so
        // the popup reflects the list's current contents.
        RecyclerView recyclerView = (RecyclerView) popup.findViewById(R.id.poop_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        PopRecycleAdapter adapter=new PopRecycleAdapter(WoDeBaoGaoActivity.this, sxLists);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickLintener(new PopRecycleAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
               // The popup is dismissed before the event is posted; subscribers receive the chosen
               // item's id as the new filter.
               popup.dismiss();
               reportType=sxLists.get(position).getsId();

                //事件通知
                EventBus.getDefault().post(new MyEvent(reportType));
            }
        });
    }

}
