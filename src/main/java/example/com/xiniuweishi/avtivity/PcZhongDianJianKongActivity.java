/*
 * Shows a screen with three fragment pages that the user reaches either by swiping the pager or by
 * tapping one of three header tabs, plus two entries that open a list screen and a report screen.
 * initView binds every view, builds the pager adapter over a fixed list of three fragments, and
 * keeps the tab styling in step through viewPagerItemChange. Both the tab clicks and the
 * page-change listener call viewPagerItemChange with the same index. At the end of setup, initView
 * fires one asynchronous POST that carries the stored token as a header and checks the status
 * field of the reply.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.fragment.Frag_zdjk_web1;
import example.com.xiniuweishi.fragment.Frag_zdjk_web2;
import example.com.xiniuweishi.fragment.Frag_zdjk_web3;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PcZhongDianJianKongActivity extends FragmentActivity {

    /**
     * Assigned partway through initView, after the tab click listeners that call it are
     * registered; this works because those listeners only run on later taps, once initView has
     * finished.
     */
    private ViewPager qydt_viewpager;

    private RelativeLayout relaFxdt;
    private TextView txtFxdt;
    private RelativeLayout relaYwdt;
    private TextView txtYwdt;
    private RelativeLayout relaYqdt;
    private TextView txtYqdt;
    private LinearLayout layZdjk,layBaoGao;
    private FrameLayout framBack;
    /**
     * Preferences file "zcCookie"; the only entry read here is "token", which initData sends as a
     * request header.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there looks up
        // views in this content view.
        setContentView(R.layout.activity_pc_zhong_dian_jian_kong);

        initView();


        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        share = getSharedPreferences("zcCookie",Context.MODE_PRIVATE);
        framBack =findViewById(R.id.fram_pc_zdjk_back);
        layZdjk = findViewById(R.id.lay_pc_zdjk_qy);
        layBaoGao = findViewById(R.id.lay_pc_zdjk_bg);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap builds a new intent to the list screen and tags it with the extra flag
        // "pcItem".
        layZdjk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(PcZhongDianJianKongActivity.this,JianKongListActivity.class);
                intent.putExtra("flag","pcItem");
                startActivity(intent);
            }
        });
        // Each tap opens the report screen with the extra flag "zhongDianJk".
        layBaoGao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(PcZhongDianJianKongActivity.this,PcJianKongBaoGaoActivity.class);
                intent.putExtra("flag","zhongDianJk");
                startActivity(intent);
            }
        });
        // The tab containers and their labels pair up by index: web1 is page 0, web2 is page 1 and
        // web3 is page 2.
        relaFxdt = (RelativeLayout) findViewById(R.id.rela_pc_zdjk_web1);
        txtFxdt = (TextView) findViewById(R.id.txt_pc_zdjk_web1);
        relaYwdt = (RelativeLayout) findViewById(R.id.rela_pc_zdjk_web2);
        txtYwdt = (TextView) findViewById(R.id.txt_pc_zdjk_web2);
        relaYqdt = (RelativeLayout) findViewById(R.id.rela_pc_zdjk_web3);
        txtYqdt = (TextView) findViewById(R.id.txt_pc_zdjk_web3);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Restyles the tabs straight away. When the page actually changes, setCurrentItem also
        // triggers onPageSelected below, so the styling runs twice with the same result.
        relaFxdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qydt_viewpager.setCurrentItem(0);
                viewPagerItemChange(0);
            }
        });
        relaYwdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qydt_viewpager.setCurrentItem(1);
                viewPagerItemChange(1);
            }
        });
        relaYqdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qydt_viewpager.setCurrentItem(2);
                viewPagerItemChange(2);
            }
        });

        qydt_viewpager = (ViewPager) findViewById(R.id.pc_zdjk_viewpager);
        final Fragment frag_qydt01 = new Frag_zdjk_web1();
        final Fragment frag_qydt02 = new Frag_zdjk_web2();
        final Fragment frag_qydt03 = new Frag_zdjk_web3();

        // The order of the adds fixes the page indices that the tabs and viewPagerItemChange rely
        // on: web1, then web2, then web3.
        final List<Fragment> fragments = new ArrayList<>();

        fragments.add(frag_qydt01);
        fragments.add(frag_qydt02);
        fragments.add(frag_qydt03);

        //适配器
        qydt_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Returns the pre-built instance for the index. FragmentPagerAdapter only calls
            // getItem when the fragment manager holds no fragment for that position.
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // Delegates to FragmentPagerAdapter, which detaches the fragment rather than removing
            // it, so the instance can be reattached when its page returns.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

        });
        // The initial page is styled explicitly because the page-change listener is only attached
        // afterwards and would not style the first page.
        qydt_viewpager.setCurrentItem(0);
        viewPagerItemChange(0);
        qydt_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // getCount is 3, so only indices 0 to 2 arrive here. Each case forwards to the
                // same styling method.
                switch (position) {
                    case 0:
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        viewPagerItemChange(1);
                        break;
                    case 2:
                        viewPagerItemChange(2);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initData();
    }

    /**
     * Sends the saved token, or the default when none is stored, as the "token" header, with a
     * JSON body that Gson serialises from a one-entry map.
     */
    public void initData(){
        String cookie =share.getString("token","");

        Map<String, String> map = new HashMap<>();
        map.put("", "");
        String jsonStr = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",cookie)
                        .addParamJson(jsonStr)
                        .setUrl(AppConfig.IP4+"entCompany/monitorCount")
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed connection shows a long toast that asks the user to retry.
                        ToastUtils.showLongToast(PcZhongDianJianKongActivity.this,"服务器连接失败,请重试!");
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String jsonString =info.getRetDetail();
                        LogUtils.d("pc风控管理--重点监控请求成功："+jsonString);
                        // A body that is not valid JSON throws JSONException, which is only
                        // printed, so the user gets no message in that case.
                        try {
                            JSONObject jsonObject =new JSONObject(jsonString);
                            String status =jsonObject.optString("status");
                             // The status is compared as text. optString yields an empty string
                             // when the key is missing, so a reply without a status does not count
                             // as success.
                             if("200".equals(status)){
                                String data =jsonObject.optString("data");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the label at the given index in white bold and the other two in grey normal. Every
     * branch sets all three labels, so the result does not depend on the previous tab. For
     * example, index 1 makes only the web2 label white and bold. An index outside 0 to 2 changes
     * nothing.
     */
    private void viewPagerItemChange(int position) {
        if (position == 0) {
            txtFxdt.setTextColor(Color.parseColor("#FFFFFF"));
            txtFxdt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtYwdt.setTextColor(Color.parseColor("#999FB1"));
            txtYwdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtYqdt.setTextColor(Color.parseColor("#999FB1"));
            txtYqdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (position == 1) {
            txtFxdt.setTextColor(Color.parseColor("#999FB1"));
            txtFxdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtYwdt.setTextColor(Color.parseColor("#FFFFFF"));
            txtYwdt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtYqdt.setTextColor(Color.parseColor("#999FB1"));
            txtYqdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (position == 2) {
            txtFxdt.setTextColor(Color.parseColor("#999FB1"));
            txtFxdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtYwdt.setTextColor(Color.parseColor("#999FB1"));
            txtYwdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtYqdt.setTextColor(Color.parseColor("#FFFFFF"));
            txtYqdt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
    }
}
