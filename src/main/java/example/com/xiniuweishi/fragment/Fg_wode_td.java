/*
 * Shows the user's deliveries, paged from relation/userDeliveryList and filtered by one of four
 * state tabs. initview wires the tabs, pull-to-refresh and load-more, then fetches page 0 of state
 * "0". Every fetch goes through getGrtdData, which posts state and currentPage as JSON with the
 * stored token, turns each returned item into a JianKongBean appended to the shared lists, and
 * points one TouDiAdapter at that list. Tab clicks and refreshes reset currentPage to 0 and clear
 * lists; load-more raises currentPage first and lowers it again when the reply brings nothing.
 * listGeneration lets late replies from an abandoned list be dropped.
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

public class Fg_wode_td extends Fragment implements View.OnClickListener {

    private TextView txtTouDi,txtChaKan,txtYiXiang,txtJuJue;
    private RecyclerView recyclerView;
    private TouDiAdapter adapter;
    /**
     * One list object shared with the adapter and changed in place, never replaced, so
     * notifyDataSetChanged is enough to show every change.
     */
    private List<JianKongBean> lists = new ArrayList<>();
    private SmartRefreshLayout smRefresh;
    /**
     * Zero-based page sent to the server. Load-more raises it before the request, so while that
     * request is in flight it already holds the page being asked for.
     */
    private int currentPage = 0;
    private LinearLayout layNoData;
    /**
     * Code of the selected tab; refresh and load-more reuse it so paging stays within that tab.
     */
    private String state="";
    private SharedPreferences share;
    /**
     * Bumped whenever a page 0 request starts, so replies belonging to an earlier list are ignored.
     */
    private int listGeneration = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view is inflated every time, so initview rewires the listeners and fetches
        // again; lists is a field and survives, which is why initview clears it first.
        View view = inflater.inflate(R.layout.fg_wdtd_layout, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        txtTouDi = (TextView) view.findViewById(R.id.txt_wdtd_ytd);
        txtChaKan = (TextView) view.findViewById(R.id.txt_wdtd_bck);
        txtYiXiang = (TextView) view.findViewById(R.id.txt_wdtd_yyx);
        txtJuJue = (TextView) view.findViewById(R.id.txt_wdtd_yjj);

        layNoData = (LinearLayout)view.findViewById(R.id.lay_wdtd_nodata);

        txtTouDi.setOnClickListener(this);
        txtChaKan.setOnClickListener(this);
        txtYiXiang.setOnClickListener(this);
        txtJuJue.setOnClickListener(this);

        smRefresh = (SmartRefreshLayout)view.findViewById(R.id.refresh_wdtd);
        recyclerView = (RecyclerView)view.findViewById(R.id.recy_wdtd);
        LinearLayoutManager layout_manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout_manager);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 0;
                // Clearing first empties the screen at once; the adapter may still be null because
                // it is created only on the first status "200" reply.
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                getGrtdData(state);
                // The refresh indicator is finished at once rather than on the reply; the loading
                // dialog from getGrtdData shows progress instead.
                smRefresh.finishRefresh();
            }
        });
        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: on page 1, load-more sets 2 and requests page 2; if that comes back
                // empty or fails, currentPage returns to 1, so the next pull asks for page 2
                // again.
                currentPage += 1;
                getGrtdData(state);
                smRefresh.finishLoadMore();
            }
        });
        state = "0";
        lists.clear();
        getGrtdData(state);
    }

    private void getGrtdData(String state) {
        // One dialog per call; each path through both callbacks closes it, the early returns
        // included.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // Only page 0 requests start a new list. Load-more keeps the current generation, so its
        // replies are still accepted.
        if (currentPage == 0) {
            listGeneration++;
        }
        final int generation = listGeneration;
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("state",state);  //  0已投递 1被查看 2有意向 3拒绝
        map.put("currentPage", String.valueOf(currentPage));
        // Captured so the rollback can tell whether currentPage still points at this request's
        // page.
        final int requestedPage = currentPage;
        Gson gson = new Gson();
        String json = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "relation/userDeliveryList")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // getActivity() is null once the fragment is detached; the reply is
                        // dropped because the views and toasts below need it.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        // Example: a tab "0" request goes out with generation 1, then the user
                        // switches to tab "1", which bumps it to 2; the late tab "0" reply sees 1
                        // != 2 and is discarded instead of adding rows to the new tab.
                        if (generation != listGeneration) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String str = info.getRetDetail();
                        LogUtils.d("我的投递：" + str);
                        try {
                            JSONObject job = new JSONObject(str);
                            String status = job.optString("status");
                            if ("200".equals(status)) {
                                JSONArray ary = job.optJSONArray("data");
                                // An absent or empty data array on page 0 means there are no
                                // deliveries at all; on a later page it means the end, so the page
                                // is stepped back and a toast shown.
                                if (ary == null || ary.length() <= 0) {
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                } else {
                                    layNoData.setVisibility(View.GONE);
                                    for (int i = 0; i < ary.length(); i++) {
                                        JSONObject obj = ary.optJSONObject(i);
                                        JSONObject capital = obj.optJSONObject("capital");

                                        JianKongBean bean = new JianKongBean();
                                        // logo and detailUrl arrive as relative paths and are
                                        // prefixed only when non-empty, so a missing one leaves
                                        // the bean field unset rather than holding just
                                        // AppConfig.IP4.
                                        if(!"".equals(capital.optString("logo"))) {
                                            bean.setChengdu(AppConfig.IP4 + capital.optString("logo"));
                                        }
                                        bean.setName(capital.optString("name"));
                                        bean.setQixian(obj.optString("createTs"));
                                        String type = capital.optString("type");
                                        // Types "1" and "0" fill the two tag lines differently;
                                        // any other type leaves both unset.
                                        if("1".equals(type)){
                                            bean.setBiaoqian1("");
                                            bean.setBiaoqian2(capital.optString("companyType")+" | "+capital.optString("city"));
                                        } else if("0".equals(type)){
                                            bean.setBiaoqian1(capital.optString("city"));
                                            bean.setBiaoqian2(capital.optString("company")+" | "+capital.optString("position"));
                                        }

                                        bean.setBiaoqian3(capital.optString("title"));

                                        if(!"".equals(capital.optString("detailUrl"))){
                                            bean.setDetailUrl(AppConfig.IP4+capital.optString("detailUrl"));
                                        }
                                        lists.add(bean);
                                    }
                                }
                                // The adapter over the whole accumulated list is set once per
                                // view and refreshed after every status "200" reply, even an empty
                                // one, so earlier pages stay visible.
                                if (recyclerView.getAdapter() == null) {
                                    adapter = new TouDiAdapter(getActivity(), lists, "geren_toudi");
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // The load-more increment is undone only when the reply belongs to
                                // the current list, asked for a page above 0, and no later
                                // load-more has moved currentPage on. Example: page 2 gets a
                                // non-200 status while currentPage is 2, so it drops to 1; if a
                                // second pull already made it 3, it stays at 3.
                                if (generation == listGeneration && requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String message = job.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // Same rollback for a body that can't be parsed; this path only logs
                            // and shows no toast.
                            if (generation == listGeneration && requestedPage > 0 && currentPage == requestedPage) {
                                currentPage--;
                            }
                            LogUtils.d( e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Closed before the activity check, since this request created the dialog
                        // whatever has happened to the fragment since.
                        DialogUtils.closeDialog(dialog);
                        if (generation == listGeneration && requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        // A detached fragment has no context for the toast, so the failure then
                        // passes silently.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each tab gives itself the rounded background and dark text, sets the other three to
        // transparent and grey, then restarts at page 0 of its own state, which bumps
        // listGeneration inside getGrtdData.
        switch (v.getId()) {
            case R.id.txt_wdtd_ytd:
                txtTouDi.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                txtTouDi.setTextColor(Color.parseColor("#1F222B"));
                txtChaKan.setBackgroundResource(R.color.transport);
                txtChaKan.setTextColor(Color.parseColor("#999FB1"));
                txtYiXiang.setBackgroundResource(R.color.transport);
                txtYiXiang.setTextColor(Color.parseColor("#999FB1"));
                txtJuJue.setBackgroundResource(R.color.transport);
                txtJuJue.setTextColor(Color.parseColor("#999FB1"));

                state = "0";
                currentPage = 0;
                lists.clear();
                // Notifying right after the clear removes the old tab's rows before the new reply
                // arrives.
                if (adapter != null) adapter.notifyDataSetChanged();
                getGrtdData(state);
                break;
            case R.id.txt_wdtd_bck:
                txtTouDi.setBackgroundResource(R.color.transport);
                txtTouDi.setTextColor(Color.parseColor("#999FB1"));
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
                getGrtdData(state);
                break;
            case R.id.txt_wdtd_yyx:
                txtTouDi.setBackgroundResource(R.color.transport);
                txtTouDi.setTextColor(Color.parseColor("#999FB1"));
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
                getGrtdData(state);
                break;
            case R.id.txt_wdtd_yjj:
                txtTouDi.setBackgroundResource(R.color.transport);
                txtTouDi.setTextColor(Color.parseColor("#999FB1"));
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
                getGrtdData(state);
                break;
        }
    }
}
