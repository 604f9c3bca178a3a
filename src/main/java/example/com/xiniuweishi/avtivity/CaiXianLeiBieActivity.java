/*
 * Shows a server-supplied list of sub-types for one category, whose id and name arrive as the
 * Intent extras "id" and "name". initView reads the stored token file, binds the RecyclerView to
 * the shared list, and copies the extras. initData must come after it, because it uses share,
 * lists and listAdapter. It posts {"type": id} with the token header, appends each returned item
 * to the list, and notifies only the inserted range. Tapping a row opens CaiXianShenQingActivity
 * with both the category's and the row's id and name.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.CxlbListAdapter;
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

//险种列表
public class CaiXianLeiBieActivity extends BaseActivity {
    /**
     * Passed to the adapter when it is built. It is never replaced, only appended to, and the
     * adapter is told about each inserted range.
     */
    private List<LebalBean> lists = new ArrayList<>();
    private FrameLayout framBack;
    private TextView txtTitle;
    private RecyclerView recyclerView;
    private CxlbListAdapter listAdapter;
    /**
     * Preferences file "zcCookie"; initData reads the request token from it under the key "token".
     */
    private SharedPreferences share;
    /**
     * Copied from the Intent in initView. mainId is sent as the "type" field, and both values are
     * forwarded to the next screen when a row is tapped.
     */
    private String mainId, mainName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_cai_xian_lei_bie;
    }

    @Override
    public void initView() {
        // share must be assigned here before initData reads the token from it.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = findViewById(R.id.fram_cxlb_back);
        txtTitle = findViewById(R.id.txt_cxlb_title);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.cxlb_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        listAdapter = new CxlbListAdapter(this, lists);
        recyclerView.setAdapter(listAdapter);

        // A missing extra gives null here; nothing in this class checks for that before the values
        // are used.
        mainId = getIntent().getStringExtra("id");
        mainName = getIntent().getStringExtra("name");
        txtTitle.setText(mainName);
    }

    @Override
    public void initData() {
        // One loading dialog is made per request and closed on both the success path and the
        // failure path.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // If no token is saved, the empty default is sent as the header and the request still goes
        // out.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("type", mainId);

        Gson gson = new Gson();
        // The request body is the single-field JSON object {"type": mainId}.
        String jsonMap = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token).setUrl(AppConfig.IP4 + "insu/insuSubTypeList")
                .addParamJson(jsonMap)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String result = info.getRetDetail();
                LogUtils.d("我的报告--菜单列表--返回：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optString turns both a number and a string into text, so a status of 200 or
                    // "200" both match here.
                    String status = object.optString("status");
                    if ("200".equals(status)) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        // The list size is taken before appending so the notify call covers only
                        // the new rows. For example, an empty list plus three items gives
                        // notifyItemRangeInserted(0, 3).
                        int startSize = lists.size();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject itemObject = jsonArray.optJSONObject(i);
                                // Entries that are not JSON objects are skipped, so fewer rows
                                // than jsonArray.length() may be added.
                                if (itemObject != null) {
                                    LebalBean bean = new LebalBean();
                                    bean.setsId(itemObject.optString("sid"));
                                    String imgUrl = itemObject.optString("icon");
                                    // A relative icon path gets the server prefix: "img/a.png"
                                    // becomes AppConfig.IP4 + "img/a.png". A value starting with
                                    // "http" is kept as is, and an empty value stays empty.
                                    if (!"".equals(imgUrl) && !imgUrl.startsWith("http")) {
                                        imgUrl = AppConfig.IP4 + imgUrl;
                                    }
                                    bean.setImgUrl(imgUrl);
                                    bean.setName(itemObject.optString("name"));
                                    bean.setReMark(itemObject.optString("desc"));
                                    lists.add(bean);
                                }
                            }
                        }
                        // When the array is missing or empty, the count passed here is zero and
                        // nothing changes on screen.
                        listAdapter.notifyItemRangeInserted(startSize, lists.size() - startSize);
                        // The listener is set again on every successful response, replacing the
                        // previous one. The position it receives indexes lists directly.
                        listAdapter.setOnItemClickLintener(new CxlbListAdapter.OnItemClick() {
                            @Override
                            public void onItemClick(int position) {
                                // 险种申请
                                Intent intent = new Intent(CaiXianLeiBieActivity.this, CaiXianShenQingActivity.class);
                                intent.putExtra("MainId", mainId);
                                intent.putExtra("MainName", mainName);
                                intent.putExtra("id", lists.get(position).getsId());
                                intent.putExtra("name", lists.get(position).getName());
                                startActivity(intent);
                            }
                        });
                    } else {
                        // When the status is not 200, the server's message is shown and the list
                        // is left unchanged.
                        String message = object.optString("message");
                        ToastUtils.showLongToast(CaiXianLeiBieActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the dialog still closes below, because the
                    // close call sits outside the try.
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a network failure the dialog is closed and a fixed retry message is shown;
                // the list stays as it was.
                DialogUtils.closeDialog(loadingDialog);
                ToastUtils.showLongToast(CaiXianLeiBieActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
