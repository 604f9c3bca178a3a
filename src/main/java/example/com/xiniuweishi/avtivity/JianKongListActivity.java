/*
 * Shows a paged list of monitored companies fetched from a server, with pull-to-refresh, load-more
 * and a popup grid that filters the list by company identity. initView wires the views and
 * listeners, reads the "flag" intent extra and fetches the filter options, while initData posts
 * the page index, chosen identity and token and adds the parsed rows to the list that the
 * RecyclerView adapter displays. currentPage, strSxId and choiceItem are shared state: refresh, a
 * filter pick and a return from a child screen started with request code 325 each reset
 * currentPage to 0 and clear the rows before calling initData. A load that fails, errors or comes
 * back empty past page 0 steps currentPage back, so the next load-more asks for the same index
 * again.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
import example.com.xiniuweishi.adapter.JianKongListAdapter;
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

/**
 * Handles its own clicks for the back, add, search and filter views through a single onClick
 * switch.
 */
public class JianKongListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same list object is passed to listAdapter in initView; rows are added and cleared here,
     * and the adapter is notified after each change.
     */
    private List<LebalBean> lists = new ArrayList<>();
    private RecyclerView recyclerView;
    private JianKongListAdapter listAdapter;
    private LinearLayout layAddJk,laySearch,layMain,layNoData,layShaiXuan;
    private FrameLayout framBack;
    private TextView txtTitle,txtQbjkNum;
    private View vPoint;
    private SmartRefreshLayout smRefresh;
    private SharedPreferences share;
    /**
     * Zero-based page index sent with each list request; a response that arrives while it is 0
     * replaces the rows instead of appending.
     */
    private int currentPage=0;
    private EasyPopup popShaiXuan;
    private GridviewLabelAdapter adapter;
    /**
     * Filter options filled by getShaiXuanData; choiceItem is a position in this list.
     */
    private List<LebalBean> listQysf=new ArrayList<>();
    /**
     * Identity id sent as "identity" in every list request; empty until a grid item is picked.
     */
    private String strSxId="";
    /**
     * -1 means no filter picked yet; otherwise it is the last picked grid position, restored
     * whenever the popup is opened again.
     */
    private int choiceItem=-1;
    /**
     * Holds the "flag" extra; "pcItem" changes the title, hides the add button and adds extra
     * fields to both requests.
     */
    private String mFlag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_jian_kong_list;
    }

    @Override
    public void initView() {
        // The token is read from the "zcCookie" preferences on each request and falls back to an
        // empty string when absent.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain=findViewById(R.id.lay_jklb_main);
        framBack=findViewById(R.id.fram_jklb_back);
        txtTitle=findViewById(R.id.txt_jklb_title);
        layAddJk=findViewById(R.id.lay_jklb_tjjk);
        laySearch=findViewById(R.id.lay_jklb_search);
        vPoint=findViewById(R.id.vpoint_jklb);
        txtQbjkNum=findViewById(R.id.txt_jklb_num);
        layShaiXuan=findViewById(R.id.lay_jklb_sx);

        framBack.setOnClickListener(this);
        layAddJk.setOnClickListener(this);
        laySearch.setOnClickListener(this);
        layShaiXuan.setOnClickListener(this);
        smRefresh = findViewById(R.id.refresh_jklb);
        recyclerView = findViewById(R.id.jklb_recycle);
        layNoData=findViewById(R.id.lay_jklb_nodata);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new JianKongListAdapter(this, lists,"");
        recyclerView.setAdapter(listAdapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 0 and clears the rows before the request, so the page 0
                // response fills an empty list.
                currentPage=0;
                if (lists!=null){
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                initData();
                // finishRefresh runs right after the asynchronous request is sent, so the pull
                // indicator stops before data arrives; the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page index rises before the request is sent. A page that comes back empty
                // shows a toast and lowers the index again.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });

        // Built once at full screen width with a dimmed background; its grid and close area are
        // wired each time it is shown.
        popShaiXuan = EasyPopup.create()
                .setContentView(this, R.layout.pop_jk_sx_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // getStringExtra returns null when the extra is missing; calling equals on the literal
        // keeps the check below null-tolerant.
        mFlag=getIntent().getStringExtra("flag");
        if("pcItem".equals(mFlag)){
            txtTitle.setText("监控的企业");
            layAddJk.setVisibility(View.GONE);
        }

        // Only the filter options are fetched here; the list itself is loaded through initData.
        getShaiXuanData();
    }

    @Override
    public void initData() {
       // A new loading dialog is created for each request and closed in both the success and
       // failure callbacks.
       final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token=share.getString("token","");
        Map<String,String> map=new HashMap<>();
        // The index is sent as a string, so currentPage 2 is sent as "2".
        map.put("currentPage",currentPage+"");
        map.put("identity",strSxId);
        // In "pcItem" mode the request also carries an empty keyWord and flag "1".
        if("pcItem".equals(mFlag)){
            map.put("keyWord","");
            map.put("flag","1");
        }
        String sj=new Gson().toJson(map);
        OkHttpUtil.getDefault()
                .doPostAsync(
                        HttpInfo.Builder()
                                .addHead("token",token)
                                .setUrl(AppConfig.IP4+"entCompany/monitorListPc")
                                .addParamJson(sj)
                                .build()
                        , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String ret=info.getRetDetail();
                        LogUtils.d("重点监控--列表---返回："+ret);
                        try {
                            JSONObject object=new JSONObject(ret);
                            String status=object.optString("status");
                            // optString turns a numeric 200 or a string "200" into "200", so both
                            // forms pass this check.
                            if("200".equals(status)){
                                String totalCount=object.optString("totalCount");
                                // A missing totalCount becomes "" through optString; "" and "0"
                                // hide the dot and the count, while "15" shows the count followed
                                // by its unit suffix.
                                if("".equals(totalCount)||"0".equals(totalCount)){
                                    vPoint.setVisibility(View.GONE);
                                    txtQbjkNum.setVisibility(View.GONE);
                                }else {
                                    vPoint.setVisibility(View.VISIBLE);
                                    txtQbjkNum.setVisibility(View.VISIBLE);
                                    txtQbjkNum.setText(totalCount+"条");
                                }

                                JSONArray array=object.optJSONArray("data");
                                if (array!=null&&array.length()>0){
                                    layNoData.setVisibility(View.GONE);
                                    // A page 0 response clears any rows still present before the
                                    // new ones are added.
                                    if (currentPage==0){
                                        lists.clear();
                                        listAdapter.notifyDataSetChanged();
                                    }
                                    for(int i=0;i<array.length();i++){
                                        JSONObject object1=array.optJSONObject(i);
                                        LebalBean bean=new LebalBean();
                                        bean.setsId(object1.optString("id"));
                                        String urlImg=object1.optString("identityImg");
                                        // Relative image paths get the server base prepended, so
                                        // "upload/a.png" becomes AppConfig.IP4 + "upload/a.png";
                                        // empty values and values already starting with "http" are
                                        // kept as they are.
                                        if(!"".equals(urlImg)&&!urlImg.startsWith("http")){
                                            urlImg=AppConfig.IP4+urlImg;
                                        }
                                        // JSON fields go into LebalBean setters whose names do not
                                        // match the data, such as the image URL in phoneNumber and
                                        // the score in downUrl2, so any code that reads these rows
                                        // has to use the same mapping.
                                        bean.setPhoneNumber(urlImg);
                                        bean.setName(object1.optString("companyName"));
                                        bean.setLabel1(object1.optString("registerAddress"));
                                        bean.setLabel2(object1.optString("registerCapital"));
                                        bean.setStrCount1(object1.optString("establishDate"));
                                        bean.setStrCount2(object1.optString("authStateStr"));
                                        bean.setType(object1.optString("lawsuitCount"));
                                        bean.setReMark(object1.optString("businessCount"));
                                        bean.setLabel3(object1.optString("changeCount"));
                                        bean.setDownUrl(object1.optString("pubDate"));
                                        bean.setDetailName(object1.optString("jibenmianStr"));
                                        bean.setDownUrl2(object1.optString("score"));

                                        // The detail link gets the same base-prefix rule as the
                                        // image URL.
                                        String url=object1.optString("detailUrl");
                                        if(!"".equals(url)&&!url.startsWith("http")){
                                            url=AppConfig.IP4+url;
                                        }
                                        bean.setUrl(url);

                                        lists.add(bean);
                                    }
                                    listAdapter.notifyItemInserted(lists.size());
                                    listAdapter.notifyDataSetChanged();

                                    // The click listener is set again after every non-empty page;
                                    // it reads lists at click time, so the position indexes the
                                    // current rows.
                                    listAdapter.setOnItemClickLintener(new JianKongListAdapter.OnItemClick() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent intent=new Intent(JianKongListActivity.this,JianKongQiYeDetailActivity.class);
                                            intent.putExtra("company",lists.get(position).getName());
                                            intent.putExtra("url",lists.get(position).getUrl());
                                            // Request code 325 is shared with the add and search
                                            // screens, and onActivityResult reloads page 0 for any
                                            // result from them.
                                            startActivityForResult(intent,325);
                                        }
                                    });
                                }else {
                                    // An empty first page shows the no-data view; an empty later
                                    // page undoes the load-more increment and shows a toast
                                    // instead.
                                    if (currentPage==0){
                                        layNoData.setVisibility(View.VISIBLE);
                                    }else {
                                        currentPage--;
                                        ToastUtils.showLongToast(JianKongListActivity.this,"暂无更多数据哟!");
                                    }
                                }

                            }else {
                                // For a non-200 status the page index is stepped back (never below
                                // 0) and the server's message is shown.
                                if (currentPage>0){
                                    currentPage--;
                                }
                                String message=object.optString("message");
                                ToastUtils.showLongToast(JianKongListActivity.this,message);
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON also steps the index back, so the next load-more
                            // retries the same page.
                            if (currentPage>0){
                                currentPage--;
                            }
                            e.printStackTrace();
                        }
                        // Reached after normal parsing and after a JSONException alike, so the
                        // dialog closes in both cases.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        // A network failure steps the index back in the same way as a server
                        // error.
                        if (currentPage>0){
                            currentPage--;
                        }
                        ToastUtils.showLongToast(JianKongListActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * 获取筛选用的企业身份数据
     */
    private void getShaiXuanData() {
        // Clearing first keeps repeated calls from adding the same options twice.
        if (listQysf==null){
            listQysf=new ArrayList<>();
        }else {
            listQysf.clear();
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String,String> map=new HashMap<>();

        // In "pcItem" mode this request carries flag "2" instead of the list request's "1".
        if("pcItem".equals(mFlag)){
            map.put("flag","2");
        }
        map.put("","");
        String sj = new Gson().toJson(map);
        OkHttpUtil.getDefault()
                .doPostAsync(
                        HttpInfo.Builder()
                                .addHead("token", token)
                                .addParamJson(sj)
                                .setUrl(AppConfig.IP4+"entCompany/getIdentity")
                                .build()
                        , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String ret = info.getRetDetail();
                        LogUtils.d("筛选监控--企业身份数据："+ret);
                        try {
                            JSONObject object = new JSONObject(ret);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONArray array = object.optJSONArray("data");
                                // Each data entry becomes one option, with "identity" as its id
                                // and "identityName" as its label.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = array.optJSONObject(i);
                                        LebalBean bean = new LebalBean();
                                        bean.setsId(object1.optString("identity"));
                                        bean.setName(object1.optString("identityName"));
                                        listQysf.add(bean);
                                    }
                                }
                            } else {
                                String message = object.optString("message");
                                ToastUtils.showLongToast(JianKongListActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On failure listQysf stays empty, so the popup grid shows no options.
                        ToastUtils.showLongToast(JianKongListActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_jklb_back:
                finish();
                break;
            case R.id.lay_jklb_tjjk:
                // Results from the add screen come back under request code 325 and trigger a
                // reload.
                startActivityForResult(new Intent(JianKongListActivity.this,TianJiaJianKongActivity.class),325);
                break;
            case R.id.lay_jklb_search:
                Intent intent1=new Intent(JianKongListActivity.this,SouSuoJkqyActivity.class);
                // The search screen gets type "1" in "pcItem" mode and "" otherwise, and always
                // gets an empty flag.
                if("pcItem".equals(mFlag)){
                    intent1.putExtra("type","1");
                }else {
                    intent1.putExtra("type","");
                }
                intent1.putExtra("flag","");
                startActivityForResult(intent1,325);
                break;
            case R.id.lay_jklb_sx:
                // The popup is shown first, then its grid and close area are filled by
                // showShaiXuanPop.
                popShaiXuan.showAtLocation(layMain, Gravity.BOTTOM,0,0);
                showShaiXuanPop(popShaiXuan);
                break;
        }
    }

    /**
     * Builds a new GridviewLabelAdapter over listQysf each time the popup opens and restores the
     * previous pick if there is one.
     */
    private void showShaiXuanPop(final EasyPopup easyPopup) {
        FrameLayout framWdJk=easyPopup.findViewById(R.id.fram_lxsx_wdjk);
        GridView gridView=easyPopup.findViewById(R.id.gridview_lxsx_wdjk);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridviewLabelAdapter(this, listQysf);
        gridView.setAdapter(adapter);
        // With an earlier pick, its cell is highlighted again and its id is copied back into
        // strSxId.
        if (choiceItem>=0){
            adapter.setSeclection(choiceItem);
            strSxId=listQysf.get(choiceItem).getsId();
        }
        // Tapping this area closes the popup and leaves the current filter unchanged.
        framWdJk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                easyPopup.dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick stores its position and id, closes the popup and reloads from page 0, so
                // the list shows only rows for the new identity.
                choiceItem=position;
                strSxId=listQysf.get(position).getsId();
                easyPopup.dismiss();
                currentPage=0;
                if (lists!=null){
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                initData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 325:
                // Any return under code 325 reloads, whatever the resultCode, so a cancelled add
                // screen still clears the rows and fetches page 0.
                currentPage=0;
                if (lists!=null){
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }
                initData();
                break;
            default:
                break;
        }
    }
}
