/*
 * Lets the user pick one or more investment stages from a list the server sends, shown in a
 * multi-select grid, and returns the chosen names to the caller. initView wires the buttons and
 * the grid click handler, and reads the "flag" extra. initData posts to parameter/financingRound
 * with the stored token and builds the adapter from the reply. Each click rebuilds strItem from
 * adapter.isCheck and, for the "geren" and "qiye" flags, writes the chosen ids into a static
 * AppConfig field. initData reads share, which initView assigns, so initView must run first.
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TzJieDuanActivity extends BaseActivity {
    private FrameLayout framBack, framSave;
    private GridView gridView;
    /**
     * strItem is the comma-joined names of the checked entries; an empty value means nothing is
     * chosen and blocks saving.
     */
    private String strItem = "", flag = "";
    private List<LebalBean> lists;
    private GdLabelMoreAdapter adapter;
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_tzjd_back);
        framSave = (FrameLayout) findViewById(R.id.fram_tzjd_save);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only names go back in the result, under "item" with code 108; the ids are not
                // included and are written only to AppConfig by the click handler.
                if (!"".equals(strItem)) {
                    Intent intent = new Intent();
                    intent.putExtra("item", strItem);
                    setResult(108, intent);
                    finish();
                } else {
                    ToastUtils.showLongToast(TzJieDuanActivity.this, "请选择投资阶段!");
                }
            }
        });

        gridView = (GridView) findViewById(R.id.gridview_tzjd);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items exist only after initData set the adapter from a non-empty reply, so
                // adapter is non-null and lists.get(0) is valid here.
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();

                // An "all" first entry is kept exclusive: while it is checked the other boxes are
                // cleared, and clicking another entry switches the selection to that entry via
                // choiceState on position 0 and on the clicked position.
                if ("全部".equals(lists.get(0).getName())) {
                    if (adapter.isCheck[0]){
                        for (int i=1;i<lists.size();i++){
                            adapter.isCheck[i] = false;
                        }
                        adapter.notifyDataSetChanged();
                    }

                    //点除全部之外的类型，取消全部的选中状态
                    if (adapter.isCheck[0] && position != 0) {
                        adapter.choiceState(0);
                        adapter.choiceState(position);
                        adapter.notifyDataSetChanged();
                    }
                }
                String str = "";
                String str_ids = "";
                // Collect the checked names and ids with a trailing comma each; checked positions
                // 1 and 3 named B and D give "B,D,", trimmed below to "B,D".
                for (int i = 0; i < lists.size(); i++) {
                    if (adapter.isCheck[i]) {
                        str += lists.get(i).getName() + ",";
                        str_ids += lists.get(i).getsId() + ",";
                    }
                }
                if (str.length() > 0) {
                    str = str.substring(0, str.length() - 1);
                    strItem = str;

                    // The ids are trimmed only as they are stored; for any flag other than "geren"
                    // or "qiye", including null, they are dropped.
                    if ("geren".equals(flag)){
                        AppConfig.PERSON_TOUZI_JIEDUAN = str_ids.substring(0, str_ids.length() - 1);
                    }else if ("qiye".equals(flag)){
                        AppConfig.QIYE_TOUZI_JIEDUAN = str_ids.substring(0, str_ids.length() - 1);
                    }
                }else {
                    // With nothing checked, strItem is reset so saving is refused, and the
                    // matching AppConfig field is emptied.
                    strItem = "";

                    if ("geren".equals(flag)){
                        AppConfig.PERSON_TOUZI_JIEDUAN = "";
                    }else if ("qiye".equals(flag)){
                        AppConfig.QIYE_TOUZI_JIEDUAN = "";
                    }
                }
            }
        });
        flag = getIntent().getStringExtra("flag");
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

        // No body is sent; the request carries only the token header.
        HttpInfo request = HttpInfo.Builder()
                .addHead("token", token)
                .setUrl(AppConfig.IP4 + "parameter/financingRound")
                .build();
        OkHttpUtil.getDefault().doPostAsync(request, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("投资阶段：" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.optString("status");
                    // Only a status string of "200" counts as success; otherwise the server's
                    // message is shown.
                    if ("200".equals(status)) {
                        JSONArray array = json.optJSONArray("data");
                        // A missing or empty data array leaves adapter null and the grid with
                        // nothing to click.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                LebalBean bean = new LebalBean();
                                JSONObject o = array.optJSONObject(i);
                                // This endpoint names its fields prParId and parameterName, which
                                // fill the bean's id and name.
                                bean.setsId(o.optString("prParId"));
                                bean.setName(o.optString("parameterName"));
                                lists.add(bean);
                            }

                            adapter = new GdLabelMoreAdapter(TzJieDuanActivity.this, lists);
                            gridView.setAdapter(adapter);
                        }
                    } else {
                        String message = json.optString("message");
                        ToastUtils.showLongToast(TzJieDuanActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after success and after a JSONException, so the loading dialog closes
                // either way; onFailure closes it on its own.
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
        return R.layout.activity_tz_jie_duan;
    }
}
