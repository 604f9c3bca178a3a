/*
 * Lets the user pick one or more financial investment types from the list passed in the lists
 * extra, then either posts the choice or returns it to the caller. Each item click rebuilds strId
 * and strName, comma-joined, from the adapter's check states, and the confirm button reads them.
 * When the flag extra is "login", confirm sends identityId and roleId as JSON to user/pushIdentity
 * with the stored token, saves the returned identity and user ids, and finishes with result 119.
 * Otherwise it finishes with result 118, carrying the chosen names and ids.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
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

public class JinRongTzlxActivity extends BaseActivity {
    private FrameLayout framBack;
    private RecyclerView recyclerView;
    private JrTzlxAdapter adapter;
    /**
     * Same list object the adapter shows, so its indexes line up with adapter.isChecks.
     */
    private List<LebalBean> beanlists;
    private FrameLayout framJinRuMain;
    private TextView txtJinRu;
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    /**
     * Comma-joined ids of the checked items, rebuilt on every item click and sent as roleId.
     */
    private String strId="";
    /**
     * Comma-joined names matching strId; empty means nothing is checked, which blocks the confirm
     * button.
     */
    private String strName="";
    /**
     * Value of the flag extra; "login" makes confirm post to the server instead of returning a
     * result.
     */
    private String flag="";
    /**
     * Taken from the identityId extra, and only in login mode.
     */
    private String shenFenId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        share=getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit=share.edit();
        framBack=findViewById(R.id.fram_jr_tzlx_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framJinRuMain=findViewById(R.id.fram_jr_tzlx_jinru);
        txtJinRu=findViewById(R.id.txt_jr_tzlx_jinru);
        framJinRuMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strName, not strId, decides whether anything has been chosen.
                if("".equals(strName)){
                    ToastUtils.showLongToast(JinRongTzlxActivity.this,"请选择您的投资类型!");
                }else {
                    if("login".equals(flag)){
                        //登录后直接提交投资身份
                        tijiaoData();
                    }else {
                        //其他情况返回所选投资类型
                        Intent intent = new Intent();
                        // Example: with items A and B checked, info is "金融投资-A,B,", trailing comma
                        // included.
                        intent.putExtra("info", "金融投资-" +strName);
                        intent.putExtra("roleId", strId);
                        // Result code 118 returns the choice to the caller; the login path
                        // finishes with 119 instead.
                        setResult(118, intent);
                        finish();
                    }
                }
            }
        });
        recyclerView=findViewById(R.id.recy_jr_tzlx);
        LinearLayoutManager manager =new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        Intent intent=getIntent();
        // May be null when the extra is absent; calling equals on the literal keeps that from
        // throwing.
        flag=intent.getStringExtra("flag");
        if("login".equals(flag)){
            shenFenId=intent.getStringExtra("identityId");
            txtJinRu.setText("进入首页");
        }else {
            txtJinRu.setText("确定");
        }
        // If the lists extra is absent, no adapter is created and no click listener is set, so
        // strName stays empty and confirm keeps showing the prompt.
        List<LebalBean> lists= (List<LebalBean>) intent.getSerializableExtra("lists");
        this.beanlists=lists;
        if(lists!=null){
            adapter=new JrTzlxAdapter(this,lists,"ziFang");
            recyclerView.setAdapter(adapter);
        }
        if(adapter!=null){
            adapter.setOnitemClickLintener(new JrTzlxAdapter.OnitemClick() {
                @Override
                public void onItemClick(int position) {
                    // Both strings are cleared and rebuilt from every item's check state rather
                    // than changed for the clicked item alone, so they always mirror the adapter.
                    strId="";
                    strName="";
                    for (int i=0;i<beanlists.size();i++){
                        if(adapter.isChecks.get(i)){
                            // Each checked item adds its id plus a comma, so ids 3 and 7 checked
                            // give "3,7,".
                            strId=strId+beanlists.get(i).getsId()+",";
                            strName=strName+beanlists.get(i).getName()+",";
                        }
                    }
                }
            });
        }
    }

    /**
     * 提交投资身份byToken
     * */
    private void tijiaoData(){
        //提交token
        String strUserToken=share.getString("token","");
        // Body is a JSON object with the two keys, for example {"identityId":"…","roleId":"3,7,"}.
        Map<String,String> map=new HashMap<>();
        map.put("identityId",shenFenId);
        map.put("roleId",strId);
        Gson gson=new Gson();
        String json=gson.toJson(map);
        // Asynchronous: the screen stays open until a successful callback finishes it.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .setUrl(AppConfig.IP4+"user/pushIdentity")
                        .addHead("token",strUserToken)
                        .addParamJson(json)
                        .build(),new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String res=info.getRetDetail();
                        LogUtils.d("提交投资身份,投资类型数据成功："+res);
                        try {
                            JSONObject jsonObject=new JSONObject(res);
                            String status=jsonObject.optString("status");
                            // status is read with optString, so a numeric 200 in the reply matches
                            // too.
                            if("200".equals(status)){
                                ToastUtils.showLongToast(JinRongTzlxActivity.this,"提交成功!");
                                JSONObject object=jsonObject.optJSONObject("data");
                                if(object!=null){
                                    // Saved only when the reply carries a data object; commit
                                    // writes synchronously before the screen finishes.
                                    edit.putString("userShenFeng",object.optString("identityId"));
                                    edit.putString("userId",object.optString("userId"));
                                    edit.commit();
                                }
                                //提交成功，返回结果码 119
                                Intent intent = new Intent();
                                // Result 119, with an empty intent, tells the caller the identity
                                // has been stored.
                                setResult(119, intent);
                                finish();
                            }else {
                                String messasge=jsonObject.optString("message");
                                // Any other status shows the server's message and leaves the
                                // screen open for another try.
                                ToastUtils.showLongToast(JinRongTzlxActivity.this,messasge);
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is only logged, and the user sees no
                            // message.
                            LogUtils.d(""+e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(JinRongTzlxActivity.this,"请求失败,请重试!");
                    }
                });


    }

    @Override
    public int intiLayout() {
        return R.layout.activity_jin_rong_tzlx;
    }

    @Override
    public void initData() {

    }
}
