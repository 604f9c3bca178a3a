/*
 * Shows two server-supplied lists of supply-chain companies, both requested with type "2": the
 * user's own entries from companyList and recommended ones from recommandList, each in a vertical
 * RecyclerView. initData posts the token-headed request and refills both lists from a 200 reply;
 * it runs once the views are built, on pull-to-refresh, and after each add or delete that gets a
 * 200 status. Either add button opens SearchInfoActivity for a result, and the company name it
 * returns is posted to the add endpoint. A delete tapped in the own-company adapter posts that
 * row's company name to the delete endpoint. Each request opens a loading dialog that its callback
 * closes.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GongYingLianAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.SearchInfoActivity;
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

//我的供应链---采购商
public class MyGylCgsFragment extends Fragment implements View.OnClickListener {

    /**
     * Own-company list; shown only while the last 200 reply had a non-empty companyList, with
     * framAddSycgs shown in its place otherwise.
     */
    private RecyclerView recyclerView1;//自有采购商
    private RecyclerView recyclerView2;//推荐采购商
    /**
     * Hidden together with recyclerView1 when there are no own companies; txtGoAdd inside the
     * empty page then offers the same action.
     */
    private TextView txtAddCgs;//添加自有采购商
    private FrameLayout framAddSycgs;//空页面
    private TextView txtGoAdd;//去添加自有采购商
    /**
     * Null until the first reply with own companies, so initData checks it before notifying;
     * replaced by a new adapter on every such reply.
     */
    private GongYingLianAdapter adapter1;//供应链企业类
    private GongYingLianAdapter adapter2;
    /**
     * The same list instance is kept across reloads and handed to each new adapter, so delete
     * looks names up in it by adapter position.
     */
    private List<LebalBean> list1;//数据
    private List<LebalBean> list2;
    /**
     * Opened in initView, so every request depends on onCreateView having run; the token is read
     * from it again before each call.
     */
    private SharedPreferences share;
    private SmartRefreshLayout smRefresh;
    /**
     * Wraps the recommended section and is hidden along with recyclerView2 when recommandList is
     * empty or absent.
     */
    private LinearLayout layTjCgs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fg_cgs_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The activity is attached during onCreateView, so getActivity is non-null here.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        smRefresh = (SmartRefreshLayout) view.findViewById(R.id.refres_mygyl_cgs);
        txtAddCgs = (TextView) view.findViewById(R.id.txt_add_sycgs);//+自有采购商
        txtAddCgs.setOnClickListener(this);
        framAddSycgs = (FrameLayout) view.findViewById(R.id.fram_add_sycgs);//空页面
        txtGoAdd = (TextView) view.findViewById(R.id.txt_go_addcgs);//去添加自有采购商
        txtGoAdd.setOnClickListener(this);
        recyclerView1 = (RecyclerView) view.findViewById(R.id.recy_sy_cgs);//自有采购商
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(OrientationHelper.VERTICAL);
        recyclerView1.setLayoutManager(manager1);
        layTjCgs = (LinearLayout) view.findViewById(R.id.lay_tj_cgs);
        recyclerView2 = (RecyclerView) view.findViewById(R.id.recy_tj_cgs);//推荐采购商
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setOrientation(OrientationHelper.VERTICAL);
        recyclerView2.setLayoutManager(manager2);
        // finishRefresh runs right after initData starts its asynchronous request, so the pull
        // indicator ends before the reply arrives; the loading dialog covers the wait.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新数据
                initData();
                smRefresh.finishRefresh();
            }
        });
        // The request carries no page parameter, so only pull-to-refresh is offered.
        smRefresh.setEnableLoadMore(false);//禁止加载更多
        // Runs last because the reply callback writes to the views and listeners wired above.
        initData();
    }

    /**
     * Reloads both lists from the server. The lists are reused and cleared in place once a 200
     * reply arrives, so a repeated load (pull-to-refresh, or after an add or delete) replaces the
     * entries instead of appending to them.
     */
    private void initData() {
        // Lists are created only once so later loads reuse them.
        if (list1 == null) {
            list1 = new ArrayList<>();
        }
        if (list2 == null) {
            list2 = new ArrayList<>();
        }
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // With no saved token an empty string is still sent as the header.
        String token = share.getString("token", "");
        Map<String, String> maps = new HashMap<>();
        maps.put("type", "2");//2 采购商
        Gson gson = new Gson();
        // The request body is the JSON object {"type":"2"}.
        String s = gson.toJson(maps);//转json请求
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "tool/userSupplyChainCompanyList").addParamJson(s).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // The fragment may have been detached by the time the callback runs; the toast
                // needs the activity as context, so it is skipped then.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Detached: only the dialog is closed and no view or list is touched.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String s1 = info.getRetDetail();
                LogUtils.d("采购商列表--返回：" + s1);
                try {
                    JSONObject object = new JSONObject(s1);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        // Clearing happens only after a 200 status, so a failed reload keeps the
                        // old rows on screen.
                        list1.clear();
                        list2.clear();
                        // Adapters from an earlier load still hold these same lists; notifying
                        // them after the clear keeps their row count in step with the now empty
                        // lists.
                        if (adapter1 != null) {
                            adapter1.notifyDataSetChanged();
                        }
                        if (adapter2 != null) {
                            adapter2.notifyDataSetChanged();
                        }
                        // Without a data object both lists stay empty while every view keeps its
                        // earlier visibility.
                        JSONObject objectData = object.optJSONObject("data");
                        if (objectData != null) {
                            JSONArray arrayList = objectData.optJSONArray("companyList");
                            JSONArray arrayTj = objectData.optJSONArray("recommandList");
                            // For example, a companyList of two entries shows the list and the add
                            // button and hides the empty page; an empty or missing array does the
                            // reverse.
                            if (arrayList != null && arrayList.length() > 0) {//自有采购商
                                recyclerView1.setVisibility(View.VISIBLE);
                                txtAddCgs.setVisibility(View.VISIBLE);
                                framAddSycgs.setVisibility(View.GONE);
                                for (int i = 0; i < arrayList.length(); i++) {
                                    JSONObject o = arrayList.optJSONObject(i);
                                    LebalBean bean = new LebalBean();
                                    bean.setName(o.optString("companyName"));
                                    String logoUrl = o.optString("logo");// logo
                                    // optString yields "" for a missing logo, which leaves the
                                    // bean's url unset; a logo of "a/b.png" becomes AppConfig.IP4
                                    // + "a/b.png".
                                    if (!"".equals(logoUrl)) {
                                        String url = AppConfig.IP4 + logoUrl;
                                        bean.setUrl(url);
                                    }
                                    list1.add(bean);
                                }
                                // "woDe" is the mode passed for own companies; the delete listener
                                // has to be set again because the adapter is new.
                                adapter1 = new GongYingLianAdapter(getActivity(), list1, "woDe");
                                recyclerView1.setAdapter(adapter1);
                                adapter1.setOnItemDelateClickLintener(new GongYingLianAdapter.OnItemDelateClick() {
                                    @Override
                                    public void onItemDelateClick(int pos) {
                                        // The position indexes list1, and the company is
                                        // identified to the server only by its name.
                                        String comName = list1.get(pos).getName();
                                        delateFongYinLian(comName);
                                    }
                                });
                            } else {
                                recyclerView1.setVisibility(View.GONE);
                                txtAddCgs.setVisibility(View.GONE);
                                framAddSycgs.setVisibility(View.VISIBLE);
                            }
                            // Recommended entries are built the same way as own ones, and the
                            // section is hidden when there are none.
                            if (arrayTj != null && arrayTj.length() > 0) {//推荐采购商
                                layTjCgs.setVisibility(View.VISIBLE);
                                recyclerView2.setVisibility(View.VISIBLE);
                                for (int i = 0; i < arrayTj.length(); i++) {
                                    JSONObject o = arrayTj.optJSONObject(i);
                                    LebalBean bean = new LebalBean();
                                    bean.setName(o.optString("companyName"));
                                    String logoUrl = o.optString("logo");// logo
                                    if (!"".equals(logoUrl)) {
                                        String url = AppConfig.IP4 + logoUrl;
                                        bean.setUrl(url);
                                    }
                                    list2.add(bean);
                                }
                                // Built with the "tuiJian" mode over list2.
                                adapter2 = new GongYingLianAdapter(getActivity(), list2, "tuiJian");
                                recyclerView2.setAdapter(adapter2);
                                adapter2.setOnitemClickLintener(new GongYingLianAdapter.OnitemClick() {
                                    @Override
                                    public void onItemClick(int pos) {

                                    }
                                });
                            } else {
                                layTjCgs.setVisibility(View.GONE);
                                recyclerView2.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // On a non-200 status only the server message is shown; the lists keep
                        // their earlier entries and the views keep their earlier visibility.
                        String msg = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a parse error too, since the catch only logs the exception.
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons start the same activity with the same request code, so a single branch in
        // onActivityResult handles either.
        if (v.getId() == R.id.txt_add_sycgs) {
            Intent intent = new Intent(getActivity(), SearchInfoActivity.class);
            startActivityForResult(intent, 0x14b);
        }
        if (v.getId() == R.id.txt_go_addcgs) {
            Intent intent = new Intent(getActivity(), SearchInfoActivity.class);
            startActivityForResult(intent, 0x14b);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is ignored and nothing is added.
        if (requestCode == 0x14b && resultCode == 0x68) {
            // The chosen company name is read from the "comName" extra.
            String conName = data.getStringExtra("comName");
            addGongYingShang(conName);
        }
    }

    //添加采购商
    private void addGongYingShang(String comName) {
        // Closed by this callback; the reload started on success opens its own dialog.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> maps = new HashMap<>();
        maps.put("type", "2");
        // Body example: {"type":"2","companyName":"<chosen name>"}.
        maps.put("companyName", comName);
        Gson gson = new Gson();
        String s = gson.toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "tool/addSupplyChainCompany").addParamJson(s).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String s1 = info.getRetDetail();
                LogUtils.d("添加采购商--返回：" + s1);
                try {
                    JSONObject object = new JSONObject(s1);
                    String status = object.optString("status");
                    String msg = object.optString("message");
                    // The server message is shown whatever the status.
                    ToastUtils.showLongToast(getActivity(), msg);
                    // The list is not changed locally; the reload brings in the new entry.
                    if ("200".equals(status)) {
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    //删除采购商
    private void delateFongYinLian(String conName) {
        // Same request shape and flow as addGongYingShang, sent to the delete endpoint.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> maps = new HashMap<>();
        maps.put("type", "2");
        maps.put("companyName", conName);
        Gson gson = new Gson();
        String s = gson.toJson(maps);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "tool/deleteSupplyChainCompany").addParamJson(s).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String s1 = info.getRetDetail();
                LogUtils.d("删除采购商--返回：" + s1);
                try {
                    JSONObject object = new JSONObject(s1);
                    String status = object.optString("status");
                    String msg = object.optString("message");
                    // The server message is shown for both success and failure statuses.
                    ToastUtils.showLongToast(getActivity(), msg);
                    if ("200".equals(status)) {
                        // The full reload removes the deleted row and replaces adapter1, so the
                        // positions used by the next delete stay in step with list1.
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
