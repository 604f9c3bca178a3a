/*
 * Shows a paged, pull-to-refresh list fetched from user/partnerInsuranceInviteList, with a count
 * above it labelled 累计购买. onCreateView inflates the layout once and reuses it; initView then binds
 * the views, builds the adapter over the lists field and loads page 0 if that list is empty.
 * Pull-down resets currentPage to 0 and clears the rows, and pull-up raises it; both call
 * initData. initData posts the page number with the stored token. Its callback fills lists and
 * shows the no-data layout when page 0 is empty, or steps currentPage back after an empty, error
 * or failed reply.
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

public class Hhr_Frag_four extends Fragment {
    /**
     * Inflated once and kept for the life of the fragment instance, so the views and the rows in
     * lists survive when the view is created again.
     */
    private View rootView;
    private LinearLayout layTgmx;
    private ImageView imgTgmx;
    private TextView txtTgmx;
    private TextView txtTgmxNum;
    private ImageView imgLjtg;
    private TextView txtLjtg;
    private TextView txtLjtgNum;
    private SmartRefreshLayout smRefresh;
    private LinearLayout layNoData;
    private RecyclerView  recyclerView;//列表对象
    private HhrListItemAdapter adapter;//列表适配器
    /**
     * Rows shown by the adapter, which is built over this same list; initData adds to it and then
     * notifies the adapter.
     */
    private List<XiangMuBean> lists=new ArrayList<>();//项目list
    /**
     * Set in initView from the zcCookie preferences; initData reads the token from it, so initView
     * must run before any request.
     */
    private SharedPreferences share;
    /**
     * Zero-based page sent to the server. Load-more raises it before the request, and an empty,
     * error or unparseable reply lowers it again. For example, it goes 2 to 3 and back to 2 when
     * page 3 is empty, so the next pull-up asks for page 3 again.
     */
    private int currentPage=0;//分页加载页数

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates; later calls reuse the same view tree.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.hhr_tgmx_layout, container, false);
        }else {
            // A reused view may still be attached to its old container, and Android throws
            // IllegalStateException when a view that has a parent is added again, so it is
            // detached first.
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
        }
        // initView runs on every onCreateView, so the listeners are set again; a request is sent
        // only while the list is still empty.
        initView(rootView);//初始化控件
        return rootView;
    }

    //初始化控件
    private void initView(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layTgmx=(LinearLayout)view.findViewById(R.id.lay_tgmx_num);
        imgTgmx=(ImageView)view.findViewById(R.id.img_tgmx_num);
        txtTgmx=(TextView)view.findViewById(R.id.txt_tgmx_num_title);
        txtTgmxNum=(TextView)view.findViewById(R.id.txt_tgmx_num);
        imgLjtg=(ImageView)view.findViewById(R.id.img_cjmx_num);
        txtLjtg=(TextView)view.findViewById(R.id.txt_cjmx_num_title);
        txtLjtgNum=(TextView)view.findViewById(R.id.txt_cjmx_num);
        // Only the first counter is filled from the reply; the second one (本月购买) keeps whatever
        // text the layout gives it.
        imgTgmx.setImageResource(R.mipmap.hhr_tgmx_ljtg_num);
        txtTgmx.setText("累计购买");
        imgLjtg.setImageResource(R.mipmap.hhr_tgmx_month_num);
        txtLjtg.setText("本月购买");

        smRefresh=(SmartRefreshLayout) view.findViewById(R.id.refresh_tgmx);
        layNoData=(LinearLayout)view.findViewById(R.id.lay_tgmx_nodata);//无数据布局

        // 绑定布局管理器
        recyclerView=(RecyclerView) view.findViewById(R.id.hhr_tgmx_recy);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // 创建Adapter
        adapter = new HhrListItemAdapter(getActivity(),lists,"two");
        recyclerView.setAdapter(adapter);
        if(lists.isEmpty()){
            initData();
        }

        //下拉刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Back to page 0 with an empty list, so the reply replaces the old rows instead of
                // adding to them.
                currentPage=0;
                if(lists!=null){
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // This runs right after the request is queued, not when it returns; the loading
                // dialog from initData is what stays up until the callback.
                smRefresh.finishRefresh();
            }
        });
        //上拉加载更多
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page moves forward before the request; the callback moves it back if that
                // page brings nothing.
                currentPage=currentPage+1;
                initData();
                smRefresh.finishLoadMore();
            }
        });

    }

    //获取数据
    private void initData() {
        // Shown for the whole request; each callback path closes it, including the detached and
        // JSON-error paths.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        // With no stored token this is an empty string, which is still sent as the token header.
        String Token=share.getString("token", "");
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("currentPage",String.valueOf(currentPage));
        // The map holds strings, so page 1 is sent as the body {"currentPage":"1"}.
        String paramJson = new Gson().toJson(paramsMap);
        HttpInfo info = HttpInfo.Builder().addHead("token",Token).addParamJson(paramJson).setUrl(AppConfig.IP4+"user/partnerInsuranceInviteList").build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // With the fragment detached, getActivity() is null, so the reply is
                        // dropped after closing the dialog; currentPage is not stepped back on
                        // this path.
                        if(getActivity()==null){
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String result = info.getRetDetail();
                        LogUtils.d("数据报告---列表："+result);
                        try {
                            JSONObject resultOBj = new JSONObject(result);
                            String success = resultOBj.optString("status");
                            // optString turns a numeric status into text, so both 200 and "200" in
                            // the reply match.
                            if("200".equals(success)){
                                JSONObject dataObj=resultOBj.optJSONObject("data");
                                if(dataObj!=null){
                                    // optString gives an empty string when totalCount is missing,
                                    // which blanks the counter.
                                    String totalCount=dataObj.optString("totalCount");
                                    txtTgmxNum.setText(totalCount);
                                    JSONArray listArray=dataObj.optJSONArray("detailList");
                                    // A missing or empty detailList on page 0 shows the no-data
                                    // layout. On later pages it only shows a toast, leaves the
                                    // rows already loaded and steps currentPage back.
                                    if(listArray!=null&&listArray.length()>0){
                                        layNoData.setVisibility(View.GONE);
                                        // A page-0 reply replaces the rows rather than adding to
                                        // them, so a repeated page-0 reply does not show rows
                                        // twice.
                                        if(currentPage==0){
                                            lists.clear();
                                        }
                                        for (int i = 0; i < listArray.length(); i++) {
                                            // Each entry becomes one row from contentCount and
                                            // title. Each object in its contents array becomes a
                                            // LebalBean with name, content (stored as url) and
                                            // contentColor (stored as reMark); a missing contents
                                            // array gives an empty child list.
                                            JSONObject indexObj=listArray.optJSONObject(i);
                                            XiangMuBean bean=new XiangMuBean();
                                            bean.setReadNum(indexObj.optString("contentCount"));
                                            bean.setCompanyName(indexObj.optString("title"));
                                            JSONArray childArray=indexObj.optJSONArray("contents");
                                            List<LebalBean> childList=new ArrayList<>();
                                            if(childArray!=null&&childArray.length()>0){
                                                for (int k = 0; k <childArray.length() ; k++) {
                                                    JSONObject childObj=childArray.optJSONObject(k);
                                                    LebalBean lebalBean=new LebalBean();
                                                    lebalBean.setName(childObj.optString("name"));
                                                    lebalBean.setUrl(childObj.optString("content"));
                                                    lebalBean.setReMark(childObj.optString("contentColor"));
                                                    childList.add(lebalBean);
                                                }
                                            }
                                            bean.setPointLists(childList);
                                            lists.add(bean);
                                        }
                                        adapter.notifyItemInserted(lists.size());
                                        // Redraws every row, which covers both a replaced page 0
                                        // and rows appended from later pages.
                                        adapter.notifyDataSetChanged();
                                        //listview控件点击
                                        adapter.setOnitemDelateClickLintener(new HhrListItemAdapter.OnitemDelateClick() {

                                            @Override
                                            public void onItemDelateClick(int position) {
                                            }
                                        });
                                    }else{
                                        if(currentPage==0) {
                                            layNoData.setVisibility(View.VISIBLE);
                                        }else{
                                            currentPage--;
                                            ToastUtils.showLongToast(getActivity(),"暂无更多数据哟!");
                                        }
                                    }
                                }
                            }else{
                                // For any status other than "200", a load-more page is given back
                                // and the reply's message field is shown as a toast.
                                if(currentPage>0){
                                    currentPage--;
                                }
                                String errorInfo=resultOBj.optString("message");
                                ToastUtils.showLongToast(getActivity(),errorInfo);
                            }
                        } catch (JSONException e) {
                            // An unparseable reply also gives back a load-more page, but the error
                            // is only logged, with no toast.
                            if(currentPage>0){
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On a transport failure the dialog closes even if the fragment is
                        // detached; the toast is shown only while an activity is attached.
                        DialogUtils.closeDialog(dialog);
                        if(currentPage>0){
                            currentPage--;
                        }
                        if(getActivity()!=null){
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败,请重试!");
                        }
                    }
                });
    }

}
