/*
 * Builds a screen with an image carousel above a two-page ViewPager, two tab labels and two areas
 * that open other activities. initView wires the click handlers, installs the pager adapter,
 * styles the tabs for page 0 and then calls loadImgBanner. loadImgBanner posts to the adList
 * endpoint and fills two parallel lists, image URLs for display and jump URLs for clicks, which
 * must stay index-aligned. A 401 reply clears the stored session and sends the user to
 * RegisterActivity. Tab styling follows the page through viewPagerItemChange, which is called from
 * both swipes and tab clicks.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.stx.xhb.xbanner.XBanner;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.BhJiGouRuZhuActivity;
import example.com.xiniuweishi.avtivity.MyBaoHanActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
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

public class Frag_bh_yhbh extends Fragment implements View.OnClickListener {

    private LinearLayout layBhCx;
    private RelativeLayout relaBhJy;

    private XBanner banner;
    private ViewPager bh_viewpager;
    private TextView txtPinLei;
    private TextView txtJiGou;

    /**
     * Full image URLs shown by the carousel. Filled in step with bannalUrls, so index i refers to
     * the same entry in both lists.
     */
    private List<String> imgesUrl = new ArrayList<>();
    /**
     * Jump targets for carousel clicks. Null until the first banner reply that carries data, and
     * replaced by a new list on each such reply.
     */
    private List<String> bannalUrls;

    private SharedPreferences share;
    /**
     * Used only to blank session fields after a 401 reply.
     */
    private SharedPreferences.Editor edit;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_yhbh, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();

        banner = (XBanner) view.findViewById(R.id.frag_xbanner_yhbh);
        relaBhJy = (RelativeLayout) view.findViewById(R.id.rela_frag_yhbh_xsjy);
        layBhCx = (LinearLayout) view.findViewById(R.id.lay_frag_yhbh_zwcx);

        relaBhJy.setOnClickListener(this);
        layBhCx.setOnClickListener(this);
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // A click whose position has no matching jump entry is ignored.
                if (position < bannalUrls.size()) {
                    String urlStr = bannalUrls.get(position);
                    // A relative jump target gets the server base prefix. Values starting with
                    // http pass through, and so do empty strings, which means an empty url can
                    // reach SyMenuActivity.
                    if (!urlStr.startsWith("http")) {
                        if (!"".equals(urlStr)) {
                            urlStr = AppConfig.IP4 + urlStr;
                        }
                    }
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", urlStr);
                    startActivity(intent);
                }
            }
        });

        txtPinLei = (TextView) view.findViewById(R.id.txt_yhbh_bhpl);
        txtJiGou = (TextView) view.findViewById(R.id.txt_yhbh_khjg);

        txtPinLei.setOnClickListener(this);
        txtJiGou.setOnClickListener(this);

        bh_viewpager = (ViewPager) view.findViewById(R.id.yhbh_viewpager);
        /* 准备数据源(Fragment的集合) */
        final List<Fragment> fragmentList = new ArrayList<Fragment>();

        // The order fixes the page indices used by viewPagerItemChange and onClick: 0 is
        // Frag_bh_jigou and 1 is Frag_bh_pinlei.
        fragmentList.add(new Frag_bh_jigou());
        fragmentList.add(new Frag_bh_pinlei());
        /* 创建Adapter */
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only delegates to the superclass. FragmentPagerAdapter detaches the page
                // fragment here rather than destroying it, so Frag_bh_pinlei keeps its view and
                // list while the user pages back and forth.
                super.destroyItem(container, position, object);
            }

        };
        bh_viewpager.setAdapter(adapter);

        // The page listener is attached only after this call, so the starting tab style is applied
        // directly on the next line.
        bh_viewpager.setCurrentItem(0);
        viewPagerItemChange(0);


        bh_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only the two page indices are handled; any other position leaves the tabs
                // unchanged.
                switch (position) {
                    case 0:
                        viewPagerItemChange(0);
                        break;
                    case 1:
                        viewPagerItemChange(1);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        /*
         *轮播图加载数据
         */
        loadImgBanner();
    }


    private void loadImgBanner() {
        // Images are emptied before each request so repeated loads do not stack up. bannalUrls is
        // replaced only when a reply with data arrives.
        if (imgesUrl.size() > 0) {
            imgesUrl.clear();
        }
        String token = share.getString("token", "");
        Map map = new HashMap();
        // The body sent is {"page":"16"}, with the value as a string.
        map.put("page", "16");
        String str = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(str)
                        .setUrl(AppConfig.IP4 + "res/adList")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("银行保函--轮播图片请求成功：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                // getJSONArray throws when data is missing or is not an array.
                                // That case lands in the catch and leaves the carousel as it was.
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (data.length() > 0) {

                                    bannalUrls = new ArrayList<>();
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject object = data.optJSONObject(i);
                                        String path = object.optString("path");
                                        // An entry with an empty path is skipped, together with
                                        // its jumpUrl.
                                        if (!"".equals(path)) {
                                            // Image paths are prefixed whenever non-empty, unlike
                                            // jump URLs, which are prefixed only when relative.
                                            imgesUrl.add(AppConfig.IP4 + path);
                                            bannalUrls.add(object.optString("jumpUrl"));
                                        }
                                    }
                                    /*
                                    轮播图加载
                                     */
                                    banner.setData(imgesUrl, null);
                                    // Loads by position from imgesUrl, so it depends on setData
                                    // having been given that same list.
                                    banner.setmAdapter(new XBanner.XBannerAdapter() {
                                        @Override
                                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                                            Glide.with(getActivity()).load(imgesUrl.get(position)).into(((ImageView) view));
                                        }
                                    });
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                if (getActivity() != null) {
                                    ToastUtils.showLongToast(getActivity(), message);
                                }
                                // A 401 status ends the session. Stored user fields are blanked
                                // and, while the screen is attached, the push alias is removed,
                                // the user is sent to RegisterActivity and the host activity is
                                // finished.
                                if ("401".equals(status)) {
                                    // The session keys are overwritten with empty strings or false
                                    // rather than removed.
                                    edit.putString("token", "");
                                    edit.putString("userShenFeng", "");
                                    edit.putString("userId", "");
                                    edit.putString("userName", "");
                                    edit.putString("phoneNumber", "");
                                    edit.putString("cityName", "");
                                    edit.putString("cityCode", "");
                                    edit.putBoolean("pushAlias", false);
                                    edit.putBoolean("showAskLocationPopFlag", false);
                                    // commit writes synchronously, so the cleared token is stored
                                    // before RegisterActivity starts.
                                    edit.commit();
                                    if (getActivity() != null) {
                                        // The push call and the navigation both need the activity,
                                        // hence the attached check around them.
                                        JPushInterface.deleteAlias(getActivity(), 81116263);

                                        Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // A tab click restyles the labels and then moves the pager. When the page actually
        // changes, onPageSelected applies the same style a second time.
        switch (view.getId()) {
            case R.id.txt_yhbh_bhpl:        //保函品类
                viewPagerItemChange(1);
                bh_viewpager.setCurrentItem(1);
                break;
            case R.id.txt_yhbh_khjg:        //客户机构
                viewPagerItemChange(0);
                bh_viewpager.setCurrentItem(0);
                break;
            case R.id.lay_frag_yhbh_zwcx:   //保函保单
                startActivity(new Intent(getActivity(), MyBaoHanActivity.class));
                break;
            case R.id.rela_frag_yhbh_xsjy:  //保函机构入住
                startActivity(new Intent(getActivity(), BhJiGouRuZhuActivity.class));
                break;
        }
    }


    /*
     *  viewpager 切换改变 文字颜色  粗细
     * */
    private void viewPagerItemChange(int position) {
        // Position 0 highlights the txtJiGou label and dims txtPinLei, and position 1 does the
        // reverse. Any other value changes nothing. Both labels stay at size 14, so only colour
        // and weight differ.
        if (position == 0) {
            txtPinLei.setTextColor(Color.parseColor("#999FB1"));
            txtPinLei.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtPinLei.setTextSize(14);
            txtJiGou.setTextColor(Color.parseColor("#FFFFFF"));
            txtJiGou.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            txtJiGou.setTextSize(14);

        } else if (position == 1) {
            txtPinLei.setTextColor(Color.parseColor("#FFFFFF"));
            txtPinLei.setTypeface(Typeface.DEFAULT, Typeface.BOLD);      //加粗
            txtPinLei.setTextSize(14);

            txtJiGou.setTextColor(Color.parseColor("#999FB1"));
            txtJiGou.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            txtJiGou.setTextSize(14);
        }
    }
}
