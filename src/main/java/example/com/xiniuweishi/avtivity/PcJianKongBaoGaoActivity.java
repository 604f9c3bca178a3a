/*
 * Shows a paged, tab-filtered list of reports fetched from the server, with pull-to-refresh and
 * load-more. getLebalData fills gridLists and builds one custom tab per label, and selecting a tab
 * stores that label's id in checkTabId and reloads page 0 through initData. initData posts
 * currentPage, the chosen identity and, depending on the intent's flag, an extra flag to one of
 * two endpoints, then appends the parsed rows to recyLists, which the adapter renders. currentPage
 * is shared by the refresh, load-more and tab handlers, and is stepped back when a later page
 * fails or comes back empty, so the next load-more asks for the same page again.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.BgWdbgAdapter;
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

public class PcJianKongBaoGaoActivity extends BaseActivity {
    /**
     * Preferences file holding the token that both requests send as the token header; it is read
     * again on each request.
     */
    private SharedPreferences share;
    private LinearLayout layNoData;
    private FrameLayout framBack,framSearch;
    private TextView txtTitle;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    private TabLayout tabLayout;
    private BgWdbgAdapter adapter;

    /**
     * Tab labels in tab order, so a tab's position indexes straight into this list; entry 0 is the
     * added 全部 item with an empty id.
     */
    private List<LebalBean> gridLists = new ArrayList<>();
    /**
     * Rows shown by the adapter, which gets this same list instance, so the list is cleared and
     * appended in place and never reassigned.
     */
    private List<LebalBean> recyLists = new ArrayList<>();

    /**
     * Zero-based page sent to the list endpoint; when it is 0, initData clears the shown rows
     * before requesting.
     */
    private int currentPage=0;
    /**
     * Label id sent as identity; it is empty until a tab is selected, and empty again when the 全部
     * tab is chosen.
     */
    private String checkTabId="";
    /**
     * Read from the intent in initView; it sets the title and picks the list endpoint in initData.
     */
    private String flag="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_pc_jkqy_back);
        txtTitle = findViewById(R.id.txt_pc_jkqy);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framSearch = findViewById(R.id.fram_pc_search);
        framSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转搜索页面
                Intent intent = new Intent(PcJianKongBaoGaoActivity.this, SearchJbmbgActivity.class);
                // Passes along the flag extra this screen was started with, read again from the
                // intent rather than from the field.
                intent.putExtra("flag",getIntent().getStringExtra("flag"));
                startActivity(intent);
            }
        });


        tabLayout = findViewById(R.id.pc_jkqy_tablayout);
        smRefresh = findViewById(R.id.refresh_pc_jkqy);
        recyclerView = findViewById(R.id.pc_jkqy_recycle);
        layNoData = findViewById(R.id.lay_pc_jkqy_nodata);
        LinearLayoutManager linea = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linea);
        // The last argument selects the adapter's mode for this screen.
        adapter = new BgWdbgAdapter(PcJianKongBaoGaoActivity.this,recyLists, "pcJianKong");
        recyclerView.setAdapter(adapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarts at page 0. initData also clears the list for page 0, so the clear is
                // done twice. finishRefresh runs as soon as initData returns, not when the
                // response arrives.
                currentPage=0;
                if (recyLists!=null){
                    recyLists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances before requesting. The callbacks in initData undo this step when the
                // page fails, errors or is empty; for example, an empty page 2 sets currentPage
                // back to 1.
                currentPage+=1;
                initData();
                smRefresh.finishLoadMore();
            }
        });

        // Only quanBuBaoGao changes the title here; zhongDianJk is checked later in initData to
        // pick the endpoint.
        flag = getIntent().getStringExtra("flag");
        if ("quanBuBaoGao".equals(flag)){
            //全部报告
            txtTitle.setText("全部报告(PC互通)");
        }
        getLebalData();  //获取标签
    }

    /**
     * Fetches the label list and rebuilds the tabs from it. gridLists is cleared first so a repeat
     * call doesn't duplicate labels. The loading dialog is closed on failure and after any success
     * response, including one that fails to parse.
     */
    private void getLebalData() {
        if (gridLists!=null){
            gridLists.clear();
        }else {
            gridLists = new ArrayList<>();
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        final String token = share.getString("token", "");

        Map<String,String> map = new HashMap<>();
        map.put("","");
        String json = new Gson().toJson(map);

        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4+ "entReport/getCompanyNameApp")
                .addParamJson(json).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(PcJianKongBaoGaoActivity.this, "服务器连接失败,请重试!");
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String details = info.getRetDetail();
                LogUtils.d("pc风控-监控企业/全部--报告--标签返回："+details);
                try {
                    JSONObject jsonObject = new JSONObject(details);
                    String statu = jsonObject.optString("status");
                    if ("200".equals(statu)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            JSONArray list = data.optJSONArray("list");
                            // Tabs are built only when the server returns at least one label; with
                            // an empty list no tabs appear at all, not even 全部.
                            if (list!=null&&list.length()>0){
                                // Added first tab with an empty id, so selecting it sends identity
                                // as an empty string.
                                LebalBean bean1 = new LebalBean();
                                bean1.setsId("");
                                bean1.setName("全部");
                                gridLists.add(bean1);
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject object1 = list.optJSONObject(i);
                                    if (object1 != null) {
                                        LebalBean bean = new LebalBean();
                                        bean.setsId(object1.optString("identity"));
                                        bean.setName(object1.optString("identityName"));
                                        gridLists.add(bean);
                                    }
                                }
                                // Removing the old tabs keeps each tab position aligned with its
                                // index in gridLists.
                                tabLayout.removeAllTabs();
                                for (int m=0;m<gridLists.size();m++){
                                    View inflate = LayoutInflater.from(PcJianKongBaoGaoActivity.this).inflate(R.layout.my_tab_custom, null);
                                    TextView txt = inflate.findViewById(R.id.my_tab_biaoti);
                                    View lineView = inflate.findViewById(R.id.my_tab_bottom_line);
                                    txt.setText(gridLists.get(m).getName());
                                    // The first tab is drawn as selected up front, with white text
                                    // and a visible underline. The other tabs get grey text and an
                                    // INVISIBLE underline, which still takes up its space, so all
                                    // tabs keep the same height.
                                    if (m==0){
                                        txt.setTextColor(Color.parseColor("#FFFFFF"));
                                        lineView.setVisibility(View.VISIBLE);
                                    }else {
                                        txt.setTextColor(Color.parseColor("#999FB1"));
                                        lineView.setVisibility(View.INVISIBLE);
                                    }
                                    tabLayout.addTab(tabLayout.newTab().setCustomView(inflate));
                                }
                                // The listener is attached after the tabs are added, so building
                                // the tabs does not itself call initData. A new listener is added
                                // on each successful label response.
                                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        // Falls back to inflating the custom layout so the lookups
                                        // below don't run on a null view.
                                        if (tab.getCustomView() == null) {
                                            tab.setCustomView(R.layout.my_tab_custom);
                                        }
                                        TextView textView = tab.getCustomView().findViewById(R.id.my_tab_biaoti);
                                        textView.setTextColor(Color.parseColor("#FFFFFF"));
                                        tab.getCustomView().findViewById(R.id.my_tab_bottom_line).setVisibility(View.VISIBLE);
                                        int position = tab.getPosition();
                                        // Maps tab position to label id. For example, position 0
                                        // gives the empty id of 全部, and position 2 gives the
                                        // second label from the server.
                                        checkTabId = gridLists.get(position).getsId();

                                        // Resets paging so initData clears the old rows before
                                        // loading the rows for the new label.
                                        currentPage = 0;
                                        initData();
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {
                                        if (tab.getCustomView() == null) {
                                            tab.setCustomView(R.layout.my_tab_custom);
                                        }
                                        TextView textView = tab.getCustomView().findViewById(R.id.my_tab_biaoti);
                                        textView.setTextColor(Color.parseColor("#999FB1"));
                                        tab.getCustomView().findViewById(R.id.my_tab_bottom_line).setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }
                                });
                            }
                        }

                    }else {
                        // A non-200 status shows the server's message and builds no tabs.
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(PcJianKongBaoGaoActivity.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * Requests one page of reports for currentPage and checkTabId and appends the rows to
     * recyLists. Each call opens its own loading dialog, which is closed in onFailure and at the
     * end of onSuccess.
     */
    @Override
    public void initData() {
        if (currentPage == 0) {
            recyLists.clear();
            adapter.notifyDataSetChanged();
        }
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        final String token = share.getString("token", "");

        Map<String,String> map = new HashMap<>();
        map.put("currentPage",String.valueOf(currentPage));
        map.put("identity",checkTabId);
        String url = "";
        // zhongDianJk posts to reportListAll with flag 1; any other flag value, including null,
        // posts to reportListAllPc without a flag.
        if ("zhongDianJk".equals(flag)){
            map.put("flag","1");
            url =  "entCompany/reportListAll";
        }else {
            url =  "entCompany/reportListAllPc";
        }
        String json = new Gson().toJson(map);


        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4+ url)
                .addParamJson(json).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // Undoes the load-more increment so the same page is requested next time; page 0
                // is never lowered.
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.showLongToast(PcJianKongBaoGaoActivity.this, "服务器连接失败,请重试!");
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String details = info.getRetDetail();
                LogUtils.d("pc--监控企业/全部--报告列表----返回："+details);
                try {
                    JSONObject jsonObject = new JSONObject(details);
                    String statu = jsonObject.optString("status");
                    if ("200".equals(statu)) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        if (dataArray!=null&&dataArray.length()>0){
                            // Any non-empty page hides the no-data layout, even if an earlier
                            // request had shown it.
                            layNoData.setVisibility(View.GONE);
                            for (int m = 0; m < dataArray.length(); m++) {
                                JSONObject object1 = dataArray.optJSONObject(m);
                                LebalBean bean1 = new LebalBean();
                                bean1.setsId(object1.optString("id"));
                                String str1 = object1.optString("typeIcon");
                                // typeIcon gets the server address prefix unless it starts with
                                // http, so an empty value is prefixed too, unlike identityImg
                                // below.
                                if (str1!=null&&!str1.startsWith("http")){
                                    str1 = AppConfig.IP4+str1;
                                }
                                bean1.setImgUrl(str1);
                                bean1.setTitle(object1.optString("title"));
                                // Fields are stored under other names: companyName in name,
                                // reportName in label4, and the three lines and their colours in
                                // company, strCount1, label1, strCount2, label2 and label3. The
                                // item click below reads name, label4 and reportType.
                                bean1.setName(object1.optString("companyName"));
                                bean1.setLabel4(object1.optString("reportName"));
                                bean1.setCompany(object1.optString("line1"));
                                bean1.setStrCount1(object1.optString("line1color"));
                                bean1.setLabel1(object1.optString("line2"));
                                bean1.setStrCount2(object1.optString("line2color"));
                                bean1.setLabel2(object1.optString("line3"));
                                bean1.setLabel3(object1.optString("line3color"));

                                bean1.setReMark(object1.optString("authFlag"));
                                bean1.setReportType(object1.optString("reportType"));
                                // relative icon paths are prefixed with the server address
                                String strings = object1.optString("identityImg");
                                if (!"".equals(strings)&&!strings.startsWith("http")){
                                    strings = AppConfig.IP4+strings;
                                }
                                bean1.setDownUrl(strings);

                                recyLists.add(bean1);
                            }
                            adapter.notifyItemInserted(recyLists.size());
                            adapter.notifyDataSetChanged();

                            // Set again after each page. It reads recyLists at click time, so
                            // position indexes into the full accumulated list.
                            adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(PcJianKongBaoGaoActivity.this, QiYeBaoGaoListActivity.class);
                                    intent.putExtra("type",recyLists.get(position).getReportType());
                                    intent.putExtra("title",recyLists.get(position).getLabel4());
                                    intent.putExtra("company",recyLists.get(position).getName());
                                    intent.putExtra("flag","pcItem");
                                    startActivity(intent);
                                }
                            });
                        }else {
                            // An empty first page shows the no-data layout. An empty later page
                            // only shows a toast, and currentPage steps back.
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(PcJianKongBaoGaoActivity.this, "暂无更多数据哟!");
                            }
                        }

                    } else {
                        // A non-200 status undoes the page step, as a failure does, and shows the
                        // server's message.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(PcJianKongBaoGaoActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A parse error also undoes the page step; the dialog is still closed after
                    // the catch.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);

            }
        });
    }

    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_pc_jian_kong_bao_gao;
    }
}
