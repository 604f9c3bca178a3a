/*
 * Shows the signed-in user's card pages as swipeable tabs, with a back button that closes the
 * screen and an edit button that opens BianJiMingPianActivity. onCreate calls initView, which
 * wires the two buttons and then calls initData. initData posts the saved token to the
 * partnerCardList endpoint and, when the reply succeeds, turns each entry of its data array into a
 * LebalBean. Each bean becomes one custom tab and one Frag_mingpian page, and the tab and page
 * share the same index. Two listeners then keep the selected tab and the visible page in step.
 * When the edit screen returns a specific result, this activity forwards a result to its own
 * caller and closes.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.MingPianFragmentAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.fragment.Frag_mingpian;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MingPianActivity extends FragmentActivity {

    private FrameLayout framBack;
    private LinearLayout layBianJi;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Rebuilt on each successful load; index j here, in fragments and in the tab strip always
     * refers to the same server entry.
     */
    private List<LebalBean> bottomLabs;
    private List<Fragment> fragments;
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_pian);
        // initView ends by calling initData, so the network request is already started before the
        // status bar styling runs.
        initView();
        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // This must be assigned before initData runs, because initData reads the saved token from
        // it.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_wdmp_back);
        layBianJi = (LinearLayout) findViewById(R.id.lay_wdmp_bianji);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layBianJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MingPianActivity.this, BianJiMingPianActivity.class);
                // The request code 3011 is checked again in onActivityResult to decide whether
                // this screen closes along with the editor.
                startActivityForResult(intent, 3011);
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.wdmp_tablayout);
        viewPager = (ViewPager) findViewById(R.id.wdmp_viewpager);
        initData();
    }

    public void initData() {
        String token = share.getString("token", "");
        Map<String, Object> pams = new HashMap<>();
        Gson gson = new Gson();
        // The body is the JSON of an empty map, so the token header is the only input the server
        // receives.
        String json = gson.toJson(pams);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json).setUrl(AppConfig.IP4 + "user/partnerCardList").build(),
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String s = info.getRetDetail();
                        LogUtils.d("电子名片---首页：" + s);
                        try {
                            JSONObject jo = new JSONObject(s);
                            // Any status other than "200" goes to the else branch and shows the
                            // server's message; a 200 with a missing or empty data array leaves
                            // the screen unchanged.
                            if ("200".equals(jo.optString("status"))) {
                                JSONArray ja = jo.optJSONArray("data");
                                if (ja != null && ja.length() > 0) {
                                    bottomLabs = new ArrayList<>();
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject job = ja.optJSONObject(i);
                                        LebalBean lb = new LebalBean();
                                        lb.setName(job.optString("name"));
                                        String url = job.optString("url");
                                        if(!"".equals(url)&&!url.startsWith("http")){
                                            url=AppConfig.IP4+job.optString("url");
                                        }
                                        lb.setUrl(url);
                                        bottomLabs.add(lb);
                                    }
                                    //添加Tab选项卡

                                    fragments = new ArrayList<Fragment>();


                                    // Clears tabs from an earlier load so that a repeated call
                                    // does not append a second set.
                                    tabLayout.removeAllTabs();

                                    for (int j = 0; j < bottomLabs.size(); j++) {
                                        View view = LayoutInflater.from(MingPianActivity.this).
                                                inflate(R.layout.textview_bold, null);
                                        TextView tv_tab = (TextView) view.findViewById(R.id.tv_tab);
                                        tv_tab.setText(bottomLabs.get(j).getName());
                                        // Only the first tab starts in the selected style, which
                                        // matches the pager being set to page 0 below.
                                        if (j == 0) {
                                            tv_tab.setTextAppearance(MingPianActivity.this, R.style.tab_wdmp_select_style);
                                        } else {
                                            tv_tab.setTextAppearance(MingPianActivity.this, R.style.tab_normal_style);
                                        }
                                        tabLayout.addTab(tabLayout.newTab().setCustomView(view));
                                        // Each tab gets a page built from the same entry's URL, so
                                        // tab position and page position stay aligned for the
                                        // adapter and the listeners.
                                        fragments.add(new Frag_mingpian(bottomLabs.get(j).getUrl()));
                                    }
                                    for (int i = 0; i < bottomLabs.size(); i++) {
                                        TextView tv_tab = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
                                        tv_tab.setText(bottomLabs.get(i).getName());
                                    }

                                    MingPianFragmentAdapter adapter = new MingPianFragmentAdapter(getSupportFragmentManager(), fragments, bottomLabs);
                                    //给视图赋予 适配器
                                    viewPager.setAdapter(adapter);
                                    if(fragments.size()>0){
                                        viewPager.setCurrentItem(0);
                                    }


                                    //添加TabLayout和ViewPager监听器
                                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                        @Override
                                        public void onTabSelected(TabLayout.Tab tab) {
                                            // A tab that has no custom view gets the bold layout
                                            // here, so the tv_tab lookup below finds a TextView to
                                            // style.
                                            if (tab.getCustomView() == null) {
                                                tab.setCustomView(R.layout.textview_bold);
                                            }
                                            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                                            textView.setTextAppearance(MingPianActivity.this, R.style.tab_wdmp_select_style);
                                            // Selecting a tab moves the pager, and the page
                                            // listener below does the reverse, so both taps and
                                            // swipes keep the two in step.
                                            viewPager.setCurrentItem(tab.getPosition());
                                        }

                                        @Override
                                        public void onTabUnselected(TabLayout.Tab tab) {
                                            if (tab.getCustomView() == null) {
                                                tab.setCustomView(R.layout.textview_bold);
                                            }
                                            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                                            // Resets the tab that lost selection to the normal
                                            // style, so only one tab shows the selected style.
                                            textView.setTextAppearance(MingPianActivity.this, R.style.tab_normal_style);
                                        }

                                        @Override
                                        public void onTabReselected(TabLayout.Tab tab) {

                                        }
                                    });
                                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            // When the page changed because a tab was tapped, that
                                            // tab is already selected, so this call reaches
                                            // onTabReselected, which does nothing.
                                            tabLayout.getTabAt(position).select();
                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });
                                }


                            } else {//200 else
                                String desc = jo.optString("message");

                                // A non-200 reply keeps any tabs from an earlier load and only
                                // shows the server's message.
                                ToastUtils.showLongToast(MingPianActivity.this, desc);
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged, and the screen stays
                            // as it was.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                    }//onSuccess

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failures show a fixed retry message, and no tabs are built.
                        ToastUtils.showLongToast(MingPianActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 3011 together with result 101 from the edit screen closes this activity; it
        // then reports 3011 to its own caller with an empty Intent.
        if (requestCode == 3011 && resultCode == 101) {
            setResult(3011, new Intent());
            finish();
        }
    }
}
