/*
 * Shows a single-choice grid of labels fetched from a server and returns the chosen label to the
 * caller. initView reads the intent's "flag" extra and uses it to pick the page title, the
 * subtitle and the full endpoint url. initData then posts to that url with the stored token and
 * fills the grid from the response. Tapping an item records its name and id. The save button
 * returns them through setResult(101) once an item has been chosen.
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
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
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

public class FbXmlyActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack, framSave;
    private GridView gridView;
    private TextView txtTitle, txtTitleInfo;
    private TextView txtSave;
    private List<LebalBean> lists;
    private GridviewLabelAdapter adapter;
    /**
     * strItem and itemId hold the last tapped label, and an empty strItem blocks saving. url is
     * the full endpoint chosen from the flag and stays empty when the flag matches no branch.
     */
    private String strItem = "", itemId = "", url = "";
    private SharedPreferences share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_fb_xmly;
    }

    @Override
    public void initView() {
        // initData reads the request token from these preferences, so they must be opened here
        // before any load.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_xmly_back);
        txtTitle = (TextView) findViewById(R.id.txt_fabu_xmly);
        txtTitleInfo = (TextView) findViewById(R.id.txt_xmly_titleinfo);
        gridView = (GridView) findViewById(R.id.fb_xmly_gridview);
        framSave = (FrameLayout) findViewById(R.id.fram_xmly_save);
        txtSave = (TextView) findViewById(R.id.txt_xmly_save);
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        // A transparent selector removes the default touch highlight, so the adapter's selection
        // marker is the only visible choice state.
        gridView.setSelector(new ColorDrawable(0));
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // The literal is compared first, so a missing flag extra (null) falls through every branch
        // instead of throwing.
        if ("project_from".equals(flag)) {
            txtTitle.setText("项目来源");
            txtTitleInfo.setText("请选择项目来源");
            url = AppConfig.IP4 + "parameter/projectSource";
        } else if ("qiye_zijin_type".equals(flag)) {
            txtTitle.setText("资金类型");
            txtTitleInfo.setText("请选择资金类型");
            url = AppConfig.IP4 + "parameter/findTypesOfFunds";
        } else if ("xxlrZichan_type".equals(flag)) {
            txtTitle.setText("资产类型");
            txtTitleInfo.setText("请选择资产类型");
            url = AppConfig.IP4 + "parameter/getReportAssetType";
        }else if ("fbdt_hangye".equals(flag)) {
            txtTitle.setText("商机类型");
            txtTitleInfo.setText("请选择商机合作类型");
            url = AppConfig.IP4 + "parameter/getMovementIndustry";
        }else if ("qyrz_hangye".equals(flag)) {
            txtTitle.setText("行业身份");
            txtTitleInfo.setText("请选择你的行业身份");
            url = AppConfig.IP4 + "parameter/getMovementIndustry";
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The save button switches to its highlighted style as soon as any item has been
                // chosen.
                framSave.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                txtSave.setTextColor(Color.parseColor("#1F222B"));
                // The adapter is only set after a successful load, and before that the grid has no
                // items to tap, so it is non-null here.
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                strItem = lists.get(position).getName();
                itemId = lists.get(position).getsId();
            }
        });
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Clearing the existing list instead of appending to it keeps a repeated load from
        // duplicating entries.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }
        String cookie = share.getString("token", "");
        Map params = new HashMap<>();
        params.put("", "");
        Gson gson = new Gson();
        String strJson = gson.toJson(params);
        // The asynchronous post uses url, so initView must already have chosen it from the flag.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", cookie).addParamJson(strJson)
                        .setUrl(url).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String res = info.getRetDetail();
                LogUtils.d("项目来源/资金类型,返回：" + res);
                try {
                    JSONObject object = new JSONObject(res);
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        JSONArray array = object.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            // When the server sends a non-empty typeName, it replaces the subtitle
                            // that initView set.
                            String strInfo = object.optString("typeName");
                            if (!"".equals(strInfo)) {
                                txtTitleInfo.setText(strInfo);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                LebalBean bean  = new LebalBean();
                                JSONObject object1 = array.optJSONObject(i);
                                bean.setsId(object1.optString("prParId"));
                                bean.setName(object1.optString("parameterName"));
                                lists.add(bean);
                            }
                            // A fresh adapter is built on each load. If status is not "200" or
                            // data is empty, no adapter is set and the grid stays empty.
                            adapter = new GridviewLabelAdapter(FbXmlyActivity.this, lists);
                            gridView.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // JSONException is caught above, so this line runs for both parsable and
                // unparsable bodies and the loading dialog closes either way.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_xmly_back:
                finish();
                break;
            case R.id.fram_xmly_save:
                if (!"".equals(strItem)) {
                    getIntent().getStringExtra("flag");
                    Intent intent = new Intent();
                    intent.putExtra("strXmly", strItem);
                    intent.putExtra("itemId", itemId);
                    // The caller receives result code 101 with "strXmly" (the label name) and
                    // "itemId" (its prParId).
                    setResult(101, intent);
                    finish();
                } else {
                    // The hint reuses the current title; for the funds-type flag it reads
                    // "请选择资金类型!".
                    ToastUtils.showLongToast(this, "请选择" + txtTitle.getText() + "!");
                }

                break;
        }
    }
}
