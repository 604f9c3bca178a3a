/*
 * Shows a paged feed of company monitoring updates fetched by authenticated POST requests, with
 * pull-to-refresh, load-more and a category filter chosen from a popup list. initView wires the
 * views, starts the category request and the first page request with category "0", then builds the
 * popup. The refresh, load-more and filter handlers reset or advance currentPage and call initData
 * with the current typeId. Each response appends parsed items to the one shared list behind the
 * adapter, and steps currentPage back when a later page fails or comes back empty. A 401 status
 * wipes the saved login values and sends the user to RegisterActivity.
 */
package example.com.xiniuweishi.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.superrtc.ContextUtils;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.DateLstAdapter;
import example.com.xiniuweishi.adapter.ZzDtAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.RegisterActivity;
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

/**
 * Paging and filter state (lists, currentPage, typeId) is shared by the click and refresh
 * listeners and by the asynchronous response callbacks, which read and change it.
 */
public class ZzDtFragment extends Fragment {
    private TextView txtShaiXuan,txtJkNum;
    private ImageView imgShaiXuan;
    private RecyclerView recyclerView;
    private LinearLayout layNoData;
    private ZzDtAdapter adapter;
    private SmartRefreshLayout smRefresh;
    /**
     * The single list handed to ZzDtAdapter; it is only cleared in place and appended to, never
     * reassigned, so the adapter always reads this same instance.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Zero-based page index sent as a string; load-more adds one, refresh and filter reset it to
     * 0, and the callbacks subtract one when a page above 0 fails or returns no items.
     */
    private int currentPage ;
    /**
     * The "zcCookie" preferences: the token is read from it for every request, and edit is used
     * only to wipe login values on a 401 reply.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    /**
     * Filled by getSxcsData from the parameter endpoint; each entry's sId becomes the "type" sent
     * by initData once the user picks it.
     */
    private List<LebalBean> lists_sxtjType;//筛选条件-类别数组
    /**
     * Starts empty, but initView sets it to "0" before the first request; after a pick it holds
     * that category's sId.
     */
    private String typeId = "";//类别
    /**
     * Built in initView after the first requests are started; the filter click reads it, which
     * works because initView finishes before any click can arrive.
     */
    private EasyPopup popupWindow;

    public ZzDtFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_zzdt_layout, container, false);
        initView(view);
        return view;
    }

    @SuppressLint("WrongConstant")
    private void initView(View view) {
        // MODE_PRIVATE is the Context constant, reached here through the activity instance.
        share = getActivity().getSharedPreferences("zcCookie",getActivity().MODE_PRIVATE);
        edit = share.edit();
        txtJkNum = view.findViewById(R.id.txt_zzdt_jknum);
        txtShaiXuan = view.findViewById(R.id.txt_zzdt_shaixuan);
        imgShaiXuan = view.findViewById(R.id.img_zzdt_shaixuan);
        txtShaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list inside the popup is bound on every opening, so categories that arrived
                // after an earlier opening are shown too.
                popupWindow.showAtAnchorView(txtShaiXuan, 2, 0, 0, 0);
                initPop(popupWindow);
            }
        });
        layNoData = view.findViewById(R.id.lay_zzdt_nodata);
        smRefresh = view.findViewById(R.id.refresh_zzdt);
        recyclerView = view.findViewById(R.id.yj_zzdt_recy);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // LinearLayout.VERTICAL and RecyclerView's own VERTICAL constant are both 1, which is why
        // the WrongConstant lint check is suppressed on this method.
        manager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Both requests are asynchronous and may complete in either order; if the popup opens
        // before categories arrive, its list is empty.
        getSxcsData();
        typeId = "0";
        currentPage = 0;
        // The field outlives onCreateView, so clearing here drops items left over from an earlier
        // view of the same fragment; the new RecyclerView has no adapter yet, so the first
        // response creates one.
        if (lists != null) {
            lists.clear();
        }
        initData(typeId);

        popupWindow = EasyPopup.create()
                //加载布局
                .setContentView(getActivity(), R.layout.zzdt_sx_poplayout)
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(true)
                //设置背景是否变暗
                .setBackgroundDimEnable(true)
                //设置变暗的透明度(0-1)，0为完全透明，1为全暗
                .setDimValue(0.35f)
                //设置变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the request makes the old rows vanish at once, and
                // page 0 makes the next response start a fresh list.
                currentPage = 0;
                if (lists != null){
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }

                initData(typeId);
                // Called right after the request is queued, so the refresh header closes before
                // data arrives; the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before asking; if that page turns out empty or fails, the
                // callback steps it back. Example: page 2 is empty, currentPage returns to 1, and
                // the next pull asks for 2 again.
                currentPage += 1;

                initData(typeId);
                smRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Posts the category and currentPage as a JSON object of strings, e.g.
     * {"type":"0","currentPage":"2"}. Parsed items are appended to lists and the adapter over the
     * whole list is refreshed. The loading dialog is closed on success, on a parse error and on
     * failure.
     */
    private void initData(String typeId){
        // One dialog per request; every callback path closes it, including when the fragment is
        // detached.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token","");
        Map<String, String> parms = new HashMap<>();
        parms.put("type", typeId);
        parms.put("currentPage", String.valueOf(currentPage));
        // Captures the page at send time. The failure paths decrement only when currentPage still
        // equals it and it is above 0. Example: load-more sends page 3, the user refreshes to 0,
        // then page 3 fails; 0 is not 3, so the page stays 0 rather than becoming -1.
        final int requestedPage = currentPage;
        Gson gson = new Gson();
        String json = gson.toJson(parms);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4+"tracing/riskItemList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Once the fragment has no activity its views cannot be updated, so only
                        // the dialog is closed.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String data = info.getRetDetail();
                        LogUtils.d("监控动态返回：" + data);

                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject obj = jsonObject.optJSONObject("data");
                                if (obj != null) {
                                    JSONArray lst = obj.optJSONArray("list");
                                    if (lst != null) {
                                        // Shows how many items this response carried, not the
                                        // total accumulated in lists.
                                        txtJkNum.setText(""+lst.length());
                                        if (lst.length() > 0) {
                                            layNoData.setVisibility(View.GONE);
                                            for (int i = 0; i < lst.length(); i++) {
                                                XiangMuBean bean = new XiangMuBean();
                                                JSONObject obj1 = lst.optJSONObject(i);
                                                // imgUrl and detailUrl are paths joined to
                                                // AppConfig.IP4; an empty value stays empty instead
                                                // of becoming the bare base address.
                                                if(!"".equals(obj1.optString("imgUrl"))){
                                                    bean.setLogoUrl(AppConfig.IP4+obj1.optString("imgUrl"));
                                                }else{
                                                    bean.setLogoUrl("");
                                                }
                                                bean.setName(obj1.optString("companyName")); //公司名
                                                // Only the first entry of the nested "list" supplies
                                                // the stage; a missing or empty array, or a
                                                // non-object first entry, gives "".
                                                JSONArray lst3 = obj1.optJSONArray("list");
                                                if (lst3 != null && lst3.length() > 0) {
                                                    JSONObject obj3 = lst3.optJSONObject(0);
                                                    if(obj3 != null){
                                                        bean.setJieduan(obj3.optString("name")); //进展阶段
                                                    }else{
                                                        bean.setJieduan("");
                                                    }
                                                }else{
                                                    bean.setJieduan("");
                                                }
                                                bean.setHangye(obj1.optString("content")); //动态内容
                                                bean.setLabel_1(obj1.optString("type")); //动态类型
                                                bean.setTime(obj1.optString("updateTs")); //动态时间
                                                JSONArray lst4 = obj1.optJSONArray("relations");
                                                // Only the first relation is read; if that entry is
                                                // not an object, the role fields are not set at all.
                                                if (lst4 != null && lst4.length() > 0) {
                                                    JSONObject obj4 = lst4.optJSONObject(0);
                                                    if(obj4 != null){
                                                        bean.setJinge(obj4.optString("role")); //角色
                                                        bean.setJinge_info(obj4.optString("name")); //角色名称
                                                    }
                                                }else{
                                                    bean.setJinge("");
                                                    bean.setJinge_info("");
                                                }
                                                // optBoolean gives false when notReadFlag is missing
                                                // or not a boolean.
                                                bean.setIsread(obj1.optBoolean("notReadFlag")); //是否已读
                                                if(!"".equals(obj1.optString("detailUrl"))){
                                                    bean.setProId(AppConfig.IP4+obj1.optString("detailUrl")); //动态详情路径
                                                }else{
                                                    bean.setProId("");
                                                }
                                                // objectId and detailType are carried in the bean's
                                                // label fields for the adapter to use.
                                                bean.setLabelName2(obj1.optString("objectId"));
                                                bean.setLabel_2(obj1.optString("detailType"));
                                                lists.add(bean);
                                            }

                                        } else {
                                            // An empty page 0 shows the no-data layout; an empty
                                            // later page steps the page back and shows a toast,
                                            // leaving the loaded rows in place.
                                            if (currentPage == 0) {
                                                layNoData.setVisibility(View.VISIBLE);
                                            }else{
                                                currentPage--;
                                                ToastUtils.showLongToast(getActivity(),"暂无更多数据哟!");
                                            }
                                        }
                                    }
                                }

                                // The adapter over the full accumulated list is set once per view
                                // and refreshed on every response, including empty pages.
                                if (recyclerView.getAdapter() == null) {
                                    adapter = new ZzDtAdapter(getActivity(), lists);
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                //失败
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), msg);
                                // A 401 clears the stored login keys with a synchronous commit,
                                // removes the push alias, then opens RegisterActivity and finishes
                                // the host activity.
                                if("401".equals(status)){
                                    edit.putString("token","");
                                    edit.putString("userShenFeng","");
                                    edit.putString("userId","");
                                    edit.putString("userName","");
                                    edit.putString("phoneNumber","");
                                    edit.putString("cityName","");
                                    edit.putString("cityCode","");
                                    edit.putBoolean("pushAlias",false);
                                    edit.putBoolean("showAskLocationPopFlag",false);
                                    edit.commit();
                                    //极光推送删除别名
                                    int sequence = 81116263;
                                    JPushInterface.deleteAlias(ContextUtils.getApplicationContext(),sequence);
                                    Intent intent = new Intent(getActivity(), RegisterActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body gets the same page rollback as a failed request;
                            // the dialog is still closed after this block.
                            if (requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        String err = info.getRetDetail();
                        LogUtils.d("请求失败:" + err);
                        // Network failures roll back the page as above, and the toast is shown
                        // only while the fragment is attached.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败!");
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /**
     * Clearing the existing list first means a repeated call replaces the categories instead of
     * appending duplicates.
     */
    private void getSxcsData(){
        if (lists_sxtjType == null) {
            lists_sxtjType = new ArrayList<>();
        } else {
            lists_sxtjType.clear();
        }
        String token = share.getString("token","");
        Map<String, String> parms = new HashMap<>();
        parms.put("", "");
        Gson gson = new Gson();
        String json = gson.toJson(parms);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4+"parameter/riskItemListParameter")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // There is no dialog for this request, so a detached fragment just ignores
                        // the reply.
                        if (getActivity() == null) {
                            return;
                        }
                        String data = info.getRetDetail();
                        LogUtils.d("监控动态--筛选条件返回：" + data);

                        try{
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.optString("status");
                            if("200".equals(status)){
                                //成功
                                JSONArray lst = jsonObject.optJSONArray("data");
                                // Each entry maps prParId to the id and parameterName to the label
                                // shown in the popup; a non-200 status only shows the server
                                // message.
                                if (lst != null && lst.length() > 0) {
                                    for (int i = 0; i < lst.length(); i++) {
                                        LebalBean leBalBean = new LebalBean();
                                        JSONObject obj = lst.optJSONObject(i);
                                        leBalBean.setsId(obj.optString("prParId"));
                                        leBalBean.setName(obj.optString("parameterName"));
                                        lists_sxtjType.add(leBalBean);
                                    }
                                }
                            }else{
                                //失败
                                String msg = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(),msg);
                            }
                        }catch (JSONException e){
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        String err = info.getRetDetail();
                        LogUtils.d("请求失败:" + err);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(),"服务器连接失败!");
                        }
                    }
                });
    }
    
    /**
     * A new DateLstAdapter over lists_sxtjType and a new click listener are attached each time the
     * popup opens.
     */
    private void initPop(EasyPopup popupWindow){
        ListView lstview = popupWindow.findViewById(R.id.lstview_pop_sxtj_jkdt);
        DateLstAdapter adapter = new DateLstAdapter(getActivity(),lists_sxtjType);
        lstview.setAdapter(adapter);
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing the rows and resetting to page 0 before asking for the new category
                // keeps the old category's items out of the new list.
                lists.clear();
                if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                currentPage = 0;
                txtShaiXuan.setText(lists_sxtjType.get(i).getName());
                // The chosen id becomes the filter kept in typeId, which later refreshes and
                // load-more requests reuse.
                typeId = lists_sxtjType.get(i).getsId();
                initData(typeId);
                popupWindow.dismiss();
            }
        });
    }
}
