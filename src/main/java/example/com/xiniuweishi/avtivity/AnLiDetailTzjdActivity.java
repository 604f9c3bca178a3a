/*
 * Loads the list of investment stages from the server into a grid, lets the user pick one, and
 * hands the chosen name and id back to the calling screen. initView binds the views, reads the
 * "zcCookie" preferences and installs the click handlers. initData then posts to
 * parameter/findFinancingRound with the stored token and turns the returned data array into
 * LebalBean items for the grid adapter. A grid tap records the selection, and Save returns it.
 * initData reads share, so initView must run before it.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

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
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资阶段界面
 */

public class AnLiDetailTzjdActivity extends BaseActivity {
    private FrameLayout framBack, framSave;
    private NoScrollGridView gridView;
    private List<LebalBean> lists;
    private GridviewLabelAdapter adapter;
    private SharedPreferences share;
    /**
     * An empty string means nothing has been picked yet; the Save handler tests this field, and
     * strTzjdId is always set in the same tap.
     */
    private String strTzjd = "";
    private String strTzjdId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_an_li_detail_tzjd;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_altzjd_back);
        framSave = findViewById(R.id.fram_altzjd_save);
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // extras.
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save is blocked while the name is empty, which also happens if the tapped item
                // came back with a missing parameterName, because optString yields "" for it.
                if ("".equals(strTzjd)) {
                    ToastUtils.showLongToast(AnLiDetailTzjdActivity.this, "请选择投资阶段!");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("tzjd", strTzjd);
                    intent.putExtra("tzjdId", strTzjdId);
                    // The caller must check for result code 108 to read the "tzjd" and "tzjdId"
                    // extras.
                    setResult(108, intent);
                    finish();
                }
            }
        });

        gridView = findViewById(R.id.altzjd_gridview);
        // A ColorDrawable with colour 0 is fully transparent, so the platform's press highlight is
        // hidden.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lists and adapter are only filled in the network callback, so the grid has no
                // cells to tap before data arrives. Tapping position 2, for example, stores the
                // third bean's name and sId and marks position 2 in the adapter before redrawing.
                strTzjd = lists.get(position).getName();
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                strTzjdId = lists.get(position).getsId();
            }
        });
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(AnLiDetailTzjdActivity.this, "加载中...");
        // If initData runs again, the existing list is cleared rather than replaced, so items are
        // not added twice.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }
        // The token falls back to an empty string when none is stored and is sent as the "token"
        // header.
        String token = share.getString("token", "");
        String strUrl = AppConfig.IP4 + "parameter/findFinancingRound";
        HttpInfo spInfo = HttpInfo.Builder().addHead("token", token).setUrl(strUrl).build();
        OkHttpUtil.getDefault().doPostAsync(spInfo, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strTaskInfo = info.getRetDetail();
                LogUtils.d("投资案例--投资阶段返回：" + strTaskInfo);
                try {
                    JSONObject jsBack = new JSONObject(strTaskInfo);
                    String strStatus = jsBack.optString("status");
                    // optString turns a numeric status into text, so both 200 and "200" in the
                    // JSON pass this check.
                    if ("200".equals(strStatus)) {
                        JSONArray jsArray = jsBack.optJSONArray("data");
                        // A missing or empty data array leaves the adapter unset and the grid
                        // showing nothing.
                        if (jsArray != null && jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                LebalBean bean = new LebalBean();
                                JSONObject jsType = jsArray.optJSONObject(i);
                                String strId = jsType.optString("prParId");
                                bean.setsId(strId);
                                String strName = jsType.optString("parameterName");
                                bean.setName(strName);
                                lists.add(bean);
                            }
                            // The adapter is built only after every item has been added, so the
                            // grid receives the complete list in one step.
                            adapter = new GridviewLabelAdapter(AnLiDetailTzjdActivity.this, lists);
                            gridView.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // This runs after the try/catch, so the loading dialog is closed even when the
                // JSON fails to parse.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                String strError = info.getRetDetail();
                LogUtils.d("请求失败:" + strError);
                // On failure the error is only logged, the dialog closes and the grid stays empty.
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
