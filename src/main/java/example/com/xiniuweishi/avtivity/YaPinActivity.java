/*
 * Shows the collateral items of one project, whose id comes from the "id" extra. The list is
 * loaded with a token-authenticated JSON POST and drawn in a RecyclerView. The screen switches
 * between the list with an add button and an empty-state layout with its own add button. Adding or
 * tapping an item opens AddYaPinActivity with request code 202. When that screen returns result
 * 101 or 303, initData runs again; it refills the same list and builds a fresh adapter.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.YaPinAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.DiYaPinBean;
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

/**
 * 抵押品
 */
public class YaPinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Opened from the "zcCookie" preferences; supplies the "token" header for the list request.
     */
    private SharedPreferences share;
    private TextView txtAdd;//有抵押品时点击添加
    private LinearLayout layNoYaPin;//没有抵押品时的布局
    private TextView txtQuTianJia;//没有抵押品时点击添加
    private FrameLayout framSave;//完成
    private RecyclerView recyclerView;
    private YaPinAdapter adapter;
    private List<DiYaPinBean> lists;
    private FrameLayout framBack;//返回
    /**
     * Sent as "id" in the list request body and passed on as "id" when adding a new item.
     */
    private String badProjectId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_ya_pin;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_yapin_back);
        txtAdd = findViewById(R.id.txt_addyp_addd);
        layNoYaPin = findViewById(R.id.lay_add_yapin);
        txtQuTianJia = findViewById(R.id.txt_add_yapin);
        framSave = findViewById(R.id.fram_add_yapin_ok);

        framBack.setOnClickListener(this);
        txtAdd.setOnClickListener(this);
        txtQuTianJia.setOnClickListener(this);
        framSave.setOnClickListener(this);

        recyclerView = findViewById(R.id.recy_yapin);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        badProjectId = getIntent().getStringExtra("id");
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // The list object is kept across reloads. It is emptied first so a reload after returning
        // from AddYaPinActivity does not append duplicates.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
            if (adapter != null) {
                // The previous adapter was built on this same list object, so it is told about the
                // clearing before the new request starts.
                adapter.notifyDataSetChanged();
            }
        }
        // An empty string is sent as the token header when none is stored.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", badProjectId);
        String data = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .addParamJson(data)
                        .setUrl(AppConfig.IP4 + "badAsset/mortgageListNew")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("企业重组--押品列表：" + retDetail);
                        try {
                            JSONObject object = new JSONObject(retDetail);
                            // The status is compared as text. optString turns a numeric 200 into
                            // "200", so either JSON form matches.
                            if ("200".equals(object.optString("status"))) {
                                JSONArray array = object.optJSONArray("data");
                                // A missing "data" array and an empty one both lead to the
                                // empty-state branch.
                                if (array != null && array.length() > 0) {
                                    txtAdd.setVisibility(View.VISIBLE);
                                    layNoYaPin.setVisibility(View.GONE);
                                    framSave.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonObject = array.optJSONObject(i);
                                        DiYaPinBean bean = new DiYaPinBean();
                                        bean.setStrId(jsonObject.optString("id"));
                                        bean.setStrDywTypeName(jsonObject.optString("mortgageAssetTypeName"));
                                        bean.setStrDywSw(jsonObject.optString("mortgageOrder"));
                                        // The reshuffleId is stored in this field and sent back as
                                        // the "id" extra when an item is edited.
                                        bean.setStrDywMj(jsonObject.optString("reshuffleId"));
                                        lists.add(bean);
                                    }
                                    // A new adapter and click listener are created on every
                                    // successful load, bound to the refilled list.
                                    adapter = new YaPinAdapter(YaPinActivity.this, lists);
                                    recyclerView.setAdapter(adapter);
                                    adapter.setOnItemClickListener(new YaPinAdapter.OnItemClickListener() {
                                        @Override
                                        public void onClick(View view, int pos) {
                                            // Editing sends flag "edit" with the item's
                                            // reshuffleId as "id" and its own id as "YpId". Adding
                                            // sends the project id instead.
                                            Intent intent = new Intent(YaPinActivity.this, AddYaPinActivity.class);
                                            intent.putExtra("flag", "edit");
                                            intent.putExtra("id", lists.get(pos).getStrDywMj());
                                            intent.putExtra("YpId", lists.get(pos).getStrId());
                                            startActivityForResult(intent, 202);
                                        }
                                    });
                                } else {
                                    txtAdd.setVisibility(View.GONE);
                                    layNoYaPin.setVisibility(View.VISIBLE);
                                    framSave.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                // A non-200 reply only shows the server message; the visibility
                                // and list state are left as they were.
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(YaPinActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the parsing, also when a JSONException was caught, so the
                        // loading dialog closes in those cases.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(YaPinActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fram_yapin_back:
                finish();
                break;
            // Both add buttons fall through to the same launch, one shown when items exist and one
            // on the empty layout.
            case R.id.txt_addyp_addd://添加
            case R.id.txt_add_yapin://添加
                Intent intent1 = new Intent(YaPinActivity.this, AddYaPinActivity.class);
                intent1.putExtra("id", badProjectId);
                intent1.putExtra("flag", "add");
                startActivityForResult(intent1, 202);
                break;
            // The finish button ends the screen without setting a result.
            case R.id.fram_add_yapin_ok:
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results 101 and 303 from AddYaPinActivity trigger a reload; any other result code
        // leaves the list unchanged.
        if (requestCode == 202) {
            if (resultCode == 101) {
                initData();
            }
            if (resultCode == 303) {
                initData();
            }
        }
    }
}
