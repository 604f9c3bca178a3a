/*
 * Shows two server-side company lists for the signed-in user: the suppliers in use and the
 * recommended suppliers. Each list has its own RecyclerView and adapter. initView wires the views
 * and the pull-to-refresh, then calls initData, which posts the token and type "1" and rebuilds
 * both lists from the JSON reply. Adding a supplier goes through the search screen and
 * onActivityResult into addGongYingShang; deleting goes from the adapter's delete callback into
 * delateFongYinLian. Both send the company name and, when the status is "200", call initData to
 * reload. All requests read the token from the "zcCookie" preferences that initView loads, so
 * initView must run before any of them.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GongYingLianAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.MyGongYingLianActivity;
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

/**
 * 我的供应链--供应商
 */
public class MyGylGysFragment extends Fragment implements View.OnClickListener {
    /**
     * Stays visible while the in-use list has rows and is hidden when it is empty; it opens the
     * same search screen as txtGoAdd.
     */
    private TextView txtAddGys;
    /**
     * Empty-state panel shown in place of the in-use list when the server returns no companies.
     */
    private FrameLayout framAddSygys;
    private TextView txtGoAdd;//去添加
    private SharedPreferences share;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView1;//使用中的供应商
    private RecyclerView recyclerView2;//推荐供应商
    /**
     * Rows of the in-use list; initData replaces this with a new list on every load.
     */
    private List<LebalBean> list1;
    private List<LebalBean> list2;
    /**
     * Rebuilt on each successful load, together with its delete listener.
     */
    private GongYingLianAdapter adapter1;
    private GongYingLianAdapter adapter2;
    /**
     * Header block for the recommended section, hidden with recyclerView2 when that list is empty.
     */
    private LinearLayout layTjGys;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_gys_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The token every request sends in its "token" header is read from this store; a missing
        // token is sent as an empty string.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        smRefresh = (SmartRefreshLayout) view.findViewById(R.id.refres_mygyl_gys);

        txtAddGys = (TextView) view.findViewById(R.id.txt_add_sygys);
        txtAddGys.setOnClickListener(this);
        framAddSygys = (FrameLayout) view.findViewById(R.id.fram_add_sygys);

        txtGoAdd = (TextView) view.findViewById(R.id.txt_go_addgys);
        txtGoAdd.setOnClickListener(this);
        recyclerView1 = (RecyclerView) view.findViewById(R.id.recy_sy_gys);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(manager1);

        layTjGys = (LinearLayout) view.findViewById(R.id.lay_tj_gys);
        recyclerView2 = (RecyclerView) view.findViewById(R.id.recy_tj_gys);
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(manager2);


        // initData only starts an asynchronous request, so finishRefresh runs straight away and
        // the loading dialog, not the pull indicator, stays up while the reply is awaited.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
                smRefresh.finishRefresh();
            }
        });
        // Both lists arrive whole in one reply, so only pull-down refresh is enabled and there is
        // no paging.
        smRefresh.setEnableLoadMore(false);

        // First load happens here, once the views and the preference store exist.
        initData();
    }

    private void initData() {
        // Fresh list objects are made on every reload, so an attached adapter keeps its rows until
        // it is replaced. The delete listener reads the list its adapter was built with.
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        // Each request opens its own loading dialog; every exit path of the callback below closes
        // it.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // Type "1" is sent by all three requests in this fragment; add and delete also send the
        // company name.
        map.put("type", "1");
        Gson gson = new Gson();
        String Json1 = gson.toJson(map);
        HttpInfo request1 = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "tool/userSupplyChainCompanyList")
                .addParamJson(Json1)
                .build();
        // The reply is handled in a callback, after this method has returned.
        OkHttpUtil.getDefault().doPostAsync(request1, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Once the fragment has no activity, the reply is dropped and only the dialog is
                // closed, so no view is touched.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String technologyStr = info.getRetDetail();
                LogUtils.d("供应商列表--返回：" + technologyStr);
                try {
                    JSONObject object = new JSONObject(technologyStr);
                    String status = object.optString("status");
                    // Only status "200" updates the screen. If "data" is missing, the new lists stay
                    // empty but the views and adapters keep their previous state.
                    if ("200".equals(status)) {
                        JSONObject obj = object.optJSONObject("data");
                        if (obj != null) {
                            // A non-empty name fills the activity header and shows its arrow; an
                            // empty or missing name restores the placeholder texts and hides the
                            // arrow.
                            String myName = obj.optString("myCompanyName");
                            //返回业务主体名称
                            if (!"".equals(myName)) {
                                // These header views are static fields of MyGongYingLianActivity,
                                // which this fragment writes to directly.
                                MyGongYingLianActivity.txtYwztTitle.setText(myName);
                                MyGongYingLianActivity.txtYwztName.setText("");
                                MyGongYingLianActivity.imgYwztJt.setVisibility(View.VISIBLE);
                            } else {
                                MyGongYingLianActivity.txtYwztTitle.setText("业务主体名称");
                                MyGongYingLianActivity.txtYwztName.setText("主体信息(我的公司)");
                                MyGongYingLianActivity.imgYwztJt.setVisibility(View.GONE);
                            }


                            JSONArray useArr = obj.optJSONArray("companyList");
                            // A missing or empty "companyList" array takes the else branch, which
                            // shows the add panel instead of the list.
                            if (useArr != null && useArr.length() > 0) {
                                recyclerView1.setVisibility(View.VISIBLE);
                                txtAddGys.setVisibility(View.VISIBLE);
                                framAddSygys.setVisibility(View.GONE);
                                for (int i = 0; i < useArr.length(); i++) {
                                    JSONObject object4 = useArr.optJSONObject(i);
                                    LebalBean bean = new LebalBean();
                                    String companyName = object4.optString("companyName");
                                    bean.setName(companyName);

                                    // Logos come as relative paths, and a non-empty path is
                                    // prefixed with AppConfig.IP4; for example "img/a.png" becomes
                                    // AppConfig.IP4 + "img/a.png". An empty logo leaves the bean's
                                    // URL unset.
                                    String url = object4.optString("logo");
                                    if (!"".equals(url)) {
                                        url = AppConfig.IP4 + url;
                                        bean.setUrl(url);
                                    }
                                    list1.add(bean);
                                }
                                // Captured as a final local so the delete listener keeps this
                                // exact list, even after a later load assigns a new list to list1.
                                final List<LebalBean> useList = list1;
                                // "woDe" selects the adapter's in-use mode, which offers the
                                // delete callback registered below.
                                adapter1 = new GongYingLianAdapter(getActivity(), list1, "woDe");
                                recyclerView1.setAdapter(adapter1);

                                adapter1.setOnItemDelateClickLintener(new GongYingLianAdapter.OnItemDelateClick() {
                                    @Override
                                    public void onItemDelateClick(int position) {
                                        // The position indexes useList, the list this adapter was
                                        // built with. The server deletes by
                                        // company name rather than by an id.
                                        String companyName = useList.get(position).getName();
                                        delateFongYinLian(companyName);
                                    }
                                });
                            } else {
                                recyclerView1.setVisibility(View.GONE);
                                txtAddGys.setVisibility(View.GONE);
                                framAddSygys.setVisibility(View.VISIBLE);
                            }


                            // Handled the same way as companyList, but an empty result hides the
                            // whole recommended section instead of showing an add panel.
                            JSONArray recomArr = obj.optJSONArray("recommandList");
                            if (recomArr != null && recomArr.length() > 0) {
                                layTjGys.setVisibility(View.VISIBLE);
                                recyclerView2.setVisibility(View.VISIBLE);
                                for (int i = 0; i < recomArr.length(); i++) {
                                    JSONObject object4 = recomArr.optJSONObject(i);
                                    LebalBean bean = new LebalBean();
                                    String companyName = object4.optString("companyName");
                                    bean.setName(companyName);

                                    String url = object4.optString("logo");
                                    if (!"".equals(url)) {
                                        url = AppConfig.IP4 + url;
                                        bean.setUrl(url);
                                    }
                                    list2.add(bean);
                                }
                                // "tuiJian" selects the adapter's recommended mode; only an
                                // item-click listener is registered here.
                                adapter2 = new GongYingLianAdapter(getActivity(), list2, "tuiJian");
                                recyclerView2.setAdapter(adapter2);
                                adapter2.setOnitemClickLintener(new GongYingLianAdapter.OnitemClick() {
                                    @Override
                                    public void onItemClick(int position) {

                                    }
                                });
                            } else {
                                layTjGys.setVisibility(View.GONE);
                                recyclerView2.setVisibility(View.GONE);
                            }



                        }
                    } else {
                        // For any status other than "200", the server's message is shown; for
                        // example {"status":"500","message":"x"} shows "x" and leaves the lists on
                        // screen unchanged.
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged, and control falls through to close the
                    // dialog.
                    e.printStackTrace();
                }
                // Runs after both the normal path and a JSONException, so the dialog is closed
                // once the reply is handled.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // The dialog is closed first, even when the fragment is detached, and the toast is
                // shown only while an activity exists.
                DialogUtils.closeDialog(dialog);
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        //添加供应商
        if (view.getId() == R.id.txt_add_sygys) {
            Intent intent = new Intent(getActivity(), SearchInfoActivity.class);
            startActivityForResult(intent, 206);

        }

        //添加供应商
        if (view.getId() == R.id.txt_go_addgys) {
            Intent intent = new Intent(getActivity(), SearchInfoActivity.class);
            startActivityForResult(intent, 206);

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //公司搜索完成返回
        if (requestCode == 206 && resultCode == 104) {
            // The company chosen on the search screen is read from the "comName" extra and sent to
            // the server by name.
            String comName = data.getStringExtra("comName");
            addGongYingShang(comName);
        }
    }

    /*添加供应商*/
    private void addGongYingShang(String comName) {
        // Same request pattern as initData, but posted to the add endpoint.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        // The server identifies the company by this name, not by an id.
        map.put("companyName", comName);
        Gson gson = new Gson();
        String Json1 = gson.toJson(map);

        HttpInfo request1 = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "tool/addSupplyChainCompany")
                .addParamJson(Json1)
                .build();
        // On a "200" status the callback calls initData, which opens a second loading dialog while
        // this one is still open; this dialog is closed after initData has started.
        OkHttpUtil.getDefault().doPostAsync(request1, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String technologyStr = info.getRetDetail();
                LogUtils.d("添加供应商--返回：" + technologyStr);
                try {
                    JSONObject object = new JSONObject(technologyStr);
                    String status = object.optString("status");
                    // The server's message is shown for every status, whether the add succeeded or
                    // not.
                    String message = object.optString("message");
                    //返回结果
                    ToastUtils.showLongToast(getActivity(), message);
                    // Both lists are reloaded from the server instead of being edited locally, so
                    // the screen matches what the server now holds.
                    if ("200".equals(status)) {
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
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });

    }

    /**
     * 删除供应商
     *
     * @param name 公司名称
     */
    private void delateFongYinLian(String name) {

        // Reached from the in-use adapter's delete callback with the name of the row that was
        // tapped.
        final Dialog dialog1 = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("companyName", name);
        Gson gson = new Gson();
        String Json1 = gson.toJson(map);


        HttpInfo request1 = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "tool/deleteSupplyChainCompany")
                .addParamJson(Json1)
                .build();
        // Handles the reply exactly as the add request does: it shows the message and, on "200",
        // calls initData.
        OkHttpUtil.getDefault().doPostAsync(request1, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog1);
                    return;
                }
                String technologyStr = info.getRetDetail();
                LogUtils.d("删除供应商--返回：" + technologyStr);
                try {
                    JSONObject object = new JSONObject(technologyStr);
                    String status = object.optString("status");
                    String message = object.optString("message");
                    //返回结果
                    ToastUtils.showLongToast(getActivity(), message);
                    // After a successful delete, the rebuilt adapter no longer has the removed
                    // row; if it was the last one, the empty-state panel is shown.
                    if ("200".equals(status)) {
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog1);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog1);
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }
}
