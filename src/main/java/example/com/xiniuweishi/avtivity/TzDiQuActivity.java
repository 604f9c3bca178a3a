/*
 * Lets the user pick one or more regions from a list the server sends, shown in a multi-select
 * grid, and returns the chosen names and ids to the calling screen. initView wires the back and
 * save buttons and the grid click handler, and reads the "flag" extra. initData posts to
 * parameter/provinceAll, fills lists, builds the adapter and applies any entries the server marks
 * as selected. Each grid click rebuilds strItem and strItemIds from adapter.isCheck. initData
 * reads share, which initView assigns, so initView has to run first.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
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

public class TzDiQuActivity extends BaseActivity {
    private FrameLayout framBack, framSave;
    private TextView txtTitle,txtTopInfo;
    private GridView gridView;
    /**
     * strItem and strItemIds hold the current selection as comma-joined names and ids in the same
     * order, and an empty strItem blocks saving; flag picks the result code, the title and which
     * AppConfig field is written.
     */
    private String strItem = "", strItemIds = "", flag = "";
    private List<LebalBean> lists;
    private GdLabelMoreAdapter adapter;
    /**
     * Positions the server returned with selected true; they are applied once the adapter exists.
     */
    private List<Integer> lists_item = new ArrayList<>();
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_tzdq_back);
        txtTitle = (TextView) findViewById(R.id.txt_tzdq_title);
        txtTopInfo = (TextView) findViewById(R.id.txt_tzdq_topInfo);
        framSave = (FrameLayout) findViewById(R.id.fram_tzdq_save);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs at least one checked entry; otherwise a toast built from the
                // current title asks the user to choose.
                if (!"".equals(strItem)) {
                    Intent intent = new Intent();
                    intent.putExtra("item", strItem);
                    intent.putExtra("ids", strItemIds);
                    // The caller tells results apart by code: 119 for "fwqy", 105 for "fbzj_tzqy",
                    // and 103 for any other flag, including null.
                    if ("fwqy".equals(flag)){
                        setResult(119, intent);
                    } else if ("fbzj_tzqy".equals(flag)) {
                        setResult(105, intent);
                    }else {
                        setResult(103, intent);
                    }

                    finish();
                } else {
                    ToastUtils.showLongToast(TzDiQuActivity.this, "请选择" + txtTitle.getText().toString() + "!");
                }
            }
        });

        gridView = (GridView) findViewById(R.id.gridview_tzdq);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has items only after initData set the adapter from a non-empty reply,
                // so adapter is non-null and lists.get(0) is valid here; the selection built below
                // follows adapter.isCheck as choiceState leaves it.
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();
                // An "all" first entry is kept exclusive: when it is checked the other boxes are
                // cleared.
                if ("全部".equals(lists.get(0).getName())) {
                    if (adapter.isCheck[0]){
                        for (int i=1;i<lists.size();i++){
                            adapter.isCheck[i] = false;
                        }
                        adapter.notifyDataSetChanged();
                    }

                    //点除全部之外的类型，取消全部的选中状态
                    if (adapter.isCheck[0] && position != 0) {
                        // As the comment above says, clicking another entry while "all" is checked
                        // drops "all" in favour of the clicked entry, via choiceState on position
                        // 0 and then on the clicked position.
                        adapter.choiceState(0);
                        adapter.choiceState(position);
                        adapter.notifyDataSetChanged();
                    }
                }
                String str = "";
                String str_ids = "";
                // Collect the checked names and ids with a trailing comma each; checked positions
                // 0 and 2 with ids 11 and 13 give "11,13,", trimmed below to "11,13".
                for (int i = 0; i < lists.size(); i++) {
                    if (adapter.isCheck[i]) {
                        str += lists.get(i).getName() + ",";
                        str_ids += lists.get(i).getsId() + ",";
                    }
                }
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                    strItem = str;

                    str_ids = str_ids.substring(0, str_ids.length() - 1);
                    strItemIds = str_ids;

                    // Only the "geren", "qiye" and "fwqy" flags copy the ids into a static
                    // AppConfig field that outlives this activity; other flags leave AppConfig as
                    // it is.
                    if ("geren".equals(flag)){
                        AppConfig.PERSON_TOUZI_DIQU = str_ids;
                    }else if ("qiye".equals(flag)){
                        AppConfig.QIYE_TOUZI_DIQU = str_ids;
                    }else if ("fwqy".equals(flag)){
                        AppConfig.QIYE_FW_QUYU = str_ids;
                    }
                }else {
                    // With nothing checked, both strings are reset so saving is refused, and the
                    // matching AppConfig field is emptied.
                    strItem = "";
                    strItemIds = "";
                    if ("geren".equals(flag)){
                        AppConfig.PERSON_TOUZI_DIQU = "";
                    }else if ("qiye".equals(flag)){
                        AppConfig.QIYE_TOUZI_DIQU = "";
                    }else if ("fwqy".equals(flag)){
                        AppConfig.QIYE_FW_QUYU = "";
                    }
                }
            }
        });
        // flag is null when the caller sends no extra; every comparison puts the literal first, so
        // null falls through to the default branches.
        flag = getIntent().getStringExtra("flag");
        if ("fwqy".equals(flag)){
            txtTitle.setText("服务区域");
            txtTopInfo.setText("请选择服务区域（可多选）");
        }
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // Clearing an existing list keeps a repeat load from appending to old entries.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }
        // The JSON body always carries "selected" as an empty string and carries "id" only when
        // the caller passed one.
        Map<String, Object> map = new HashMap<>();
        if (getIntent().getStringExtra("id") != null) {
            map.put("id", getIntent().getStringExtra("id"));
        }
        map.put("selected", "");
        String paramBoby = new Gson().toJson(map);
        HttpInfo request = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + "parameter/provinceAll")
                .addParamJson(paramBoby).build();
        OkHttpUtil.getDefault().doPostAsync(request, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("投资地区/服务区域：" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.optString("status");
                    // Only a status string of "200" counts as success; anything else shows the
                    // server's message.
                    if ("200".equals(status)) {
                        JSONArray array = json.optJSONArray("data");
                        // A missing or empty data array leaves adapter null and the grid empty, so
                        // nothing can be clicked.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                LebalBean bean = new LebalBean();
                                JSONObject o = array.optJSONObject(i);
                                bean.setsId(o.optString("id"));
                                bean.setName(o.optString("name"));
                                lists.add(bean);
                                // i matches the position in lists because entries are appended in
                                // reply order.
                                if (o.optBoolean("selected"))
                                    lists_item.add(i);
                            }

                            adapter = new GdLabelMoreAdapter(TzDiQuActivity.this, lists);
                            gridView.setAdapter(adapter);

                            // Preselected positions go through choiceState and are appended to
                            // strItem and strItemIds, with a comma only between entries, so saving
                            // works without any click.
                            if (lists_item.size() > 0) {
                                for (int k = 0; k < lists_item.size(); k++) {
                                    int j = lists_item.get(k);
                                    adapter.choiceState(j);
                                    adapter.notifyDataSetChanged();
                                    strItem += ("".equals(strItem) ? "" : ",") + lists.get(j).getName();
                                    strItemIds += ("".equals(strItemIds) ? "" : ",") + lists.get(j).getsId();
                                }
                            }
                        }
                    } else {
                        String message = json.optString("message");
                        ToastUtils.showLongToast(TzDiQuActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after success and after a JSONException, so the loading dialog closes
                // either way; onFailure closes it separately.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }
        });

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tz_di_qu;
    }
}
