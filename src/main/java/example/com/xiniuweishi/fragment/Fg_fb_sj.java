/*
 * Shows the signed-in user's own published business entries as a paged list fetched from the
 * server, and lets each entry be opened, deleted, edited or bumped. onCreateView inflates the
 * layout, and initview wires up the RecyclerView, the adapter and the pull-to-refresh and
 * load-more handlers before starting the first load. initData posts the current page number and
 * adds the parsed items to the shared lists that the adapter renders. currentPage and lists are
 * shared state: refresh, delete, a successful bump and a return from an editor all reset to page 0
 * and clear lists before reloading, while load-more advances the page and failed or empty loads
 * roll it back.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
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
import example.com.xiniuweishi.avtivity.BianJiCjzxActivity;
import example.com.xiniuweishi.avtivity.BianJiCyyzsActivity;
import example.com.xiniuweishi.avtivity.BianJiDsfFuWuActivity;
import example.com.xiniuweishi.avtivity.BianJiShangJiActivity;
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

public class Fg_fb_sj extends Fragment {

    /**
     * Opened from the "zcCookie" preferences in initview; every request reads "token" from it and
     * sends it as the "token" header.
     */
    private SharedPreferences share;
    private SmartRefreshLayout smRefresh;
    private RecyclerView recyclerView;
    private FaBuTouRonZiAdapter adapter;
    /**
     * The adapter is built with this same list instance and it is never reassigned, so clearing or
     * adding here and then calling notify is how the screen changes.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    /**
     * Zero-based page index, sent as the "currentPage" parameter; load-more raises it before the
     * request, and the callbacks lower it again when that page fails or is empty.
     */
    private int currentPage = 0;
    /**
     * Built once in initview and reused for every code 1802 reply to a bump; initPopNoRefresh
     * fills in its text each time it is shown.
     */
    private EasyPopup popNoRefresh;
    private LinearLayout layMain;
    /**
     * Made visible only when page 0 comes back with no items, and hidden again whenever a page
     * returns items.
     */
    private LinearLayout layNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psinfo_xmjk, container, false);
        // Has to run before the view is returned, because it assigns share, which initData reads
        // straight away.
        initview(view);
        return view;
    }

    private void initview(View view) {
        // onCreateView can run again on the same fragment instance, so the list and page are reset
        // to stop the first load from adding to rows left over from an earlier view.
        lists.clear();
        currentPage = 0;
        // Must be set before initData is called below, since initData reads the token from it.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = view.findViewById(R.id.lay_wdfb_xm_main);
        layNoData = view.findViewById(R.id.lay_xmjk_nodata);
        smRefresh = view.findViewById(R.id.refresh_xmjk);
        recyclerView = view.findViewById(R.id.recy_xmjk);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new FaBuTouRonZiAdapter(getActivity(), lists, "shangJi");
        recyclerView.setAdapter(adapter);
        // First load of page 0; the refresh listeners are attached only after this request has
        // started.
        initData();
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page and emptying the list makes the page-0 response replace the
                // rows instead of being added after them.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();
                // The spinner is stopped as soon as the asynchronous request is sent, not when it
                // finishes; the loading dialog from initData covers the wait.
                smRefresh.finishRefresh();
            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request and is rolled back if the request
                // fails or a later page comes back empty.
                currentPage++;
                initData();
                // As with refresh, the footer is closed right after the request is sent, and the
                // rollback in initData's callbacks keeps currentPage matching the pages actually
                // loaded.
                smRefresh.finishLoadMore();
            }
        });

        // The popup is as wide as the screen, cannot be dismissed by touching outside it, and dims
        // the page with 50% black; only its own button closes it (see initPopNoRefresh).
        popNoRefresh = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_no_refresh_layout)
                .setWidth(Util.getWidth(getActivity()))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f).setDimColor(Color.parseColor("#000000")).apply();
    }

    /**
     * Posts the current page as JSON to business/userPublishListNew. The map holds strings, so
     * after two load-mores the body is {"currentPage":"2"}. On success it maps each data object to
     * a XiangMuBean, adds it to lists and reattaches the adapter's click handlers.
     */
    private void initData() {
        // A new dialog is made on each call; every path through both callbacks closes it,
        // including the early return when the fragment is detached.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> param = new HashMap<>();
        param.put("currentPage", String.valueOf(currentPage));
        Gson gson = new Gson();
        String json = gson.toJson(param);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json)
                .setUrl(AppConfig.IP4 + "business/userPublishListNew").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Once the fragment is detached, getActivity() is null, and toasts and intents
                // would have no context, so only the dialog is closed.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String retDetail = info.getRetDetail();
                LogUtils.d("我的发布---商机列表：" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String status = object.optString("status");
                    // status is compared as text; optString turns a numeric 200 in the JSON into
                    // "200" as well.
                    if ("200".equals(status)) {
                        JSONArray dataArray = object.optJSONArray("data");
                        if (dataArray != null && dataArray.length() > 0) {
                            layNoData.setVisibility(View.GONE);
                            // Only page 0 replaces the list; later pages are added after the rows
                            // already shown.
                            if (currentPage == 0) {
                                lists.clear();
                            }
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataOne = dataArray.optJSONObject(i);
                                XiangMuBean xiangMuBean = new XiangMuBean();
                                xiangMuBean.setItemId(dataOne.optString("id"));
                                xiangMuBean.setName(dataOne.optString("title"));
                                xiangMuBean.setDataType(dataOne.optString("examineState"));
                                xiangMuBean.setCompanyName(dataOne.optString("enterpriseName"));
                                xiangMuBean.setLabelName1(dataOne.optString("type"));
                                xiangMuBean.setLabel_1(dataOne.optString("typeCode"));
                                JSONArray contentArray = dataOne.optJSONArray("contents");
                                // Only when contents has at least five entries are positions 0 to
                                // 4 copied, in fixed order, into the bean's five name/content
                                // pairs; with fewer entries none of them are set.
                                if (contentArray != null && contentArray.length() >= 5) {
                                    xiangMuBean.setHangye(contentArray.optJSONObject(0).optString("name"));
                                    xiangMuBean.setHangye_info(contentArray.optJSONObject(0).optString("content"));
                                    xiangMuBean.setJieduan(contentArray.optJSONObject(1).optString("name"));
                                    xiangMuBean.setJieduan_info(contentArray.optJSONObject(1).optString("content"));
                                    xiangMuBean.setZxcs(contentArray.optJSONObject(2).optString("name"));
                                    xiangMuBean.setZxcs_info(contentArray.optJSONObject(2).optString("content"));
                                    xiangMuBean.setJinge(contentArray.optJSONObject(3).optString("name"));
                                    xiangMuBean.setJinge_info(contentArray.optJSONObject(3).optString("content"));
                                    xiangMuBean.setStrXqTitle(contentArray.optJSONObject(4).optString("name"));
                                    xiangMuBean.setStrXqContent(contentArray.optJSONObject(4).optString("content"));
                                }
                                String detailUrl = dataOne.optString("detailUrl");
                                // detailUrl is a relative path and is prefixed with AppConfig.IP4;
                                // when the key is missing optString returns "" and the bean's
                                // detail URL is not set.
                                if (!"".equals(detailUrl)) {
                                    xiangMuBean.setDetailUrl(AppConfig.IP4 + detailUrl);
                                }
                                lists.add(xiangMuBean);
                            }
                            adapter.notifyItemInserted(lists.size());
                            adapter.notifyDataSetChanged();
                            // These handlers are set again after every successful page, each
                            // replacing the one before. They read lists when clicked, so a
                            // position always refers to the list's current contents.
                            adapter.setOnitemClickLintener(new FaBuTouRonZiAdapter.OnitemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    // Opens the entry's detail URL in SyMenuActivity; the extra is
                                    // whatever getDetailUrl returns, unset when the entry had no
                                    // detailUrl.
                                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                    intent.putExtra("url", lists.get(position).getDetailUrl());
                                    startActivity(intent);
                                }
                            });
                            adapter.setOnDelateClickLintener(new FaBuTouRonZiAdapter.OnDelateClick() {
                                @Override
                                public void onDelateClick(int position) {
                                    // Deletes by server id, not by position; delateItem reloads
                                    // the list from page 0 when the server accepts.
                                    delateItem(lists.get(position).getItemId());
                                }
                            });
                            adapter.setOnEditClickLintener(new FaBuTouRonZiAdapter.OnEditClick() {
                                @Override
                                public void onEditClick(int position) {
                                    String dataTyp = lists.get(position).getDataType();
                                    // dataType holds examineState; "0" blocks editing with a
                                    // toast, and any other value opens an editor.
                                    if ("0".equals(dataTyp)) {
                                        ToastUtils.showLongToast(getActivity(), "数据正在审核中!");
                                    } else {
                                        String leiXing = lists.get(position).getLabel_1();
                                        Intent intent = null;
                                        // typeCode picks the editor activity, and any code not
                                        // listed falls back to BianJiShangJiActivity. Request code
                                        // 301 is what makes onActivityResult reload the list
                                        // afterwards.
                                        if ("3003".equals(leiXing)) {
                                            intent = new Intent(getActivity(), BianJiShangJiActivity.class);
                                        } else if ("3004".equals(leiXing)) {
                                            intent = new Intent(getActivity(), BianJiCyyzsActivity.class);
                                        } else if ("3005".equals(leiXing)) {
                                            intent = new Intent(getActivity(), BianJiDsfFuWuActivity.class);
                                        } else if ("3006".equals(leiXing)) {
                                            intent = new Intent(getActivity(), BianjiZiChanChuShouActivity.class);
                                        } else if ("3007".equals(leiXing)) {
                                            intent = new Intent(getActivity(), BianJiCjzxActivity.class);
                                        } else {
                                            intent = new Intent(getActivity(), BianJiShangJiActivity.class);
                                        }
                                        intent.putExtra("id", lists.get(position).getItemId());
                                        intent.putExtra("type", leiXing);
                                        startActivityForResult(intent, 301);
                                    }
                                }
                            });
                            adapter.setOnUpdataClickLintener(new FaBuTouRonZiAdapter.OnUpDataClick() {
                                @Override
                                public void onUpdataClick(int position) {
                                    String dataTyp = lists.get(position).getDataType();
                                    // The same examineState "0" check guards the bump request.
                                    if ("0".equals(dataTyp)) {
                                        ToastUtils.showLongToast(getActivity(), "数据正在审核中!");
                                    } else {
                                        refreshData(lists.get(position).getItemId());
                                    }
                                }
                            });
                        } else {
                            // An empty page 0 clears the list and shows the empty view. An empty
                            // later page undoes the load-more step: from currentPage 3 it goes
                            // back to 2, so the next load-more asks for page 3 again.
                            if (currentPage == 0) {
                                lists.clear();
                                adapter.notifyDataSetChanged();
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // A non-200 status undoes a load-more step as well, then shows the
                        // server's message.
                        if (currentPage > 0) {
                            currentPage--;
                        }
                        String message = object.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // A malformed body also rolls the page back, so the next load-more asks for
                    // the same page again.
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
                DialogUtils.closeDialog(dialog);
                // A failed request on a later page rolls back the increment from onLoadMore, the
                // same as an empty page; page 0 is left at 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    /**
     * Posts the entry id to business/delete and shows the server's message whatever the status. On
     * "200" it clears the list and reloads only page 0, because removing a row changes what every
     * later page holds.
     */
    private void delateItem(String id) {
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        Gson gson = new Gson();
        String json = gson.toJson(param);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json)
                .setUrl(AppConfig.IP4 + "business/delete").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // If the fragment is detached, the dialog is closed and the response is ignored,
                // so the list is not reloaded.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String retDetail = info.getRetDetail();
                LogUtils.d("商机删除---返回：" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String message = object.optString("message");
                    ToastUtils.showLongToast(getActivity(), message);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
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
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    /**
     * Posts the entry id to business/updateRefreshTs without a loading dialog. A "200" status
     * either shows the no-refresh popup (code 1802) or reloads the list from page 0; any other
     * status only shows a toast.
     */
    private void refreshData(String id) {
        String token = share.getString("token", "");
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        Gson gson = new Gson();
        String json = gson.toJson(param);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json)
                .setUrl(AppConfig.IP4 + "business/updateRefreshTs").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Nothing is opened on this path, so returning early leaves nothing behind, unlike
                // the other callbacks that must close a dialog.
                if (getActivity() == null) {
                    return;
                }
                String retDetail = info.getRetDetail();
                LogUtils.d("商机刷新---返回：" + retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String message = object.optString("message");
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        int code = object.optInt("code");
                        // With a "200" status and code 1802, the message is shown in the blocking
                        // popup and the list stays as it is; any other code shows a toast and
                        // reloads from page 0 so the list reflects the bump.
                        if (code == 1802) {
                            popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                            initPopNoRefresh(popNoRefresh, message);
                        } else {
                            ToastUtils.showLongToast(getActivity(), message);
                            lists.clear();
                            adapter.notifyDataSetChanged();
                            currentPage = 0;
                            initData();
                        }
                    } else {
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed bump only shows a toast; the list and the page are not changed.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }
        });
    }

    /**
     * Writes the server message into the popup and makes its button dismiss it; called on every
     * 1802 reply, so the click listener is replaced each time.
     */
    private void initPopNoRefresh(final EasyPopup popNoRefresh, String message) {
        TextView refresh_txt_info = popNoRefresh.findViewById(R.id.pop_txt_refresh_info);
        TextView refresh_txt_queding = popNoRefresh.findViewById(R.id.pop_txt_refresh_zdl);
        refresh_txt_info.setText(message);
        refresh_txt_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNoRefresh.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from an editor started with 301 reloads from page 0, whatever resultCode
        // is, so cancelled edits reload the list too.
        if (requestCode == 301) {
            currentPage = 0;
            lists.clear();
            adapter.notifyDataSetChanged();
            initData();
        }
    }
}
