/*
 * Shows the insurance home screen: a rounded image banner, a four-column menu grid and a vertical
 * list, all filled from one POST to insu/insuMainPageInfo on AppConfig.IP4 that carries the stored
 * token. onCreateView builds the views and starts the first load, and pull-to-refresh resets the
 * list and loads again. The reply's adList, insuTypeList and mainPageTypeList fill the banner,
 * gridLists and lists. The adapters share those lists by reference, so the lists are cleared and
 * refilled in place and the adapters are then notified. Taps on the banner, the grid and the list
 * open other screens with values taken from those lists.
 */
package example.com.xiniuweishi.fragment;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.CaiXianListAdapter;
import example.com.xiniuweishi.adapter.ZhuanLanGridAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.CaiXianLeiBieActivity;
import example.com.xiniuweishi.avtivity.CaiXianShenQingActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_qiyecaixian extends Fragment {

    private SharedPreferences share;
    private XBanner banner;
    private NoScrollGridView gridviewPageMenu;
    private RecyclerView recyclerView;
    /**
     * Shared with CaiXianListAdapter by reference, so a refill must change this same list object
     * for the adapter to see it.
     */
    private List<LebalBean> lists = new ArrayList<>();
    /**
     * Shared with ZhuanLanGridAdapter by reference, so a refill must change this same list object
     * for the adapter to see it.
     */
    private List<LebalBean> gridLists = new ArrayList<>();
    private CaiXianListAdapter listAdapter;
    /**
     * Jump targets, index-aligned with imgesUrl; null until the first reply with a non-empty
     * adList.
     */
    private List<String> bannalUrls;
    private List<String> imgesUrl;
    private ZhuanLanGridAdapter adapter;
    private LinearLayout layNoData;

    private SmartRefreshLayout smRefresh;
    /**
     * Reset to 0 on each refresh; the request in initData sends no page number.
     */
    private int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_caixian_layout, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        // The token is read from these preferences at every load, so a newer login is picked up at
        // the next refresh.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        banner = view.findViewById(R.id.frag_xbanner_caixian);

        gridviewPageMenu = view.findViewById(R.id.gridview_caixian_menu);
        gridviewPageMenu.setNumColumns(4);
        // The adapter holds gridLists itself, so later clear and add calls followed by a notify
        // redraw the grid.
        adapter = new ZhuanLanGridAdapter(getActivity(), gridLists);
        gridviewPageMenu.setAdapter(adapter);

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // An empty jumpUrl makes the slide inert. Otherwise a relative path such as
                // "insu/x" becomes AppConfig.IP4 + "insu/x", while a value starting with http is
                // used as is, and the result opens in SyMenuActivity.
                if (!"".equals(bannalUrls.get(position))) {
                    String turl = bannalUrls.get(position);
                    String url = "";
                    if (!turl.startsWith("http")) {
                        url = AppConfig.IP4 + turl;
                    } else {
                        url = turl;
                    }

                    Intent intent = new Intent(getActivity(), SyMenuActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // A rounded rectangle with a 30px corner radius over the whole view, recomputed
                // from the current size each time the outline is requested.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30f);
            }
        });
        // Without clipping, the outline would only shape the shadow; with it, the slides
        // themselves show rounded corners.
        banner.setClipToOutline(true);

        gridviewPageMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped tile's sid and name go to CaiXianLeiBieActivity as "id" and "name".
                String oId = gridLists.get(position).getsId();
                String name = gridLists.get(position).getName();
                Intent intent = new Intent(getActivity(), CaiXianLeiBieActivity.class);
                intent.putExtra("id", oId);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });

        smRefresh = view.findViewById(R.id.refresh_caixian);
        recyclerView = view.findViewById(R.id.caixian_recycle);
        layNoData = view.findViewById(R.id.lay_caixian_nodata);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        listAdapter = new CaiXianListAdapter(getActivity(), lists);
        recyclerView.setAdapter(listAdapter);

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging, then empties the list and notifies at once, so the old rows
                // disappear while the new request runs.
                currentPage = 0;

                if (lists != null) {
                    lists.clear();
                    listAdapter.notifyDataSetChanged();
                }

                initData();
                // Stops the pull indicator right after the request is queued, not when the reply
                // arrives; the loading dialog covers the wait.
                smRefresh.finishRefresh();
            }
        });

        // Only pull-down refresh is offered, because all data comes from the single request.
        smRefresh.setEnableLoadMore(false);

        // The first load starts as soon as the views exist.
        initData();
    }

    // 加载首页数据
    private void initData() {
        // The row list is emptied in place before the request, so a failed or non-200 response
        // leaves it empty rather than holding the previous rows. The menu list is cleared only by
        // a reply that refills it, as the grid keeps showing its tiles until then.
        if(gridLists == null){
            gridLists = new ArrayList<>();
        }
        if(lists != null){
            lists.clear();
        }else{
            lists = new ArrayList<>();
        }

        // The dialog is shown before the request and closed on every callback path: on failure,
        // when the fragment is detached, and after parsing, including when parsing throws.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");

        Map parmas = new HashMap();
        // Gson turns this one-entry map into a JSON object that becomes the request body.
        parmas.put("", "");
        String paramStr = new Gson().toJson(parmas);

        // The token travels in a header named token, and an empty string is sent when none is
        // stored.
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(paramStr)
                .setUrl(AppConfig.IP4 + "insu/insuMainPageInfo")
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // The callback may arrive after the fragment is detached, when getActivity() is
                // null, so the toast is skipped then.
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // If the fragment was detached before the reply, the dialog is closed and the data
                // is dropped without touching any views.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("财险----接口返回：" + result);

                JSONObject obj;
                try {
                    // A body that is not JSON throws here and lands in the catch below, which
                    // leaves the list empty and the views untouched.
                    obj = new JSONObject(result);
                    // optString also turns a numeric 200 into "200", so both forms of status pass.
                    String status = obj.optString("status");

                    if ("200".equals(status)) {
                        JSONObject dataObj = obj.optJSONObject("data");

                        // A 200 reply without a data object changes nothing, and the list stays
                        // empty.
                        if (dataObj != null) {
                            JSONArray adLists = dataObj.optJSONArray("adList");
                            // With a missing or empty adList, the previous banner and bannalUrls
                            // stay in place.
                            if (adLists != null && adLists.length() > 0) {
                                bannalUrls = new ArrayList<>();
                                imgesUrl = new ArrayList<>();

                                for (int i = 0; i < adLists.length(); i++) {
                                    JSONObject itemObj = adLists.optJSONObject(i);

                                    // Ads with an empty path are skipped together with their
                                    // jumpUrl, so image positions match bannalUrls positions.
                                    String imgurl = itemObj.optString("path");
                                    if (!"".equals(imgurl)) {
                                        imgesUrl.add(AppConfig.IP4 + imgurl);
                                        bannalUrls.add(itemObj.optString("jumpUrl"));
                                    }
                                }

                                // The second argument is null, so no per-slide tips are passed.
                                banner.setData(imgesUrl, null);
                                banner.setmAdapter(new XBanner.XBannerAdapter() {
                                    @Override
                                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                                        // Reads the imgesUrl field at draw time, so it uses the
                                        // latest loaded list, with positions in the order built
                                        // above.
                                        Glide.with(getActivity()).load(imgesUrl.get(position)).into((ImageView) view);
                                    }
                                });
                            }

                            // 添加顶部菜单
                            JSONArray topArrs = dataObj.optJSONArray("insuTypeList");
                            if (topArrs != null && topArrs.length() > 0) {
                                gridLists.clear();
                                for (int i = 0; i < topArrs.length(); i++) {
                                    JSONObject itemObj = topArrs.optJSONObject(i);
                                    if (itemObj != null) {
                                        LebalBean bean = new LebalBean();
                                        bean.setsId(itemObj.optString("sid"));
                                        String imgUrl = itemObj.optString("icon");
                                        // Follows the same prefix rule as the banner, but an empty
                                        // icon stays empty instead of becoming the bare server
                                        // address.
                                        if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                            imgUrl = AppConfig.IP4 + imgUrl;
                                        }

                                        bean.setImgUrl(imgUrl);
                                        bean.setName(itemObj.optString("name"));
                                        gridLists.add(bean);
                                    }
                                }

                                // Tells the GridView to rebuild all tiles after gridLists was
                                // refilled.
                                adapter.notifyDataSetInvalidated();
                            }

                            JSONArray arrs = dataObj.optJSONArray("mainPageTypeList");
                            if (arrs != null && arrs.length() > 0) {
                                // Rows exist, so the empty-state view is hidden; an empty or
                                // missing array shows it instead.
                                layNoData.setVisibility(View.GONE);
                                for (int i = 0; i < arrs.length(); i++) {
                                    JSONObject itemObj = arrs.optJSONObject(i);
                                    if (itemObj != null) {
                                        // The bean's generic fields carry this row's data: type
                                        // holds upTypeId and reMark holds upTypeName, which the
                                        // click handler below sends as MainId and MainName.
                                        LebalBean bean = new LebalBean();
                                        bean.setsId(itemObj.optString("sid"));
                                        String imgUrl = itemObj.optString("icon");
                                        if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                            imgUrl = AppConfig.IP4 + imgUrl;
                                        }

                                        bean.setImgUrl(imgUrl);
                                        bean.setName(itemObj.optString("name"));
                                        bean.setLabel1(itemObj.optString("desc"));    // 描述
                                        bean.setType(itemObj.optString("upTypeId"));  // 险种ID
                                        bean.setReMark(itemObj.optString("upTypeName"));  // 险种名称
                                        bean.setStrCount1(itemObj.optString("remark"));    // 备注
                                        lists.add(bean);
                                    }
                                }

                                listAdapter.notifyDataSetChanged();
                                // Set after every successful load, replacing the previous
                                // listener. It reads lists at tap time, so a position maps to the
                                // current rows.
                                listAdapter.setOnItemClickLintener(new CaiXianListAdapter.OnItemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Intent intent = new Intent(getActivity(), CaiXianShenQingActivity.class);
                                        intent.putExtra("MainId", lists.get(position).getType());
                                        intent.putExtra("MainName", lists.get(position).getReMark());
                                        intent.putExtra("id", lists.get(position).getsId());
                                        intent.putExtra("name", lists.get(position).getName());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                layNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A non-200 reply shows the server's message field, and lists stays empty
                        // from the clear above.
                        String message = obj.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached after success, after non-200 replies and after JSON errors alike.
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
