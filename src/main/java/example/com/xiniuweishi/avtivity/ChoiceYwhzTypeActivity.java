/*
 * Shows a three-column grid of labels fetched from the server, lets the user check one to four of
 * them, and posts the chosen ids back. initView wires the views and reads the "ids" extra.
 * initData needs the preferences set in initView; it loads the labels into lists and creates the
 * adapter, whose isCheck array the grid click handler reads to recount the selection. The click
 * handler keeps count, strItem and strItemIds in step with the adapter. The confirm button sends
 * ids plus strItemIds through submitData, which returns result code 201 and closes the screen on
 * success.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择你的感兴趣的业务合作
 */

public class ChoiceYwhzTypeActivity extends BaseActivity {
    /**
     * Preferences file holding the "token" sent as a header on both requests; it is set in
     * initView, so initData and submitData only work after initView has run.
     */
    private SharedPreferences share;
    private FrameLayout framBack, framConfim;
    private GridView gridView;
    /**
     * Labels in grid order; index k here must match isCheck[k] in the adapter, which the click
     * handler relies on when rebuilding the selection.
     */
    private List<LebalBean> lists;
    private GdLabelMoreAdapter adapter;
    /**
     * Number of checked labels, recomputed on every grid click. It starts at -1, so confirm is
     * refused before any click, just as when the recount yields 0.
     */
    private int count = -1;
    private TextView txtNum;
    /**
     * Names of the checked labels joined by "、", with no trailing separator; strItemIds holds
     * their ids joined by commas in the same way.
     */
    private String strItem = "";
    private String strItemIds = "";
    /**
     * Taken from the launching intent's "ids" extra and placed in front of strItemIds when
     * submitting.
     */
    private String ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {
        UtilsStyle.statusBarLightMode(this, R.color.black);
        UtilsStyle.makeStatusBarTransparent(this);
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_xz_ywhz_back);
        txtNum = findViewById(R.id.txt_xz_ywhz_num);
        framConfim = findViewById(R.id.fram_xm_ywhz_confim);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceYwhzTypeActivity.this.finish();
            }
        });
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks submission with nothing chosen: count is -1 before any click and 0 once
                // every label has been unchecked.
                if (count <= 0) {
                    ToastUtils.showLongToast(ChoiceYwhzTypeActivity.this, "至少需要选择一个条目！");
                } else {
                    submitData();
                }

            }
        });
        gridView = findViewById(R.id.xz_ywhz_gridview);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Checked state before this click. At the limit of four, checking another label is
                // refused, but unchecking one of the four is still allowed because bl is true
                // then.
                boolean bl = adapter.isCheck[i];
                if (count >= 4 && !bl) {
                    ToastUtils.showLongToast(ChoiceYwhzTypeActivity.this, "最多可选择4个条目！");
                    return;
                }
                adapter.choiceState(i);
                adapter.notifyDataSetChanged();
                // Rather than adjusting count by one, the whole list is rescanned, so count, names
                // and ids are all rebuilt from isCheck together. For example, with labels 0 and 2
                // checked, named A and C with ids 5 and 7, strA becomes "A、C、", strB becomes
                // "5,7," and count becomes 2.
                count = 0;
                String strA = "";
                String strB = "";
                for (int k = 0; k < lists.size(); k++) {
                    if (adapter.isCheck[k]) {
                        count++;
                        strA += lists.get(k).getName() + "、";
                        strB += lists.get(k).getsId() + ",";
                    }
                }
                String strNum = String.valueOf(count);
                txtNum.setText("已选" + strNum + "/4");
                // Drops the trailing separator from both strings, so the example gives "A、C" and
                // "5,7". With nothing checked, both are reset to empty, because substring(0, -1)
                // on an empty string would throw.
                if (strA.length() > 0) {
                    strItem = strA.substring(0, strA.length() - 1);
                    strItemIds = strB.substring(0, strB.length() - 1);
                } else {
                    strItem = "";
                    strItemIds = "";
                }
            }
        });
        ids = getIntent().getStringExtra("ids");
    }

    @Override
    public void initData() {
        final Dialog progressDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Reuses the existing list but clears it, so a repeated load does not keep old labels next
        // to the new ones.
        if (lists == null) {
            lists = new ArrayList<LebalBean>();
        } else {
            lists.clear();
        }
        String token = share.getString("token", "");
        Map<String, Object> parmMap = new HashMap<>();
        // The request body is this map serialised by Gson, {"type":"2"}.
        parmMap.put("type", "2");
        Gson gson = new Gson();
        String params = gson.toJson(parmMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "parameter/getRecommendMenuItemList")
                        .addParamJson(params)
                        .build()
                , new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(progressDialog);
                        ToastUtils.showLongToast(ChoiceYwhzTypeActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultJson = info.getRetDetail();
                        LogUtils.d("选择感兴趣的业务合作--返回：" + resultJson);
                        try {
                            JSONObject obj = new JSONObject(resultJson);
                            String status = obj.optString("status");
                            if ("200".equals(status)) {
                                JSONArray jsonArray = obj.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Only the first element of data is read, and its subList
                                    // supplies the labels. If subList is missing or empty, no
                                    // adapter is set and no message is shown.
                                    JSONObject itemObject = jsonArray.optJSONObject(0);
                                    JSONArray subArray = itemObject.optJSONArray("subList");
                                    if (subArray != null && subArray.length() > 0) {
                                        for (int i = 0; i < subArray.length(); i++) {
                                            LebalBean lebalBean = new LebalBean();
                                            JSONObject subObject = subArray.optJSONObject(i);
                                            lebalBean.setsId(subObject.optString("id"));
                                            lebalBean.setName(subObject.optString("name"));
                                            lists.add(lebalBean);
                                        }
                                        // The adapter is created only here, so grid clicks, which
                                        // read adapter.isCheck, can only arrive once labels exist.
                                        adapter = new GdLabelMoreAdapter(ChoiceYwhzTypeActivity.this, lists);
                                        gridView.setAdapter(adapter);
                                    }
                                } else {
                                    ToastUtils.showLongToast(ChoiceYwhzTypeActivity.this, "暂无数据！");
                                }
                            } else {
                                String msg = obj.optString("message");
                                ToastUtils.showLongToast(ChoiceYwhzTypeActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the loading dialog is closed on every
                        // success path, including a body that throws JSONException.
                        DialogUtils.closeDialog(progressDialog);
                    }
                });
    }

    /**
     * 提交数据
     */
    private void submitData() {
        final Dialog progressDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> parmMap = new HashMap<>();
        // The value is ids followed directly by strItemIds, with nothing inserted between them.
        parmMap.put("itemIdList", ids+strItemIds);
        Gson gson = new Gson();
        String params = gson.toJson(parmMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "parameter/updateUserRecommendMenu")
                        .addParamJson(params)
                        .build()
                , new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(progressDialog);
                        ToastUtils.showLongToast(ChoiceYwhzTypeActivity.this, "服务器连接失败,请重试!");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultJson = info.getRetDetail();
                        LogUtils.d("选择感兴趣的---提交--返回：" + resultJson);
                        try {
                            JSONObject obj = new JSONObject(resultJson);
                            String status = obj.optString("status");
                            if ("200".equals(status)) {
                                Intent intent = new Intent();
                                // Result code 201 with an empty intent tells the caller that the
                                // update succeeded; the selection itself is not returned.
                                setResult(201, intent);
                                ChoiceYwhzTypeActivity.this.finish();
                            } else {
                                String msg = obj.optString("message");
                                ToastUtils.showLongToast(ChoiceYwhzTypeActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(progressDialog);
                    }
                });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_choice_ywhz_type;
    }
}
