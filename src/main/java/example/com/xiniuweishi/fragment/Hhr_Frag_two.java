/*
 * Shows a paged list of entries from the server's partnerSystemInviteList endpoint, with two
 * counters and a list title above it. onCreateView inflates the layout once and reuses it.
 * initView wires up the views, the adapter and the pull-to-refresh listeners. initData posts one
 * page request, and its callback fills the lists field, sets the counters and the title, and
 * notifies the adapter. currentPage is shared by all three: refresh sets it to 0, load-more raises
 * it, and the callback lowers it when a later page fails, errors or comes back empty.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.HhrListItemAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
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

public class Hhr_Frag_two extends Fragment {
    private View rootView;
    private LinearLayout layMain;
    private ImageView imgTgmx,imgLjtg;
    private TextView txtTgmx,txtTgmxNum,txtLjtg,txtLjtgNum;
    private LinearLayout layNoData;
    private SharedPreferences share;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    /**
     * Zero-based page index sent to the server. It stays at 0 or above, because each step back
     * happens either behind a currentPage > 0 check or in the branch where it is not 0.
     */
    private int currentPage = 0;
    /**
     * Rows handed to the adapter. The field belongs to the fragment, so it outlives a reused view,
     * and while it is non-empty initView sends no new request.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private HhrListItemAdapter adapter;
    private TextView txtListTitle;
    /**
     * Holds the sysCount value from the latest successful response; it stays "" until one arrives.
     */
    private String strKtCount = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once. A reused view is detached from its old parent first,
        // because adding a view that already has a parent throws IllegalStateException.
        if(rootView ==null){
            rootView = inflater.inflate(R.layout.hhr_tgmx_layout,container,false);
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        // Runs on every onCreateView, so the adapter and listeners are set up again even for a
        // reused view; a request is sent only while the list is still empty.
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        // Preferences holding the token that initData sends. getActivity() is non-null here
        // because initView runs only from onCreateView.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = view.findViewById(R.id.lay_tgmx_main);
        imgTgmx = view.findViewById(R.id.img_tgmx_num);
        txtTgmx = view.findViewById(R.id.txt_tgmx_num_title);
        txtTgmxNum = view.findViewById(R.id.txt_tgmx_num);
        imgLjtg = view.findViewById(R.id.img_cjmx_num);
        txtLjtg = view.findViewById(R.id.txt_cjmx_num_title);
        txtLjtgNum = view.findViewById(R.id.txt_cjmx_num);
        // The labels and icons are set in code because Hhr_Frag_three inflates the same layout
        // with its own labels.
        imgTgmx.setImageResource(R.mipmap.hhr_tgmx_ljtg_num);
        txtTgmx.setText("累计部署");
        imgLjtg.setImageResource(R.mipmap.hhr_tgmx_month_num);
        txtLjtg.setText("本月部署");

        txtListTitle = view.findViewById(R.id.txt_hhr_list_title);
        // The list title is hidden here, but initData still sets its text from sysCount on each
        // successful response.
        txtListTitle.setVisibility(View.GONE);

        smRefresh = view.findViewById(R.id.refresh_tgmx);
        layNoData = view.findViewById(R.id.lay_tgmx_nodata);
        recyclerView = view.findViewById(R.id.hhr_tgmx_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the lists field and the string "three"; Hhr_Frag_three passes
        // "two".
        adapter = new HhrListItemAdapter(getActivity(),lists,"three");
        recyclerView.setAdapter(adapter);

        // A request is sent on first creation, or on reuse while the list is still empty, for
        // example after page 0 came back empty.
        if (lists.isEmpty()) {
            initData();
        }

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared and the adapter told at once. The rows come back only when
                // the response does.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request and is rolled back on failure
                // and on an empty page.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    private void initData() {
        // One loading dialog per request. It is closed in onFailure, in the early return when
        // detached, and at the end of onSuccess.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        // A missing token is sent as an empty string in the token header.
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        // Gson writes the page as a string value. For example, currentPage 1 gives
        // {"currentPage":"1"}.
        map.put("currentPage", String.valueOf(currentPage));
        String strJson = new Gson().toJson(map);
        HttpInfo httpInfo = HttpInfo.Builder().addHead("token",token).addParamJson(strJson)
                .setUrl(AppConfig.IP4 + "user/partnerSystemInviteList").build();
        OkHttpUtil.getDefault().doPostAsync(httpInfo, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A response that arrives after the fragment is detached is dropped without
                // touching views, and currentPage keeps its raised value.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String strLogin = info.getRetDetail();
                LogUtils.d("系统推广---列表：" + strLogin);
                JSONObject json;
                try {
                    json = new JSONObject(strLogin);
                    String strStatus = json.optString("status");

                    // optString turns a numeric status into text, so 200 and "200" both match.
                    if("200".equals(strStatus)){
                        JSONObject data = json.optJSONObject("data");
                        if(data != null) {
                            // The left counter shows totalCount and the right counter shows
                            // sectionCount.
                            String totalCount = data.optString("totalCount");
                            txtTgmxNum.setText(totalCount);
                            String sectionCount = data.optString("sectionCount");
                            txtLjtgNum.setText(sectionCount);
                            // When sysCount is missing, optString gives "", so the title reads
                            // with empty parentheses.
                            strKtCount = data.optString("sysCount");
                            txtListTitle.setText("系统开通总数 ("+strKtCount+")");

                            JSONArray detailList = data.optJSONArray("detailList");
                            // A non-empty page hides the no-data view. Page 0 replaces the rows
                            // and later pages append. For example, 10 rows after refresh plus 10
                            // from page 1 gives 20.
                            if (detailList != null && detailList.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                if (currentPage == 0) {
                                    lists.clear();
                                }
                                for (int i = 0; i < detailList.length(); i++) {
                                    JSONObject obj = detailList.optJSONObject(i);
                                    XiangMuBean bean = new XiangMuBean();

                                    // Response fields map to bean fields: contentCount becomes
                                    // readNum and title becomes companyName. Missing keys become
                                    // "".
                                    String strReadNum = obj.optString("contentCount");
                                    bean.setReadNum(strReadNum);
                                    String strTitle = obj.optString("title");
                                    bean.setCompanyName(strTitle);
                                    JSONArray contents = obj.optJSONArray("contents");
                                    List<LebalBean> labelLists = new ArrayList<>();
                                    // A missing or empty contents array leaves an empty label list
                                    // rather than null.
                                    if (contents != null && contents.length() > 0) {
                                        for (int j = 0; j < contents.length(); j++){
                                            JSONObject contentObj = contents.optJSONObject(j);
                                            LebalBean lebalBean = new LebalBean();

                                            // Each contents entry becomes one label: name goes to
                                            // name, content goes to url, and contentColor goes to
                                            // reMark.
                                            String strName = contentObj.optString("name");
                                            lebalBean.setName(strName);
                                            String strContent = contentObj.optString("content");
                                            lebalBean.setUrl(strContent);
                                            String strColor = contentObj.optString("contentColor");
                                            lebalBean.setReMark(strColor);
                                            labelLists.add(lebalBean);
                                        }
                                    }
                                    bean.setPointLists(labelLists);
                                    // validFlag goes to label_1 and showFlag goes to label_2.
                                    String strStatustwo = obj.optString("validFlag");
                                    bean.setLabel_1(strStatustwo);
                                    String strStatusOne = obj.optString("showFlag");
                                    bean.setLabel_2(strStatusOne);
                                    String partnerNum = obj.optString("partnerNum");
                                    bean.setLabelName1(partnerNum);//部署合作伙伴个数
                                    String detailUrl = obj.optString("detailUrl");
                                    // A relative detailUrl gets AppConfig.IP4 put in front, for
                                    // example "a/b.html" becomes AppConfig.IP4 + "a/b.html".
                                    // Values starting with "http", including "https", are kept as
                                    // they are, and an empty value stays empty.
                                    if(!"".equals(detailUrl) && !detailUrl.startsWith("http")){
                                        detailUrl = AppConfig.IP4 + detailUrl;
                                    }
                                    bean.setDetailUrl(detailUrl);//详情地址

                                    lists.add(bean);
                                }

                                adapter.notifyItemInserted(lists.size());
                                adapter.notifyDataSetChanged();
                                adapter.setOnitemDelateClickLintener(new HhrListItemAdapter.OnitemDelateClick() {
                                    @Override
                                    public void onItemDelateClick(int position) {
                                    }
                                });
                            } else {
                                // An empty page 0 shows the no-data view. An empty later page
                                // steps back, so at page 2 a load-more asks for 3, gets nothing,
                                // returns to 2, and the next load-more asks for 3 again.
                                if (currentPage == 0) {
                                    layNoData.setVisibility(View.VISIBLE);
                                } else {
                                    currentPage--;
                                    ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                }
                            }
                        }
                    }else{
                        // A non-200 status keeps the list and counters, steps a later page back
                        // and shows the server's message field as a toast.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String strMsg = json.optString("message");
                        ToastUtils.showLongToast(getActivity(),strMsg);
                    }
                } catch (JSONException e) {
                    // An unparseable body is treated like a failed status but is only logged, with
                    // no toast.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // The dialog is closed whichever branch above ran.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a connection failure the list, counters and title stay as they were, and a
                // later page steps back so the same page is asked for next time.
                DialogUtils.closeDialog(dialog);
                if (currentPage > 0) {
                    currentPage--;
                }
                // The toast is skipped when the fragment is already detached, since it needs an
                // activity context.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                }
            }
        });
    }
}
