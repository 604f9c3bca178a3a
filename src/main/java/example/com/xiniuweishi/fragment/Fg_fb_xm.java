/*
 * Loads a paged list of financing entries from the server, shows it in a pull-to-refresh
 * RecyclerView, and lets each row be opened, deleted, edited or bumped. onCreateView hands the
 * inflated layout to initview, which wires the list, the refresh callbacks and a popup, then calls
 * initData to post currentPage with a token read from the "zcCookie" preferences. The success
 * callback parses the JSON reply into XiangMuBean rows in lists, the list the adapter was built
 * with. currentPage is shared state: page 0 replaces the rows, later pages append, and empty or
 * failed loads roll it back. A successful delete, a refresh not answered with code 1802, or a
 * return from an editor with request 101 all reset to page 0 and reload.
 */
package example.com.xiniuweishi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FaBuTouRonZiAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.BianJiKeJiLeiActivity;
import example.com.xiniuweishi.avtivity.BianJiXiangMuActivity;
import example.com.xiniuweishi.avtivity.BianjiZiChanChuShouActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.XiangMuBean;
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

public class Fg_fb_xm extends Fragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    /**
     * The adapter is built with this list, so every add or clear here changes what it draws and is
     * followed by a notify call.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private FaBuTouRonZiAdapter adapter;
    /**
     * Zero-based page index sent to the server. Load-more raises it before the request, and the
     * callbacks lower it again when that page brings nothing back or fails.
     */
    private int currentPage = 0;
    private LinearLayout layNoData;
    /**
     * Holds the "token" value sent as a request header with every call; an empty string is sent
     * when none is stored.
     */
    private SharedPreferences share;
    /**
     * Built once in initview and reused; only refreshData shows it, and initPopNoRefresh fills in
     * its text and close button.
     */
    private EasyPopup popNoRefresh;
    private LinearLayout layMain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initview needs the inflated root to find its views.
        View view = inflater.inflate(R.layout.psinfo_xmjk, container, false);
        initview(view);

        return view;
    }

    private void initview(View view) {
        // Fields outlive the view, so a recreated view would otherwise keep old rows and an old
        // page index.
        lists.clear();
        currentPage = 0;

        // getActivity() is expected to be non-null here because onCreateView runs while the
        // fragment is attached.
        share = getActivity().getSharedPreferences("zcCookie", Activity.MODE_PRIVATE);

        layMain = (LinearLayout) view.findViewById(R.id.lay_wdfb_xm_main);
        layNoData = (LinearLayout) view.findViewById(R.id.lay_xmjk_nodata);
        smRefresh = (SmartRefreshLayout) view.findViewById(R.id.refresh_xmjk);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_xmjk);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets lists itself, so later changes made here must be followed by notify
        // calls for the rows to redraw.
        adapter = new FaBuTouRonZiAdapter(getActivity(),lists,"xiangMu");
        recyclerView.setAdapter(adapter);


        // The first page is requested before the refresh listeners are attached.
        initData();

        //下拉刷新接口
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the request hides stale rows at once; the reply for page 0 then
                // fills the list again.
                currentPage = 0;
                if(lists != null){
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // The request is asynchronous, so the refresh header closes right away while the
                // loading dialog from initData covers the wait.
                smRefresh.finishRefresh();
            }
        });
        //上拉加载接口
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request. If page 2 comes back empty, the reply
                // handler lowers currentPage to 1, so the next load-more asks for page 2 again.
                currentPage =  currentPage + 1;
                initData();
                smRefresh.finishLoadMore();
            }
        });

        // Spans the screen width and ignores outside touches, so only the button wired in
        // initPopNoRefresh closes it; the 0.5 dim darkens the screen behind it with black.
        popNoRefresh = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    private void initData() {
        // Every path through both callbacks closes this dialog, including a detached fragment and
        // a JSON error.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        String token = share.getString("token","");

        Map<String,String> map = new HashMap<>();
        map.put("currentPage",String.valueOf(currentPage));
        // The page is captured because currentPage can change before the reply arrives. For
        // example, page 3 is pending when a pull-to-refresh resets to 0; the rollbacks below then
        // leave 0 alone instead of dropping it to -1.
        final int requestedPage = currentPage;
        String mapJson = new Gson().toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token",token)
                .addParamJson(mapJson).setUrl(AppConfig.IP4+"project/userPublishFinancingList").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // After detach there is no activity for toasts or intents, so only the dialog is
                // closed.
                if(getActivity()==null){
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String ret = info.getRetDetail();//获得返回数据（String）
                LogUtils.d("我的发布---项目列表：" + ret);
                try {
                    JSONObject object = new JSONObject(ret);
                    String status = object.optString("status");
                    // Status is compared as a string; any other value shows the server's message.
                    if ("200".equals(status)){
                        JSONArray data = object.optJSONArray("data");
                        if(data != null && data.length() > 0){
                            layNoData.setVisibility(View.GONE);

                            // This checks currentPage at reply time, so a page-0 reply replaces
                            // any rows already present instead of appending after them.
                            if(currentPage == 0){
                                lists.clear();
                            }

                            for (int i = 0;i < data.length();i ++){
                                JSONObject itemData = data.optJSONObject(i);
                                XiangMuBean bean = new XiangMuBean();
                                bean.setItemId(itemData.optString("id"));
                                bean.setName(itemData.optString("title"));
                                bean.setDataType(itemData.optString("examineState"));
                                bean.setCompanyName(itemData.optString("enterpriseName"));
                                bean.setLabelName1(itemData.optString("type"));
                                bean.setLabel_1(itemData.optString("switchState"));
                                JSONArray contents = itemData.optJSONArray("contents");
                                // The six entries are read by position, 0 to 5. With fewer than
                                // six, all twelve fields stay unset, and entries past the sixth
                                // are ignored.
                                if(contents != null && contents.length() >= 6){
                                    bean.setHangye(contents.optJSONObject(0).optString("name"));//所属行业
                                    bean.setHangye_info(contents.optJSONObject(0).optString("content"));
                                    bean.setJieduan(contents.optJSONObject(1).optString("name"));//项目阶段
                                    bean.setJieduan_info(contents.optJSONObject(1).optString("content"));
                                    bean.setZxcs(contents.optJSONObject(2).optString("name"));
                                    bean.setZxcs_info(contents.optJSONObject(2).optString("content"));
                                    bean.setJinge(contents.optJSONObject(3).optString("name"));//融资金额
                                    bean.setJinge_info(contents.optJSONObject(3).optString("content"));
                                    bean.setStrXqTitle(contents.optJSONObject(4).optString("name"));//需求
                                    bean.setStrXqContent(contents.optJSONObject(4).optString("content"));
                                    bean.setStrGyTitle(contents.optJSONObject(5).optString("name"));//供应
                                    bean.setStrGyContent(contents.optJSONObject(5).optString("content"));
                                }

                                String detailUrl = itemData.optString("detailUrl");
                                // optString gives "" for a missing key, so the URL stays unset;
                                // otherwise the relative path is prefixed with AppConfig.IP4.
                                if(!"".equals(detailUrl)){
                                    bean.setDetailUrl(AppConfig.IP4 + detailUrl);
                                }


                                lists.add(bean);
                            }


                            adapter.notifyItemInserted(lists.size());
                            // This redraws every row, which also covers the rows just appended.
                            adapter.notifyDataSetChanged();

                            // item的点击
                            adapter.setOnitemClickLintener(new FaBuTouRonZiAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                    // The URL is whatever was stored for the row and is unset when
                                    // the reply had no detailUrl.
                                    intent.putExtra("url", lists.get(position).getDetailUrl());
                                    startActivity(intent);
                                }
                            });

                            // 删除
                            adapter.setOnDelateClickLintener(new FaBuTouRonZiAdapter.OnDelateClick() {
                                @Override
                                public void onDelateClick(int position) {
                                    // The request sends only the id; a successful delete reloads
                                    // from page 0.
                                    delateItem(lists.get(position).getItemId(),lists.get(position).getLabelName1());
                                }
                            });

                            // 编辑
                            adapter.setOnEditClickLintener(new FaBuTouRonZiAdapter.OnEditClick() {
                                @Override
                                public void onEditClick(int position) {

                                    // getDataType holds examineState, and "0" blocks editing with
                                    // a toast.
                                    if("0".equals(lists.get(position).getDataType()) ){// 0 审核中
                                        ToastUtils.showLongToast(getActivity(),"数据正在审核中!");
                                    }else{

                                        Intent intent;

                                        // The type code picks the editor screen, and any code not
                                        // listed opens the same screen as "10110".
                                        if("10110".equals(lists.get(position).getLabelName1())){
                                            intent = new Intent(getActivity(), BianJiXiangMuActivity.class);
                                        }else if("10111".equals(lists.get(position).getLabelName1())){
                                            intent = new Intent(getActivity(), BianJiKeJiLeiActivity.class);
                                        }else if("10140".equals(lists.get(position).getLabelName1())){
                                            intent = new Intent(getActivity(), BianjiZiChanChuShouActivity.class);

                                        }else{
                                            intent = new Intent(getActivity(), BianJiXiangMuActivity.class);
                                        }
                                        intent.putExtra("id", lists.get(position).getItemId());
                                        intent.putExtra("shenHeState", lists.get(position).getDataType());
                                        // Request code 101 is the one onActivityResult watches to
                                        // reload the list.
                                        startActivityForResult(intent, 101);
                                    }
                                }
                            });

                            // 刷新
                            adapter.setOnUpdataClickLintener(new FaBuTouRonZiAdapter.OnUpDataClick() {
                                @Override
                                public void onUpdataClick(int position) {

                                    // The same examineState check as editing: rows with "0" cannot
                                    // be bumped.
                                    if("0".equals(lists.get(position).getDataType()) ){// 0 审核中
                                        ToastUtils.showLongToast(getActivity(),"数据正在审核中!");
                                    }else{
                                        refreshData(lists.get(position).getItemId());
                                    }
                                }
                            });


                        }else{
                            // An empty first page shows the no-data layout. An empty later page
                            // undoes the load-more increment and tells the user there is no more
                            // data.
                            if(currentPage == 0){
                                layNoData.setVisibility(View.VISIBLE);
                            }else {
                                currentPage--;
                                ToastUtils.showLongToast(getActivity(),"暂无更多数据哟!");
                            }
                        }
                    }else{
                        // Rolls back only if this reply's page is still current. If a refresh has
                        // already reset the index, it is left alone.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(),message);
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON rolls back the page the same way.
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after any parse outcome, because JSONException is caught above.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // A network failure undoes the load-more increment under the same guard as the
                // error replies.
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                if(getActivity()!=null){
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    /**
     * 项目删除
     */
    private void delateItem(String id,String labelName) {
        // This dialog stays open until the reply is handled, so a reload started from here opens
        // its own dialog on top and closes it separately.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),"加载中...");
        String token = share.getString("token","");

        Map<String,String> map = new HashMap<>();
        map.put("id", id);
        String mapJson = new Gson().toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token",token)
                .addParamJson(mapJson).setUrl(AppConfig.IP4+"project/deleteFinacing").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if(getActivity()==null){
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String ret = info.getRetDetail();//获得返回数据（String）
                LogUtils.d("项目删除---返回：" + ret);
                try {
                    JSONObject object = new JSONObject(ret);
                    String message = object.optString("message");
                    // The server's message is shown whatever the status, so both success and
                    // refusal are reported.
                    ToastUtils.showLongToast(getActivity(),message);
                    if("200".equals(object.optString("status"))){
                        // After a delete the list restarts from page 0, so the positions the row
                        // handlers use match the fresh data.
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        currentPage = 0;
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                if(getActivity()!=null){
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    /**
     * 项目刷新
     */
    private void refreshData(String id) {
        // No loading dialog is used here; the only feedback is a toast, the popup or the reload.
        String token = share.getString("token","");

        Map<String,String> map = new HashMap<>();
        map.put("id", id);
        String mapJson = new Gson().toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token",token)
                .addParamJson(mapJson).setUrl(AppConfig.IP4+"project/updateRefreshTs").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if(getActivity()==null){
                    return;
                }
                String ret = info.getRetDetail();//获得返回数据（String）
                LogUtils.d("项目刷新---返回：" + ret);
                try {
                    JSONObject object = new JSONObject(ret);
                    String message = object.optString("message");
                    if("200".equals(object.optString("status"))){
                        int code = object.optInt("code");
                        // Inside a 200 status, code 1802 shows the popup with the server's message
                        // instead of reloading; any other code toasts the message and reloads page
                        // 0.
                        if(code == 1802){
                            // The popup is shown first and its text and button are set just after,
                            // on the same pass.
                            popNoRefresh.showAtLocation(layMain, Gravity.CENTER,0,0);
                            initPopNoRefresh(popNoRefresh,message);
                        }else{
                            ToastUtils.showLongToast(getActivity(),message);
                            currentPage = 0;
                            initData();
                        }
                    }else{
                        ToastUtils.showLongToast(getActivity(),message);
                    }

                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                if(getActivity()!=null){
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    /**
     * 初始化不可刷新提示弹窗
     */
    private void initPopNoRefresh(EasyPopup popup, String message) {

        // Both views are looked up on every call, and the close handler is set again each time the
        // popup is shown.
        TextView txt_info = (TextView) popup.findViewById(R.id.pop_txt_refresh_info);
        TextView txt_zidao = (TextView) popup.findViewById(R.id.pop_txt_refresh_zdl);
        txt_info.setText(message);
        txt_zidao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 is handled, and resultCode is not checked, so the list reloads from
        // page 0 even when the editor closes without saving.
        if (requestCode == 101) {
            currentPage = 0;
            lists.clear();
            adapter.notifyDataSetChanged();
            initData();
        }
    }
}
