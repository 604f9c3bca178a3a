/*
 * Lists the user's reports in pages from entReport/userReportList, filtered by a reportType that
 * arrives through EventBus. onCreateView inflates a fresh view, and initView wires the
 * RecyclerView and refresh listeners to recyLists and loads page 0. The fragment is then
 * registered for events until onDestroyView unregisters it. When WoDeBaoGaoActivity.strItem equals
 * "One", each event replaces reportType, clears the list and reloads from page 0. initRecyClyData
 * posts type and page, appends parsed rows and makes each row open QiYeBaoGaoListActivity; empty
 * or failed load-more pages step currentPage back.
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
import example.com.xiniuweishi.avtivity.QiYeBaoGaoListActivity;
import example.com.xiniuweishi.avtivity.WoDeBaoGaoActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.event.MyEvent;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******************************************************************************
 *********************************************************************************
 *					全部报告	类型列表页面
 *********************************************************************************
 ********************************************************************************/

public class Frag_wdbg_qbbg extends Fragment {

    private LinearLayout layNoData;						//没有数据
    private RecyclerView recyclerView;					//全部报告列表
    private SmartRefreshLayout smRefresh;
    private BgWdbgAdapter adapter;
    private SharedPreferences share;
    /**
     * Backing list handed to the adapter. It is cleared and appended in place, so the field keeps
     * the same instance the adapter holds.
     */
    private List<LebalBean> recyLists=new ArrayList<>();
    private int currentPage=0;
    /**
     * Filter sent with every request. It starts empty, is replaced only in onEvent, and is then
     * kept for later refreshes and load-mores.
     */
    private String reportType="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.frag_qyfk_bgdt_layout,container,false);
        initView(view);
        //注册事件总线
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {

        share= getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        smRefresh=view.findViewById(R.id.refresh_wdbg_qbbg);
        recyclerView=view.findViewById(R.id.wdbg_qbbg_recycle);
        layNoData=view.findViewById(R.id.lay_wdbg_qbbg_nodata);

        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        adapter=new BgWdbgAdapter(getActivity(),recyLists,"bgQuanBu");
        recyclerView.setAdapter(adapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Refresh resets to page 0 and empties the rows before the request. finishRefresh
                // runs as soon as the request is queued.
                currentPage=0;
                if (recyLists!=null){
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

                // Advanced before the request and stepped back by the handlers if that page turns
                // out empty or fails.
                currentPage++;

                initRecyClyData();
                smRefresh.finishLoadMore();
            }
        });
        currentPage=0;
        recyLists.clear();
        initRecyClyData();

    }

    //事件总线方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyEvent event){

        // Events are ignored unless the static WoDeBaoGaoActivity.strItem is "One". Otherwise the
        // event's getMessgae value becomes the filter for this and every later request.
        if ("One".equals(WoDeBaoGaoActivity.strItem)){
            reportType=event.getMessgae();
            currentPage=0;
            if (recyLists!=null){
                recyLists.clear();
                adapter.notifyDataSetChanged();
            }

            initRecyClyData();
        }
    }

    /**
     * Reads reportType and currentPage at call time, so callers set both before calling. Responses
     * clear the list for page 0 and append for later pages.
     */
    public void initRecyClyData() {

        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token=share.getString("token","");

        // With reportType "A" and page 1, the posted body is a JSON object with reportType "A" and
        // currentPage "1", both as strings.
        final Map<String,String> map=new HashMap<>();
        map.put("reportType",reportType);
        map.put("currentPage",String.valueOf(currentPage));
        String data=new Gson().toJson(map);

        HttpInfo info=HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4+"entReport/userReportList").addParamJson(data).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A response arriving after the fragment lost its Activity only closes the dialog
                // and stops.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }

                String str=info.getRetDetail();
                LogUtils.d("我的报告--全部报告列表---返回："+str);

                try {
                    JSONObject obj=new JSONObject(str);
                    String status=obj.optString("status");
                    // Any status other than "200" shows the server message and rolls back a
                    // load-more page.
                    if ("200".equals(status)){

                        JSONArray arr=obj.optJSONArray("data");

                        if (arr!=null&&arr.length()>0){
                            layNoData.setVisibility(View.GONE);
                            // Page 0 clears rows still present, so a reload after an event never
                            // appends to the previous type's rows.
                            if (currentPage==0) {
                                recyLists.clear();
                                adapter.notifyDataSetChanged();
                            }

                            // Only the new range is announced: 20 existing rows plus 10 parsed
                            // ones notify positions 20 to 29.
                            int start=recyLists.size();
                            for (int i=0;i<arr.length();i++){
                                JSONObject item=arr.optJSONObject(i);
                                if (item!=null){
                                    LebalBean bean=new LebalBean();

                                    bean.setsId(item.optString("id"));
                                    String typeUrl=item.optString("typeIcon");
                                    // Relative icon paths get the AppConfig.IP4 prefix; a missing
                                    // icon is "" and also becomes the bare prefix.
                                    if (typeUrl!=null&&!typeUrl.startsWith("http")){
                                        typeUrl=AppConfig.IP4+typeUrl;
                                    }
                                    bean.setImgUrl(typeUrl);

                                    bean.setTitle(item.optString("title"));
                                    bean.setName(item.optString("reportName"));
                                    // companyName is stored in label4 and passed on as the
                                    // "company" extra when the row is tapped.
                                    bean.setLabel4(item.optString("companyName"));

                                    bean.setCompany(item.optString("line1"));
                                    bean.setStrCount1(item.optString("line1color"));
                                    bean.setLabel1(item.optString("line2"));
                                    bean.setStrCount2(item.optString("line2color"));
                                    bean.setLabel2(item.optString("line3"));

                                    bean.setLabel3(item.optString("line3color"));

                                    bean.setReMark(item.optString("authFlag"));		//标识区分
                                    // Each row's own reportType is what a tap forwards as "type",
                                    // independent of the reportType filter field.
                                    bean.setReportType(item.optString("reportType"));
                                    String preViewUrl=item.optString("previewUrl");
                                    // An empty previewUrl stays empty, and only non-empty relative
                                    // values get the prefix.
                                    if (!"".equals(preViewUrl)&&!preViewUrl.startsWith("http")){
                                        preViewUrl=AppConfig.IP4+preViewUrl;
                                    }
                                    bean.setPreviewUrl(preViewUrl);
                                    recyLists.add(bean);
                                }
                            }
                            //设置每项点击事件
                            adapter.notifyItemRangeInserted(start,recyLists.size()-start);
                            // Replaced after every non-empty page; it reads recyLists at tap time
                            // and opens QiYeBaoGaoListActivity with the row's type, name, company
                            // and the fixed flag "grItem".
                            adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                @Override
                                public void onItemClick(int pos) {

                                    Intent intent=new Intent(getActivity(), QiYeBaoGaoListActivity.class);
                                    intent.putExtra("type",recyLists.get(pos).getReportType());
                                    intent.putExtra("title",recyLists.get(pos).getName());
                                    intent.putExtra("company",recyLists.get(pos).getLabel4());
                                    intent.putExtra("flag","grItem");
                                    startActivity(intent);

                                }
                            });

                            // Button taps inside rows have no action in this list.
                            adapter.setOnItemBtnClickLintener(new BgWdbgAdapter.OnItemBtnClick() {
                                @Override
                                public void onItemBtnClick(int pos) {
                                }
                            });

                        }else {
                            // An empty page 0 shows the no-data layout. An empty later page steps
                            // back the page and shows a toast.
                            if (currentPage==0){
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
                    // A malformed body rolls back a load-more page; rows already added from that
                    // body stay in the list.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

                // On a network failure the dialog closes, a load-more page is rolled back, and the
                // toast needs an attached Activity.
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

    @Override
    public void onDestroyView() {
        // Unregisters with each view teardown so the next onCreateView can register again and no
        // events reach views that are gone.
        super.onDestroyView();
        //解除注册
        EventBus.getDefault().unregister(this);
    }
}
