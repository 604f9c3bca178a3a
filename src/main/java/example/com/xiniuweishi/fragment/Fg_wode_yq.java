/*
 * Loads the signed-in user's invitation list from the server, filtered by one of four status tabs
 * and paged with pull-to-refresh and load-more. initview wires the tabs and refresh listeners and
 * requests page 0 of status "0". Every later tab tap, refresh or load-more changes the shared
 * fields state, currentPage and lists, then calls getQyyqData. The reply only appends to lists,
 * which a single adapter renders, so callers must reset currentPage and clear lists before a fresh
 * load. listGeneration lets a late reply see that its list has since been replaced.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import example.com.xiniuweishi.adapter.TouDiAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.listbean.JianKongBean;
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

/*
        我的邀请列表的Fragment
*/
public class Fg_wode_yq extends Fragment implements View.OnClickListener {
    //具有不同状态的四个按钮
    private TextView txtYaoQing;
    private TextView txtChaKan;
    private TextView txtYiXiang;
    private TextView txtJuJue;
    private RecyclerView recyclerView;
    private TouDiAdapter adapter;
    /**
     * Rows behind the adapter: replies append to it, and tab switches and refreshes clear it, so
     * each change must be followed by notifyDataSetChanged once the adapter exists.
     */
    private List<JianKongBean> lists = new ArrayList<>();
    //没有数据时的展示
    private LinearLayout layNoData;
    //保存个人信息
    private SharedPreferences share;
    //下拉刷新
    private SmartRefreshLayout smRefresh;
    //刷新页码
    private int currentPage = 0;
    //0:已邀请、1:被查看、2：已意向、3：已拒绝
    private String state = "";
    /**
     * Bumped whenever a page 0 request starts, so replies belonging to an earlier list are ignored.
     */
    private int listGeneration = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_wdtd_layout, container, false);
        initview(view);
        return view;
    }

    /**
     * Looks up the views, reads the "zcCookie" preferences holding the request token, installs the
     * refresh listeners, then starts the first load. share must be set before getQyyqData runs,
     * because the request reads the token from it.
     */
    private void initview(View view) {
        //顶部文字按钮
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        txtYaoQing = view.findViewById(R.id.txt_wdtd_ytd);
        txtYaoQing.setText("已邀请");
        txtChaKan = view.findViewById(R.id.txt_wdtd_bck);
        txtYiXiang = view.findViewById(R.id.txt_wdtd_yyx);
        txtJuJue = view.findViewById(R.id.txt_wdtd_yjj);
        layNoData = view.findViewById(R.id.lay_wdtd_nodata);
        txtYaoQing.setOnClickListener(this);
        txtChaKan.setOnClickListener(this);
        txtYiXiang.setOnClickListener(this);
        txtJuJue.setOnClickListener(this);
        //展示按钮下面的邀请列表
        smRefresh = view.findViewById(R.id.refresh_wdtd);
        recyclerView = view.findViewById(R.id.recy_wdtd);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //下拉刷新
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 0 of the current tab. Page 0 makes getQyyqData bump
                // listGeneration, so replies still in flight for the old rows are dropped.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                getQyyqData(state);
                // The indicator is closed as soon as the request is queued, not when the reply
                // arrives.
                smRefresh.finishRefresh();
            }
        });
        //上拉加载数据
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so the body carries the next number, and
                // the reply handlers step it back if that page is empty or fails. Example: from
                // page 1, load-more sends 2; an empty data array returns it to 1, so the next pull
                // asks for 2 again.
                currentPage++;
                getQyyqData(state);
                smRefresh.finishLoadMore();
            }
        });
        state = "0";
        lists.clear();
        getQyyqData(state);
    }

    /**
     * Sends one page request for the given status and the current page, then merges the reply into
     * lists. The generation and page are copied into finals so the callbacks can tell whether the
     * list was reset and whether currentPage still equals the page they asked for.
     */
    private void getQyyqData(String state) {
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        if (currentPage == 0) {
            listGeneration++;
        }
        final int generation = listGeneration;
        // With no stored token an empty string is sent in the "token" header. The body is JSON
        // with state and currentPage, both as strings, e.g. "1" and "0".
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("state", state);
        map.put("currentPage", String.valueOf(currentPage));
        final int requestedPage = currentPage;
        String params = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(params).setUrl(AppConfig.IP4 + "relation/userInventList").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The reply may arrive after the fragment has left its activity; then only the
                // dialog is closed and no view or list is touched.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                // A reply from an older generation belongs to a list that has been cleared, so it
                // is dropped, not appended. Example: tab "0" sends generation 1, then the user
                // taps tab "1" (generation 2); the late reply for generation 1 returns here.
                if (generation != listGeneration) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("我的邀请：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("200".equals(jsonObject.optString("status"))) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = data.optJSONObject(i);
                                JSONObject project = jsonObject1.optJSONObject("project");
                                JianKongBean bean = new JianKongBean();
                                bean.setChengdu("");
                                // Name, money and company come from the nested "project" object
                                // and the time from the entry itself; two other bean fields are
                                // set to empty strings.
                                bean.setName(project.optString("name"));
                                bean.setBiaoqian1(project.optString("money"));
                                bean.setQixian(jsonObject1.optString("createTs"));
                                bean.setBiaoqian2(project.optString("company"));
                                bean.setBiaoqian3("");
                                // A non-empty relative detailUrl gets the same server base as the
                                // request; an empty one leaves the bean's URL unset.
                                if (!"".equals(project.optString("detailUrl"))) {
                                    bean.setDetailUrl(AppConfig.IP4 + project.optString("detailUrl"));
                                }
                                lists.add(bean);
                            }
                        } else {
                            // An empty first page means the status has no rows, so the empty-state
                            // view is shown. An empty later page means the end was reached, so the
                            // advanced page is stepped back.
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                            }
                        }
                        // The adapter over the whole shared list is set once per view and refreshed
                        // after every status-200 response, including empty ones. A list cleared by
                        // a tab switch therefore renders as empty.
                        if (recyclerView.getAdapter() == null) {
                            adapter = new TouDiAdapter(getActivity(), lists, "qiye_yaoqing");
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // On a non-200 status the server message is shown. The list stays as it
                        // was, and a page number advanced by this load-more is stepped back.
                        if (generation == listGeneration && requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // Unparseable text is logged and treated like a failed load-more: the page is
                    // stepped back under the same guard and the rows are kept.
                    if (generation == listGeneration && requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a failed connection the list is left unchanged, and a page number advanced by
                // this load-more is stepped back.
                DialogUtils.closeDialog(dialog);
                // A page 2 failure that arrives after a tab switch sees a newer listGeneration
                // here and leaves the reset page 0 alone.
                if (generation == listGeneration && requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_wdtd_ytd:   //已邀请
                //修改这四个TextView的背景以及文字颜色
                txtYaoQing.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                txtYaoQing.setTextColor(Color.parseColor("#1F222B"));
                txtChaKan.setBackgroundResource(R.color.transport);
                txtChaKan.setTextColor(Color.parseColor("#999FB1"));
                txtYiXiang.setBackgroundResource(R.color.transport);
                txtYiXiang.setTextColor(Color.parseColor("#999FB1"));
                txtJuJue.setBackgroundResource(R.color.transport);
                txtJuJue.setTextColor(Color.parseColor("#999FB1"));
                state = "0";
                // Resetting before the request lets getQyyqData start a new generation, so replies
                // for the previous tab are dropped instead of being mixed in.
                currentPage = 0;
                lists.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getQyyqData(state);
                break;
            case R.id.txt_wdtd_bck:   //被查看
                //修改这四个TextView的背景以及文字颜色
                txtYaoQing.setBackgroundResource(R.color.transport);
                txtYaoQing.setTextColor(Color.parseColor("#999FB1"));
                txtChaKan.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                txtChaKan.setTextColor(Color.parseColor("#1F222B"));
                txtYiXiang.setBackgroundResource(R.color.transport);
                txtYiXiang.setTextColor(Color.parseColor("#999FB1"));
                txtJuJue.setBackgroundResource(R.color.transport);
                txtJuJue.setTextColor(Color.parseColor("#999FB1"));
                state = "1";
                currentPage = 0;
                lists.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getQyyqData(state);
                break;
            case R.id.txt_wdtd_yyx:   //已意向
                //修改这四个TextView的背景以及文字颜色
                txtYaoQing.setBackgroundResource(R.color.transport);
                txtYaoQing.setTextColor(Color.parseColor("#999FB1"));
                txtChaKan.setBackgroundResource(R.color.transport);
                txtChaKan.setTextColor(Color.parseColor("#999FB1"));
                txtYiXiang.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                txtYiXiang.setTextColor(Color.parseColor("#1F222B"));
                txtJuJue.setBackgroundResource(R.color.transport);
                txtJuJue.setTextColor(Color.parseColor("#999FB1"));
                state = "2";
                currentPage = 0;
                lists.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getQyyqData(state);
                break;
            case R.id.txt_wdtd_yjj:   //已拒绝
                //修改这四个TextView的背景以及文字颜色
                txtYaoQing.setBackgroundResource(R.color.transport);
                txtYaoQing.setTextColor(Color.parseColor("#999FB1"));
                txtChaKan.setBackgroundResource(R.color.transport);
                txtChaKan.setTextColor(Color.parseColor("#999FB1"));
                txtYiXiang.setBackgroundResource(R.color.transport);
                txtYiXiang.setTextColor(Color.parseColor("#999FB1"));
                txtJuJue.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                txtJuJue.setTextColor(Color.parseColor("#1F222B"));
                state = "3";
                currentPage = 0;
                lists.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                getQyyqData(state);
                break;
        }
    }
}
