/*
 * Fetches identity groups with the stored cookie, lists them through UserStateCheckAdapter, and on
 * a tap routes to one of three follow-up screens chosen by the first four characters of the group
 * name. Every follow-up screen is started with request code 502. Their result 118 is forwarded
 * with info, roleId and the tapped group's id, and result 119 is forwarded with an empty intent;
 * both then finish this screen. initView reads the session cookie, token and flag before initData
 * uses them.
 */
package example.com.xiniuweishi.avtivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.UserStateCheckAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceOfStatusActivity extends BaseActivity{

    private FrameLayout framBack;

    private RecyclerView recyclerView;

    private SharedPreferences share;

    private UserStateCheckAdapter adapter;

    /**
     * One MyFengXianBean per identity group, in server order; click positions index into this same
     * list.
     */
    private List<MyFengXianBean> lists;

    /**
     * Rebuilt for each group that has a subClassList; groups without one never get setBeanlists
     * called.
     */
    private List<LebalBean> beanlists;

    /**
     * Value of "zc_cookie", sent as the cookie header of the identity request.
     */
    private String session = "";

    /**
     * Not sent with the request here; it is only handed to the adapter.
     */
    private String token = "";

    /**
     * When equal to "login", the follow-up screens also receive the identityId extra.
     */
    private String flag = "";

    /**
     * Group id of the most recently tapped item, returned as shenFengId in a 118 result.
     */
    private String strShenFengId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_choice_of_status;
    }

    @Override
    public void initView() {

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        session = share.getString("zc_cookie","");

        token = share.getString("token","");


        framBack = (FrameLayout)findViewById(R.id.fram_choicestate_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recy_choice_psstate);
        LinearLayoutManager manager = new LinearLayoutManager(ChoiceOfStatusActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        Intent it = getIntent();
        flag = it.getStringExtra("flag");
    }

    @Override
    public void initData() {

        if(lists == null){
            lists = new ArrayList<>();
        }else {
            lists.clear();
        }
        // This request carries only the cookie header, with no token header and no body.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().setUrl(AppConfig.IP4 +"parameter/useridentity")
                        .addHead("cookie",session)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strData = info.getRetDetail();
                        LogUtils.d("获取投资类型数据成功："+strData);

                        try {
                            JSONObject obj = new JSONObject(strData);
                            String status = obj.optString("status");

                            if("200".equals(status)){

                                // Unlike optJSONArray, getJSONArray throws when data is missing or
                                // not an array, which lands in the catch below and leaves the list
                                // unset.
                                JSONArray array = obj.getJSONArray("data");

                                // With an empty array no adapter or click listener is installed,
                                // so nothing is shown.
                                if(array != null && array.length() > 0){
                                    for(int i = 0;i < array.length();i ++){
                                        MyFengXianBean bean = new MyFengXianBean();

                                        JSONObject obj1 = array.optJSONObject(i);

                                        String id = obj1.optString("id");
                                        String name = obj1.optString("name");
                                        String synopses = obj1.optString("synopses");
                                        String headImgUrl = obj1.optString("headImgUrl");

                                        // A relative image path is prefixed with the server base,
                                        // and an empty path leaves the url unset.
                                        if (!"".equals(headImgUrl)) {
                                            bean.setUrl(AppConfig.IP4 + headImgUrl);
                                        }
                                        bean.setStrGgr(synopses);
                                        bean.setGroupId(id);
                                        bean.setStrSsr(name);

                                        JSONArray array1 = obj1.optJSONArray("subClassList");

                                        if(array1 != null && array1.length() > 0){
                                            // A fresh list per group keeps groups from sharing
                                            // sub-entries.
                                            beanlists = new ArrayList<>();
                                            for (int j = 0;j < array1.length();j ++){

                                                JSONObject obj2 = array1.optJSONObject(j);

                                                LebalBean bean1 = new LebalBean();

                                                String strSid = obj2.optString("id");
                                                String strname1 = obj2.optString("name");

                                                bean1.setsId(strSid);
                                                bean1.setName(strname1);

                                                beanlists.add(bean1);
                                            }
                                            bean.setBeanlists(beanlists);
                                        }

                                        lists.add(bean);
                                    }

                                    // Built once, after every group has been parsed.
                                    adapter = new UserStateCheckAdapter(ChoiceOfStatusActivity.this, lists, token);
                                    recyclerView.setAdapter(adapter);

                                    adapter.setOnitemClickLintener(new UserStateCheckAdapter.OnitemClick() {
                                        @Override
                                        public void onItemClick(int position) {

                                            strShenFengId = lists.get(position).getGroupId();

                                            List<LebalBean> beanlists = lists.get(position).getBeanlists();

                                            String strName = lists.get(position).getStrSsr();
                                            // Math.min guards short names: "AB" gives substring(0,
                                            // 2), so no exception is thrown and no title matches.
                                            String strTitle = strName.substring(0, Math.min(4, strName.length()));

                                            // These are three separate checks, and a group whose
                                            // title matches none of them opens nothing.
                                            if("金融投资".equals(strTitle)){
                                                //金融投资
                                                Intent it = new Intent(ChoiceOfStatusActivity.this,JinRongTzlxActivity.class);
                                                it.putExtra("flag",flag);
                                                // The "" + concatenation turns the id into a String,
                                                // and a null id becomes the text "null".
                                                if("login".equals(flag)){
                                                    it.putExtra("identityId", "" + lists.get(position).getGroupId());
                                                }
                                                it.putExtra("lists", (Serializable) beanlists);
                                                startActivityForResult(it,502);
                                            }

                                            if("中小企业".equals(strTitle)){
                                                //中小企业
                                                Intent it = new Intent(ChoiceOfStatusActivity.this, ZxqyCheckSfActivity.class);
                                                it.putExtra("flag",flag);
                                                if("login".equals(flag)){
                                                    it.putExtra("identityId", "" + lists.get(position).getGroupId());
                                                }
                                                startActivityForResult(it,502);
                                            }

                                            if("律师审计".equals(strTitle)){
                                                //律师审计
                                                Intent it = new Intent(ChoiceOfStatusActivity.this, LvShiShenJiActivity.class);
                                                it.putExtra("flag",flag);
                                                if("login".equals(flag)){
                                                    it.putExtra("identityId", "" + lists.get(position).getGroupId());
                                                }
                                                it.putExtra("lists", (Serializable) beanlists);
                                                startActivityForResult(it,502);
                                            }
                                        }
                                    });
                                }
                            }else {
                                String message = obj.optString("message");
                                ToastUtils.showLongToast(ChoiceOfStatusActivity.this,message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(ChoiceOfStatusActivity.this,"请求失败,请重试!");
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 118 is passed up with the child's info and roleId plus the group id remembered at
        // tap time.
        if(requestCode == 502 && resultCode == 118){
            Intent intent = new Intent();
            intent.putExtra("info",data.getStringExtra("info"));
            intent.putExtra("shenFengId",strShenFengId);
            intent.putExtra("roleId",data.getStringExtra("roleId"));
            setResult(118,intent);
            finish();
        }

        // Code 119 is passed up with an empty intent, and this screen closes as well.
        if(requestCode == 502 && resultCode == 119){
            Intent intent = new Intent();
            setResult(119,intent);
            finish();
        }

    }
}
