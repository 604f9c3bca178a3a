/*
 * Shows an enterprise-management screen with a back button, an "add monitoring" entry, an image
 * banner, a four-column grid of enterprises and three tabs that drive a ViewPager of three
 * fragments. onCreate calls initView, which wires every view and listener and then starts two
 * asynchronous POST requests: loadImgBanner fills the banner and initData fills the grid. Both
 * requests send the "token" string read from the "zcCookie" preferences as a header and parse
 * replies whose "status" must be "200". The tab rows, the pager's page listener and the initial
 * setup all go through viewPagerItemChange, so the tab highlight stays in step with the visible
 * page.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.stx.xhb.xbanner.XBanner;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.ZhuanLanGridAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.fragment.Frag_qygl_web1;
import example.com.xiniuweishi.fragment.Frag_qygl_web2;
import example.com.xiniuweishi.fragment.Frag_qygl_web3;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PcQiYeGuanLiActivity extends FragmentActivity {

    /**
     * Opened in initView; both requests read the "token" entry from it.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private LinearLayout layAddJk;

    //轮播图
    private XBanner banner;
    /**
     * Absolute image addresses for the banner; cleared at the start of each loadImgBanner call and
     * read by position in the banner adapter.
     */
    private List<String> imgesUrl = new ArrayList<>();
    /**
     * Recreated on each non-empty banner reply and gets one "jumpUrl" per data item, even items
     * whose "path" is empty, so its size equals the reply array's length.
     */
    private List<String> bannalUrls;
    private NoScrollGridView gridView;
    private ZhuanLanGridAdapter adapter;
    /**
     * Handed to the grid adapter at construction; initData clears and refills this same list in
     * place, then notifies the adapter, and grid clicks index into it by position.
     */
    private List<LebalBean> gridLists = new ArrayList<>();

    private RelativeLayout relaFxdt, relaYwdt, relaYqdt;
    private TextView txtFxdt, txtYwdt, txtYqdt;
    private ViewPager qydt_viewpager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_qi_ye_guan_li);

        // Runs before the status-bar styling, so every view is bound and both requests are already
        // started when the bar is changed.
        initView();
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(PcQiYeGuanLiActivity.this);
    }

    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_pc_qygl_back);
        layAddJk = findViewById(R.id.lay_pc_qygl_tjjk);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //新增监控
        layAddJk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PcQiYeGuanLiActivity.this, TianJiaJianKongActivity.class);
                // The "flag" extra tells the opened screen which entry point launched it.
                intent.putExtra("flag", "jianKongBtn");
                startActivity(intent);
            }
        });
        //轮播图
        banner = findViewById(R.id.xbanner_pc_qygl);
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
            }
        });
        //配置网格
        gridView = findViewById(R.id.gdview_pc_qygl);
        // Fixed at four columns in code; the adapter supplies one cell per entry of gridLists.
        gridView.setNumColumns(4);
        adapter = new ZhuanLanGridAdapter(PcQiYeGuanLiActivity.this, gridLists);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PcQiYeGuanLiActivity.this, PcQuanBuQiYeActivity.class);
                // Position maps straight onto gridLists, so the grid must not show cells beyond
                // what that list holds; the item's sId is passed as "id" with flag "pcItem".
                intent.putExtra("id", gridLists.get(position).getsId());
                intent.putExtra("flag", "pcItem");
                startActivity(intent);
            }
        });
        relaFxdt = (RelativeLayout) findViewById(R.id.rela_pc_qygl_web1);
        txtFxdt = (TextView) findViewById(R.id.txt_pc_qygl_web1);
        relaYwdt = (RelativeLayout) findViewById(R.id.rela_pc_qygl_web2);
        txtYwdt = (TextView) findViewById(R.id.txt_pc_qygl_web2);
        relaYqdt = (RelativeLayout) findViewById(R.id.rela_pc_qygl_web3);
        txtYqdt = (TextView) findViewById(R.id.txt_pc_qygl_web3);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These handlers read qydt_viewpager only when clicked, which is after initView has
        // assigned it further down, so setting them up before the pager is found works.
        relaFxdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem changes the page and viewPagerItemChange restyles the tabs at
                // once; the page listener then sets the same style again when it reports the
                // selection.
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
        qydt_viewpager = findViewById(R.id.pc_qygl_viewpager);
        // Final so the anonymous adapter can capture it; the three fragments are made once here
        // and the same instances are returned by getItem for the life of the activity.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Frag_qygl_web1());
        fragments.add(new Frag_qygl_web2());
        fragments.add(new Frag_qygl_web3());
        qydt_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // Only delegates to the base class, so page removal behaves as in a plain
            // FragmentPagerAdapter.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });

        // The page listener is added only after this call, so the first tab's highlight is applied
        // by hand on the next line.
        qydt_viewpager.setCurrentItem(0);
        viewPagerItemChange(0);
        qydt_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each of the three pages maps to the tab of the same index; any other position
                // leaves the tab styles unchanged.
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
        // Both loads run asynchronously and in parallel; neither waits for the other, and only
        // initData shows a loading dialog.
        loadImgBanner();//加载轮播图数据
        initData();//加载数据
    }

    /**
     * Posts {"page":"5001"} as JSON to "res/adList" under AppConfig.IP4 and, on a "200" reply with
     * a non-empty "data" array, fills imgesUrl and bannalUrls and hands the images to the banner.
     */
    private void loadImgBanner() {
        // Emptied first so a repeated call does not append a second copy of the previous images.
        if (imgesUrl.size() > 0) imgesUrl.clear();
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("page", "5001");
        Gson gson = new Gson();
        String data = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(data)
                .setUrl(AppConfig.IP4 + "res/adList").build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String json = info.getRetDetail();
                LogUtils.d("pc风控管理--轮播图片请求成功：" + json);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(json);
                    // optString turns a numeric status into text, so both 200 and "200" in the
                    // reply match the check below.
                    String status = obj.optString("status");
                    if ("200".equals(status)) {
                        // getJSONArray throws when "data" is missing or not an array; the catch
                        // below then only prints the trace and the banner stays empty.
                        JSONArray array = obj.getJSONArray("data");
                        if (array.length() > 0) {
                            bannalUrls = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj2 = array.optJSONObject(i);
                                String imgurl = obj2.optString("path");
                                // Items with an empty path add no image, so imgesUrl can be
                                // shorter than the reply array; a path such as "a/b.png" becomes
                                // AppConfig.IP4 followed by "a/b.png".
                                if (!"".equals(imgurl))
                                    imgesUrl.add(AppConfig.IP4 + imgurl);
                                bannalUrls.add(obj2.optString("jumpUrl"));

                            }
                            // Set only when the reply had at least one item; an empty array leaves
                            // the banner's existing content in place.
                            banner.setData(imgesUrl, null);
                            banner.setmAdapter(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    // The position given by the banner indexes imgesUrl, the same
                                    // list passed to setData just above.
                                    Glide.with(PcQiYeGuanLiActivity.this).load(imgesUrl.get(position))
                                            .into(((ImageView) view));
                                }
                            });
                        }
                    } else {
                        // Any status other than "200" shows the server's "message" text as a long
                        // toast.
                        String msg = obj.optString("message");
                        ToastUtils.showLongToast(PcQiYeGuanLiActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed connection only shows a toast; the banner is left as it was.
                ToastUtils.showLongToast(PcQiYeGuanLiActivity.this, "服务器连接失败,请重试!");
            }
        });

    }

    /**
     * Clears the grid, shows a "加载中..." dialog and posts to "entReport/getCompanyNameApp"; each
     * object in data.list becomes a LebalBean holding identity, identityName and a resolved
     * identityImg.
     */
    public void initData() {

        if (gridLists != null) gridLists.clear();
        else gridLists = new ArrayList<>();
        final Dialog dialog = DialogUtils.createLoadingDialog(PcQiYeGuanLiActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "entReport/getCompanyNameApp")
                .addParamJson(json)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                String json = info.getRetDetail();
                LogUtils.d("pc风控--企业管理---返回：" + json);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(json);
                    String status = obj.optString("status");
                    if ("200".equals(status)) {
                        JSONObject object = obj.optJSONObject("data");
                        // optJSONObject and optJSONArray return null instead of throwing, so a
                        // reply with no "data" or no "list" simply leaves the grid empty.
                        if (object != null) {
                            JSONArray array = object.optJSONArray("list");
                            if (array != null && array.length() > 0) {

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj2 = array.optJSONObject(i);
                                    if (obj2 != null) {
                                        LebalBean bean = new LebalBean();
                                        bean.setsId(obj2.optString("identity"));
                                        String imgUrl = obj2.optString("identityImg");
                                        // Only relative paths get the server prefix: "img/x.png"
                                        // becomes AppConfig.IP4 plus "img/x.png", while a value
                                        // beginning with "http" or an empty value is kept as is.
                                        if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                            imgUrl = AppConfig.IP4 + imgUrl;
                                        }
                                        bean.setImgUrl(imgUrl);
                                        bean.setName(obj2.optString("identityName"));
                                        gridLists.add(bean);
                                    }
                                }
                                // Called once after the whole loop, so the grid redraws a single
                                // time with all entries rather than once per item.
                                adapter.notifyDataSetInvalidated();
                            }
                        }
                    } else {
                        String msg = obj.optString("message");
                        ToastUtils.showLongToast(PcQiYeGuanLiActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits after the try/catch, so the dialog closes whether parsing succeeded, hit a
                // non-"200" status or threw a JSONException.
                DialogUtils.closeDialog(dialog);

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The failure path must close the dialog too, or the loading dialog would stay on
                // screen.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(PcQiYeGuanLiActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Styles the tab with index which in bold white (#FFFFFF) and the other two in normal weight
     * grey (#999FB1); for example which 1 makes txtYwdt bold white and txtFxdt and txtYqdt grey.
     * Values other than 0, 1 or 2 change nothing.
     */
    private void viewPagerItemChange(int which) {

        if (which == 0) {
            txtFxdt.setTextColor(Color.parseColor("#FFFFFF"));
            txtFxdt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtYwdt.setTextColor(Color.parseColor("#999FB1"));
            txtYwdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtYqdt.setTextColor(Color.parseColor("#999FB1"));
            txtYqdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (which == 1) {
            txtFxdt.setTextColor(Color.parseColor("#999FB1"));
            txtFxdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtYwdt.setTextColor(Color.parseColor("#FFFFFF"));
            txtYwdt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtYqdt.setTextColor(Color.parseColor("#999FB1"));
            txtYqdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (which == 2) {
            txtFxdt.setTextColor(Color.parseColor("#999FB1"));
            txtFxdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtYwdt.setTextColor(Color.parseColor("#999FB1"));
            txtYwdt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtYqdt.setTextColor(Color.parseColor("#FFFFFF"));
            txtYqdt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
    }


}
