/*
 * Shows a paged list of people fetched from the server endpoint relation/userFollowPersonList,
 * with pull-to-refresh and load-more. onCreateView inflates the layout, and initView wires the
 * list and the refresh handlers and then calls initData for page 0. initData posts the page number
 * with the stored token. Its callback turns each JSON entry into a XiangMuBean appended to lists,
 * which the adapter displays. currentPage is state shared by the handlers and the callback: the
 * handlers move it before each request, and the callback rolls it back when a page fails or comes
 * back empty, so the next load-more asks for that page again.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import example.com.xiniuweishi.adapter.LiePinAndSevicesAdapter;
import example.com.xiniuweishi.app.AppConfig;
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

public class Frag_wdgz_gr extends Fragment {
    /**
     * Shown only when page 0 returns no rows, and hidden as soon as any page brings data.
     */
    private LinearLayout layNoData;
    private SharedPreferences share;
    private LiePinAndSevicesAdapter adapter;
    /**
     * Backing rows for the adapter. It is never reassigned, only cleared and appended to: page 0
     * replaces its contents and later pages add to the end.
     */
    private List<XiangMuBean> lists = new ArrayList<>();
    private RecyclerView recyclerView;
    private SmartRefreshLayout smRefresh;
    /**
     * Zero-based page number sent to the server. Load-more raises it, while refresh and each new
     * view reset it to 0. A failed or empty page lowers it again.
     */
    private int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yj_fragment_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The token for the request header comes from this private preferences file, and a missing
        // token is sent as an empty string.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        // The fragment instance can outlive its view, so a recreated view starts again from page 0
        // with no old rows.
        lists.clear();
        currentPage = 0;

        layNoData = view.findViewById(R.id.lay_yj_fg_nodata);
        smRefresh = view.findViewById(R.id.refresh_fabu);
        recyclerView = view.findViewById(R.id.yj_fg_all_recy);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        initData();

        smRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the rows and notifying the adapter before the request makes stale rows
                // disappear at once, and the page-0 result then refills the list.
                currentPage = 0;
                if (lists != null) {
                    lists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                initData();
                // The spinner is closed right after the asynchronous request is sent, not when it
                // answers; the loading dialog from initData shows progress until then.
                smRefresh.finishRefresh();
            }
        });

        smRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so that initData sends the next page; the callback
                // lowers it again if that page brings nothing.
                currentPage++;
                initData();
                smRefresh.finishLoadMore();
            }
        });
    }

    private void initData() {
        // Closed on every callback path, including the early return when the fragment is detached.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The body is a JSON object such as {"currentPage":"1"}, with the number sent as a string.
        map.put("currentPage", String.valueOf(currentPage));
        // Snapshot of the page this request asked for. A callback compares it with currentPage
        // before rolling back, so a refresh or another load-more that moved the counter in the
        // meantime is not undone. Example: load-more moves the counter from 2 to 3 and the request
        // fails; requestedPage is 3 and currentPage is 3, so the counter drops back to 2 and the
        // next load-more retries page 3. Had a refresh set it to 0 first, nothing would change.
        final int requestedPage = currentPage;
        Gson gson = new Gson();
        String paramJson = gson.toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(paramJson)
                .setUrl(AppConfig.IP4 + "relation/userFollowPersonList")
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                // Page 0 is never rolled back, so the counter cannot go below zero here.
                if (requestedPage > 0 && currentPage == requestedPage) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                }
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A detached fragment has no activity or live views to update, so only the dialog
                // is closed.
                if (getActivity() == null) {
                    DialogUtils.closeDialog(dialog);
                    return;
                }
                String result = info.getRetDetail();
                LogUtils.d("我的关注--个人数据：" + result);
                try {
                    JSONObject obj = new JSONObject(result);
                    // The status is compared as a string. optString yields "" when the key is
                    // missing, which counts as a failure.
                    if ("200".equals(obj.optString("status"))) {
                        JSONArray array = obj.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            layNoData.setVisibility(View.GONE);

                            // A page-0 result replaces any rows still held rather than appending
                            // to them.
                            if (currentPage == 0) {
                                lists.clear();
                            }

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                XiangMuBean bean = new XiangMuBean();

                                // The server sends relative paths. Non-empty ones are prefixed
                                // with AppConfig.IP4, and empty ones stay "" instead of becoming
                                // the bare host prefix.
                                if (!"".equals(object.optString("logo"))) {
                                    bean.setLogoUrl(AppConfig.IP4 + object.optString("logo"));
                                } else {
                                    bean.setLogoUrl("");
                                }

                                bean.setName(object.optString("userName"));
                                bean.setProId(object.optString("userId"));

                                //会员图标
                                if (!"".equals(object.optString("vipIcon"))) {
                                    bean.setStrVipIcon(AppConfig.IP4 + object.optString("vipIcon"));
                                } else {
                                    bean.setStrVipIcon("");
                                }

                                //星星图标
                                if (!"".equals(object.optString("startIcon"))) {
                                    bean.setStrStarIcon(AppConfig.IP4 + object.optString("startIcon"));
                                } else {
                                    bean.setStrStarIcon("");
                                }

                                //认证图标
                                if (!"".equals(object.optString("confirmIcon"))) {
                                    bean.setStrConfirmIcon(AppConfig.IP4 + object.optString("confirmIcon"));
                                } else {
                                    bean.setStrConfirmIcon("");
                                }

                                bean.setLabelName1(object.optString("position"));

                                // Skill names are joined with commas and the trailing comma is
                                // trimmed: ["A","B"] gives "A,B", and a missing or empty array
                                // gives "".
                                JSONArray array1 = object.optJSONArray("serviceSkillsName");
                                String str1 = "";
                                if (array1 != null && array1.length() > 0) {
                                    for (int j = 0; j < array1.length(); j++) {
                                        str1 = str1 + array1.getString(j) + ",";
                                    }
                                    if (str1.endsWith(",")) {
                                        str1 = str1.substring(0, str1.length() - 1);
                                    }
                                }
                                bean.setJinge(str1);
                                JSONArray array2 = object.optJSONArray("lightspotName");
                                List<String> strs = new ArrayList<>();
                                if (array2 != null && array2.length() > 0) {
                                    for (int j = 0; j < array2.length(); j++) {
                                        strs.add(array2.getString(j));
                                    }
                                }

                                bean.setTzjdLists(strs);

                                // The first entry fills the Xq fields and the second fills the Gy
                                // fields; entries past the second are ignored. With one entry the
                                // Gy fields are set to "", and with none only the two titles are
                                // blanked. A detailUrl is set only when it is non-empty.
                                JSONArray relationBusiness = object.optJSONArray("relationBusiness");

                                if (relationBusiness != null && relationBusiness.length() > 0) {
                                    if (relationBusiness.length() == 1) {
                                        JSONObject object1 = relationBusiness.optJSONObject(0);
                                        bean.setStrXqTitle(object1.optString("name"));
                                        bean.setStrXqNum(object1.optString("count"));
                                        bean.setStrXqContent(object1.optString("content"));
                                        if (!"".equals(object1.optString("detailUrl"))) {
                                            bean.setStrXqUrl(AppConfig.IP4 + object1.optString("detailUrl"));
                                        }

                                        bean.setStrGyTitle("");
                                        bean.setStrGyNum("");
                                        bean.setStrGyContent("");
                                        bean.setStrGyUrl("");
                                    } else if (relationBusiness.length() >= 2) {
                                        JSONObject object1 = relationBusiness.optJSONObject(0);
                                        bean.setStrXqTitle(object1.optString("name"));
                                        bean.setStrXqNum(object1.optString("count"));
                                        bean.setStrXqContent(object1.optString("content"));
                                        if (!"".equals(object1.optString("detailUrl"))) {
                                            bean.setStrXqUrl(AppConfig.IP4 + object1.optString("detailUrl"));
                                        }

                                        JSONObject object2 = relationBusiness.optJSONObject(1);
                                        bean.setStrGyTitle(object2.optString("name"));
                                        bean.setStrGyNum(object2.optString("count"));
                                        bean.setStrGyContent(object2.optString("content"));
                                        if (!"".equals(object2.optString("detailUrl"))) {
                                            bean.setStrGyUrl(AppConfig.IP4 + object2.optString("detailUrl"));
                                        }
                                    }

                                } else {
                                    bean.setStrXqTitle("");
                                    bean.setStrGyTitle("");
                                }

                                if (!"".equals(object.optString("detailUrl"))) {
                                    bean.setDetailUrl(AppConfig.IP4 + object.optString("detailUrl"));
                                } else {
                                    bean.setDetailUrl("");
                                }

                                lists.add(bean);
                            }//end for

                            // The adapter is built once per view; page 0 refreshes all rows and
                            // later pages only announce the rows appended at the end.
                            if (adapter == null || recyclerView.getAdapter() != adapter) {
                                // The second test catches a recreated view: the adapter field
                                // lives on with the fragment, but the new RecyclerView has no
                                // adapter, so a fresh one over lists is attached.
                                adapter = new LiePinAndSevicesAdapter(getActivity(), lists, "AllMenu");
                                recyclerView.setAdapter(adapter);
                            } else if (currentPage == 0) {
                                adapter.notifyDataSetChanged();
                            } else {
                                // The start index is the old size. With 10 rows held and 10 new
                                // ones, lists.size() is 20, so the range starts at 10 with a count
                                // of 10.
                                adapter.notifyItemRangeInserted(lists.size() - array.length(), array.length());
                            }

                        } else {
                            // An empty page 0 shows the empty layout. An empty later page steps
                            // currentPage back, so the next load-more requests the same page
                            // again.
                            if (currentPage == 0) {
                                layNoData.setVisibility(View.VISIBLE);
                            } else {
                                currentPage--;
                                ToastUtils.showLongToast(getActivity(), "暂无更多数据哟!");
                            }
                        }
                    } else {
                        // A non-200 status rolls the page back as onFailure does and shows the
                        // server's message.
                        if (requestedPage > 0 && currentPage == requestedPage) {
                            currentPage--;
                        }
                        String message = obj.optString("message");
                        ToastUtils.showLongToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is handled like a failed page, but it is only logged, with no
                    // toast.
                    if (requestedPage > 0 && currentPage == requestedPage) {
                        currentPage--;
                    }
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }

                // Reached after every parse outcome, so the dialog closes whether or not rows were
                // added.
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
