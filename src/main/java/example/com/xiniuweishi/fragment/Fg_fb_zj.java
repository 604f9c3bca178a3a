/*
 * Shows the user's published capital entries from the userPublishCapitalList endpoint as a paged
 * list with pull-to-refresh and load-more, using a token read from shared preferences. initview
 * wires the RecyclerView, adapter, refresh callbacks and popup, then makes the first initData
 * call. initData posts the current page number, parses the JSON reply into XiangMuBean items in
 * lists, and then binds item, delete, edit and refresh click handlers on the adapter. A delete, a
 * successful refresh request and a return from the edit screen each reset currentPage to 0 and
 * call initData again, so lists and currentPage are the state every path updates. Each network
 * callback first checks that the fragment still has an activity.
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
import example.com.xiniuweishi.avtivity.BianJiMjzjActivity;
import example.com.xiniuweishi.avtivity.BianJiZiJinActivity;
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

/**
 * 发布的资金
 */
public class Fg_fb_zj extends Fragment {

    /**
     * Root container; refreshData uses it as the anchor view when centring the popup.
     */
    private LinearLayout layMain;
    /**
     * Shown when page 0 comes back with no items, and hidden again as soon as any page returns
     * items.
     */
    private LinearLayout layNoData;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;

    /**
     * Preferences file named zcCookie; every request reads its token entry from here and sends it
     * as the token header, or an empty string when none is stored.
     */
    private SharedPreferences share;

    private FaBuTouRonZiAdapter adapter;
    /**
     * Holds every loaded item across pages. The same list is handed to the adapter, and the click
     * handlers index into it by position, so it is changed in place and each change is followed by
     * an adapter notify.
     */
    private List<XiangMuBean> lists = new ArrayList<>();

    /**
     * Built once in initview and reused for every 1802 reply from refreshData.
     */
    private EasyPopup popNoRefresh;

    /**
     * Zero-based page index sent to the server as a string; load-more raises it before the
     * request, and the failure paths may lower it again.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.psinfo_xmjk, container, false);

        initview(view);

        return view;
    }

    private void initview(View view) {
        // Fields outlive the view, so a recreated view starts from an empty list and page 0
        // instead of appending to old rows.
        lists.clear();
        currentPage = 0;
        //配置文件,要保存的信息
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        layMain = view.findViewById(R.id.lay_wdfb_xm_main);
        layNoData = view.findViewById(R.id.lay_xmjk_nodata);
        smRefresh = view.findViewById(R.id.refresh_xmjk);

        recyclerView = view.findViewById(R.id.recy_xmjk);
        //创建一个默认的线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        //创建适配器，将数据传递给适配器
        adapter = new FaBuTouRonZiAdapter(getActivity(), lists, "ziJing");
        //设置适配器
        recyclerView.setAdapter(adapter);

        // Loads page 0 right away; the listeners below only handle later gestures.
        initData();

        // The refresh spinner is stopped as soon as the request is sent. The list is emptied at
        // once and filled again when the response arrives in onSuccess.
        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page before initData makes the request ask for page 0 and makes
                // onSuccess take its clearing branch.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                initData();

                smRefresh.finishRefresh();
            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request. An empty page shows a toast and steps
                // currentPage back, so the next load-more asks for the same page again.
                currentPage = currentPage + 1;
                initData();

                // As with refresh, the footer is finished as soon as the request is queued, before
                // the new page arrives.
                smRefresh.finishLoadMore();
            }
        });

        //刷新数据的popupWindow
        popNoRefresh = EasyPopup.create()
                .setContentView(getActivity(), R.layout.pop_no_refresh_layout)
                //设置宽度
                .setWidth(Util.getWidth(getActivity()))
                //不获取焦点，点击外部不消失
                .setFocusAndOutsideEnable(false)
                //是否允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明，1为全黑
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                //应用到布局中
                .apply();
    }

    private void initData() {
        // The dialog is closed at the end of onSuccess and in onFailure; when the fragment is
        // detached, onSuccess closes it before returning.
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        String token = share.getString("token", "");
        Map map = new HashMap();
        map.put("currentPage", String.valueOf(currentPage));
        // Captured so the callbacks can tell whether currentPage still holds the page this request
        // asked for; the rollback checks below depend on it.
        final int requestedPage = currentPage;
        Gson gson = new Gson();
        String json = gson.toJson(map);

        // Posts a JSON body such as {"currentPage":"2"} with the token header to AppConfig.IP4
        // plus the list path.
        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4 + "project/userPublishCapitalList").build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A reply can arrive after the fragment is detached; returning here avoids
                        // touching views or starting activities without a host, while still
                        // closing the dialog.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("我的发布---资金列表：" + retDetail);

                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String status = object.optString("status");
                            // Status is compared as a string, and optString gives an empty string
                            // for a missing key, so a reply without a status takes the error
                            // branch and toasts its message.
                            if ("200".equals(status)) {
                                JSONArray array = object.optJSONArray("data");
                                if (array != null && array.length() > 0) {
                                    layNoData.setVisibility(View.GONE);
                                    // Page 0 replaces the list, so a reset from refresh, delete or
                                    // edit cannot stack duplicate rows on top of earlier ones;
                                    // later pages append.
                                    if (currentPage == 0) {
                                        lists.clear();
                                    }
                                    for (int index = 0; index < array.length(); index++) {
                                        JSONObject object_info = array.optJSONObject(index);

                                        XiangMuBean bean = new XiangMuBean();
                                        bean.setItemId(object_info.optString("id"));
                                        bean.setName(object_info.optString("title"));
                                        bean.setDataType(object_info.optString("examineState"));
                                        bean.setCompanyName(object_info.optString("enterpriseName"));
                                        bean.setLabelName1(object_info.optString("type"));
                                        bean.setLabel_1(object_info.optString("switchState"));

                                        JSONArray arrayInfo = object_info.optJSONArray("contents");
                                        // The six entries are read by position 0 to 5 as
                                        // name/content pairs. With fewer than six entries, all
                                        // twelve of those bean fields stay unset rather than
                                        // partly filled.
                                        if (arrayInfo != null && arrayInfo.length() >= 6) {
                                            bean.setHangye(arrayInfo.optJSONObject(0).optString("name"));
                                            bean.setHangye_info(arrayInfo.optJSONObject(0).optString("content"));
                                            bean.setJieduan(arrayInfo.optJSONObject(1).optString("name"));
                                            bean.setJieduan_info(arrayInfo.optJSONObject(1).optString("content"));
                                            bean.setZxcs(arrayInfo.optJSONObject(2).optString("name"));
                                            bean.setZxcs_info(arrayInfo.optJSONObject(2).optString("content"));
                                            bean.setJinge(arrayInfo.optJSONObject(3).optString("name"));
                                            bean.setJinge_info(arrayInfo.optJSONObject(3).optString("content"));

                                            bean.setStrXqTitle(arrayInfo.optJSONObject(4).optString("name"));
                                            bean.setStrXqContent(arrayInfo.optJSONObject(4).optString("content"));
                                            bean.setStrGyTitle(arrayInfo.optJSONObject(5).optString("name"));
                                            bean.setStrGyContent(arrayInfo.optJSONObject(5).optString("content"));
                                        }

                                        //详情页地址
                                        String detailUrl = object_info.optString("detailUrl");
                                        // Only a non-empty relative path is prefixed with
                                        // AppConfig.IP4; a missing or empty value leaves the bean
                                        // without a detail URL.
                                        if (!"".equals(detailUrl)) {
                                            bean.setDetailUrl(AppConfig.IP4 + detailUrl);
                                        }

                                        lists.add(bean);
                                    }
                                    //进行界面的更新
                                    adapter.notifyItemInserted(lists.size());
                                    // notifyDataSetChanged redraws every row, which covers both
                                    // the replaced list of page 0 and the appended rows of later
                                    // pages.
                                    adapter.notifyDataSetChanged();

                                    // The handlers are set again after each successful page; each
                                    // one reads lists at click time, so the position indexes the
                                    // current contents.
                                    adapter.setOnitemClickLintener(new FaBuTouRonZiAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int positon) {
                                            Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                                            intent.putExtra("url", lists.get(positon).getDetailUrl());
                                            startActivity(intent);
                                        }
                                    });

                                    adapter.setOnDelateClickLintener(new FaBuTouRonZiAdapter.OnDelateClick() {
                                        @Override
                                        public void onDelateClick(int position) {
                                            //删除
                                            delateItem(lists.get(position).getItemId());
                                        }
                                    });

                                    adapter.setOnEditClickLintener(new FaBuTouRonZiAdapter.OnEditClick() {
                                        @Override
                                        public void onEditClick(int position) {
                                            // A dataType of "0" blocks editing with a toast about
                                            // the review; any other value opens an editor.
                                            if ("0".equals(lists.get(position).getDataType())) {
                                                ToastUtils.showLongToast(getActivity(), "数据正在审核中!");
                                            } else {
                                                Intent intent;
                                                // A type of "10121" opens BianJiMjzjActivity;
                                                // "10120" and every other value open
                                                // BianJiZiJinActivity.
                                                if ("10120".equals(lists.get(position).getLabelName1())) {
                                                    intent = new Intent(getActivity(), BianJiZiJinActivity.class);
                                                } else if ("10121".equals(lists.get(position).getLabelName1())) {
                                                    intent = new Intent(getActivity(), BianJiMjzjActivity.class);
                                                } else {
                                                    intent = new Intent(getActivity(), BianJiZiJinActivity.class);
                                                }
                                                intent.putExtra("id", lists.get(position).getItemId());
                                                intent.putExtra("shenHeState", lists.get(position).getDataType());
                                                // onActivityResult matches request code 202 to
                                                // reload from page 0 when the editor closes.
                                                startActivityForResult(intent, 202);
                                            }
                                        }
                                    });

                                    adapter.setOnUpdataClickLintener(new FaBuTouRonZiAdapter.OnUpDataClick() {
                                        @Override
                                        public void onUpdataClick(int position) {
                                            // The same "0" check guards the server refresh call.
                                            if ("0".equals(lists.get(position).getDataType())) {
                                                ToastUtils.showLongToast(getActivity(), "数据正在审核中!");
                                            } else {
                                                //刷新
                                                refreshData(lists.get(position).getItemId());
                                            }
                                        }
                                    });

                                } else {
                                    // An empty or missing page 0 shows the no-data layout, while
                                    // an empty later page undoes the load-more increment. For
                                    // example, if page 3 returns nothing, currentPage goes from 3
                                    // back to 2 and a toast says there is no more data.
                                    if (currentPage == 0) {
                                        layNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        currentPage--;
                                        ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                                    }
                                }
                            } else {
                                // The page rolls back only when this request asked for a page
                                // above 0 and nothing has reset currentPage since. For example,
                                // load-more raises 1 to 2 and the server returns an error;
                                // currentPage is still 2 and drops to 1. If a pull-to-refresh set
                                // it to 0 in the meantime, 0 differs from 2 and the reset stands.
                                if (requestedPage > 0 && currentPage == requestedPage) {
                                    currentPage--;
                                }
                                String message = object.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // The same guarded rollback applies when the body is not valid JSON,
                            // so an unreadable reply does not skip a page.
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
                        DialogUtils.closeDialog(dialog);
                        // A network failure rolls back the page under the same guard; the dialog
                        // is closed first, so it goes away even when the fragment is detached.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }

                    }
                });
    }

    /**
     * Deletes the entry with the given id and, on success, reloads everything from page 0.
     */
    private void delateItem(String itemId) {
        Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        String token = share.getString("token", "");
        Map map = new HashMap();
        map.put("id", itemId);
        Gson gson = new Gson();
        String json = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4 + "project/deleteCapital").build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("资金删除---返回：" + retDetail);

                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String message = object.optString("message");
                            // The server message is toasted whether or not the delete succeeded.
                            ToastUtils.showLongToast(getActivity(), message);

                            String status = object.optString("status");
                            // On success the list is emptied and page 0 is fetched again, since
                            // the positions of the remaining rows change after a removal.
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
     * Posts the item id to the refresh endpoint without a loading dialog; the reply either shows
     * the popup or reloads the list.
     */
    private void refreshData(String itemId) {
        String token = share.getString("token", "");
        Map map = new HashMap();
        map.put("id", itemId);
        Gson gson = new Gson();
        String json = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4 + "financing/updateRefreshTs").build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (getActivity() == null) {
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("资金刷新---返回：" + retDetail);


                        try {
                            JSONObject object = new JSONObject(retDetail);
                            String message = object.optString("message");
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                int code = object.optInt("code");
                                // A 200 reply with code 1802 shows the popup with the server
                                // message instead of reloading; any other code toasts the message
                                // and reloads.
                                if (code == 1802) {
                                    // The popup is shown before initPopNoRefresh binds its text
                                    // and button on this same instance.
                                    popNoRefresh.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                                    initPopNoRefresh(popNoRefresh, message);
                                } else {
                                    ToastUtils.showLongToast(getActivity(), message);
                                    // This reloads from page 0, so the list is replaced, not
                                    // appended to.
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
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }

                    }
                });
    }

    /**
     * The parameter hides the field of the same name; the caller passes the field, so both refer
     * to one popup. The text and click listener are set again on every call, replacing the
     * previous ones.
     */
    private void initPopNoRefresh(EasyPopup popNoRefresh, String message) {
        TextView txtRefreshInfo = popNoRefresh.findViewById(R.id.pop_txt_refresh_info);
        TextView txtRefreshZdl = popNoRefresh.findViewById(R.id.pop_txt_refresh_zdl);

        txtRefreshInfo.setText(message);

        // The popup was built with outside taps disabled, so this button is what dismisses it.
        txtRefreshZdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popNoRefresh.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the editor, whatever the result code, resets to page 0 and reloads,
        // since the edited entry may have changed.
        if (requestCode == 202) {
            currentPage = 0;
            lists.clear();
            adapter.notifyDataSetChanged();
            initData();
        }
    }
}
