/*
 * Shows the overall risk summary for one monitored object: a header filled from the server, a
 * score arc, and three tabs backed by child fragments in a pager. initview binds the views and
 * click listeners, starts getData, then builds the pager and reads the "type" extra from the host
 * activity's Intent. getData posts FxyjMoreActivity.itemId with the stored token. On a "200"
 * status it fills the header, arc, counts and the two detail URLs that onClick later opens.
 * onClick also switches tabs by restyling the three labels and moving the pager, and a MessageWrap
 * on the default EventBus collapses the app bar.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.app.Dialog;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.FxyjMoreActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.MessageWrap;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.ArcView;
import example.com.xiniuweishi.view.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/*监控/分析总预警--总风险*/
public class Fragment_Fxyj_All extends Fragment implements View.OnClickListener {

    private TextView txtTitle,txtInfo,txtArcview,txtCompanyName;
    private TextView txtTab1,txtTab2,txtTab3,txtNum1,txtNum2,txtNum3;
    private AppBarLayout appBarLayout;
    private ImageView imgCompanyIcon,imgLogo;
    private LinearLayout layTopItem,layGsDetail,layZsfx,layGlfx,layYqtx,layDownload;//tab
    private View view1,view2,view3;
    private SharedPreferences share ;

    /**
     * Pager holding the three child fragments. Pages change only through the tab clicks in
     * onClick.
     */
    private NoScrollViewPager vpBottom;
    /**
     * The list order fixes the page index used by onClick: 0, 1 and 2 match the three tab layouts.
     */
    private ArrayList<Fragment> mFragments=new ArrayList<Fragment>();
    /**
     * Starts at 0 and is replaced by the server value in getData.
     */
    private int score=0;
    private ArcView arcView;

    /**
     * Holds the host Intent's "type" extra. It stays "" until initview reads it and becomes null
     * if the extra is absent.
     */
    private String dataType="";
    private String imgurl="";
    /**
     * Built from the response's jumpUrl with AppConfig.IP4 in front. It stays "" until a response
     * carries that key, so an earlier click opens SyMenuActivity with an empty url.
     */
    private String xmDetailUrl="";
    /**
     * Built the same way from detailUrl. Both the top area (when dataType is "1003") and the
     * company row open it.
     */
    private String gsDetailUrl="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_fxyj_all , container,false);

        initview(view);
        // Paired with unregister in onStop. Events arrive from view creation until stop, and again
        // after each start.
        EventBus.getDefault().register(this);

        return view;
    }


    //收到事件时收起顶部栏
    @Subscribe
    public void onEvent(MessageWrap m){
        // Any MessageWrap triggers this, and its content is not read. Passing false for animate
        // makes the collapse instant.
        appBarLayout.setExpanded(false,false);
    }

    private void initview(View view) {

        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        txtTitle=(TextView)view.findViewById(R.id.txt_fx_title);
        imgLogo=(ImageView)view.findViewById(R.id.img_fxyj_logo);
        layTopItem=(LinearLayout)view.findViewById(R.id.lay_fxyj_allfx_top);
        txtInfo=(TextView)view.findViewById(R.id.txt_fxyj_info);
        arcView=(ArcView)view.findViewById(R.id.fxyj_arcview);
        txtArcview=(TextView)view.findViewById(R.id.fxyj_arcview_flag);
        imgCompanyIcon=(ImageView)view.findViewById(R.id.img_fxyj_company_icon);
        txtCompanyName=(TextView)view.findViewById(R.id.txt_fxyj_company_name);
        layGsDetail=(LinearLayout)view.findViewById(R.id.lay_fxyj_gsdetail);

        layZsfx=(LinearLayout)view.findViewById(R.id.lay_zsfx_tab1);
        layGlfx=(LinearLayout)view.findViewById(R.id.lay_glfx_tab2);
        layYqtx=(LinearLayout)view.findViewById(R.id.lay_yqtx_tab3);

        txtTab1=(TextView) view.findViewById(R.id.txt_zsfx_tab1);
        txtNum1=(TextView) view.findViewById(R.id.txt_fxyj_tab1_num);
        txtTab2=(TextView) view.findViewById(R.id.txt_glfx_tab2);
        txtNum2=(TextView) view.findViewById(R.id.txt_fxyj_tab2_num);
        txtTab3=(TextView) view.findViewById(R.id.txt_yqtx_tab3);
        txtNum3=(TextView) view.findViewById(R.id.txt_fxyj_tab3_num);
        view1=view.findViewById(R.id.view_zsfx);
        view2=view.findViewById(R.id.view_glfx);
        view3=view.findViewById(R.id.view_yqtx);
        layDownload=(LinearLayout)view.findViewById(R.id.lay_fxyj_download);

        layTopItem.setOnClickListener(this);
        layGsDetail.setOnClickListener(this);
        layZsfx.setOnClickListener(this);
        layGlfx.setOnClickListener(this);
        layYqtx.setOnClickListener(this);
        layDownload.setOnClickListener(this);

        // The request is sent before the pager is built. Its callback only touches header views
        // that were looked up above.
        getData();

        appBarLayout = (AppBarLayout) view.findViewById(R.id.my_scorll_appbar);
        vpBottom=(NoScrollViewPager)view.findViewById(R.id.vp_fengxian_all);

        mFragments.add(new Fg_zsfx());
        mFragments.add(new Fg_glfx());
        mFragments.add(new Fg_yqtx());
        // Pages come from mFragments by index through the child fragment manager, so they are
        // nested inside this fragment.
        vpBottom.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);

            }
        });

        // Starts on the first page, the one the first tab selects.
        vpBottom.setCurrentItem(0);

        //刻度颜色
        if(score<=50){
            // Applies the colour pair for the current score: 0 unless a response has already been
            // handled. getData repeats the same choice with the server score.
            arcView.setLineColor("#EC613E");
            arcView.setTextColor("#EC613E");
        }else{
            arcView.setLineColor("#445EE4");
            arcView.setTextColor("#333333");
        }

        //判断从哪个页面跳转来的
        Intent intent=getActivity().getIntent();
        // Read from the activity hosting this fragment, not from fragment arguments. onClick
        // compares it with "1003".
        dataType=intent.getStringExtra("type");

    }


    /**
     * Posts {"objectId": itemId} as JSON with the token header to tracing/monitorObjectInfo. A
     * loading dialog is shown, and both callbacks close it.
     */
    private void getData() {
        //接口返回数据
        final Dialog dialog  = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        // With no stored token, an empty token header is sent.
        String token = share.getString("token", "");
        Map<String,Object> bizMap = new HashMap<>();
        bizMap.put("objectId",FxyjMoreActivity.itemId);
        String str=new Gson().toJson(bizMap);

        HttpInfo info = HttpInfo.Builder().addHead("token",token)
                .setUrl(AppConfig.IP4+"tracing/monitorObjectInfo")
                .addParamJson(str)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback(){
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // If the fragment is detached, only the dialog is closed and no view is
                        // touched.
                        if(getActivity()==null){
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String str=info.getRetDetail();
                        LogUtils.d("监控---全部风险："+str);

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // status is compared as a string; optString also turns a numeric 200
                            // into "200".
                            if ("200".equals(jsonObject.optString("status"))) {

                                JSONObject data = jsonObject.optJSONObject("data");

                                if(data!=null){
                                    // optString gives "" for a missing key, in which case no image
                                    // is loaded.
                                    imgurl=data.optString("imagePath");
                                    if(!"".equals(imgurl)){
                                        imgurl=AppConfig.IP4+imgurl;
                                        Glide.with(getActivity()).load(imgurl).into(imgLogo);
                                    }

                                    // Each URL is replaced only when its key has a non-empty
                                    // value. Otherwise the previous value, initially "", stays.
                                    if(!"".equals(data.optString("jumpUrl")))
                                        xmDetailUrl=AppConfig.IP4+data.optString("jumpUrl");

                                    if(!"".equals(data.optString("detailUrl")))
                                        gsDetailUrl=AppConfig.IP4+data.optString("detailUrl");

                                    txtTitle.setText(data.optString("objectName"));

                                    txtInfo.setText(data.optString("subString"));

                                    // The value is read as an integer, e.g. "73" draws 73
                                    // on the 0 to 100 arc.
                                    score=data.optInt("score");
                                    // The boundary is inclusive: 50 takes the first colour pair
                                    // and 51 the second. A missing or non-numeric score reads as 0
                                    // and takes the first.
                                    if(score<=50){
                                        arcView.setLineColor("#EC613E");
                                        arcView.setTextColor("#EC613E");
                                    }else{
                                        arcView.setLineColor("#445EE4");
                                        arcView.setTextColor("#333333");
                                    }
                                    arcView.setValues(0,100,score);

                                    txtArcview.setText(data.optString("scoreDes"));

                                    // The icon shows only with a non-empty name. Otherwise the
                                    // name is cleared and the icon is removed from layout with
                                    // GONE.
                                    if(data.optString("companyName")!=null&&!"".equals(data.optString("companyName"))){
                                        txtCompanyName.setText(data.optString("companyName"));
                                        imgCompanyIcon.setVisibility(View.VISIBLE);
                                    }else{
                                        txtCompanyName.setText("");
                                        imgCompanyIcon.setVisibility(View.GONE);
                                    }


                                    // The tab badge counts show the raw strings from the response,
                                    // or "" for a missing key.
                                    txtNum1.setText(data.optString("selfCount"));
                                    txtNum2.setText(data.optString("relationsCount"));
                                    txtNum3.setText(data.optString("publicCount"));
                                }


                            } else {
                                // On any other status, the server's message is shown as a toast.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, and the dialog is still closed
                            // below.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The toast is shown only while attached; the dialog is closed either way.
                        if(getActivity()!=null){
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败!");
                        }

                        DialogUtils.closeDialog(dialog);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lay_fxyj_allfx_top ://详情
                // Opens the company detail when the host Intent's type is "1003", and the project
                // detail otherwise, including when type is absent.
                if("1003".equals(dataType)){
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", gsDetailUrl);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", xmDetailUrl);

                    startActivity(intent);
                }
                break;
            case R.id.lay_fxyj_download: //下载
                // Only shows a toast; no report is fetched.
                ToastUtils.showLongToast(getActivity(),"风险报告下载");
                break;
            case R.id.lay_fxyj_gsdetail : //跳转html
                // Opens gsDetailUrl whatever dataType holds.
                Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                intent.putExtra("url", gsDetailUrl);
                startActivity(intent);
                break;
            case R.id.lay_zsfx_tab1 : //总预警
                // Each tab case makes its own label white and bold with its indicator visible,
                // resets the other two labels and indicators, then shows the pager page at the
                // matching index.
                txtTab1.setTextColor(Color.parseColor("#FFFFFF"));
                txtTab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view1.setVisibility(View.VISIBLE);

                txtTab2.setTextColor(Color.parseColor("#999FB1"));
                txtTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view2.setVisibility(View.GONE);

                txtTab3.setTextColor(Color.parseColor("#999FB1"));
                txtTab3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view3.setVisibility(View.GONE);

                vpBottom.setCurrentItem(0);
                break;
            case R.id.lay_glfx_tab2 : //关联方
                txtTab2.setTextColor(Color.parseColor("#FFFFFF"));
                txtTab2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view2.setVisibility(View.VISIBLE);

                txtTab1.setTextColor(Color.parseColor("#999FB1"));
                txtTab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view1.setVisibility(View.GONE);

                txtTab3.setTextColor(Color.parseColor("#999FB1"));
                txtTab3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view3.setVisibility(View.GONE);

                // Index 1 is Fg_glfx, the second entry in mFragments.
                vpBottom.setCurrentItem(1);
                break;
            case R.id.lay_yqtx_tab3 : //舆情提醒
                txtTab3.setTextColor(Color.parseColor("#FFFFFF"));
                txtTab3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                view3.setVisibility(View.VISIBLE);

                txtTab1.setTextColor(Color.parseColor("#999FB1"));
                txtTab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view1.setVisibility(View.GONE);

                txtTab2.setTextColor(Color.parseColor("#999FB1"));
                txtTab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                view2.setVisibility(View.GONE);

                // Index 2 is Fg_yqtx, the last entry in mFragments.
                vpBottom.setCurrentItem(2);
                break;
            default:break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects a second register of the same subscriber. onCreateView has already
        // registered before the first onStart, so this only re-registers after onStop.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here on, no MessageWrap reaches the fragment until onStart registers it again.
        EventBus.getDefault().unregister(this);
    }


}
