/*
 * Lets the user pick one province from a server-supplied list and submit it, handing the outcome
 * back to the calling activity through setResult. initData posts {"type":"vip"} to
 * parameter/provinceAll, turns each entry of the reply into a LebalBean in lists, and binds the
 * list to the grid through a new GridviewLabelAdapter. A grid tap records the chosen entry's id in
 * itemId, and the save button calls submitData, which posts that id to user/tryVipCreate, only
 * when itemId is non-empty. A successful submit finishes with result code 300 and the server's
 * data string. The back button and the hardware back key both finish with 303 and an empty intent.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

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

public class HuiYuanChoiceDiQuActivity extends BaseActivity {
    /**
     * Preferences file "zcCookie"; only its "token" entry is read, and both requests send it as
     * the token header, with an empty string when it is absent.
     */
    private SharedPreferences share;
    private LinearLayout layMain;
    private FrameLayout framBack, framSave;
    private GridView gridView;
    private GridviewLabelAdapter adapter;
    /**
     * Rows shown in the grid. They are created on the first initData and cleared on later calls,
     * and the item click handler indexes them by grid position.
     */
    private List<LebalBean> lists;
    private String strItem = "";
    /**
     * Server id of the tapped province. The empty string means nothing has been picked yet, which
     * is exactly what the save handler checks for.
     */
    private String itemId = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = findViewById(R.id.lay_kthydq_main);
        framBack = findViewById(R.id.fram_kthydq_back);
        framSave = findViewById(R.id.fram_hyktdq_save);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Code 303 with no extras tells the caller the user left without choosing;
                // onKeyDown returns the same code.
                setResult(303, intent);
                finish();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(itemId)) {
                    submitData();
                } else {
                    ToastUtils.showLongToast(HuiYuanChoiceDiQuActivity.this, "请选择要开通会员的省份!");
                }
            }
        });
        gridView = findViewById(R.id.gridview_hyktdq);
        // A transparent selector hides the grid's own press highlight, so the adapter's selected
        // position is the only visual mark of a choice.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks position i in the adapter and redraws. For example, tapping the third cell
                // (i = 2) highlights it and copies the name and id of lists.get(2) into strItem
                // and itemId. The adapter is set by now because cells only appear after initData
                // has bound it.
                adapter.setSeclection(i);
                adapter.notifyDataSetChanged();
                strItem = lists.get(i).getName();
                itemId = lists.get(i).getsId();
            }
        });
    }

    @Override
    public void initData() {
        // Each callback closes this dialog, so it does not stay on screen whether the request
        // fails or succeeds.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        // Reusing and clearing the list means a repeated call does not append duplicates after
        // rows from an earlier load.
        if (lists == null) {
            lists = new ArrayList<>();
        } else lists.clear();
        Map<String, String> map = new HashMap<>();
        map.put("type", "vip");
        Gson gson = new Gson();
        // Gson turns the one-entry map into the request body {"type":"vip"}.
        String data = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + "parameter/provinceAll")
                .addParamJson(data)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("会员开通省份：" + retDetail);
                try {
                    JSONObject obj = new JSONObject(retDetail);
                    String status = obj.optString("status");
                    // status is read as a string, so only the exact text "200" counts as success;
                    // any other value shows the server's message instead.
                    if ("200".equals(status)) {
                        JSONArray jsonArray = obj.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LebalBean bean = new LebalBean();
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                bean.setsId(jsonObject.optString("id"));
                                bean.setName(jsonObject.optString("name"));
                                lists.add(bean);
                            }
                            // A fresh adapter is built on each successful load, so no earlier
                            // highlight carries over, while itemId keeps its last value.
                            adapter = new GridviewLabelAdapter(HuiYuanChoiceDiQuActivity.this, lists);
                            gridView.setAdapter(adapter);
                        } else {
                            ToastUtils.showLongToast(HuiYuanChoiceDiQuActivity.this, "暂无数据，请稍后尝试！");
                            // With no provinces there is nothing to submit, so the save button is
                            // hidden.
                            framSave.setVisibility(View.GONE);
                        }
                    } else {
                        String message = obj.optString("message");
                        ToastUtils.showLongToast(HuiYuanChoiceDiQuActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // This sits after the try/catch so the dialog also closes when the body is not
                // valid JSON.
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    private void submitData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        // The province id is sent under the key "city"; for example, an itemId of "12" gives the
        // body {"city":"12"}.
        map.put("city", itemId);
        Gson gson = new Gson();
        String data = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + "user/tryVipCreate")
                .addParamJson(data)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("会员开通省份--提交：" + retDetail);
                try {
                    JSONObject obj = new JSONObject(retDetail);
                    String status = obj.optString("status");
                    if ("200".equals(status)) {
                        String data = obj.optString("data");
                        Intent intent = new Intent();
                        // The server's data field is passed back unparsed, as a string under the
                        // key "date", with result code 300.
                        intent.putExtra("date", data);
                        setResult(300, intent);
                        finish();
                    } else {
                        String message = obj.optString("message");
                        ToastUtils.showLongToast(HuiYuanChoiceDiQuActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_hui_yuan_choice_di_qu;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed here, returning 303 like the on-screen
        // back button. Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            setResult(303, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
