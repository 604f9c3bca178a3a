/*
 * Shows a paged list of entries from the server's partnerLeogInviteList endpoint, with two
 * counters above it. onCreateView inflates the layout once and then reuses it. initView wires up
 * the views, the adapter and the pull-to-refresh listeners. initData posts one page request, and
 * its async callback fills the lists field, updates the counters and notifies the adapter.
 * currentPage is the shared state: refresh sets it to 0, load-more raises it, and the callback
 * lowers it again when a later page fails or comes back empty.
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

public class Hhr_Frag_three extends Fragment {
    private View rootView;
    private LinearLayout layMain;
    private ImageView imgTgmx,imgLjtg;
    private TextView txtTgmx,txtTgmxNum,txtLjtg,txtLjtgNum;
    private LinearLayout layNoData;
    private SharedPreferences share;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    /**
     * Zero-based page index sent to the server. It never drops below 0, because every step back
     * happens either behind a currentPage > 0 check or in the branch where it is already known not
     * to be 0.
     */
    private int currentPage = 0;
    /**
     * Rows handed to the adapter. The field belongs to the fragment rather than the view, so it
     * survives view reuse, and while it holds rows initView sends no new request.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private HhrListItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only the first time. A reused view must first be detached from its
        // old parent, because a view can have only one parent and adding it again would throw
        // IllegalStateException.
        if(rootView ==null){
            rootView = inflater.inflate(R.layout.hhr_tgmx_layout,container,false);
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        // This runs on every onCreateView, even when the view is reused. Each time it rebuilds the
        // adapter and listeners, and it sends a page request only when the list is still empty.
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        // The token for initData is read from these preferences. getActivity() is non-null here
        // because initView runs only from onCreateView.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = view.findViewById(R.id.lay_tgmx_main);
        imgTgmx = view.findViewById(R.id.img_tgmx_num);
        txtTgmx = view.findViewById(R.id.txt_tgmx_num_title);
        txtTgmxNum = view.findViewById(R.id.txt_tgmx_num);
        imgLjtg = view.findViewById(R.id.img_cjmx_num);
        txtLjtg = view.findViewById(R.id.txt_cjmx_num_title);
        txtLjtgNum = view.findViewById(R.id.txt_cjmx_num);

        // The counter labels and icons are set in code because Hhr_Frag_two inflates the same
        // layout with different labels.
        imgTgmx.setImageResource(R.mipmap.hhr_tgmx_ljtg_num);
        txtTgmx.setText("累计开函");
        imgLjtg.setImageResource(R.mipmap.hhr_tgmx_month_num);
        txtLjtg.setText("本月开函");

        smRefresh = view.findViewById(R.id.refresh_tgmx);
        layNoData = view.findViewById(R.id.lay_tgmx_nodata);
        recyclerView = view.findViewById(R.id.hhr_tgmx_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the lists field and the string "two"; Hhr_Frag_two passes "three" to
        // the same adapter class.
        adapter = new HhrListItemAdapter(getActivity(),lists,"two");
        recyclerView.setAdapter(adapter);

        // Only the first creation, or a reuse while the list is still empty, sends a request. If
        // the first page came back empty, the next onCreateView asks for page 0 again.
        if (lists.isEmpty()) {
            initData();
        }

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is cleared here and the adapter told at once. The rows come back only
                // when the response arrives.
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
                // The page number advances before the request; a connection failure or an empty
                // page steps it back, so the next load-more asks for the same page again.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    private void initData() {
        // A loading dialog is created per request and closed on every callback path shown:
        // onFailure, the early return when detached, and the end of onSuccess.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        // A missing token falls back to an empty string and is still sent as the token header.
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        // Gson turns the map into a JSON body whose value is a string. For example, currentPage 2
        // becomes {"currentPage":"2"}.
        map.put("currentPage", String.valueOf(currentPage));
        String strJson = new Gson().toJson(map);
        HttpInfo httpInfo = HttpInfo.Builder().addHead("token",token).addParamJson(strJson)
                .setUrl(AppConfig.IP4 + "user/partnerLeogInviteList").build();
        OkHttpUtil.getDefault().doPostAsync(httpInfo, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // When the fragment is no longer attached, the response is dropped without
                // touching any view, and currentPage keeps the value it was raised to.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String strLogin = info.getRetDetail();
                LogUtils.d("保函推广---列表：" + strLogin);
                JSONObject json;
                try {
                    json = new JSONObject(strLogin);
                    String strStatus = json.optString("status");

                    // optString also turns a numeric status into text, so both 200 and "200" in
                    // the body pass this check.
                    if("200".equals(strStatus)){
                        JSONObject data = json.optJSONObject("data");
                        if(data != null) {
                            String sectionCount = data.optString("sectionCount");
                            // The counters are overwritten on every successful page, load-more
                            // included. The left counter gets totalCount and the right counter
                            // gets sectionCount.
                            txtLjtgNum.setText(sectionCount);
                            String totalCount = data.optString("totalCount");
                            txtTgmxNum.setText(totalCount);

                            JSONArray detailList = data.optJSONArray("detailList");
                            // A non-empty page hides the no-data view. Page 0 replaces the rows,
                            // and later pages append to them. For example, refresh gives 10 rows,
                            // and a load-more of page 1 with 10 more gives 20.
                            if (detailList != null && detailList.length() > 0) {
                                layNoData.setVisibility(View.GONE);
                                if (currentPage == 0) {
                                    lists.clear();
                                }
                                for (int i = 0; i < detailList.length(); i++) {
                                    JSONObject obj = detailList.optJSONObject(i);
                                    XiangMuBean bean = new XiangMuBean();

                                    // Response fields map to bean fields: contentCount becomes
                                    // readNum and title becomes companyName. A missing key becomes
                                    // "" through optString.
                                    String strReadNum = obj.optString("contentCount");
                                    bean.setReadNum(strReadNum);
                                    String strTitle = obj.optString("title");
                                    bean.setCompanyName(strTitle);
                                    JSONArray contents = obj.optJSONArray("contents");
                                    List<LebalBean> labelLists = new ArrayList<>();
                                    // When contents is missing or empty, the bean gets an empty
                                    // label list rather than null.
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
                                    // validFlag goes to label_1, showFlag to label_2 and
                                    // partnerNum to labelName1.
                                    String strStatustwo = obj.optString("validFlag");
                                    bean.setLabel_1(strStatustwo);
                                    String strStatusOne = obj.optString("showFlag");
                                    bean.setLabel_2(strStatusOne);
                                    String partnerNum = obj.optString("partnerNum");
                                    bean.setLabelName1(partnerNum);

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
                                // An empty page 0 shows the no-data view and leaves the list as it
                                // was. An empty later page steps back instead. For example, at
                                // page 2 a load-more asks for 3, gets nothing and returns to 2, so
                                // the next load-more asks for 3 again.
                                if (currentPage == 0) {
                                    layNoData.setVisibility(View.VISIBLE);
                                } else {
                                    currentPage--;
                                    ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                }
                            }
                        }
                    }else{
                        // A non-200 status leaves the list and counters unchanged, steps a later
                        // page back and shows the server's message field as a toast.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String strMsg = json.optString("message");
                        ToastUtils.showLongToast(getActivity(),strMsg);
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is handled like a failed status, but it is only
                    // logged and no toast is shown.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // The dialog is closed after whichever branch ran above.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a connection failure the list and the counters stay as they were, and
                // currentPage steps back so the same page is asked for again.
                DialogUtils.closeDialog(dialog);
                if (currentPage > 0) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                }
            }
        });
    }
}
