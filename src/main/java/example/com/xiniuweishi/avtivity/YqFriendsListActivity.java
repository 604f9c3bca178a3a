/*
 * Shows the list of users the signed-in user has invited. initView reads the "zcCookie"
 * preferences and sets up the back button and a vertical RecyclerView. initData then posts a JSON
 * body with the stored token as a "token" header. On a "200" status it fills lists with one
 * FengXianBean per entry and attaches a new adapter, or hides the header row when the array is
 * empty. The loading dialog opened before the request is closed on failure and after any success
 * response, including one whose JSON fails to parse.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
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
import example.com.xiniuweishi.adapter.YqFriendsListAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.FengXianBean;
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

public class YqFriendsListActivity extends BaseActivity {

    private FrameLayout framBack;
    private LinearLayout layTop;
    private View viewLine;
    private TextView txtPersonNum;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; each FengXianBean holds one invitee's fields.
     */
    private List<FengXianBean> lists=new ArrayList<>();
    private YqFriendsListAdapter adapter;
    /**
     * Assigned in initView; initData reads the token from it, so initView must have run before
     * initData.
     */
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_yq_friends_list;
    }

    @Override
    public void initView() {
        share=getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack=(FrameLayout)findViewById(R.id.fram_hylist_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layTop=(LinearLayout)findViewById(R.id.lay_yaoqing_hylist);
        viewLine=findViewById(R.id.view_yaoqing_hylist);
        txtPersonNum=(TextView)findViewById(R.id.txt_yqhy_num);
        recyclerView=(RecyclerView)findViewById(R.id.recy_hylist);
        // Vertical layout so rows stack; no adapter is attached here, so the list shows nothing
        // until a successful response sets one.
        LinearLayoutManager layout1 = new LinearLayoutManager(YqFriendsListActivity.this);
        layout1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout1);
    }

    @Override
    public void initData() {
        // Emptying the list before each request keeps rows and the count from piling up when
        // initData runs again.
        if(lists!=null)
              lists.clear();
        final Dialog dialog= DialogUtils.createLoadingDialog(YqFriendsListActivity.this,"加载中...");
        // Falls back to an empty string when no token is stored; the request is still sent, with
        // an empty header.
        final String token=share.getString("token","");
        Map<String,String> pMap=new HashMap<>();
        pMap.put("","");
        String pursetring=new Gson().toJson(pMap);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(pursetring)
                        .setUrl(AppConfig.IP4+"usercenter/myInviteUser")
                        .build()
                ,new Callback(){
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(YqFriendsListActivity.this,"服务器连接失败,请重试!");
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result=info.getRetDetail();
                        LogUtils.d("邀请好友列表请求成功："+result);
                        try {
                            // optString turns a numeric 200 into "200" as well, so the string
                            // comparison accepts either form from the server.
                            JSONObject jsonObject=new JSONObject(result);
                            String status=jsonObject.optString("status");
                            if("200".equals(status)){
                                 JSONArray array=jsonObject.optJSONArray("data");
                                // optJSONArray gives null when "data" is missing or not an array;
                                // both that case and an empty array hide the header and separator
                                // and show a toast instead of rows.
                                if(array==null || array.length()<=0){
                                     layTop.setVisibility(View.GONE);
                                     viewLine.setVisibility(View.GONE);
                                     ToastUtils.showLongToast(YqFriendsListActivity.this,"暂无更多数据!");

                                }else{
                                    layTop.setVisibility(View.VISIBLE);
                                    viewLine.setVisibility(View.VISIBLE);
                                    // The shown count is simply the array length, e.g. three
                                    // entries display "3".
                                    txtPersonNum.setText(""+array.length());
                                    for (int i=0;i<array.length();i++){
                                        // Fields map onto the bean as name, phone in content,
                                        // creation time in riqi and VIP flag in tishi; any absent
                                        // key becomes an empty string through optString.
                                        JSONObject o=array.optJSONObject(i);
                                        FengXianBean bean=new FengXianBean();
                                        bean.setName(o.optString("userName"));
                                        bean.setContent(o.optString("phoneNum"));
                                        bean.setRiqi(o.optString("createTs"));
                                        bean.setTishi(o.optString("isVip"));
                                        lists.add(bean);
                                    }
                                    // A fresh adapter is built over the same list on each success
                                    // rather than notifying an existing one.
                                    adapter=new YqFriendsListAdapter(YqFriendsListActivity.this,lists);
                                    recyclerView.setAdapter(adapter);
                                }
                            }else{
                                // Any status other than "200" shows the server's message text; if
                                // there is no message, the toast is empty.
                                String message=jsonObject.optString("message");
                                ToastUtils.showLongToast(YqFriendsListActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);

                    }
                });

    }
}
