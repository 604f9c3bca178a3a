/*
 * Lets the user pick one or more options from a server-supplied list and returns the picked names
 * to the calling screen. The "flag" extra chooses the title, hint text and endpoint in initView,
 * and later the result code. initData posts to AppConfig.IP4 plus that endpoint with the saved
 * token, fills lists and builds the grid adapter. Each grid tap updates the check state and
 * rebuilds strItem as a comma-joined list of checked names, which the save button returns under
 * "item".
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
import android.widget.GridView;
import android.widget.TextView;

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

/**
 * 功  能：风控要求、合作方式
 */
public class FkOrHzfsActivity extends BaseActivity {
    private FrameLayout framBack,framSave;
    private GridView gridView;
    private SharedPreferences share;
    private TextView txtTitle,txtTitleInfo;
    /**
     * Comma-separated names of the checked items, e.g. "A,B"; an empty value means nothing is
     * picked and blocks saving.
     */
    private String strItem = "";
    private GdLabelMoreAdapter adapter;
    private List<LebalBean> lists;
    /**
     * flag comes from the intent. url is the endpoint path appended to AppConfig.IP4 and stays
     * empty when flag matches none of the six known values.
     */
    private String flag = "",url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fk_or_hzfs;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_fk_hzfs_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle = findViewById(R.id.txt_fk_hzfs_title);
        txtTitleInfo = findViewById(R.id.txt_fk_hzfs_titleinfo);

        flag = getIntent().getStringExtra("flag");
        // Each pair of flags shares a title and endpoint; the two members of a pair differ only in
        // the result code returned on save.
        if ("grFkyq".equals(flag) || "qyFkyq".equals(flag)){ //风控要求
            txtTitle.setText("风控要求");
            txtTitleInfo.setText("请选择投资的风控要求（可多选）");
            url = "parameter/addCreditMethod";
        }else if ("grDbfs".equals(flag) || "qyDbfs".equals(flag)){ //担保方式
            txtTitle.setText("担保方式");
            txtTitleInfo.setText("请选择担保方式（可多选）");
            url = "parameter/guaranteeWay";
        }else if ("grJyfs".equals(flag) || "qyJyfs".equals(flag)){ //交易方式
            txtTitle.setText("交易方式");
            txtTitleInfo.setText("请选择交易方式（可多选）");
            url = "parameter/assetTransactionMode";
        }
        framSave = (FrameLayout) findViewById(R.id.fram_fk_hzfs_save);
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(strItem)){
                    Intent data = new Intent();
                    data.putExtra("item",strItem);
                    // Result codes per flag: grFkyq 105, grDbfs 106, grJyfs 107, qyFkyq 111,
                    // qyDbfs 112, qyJyfs 109. The caller tells from the code which field was
                    // edited. An unknown flag finishes without setting a result.
                    if ("grFkyq".equals(flag)){
                        setResult(105,data);
                    }else if ("grDbfs".equals(flag)){
                        setResult(106,data);
                    }else if ("grJyfs".equals(flag)){
                        setResult(107,data);
                    }else if ("qyFkyq".equals(flag)){
                        setResult(111,data);
                    }else if ("qyDbfs".equals(flag)){
                        setResult(112,data);
                    }else if ("qyJyfs".equals(flag)){
                        setResult(109,data);
                    }
                    finish();
                }else {
                    // With nothing checked, the screen stays open and the prompt names the current
                    // title.
                    ToastUtils.showLongToast(FkOrHzfsActivity.this,"请选择"+txtTitle.getText().toString());
                }
            }
        });
        gridView = findViewById(R.id.gridview_fk_hzfs);
        // A transparent selector leaves the adapter's own item views as the only visual sign of
        // selection.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the adapter's check state for the tapped position. The loop then
                // rebuilds strItem from adapter.isCheck over the whole list, so names follow list
                // order, not tap order: checking B (index 1) and then A (index 0) gives "A,B".
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();
                String str = "",strid = "";
                for (int i = 0; i < lists.size(); i++) {
                    if (adapter.isCheck[i]) {
                        str += lists.get(i).getName()+",";
                        strid += lists.get(i).getsId()+",";
                    }
                }
                // Drops the trailing comma; when nothing is checked, str stays empty and strItem
                // is reset to "".
                if (str.length() > 0){
                    strItem = str.substring(0,str.length()-1);
                }else {
                    strItem = "";
                }
            }
        });
    }

    @Override
    public void initData() {
        // The loading dialog is closed on both the success and failure paths, including after a
        // JSON parse error.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }
        // POST with no body parameters; the token travels as a "token" header.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .setUrl(AppConfig.IP4+url).build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String json = info.getRetDetail();
                        LogUtils.d("风控/合作方式："+json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // status is compared as a string, and optString turns a numeric 200
                            // into "200" as well.
                            if ("200".equals(jsonObject.optString("status"))) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                // An empty or missing data array leaves the grid without an
                                // adapter, so no items are shown and none can be tapped.
                                if (array != null && array.length() > 0){
                                    for (int i = 0; i < array.length(); i++) {
                                        LebalBean bean = new LebalBean();
                                        JSONObject obj = array.optJSONObject(i);
                                        // prParId becomes the item id and parameterName the name
                                        // that is shown and returned.
                                        bean.setsId(obj.optString("prParId"));
                                        bean.setName(obj.optString("parameterName"));
                                        lists.add(bean);
                                    }
                                    // A new adapter is created on every successful load, so check
                                    // state always starts fresh.
                                    adapter = new GdLabelMoreAdapter(FkOrHzfsActivity.this, lists);
                                    gridView.setAdapter(adapter);
                                }
                            } else {
                                // For any non-200 status the server's message is shown as-is.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(FkOrHzfsActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failure only logs and closes the dialog; no items are loaded into the
                        // grid.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }
}
