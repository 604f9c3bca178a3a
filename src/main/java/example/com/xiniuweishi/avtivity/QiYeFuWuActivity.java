/*
 * Builds a screen with a rounded banner carousel above a vertical list of service types, both
 * filled from one POST to insu/insuMainPageInfo. initView finds the views, wires the back button,
 * banner clicks and pull-to-refresh, and binds the adapter to the shared lists. initData clears
 * that list, shows a loading dialog and sends the saved token as a header. It then parses the JSON
 * reply into banner image and jump URLs and into LebalBean rows. initData relies on share, banner,
 * layNoData and listAdapter, so initView must run before it.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.QiYeFuWuListAdapter;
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

public class QiYeFuWuActivity extends BaseActivity {
    /**
     * Holds the "zcCookie" preferences that initData reads the token from; it stays null until
     * initView assigns it.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private XBanner banner;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private QiYeFuWuListAdapter listAdapter;
    /**
     * Absolute banner image URLs, aligned by index with bannalUrls: entry i of each comes from the
     * same adList element, so one banner position indexes both.
     */
    private List<String> imgesUrl;
    private List<String> bannalUrls;
    /**
     * The adapter receives this same list in initView, so the list is cleared and refilled in
     * place and each change is followed by notifyDataSetChanged.
     */
    private List<LebalBean> lists = new ArrayList<>();
    private LinearLayout layNoData;

    private int currentPage=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share=getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack=(FrameLayout) findViewById(R.id.fram_qiyefuwu_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        banner=(XBanner) findViewById(R.id.frag_xbanner_qyfw);

        //点击广告跳转
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // bannalUrls gets one entry per banner image, even when jumpUrl is empty, so an
                // empty string marks an ad with no link and the click does nothing. The list is
                // only created once a non-empty adList arrives.
                if(!"".equals(bannalUrls.get(position))){
                    String urlBan = bannalUrls.get(position);
                    // Relative jump URLs get the AppConfig.IP4 prefix: a jumpUrl of "/a/b" becomes
                    // IP4 + "/a/b", while one beginning with "http" passes unchanged.
                    if(!urlBan.startsWith("http")){
                        urlBan=AppConfig.IP4+urlBan;
                    }


                        // SyMenuActivity receives the resolved address under the "url" extra.
                        Intent intent =new Intent(QiYeFuWuActivity.this,SyMenuActivity.class);
                intent.putExtra("url",urlBan);
                    startActivity(intent);

                }

            }
        });
       //设置xbaner轮播图圆角
        {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Outline coordinates are in pixels, so the corner radius is 30 px; the
                    // setClipToOutline call below is what makes the banner images actually clip to
                    // this shape.
                    outline.setRoundRect(0,0,view.getWidth(),view.getHeight(),30);
                }
            });
            banner.setClipToOutline(true);
        }

        smRefresh=(SmartRefreshLayout) findViewById(R.id.refresh_qiyefuwu);
        recyclerView=(RecyclerView) findViewById(R.id.qiyefuwu_recycle);
        layNoData=(LinearLayout) findViewById(R.id.lay_qiyefuwu_nodata);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(QiYeFuWuActivity.this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        listAdapter=new QiYeFuWuListAdapter(QiYeFuWuActivity.this,lists);
        recyclerView.setAdapter(listAdapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied and redrawn first, so old rows vanish before initData
                // appends the fresh ones.
                currentPage=0;
                if(lists!=null){
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                initData();
                // finishRefresh runs as soon as the asynchronous request has been started, so the
                // refresh header closes without waiting for the reply; the loading dialog covers
                // the wait instead.
                smRefresh.finishRefresh();
            }
        });
        // Only pull-down refresh is offered; the whole list arrives in a single response.
        smRefresh.setEnableLoadMore(false);

    }

    @Override
    public void initData() {
        if(lists!=null){
            lists.clear();
        }else{
            lists=new ArrayList<>();
        }
        // onSuccess closes this dialog after parsing, including when parsing throws, and onFailure
        // closes it before its toast.
        final Dialog dialog = DialogUtils.createLoadingDialog(QiYeFuWuActivity.this, "加载中...");
    // If no token has been saved, the header carries the default value given here.
    final String token =share.getString("token","");
        Map<String,String> map =new HashMap<>();
        map.put("","");
        String json = new Gson().toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "insu/insuMainPageInfo").build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail=info.getRetDetail();
                        LogUtils.d("企业服务----接口返回："+retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            // The status is compared as a string. Any value other than "200" shows
                            // the server message as a toast and changes neither the banner nor the
                            // list.
                            if(!"200".equals(status)){
                                String message = object.optString("message");
                                ToastUtils.showLongToast(QiYeFuWuActivity.this,message);

                            }else{
                                JSONObject data = object.optJSONObject("data");
                                if(data!=null){
                                    JSONArray array = data.optJSONArray("adList");
                                    if(array!=null&&array.length()>0){
                                        bannalUrls=new ArrayList<>();
                                        imgesUrl=new ArrayList<>();
                                        for(int i=0;i<array.length();i++){
                                            JSONObject object2 = array.optJSONObject(i);
                                            String path = object2.optString("path");
                                            // Ads with an empty path are skipped in both lists at
                                            // once, which keeps image i and jump URL i paired.
                                            if(!"".equals(path)){
                                                imgesUrl.add(AppConfig.IP4+path);
                                                bannalUrls.add(object2.optString("jumpUrl"));
                                            }
                                        }
                                        /**
                                         * 加载bannel图
                                         */

                                            banner.setData(imgesUrl,null);
                                            // For each position XBanner hands over a view, which
                                            // is cast to ImageView, and Glide loads the image URL
                                            // at that same position into it.
                                            banner.setmAdapter(new XBanner.XBannerAdapter() {
                                                @Override
                                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                                    Glide.with(QiYeFuWuActivity.this).load(imgesUrl.get(position)).into((ImageView) view);
                                                }
                                            });



                                    }

                                    JSONArray jsonArray = data.optJSONArray("mainPageTypeList");
                                    // This array alone drives the empty-state view: a non-empty
                                    // array hides layNoData and a missing or empty one shows it.
                                    // If "data" itself is absent, neither branch runs.
                                    if(jsonArray!=null&&jsonArray.length()>0){
                                        layNoData.setVisibility(View.GONE);
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                                            if(jsonObject!=null){
                                                LebalBean lebalBean =new LebalBean();
                                                lebalBean.setsId(jsonObject.optString("sid"));
                                                String icon = jsonObject.optString("icon");
                                                // Icons follow the banner prefix rule, but an empty
                                                // icon stays empty instead of becoming the bare IP4
                                                // prefix.
                                                if(!"".equals(icon)&&!icon.startsWith("http")){
                                                    icon=AppConfig.IP4+icon;
                                                }
                                                lebalBean.setImgUrl(icon);
                                                lebalBean.setName(jsonObject.optString("name"));
                                                lebalBean.setLabel1(jsonObject.optString("desc"));
                                                lists.add(lebalBean);
                                            }
                                        }

                                        listAdapter.notifyDataSetChanged();

                                // A row's button opens ZhuDaiShenQingActivity and passes the sid
                                // of the clicked row under the "id" extra; the position indexes
                                // the same lists the adapter displays.
                                listAdapter.setOnBtnClickLintener(new QiYeFuWuListAdapter.OnBtnClick() {
                                    @Override
                                    public void onBtnClick(int position) {
                                        Intent intent =new Intent(QiYeFuWuActivity.this,ZhuDaiShenQingActivity.class);
                                        intent.putExtra("id",lists.get(position).getsId());
                                        startActivity(intent);
                                    }
                                });




                                    }else{
                                        layNoData.setVisibility(View.VISIBLE);
                                    }

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This line sits outside the try/catch, so the dialog also closes when the
                        // reply is not valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        // On a connection failure the list stays as initData cleared it, and the
                        // user sees a fixed retry message.
                        ToastUtils.showLongToast(QiYeFuWuActivity.this,"服务器连接失败,请重试!");

                    }
                }
        );


    }

    @Override
    public int intiLayout() {
        return R.layout.activity_qi_ye_fu_wu;
    }
}
