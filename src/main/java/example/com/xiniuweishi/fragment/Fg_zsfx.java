/*
 * Shows a screen with a collapsible filter panel above a vertical list of risk records loaded from
 * the server. onCreateView inflates the layout and calls initview, which wires the header toggle,
 * builds the panel through initNewView and then starts the request in initData. The panel has five
 * category tabs. Each tab recolours the tabs and refills the panel's list through initPopRecyData,
 * and picking a row marks it selected and collapses the panel. initData posts the current object
 * id with a stored token, parses the JSON reply into MyFengXianBean objects and shows them through
 * an AllFengxianAdapter. viewShowState, mLayout and imgFxlbsx are shared by the header toggle and
 * the panel's row click, and both must keep them in step.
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

/**
 * 监控-->自身风险
 */
public class Fg_zsfx extends Fragment {
    /**
     * Main risk list; it gets an adapter only after a successful, non-empty response.
     */
    private RecyclerView recyclerView;
    /**
     * One list instance reused for every category: initPopRecyData clears and refills it, then
     * hands this same object to each new PopAllJkAdapter.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Created on the first initData call and cleared on later calls, so repeated loads do not
     * append to old results.
     */
    private List<MyFengXianBean> lists1;
    /**
     * Set in initview before initData runs, because initData reads the request token from it.
     */
    private SharedPreferences share;
    /**
     * mLayout is the filter panel that is shown or hidden; layFxlbsx is the header row that
     * toggles it.
     */
    private LinearLayout mLayout,layFxlbsx;
    private RecyclerView newRecy;
    private PopAllJkAdapter newAllJkAdapter;
    private ImageView imgFxlbsx;
    /**
     * True only while the panel is visible; it is written by both branches of the header click and
     * by the panel row click.
     */
    private boolean viewShowState = false; //筛选视图展示状态
    /**
     * Replaced with a new adapter on each successful load rather than updated in place.
     */
    private AllFengxianAdapter adapter;

    /**
     * Inflates with attachToRoot false, because the fragment machinery attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_zsfx, container, false);
        // initview also starts the network load, so the request begins as soon as the view is
        // built.
        initview(view);
        return view;
    }

    /**
     * Order matters here: share must be set before initData reads the token, and mLayout must be
     * found before initNewView searches inside it.
     */
    private void initview(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        mLayout = (LinearLayout) view.findViewById(R.id.yj_scinclude2);
        layFxlbsx = (LinearLayout) view.findViewById(R.id.lay_zsfx);
        imgFxlbsx = (ImageView) view.findViewById(R.id.img_fxlbsx);
        //设置right图片状态
        if (!viewShowState) {
            // With the field's initial false this branch runs on first creation; the else branch
            // only sets the arrow and leaves visibility as the layout inflated it.
            mLayout.setVisibility(View.GONE);
            imgFxlbsx.setImageResource(R.mipmap.path_down); //向下的箭头
        } else {
            imgFxlbsx.setImageResource(R.mipmap.path_up);   //向上的箭头
        }
        initNewView(mLayout);
        // Header click flips the panel: opening shows it with an up arrow, closing hides it with a
        // down arrow.
        layFxlbsx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewShowState==false){
                    // The "hide" event is posted only when the panel opens, not when it closes.
                    EventBus.getDefault().post(new MessageWrap("hide"));
                    imgFxlbsx.setImageResource(R.mipmap.path_up); //向上的箭头
                    viewShowState = true;
                    mLayout.setVisibility(View.VISIBLE);
                }else {
                    imgFxlbsx.setImageResource(R.mipmap.path_down); //向下的箭头
                    viewShowState = false;
                    mLayout.setVisibility(View.GONE);
                }
            }
        });
        // A vertical manager is set now; the adapter is attached later from the network callback.
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_zsfx);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Called last, after the main list has its layout manager, so the callback's setAdapter
        // has a configured RecyclerView.
        initData();
    }

    /**
     * 初始化类型
     * @param layout
     */
    private void initNewView(LinearLayout layout) {
        // The panel list is looked up inside the included panel layout, not the fragment root.
        newRecy = (RecyclerView) layout.findViewById(R.id.recy_pop_fx);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newRecy.setLayoutManager(linearLayoutManager);
        // Fills the panel with the category 0 rows before any tab is tapped.
        initPopRecyData(0);

        /**
         * 初始化类型
         */
        final FrameLayout framTypeAll = (FrameLayout) layout.findViewById(R.id.fram_fx_all);    //全部
        // The frames and texts are final locals so the anonymous tab listeners below can capture
        // them.
        final FrameLayout framTypeGs = (FrameLayout) layout.findViewById(R.id.fram_fx_gs);      //公司
        final FrameLayout framTypeSf = (FrameLayout) layout.findViewById(R.id.fram_fx_sf);      //司法
        final FrameLayout framTypeJy = (FrameLayout) layout.findViewById(R.id.fram_fx_jy);      //经营
        final FrameLayout framTypeJr = (FrameLayout) layout.findViewById(R.id.fram_fx_jr);      //金融

        final TextView txtTypeAll = (TextView) layout.findViewById(R.id.txt_fx_all);    //全部
        final TextView txtTypeGs = (TextView) layout.findViewById(R.id.txt_fx_gs);      //公司
        final TextView txtTypeSf = (TextView) layout.findViewById(R.id.txt_fx_sf);      //司法
        final TextView txtTypeJy = (TextView) layout.findViewById(R.id.txt_fx_jy);      //经营
        final TextView txtTypeJr = (TextView) layout.findViewById(R.id.txt_fx_jr);      //金融

        //全部
        txtTypeAll.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tab listener follows one pattern: the tapped frame gets #13161E and
                    // the other four #2B2D34, the tapped text gets #8674FF and the others white,
                    // then initPopRecyData runs with the tab's index (0 to 4 in tab order). Adding
                    // a tab means editing all five listeners.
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
                    initPopRecyData(0);
                }
            }
        );

        //公司
        txtTypeGs.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            }
        );

        //司法
        txtTypeSf.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            }
        );

        //经营
        txtTypeJy.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
                    // Indexes 3 and 4 only clear the list, so these tabs leave the panel list with
                    // no rows.
                    initPopRecyData(3);
                }
            }
        );

        //金融
        txtTypeJr.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            }
        );
    }
    /**
     * 根据类型筛选数据
     */
    private void initPopRecyData(int i) {
        // Each case clears and then refills the shared list. An index outside 0 to 4 matches no
        // case, so the list keeps its previous rows and a new adapter is still built over them.
        switch(i) {
            case 0:
                lists.clear();
                lists.add("全部");
                lists.add("被执行人(0)");
                lists.add("失信人(0)");
                lists.add("裁判文书(0)");
                lists.add("开庭公告(123)");
                lists.add("法院公告(322)");
                lists.add("立案信息(0)");
                break;
            case 1:
                lists.clear();
                lists.add("被告人");
                lists.add("原告人(5)");
                lists.add("上诉人(3)");
                lists.add("被上诉人(4)");
                break;
            case 2:
                lists.clear();
                lists.add("被告人12");
                break;
            case 3:
                lists.clear();
                break;
            case 4:
                lists.clear();
                break;
        }
        if (newAllJkAdapter != null) {
            newAllJkAdapter = null;
        }
        // A fresh adapter is built on every category change, so a selection made under the
        // previous category is not carried over.
        newAllJkAdapter = new PopAllJkAdapter(getActivity(), lists);
        newRecy.setAdapter(newAllJkAdapter);
        // The click listener must be set on each new adapter, since the old adapter and its
        // listener are discarded.
        newAllJkAdapter.setOnItemClickListener(new PopAllJkAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Marks the tapped row and redraws, then collapses the panel the same way the
                // header's closing branch does: hidden, flag false, down arrow. No EventBus
                // message is posted here.
                newAllJkAdapter.setSelectedPosition(position);
                newAllJkAdapter.notifyDataSetChanged();
                mLayout.setVisibility(View.GONE);
                viewShowState = false;
                imgFxlbsx.setImageResource(R.mipmap.path_down); //向下的箭头
            }
        });
    }

    /**
     * Builds the request, posts it asynchronously and fills the main list from the reply.
     */
    private void initData() {
        if (lists1 == null) {
            lists1 = new ArrayList<>();
        } else {
            lists1.clear();
        }
        // The token comes from the same preferences file that initview opened.
        String token = share.getString("token", "");
        // The loading dialog is shown before the request and closed on the detached early return,
        // after parsing (including when a JSONException was caught) and in onFailure.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        Map<String, String> map = new HashMap<>();
        // The object id is read from a static field of FxyjMoreActivity and sent as a JSON body;
        // for example an id of "42" gives {"objectId":"42"}.
        String itemId = FxyjMoreActivity.itemId;
        map.put("objectId", itemId);
        String param = new Gson().toJson(map);
        // The token travels as a request header, and the endpoint path is appended to the
        // AppConfig.IP4 base.
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + "tracing/selfRiskList")
                .addParamJson(param)
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // If the fragment is no longer attached, only the dialog is closed and the
                        // reply is ignored, because the UI code below needs an activity.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("监控---自身风险返回：" + retDetail);
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            // optString turns a numeric status into text, so both 200 and "200" in
                            // the reply pass the check below.
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // A 200 reply without a data object shows nothing and no toast;
                                // only the dialog is closed.
                                if (data != null) {
                                    JSONArray dataArray = data.optJSONArray("list");
                                    // A missing or empty list shows the no-data toast and leaves
                                    // any earlier adapter in place.
                                    if (dataArray != null && dataArray.length() > 0) {
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject mainObj = dataArray.optJSONObject(i);
                                            MyFengXianBean bean = new MyFengXianBean();
                                            bean.setStrTime(mainObj.optString("updateTs"));
                                            bean.setStrType(mainObj.optString("type"));
                                            // The inner list is read by position: entry 0 fills
                                            // the Ggr fields, 1 GgType, 2 Ssr and 3 Bssr. Each
                                            // takes "name" and the first element of "names" as the
                                            // second field. optJSONObject returns null past the
                                            // end, so a two-entry list sets only Ggr and GgType
                                            // and leaves the rest unset.
                                            JSONArray listArray = mainObj.optJSONArray("list");
                                            if (listArray != null && listArray.length() > 0) {
                                                JSONObject ggrObj = listArray.optJSONObject(0);
                                                if (ggrObj != null) {
                                                    bean.setStrGgr(ggrObj.optString("name"));
                                                    JSONArray preNameArray = ggrObj.optJSONArray("names");
                                                    if (preNameArray!=null && preNameArray.length()>0){
                                                        // get(0) is used here instead of opt, and toString
                                                        // turns a non-string element into its text form.
                                                        bean.setStrGgr2(preNameArray.get(0).toString());
                                                    }
                                                }
                                                JSONObject ggtypeObj = listArray.optJSONObject(1);
                                                if (ggtypeObj != null) {
                                                    bean.setStrGgType(ggtypeObj.optString("name"));
                                                    JSONArray preNameArray = ggtypeObj.optJSONArray("names");
                                                    if (preNameArray!=null && preNameArray.length()>0){
                                                        bean.setStrGgType2(preNameArray.get(0).toString());
                                                    }
                                                }
                                                JSONObject ssrObj = listArray.optJSONObject(2);
                                                if (ssrObj != null) {
                                                    bean.setStrSsr(ssrObj.optString("name"));
                                                    JSONArray preNameArray = ssrObj.optJSONArray("names");
                                                    if (preNameArray!=null && preNameArray.length()>0){
                                                        bean.setStrSsr2(preNameArray.get(0).toString());
                                                    }
                                                }
                                                JSONObject bssrObj = listArray.optJSONObject(3);
                                                if (bssrObj != null) {
                                                    bean.setStrBssr(bssrObj.optString("name"));
                                                    JSONArray preNameArray = bssrObj.optJSONArray("names");
                                                    if (preNameArray!=null && preNameArray.length()>0){
                                                        bean.setStrBssr2(preNameArray.get(0).toString());
                                                    }
                                                }
                                            }
                                            // The risk level is stored in the bean's StrName1
                                            // field.
                                            bean.setStrName1(mainObj.optString("riskLevel"));
                                            // A non-empty detailUrl is treated as a path and
                                            // prefixed with the server base; a missing one yields
                                            // "" from optString, so the bean's url becomes "".
                                            if (!"".equals(mainObj.optString("detailUrl"))) {
                                                bean.setUrl(AppConfig.IP4 + mainObj.optString("detailUrl"));
                                            } else {
                                                bean.setUrl("");
                                            }
                                            // Only the first relation is used, for role and name;
                                            // with no relations both fields are set to "".
                                            JSONArray relationArray = mainObj.optJSONArray("relations");
                                            if (relationArray != null && relationArray.length() > 0) {
                                                JSONObject relationOb = relationArray.optJSONObject(0);
                                                bean.setStrFrom(relationOb.optString("role"));
                                                bean.setStrCompany(relationOb.optString("name"));
                                            } else {
                                                bean.setStrFrom("");
                                                bean.setStrCompany("");
                                            }
                                            lists1.add(bean);
                                        }
                                        // The adapter is created once after the whole loop. If a
                                        // JSONException stops the loop partway, lists1 keeps the
                                        // beans parsed so far, but no adapter is set.
                                        adapter = new AllFengxianAdapter(getActivity(), lists1, 1);
                                        recyclerView.setAdapter(adapter);
                                    } else {
                                        ToastUtils.showLongToast(getActivity(), "暂无数据!");
                                    }
                                }
                            } else {
                                // For any status other than 200, the server's message text is
                                // shown as a toast.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; execution falls through to close the
                            // dialog.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Runs after both the normal path and the caught-exception path.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A connection failure shows a toast only while the fragment is attached,
                        // but the dialog is closed in either case.
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败!");
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }
}
