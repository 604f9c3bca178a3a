/*
 * Shows the detail page of one of the user's items. The header values come from intent extras, a
 * WebView loads a fixed page, and a list that does not scroll shows risk-report entries fetched
 * from the server for the "objectId" extra. initView reads the extras, calls loadHtml and starts
 * initListData. The success callback of initListData parses each entry into a MyFengXianBean, sets
 * the count label and attaches a new adapter. Clicks either close the screen or open a
 * more-reports screen with the title, and initData does nothing because all loading starts in
 * initView.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AllCompanyFxAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.ArcView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【我】的项目--详情
 */
public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageView imgBack,imgLogo;
    private TextView txtTitle,txtRzqx,txtScore;
    private ArcView arcView;

    private TextView txtLabelName,txtJkrNum,txtJkrName;

    private WebView webView;
    private TextView txtYuJingNum,txtYuJingMore;

    private RecyclerView recyclerView;
    private AllCompanyFxAdapter adapter;
    private List<MyFengXianBean> lists;
    private SharedPreferences share;
    /**
     * Taken from the "objectId" extra and sent as "objectId" in the report request.
     */
    private String id = "";
    /**
     * Passed to the more-reports screen. It stays "" when the "title" extra is absent.
     */
    private String title = "";
    /**
     * Number of entries in the last non-empty response, shown as "(n条)".
     */
    private int itemNum = 0;
    /**
     * Read from the "userInfo" preferences and sent as the "token" header. It falls back to ""
     * when nothing is stored.
     */
    private String strToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_project_detail;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("userInfo", MODE_PRIVATE);
        if(share.getString("token","") != null){
            strToken = share.getString("token","");
        }
        imgBack = findViewById(R.id.img_prodetail_back);
        imgBack.setOnClickListener(this);
        imgLogo = findViewById(R.id.img_fxyjrb_logo);
        txtTitle = findViewById(R.id.txt_project_title);
        txtRzqx = findViewById(R.id.txt_rzqx);


        arcView = findViewById(R.id.pro_detail_score);
        txtScore = findViewById(R.id.txt_pro_score);

        txtLabelName = findViewById(R.id.txt_prodetail_bq);
        txtJkrNum = findViewById(R.id.txt_prodetail_bq_num);
        txtJkrName = findViewById(R.id.txt_jkr_name);
        Intent intent = getIntent();
        // Any exception while reading extras or filling views is swallowed. The remaining header
        // views keep their layout defaults, and initView goes on to load the page and the list.
        try {
            id = intent.getStringExtra("objectId");
            // Only the flag value "1003" reveals the logo image.
            if("1003".equals(intent.getStringExtra("flag"))){
                imgLogo.setVisibility(View.VISIBLE);
                imgLogo.setImageResource(R.mipmap.ps_logo);
            }
            if(intent.getStringExtra("title") != null){
                title = intent.getStringExtra("title");
            }
            txtTitle.setText(intent.getStringExtra("title"));
            txtRzqx.setText(intent.getStringExtra("time"));
            // The score is drawn on a 0–100 arc and defaults to 0. Example: a score of 50 takes
            // the first colour pair for line and text, while 51 takes the second pair.
            int score = intent.getIntExtra("score",0);
            arcView.setValues(0,100,score);
            if(score <= 50){
                arcView.setLineColor("#EC613E");
                arcView.setTextColor("#EC613E");
            }else{
                arcView.setLineColor("#445EE4");
                arcView.setTextColor("#333333");
            }
            txtScore.setText(intent.getStringExtra("scoreState"));
            txtLabelName.setText(intent.getStringExtra("labelname"));
            // This int extra is turned into text, so a missing extra shows "0".
            txtJkrNum.setText(""+intent.getIntExtra("jkr_num",0));
            txtJkrName.setText(intent.getStringExtra("jkr_txt"));
        } catch (Exception e) {
        }

        webView = findViewById(R.id.web_prodetail);
        loadHtml();
        txtYuJingNum = findViewById(R.id.txt_yj_num);
        txtYuJingMore = findViewById(R.id.txt_yujing_more);
        txtYuJingMore.setOnClickListener(this);
        recyclerView = findViewById(R.id.recy_project_yj);
        // Starts the asynchronous request before the layout manager is set. The adapter is
        // attached only inside the success callback, once a response with entries arrives.
        initListData();
        //设置管理器
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadHtml() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding with it.
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // The address is fixed and does not depend on the item's id.
        webView.loadUrl("https://www.jianshu.com/");
    }

    //初始化数据
    private void initListData() {
        // The list is created on the first call and cleared on later ones, so each call starts
        // from no entries.
        if(lists == null){
            lists = new ArrayList<>();
        }else{
            lists.clear();
        }
        Map<String,String> map = new HashMap<>();
        map.put("objectId",id);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",strToken).setUrl(AppConfig.IP4+"riskItemDailyReportList").addParamJson(json).build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("预警日报请求成功："+str);
                        try {
                            JSONObject object = new JSONObject(str);
                            if("200".equals(object.optString("status"))){
                                // getJSONObject throws when "data" is missing. The catch below
                                // then only logs it, and no toast is shown.
                                JSONArray arrData = object.getJSONObject("data").optJSONArray("list");
                                if(arrData != null && arrData.length() > 0){
                                    // The count label and adapter change only when entries exist.
                                    // An empty list leaves both untouched.
                                    itemNum = arrData.length();
                                    txtYuJingNum.setText("("+itemNum+"条)");
                                    for (int i = 0; i <arrData.length(); i++) {
                                        MyFengXianBean bean = new MyFengXianBean();
                                        JSONObject object1 = arrData.getJSONObject(i);
                                        // getString throws on any missing key, which stops parsing
                                        // the rest. Beans added before the failure stay in lists,
                                        // but no new adapter is attached.
                                        bean.setStrType(object1.getString("type"));
                                        bean.setStrTime(object1.getString("updateTs"));
                                        bean.setStrGgr2(object1.getString("riskLevel"));

                                        // A non-empty detailUrl is prefixed with AppConfig.IP4,
                                        // and an empty one is stored as "".
                                        if(object1.getString("detailUrl") != null && !"".equals(object1.getString("detailUrl"))){
                                            bean.setUrl(AppConfig.IP4+object1.getString("detailUrl"));
                                        }else{
                                            bean.setUrl("");
                                        }
                                        // Entries whose type equals "新闻舆情" take title, source,
                                        // read count and image. All other types read the nested
                                        // "list" groups instead.
                                        if("新闻舆情".equals(object1.getString("type"))){
                                            bean.setStrGgr(object1.getString("title"));
                                            // Example: source "X" becomes "#来自X".
                                            bean.setStrFrom("#来自" + object1.getString("source"));
                                            bean.setStrSsr(object1.getString("readCount"));
                                            if(object1.getString("imgUrl") != null && !"".equals(object1.getString("imgUrl"))){
                                                bean.setStrSsr2(AppConfig.IP4+ object1.getString("imgUrl"));
                                            }else{
                                                bean.setStrSsr2("");
                                            }
                                        }else{
                                            List<String> items1 = new ArrayList<>();
                                            List<String> items2 = new ArrayList<>();
                                            List<String> items3 = new ArrayList<>();
                                            List<String> items4 = new ArrayList<>();
                                            // Only groups 0 to 3 fill name1–name4 and
                                            // items1–items4. Each group's "names" values are added
                                            // as strings, and groups past index 3 are read but not
                                            // stored.
                                            JSONArray array1 = object1.getJSONArray("list");
                                            if(array1 != null && array1.length() > 0){
                                                for (int m = 0;m < array1.length();m++){
                                                    JSONObject obj = array1.getJSONObject(m);
                                                    if(m == 0){
                                                        bean.setStrName1(array1.getJSONObject(0).getString("name")); //可能会为空
                                                    }else if(m == 1){
                                                        bean.setStrName2(array1.getJSONObject(1).getString("name")); //可能会为空
                                                    }else if(m == 2){
                                                        bean.setStrName3(array1.getJSONObject(2).getString("name")); //可能会为空
                                                    }else if(m == 3){
                                                        bean.setStrName4(array1.getJSONObject(3).getString("name")); //可能会为空
                                                    }
                                                    JSONArray array2 = obj.getJSONArray("names");
                                                    if(array2 != null && array2.length() > 0){
                                                        for (int k = 0;k < array2.length();k++){
                                                            if(m == 0){
                                                                items1.add(array2.get(k) + "");
                                                            }else if(m == 1){
                                                                items2.add(array2.get(k) + "");
                                                            }else if(m == 2){
                                                                items3.add(array2.get(k) + "");
                                                            }else if(m == 3){
                                                                items4.add(array2.get(k) + "");
                                                            }
                                                        }
                                                        // All four setters run after each group with the
                                                        // same list objects, so after the loop the bean
                                                        // holds every filled group.
                                                        bean.setItems1(items1);
                                                        bean.setItems2(items2);
                                                        bean.setItems3(items3);
                                                        bean.setItems4(items4);
                                                    }

                                                }
                                            }
                                        }
                                        // Relations are joined as "role name" pairs separated by
                                        // commas. Example: roles r1 and r2 with names n1 and n2
                                        // build "r1 n1,r2 n2,", and the substring drops the
                                        // trailing comma.
                                        JSONArray arr = object1.getJSONArray("relations");
                                        if(arr != null && arr.length() > 0){
                                            StringBuilder stringBuilder = new StringBuilder();
                                            for (int j = 0;j < arr.length(); j++){
                                                JSONObject obj1 = arr.getJSONObject(j);
                                                String s1 = obj1.getString("role") + " " + obj1.getString("name") +",";
                                                stringBuilder.append(s1);
                                            }
                                            bean.setStrBssr(stringBuilder.substring(0,stringBuilder.length() - 1));
                                        }
                                        lists.add(bean);
                                    }

                                    // A new adapter is built on each successful response and
                                    // replaces any previous one.
                                    adapter = new AllCompanyFxAdapter(ProjectDetailActivity.this,lists);
                                    recyclerView.setAdapter(adapter);
                                }
                            }else{
                                String message = object.optString("message");
                                ToastUtils.showLongToast(ProjectDetailActivity.this,message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        info.getRetDetail();
                        // Any transport failure only shows a retry toast, leaving the list and the
                        // count label as they were.
                        ToastUtils.showLongToast(ProjectDetailActivity.this,"服务器连接失败,请重试!");
                    }
                });

    }


    /**
     * Left empty because the page and list loading are both started from initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_prodetail_back:
                finish();
                break;
            case R.id.txt_yujing_more:
                // Opens the more-reports screen, passing the title read from the extras.
                Intent intent = new Intent(ProjectDetailActivity.this,FxyjMoreActivity.class);
                intent.putExtra("title",title);
                startActivity(intent);
                break;
        }
    }

}
