/*
 * Shows a multi-select list of options fetched from the server and returns the chosen names and
 * ids to the calling screen. The "flag" intent extra picks the title, hint and request path;
 * initData then posts to that path with the stored token and fills a three-column grid from the
 * reply. Each tap toggles an item in the adapter and rebuilds the joined name and id strings,
 * which also switch the save button's look. Save hands both strings back with a result code chosen
 * from the flag, or shows a toast if nothing is chosen. initData reads the preferences opened in
 * initView, so initView must run first.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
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

public class FbRzfsActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack;
    private TextView txtTitle;
    private TextView txtTitleInfo;
    private GridView gridView;
    private FrameLayout framSave;
    private TextView txtSave;

    private GdLabelMoreAdapter adapter;
    private List<LebalBean> lists;

    /**
     * strItem holds the selected names joined by "、" and strItemIds the matching ids joined by
     * ","; both are empty when nothing is selected, and save checks strItem for that.
     */
    private String strItem = "";
    private String strItemIds = "";
    /**
     * url is a relative path appended to AppConfig.IP4 when the list is requested.
     */
    private String flag = "", url = "";
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // Kept as a field because initData reads the "token" entry from this same file.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = findViewById(R.id.fram_rzfs_back);
        txtTitle = findViewById(R.id.txt_fabu_fangshi);
        txtTitleInfo = findViewById(R.id.txt_fangshi_titleinfo);
        gridView = findViewById(R.id.fb_rzfs_gridview);

        framSave = findViewById(R.id.fram_rzfs_save);
        txtSave = findViewById(R.id.txt_rzfs_save);

        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);

        // A transparent selector stops the grid from drawing its default press highlight over the
        // items.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);

        // the flag picks the title and the parameter list to load
        flag = getIntent().getStringExtra("flag");
        // Calling equals on the literal means a missing (null) flag falls through every branch
        // instead of throwing.
        if ("rongZiFangShi".equals(flag)) {
            txtTitle.setText("融资方式");
            txtTitleInfo.setText("请选择融资方式(可多选)");
            url = "parameter/financingWay";
        } else if ("rongZiJieDuan".equals(flag)) {
            txtTitle.setText("融资阶段");
            txtTitleInfo.setText("请选择融资阶段(可多选)");
            url = "parameter/getNewFinancingRound";
        } else if ("touZiFangShi".equals(flag)) {
            txtTitle.setText("投资方式");
            txtTitleInfo.setText("请选择投资方式(可多选)");
            url = "parameter/findInvestmentStyle";
        } else if ("yaPin".equals(flag)) {
            txtTitle.setText("抵押物类型");
            txtTitleInfo.setText("请选择抵押物类型(可多选)");
            url = "parameter/getAssetMortgage";
        } else if ("fbdc_rzfs".equals(flag)) {
            txtTitle.setText("融资方式");
            txtTitleInfo.setText("请选择融资方式(可多选)");
            url = "parameter/getNewFinancingWay";
        } else if ("fbkjl_rzfs".equals(flag)) {
            txtTitle.setText("融资方式");
            txtTitleInfo.setText("请选择融资方式(可多选)");
            url = "parameter/getNewTechFinancingWay";
        } else if ("fbjrjg_tzfs".equals(flag)) {
            txtTitle.setText("投资方式");
            txtTitleInfo.setText("请选择投资方式(可多选)");
            url = "parameter/getNewCapitalEntProWay";
        } else if ("fbmjzb_tzfs".equals(flag)) {
            txtTitle.setText("投资方式");
            txtTitleInfo.setText("请选择投资方式(可多选)");
            url = "parameter/getNewCapitalProWay";
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // choiceState updates the adapter's isCheck flags, which the loop below reads to
                // find what is selected.
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();

                // Both strings are rebuilt from scratch on every tap, so their order follows list
                // order, not tap order: with items A, B, C and A and C checked, the result is
                // "A、C" and "idA,idC".
                strItem = "";
                strItemIds = "";
                for (int i = 0; i < lists.size(); i++) {
                    if (adapter.isCheck[i]) {
                        strItem += lists.get(i).getName() + "、";
                        strItemIds += lists.get(i).getsId() + ",";
                    }
                }
                // Drop the single trailing separator left by the loop; with nothing checked the
                // strings stay empty.
                if (strItem.endsWith("、")) {
                    strItem = strItem.substring(0, strItem.length() - 1);
                }
                if (strItemIds.endsWith(",")) {
                    strItemIds = strItemIds.substring(0, strItemIds.length() - 1);
                }

                // Any selection gives the save button its active background and dark text; no
                // selection restores the grey background and white text.
                if (strItem.length() > 0) {
                    framSave.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtSave.setTextColor(Color.parseColor("#1F222B"));
                } else {
                    strItem = "";
                    framSave.setBackgroundResource(R.drawable.bg_464954_btn);
                    txtSave.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

    }

    @Override
    public void initData() {
        // The loading dialog is closed in both the success and failure callbacks.
        Dialog dialog = DialogUtils.createLoadingDialog(FbRzfsActivity.this, "加载中...");

        // The list object is reused and cleared, so calling initData again does not duplicate
        // items.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }

        String token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        map.put("", "");

        Gson gson = new Gson();
        // The request body is this map serialized by Gson; which list comes back depends on url
        // and the token header.
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + url)
                        .addParamJson(json).build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail(); //获取返回信息
                        LogUtils.d("融资/投资方式/抵押物类型--返回：" + retDetail);
                        // The adapter is built only when status is "200" and data is a non-empty
                        // array; otherwise the grid stays empty and taps have nothing to select.
                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONArray data = jsonObject.optJSONArray("data");
                                if (data != null && data.length() > 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        LebalBean bean = new LebalBean();
                                        JSONObject object = data.optJSONObject(i);

                                        // prParId becomes the id sent back in "ids", and
                                        // parameterName the label shown and sent back in "item".
                                        bean.setsId(object.optString("prParId"));
                                        bean.setName(object.optString("parameterName"));

                                        lists.add(bean);
                                    }
                                    // A fresh adapter is made over the whole list, so any earlier
                                    // selection state is discarded.
                                    adapter = new GdLabelMoreAdapter(FbRzfsActivity.this, lists);
                                    gridView.setAdapter(adapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog also closes when the reply is
                        // not valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On failure the error is only logged; no retry is made and the grid stays
                        // empty.
                        LogUtils.d("请求失败:" + info.getRetDetail()); //获取错误信息
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_rzfs_back:
                finish();
                break;
            case R.id.fram_rzfs_save:
                // An empty strItem means no item is checked, so nothing is returned.
                if (!"".equals(strItem)) {

                    Intent intent1 = new Intent();
                    intent1.putExtra("item", strItem);
                    intent1.putExtra("ids", strItemIds);

                    // The result code tells the caller which kind of list was picked: 102 for the
                    // three financing-way flags, 103 for the three investment-way flags, 106 for
                    // financing stage, and 100 for anything else, including "yaPin".
                    if ("rongZiFangShi".equals(flag) || "fbdc_rzfs".equals(flag)
                            || "fbkjl_rzfs".equals(flag)) {
                        setResult(102, intent1);//融资方式
                    } else if ("touZiFangShi".equals(flag) || "fbjrjg_tzfs".equals(flag)
                            || "fbmjzb_tzfs".equals(flag)) {
                        setResult(103, intent1);//投资方式
                    } else if ("rongZiJieDuan".equals(flag)) {
                        setResult(106, intent1);//融资阶段
                    } else {   //抵押物
                        setResult(100, intent1);
                    }

                    finish();
                } else {
                    // The toast reuses the current title, e.g. "请选择融资方式!" for a financing-way
                    // list.
                    ToastUtils.showLongToast(FbRzfsActivity.this, "请选择" + txtTitle.getText() + "!");
                }
                break;
        }
    }

    /**
     * Supplies the layout whose view ids initView looks up.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_fb_rzfs;
    }
}
