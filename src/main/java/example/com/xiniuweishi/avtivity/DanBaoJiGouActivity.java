/*
 * Loads a list of organisations for the id passed in the launching intent and shows them in a
 * two-column grid; tapping one returns its name and id to the caller. initView sets up the
 * preferences, the back button and the click handler. initData posts the request and fills lists
 * and the adapter from the response. The click handler reads lists by position, so it depends on
 * the list that initData filled.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GridViewDbjgAdapter;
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

public class DanBaoJiGouActivity extends BaseActivity {
    /**
     * Preferences holding the "token" header value; set in initView and read in initData, so
     * initView has to run first.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private GridView gridView;
    /**
     * Entries in grid order; the click handler indexes it with the tapped position.
     */
    private List<LebalBean> lists;
    private GridViewDbjgAdapter adapter;
    private String strItem = "";
    private String itemId = "";
    /**
     * Endpoint path appended to AppConfig.IP4 when loading the list.
     */
    private String url = "leog/leogAgencyList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_khjg_back);
        gridView = findViewById(R.id.fb_khjg_gridview);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DanBaoJiGouActivity.this.finish();
            }
        });
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(2);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the tapped entry's title as extra "item" and its id as extra "id" with
                // result code 102, then closes; nothing is sent to the server here.
                strItem = lists.get(position).getName();
                itemId = lists.get(position).getsId();
                Intent intent = new Intent();
                intent.putExtra("item",strItem);
                intent.putExtra("id",itemId);
                setResult(102,intent);
                DanBaoJiGouActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        final Dialog progressDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Reuses the existing list but clears it, so a repeated load does not keep stale entries.
        if (lists == null) {
            lists = new ArrayList<LebalBean>();
        } else {
            lists.clear();
        }
        String token = share.getString("token", "");
        Map<String, Object> parmMap = new HashMap<>();
        // Forwards the launching intent's "id" extra as the only body field.
        parmMap.put("id", getIntent().getStringExtra("id"));
        Gson gson = new Gson();
        String params = gson.toJson(parmMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + url)
                        .addParamJson(params)
                        .build()
                , new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failure is only logged; unlike a non-200 status on the success path, the
                        // user sees no message.
                        LogUtils.d("请求失败:"+info.getRetDetail());
                        DialogUtils.closeDialog(progressDialog);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String resultJson = info.getRetDetail();
                        LogUtils.d("担保机构----返回：" + resultJson);
                        try {
                            JSONObject obj = new JSONObject(resultJson);
                            String status = obj.optString("status");
                            if ("200".equals(status)) {
                                JSONArray itemArray = obj.optJSONArray("data");
                                // A missing or empty data array leaves the grid without an
                                // adapter, with no message shown.
                                if (itemArray!= null && itemArray.length() > 0) {
                                    for (int i = 0; i < itemArray.length(); i++) {
                                        LebalBean lebalBean = new LebalBean();
                                        JSONObject object = itemArray.optJSONObject(i);
                                        lebalBean.setsId(object.optString("id"));
                                        // The display name comes from "title", not "name".
                                        lebalBean.setName(object.optString("title"));
                                        String strUrl = object.optString("logo");
                                        // Relative logo paths get the server base prepended, so
                                        // "img/a.png" becomes AppConfig.IP4 + "img/a.png". An
                                        // empty logo stays empty, and values starting with "http"
                                        // are kept as they are.
                                        if (!"".equals(strUrl) && !strUrl.startsWith("http")) {
                                            strUrl = AppConfig.IP4 + object.optString("logo");
                                        }
                                        lebalBean.setImgUrl(strUrl);
                                        // detailName and rate are stored in the company and reMark
                                        // fields of each entry.
                                        lebalBean.setCompany(object.optString("detailName"));
                                        lebalBean.setReMark(object.optString("rate"));
                                        lists.add(lebalBean);
                                    }
                                    adapter = new GridViewDbjgAdapter(DanBaoJiGouActivity.this,lists);
                                    gridView.setAdapter(adapter);
                                }
                            } else {
                                String msg = obj.optString("message");
                                ToastUtils.showLongToast(DanBaoJiGouActivity.this,msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the loading dialog is closed on every
                        // success path, including malformed JSON.
                        DialogUtils.closeDialog(progressDialog);
                    }
                });
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_dan_bao_ji_gou;
    }
}
