/*
 * Shows recommendation menu groups, each with its selectable items, in a vertical list and saves
 * the user's choice to the server. initView wires up the list and the confirm button, then calls
 * initData, which loads the groups with the saved token and builds an AllCheckFuWuAdapter over
 * them. Confirm sends adapter.strItemIds through submitData, and a 200 status opens MainActivity
 * and closes this screen. Pressing back instead finishes with result code 110.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AllCheckFuWuAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.FuWuBean;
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

public class ChoiceXmOrYwActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private List<FuWuBean> lists;
    private AllCheckFuWuAdapter adapter;
    private FrameLayout framConfim;
    private LinearLayout layBottom;
    /**
     * Preferences file "zcCookie"; its "token" entry goes into the header of both requests.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_xm_or_yw);

        initView();

        // Status bar styling runs right after initView starts its asynchronous load, so it does
        // not wait for the data.
        UtilsStyle.makeStatusBarTextColorDark(ChoiceXmOrYwActivity.this, true);
        UtilsStyle.makeStatusBarTransparent(ChoiceXmOrYwActivity.this);
    }

    public void initView() {

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        recyclerView = findViewById(R.id.recy_xz_xmoryw_check);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//此处为listview模块
        recyclerView.setLayoutManager(linearLayoutManager);

        // Bottom bar that holds the confirm button; it is made visible only after the server
        // returns at least one group.
        layBottom = findViewById(R.id.lay_xz_xmoryw_btbg);
        framConfim = findViewById(R.id.fram_xz_xmoryw_confim);
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the selection string straight from the adapter, which initData creates
                // when a response has status 200.
                submitData(adapter.strItemIds);
            }
        });

        // Loading starts here, so it runs once per onCreate.
        initData();
    }

    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(ChoiceXmOrYwActivity.this, "加载中...");

        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            // Clearing the list before a reload keeps repeated loads from adding duplicate groups.
            lists.clear();
        }

        String token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        // The body is a one-entry JSON object built through Gson; unlike the project-type screen,
        // no "type" value is sent.
        map.put("", "");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "parameter/getRecommendMenuItemList")
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("获取选择服务的数据--返回：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            // Each element of data becomes a FuWuBean that holds the group name
                            // and its items; null elements are skipped.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject optJSONObject = data.optJSONObject(i);
                                if (optJSONObject != null) {
                                    FuWuBean fuWuBean = new FuWuBean();
                                    String name = optJSONObject.optString("name");
                                    fuWuBean.setName(name);
                                    JSONArray subList = optJSONObject.optJSONArray("subList");
                                    // Created even when subList is missing, so every group gets a
                                    // non-null item list, which may be empty.
                                    List<LebalBean> lbLists = new ArrayList<>();
                                    if (subList != null && subList.length() > 0) {
                                        for (int j = 0; j < subList.length(); j++) {
                                            JSONObject optJSONObject1 = subList.optJSONObject(j);
                                            LebalBean bean = new LebalBean();
                                            bean.setsId(optJSONObject1.optString("id"));
                                            bean.setName(optJSONObject1.optString("name"));
                                            // defaultFlag marks items the server has preselected;
                                            // a missing flag reads as false.
                                            bean.setSelect(optJSONObject1.optBoolean("defaultFlag"));
                                            lbLists.add(bean);
                                        }
                                    }
                                    fuWuBean.setLbLists(lbLists);
                                    lists.add(fuWuBean);
                                }
                            }
                            layBottom.setVisibility(View.VISIBLE);
                        }

                        // totalCount arrives as a string. A missing key gives "" and leaves total
                        // at 0, while "12" becomes 12; the value is passed to the adapter together
                        // with "white".
                        String totalCount = jsonObject.optString("totalCount");
                        int total = 0;
                        if (!"".equals(totalCount)) {
                            total = Integer.parseInt(totalCount);
                        }

                        // Built whenever the status is 200, even when no groups came back, so
                        // confirm then has an adapter to read.
                        adapter = new AllCheckFuWuAdapter(ChoiceXmOrYwActivity.this, lists, total, "white");
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both a successful parse and a caught JSONException, so the loading
                // dialog always closes.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(ChoiceXmOrYwActivity.this, "请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    private void submitData(String strItemIds) {
        final Dialog dialog = DialogUtils.createLoadingDialog(ChoiceXmOrYwActivity.this, "加载中...");

        String token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        // itemIdList carries the adapter's id string as a single JSON string value, not as an
        // array.
        map.put("itemIdList", strItemIds);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4 + "parameter/updateUserRecommendMenu")
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("提交选择服务的数据--返回：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String message = jsonObject.optString("message");
                    // The server's message is shown whatever the status is.
                    ToastUtils.showLongToast(ChoiceXmOrYwActivity.this, message);
                    String status = jsonObject.optString("status");
                    // Only status 200 moves on to MainActivity and finishes this screen; otherwise
                    // the user stays here and can change the selection.
                    if ("200".equals(status)) {
                        Intent intent = new Intent(ChoiceXmOrYwActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closes the dialog after both the parse path and the exception path.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a transport failure the user stays on the screen and can press confirm again.
                ToastUtils.showLongToast(ChoiceXmOrYwActivity.this, "请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Acts only on the down event and consumes it, returning result code 110 with an
                // empty intent; any other back event falls through to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Intent intent = new Intent();
                    setResult(110, intent);
                    finish();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
}
