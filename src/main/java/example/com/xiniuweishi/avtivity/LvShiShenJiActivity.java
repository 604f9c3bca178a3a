/*
 * Lists selectable roles passed in the launching intent's "lists" extra and handles a tap in one
 * of two modes chosen by the "flag" extra. With flag "login", the tapped role is posted with the
 * intent's identityId to user/pushIdentity using the cached token; on a "200" status the returned
 * identity and user ids are cached and the screen finishes with result 119. With any other flag
 * the screen finishes at once with result 118, returning a "律师审计-" label with the role name and
 * the role id. The "zcCookie" preferences are shared with LoginActivity, which writes the token
 * read here.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.JrTzlxAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LvShiShenJiActivity extends BaseActivity{

    private List<LebalBean> beanlists;
    private RecyclerView recyclerView;
    private JrTzlxAdapter adapter;
    private FrameLayout framBack;
    /**
     * id and name hold the last tapped role; both are set in onItemClick before tijiaoData reads
     * id.
     */
    private String id = "";
    private String name = "";
    /**
     * Launch mode from the intent; it is null when the extra is absent, and null takes the
     * non-login path.
     */
    private String flag = "";
    /**
     * Filled only in login mode, from the "identityId" extra; otherwise it stays "".
     */
    private String shenFenId = "";

    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_lv_shi_shen_ji;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        edit = share.edit();

        framBack = (FrameLayout) findViewById(R.id.fram_lssj_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recy_lssj);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        if("login".equals(flag)){
            shenFenId = intent.getStringExtra("identityId");
        }
        // When the "lists" extra is missing, no adapter is set, so the list shows nothing and no
        // click listener is attached.
        beanlists = (List<LebalBean>) intent.getSerializableExtra("lists");
        if (beanlists != null) {
            adapter = new JrTzlxAdapter(this, beanlists, "service");
            recyclerView.setAdapter(adapter);
        }
        if (adapter != null) {
            adapter.setOnitemClickLintener(new JrTzlxAdapter.OnitemClick() {
                @Override
                public void onItemClick(int postion) {
                    // postion indexes beanlists directly, so it must match the order in which the
                    // adapter displays the items.
                    id = beanlists.get(postion).getsId();
                    name = beanlists.get(postion).getName();
                    if("login".equals(flag)){//登录选择身份
                        tijiaoData();
                    }else {
                        if("geren".equals(flag)){
                        } else if("qiye".equals(flag)){
                        }
                        // Non-login callers receive result 118 with a display label and the role
                        // id, e.g. a role named X gives info "律师审计-X".
                        Intent intent1 = new Intent();
                        intent1.putExtra("info","律师审计-"+name);
                        intent1.putExtra("roleId",id);
                        setResult(118,intent1);
                        finish();
                    }
                }
            });
        }
    }

    private void tijiaoData() {
        // The token comes from the preferences LoginActivity writes; when it is absent, an empty
        // string is sent in the token header.
        String token = share.getString("token", "");
        Map<String,String> map = new HashMap<String, String>();
        map.put("identityId",shenFenId);
        map.put("roleId",id);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .setUrl(AppConfig.IP4+"user/pushIdentity")
                        .addHead("token", token)
                        .addParamJson(json)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data = info.getRetDetail();
                        LogUtils.d("提交投资身份,律师审计数据成功："+data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.optString("status");
                            // Same status convention as login: optString lets a numeric 200 match
                            // "200".
                            if ("200".equals(status)) {
                                ToastUtils.showLongToast(LvShiShenJiActivity.this, "提交成功!");
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                // Without a data object the cached identity and user ids stay
                                // unchanged, but the screen still finishes with result 119.
                                if(jsonObject1 != null){
                                    edit.putString("userShenFeng",jsonObject1.optString("identityId"));
                                    edit.putString("userId",jsonObject1.optString("userId"));
                                    edit.commit();
                                }

                                Intent intent2 = new Intent();
                                // Result 119 is the value LoginActivity's onActivityResult checks,
                                // together with request 100, before moving on to MainActivity.
                                setResult(119,intent2);
                                finish();
                            }else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(LvShiShenJiActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged; no toast is shown and the
                            // screen stays open.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network failures keep the screen open, so the user can tap a role again.
                        ToastUtils.showLongToast(LvShiShenJiActivity.this,"请求失败,请重试!");
                    }
                });
    }

    @Override
    public void initData() {

    }
}
