/*
 * Shows one user's activity feed as a paged, pull-to-refresh list, fetched from the server by the
 * user id passed in the launching intent. initView wires the views, the adapter over the shared
 * lists field, and the refresh and load-more listeners. Both listeners adjust currentPage and call
 * initData, which posts the page request; its callback parses each record into a XiangMuBean,
 * appends it to lists and notifies the adapter. currentPage is the state both sides share: it is
 * moved forward before a request and stepped back when a later page comes back empty or fails.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.assionhonty.lib.assninegridview.ImageInfo;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.DongTaiZhuYeAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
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

/**
 * 动态主页
 */
public class DongTaiZhuYeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the login token under key "token"; it is opened in initView and read by initData for
     * the request header.
     */
    private SharedPreferences share;

    private LinearLayout layBackGround;
    private FrameLayout framBack;
    private ImageView imgLogo;
    private TextView txtName;

    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    /**
     * Zero-based page index sent to the server. Load-more increments it and the callback rolls it
     * back when that page yields nothing, so the next load-more asks for the same page again.
     */
    private int currentPage = 0;
    private DongTaiZhuYeAdapter adapter;
    /**
     * Backing list for the adapter. The adapter is built over this same instance, so the list is
     * changed in place and never reassigned.
     */
    private List<XiangMuBean> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_dong_tai_zhu_ye;
    }

    @Override
    public void initView() {

        // Must run before initData, which reads the token from this preferences file.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        layBackGround = (LinearLayout) findViewById(R.id.lay_dt_zhuye_bg);
        framBack = (FrameLayout) findViewById(R.id.fram_dt_zhuye_back);
        imgLogo = (ImageView) findViewById(R.id.img_dt_zhuye_logo);
        txtName = (TextView) findViewById(R.id.txt_dt_zhuye_name);
        smRefresh = (SmartRefreshLayout) findViewById(R.id.refres_dt_zhuye);
        recyclerView = (RecyclerView) findViewById(R.id.recy_dt_zhuye);

        layBackGround.setOnClickListener(this);
        framBack.setOnClickListener(this);

        // Vertical, non-reversed list. The adapter receives the lists instance itself, so later
        // clear and add calls show up after a notify.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DongTaiZhuYeAdapter(this, lists);
        recyclerView.setAdapter(adapter);

        //刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Resets to the first page and empties the list at once, so old items disappear
                // while the request is pending; the success path clears again for page 0.
                currentPage = 0;
                if (lists != null){
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // Runs right after the asynchronous request is queued, so the refresh indicator
                // stops before the response arrives; the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        //加载
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Moves to the next page before requesting it; if that page comes back empty or
                // fails, the callback decrements it again.
                currentPage ++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {

        // Shown for every request. It is closed in onSuccess after the try/catch, so also on parse
        // errors, and in onFailure.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        // An empty string is sent as the token when none is stored.
        String cookie = share.getString("token","");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currentPage));
        // The map is String-to-String, so for page 2 the JSON body carries currentPage as the
        // string "2" and id as the userId intent extra.
        map.put("id", this.getIntent().getStringExtra("userId"));

        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", cookie)
                        .setUrl(AppConfig.IP4 + "project/userMovementList")
                        .addParamJson(json)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("动态主页列表----返回：" + result);
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.optString("status");
                            // Only status "200" counts as success; any other status rolls the page
                            // back and toasts the server's message.
                            if ("200".equals(code)) {

                                JSONArray array = object.optJSONArray("data");
                                // A missing or empty data array is handled by the else branch
                                // below as the end of the list.
                                if (array != null && array.length() > 0){

                                    // Page 0 replaces the list contents; later pages append to
                                    // them.
                                    if (currentPage == 0){
                                        lists.clear();
                                    }
                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject obj = array.optJSONObject(i);
                                        XiangMuBean bean = new XiangMuBean();
                                        bean.setItemId(obj.optString("id"));
                                        String logo = obj.optString("userLogo");
                                        // A relative logo path is made absolute by prefixing
                                        // AppConfig.IP4; a value already starting with "http" is
                                        // used as given.
                                        if (!logo.startsWith("http")){
                                            logo = AppConfig.IP4 + logo;
                                        }
                                        // The header logo and name are set from every record, so
                                        // after the loop they show the values of the last record
                                        // of this page.
                                        Glide.with(DongTaiZhuYeActivity.this).load(logo).into(imgLogo);
                                        txtName.setText(obj.optString("userName"));
                                        bean.setLabel_1(obj.optString("year"));
                                        bean.setLabel_2(obj.optString("month"));
                                        bean.setLabel_3(obj.optString("day"));
                                        bean.setStrXqContent(obj.optString("title"));

                                        // innerType selects which media fields are filled: "2" and
                                        // "4" take the first image, and "3" takes all images. "1"
                                        // and any other value keep only the title and date fields.
                                        String innerType = obj.optString("innerType");
                                        bean.setDataType(innerType);
                                        if (!"1".equals(innerType)){
                                            if ("2".equals(innerType)){

                                                JSONArray array1 = obj.optJSONArray("imageList");
                                                if (array1 != null && array1.length() > 0){

                                                    JSONObject obj1 = array1.optJSONObject(0);
                                                    // For type 2, the first image's url goes to strGyUrl
                                                    // and its accessPath, also prefixed with IP4, goes
                                                    // to strGyNum.
                                                    bean.setStrGyUrl(AppConfig.IP4 + obj1.optString("url"));
                                                    bean.setStrGyNum(AppConfig.IP4 + obj1.optString("accessPath"));
                                                }
                                            } else if ("3".equals(innerType)){

                                                JSONArray array1 = obj.optJSONArray("imageList");
                                                if (array1 != null && array1.length() > 0){

                                                    // For type 3, each image becomes an ImageInfo with
                                                    // url as the thumbnail and accessPath as the large
                                                    // image, both prefixed with IP4.
                                                    List<ImageInfo> imageLists = new ArrayList<>();
                                                    for (int j = 0; j < array1.length(); j++) {

                                                        JSONObject obj2 = array1.optJSONObject(j);
                                                        ImageInfo info1 = new ImageInfo();
                                                        info1.setThumbnailUrl(AppConfig.IP4 + obj2.optString("url"));
                                                        info1.setBigImageUrl(AppConfig.IP4 + obj2.optString("accessPath"));

                                                        imageLists.add(info1);
                                                    }
                                                    bean.setImageInfos(imageLists);
                                                }
                                            } else if ("4".equals(innerType)){

                                                JSONArray array1 = obj.optJSONArray("imageList");
                                                if (array1 != null && array1.length() > 0){

                                                    JSONObject obj3 = array1.optJSONObject(0);
                                                    // For type 4, the first image's url is stored
                                                    // through setJinge and its accessPath through
                                                    // setStrGyUrl.
                                                    bean.setJinge(AppConfig.IP4 + obj3.optString("url"));
                                                    bean.setStrGyUrl(AppConfig.IP4 + obj3.optString("accessPath"));
                                                }
                                            }
                                        }

                                        lists.add(bean);
                                    }

                                    adapter.notifyItemInserted(lists.size());
                                    adapter.notifyDataSetChanged();
                                    // The click listener is set again after each successful page.
                                    // It reads lists at click time, so the position maps to the
                                    // list's current contents.
                                    adapter.setOnitemClickLintener(new DongTaiZhuYeAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {

                                            Intent intent = new Intent(DongTaiZhuYeActivity.this, FaBuDongTaiDetailActivity.class);
                                            intent.putExtra("id", lists.get(position).getItemId());
                                            intent.putExtra("type", lists.get(position).getDataType());
                                            startActivity(intent);
                                        }
                                    });
                                } else {

                                    // An empty page 0 leaves the list empty with no toast. An
                                    // empty later page undoes the load-more increment and tells
                                    // the user there is no more data.
                                    if (currentPage != 0){

                                        currentPage--;
                                        ToastUtils.showLongToast(DongTaiZhuYeActivity.this, "暂无更多数据哟!");
                                    }
                                }

                            } else {
                                if (currentPage > 0) {
                                    currentPage--;
                                }
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(DongTaiZhuYeActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            // A malformed response also rolls the page back, keeping the next
                            // load-more on the same page.
                            if (currentPage > 0) {
                                currentPage--;
                            }
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                        DialogUtils.closeDialog(dialog);
                        // A network failure rolls the page back just like an empty or error
                        // response; the guard keeps currentPage from going below 0 when the first
                        // page fails.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        ToastUtils.showLongToast(DongTaiZhuYeActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The background layout also sends its clicks here, but no branch handles it, so only the
        // back frame acts.
        if (id == R.id.fram_dt_zhuye_back){

            DongTaiZhuYeActivity.this.finish();
        }
    }
}
