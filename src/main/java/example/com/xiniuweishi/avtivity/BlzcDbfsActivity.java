/*
 * Lets the user pick one or more labels from a grid loaded from the server, and returns them to
 * the caller as comma-joined names and ids. initView reads the "flag" extra to choose the title,
 * the hint and the endpoint path, and wires the back, save and grid-click handlers. initData then
 * posts to that path and fills lists and the adapter from the response. Each grid click rebuilds
 * strItem and strId from the adapter's check flags, and the save button hands them back through
 * setResult with a code chosen by flag.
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

/**
 *
 *  不良资产-担保方式  交易方式
 *           土地现状
 */

public class BlzcDbfsActivity extends BaseActivity {

    private FrameLayout framBack;
    private FrameLayout framSave;
    private TextView txtSave;
    private NoScrollGridView gridView;
    private TextView txtTitle;
    private TextView txtTitleInfo;
    /**
     * Holds the login token under the key "token". It is assigned in initView and read in
     * initData, so initView has to run first or share is still null.
     */
    private SharedPreferences share ;
    private List<LebalBean> lists;
    private GdLabelMoreAdapter adapter;
    /**
     * Comma-joined names and ids of the checked items. Both stay "" while nothing is checked, and
     * the save handler tests for exactly that.
     */
    private String strItem = "";
    private String strId = "";
    /**
     * A path appended to AppConfig.IP4 in initData, chosen in initView from flag.
     */
    private String url = "";
    /**
     * The caller's "flag" extra. Besides choosing title and endpoint, it also picks the result
     * code on save.
     */
    private String flag = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_blzc_dbfs_back);
        txtTitle = (TextView) findViewById(R.id.txt_blzc_dbfs_title);
        txtTitleInfo = (TextView) findViewById(R.id.txt_blzc_dbfs_titleinfo);
        gridView = (NoScrollGridView) findViewById(R.id.blzc_dbfs_gridview);
        framSave = (FrameLayout) findViewById(R.id.fram_dbfs_save);
        txtSave = (TextView) findViewById(R.id.txt_dbfs_save);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //保存选项
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty strItem means no item is checked, so nothing is returned and a toast
                // names the shown title, for example "请选择交易方式".
                if(!"".equals(strItem)){
                    Intent intent = new Intent();
                    intent.putExtra("item",strItem);
                    intent.putExtra("ids",strId);

                    // Only the "fbzccs_jyfs" caller gets result code 100. Every other flag,
                    // including a missing one, gets 108, so each caller's result handling must
                    // match the code its flag produces.
                    if("fbzccs_jyfs".equals(flag)) {
                        setResult(100, intent);
                    }else{
                        setResult(108,intent);
                    }
                    finish();
                }else{
                    ToastUtils.showLongToast(BlzcDbfsActivity.this,"请选择"+txtTitle.getText().toString());
                }
            }
        });

        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // After the adapter's state for the clicked position changes, the loop below
                // rescans every position rather than tracking only this click, so strItem and
                // strId always mirror all current checks.
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();

                String str = "";
                String ids = "";
                // Example: with items A (id 3), B (id 5) and C (id 7), and A and C checked, str
                // becomes "A,C," and ids "3,7,". The substrings below drop the trailing comma to
                // give "A,C" and "3,7".
                for (int i = 0; i < lists.size(); i++) {
                    if (adapter.isCheck[i]) {
                        str = str + lists.get(i).getName() + ",";
                        ids = ids + lists.get(i).getsId()+",";
                    }
                }

                // The save button's background and text color switch between two styles to show
                // whether anything is selected. With no checks, both strings are reset to "" so a
                // later save is refused.
                if (str.length()>0) {
                    strItem = str.substring(0, str.length()-1);
                    strId = ids.substring(0, ids.length()-1);

                    framSave.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtSave.setTextColor(Color.parseColor("#1F222B"));
                }else{
                    strItem = "";
                    strId = "";
                    framSave.setBackgroundResource(R.drawable.bg_464954_btn);
                    txtSave.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent. The equals calls are made on the
        // constants, so a null flag just falls through to the last branch (担保方式).
        flag = intent.getStringExtra("flag");
        // Both asset-sale flags share the transaction-mode title and endpoint; they differ only in
        // the result code chosen on save.
        if("ziChanChuShou".equals(flag) || "fbzccs_jyfs".equals(flag)) {
            txtTitle.setText("交易方式");
            txtTitleInfo.setText("请选择交易方式(可多选)");
            url = "parameter/assetTransactionMode";
        }else if("tuDiLiuZhuan".equals(flag)){
            txtTitle.setText("土地现状");
            txtTitleInfo.setText("请选择土地现状(可多选)");
            url = "parameter/sellLandState";
        }else{
            txtTitle.setText("担保方式");
            txtTitleInfo.setText("请选择担保方式(可多选)");
            url = "parameter/getTransactionMode";
        }
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        // Reusing and clearing the list keeps a repeated initData call from appending duplicate
        // entries.
        if(lists == null){
            lists = new ArrayList<>();
        }else{
            lists.clear();
        }

        String token = share.getString("token","");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("","");
        String json = new Gson().toJson(params);

        // Posts asynchronously with the token as a header. The loading dialog is closed in both
        // the success and the failure callback.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4+url)
                        .addParamJson(json)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("担保方式/交易方式--返回："+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            String status = json.optString("status");
                            // status is compared as a string. optString yields "" when the key is
                            // missing, so such a response leaves the grid empty.
                            if("200".equals(status)){
                                JSONArray array = json.optJSONArray("data");
                                // Each element maps prParId to the id and parameterName to the
                                // shown name. The adapter is built only for a non-empty array;
                                // otherwise it stays unset.
                                if(array!=null && array.length()>0){
                                    for(int i=0;i<array.length();i++){
                                        LebalBean bean = new LebalBean();
                                        JSONObject data = array.optJSONObject(i);
                                        bean.setsId(data .optString("prParId"));
                                        bean.setName(data .optString("parameterName"));

                                        lists.add(bean);
                                    }

                                    adapter = new GdLabelMoreAdapter(BlzcDbfsActivity.this,lists);
                                    gridView.setAdapter(adapter) ;
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        // Placed after the try/catch, so the dialog also closes when the body is
                        // not valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:"+info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_blzc_dbfs;
    }
}
