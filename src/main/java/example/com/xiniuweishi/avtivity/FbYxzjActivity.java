/*
 * Shows a multi-choice grid of labels fetched from a server and returns the chosen names and ids
 * to the caller. initView reads the "flag" extra to pick the titles and a relative endpoint path,
 * and initData posts to AppConfig.IP4 plus that path to fill the grid. During the load, initData
 * replays clicks for items the server marks as selected. Every tap rebuilds the joined selection
 * from the adapter's check flags and stores it in strItem and strItemIds. For four flags it also
 * copies the ids into a static AppConfig field shared across the process. Save returns the
 * selection with a result code chosen by the flag.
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
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FbYxzjActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framSave;
    private TextView txtTitle, txtTitleInfo;
    private TextView txtSave;
    private NoScrollGridView gridView;
    private List<LebalBean> lists;
    private GdLabelMoreAdapter adapter;
    /**
     * Holds the positions the server marks as selected. They are collected while parsing and
     * replayed as clicks once the adapter exists.
     */
    private List<Integer> lists_item = new ArrayList<>();
    /**
     * flag is read in initView and checked again on every tap and on save. strItem and strItemIds
     * hold the trimmed, joined selection and are empty when nothing is checked.
     */
    private String flag = "", url = "", strItem = "", strItemIds = "";
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fb_yxzj;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_yxzj_back);
        txtTitle = (TextView) findViewById(R.id.txt_yxzj_title);
        txtTitleInfo = (TextView) findViewById(R.id.txt_yxzj_title_info);
        framSave = (FrameLayout) findViewById(R.id.fram_yxzj_save);
        txtSave = (TextView) findViewById(R.id.txt_yxzj_save);
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);

        gridView = (NoScrollGridView) findViewById(R.id.zqrzxq_gridview_yxzj);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // choiceState updates the adapter's check flags. The loop below then reads isCheck
                // for every position, so the result covers all checked items and not just this
                // tap.
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();
                // These locals shadow the fields of the same name, which is why the fields are
                // written through FbYxzjActivity.this below.
                String strItem = "";
                String strItemIds = "";
                for (int i = 0; i < lists.size(); i++) {
                    if (adapter.isCheck[i]) {
                        // Each checked item appends a trailing separator, "、" after names and ","
                        // after ids. For checked items named A and C with ids 3 and 7, this builds
                        // "A、C、" and "3,7,".
                        strItem += lists.get(i).getName() + "、";
                        strItemIds += lists.get(i).getsId() + ",";
                    }
                }
                // A non-empty name string means at least one item is checked, so the id string is
                // non-empty too. Dropping the last character removes the trailing separator and
                // turns "3,7," into "3,7".
                if (strItem.length() > 0) {
                    // Only these four flags mirror the ids into AppConfig. The three financing-use
                    // flags keep the selection only in this activity's fields.
                    if ("projectStation".equals(flag)) {
                        AppConfig.FB_XMXZ_ID = strItemIds.substring(0, strItemIds.length() - 1);
                    } else if (("ZiChanQingKuang").equals(flag)) {
                        AppConfig.QYCZ_ZICHAN_QINGKUANG = strItemIds.substring(0, strItemIds.length() - 1);
                    } else if (("ZhaiQuanRen").equals(flag)) {
                        AppConfig.QYCZ_ZQR_LEIBIE = strItemIds.substring(0, strItemIds.length() - 1);
                    } else if (("ZhaiWuRen").equals(flag)) {
                        AppConfig.QYCZ_ZWR_LEIBIE = strItemIds.substring(0, strItemIds.length() - 1);
                    }
                    FbYxzjActivity.this.strItem = strItem.substring(0, strItem.length() - 1);
                    FbYxzjActivity.this.strItemIds = strItemIds.substring(0, strItemIds.length() - 1);
                    framSave.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtSave.setTextColor(Color.parseColor("#1F222B"));
                } else {
                    // Unchecking the last item resets the matching AppConfig field and both fields
                    // to empty. It also returns the save button to its dim style, so a later save
                    // only shows the hint.
                    if ("projectStation".equals(flag)) {
                        AppConfig.FB_XMXZ_ID = "";
                    } else if (("ZiChanQingKuang").equals(flag)) {
                        AppConfig.QYCZ_ZICHAN_QINGKUANG = "";
                    } else if (("ZhaiQuanRen").equals(flag)) {
                        AppConfig.QYCZ_ZQR_LEIBIE = "";
                    } else if (("ZhaiWuRen").equals(flag)) {
                        AppConfig.QYCZ_ZWR_LEIBIE = "";
                    }
                    FbYxzjActivity.this.strItem = "";
                    FbYxzjActivity.this.strItemIds = "";
                    framSave.setBackgroundResource(R.drawable.bg_464954_btn);
                    txtSave.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        // Read after the listener is registered. That order works because the listener reads the
        // field only when a tap happens, and by then it is set. A null extra matches no branch and
        // leaves url empty.
        flag = getIntent().getStringExtra("flag");
        if ("projectStation".equals(flag)) {
            txtTitle.setText("项目现状");
            txtTitleInfo.setText("请选择项目现状(可多选)");
            // Paths here are relative; initData adds the AppConfig.IP4 prefix when it builds the
            // request.
            url = "parameter/getProjectSituation";
        } else if ("ronZiYongTu".equals(flag)) {
            txtTitle.setText("融资用途");
            txtTitleInfo.setText("请选择融资用途(可多选)");
            url = "parameter/getCapitalUse";
        } else if ("ZiChanQingKuang".equals(flag)) {
            txtTitle.setText("资产情况");
            txtTitleInfo.setText("请选择资产类型(可多选)");
            url = "parameter/getBroadAssetType";
        } else if ("ZhaiQuanRen".equals(flag)) {
            txtTitle.setText("债务类别");
            txtTitleInfo.setText("请选择债务类别(可多选)");
            url = "parameter/debterClaimerTypeList";
        } else if ("ZhaiWuRen".equals(flag)) {
            txtTitle.setText("债务人类型");
            txtTitleInfo.setText("请选择债务人类型(可多选)");
            url = "parameter/debterClaimerTypeList";
        } else if ("fbdc_rzyt".equals(flag)) {
            txtTitle.setText("融资用途");
            txtTitleInfo.setText("请选择融资用途(可多选)");
            url = "parameter/getNewFinancingUse";
        } else if ("fbkjl_rzyt".equals(flag)) {
            txtTitle.setText("融资用途");
            txtTitleInfo.setText("请选择融资用途(可多选)");
            url = "parameter/getNewTechFinancingUse";
        }
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Clearing the list instead of appending to it keeps a repeated load from duplicating grid
        // entries.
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
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", cookie)
                        .setUrl(AppConfig.IP4 + url)
                        .addParamJson(strJson)
                        .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String res = info.getRetDetail();
                LogUtils.d("项目现状/资产情况返回：" + res);
                try {
                    JSONObject object = new JSONObject(res);
                    String statusCode = object.optString("status");
                    if ("200".equals(statusCode)) {
                        JSONArray array = object.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                LebalBean bean = new LebalBean();
                                JSONObject object1 = array.optJSONObject(i);
                                bean.setsId(object1.optString("prParId"));
                                bean.setName(object1.optString("parameterName"));
                                lists.add(bean);
                                // A missing "selected" key reads as false, so only items the
                                // server explicitly marks are preselected.
                                if (object1.optBoolean("selected")) {
                                    lists_item.add(i);
                                }
                            }
                            adapter = new GdLabelMoreAdapter(FbYxzjActivity.this, lists);
                            gridView.setAdapter(adapter);
                            // Preselection waits until the adapter exists. It goes through the
                            // item click listener, so strItem and the save button follow the
                            // preselected items.
                            if (lists_item.size() > 0) {
                                for (int j = 0; j < lists_item.size(); j++) {
                                    int pos = lists_item.get(j);
                                    // The listener never uses its view or id arguments, so passing
                                    // null and the position is enough.
                                    gridView.getOnItemClickListener().onItemClick(gridView, null, pos, pos);
                                }
                            }
                        }
                    } else {
                        // When status is not "200", the server's message text is shown as a toast
                        // and the grid stays empty.
                        String message = object.optString("message");
                        ToastUtils.showLongToast(FbYxzjActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both a successful parse and a caught JSONException, so the loading
                // dialog closes either way.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a network failure the dialog closes and a generic retry toast appears, and
                // the grid remains without an adapter.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FbYxzjActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_yxzj_back:
                finish();
                break;
            case R.id.fram_yxzj_save:
                // strItem stays empty until a tap checks something, so saving with no selection
                // only shows the title-based hint.
                if (strItem != null && !"".equals(strItem)) {
                    Intent intent = new Intent();
                    intent.putExtra("item", strItem);
                    intent.putExtra("ids", strItemIds);
                    // Both result codes carry "item" (names joined with "、") and "ids" (ids joined
                    // with ","). Codes 110 and 111 tell the caller which of these two flags
                    // produced the list, and every other flag returns 112.
                    if ("ZhaiQuanRen".equals(flag)) {//债权人
                        setResult(110, intent);
                    } else if ("ZhaiWuRen".equals(flag)) {//债务人
                        setResult(111, intent);
                    } else {
                        setResult(112, intent);
                    }
                    finish();
                } else {
                    ToastUtils.showLongToast(this, "请选择" + txtTitle.getText().toString());
                }
                break;
        }
    }
}
