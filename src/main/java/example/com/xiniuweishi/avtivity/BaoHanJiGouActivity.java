/*
 * Shows a paged, filterable list of agencies fetched from the server, with an image banner above
 * it and a pop-up grid of filter options. initView wires the views, the refresh and load-more
 * listeners and two popups, then requests the banner images. initData loads the filter options
 * into shaiXuanLists and fetches the first list page. Every list request goes through
 * initRecyClyData, which posts the current filter id and page number and replaces or appends rows
 * in recyLists, the list the adapter draws from. currentPage is shared state: refresh and filter
 * choice reset it to 0, load-more increments it, and failed or empty responses step it back.
 * Tapping a row opens TbbhActivity only when a stored preference flag is set; otherwise a prompt
 * popup appears.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.BhjgAdapter;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoHanJiGouActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private LinearLayout layDiQu;
    private TextView txtDiQu;
    private ImageView imgDiQu;
    private EasyPopup shaiXuanPop,popWszlView;
    private LinearLayout layShaiXuan,layBhXsjy,layBhZwcx;
    private GridviewLabelAdapter gdSxAdapter;
    private SharedPreferences share;
    /**
     * Read once from preferences in initView and sent as the "token" header on every request.
     */
    private String token="";
    private XBanner banner;
    private List<String> imgesUrl=new ArrayList<>();
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private BhjgAdapter adapter;
    /**
     * Zero-based page index sent as "currentPage". After two load-more pulls it is 2; a failed
     * third pull (3) drops back to 2, so the next pull asks for page 3 again.
     */
    private int currentPage=0;
    /**
     * Filter id sent as "type". It starts as "0" and becomes the id of the grid item chosen in the
     * filter popup.
     */
    private String shaiXuanId="0";
    /**
     * Index of the chosen filter item, -1 until one is picked; used to re-highlight it each time
     * the popup grid is rebuilt.
     */
    private int sxPosition=-1;
    /**
     * Filter options filled by initData; while this is empty the filter button does nothing.
     */
    private List<LebalBean> shaiXuanLists=new ArrayList<>();
    /**
     * Backing list held by reference by BhjgAdapter, so it is changed in place and the adapter
     * notified, never replaced.
     */
    private List<LebalBean> recyLists=new ArrayList<>();
    private List<String> bannalUrls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bao_han_ji_gou;
    }

    @Override
    public void initView() {
        // The same "zcCookie" preferences also supply the isWszlGeRen flag checked when a row is
        // tapped.
        share=getSharedPreferences("zcCookie",MODE_PRIVATE);
        token=share.getString("token","");
        framBack=findViewById(R.id.fram_bhjg_back);
        layDiQu=findViewById(R.id.lay_frag_bhjg_diqu);
        txtDiQu=findViewById(R.id.txt_frag_bhjg_diqu_title);
        imgDiQu=findViewById(R.id.img_frag_bhjg_diqu_icon);
        banner=findViewById(R.id.xbanner_bhjg);
        layBhXsjy=findViewById(R.id.lay_bhjg_xsjy);
        layBhZwcx=findViewById(R.id.lay_bhjg_zwcx);
        layShaiXuan=findViewById(R.id.lay_bhjg_sx);
        smRefresh=findViewById(R.id.refresh_tbbh);
        recyclerView=findViewById(R.id.recy_bhjg);
        framBack.setOnClickListener(this);
        layDiQu.setOnClickListener(this);
        layBhXsjy.setOnClickListener(this);
        layBhZwcx.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
            }
        });
        LinearLayoutManager manager=new LinearLayoutManager(BaoHanJiGouActivity.this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        adapter=new BhjgAdapter(BaoHanJiGouActivity.this,recyLists);
        recyclerView.setAdapter(adapter);
        // Refresh empties the rows at once and requests page 0. finishRefresh runs right after the
        // asynchronous call is started, so the spinner stops before the response arrives.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage=0;
                if(recyLists!=null){
                    recyLists.clear();
                    adapter.notifyDataSetChanged();
                }
                initRecyClyData();
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is bumped before the request; the failure branches in initRecyClyData
                // undo the bump.
                currentPage+=1;
                initRecyClyData();
                smRefresh.finishLoadMore();
            }
        });
        // Filter popup spans the screen width and dims the background to half opacity; it is shown
        // anchored to the main layout from onClick.
        shaiXuanPop=EasyPopup.create().setContentView(BaoHanJiGouActivity.this,R.layout.pop_sx_bhjg_type)
                .setWidth(Util.getWidth(BaoHanJiGouActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Prompt popup shown centred over the main layout when a row is tapped and the preference
        // flag is not set.
        popWszlView=EasyPopup.create().setContentView(BaoHanJiGouActivity.this,R.layout.wszl_pop_layout)
                .setWidth(Util.getWidth(BaoHanJiGouActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //保函轮播图
        loadImgBanner();
    }
    /**
     * Posts {"page":"16"} and, on status "200", builds each banner image URL by prefixing
     * AppConfig.IP4 to a non-empty "path". imgesUrl is cleared first so repeated calls do not
     * stack duplicate images.
     */
    private void loadImgBanner() {
        if(imgesUrl.size()>0){
            imgesUrl.clear();
        }
        Map<String,String> map=new HashMap<>();
        map.put("page","16");
        String s=new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(s)
                        .setUrl(AppConfig.IP4+"res/adList")
                        .build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(BaoHanJiGouActivity.this,"服务器连接失败,请重试!");
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String str=info.getRetDetail();
                LogUtils.d("保函机构--轮播图片请求成功："+str);
                try {
                    JSONObject jsonObject=new JSONObject(str);
                    String status=jsonObject.optString("status");
                    if("200".equals(status)){
                        // getJSONArray throws JSONException when "data" is absent; that lands in
                        // the catch below and is only printed.
                        JSONArray dataArr=jsonObject.getJSONArray("data");
                        if(dataArr!=null&&dataArr.length()>0){
                            bannalUrls=new ArrayList<>();
                            for (int i = 0; i <dataArr.length() ; i++) {
                                JSONObject item=dataArr.optJSONObject(i);
                                String path=item.optString("path");
                                if(!"".equals(path)){
                                    imgesUrl.add(AppConfig.IP4+path);
                                }
                                // A jumpUrl is kept for every item, including items whose empty
                                // path added no image.
                                bannalUrls.add(item.optString("jumpUrl"));
                            }
                            banner.setData(imgesUrl,null);
                            // The banner loader draws each slot through Glide from imgesUrl at the
                            // same position.
                            banner.setmAdapter(new XBanner.XBannerAdapter() {
                                @Override
                                public void loadBanner(XBanner banner, Object model, View view, int position) {
                                    Glide.with(BaoHanJiGouActivity.this).load(imgesUrl.get(position)).into((ImageView) view);
                                }
                            });
                        }
                    }else {
                        String message=jsonObject.optString("message");
                        ToastUtils.showLongToast(BaoHanJiGouActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() {
       // This dialog is closed in both callbacks of the filter request.
       final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        if(shaiXuanLists!=null){
            shaiXuanLists.clear();
        }
        // No body is posted here, only the token header.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4+"leog/getLeogFcType")
                        .build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String str = info.getRetDetail();
                LogUtils.d("担保机构筛选条件----返回：" + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        //请求处理成功
                        JSONArray dataArr = jsonObject.optJSONArray("data");
                        if (dataArr != null && dataArr.length() > 0) {
                            // Each item becomes a LebalBean with id from "prParId" and label from
                            // "parameterName". No adapter is built here; the grid adapter is
                            // created when the popup opens.
                            for (int i = 0; i < dataArr.length(); i++) {
                                LebalBean bean=new LebalBean();
                                JSONObject item = dataArr.optJSONObject(i);
                                String prParId = item.optString("prParId");
                                bean.setsId(prParId);
                                String name = item.optString("parameterName");
                                bean.setName(name);
                                shaiXuanLists.add(bean);
                            }
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(BaoHanJiGouActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
        });
        //保函列表
        initRecyClyData();
    }

    /**
     * Posts {"type": shaiXuanId, "currentPage": n}. For page 0 a non-empty result replaces the
     * rows; for later pages it is appended. With filter "0" and page 1, the second batch is added
     * below the first.
     */
    private void initRecyClyData() {
       final Dialog dialog = DialogUtils.createLoadingDialog(BaoHanJiGouActivity.this, "加载中...");
       Map<String,String> map=new HashMap<>();
       map.put("type",shaiXuanId);
       map.put("currentPage",String.valueOf(currentPage));
       String s=new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(s)
                        .setUrl(AppConfig.IP4+"leog/leogAgencyMainPageList")
                        .build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed load-more steps the page back; page 0 stays 0.
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
                if(currentPage>0){
                    currentPage--;
                }
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String str = info.getRetDetail();
                LogUtils.d("担保机构列表----返回：" + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        //请求处理成功
                        JSONArray dataArr = jsonObject.optJSONArray("data");
                        if (dataArr != null && dataArr.length() > 0) {
                            // Rows are cleared only after non-empty data arrives, so an empty
                            // page-0 response leaves the previous rows on screen.
                            if(currentPage==0){
                                recyLists.clear();
                                adapter.notifyDataSetChanged();
                            }
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject item = dataArr.optJSONObject(i);
                                LebalBean bean=new LebalBean();
                                bean.setsId(item.optString("id"));
                                String logo=item.optString("logo");
                                // Relative logo paths get the AppConfig.IP4 prefix; empty values
                                // and values starting with "http" are kept as they are.
                                if(!"".equals(logo)&&!logo.startsWith("http")){
                                    logo=AppConfig.IP4+logo;
                                }
                                bean.setImgUrl(logo);
                                bean.setName(item.optString("title"));
                                bean.setCompany(item.optString("detailName"));
                                bean.setType(item.optString("rate"));
                                bean.setReMark(item.optString("desc"));
                                // The server's "type" is stored in previewUrl and later passed to
                                // TbbhActivity as "jgType".
                                bean.setPreviewUrl(item.optString("type"));
                                recyLists.add(bean);
                            }
                            adapter.notifyItemInserted(recyLists.size());
                            adapter.notifyDataSetChanged();
                            // Re-registered after every successful page; it reads recyLists at tap
                            // time, so pos indexes the rows currently shown.
                            adapter.setOnitemClickLintener(new BhjgAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int pos) {
                                    // Defaults to false, so without the stored flag every tap
                                    // shows the prompt popup instead of opening TbbhActivity.
                                    boolean isGR=share.getBoolean("isWszlGeRen",false);
                                    //完善信息--->个人
                                    if(!isGR){
                                        popWszlView.showAtLocation(findViewById(R.id.lay_bhjg_main),
                                                Gravity.CENTER,0,0);
                                        showWszlPopView(popWszlView);
                                        return;
                                    }
                                    Intent intent=new Intent(BaoHanJiGouActivity.this,TbbhActivity.class);
                                    intent.putExtra("jgId",recyLists.get(pos).getsId());
                                    intent.putExtra("jgName",recyLists.get(pos).getName());
                                    intent.putExtra("jgType",recyLists.get(pos).getPreviewUrl());
                                    // Started for a result with request code 100, carrying the
                                    // tapped row's id, name and type.
                                    startActivityForResult(intent,100);
                                }
                            });
                        }else{
                            // Empty page: undo the load-more bump and tell the user there is no
                            // more data.
                            if(currentPage>0){
                                currentPage--;
                            }
                            ToastUtils.showLongToast(BaoHanJiGouActivity.this,"暂无更多数据！");
                        }
                    } else {
                        if(currentPage>0){
                            currentPage--;
                        }
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(BaoHanJiGouActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A parse error also rolls the page back so the next pull retries it.
                    if(currentPage>0){
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * Binds the prompt's buttons each time it is shown; setOnClickListener replaces the previous
     * listener, so handlers do not pile up. The text opens PerfectInfoActivity with an empty
     * "userType" extra; the close icon only dismisses.
     */
    private void showWszlPopView(EasyPopup pop){
        TextView txtWszl=pop.findViewById(R.id.txt_pop_msws);
        ImageView imgClose=pop.findViewById(R.id.img_pop_close_wszl);
        txtWszl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                Intent intent=new Intent(BaoHanJiGouActivity.this,PerfectInfoActivity.class);
                intent.putExtra("userType","");
                startActivity(intent);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_bhjg_back:
                this.finish();
                break;
            // Both info entries open SyMenuActivity with a server page URL in the "url" extra.
            case R.id.lay_bhjg_xsjy:
                Intent jsIntent=new Intent(BaoHanJiGouActivity.this,SyMenuActivity.class);
                jsIntent.putExtra("url",AppConfig.IP4+"leog/leogIntroducePage");
                startActivity(jsIntent);
                break;
            case R.id.lay_bhjg_zwcx:
                Intent zwIntent=new Intent(BaoHanJiGouActivity.this,SyMenuActivity.class);
                zwIntent.putExtra("url",AppConfig.IP4+"leog/leogValidatePage");
                startActivity(zwIntent);
                break;
            case R.id.lay_bhjg_sx:
                // The filter popup opens only after initData has loaded at least one option.
                if(shaiXuanLists.size()>0){
                 shaiXuanPop.showAtAnchorView(findViewById(R.id.lay_bhjg_main),4,0,0,0);
                 initShaiXuanPop(shaiXuanPop);
                }
                break;

        }
    }

    /**
     * Rebuilds the three-column grid adapter on every opening and restores the highlight from
     * sxPosition.
     */
    private void initShaiXuanPop(EasyPopup popView) {
        FrameLayout cancel=popView.findViewById(R.id.fram_bhjg_pop_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
        GridView gridView=popView.findViewById(R.id.tbbh_bhjg_poop_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);
        gdSxAdapter=new GridviewLabelAdapter(BaoHanJiGouActivity.this,shaiXuanLists);
        gridView.setAdapter(gdSxAdapter);
        if(sxPosition>=0){
            gdSxAdapter.setSeclection(sxPosition);
            gdSxAdapter.notifyDataSetChanged();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a filter stores its index and id, resets to page 0 and reloads the list
                // with the new "type".
                sxPosition=position;
                shaiXuanId=shaiXuanLists.get(position).getsId();
                popView.dismiss();
                currentPage=0;
                initRecyClyData();
            }
        });
    }
}
