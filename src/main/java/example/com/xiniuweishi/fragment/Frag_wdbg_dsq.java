/*
 * Shows a paged list of report entries fetched from the entReport/userToAuthList endpoint.
 * onCreateView reuses a cached root view and calls initview, which wires the RecyclerView, adapter
 * and pull-to-refresh listeners to the shared lists field and starts a page-0 load. initData posts
 * the page number with the stored token and appends parsed LebalBean rows to lists. It also
 * updates the count badge and installs click handlers that route each row by its authFlag value.
 * currentPage is advanced before a load-more request and stepped back when that page comes back
 * empty or fails, so the next load-more asks for the same page again.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import example.com.xiniuweishi.adapter.BgWdbgAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.ShouQuanActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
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

/******************************************************************************
 *********************************************************************************
 *					待授权列表页面
 *********************************************************************************
 ********************************************************************************/

public class Frag_wdbg_dsq extends Fragment {

    /**
     * Kept across onCreateView calls so the inflated layout and its child views are reused when
     * the fragment's view is recreated.
     */
    private View rootView;
    private LinearLayout layNoData;						//没有数据
    private RecyclerView recyclerView;					//待授权列表
    private SmartRefreshLayout smRefresh;
    private BgWdbgAdapter adapter;
    private SharedPreferences share;
    /**
     * Backing list shared with the adapter; rows are cleared and appended in place and the adapter
     * is notified, so the field must keep pointing at the same list instance.
     */
    private List<LebalBean> lists =new ArrayList<>();
    /**
     * Badge dot and count are hidden when the response's totalCount is empty or "0" and shown with
     * that text otherwise.
     */
    private View vPoint;									//角标
    private TextView txtWdbgNum;							//角标数字
    /**
     * Zero-based page index sent to the server. Load-more increments it before the request, and
     * the response handlers decrement it when that page yields nothing.
     */
    private int currentPage=0;
    /**
     * Overwritten for each parsed item, so after a load these hold the last item's resolved URLs;
     * each row keeps its own copy in its bean.
     */
    private String payUrl="";
    private String authUrl="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_wdbg_dsq_layout, container, false);
        }else {
            parent = (ViewGroup) rootView.getParent();
            if(parent!=null){
                parent.removeView(rootView);
            }
        }

        // Runs on every onCreateView, including reuse, so a new adapter and listeners are built
        // over the same lists, and the list is loaded again from page 0.
        initview(rootView);

        return rootView;
    }

    private void initview(View view) {


        // The token for every request is read from this preferences file under the key "token"; if
        // the key is absent, an empty string is sent.
        share= getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        vPoint=view.findViewById(R.id.vpoint_bg_dsq);
        txtWdbgNum=view.findViewById(R.id.txt_bg_dsq_num);

        smRefresh=view.findViewById(R.id.refresh_wdbg_dsq_leibie);
        recyclerView=view.findViewById(R.id.bg_wdbg_dsq_recycle);
        layNoData=view.findViewById(R.id.lay_bg_wdbg_dsq_nodata);

        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        // The adapter receives lists itself, which is why the rest of the code mutates lists
        // rather than assigning a new list.
        adapter=new BgWdbgAdapter(getActivity(),lists,"daiShouQuan");
        recyclerView.setAdapter(adapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Refresh empties the visible rows before requesting page 0 so the response
                // replaces them. finishRefresh runs right after the request is queued, not when
                // the response arrives.
                currentPage=0;
                if (lists!=null){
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

                // The page is advanced before the request. If the server returns nothing for it,
                // the handlers step it back: for example, an empty page 2 returns currentPage to
                // 1.
                currentPage++;

                initData();
                smRefresh.finishLoadMore();
            }
        });
        // Every initview call starts from page 0 with an emptied list, including when a cached
        // view is reused.
        currentPage=0;
        lists.clear();
        initData();
    }

    private void initData() {

        // A loading dialog is created for each request and closed on every success and failure
        // path below.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token=share.getString("token","");

        Map<String,String> map=new HashMap<>();
        map.put("currentPage",String.valueOf(currentPage));
        String data=new Gson().toJson(map);

        // The body is a JSON object such as {"currentPage":"0"}, with the page as a string. It is
        // posted with the token as a header.
        HttpInfo info= HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+"entReport/userToAuthList").addParamJson(data).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // If the fragment has no Activity when the response arrives, only the dialog is
                // closed, so no views or toasts are touched.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String str=info.getRetDetail();
                LogUtils.d("报告--待授权列表---返回："+str);

                try {
                    JSONObject obj=new JSONObject(str);
                    String code=obj.optString("status");

                    // Only status "200" is read as data. Any other status shows the server's
                    // message and rolls back a load-more page.
                    if ("200".equals(code)){

                        JSONArray arr=obj.optJSONArray("data");

                        if (arr!=null&&arr.length()>0){
                            layNoData.setVisibility(View.GONE);
                            // A page-0 response clears any rows still present, so a first page
                            // never appends to earlier data.
                            if (currentPage==0){
                                lists.clear();
                                adapter.notifyDataSetChanged();
                            }

                            String strNum=obj.optString("totalCount");
                            // optString yields "" when totalCount is missing, which hides the
                            // badge the same way as a count of "0".
                            if ("".equals(strNum)||"0".equals(strNum)){
                                vPoint.setVisibility(View.GONE);
                                txtWdbgNum.setVisibility(View.GONE);
                            }else {
                                vPoint.setVisibility(View.VISIBLE);
                                txtWdbgNum.setVisibility(View.VISIBLE);
                                txtWdbgNum.setText(strNum);
                            }

                            // start marks where this page's rows begin, so only the inserted range
                            // is notified. With 10 existing rows and 5 new ones, positions 10 to
                            // 14 are announced.
                            int start=lists.size();
                            for (int i=0;i<arr.length();i++){
                                JSONObject item=arr.optJSONObject(i);
                                if (item!=null){
                                    LebalBean bean=new LebalBean();

                                    bean.setsId(item.optString("id"));
                                    String ytUrl=item.optString("typeIcon");
                                    // Relative icon paths get the AppConfig.IP4 prefix, and values
                                    // starting with http are kept. A missing typeIcon gives "",
                                    // which also gets the prefix.
                                    if (ytUrl!=null&&!ytUrl.startsWith("http")){
                                        ytUrl=AppConfig.IP4+ytUrl;
                                    }
                                    bean.setImgUrl(ytUrl);

                                    bean.setTitle(item.optString("title"));
                                    bean.setName(item.optString("reportName"));

                                    bean.setCompany(item.optString("line1"));
                                    bean.setStrCount1(item.optString("line1color"));
                                    bean.setLabel1(item.optString("line2"));
                                    bean.setStrCount2(item.optString("line2color"));
                                    bean.setLabel2(item.optString("line3"));

                                    bean.setLabel3(item.optString("line3color"));

                                    // The authFlag value is what the click handlers below use to
                                    // pick the screen a tap opens.
                                    bean.setReMark(item.optString("authFlag"));		//标识区分

                                    payUrl=item.optString("payUrl");
                                    // Unlike the icon, an empty payUrl or authUrl stays empty
                                    // instead of receiving the prefix.
                                    if (!"".equals(payUrl)&&!payUrl.startsWith("http")){
                                        payUrl=AppConfig.IP4+payUrl;
                                    }
                                    bean.setDownUrl(payUrl);

                                    authUrl=item.optString("authUrl");
                                    if (!"".equals(authUrl)&&!authUrl.startsWith("http")){
                                        authUrl=AppConfig.IP4+authUrl;
                                    }
                                    bean.setDownUrl2(authUrl);
                                    lists.add(bean);
                                }
                            }
                            //设置每项点击事件
                            adapter.notifyItemRangeInserted(start,lists.size()-start);
                            // Listeners are replaced after every non-empty page. They read lists
                            // at tap time, so they always see the rows currently shown.
                            adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                @Override
                                public void onItemClick(int pos) {

                                    String strClick= lists.get(pos).getReMark();

                                    // Flag "23" opens ShouQuanActivity with the row id and flag,
                                    // "21" or "22" opens PayWebActivity with the pay URL, and "24"
                                    // opens SyMenuActivity with the auth URL. Any other value does
                                    // nothing.
                                    if ("23".equals(strClick)){
                                        Intent intent=new Intent(getActivity(), ShouQuanActivity.class);
                                        intent.putExtra("id",lists.get(pos).getsId());
                                        intent.putExtra("flag",strClick);
                                        startActivity(intent);

                                    }else if ("21".equals(strClick)||"22".equals(strClick)){
                                        Intent intent=new Intent(getActivity(), PayWebActivity.class);
                                        intent.putExtra("url",lists.get(pos).getDownUrl());
                                        startActivity(intent);

                                    }else if ("24".equals(strClick)){
                                        Intent intent=new Intent(getActivity(), SyMenuActivity.class);
                                        intent.putExtra("url",lists.get(pos).getDownUrl2());
                                        startActivity(intent);
                                    }
                                }
                            });

                            // Button taps inside a row follow the same routing by authFlag as taps
                            // on the row itself.
                            adapter.setOnItemBtnClickLintener(new BgWdbgAdapter.OnItemBtnClick() {
                                @Override
                                public void onItemBtnClick(int pos) {

                                    String strClick= lists.get(pos).getReMark();

                                    if ("23".equals(strClick)){
                                        Intent intent=new Intent(getActivity(), ShouQuanActivity.class);
                                        intent.putExtra("id",lists.get(pos).getsId());
                                        intent.putExtra("flag",strClick);
                                        startActivity(intent);

                                    }else if ("21".equals(strClick)||"22".equals(strClick)){
                                        Intent intent=new Intent(getActivity(), PayWebActivity.class);
                                        intent.putExtra("url",lists.get(pos).getDownUrl());
                                        startActivity(intent);

                                    }else if ("24".equals(strClick)){
                                        Intent intent=new Intent(getActivity(), SyMenuActivity.class);
                                        intent.putExtra("url",lists.get(pos).getDownUrl2());
                                        startActivity(intent);
                                    }
                                }
                            });

                        }else {
                            // An empty page 0 shows the no-data layout. An empty later page steps
                            // currentPage back and shows a toast instead.
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            }else {
                                currentPage--;
                                ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                            }
                        }
                    }else {
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message=obj.optString("message");
                        ToastUtils.showLongToast(getActivity(),message);
                    }
                } catch (JSONException e) {
                    // A malformed body is logged and gives a load-more's page back. The list and
                    // badge keep whatever was set before the failure.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                // Reached after both a parsed response and a JSONException, so the dialog closes
                // either way.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

                // On a network failure the dialog closes first, then a load-more page is rolled
                // back. The toast is skipped when the fragment has no Activity.
                DialogUtils.closeDialog(dialog);
                if (currentPage > 0) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

}
