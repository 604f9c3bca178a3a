/*
 * Lets the user pick one to four project categories from a three-column grid and passes the chosen
 * ids on to the next selection screen. initData fetches the category list with the saved token and
 * fills lists and the grid adapter. Each grid tap rebuilds count, strItem and strItemIds from the
 * adapter's check flags, and the confirm button sends strItemIds under "ids". When that next
 * screen comes back with result code 201 for request 201, this screen opens MainActivity and
 * closes itself.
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
 * 选择项目类别
 */
public class ChoiceProjectTypeActivity extends BaseActivity {

    private FrameLayout framConfim;
    /**
     * Number of checked items, recounted on every grid tap; starting at -1 means confirm fails its
     * count <= 0 test until the user has tapped at least once.
     */
    private int count = -1;
    /**
     * Preferences file that holds the login token, which is sent as the "token" header.
     */
    private SharedPreferences share;

    /**
     * Display names joined by "、" and ids joined by ",", each with a trailing separator, e.g. ids
     * 3 and 7 give "3,7,"; both are empty when nothing is checked.
     */
    private String strItem = "";
    private String strItemIds = "";

    private TextView txtNum;
    private GridView gridView;
    private List<LebalBean> lists;
    private GdLabelMoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_choice_project_type;
    }

    @Override
    public void initView() {

        UtilsStyle.statusBarLightMode(this, R.color.black);
        UtilsStyle.makeStatusBarTransparent(this);

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        txtNum = findViewById(R.id.txt_xz_xmlb_num);
        framConfim = findViewById(R.id.fram_xm_xmlb_confim);
        framConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This test catches both the untouched state (-1) and a selection toggled back
                // down to zero.
                if (count <= 0) {//最少需要选择一个条目
                    ToastUtils.showLongToast(ChoiceProjectTypeActivity.this, "至少需要选择一个条目！");
                    return;
                } else {
                    Intent intent = new Intent(ChoiceProjectTypeActivity.this, ChoiceYwhzTypeActivity.class);
                    intent.putExtra("ids", strItemIds);
                    // Request code 201 is matched in onActivityResult, which closes this screen
                    // once the next step reports success.
                    startActivityForResult(intent, 201);
                }
            }
        });

        gridView = findViewById(R.id.xz_xmlb_gridview);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With four items already checked, a tap on an unchecked cell is refused, but a
                // tap on a checked cell still goes through so that it can be unchecked.
                boolean cFlag = adapter.isCheck[position];
                if (count >= 4 && cFlag == false) {
                    ToastUtils.showLongToast(ChoiceProjectTypeActivity.this, "最多可选择4个条目！");
                    return;
                }
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();

                // Recounts from scratch over every flag instead of adding or subtracting one, so
                // count always matches the adapter; e.g. checking cells 0 and 2 gives count 2 and
                // the label "已选2/4".
                count = 0;
                String item = "";
                String itemIds = "";
                for (int i = 0; i < lists.size(); i++) {
                    boolean is = adapter.isCheck[i];
                    if (is) {
                        count++;
                        item += lists.get(i).getName() + "、";
                        itemIds += lists.get(i).getsId() + ",";
                    }
                }
                String num = String.valueOf(count);
                txtNum.setText("已选" + num + "/4");

                int strLen = item.length();
                if (strLen > 0) {
                    strItem = item;
                    strItemIds = itemIds;
                } else {
                    strItem = "";
                    strItemIds = "";
                }
            }
        });
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        // Clearing the list before a reload stops repeated calls from appending duplicate entries.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }
        String token = share.getString("token", "");

        Map<String, String> map = new HashMap<>();
        // The request body is the JSON object {"type":"1"}, serialized with Gson.
        map.put("type", "1");
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "parameter/getRecommendMenuItemList")
                .addParamJson(json)
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("选择感兴趣的项目类别--返回：" + retDetail);
                try {
                    JSONObject jsonObject = new JSONObject(retDetail);
                    String status = jsonObject.optString("status");
                    if ("200".equals(status)) {
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            // Only the first group in data is read, and its subList entries become
                            // the grid cells.
                            JSONObject optJSONObject = data.optJSONObject(0);
                            JSONArray subList = optJSONObject.optJSONArray("subList");
                            if (subList != null && subList.length() > 0) {
                                for (int i = 0; i < subList.length(); i++) {
                                    LebalBean bean = new LebalBean();
                                    JSONObject optJSONObject1 = subList.optJSONObject(i);
                                    bean.setsId(optJSONObject1.optString("id"));
                                    bean.setName(optJSONObject1.optString("name"));
                                    lists.add(bean);
                                }
                                // The adapter is built after lists is filled; the click handler
                                // reads adapter.isCheck and lists with the same position index.
                                adapter = new GdLabelMoreAdapter(ChoiceProjectTypeActivity.this, lists);
                                gridView.setAdapter(adapter);
                            }
                        } else {
                            ToastUtils.showLongToast(ChoiceProjectTypeActivity.this, "暂无数据！");
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(ChoiceProjectTypeActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after both a successful parse and a caught JSONException, so the loading
                // dialog closes either way.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(ChoiceProjectTypeActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 201. The child screen's result signals that the flow is finished, so
        // the user lands on MainActivity and this screen leaves the back stack.
        if (requestCode == 201 && resultCode == 201) {
            Intent intent = new Intent(ChoiceProjectTypeActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
