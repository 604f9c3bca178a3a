/*
 * Lets the user pick industry or field labels in two levels and returns the choice to the caller.
 * initData posts to the server and turns the reply into LebalBean entries, each with an optional
 * list of sub-labels, which fill the ListView. Tapping a row fills wordWrapView with that row's
 * sub-labels, and tapping a sub-label appends its name and id to two parallel lists and redraws
 * the chosen-label strip wwvChoice. Save joins both lists with commas and finishes with result
 * code 105. The "flag" extra sets the limit, three labels for "liePin" and one otherwise, and for
 * two flag values it also writes the chosen id into an AppConfig static field.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.ProLingYuAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.WordWrapView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//二次选择
public class ProjectLingYuActivity extends BaseActivity {

    private View view_lingyu;
    private WordWrapView wwvChoice;
    private FrameLayout framBack;
    private TextView txtSave;
    private ListView listView;
    private ProLingYuAdapter adapter;
    private List<LebalBean> lingyu_lists;
    private WordWrapView wordWrapView;
    private SharedPreferences share;  //偏好存储

    /**
     * Parallel to lists_id_save: index i here and index i there describe the same label, because
     * both are appended together in initWwvChoiceData and removed together by the cancel handler.
     */
    private ArrayList<String> lists_name_save = new ArrayList<>();
    private ArrayList<String> lists_id_save = new ArrayList<>();
    /**
     * Row index of the last tapped list item, -1 until a row is tapped. The cancel handler passes
     * it to initWordViewData, which is only reachable after a label was added, and that in turn
     * needs a row tap, so it is then at least 0.
     */
    private int biaoji = -1;
    /**
     * Replaced in initView by the "flag" extra, which is null when absent; every comparison calls
     * equals on a literal, so a null flag follows the one-label branch.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_project_ling_yu;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_prolingyu_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //保存
        txtSave = findViewById(R.id.txt_prolingyu_save);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least one chosen label; otherwise only a toast is shown and the
                // screen stays open.
                if (lists_name_save.size() <= 0) {
                    ToastUtils.showLongToast(ProjectLingYuActivity.this, "请选择所在行业!");
                } else {
                    StringBuilder sb_ld = new StringBuilder();
                    StringBuilder sb_ldId = new StringBuilder();
                    String ld = "";
                    String ldId = "";

                    // Each name gets a trailing comma and the final one is cut off, so ["A","B"]
                    // becomes "A,B,"; after stripping the result is "A,B". The id loop below does
                    // the same, and both strings keep the same order.
                    for (int i = 0; i < lists_name_save.size(); i++) {
                        ld = lists_name_save.get(i);
                        sb_ld.append(ld).append(",");
                    }
                    ld = sb_ld.toString();
                    if (ld.endsWith(",")) {
                        ld = ld.substring(0, ld.length() - 1);
                    }


                    for (int i = 0; i < lists_id_save.size(); i++) {
                        ldId = lists_id_save.get(i);
                        sb_ldId.append(ldId).append(",");
                    }
                    ldId = sb_ldId.toString();
                    if (ldId.endsWith(",")) {
                        ldId = ldId.substring(0, ldId.length() - 1);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("item", ld);
                    intent.putExtra("lingyuId", ldId);
                    // The caller receives result code 105 with the joined names under "item" and
                    // the joined ids under "lingyuId".
                    setResult(105, intent);
                    finish();
                }
            }
        });

        listView = findViewById(R.id.pro_linyu_lstview);
        wwvChoice = findViewById(R.id.pro_linyu_wwv_choice);
        view_lingyu = findViewById(R.id.view_prolingyu);
        wordWrapView = findViewById(R.id.pro_linyu_wordwrapview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.mySelection(position);
                adapter.notifyDataSetChanged();

                // The position is kept so the cancel handler can redraw the same row's sub-labels
                // after a removal.
                biaoji = position;
                initWordViewData(biaoji);
            }
        });

        flag = getIntent().getStringExtra("flag");
    }

    @Override
    public void initData() {

        final Dialog dialog = DialogUtils.createLoadingDialog(ProjectLingYuActivity.this, "加载中...");
        // share is assigned in initView, so initView must have run before this; a missing token is
        // sent as an empty "token" header.
        String token = share.getString("token", "");
        // Reusing and clearing the list keeps a repeated initData call from appending a second
        // copy of the entries.
        if (lingyu_lists == null) {
            lingyu_lists = new ArrayList<>();
        } else {
            lingyu_lists.clear();
        }

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)

                        .setUrl(AppConfig.IP4 + "parameter/projectField")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        LogUtils.d("所在行业：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // status is compared as the string "200"; any other value shows the
                            // server's "message" as a toast and leaves the list as it was.
                            if ("200".equals(jsonObject.optString("status"))) {
                                JSONArray data = jsonObject.optJSONArray("data");
                                // With a missing or empty data array no adapter is created, so the
                                // ListView has no rows and onItemClick, the only place adapter is
                                // used, can't fire.
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        LebalBean bean = new LebalBean();
                                        JSONObject listObject = data.optJSONObject(i);

                                        bean.setsId(listObject.optString("id"));
                                        bean.setName(listObject.optString("name"));

                                        //二级
                                        JSONArray subClassList = listObject.optJSONArray("subClassList");
                                        // Entries without sub-labels never get setLists called;
                                        // initWordViewData checks getLists() for null before
                                        // reading it.
                                        if (subClassList != null && subClassList.length() > 0) {
                                            List<LebalBean.LebalErJiBean> erjiLists = new ArrayList<>();
                                            for (int j = 0; j < subClassList.length(); j++) {
                                                // LebalErJiBean is an inner class, so each instance
                                                // is created through its parent bean.
                                                LebalBean.LebalErJiBean erjiBean = bean.new LebalErJiBean();
                                                // Unlike the opt calls, getJSONObject throws when
                                                // the element isn't an object; the catch below then
                                                // ends the whole parse, so entries added so far stay
                                                // in lingyu_lists but no adapter is set.
                                                JSONObject erJiObj = subClassList.getJSONObject(j);

                                                erjiBean.setSid2(erJiObj.optString("id"));
                                                erjiBean.setName2(erJiObj.optString("name"));
                                                erjiLists.add(erjiBean);
                                            }

                                            bean.setLists(erjiLists);
                                        }

                                        lingyu_lists.add(bean);
                                    }

                                    adapter = new ProLingYuAdapter(ProjectLingYuActivity.this, lingyu_lists);
                                    listView.setAdapter(adapter);
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(ProjectLingYuActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        // Runs after both the success path and the caught JSONException, so the
                        // loading dialog is closed in either case; onFailure closes it too.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    private void initWordViewData(int position) {

        // Clearing first makes a new row tap, or a redraw after cancelling, replace the sub-labels
        // instead of adding to them.
        wordWrapView.removeAllViews();

        // Rows whose server entry had no subClassList show an empty grid.
        if (lingyu_lists.get(position).getLists() == null) {
            return;
        }
        final int size = lingyu_lists.get(position).getLists().size();

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View view = View.inflate(this, R.layout.wwv_label_item, null);
                final FrameLayout fram = view.findViewById(R.id.fram_wwvlabel_item);
                final TextView txt = view.findViewById(R.id.txt_wwvlabel_item);

                final String id2 = lingyu_lists.get(position).getLists().get(i).getSid2();
                final String name2 = lingyu_lists.get(position).getLists().get(i).getName2();
                txt.setText(name2);

                fram.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen-label area is made visible on any tap, even when the tap is
                        // then rejected by the checks below.
                        view_lingyu.setVisibility(View.VISIBLE);
                        //liePin 最多3个
                        if ("liePin".equals(flag)) {
                            // More than two saved means three are already chosen, so a fourth is
                            // refused: sizes 0, 1 and 2 pass and size 3 shows the limit toast.
                            if (lists_name_save.size() > 2) {
                                ToastUtils.showLongToast(ProjectLingYuActivity.this, "最多可选择3个行业类别!");
                            } else {
                                //已选过
                                if (lists_name_save.contains(name2) || lists_id_save.contains(id2)) {
                                    ToastUtils.showLongToast(ProjectLingYuActivity.this, "该行业类别已添加!");
                                } else {
                                    // The tapped chip is restyled in place; the style lasts until
                                    // initWordViewData inflates fresh chips for this grid.
                                    fram.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                                    txt.setTextColor(Color.parseColor("#1F222B"));

                                    initWwvChoiceData(name2, id2);
                                }
                            }
                        } else {
                            // Every flag other than "liePin" allows a single label, so once one is
                            // saved any further tap only shows the toast.
                            if (lists_name_save.size() > 0) {
                                ToastUtils.showLongToast(ProjectLingYuActivity.this, "最多可选择1个行业领域标签!");
                            } else {
                                //已选过
                                if (lists_name_save.contains(name2) || lists_id_save.contains(id2)) {
                                    ToastUtils.showLongToast(ProjectLingYuActivity.this, "该领域标签已添加!");
                                } else {
                                    fram.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
                                    txt.setTextColor(Color.parseColor("#1F222B"));

                                    if("wszl_geren".equals(flag)) {
                                        // These AppConfig fields are static and outlive this
                                        // screen; the cancel handler resets them to "" when the
                                        // last label is removed.
                                        AppConfig.PERSON_GONGYING = id2 + "";
                                    }else if("wszl_qiye".equals(flag)) {
                                        AppConfig.QIYE_HANGYE = id2+"";
                                    }

                                    initWwvChoiceData(name2, id2);
                                }
                            }
                        }
                    }
                });

                wordWrapView.addView(view);
            }
        }
    }

    //添加并显示已选标签
    private void initWwvChoiceData(String name2, String id2) {
        // The whole strip is rebuilt from the saved lists on each add, so it always shows every
        // saved label in the order they were chosen.
        wwvChoice.removeAllViews();

        lists_name_save.add(name2);
        lists_id_save.add(id2);

        if (lists_name_save.size() > 0 && lists_id_save.size() > 0) {
            for (int i = 0; i < lists_name_save.size(); i++) {
                View view = View.inflate(this, R.layout.addld_item_layout, null);
                final LinearLayout lay_ld = view.findViewById(R.id.layitem_ld);
                lay_ld.setBackgroundResource(R.drawable.sy_label_zise_bg);
                final ImageView imgBtn_cancel = view.findViewById(R.id.imgitem_cancel);
                imgBtn_cancel.setVisibility(View.VISIBLE);
                final TextView txt = view.findViewById(R.id.txtitem_ld);
                txt.setText(lists_name_save.get(i));

                imgBtn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this chip's view is removed from the strip; the other chips stay
                        // and are not rebuilt.
                        wwvChoice.removeView(view);

                        //删除已选标签
                        String ssiName = txt.getText().toString();
                        // Redrawing the sub-label grid re-inflates every chip, which clears the
                        // highlighted style from the one being cancelled.
                        initWordViewData(biaoji);

                        // Matching is by displayed name, and the same index is removed from both
                        // lists to keep them aligned. Adding refuses duplicate names, so at most
                        // one index matches and removing during the forward loop skips no match.
                        for (int j = 0; j < lists_name_save.size(); j++) {
                            if (ssiName.equals(lists_name_save.get(j))) {
                                lists_name_save.remove(j);

                                lists_id_save.remove(j);
                            }
                        }

                        // Once nothing is chosen the chosen-label area is hidden again and the
                        // AppConfig field set for this flag is emptied.
                        if (lists_name_save.size() <= 0) {
                            view_lingyu.setVisibility(View.GONE);

                            if("wszl_geren".equals(flag)) {
                                AppConfig.PERSON_GONGYING = "";
                            }else if("wszl_qiye".equals(flag)) {
                                AppConfig.QIYE_HANGYE = "";
                            }
                        }
                    }
                });

                wwvChoice.addView(view);
            }
        }

    }
}
