/*
 * Shows a paged list of monitored items in a pull-to-refresh list, with a popup that filters the
 * list by type. When the view is created it loads the filter options and the first page for type
 * "0". Pulling down resets to page 0 and reloads; pulling up asks for the next page. Each page
 * request posts the type and page number with the stored token, then appends the parsed rows to
 * one list that the adapter displays. Choosing a filter entry clears that list and starts again at
 * page 0 for the chosen type.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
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
import example.com.xiniuweishi.adapter.ZzlbAdapter;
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

public class ZzLbFragment extends Fragment {
    /**
     * Login preferences file; the token is read from it on every request, and a 401 response
     * clears its login and city keys through edit.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private ZzlbAdapter adapter;
    /**
     * Rows from every page loaded so far for the current type. It is cleared on refresh and on a
     * filter change, and the adapter is built over it.
     */
    private List<XiangMuBean> lists = new ArrayList<>();

    /**
     * Page index sent to the server. It is raised before a load-more request and lowered again on
     * failure, a non-200 status, a JSON error, or an empty page past page 0.
     */
    private int currentPage = 0;
    /**
     * Filter type sent as "type". initView sets it to "0" before the first load, and a popup item
     * click replaces it with that item's sId.
     */
    private String typeId="";
    //筛选弹窗
    private EasyPopup popupWindow;
    /**
     * Filter options filled asynchronously by getSxcsData. The popup shows whatever this list
     * holds when it opens, so it is empty if opened before the response arrives.
     */
    private List<LebalBean> lists_sxtjType;

    private TextView txtJkNum,txtShaiXuan,txtAll,txtProject,txtCompany;
    private ImageView imgShaiXuan;
    private LinearLayout layNoData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_zzlb_layout, container, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();

        txtJkNum = view.findViewById(R.id.txt_zzlb_jknum);
        txtShaiXuan = view.findViewById(R.id.txt_zzlb_shaixuan);
        imgShaiXuan = view.findViewById(R.id.img_zzlb_shaixuan);

        // The listener reads popupWindow only when clicked, so assigning it further down in
        // initView is enough. initPop runs after each show and binds a fresh adapter over the
        // current filter options.
        txtShaiXuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAtAnchorView( txtShaiXuan, 2, 0, 0, 0);
                initPop(popupWindow);
            }
        });
        layNoData = view.findViewById(R.id.lay_zzlb_nodata);

        smRefresh = view.findViewById(R.id.refresh_zzlb);
        recyclerView = view.findViewById(R.id.yj_zzlb_recy);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置垂直listview
        recyclerView.setLayoutManager(linearLayoutManager);
        // The filter-option request and the first page request are both async and independent;
        // neither waits for the other.
        getSxcsData();
        typeId = "0";
        currentPage = 0;
        if(lists!=null){
            lists.clear();
        }
        initData(typeId);

        popupWindow = EasyPopup.create()
                .setContentView(getActivity(), R.layout.zzdt_sx_poplayout)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 0;
                if(lists!=null){
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                // The refresh indicator is closed right after the request is sent, not when its
                // response arrives.
                initData(typeId);
                smRefresh.finishRefresh();
            }
        });
        //加载
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pages are zero-based. The counter steps back when the new page fails or comes
                // back empty.
                currentPage++;
                initData(typeId);
                smRefresh.finishLoadMore();
            }
        });
    }


    /**
     * The request body is a JSON object of two string values, e.g. typeId "0" on page 1 gives type
     * "0" and currentPage "1". The loading dialog is closed in every callback path, including
     * after a caught JSON error.
     */
    private void initData(String typeId) {
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("type", typeId);
        map.put("currentPage", String.valueOf(currentPage));
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(strJson)
                .setUrl(AppConfig.IP4+"tracing/monitorItemsList").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Only the toast needs an attached activity; the page rollback and the dialog
                // close run either way.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败!");
                }
                if (currentPage > 0) {
                    currentPage--;
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A response arriving after the fragment is detached closes the dialog and stops
                // before any view or list is touched.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String retDetail = info.getRetDetail();
                LogUtils.d("监控列表返回：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)){
                        JSONObject object = jsonObject.optJSONObject("data");
                        if (object!=null){
                            JSONArray array = object.optJSONArray("list");
                            if(array !=null){
                                // Shows the row count of this page only, not of the accumulated
                                // list: a second page of 5 rows shows 5 even if 15 rows are
                                // listed.
                                txtJkNum.setText(""+array.length());

                                if (array.length()>0){
                                    layNoData.setVisibility(View.GONE);
                                    for (int i = 0; i < array.length(); i++) {
                                        XiangMuBean xiangMuBean = new XiangMuBean();
                                        JSONObject object2 = array.optJSONObject(i);
                                        xiangMuBean.setTime(object2.optString("monitorDate"));
                                        // A non-empty imagePath is prefixed with AppConfig.IP4 to
                                        // make the logo address, e.g. "img/a.png" becomes IP4 +
                                        // "img/a.png"; a missing or empty one leaves the logo
                                        // empty.
                                        if(!"".equals(object2.optString("imagePath"))){
                                            xiangMuBean.setLogoUrl(AppConfig.IP4 + object2.optString("imagePath"));
                                        }else{
                                            xiangMuBean.setLogoUrl("");
                                        }
                                        xiangMuBean.setName(object2.optString("objectName"));
//相关企业
                                        JSONArray array1 = object2.optJSONArray("list");
                                        // Only the first related company's name is kept; when the
                                        // inner list is missing or empty, the company name is not
                                        // set.
                                        if (array1!=null && array1.length()>0){
                                            JSONObject object3 = array1.optJSONObject(0);
                                            xiangMuBean.setCompanyName(object3.optString("name"));
                                        }
                                        // optInt gives 0 when "score" is absent or not numeric.
                                        xiangMuBean.setScore(object2.optInt("score"));
                                        xiangMuBean.setJieduan(object2.optString("scoreDes"));
// 将项目id存储至setLabelName2
                                        xiangMuBean.setLabelName2(object2.optString("objectId"));
// 将项目类型存储至setLabel_2
                                        xiangMuBean.setLabel_2(object2.optString("detailType"));
                                        lists.add(xiangMuBean);
                                    }
                                }else{
                                    // An empty first page shows the no-data layout. An empty later
                                    // page undoes the increment, e.g. load more from page 0 asks
                                    // for page 1, gets nothing, and currentPage returns to 0 with
                                    // a toast.
                                    if(currentPage==0){
                                        layNoData.setVisibility(View.VISIBLE);
                                    }else{
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(),"暂无更多数据哟!");
                                    }
                                }
                            }
                        }
                        // The adapter is bound over the whole accumulated list and notified on every
                        // 200 response, even when no rows were added.
                        if (adapter == null || recyclerView.getAdapter() != adapter) {
                            adapter = new ZzlbAdapter(getActivity(),lists);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        // The page counter only drops for pages above 0, so a failed first page
                        // stays at 0.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(getActivity(),message);
                        // Only 401 logs the user out. Other error statuses just give the page back
                        // and show the server message.
                        if("401".equals(status)){
                            //清空sp登录信息
                            edit.putString("token", "");
                            edit.putString("userShenFeng", "");
                            edit.putString("userId", "");
                            edit.putString("userName", "");
                            edit.putString("phoneNumber", "");
                            //清空城市数据
                            edit.putString("cityName","");
                            edit.putString("cityCode","");
                            edit.putBoolean("pushAlias", false);

                            edit.putBoolean("showAskLocationPopFlag",false);
                            edit.commit();

//                        设置极光推送别名为空
                            JPushInterface.deleteAlias(ContextUtils.getApplicationContext(), 81116263);

                            // Starting RegisterActivity and then finishing the host activity
                            // leaves the registration screen in place of the current screen.
                            Intent intent = new Intent(getActivity(), RegisterActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is treated like a failed page: the counter goes back one
                    // and the dialog is still closed after the catch.
                    if (currentPage > 0) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
        });


    }

    //监控列表筛选条件
    private void getSxcsData(){
        // Reuses the option list when it already exists, so a repeat call replaces its contents
        // instead of adding to them.
        if(lists_sxtjType==null){
            lists_sxtjType = new ArrayList<>();
        }else{
            lists_sxtjType.clear();
        }
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("", "");
        Gson gson = new Gson();
        String strJson = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(strJson).setUrl(AppConfig.IP4+"parameter/monitorItemListParameter").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败!");
                }
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (getActivity() == null) {
                    return;
                }
                String retDetail = info.getRetDetail();
                LogUtils.d("监控列表--筛选条件返回：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    // Each data entry becomes one option, with prParId as its id and parameterName
                    // as its label; a missing or empty data array leaves the list empty.
                    if ("200".equals(status)) {
                        JSONArray array = jsonObject.optJSONArray("data");
                        if(array!=null && array.length()>0){
                            for (int i = 0; i < array.length(); i++) {
                                LebalBean bean = new LebalBean();
                                JSONObject object = array.optJSONObject(i);
                                bean.setsId(object.optString("prParId"));
                                bean.setName(object.optString("parameterName"));
                                lists_sxtjType.add(bean);
                            }
                        }
                    } else {
                        // Non-200 statuses only show the server message here; unlike the page
                        // request, a 401 does not log the user out.
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The view is looked up inside the popup's own content layout, so this must run after the
     * popup is created with zzdt_sx_poplayout.
     */
    private void initPop(EasyPopup easyPopup) {
        ListView lstview = easyPopup.findViewById(R.id.lstview_pop_sxtj_jkdt);

        lstview.setAdapter(new DateLstAdapter(getActivity(), lists_sxtjType));

        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is cleared and the adapter notified before the new request, so old rows
                // vanish at once instead of mixing with rows of the new type.
                lists.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                currentPage = 0;
                // The chosen option's name replaces the filter label, and its id becomes the type
                // for this and later refresh and load-more requests.
                txtShaiXuan.setText(lists_sxtjType.get(position).getName());
                typeId = lists_sxtjType.get(position).getsId();
                initData(typeId);

                easyPopup.dismiss();
            }
        });
    }

}
