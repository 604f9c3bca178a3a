/*
 * Fragment that shows a vertical list of related-risk entries fetched from the server for the
 * object whose id is in FxyjMoreActivity.itemId, plus a collapsible two-level filter panel.
 * onCreateView inflates the layout, and initview wires everything: it builds the panel through
 * initNewView, which loads tab 0 via initPopRecyData, and then starts the POST in initData. The
 * header row opens and closes the panel, with viewShowState kept in step with the arrow icon and
 * the panel's visibility; picking a second-level item also closes it. The five tab listeners only
 * recolour the tabs and swap the fixed label set shown in the panel; none of them touches the risk
 * list or sends a new request. The network callback builds MyFengXianBean rows into lists1 and
 * binds a new AllFengxianAdapter, closing the loading dialog on failure, on a detached success and
 * after parsing.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AllFengxianAdapter;
import example.com.xiniuweishi.adapter.PopAllJkAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.FxyjMoreActivity;
import example.com.xiniuweishi.bean.MessageWrap;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**监控-关联风险*/
public class Fg_glfx extends Fragment{

    /**
     * Labels shown in the second-level filter list; initPopRecyData clears and refills this same
     * list for each tab before handing it to a new PopAllJkAdapter.
     */
    private List<String> lists = new ArrayList<>();
    private RecyclerView newRecy;
    /**
     * Replaced by a new instance on every initPopRecyData call, so its selected position starts
     * over each time a tab is tapped.
     */
    private PopAllJkAdapter newAllJkAdapter;
    private RecyclerView recyclerView;
    private AllFengxianAdapter adapter;
    /**
     * Preferences file "zcCookie"; initData reads the "token" request header value from it, with
     * an empty default.
     */
    private SharedPreferences share;
    /**
     * Risk rows built from the server reply; created on the first initData call and cleared on
     * later ones, then bound to the main list.
     */
    private List<MyFengXianBean> lists1;
    /**
     * True while the filter panel is open; both places that change this flag also set the arrow
     * icon and the panel visibility in the same step.
     */
    private boolean viewShowState = false;

    private ImageView imgFxlbsx;
    private LinearLayout layFxlbsx;
    /**
     * Filter panel container; initNewView looks up the tab views and the second-level list inside
     * it.
     */
    private LinearLayout mLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_glfx,container,false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // getActivity() is non-null here because onCreateView only runs while the fragment is
        // attached.
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        mLayout = (LinearLayout) view.findViewById(R.id.yj_scinclude_gl);
        layFxlbsx = (LinearLayout) view.findViewById(R.id.lay_glfx);
        imgFxlbsx = (ImageView) view.findViewById(R.id.img_gl_fxlbsx);
        // A new fragment starts with the flag false, so the panel is hidden and the down arrow
        // shown; when the flag is true only the arrow is switched to up and the panel keeps its
        // inflated visibility.
        if (viewShowState == false) {
            mLayout.setVisibility(View.GONE);
            imgFxlbsx.setImageResource(R.mipmap.path_down);
        } else {
            imgFxlbsx.setImageResource(R.mipmap.path_up);
        }
        // Fills the panel's tabs and tab-0 labels before the header toggle can open it.
        initNewView(mLayout);  // 添加二级筛选数据
        // Each header tap flips between open and closed.
        layFxlbsx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewShowState == false) {
                    // Opening posts a MessageWrap carrying "hide" on the default EventBus before
                    // showing the panel; closing posts nothing.
                    EventBus.getDefault().post(new MessageWrap("hide"));
                    imgFxlbsx.setImageResource(R.mipmap.path_up);
                    viewShowState = true;
                    mLayout.setVisibility(View.VISIBLE);
                } else {
                    imgFxlbsx.setImageResource(R.mipmap.path_down);
                    viewShowState = false;
                    mLayout.setVisibility(View.GONE);
                }
            }
        });
        // 列表数据
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_glfx);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Started last, after recyclerView has its layout manager, because the success callback
        // sets the adapter on recyclerView.
        initData(); // 数据

    }


    /**
     * Receives mLayout; every lookup is scoped to the panel, so these ids are resolved only inside
     * it.
     */
    private void initNewView(LinearLayout moreLay) {
        newRecy = (RecyclerView) moreLay.findViewById(R.id.recy_pop_fx2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        newRecy.setLayoutManager(layoutManager2);
        // Loads the tab-0 labels so the panel has content before any tab is tapped.
        initPopRecyData(0);

        //头布局
        FrameLayout framTypeAll = (FrameLayout) moreLay.findViewById(R.id.fram_fx_all2);
        FrameLayout framTypeGs = (FrameLayout) moreLay.findViewById(R.id.fram_fx_gs2);
        FrameLayout framTypeSf = (FrameLayout) moreLay.findViewById(R.id.fram_fx_sf2);
        FrameLayout framTypeJy = (FrameLayout) moreLay.findViewById(R.id.fram_fx_jy2);
        FrameLayout framTypeJr = (FrameLayout) moreLay.findViewById(R.id.fram_fx_jr2);
        final TextView txtTypeAll = (TextView) moreLay.findViewById(R.id.txt_fx_all2);
        final TextView txtTypeGs = (TextView) moreLay.findViewById(R.id.txt_fx_gs2);
        final TextView txtTypeSf = (TextView) moreLay.findViewById(R.id.txt_fx_sf2);
        final TextView txtTypeJy = (TextView) moreLay.findViewById(R.id.txt_fx_jy2);
        final TextView txtTypeJr = (TextView) moreLay.findViewById(R.id.txt_fx_jr2);

        //全部
        View.OnClickListener allListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framTypeAll.setBackgroundColor(Color.parseColor("#13161E"));
                framTypeGs.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeSf.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJy.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJr.setBackgroundColor(Color.parseColor("#2B2D34"));
                txtTypeAll.setTextColor(Color.parseColor("#8674FF"));
                txtTypeGs.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeSf.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJy.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJr.setTextColor(Color.parseColor("#FFFFFF"));
                // Index 0 brings back the six-label set shown when the panel is first built.
                initPopRecyData(0);
            }
        };
        View.OnClickListener gsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framTypeAll.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeGs.setBackgroundColor(Color.parseColor("#13161E"));
                framTypeSf.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJy.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJr.setBackgroundColor(Color.parseColor("#2B2D34"));
                txtTypeAll.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeGs.setTextColor(Color.parseColor("#8674FF"));
                txtTypeSf.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJy.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJr.setTextColor(Color.parseColor("#FFFFFF"));
                initPopRecyData(1);
            }
        };
        View.OnClickListener sfListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framTypeAll.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeGs.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeSf.setBackgroundColor(Color.parseColor("#13161E"));
                framTypeJy.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJr.setBackgroundColor(Color.parseColor("#2B2D34"));
                txtTypeAll.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeGs.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeSf.setTextColor(Color.parseColor("#8674FF"));
                txtTypeJy.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJr.setTextColor(Color.parseColor("#FFFFFF"));
                initPopRecyData(2);
            }
        };

        // Listeners go on the TextViews; the FrameLayouts only carry the highlight colour. All, Gs
        // and Sf share the listener objects built above, while Jy and Jr get inline listeners with
        // the same body for indexes 3 and 4.
        txtTypeAll.setOnClickListener(allListener);
        txtTypeGs.setOnClickListener(gsListener);
        txtTypeSf.setOnClickListener(sfListener);
        txtTypeJy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framTypeAll.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeGs.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeSf.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJy.setBackgroundColor(Color.parseColor("#13161E"));
                framTypeJr.setBackgroundColor(Color.parseColor("#2B2D34"));
                txtTypeAll.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeGs.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeSf.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJy.setTextColor(Color.parseColor("#8674FF"));
                txtTypeJr.setTextColor(Color.parseColor("#FFFFFF"));
                initPopRecyData(3);
            }
        });
        txtTypeJr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framTypeAll.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeGs.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeSf.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJy.setBackgroundColor(Color.parseColor("#2B2D34"));
                framTypeJr.setBackgroundColor(Color.parseColor("#13161E"));
                txtTypeAll.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeGs.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeSf.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJy.setTextColor(Color.parseColor("#FFFFFF"));
                txtTypeJr.setTextColor(Color.parseColor("#8674FF"));
                initPopRecyData(4);
            }
        });
    }

    //初始化二级筛选列表数据，type 对应头布局选中项，0:全部
    private void initPopRecyData(int type) {
        // Each case clears lists before adding, so labels never pile up across taps. For example,
        // tapping tab 1 after tab 0 turns six labels into three. A type outside 0 to 4 leaves the
        // previous labels in place but still rebuilds the adapter.
        switch (type) {
            case 0:
                lists.clear();
                lists.add("全部");
                lists.add("被执行人(1)");
                lists.add("失信人(2)");
                lists.add("裁判文书(3)");
                lists.add("开庭公告(4)");
                lists.add("法院公告(5)");
                break;
            case 1:
                lists.clear();
                lists.add("被告人(4)");
                lists.add("原告人(3)");
                lists.add("上诉人(1)");
                break;
            case 2:
                lists.clear();
                lists.add("被告人7");
                break;
            case 3:
                lists.clear();
                lists.add("原告人(13)");
                break;
            case 4:
                lists.clear();
                lists.add("失信人(22)");
                break;
        }
        if (newAllJkAdapter != null) {
            newAllJkAdapter = null;
        }
        // A fresh adapter is built on the shared lists and set on newRecy each time, which also
        // drops any earlier selection highlight.
        newAllJkAdapter = new PopAllJkAdapter(getActivity(), lists);
        newRecy.setAdapter(newAllJkAdapter);

        // The click listener has to be registered again on each new adapter, since the previous
        // registration went away with the replaced adapter.
        newAllJkAdapter.setOnItemClickListener(new PopAllJkAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Marks the tapped row and redraws the whole list so the old highlight clears;
                // this only changes the panel and leaves recyclerView and lists1 untouched.
                newAllJkAdapter.setSelectedPosition(position);
                newAllJkAdapter.notifyDataSetChanged();
                // Choosing an item closes the panel the same way the header does, keeping
                // viewShowState, the icon and the visibility in step.
                mLayout.setVisibility(View.GONE);      //select选中则隐藏
                imgFxlbsx.setImageResource(R.mipmap.path_down);
                viewShowState = false;
            }
        });
    }

    // 列表数据
    private void initData() {
        // Emptying the list first keeps a reload from appending to earlier rows.
        if (lists1 == null) {
            lists1 = new ArrayList<>();
        } else {
            lists1.clear();
        }
        // The loading dialog stays up until one of the callbacks closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token","");
        Map<String, Object> map1 = new HashMap();
        // objectId is read from FxyjMoreActivity's static itemId when the request is built, so it
        // has to be set before this fragment's view is created.
        map1.put("objectId", FxyjMoreActivity.itemId);
        // Gson turns the single-entry map into the request body, e.g. {"objectId":"42"} when
        // itemId holds the string "42".
        final String json = new Gson().toJson(map1);
        // Asynchronous POST to AppConfig.IP4 + "tracing/relatedRiskList" with the token header and
        // that JSON body; the outcome arrives in one of the two callbacks below.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4 + "tracing/relatedRiskList")
                        .addParamJson(json)
                        .build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The fragment may have been detached while the request ran, so the toast
                        // is shown only when an activity is present; the dialog is closed either
                        // way.
                        if(getActivity()!=null){
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败!");
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // If the fragment was detached before the reply, the dialog is closed and
                        // parsing is skipped, because both the toasts and the adapter need the
                        // activity.
                        if(getActivity()==null){
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String json = info.getRetDetail();
                        LogUtils.d("监控---关联风险返回：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optString also converts a numeric status, so both 200 and "200" in
                            // the reply pass the check below.
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // A 200 reply without a data object ends quietly, with no rows and
                                // no toast.
                                if(data != null){
                                    // Rows come from data.list; if that array is absent or empty,
                                    // the no-data toast is shown and recyclerView gets no new
                                    // adapter.
                                    JSONArray array = data.optJSONArray("list");
                                    if(array != null && array.length() > 0){
                                        for(int i = 0;i < array.length();i++){
                                            JSONObject dataObj = array.optJSONObject(i);
                                            MyFengXianBean bean = new MyFengXianBean();
                                            bean.setStrTime(dataObj.optString("updateTs"));
                                            bean.setStrType(dataObj.optString("type"));
                                            // Each row's inner list is read by position: entry 0
                                            // fills Ggr/Ggr2, 1 fills GgType/GgType2, 2 fills
                                            // Ssr/Ssr2 and 3 fills Bssr/Bssr2. Each pair takes the
                                            // entry's name and the first element of its names
                                            // array, and entries past index 3 are ignored.
                                            JSONArray list = dataObj.optJSONArray("list");
                                            if(list != null && list.length() > 0){
                                                JSONObject listObj0 = list.optJSONObject(0);
                                                if(listObj0 != null){
                                                    bean.setStrGgr(listObj0.optString("name"));
                                                    JSONArray names1 = listObj0.optJSONArray("names");
                                                    if(names1 != null && names1.length() > 0){
                                                        // get(0) runs only after the length check, and
                                                        // toString renders any element type as text.
                                                        bean.setStrGgr2(names1.get(0).toString());
                                                    }
                                                }
                                                // optJSONObject returns null for an index past the
                                                // end, so a two-entry list (indexes 0 and 1) leaves
                                                // the Ssr and Bssr fields unset instead of throwing.
                                                JSONObject listObj1 = list.optJSONObject(1);
                                                if(listObj1 != null){
                                                    bean.setStrGgType(listObj1.optString("name"));
                                                    JSONArray names2 = listObj1.optJSONArray("names");
                                                    if(names2 != null && names2.length() > 0){
                                                        bean.setStrGgType2(names2.get(0).toString());
                                                    }
                                                }
                                                JSONObject listObj2 = list.optJSONObject(2);
                                                if(listObj2 != null){
                                                    bean.setStrSsr(listObj2.optString("name"));
                                                    JSONArray names3 = listObj2.optJSONArray("names");
                                                    if(names3 != null && names3.length() > 0){
                                                        bean.setStrSsr2(names3.get(0).toString());
                                                    }
                                                }
                                                JSONObject listObj3 = list.optJSONObject(3);
                                                if(listObj3 != null){
                                                    bean.setStrBssr(listObj3.optString("name"));
                                                    JSONArray names4 = listObj3.optJSONArray("names");
                                                    if(names4 != null && names4.length() > 0){
                                                        bean.setStrBssr2(names4.get(0).toString());
                                                    }
                                                }
                                            }

                                            // riskLevel is stored in the strName1 field.
                                            bean.setStrName1(dataObj.optString("riskLevel"));
                                            // A non-empty detailUrl is made absolute by prefixing
                                            // AppConfig.IP4, e.g. "detail/7" becomes IP4 +
                                            // "detail/7"; a missing or empty one is stored as "".
                                            if(!"".equals(dataObj.optString("detailUrl"))){
                                                bean.setUrl(AppConfig.IP4 +dataObj.optString("detailUrl"));
                                            }else {
                                                bean.setUrl("");
                                            }

                                            // Only the first relation is used: its role and name
                                            // become strFrom and strCompany, and with no relations
                                            // both are set to "".
                                            JSONArray ralations = dataObj.optJSONArray("relations");
                                            if(ralations != null && ralations.length() > 0){
                                                JSONObject relationObj = ralations.optJSONObject(0);
                                                bean.setStrFrom(relationObj.optString("role"));
                                                bean.setStrCompany(relationObj.optString("name"));
                                            }else {
                                                bean.setStrFrom("");
                                                bean.setStrCompany("");
                                            }
                                            lists1.add(bean);
                                        }
                                        // The adapter is bound once, after every row is built, so
                                        // the whole list appears in one step.
                                        adapter = new AllFengxianAdapter(getActivity(), lists1, 1);
                                        recyclerView.setAdapter(adapter);
                                    }else {
                                        ToastUtils.showLongToast(getActivity(),"暂无数据!");
                                    }

                                }
                            } else {
                                // Any other status shows the reply's message field as a toast.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // Text that does not parse as a JSON object ends up here; it is only
                            // logged, no toast is shown, and control falls through to close the
                            // dialog.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Reached after a parsed success, a non-200 status or a JSON error, so the
                        // dialog closes in each of those cases.
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }
}
