/*
 * Loads grouped, selectable items from the server, shows them in a vertical RecyclerView through
 * AllCheckFuWuAdapter, and posts the chosen item ids back when the done text is tapped. initView
 * sets up the views, reads the "flag" extra and opens the "zcCookie" preferences. initData and
 * submitData both read the stored token from those preferences, so initView must have run before
 * either of them. The fetch builds one FuWuBean per group, each holding LebalBean entries
 * pre-selected from the server's defaultFlag, and only then creates the adapter. A successful
 * submit returns result code 300 and finishes.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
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
import example.com.xiniuweishi.adapter.AllCheckFuWuAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.FuWuBean;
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

public class ChoiceNeedFuWuActivity extends BaseActivity {

    /**
     * Back button; it is hidden when the screen is opened with the "register" flag.
     */
    private FrameLayout framBack;

    /**
     * Created only after the list request succeeds with status 200; until then it is null and the
     * done button does nothing.
     */
    private AllCheckFuWuAdapter adapter;

    /**
     * The "zcCookie" preferences file; its "token" entry is sent as the request header in every
     * call.
     */
    private SharedPreferences share;

    private RecyclerView recyclerView;

    private TextView txtWancheng;

    /**
     * Copied from the "flag" intent extra in initView, so it is null when the extra is absent.
     */
    private String flag = "";

    /**
     * Kept between loads and cleared rather than replaced, so the adapter built from it sees the
     * freshly parsed groups.
     */
    private List<FuWuBean> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_choice_need_fu_wu;
    }

    @Override
    public void initView() {

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout)findViewById(R.id.fram_xzfw_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtWancheng = (TextView)findViewById(R.id.txt_xzfw_wancheng);
        txtWancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping before the list has loaded would leave no selection to read, so the tap
                // is ignored.
                if(adapter == null){
                    return;
                }
                // The selection string is kept by the adapter and passed on unchanged as the
                // itemIdList value.
                String strItemIds = adapter.strItemIds;

                submitData(strItemIds);
            }
        });

        recyclerView = (RecyclerView)findViewById(R.id.recy_allfuwu_check);
        LinearLayoutManager manager = new LinearLayoutManager(ChoiceNeedFuWuActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        Intent it = getIntent();
        flag = it.getStringExtra("flag");

        // Putting the literal first keeps a missing extra (null flag) from throwing; in that case
        // the back button stays visible.
        if("register".equals(flag)){
            framBack.setVisibility(View.GONE);
        }else {
            framBack.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {

        // The dialog is closed at the end of the success callback and in the failure callback.
        final Dialog dialog = DialogUtils.createLoadingDialog(ChoiceNeedFuWuActivity.this,"加载中...");

        // Clearing on a repeated call keeps groups from an earlier load from being appended twice.
        if(lists == null){
            lists = new ArrayList<>();
        }else {
            lists.clear();
        }


        String strToken = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("","");
        String strJson = new Gson().toJson(map);

        // Async POST with the token header and a JSON body; both callbacks update the views and
        // the lists field.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",strToken).addParamJson(strJson)
                        .setUrl(AppConfig.IP4 +"parameter/getRecommendMenuItemList")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strData = info.getRetDetail();
                        LogUtils.d("获取选择服务的数据--返回："+strData);

                        try {
                            JSONObject obj = new JSONObject(strData);

                            String status = obj.optString("status");

                            // The status is compared as a string, and optString yields "" when the
                            // key is missing, so a reply without a status builds no adapter.
                            if("200".equals(status)){

                                JSONArray arrayData = obj.optJSONArray("data");

                                // A missing or empty data array still reaches the adapter creation
                                // below, giving an empty list.
                                if(arrayData != null && arrayData.length() > 0){
                                    for(int i = 0;i < arrayData.length();i ++){
                                        JSONObject objData = arrayData.optJSONObject(i);

                                        // optJSONObject returns null for entries that are not
                                        // objects; those entries are skipped.
                                        if(objData != null){

                                            FuWuBean bean = new FuWuBean();

                                            String name = objData.optString("name");
                                            bean.setName(name);

                                            JSONArray arraySubList = objData.optJSONArray("subList");
                                            // Each group gets its own list, which stays empty when
                                            // subList is absent.
                                            List<LebalBean> listsLebal = new ArrayList<>();
                                            if(arraySubList != null && arraySubList.length() > 0){
                                                for(int j = 0;j < arraySubList.length();j ++){
                                                    JSONObject objSubObj = arraySubList.optJSONObject(j);

                                                    LebalBean beanLebal = new LebalBean();

                                                    String id = objSubObj.optString("id");
                                                    String subname = objSubObj.optString("name");
                                                    // optBoolean returns false when defaultFlag is
                                                    // missing, so such an item starts unselected.
                                                    boolean defaultFlag = objSubObj.optBoolean("defaultFlag");

                                                    beanLebal.setsId(id);
                                                    beanLebal.setName(subname);
                                                    beanLebal.setSelect(defaultFlag);

                                                    listsLebal.add(beanLebal);
                                                }
                                            }
                                            bean.setLbLists(listsLebal);

                                            lists.add(bean);
                                        }
                                    }
                                }

                                // When totalCount is absent, optString gives "" and the count
                                // stays 0; a value of "12" is parsed to 12.
                                String strTotalCount = obj.optString("totalCount");

                                int totalCount = 0;

                                if(!"".equals(strTotalCount)){
                                    totalCount = Integer.parseInt(strTotalCount);
                                }

                                // A new adapter replaces any earlier one on each successful load
                                // and receives the count and the "black" argument.
                                adapter = new AllCheckFuWuAdapter(ChoiceNeedFuWuActivity.this, lists, totalCount, "black");
                                recyclerView.setAdapter(adapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached after parsing, whether the status was 200 or a JSONException was
                        // caught.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(ChoiceNeedFuWuActivity.this,"请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }

    /**
     * Posts {"itemIdList": itemIds} with the token header. The server message is shown in every
     * case, and only status "200" returns result 300 and closes the screen.
     */
    private void submitData(String itemIds){

        final Dialog dialog = DialogUtils.createLoadingDialog(ChoiceNeedFuWuActivity.this,"加载中...");

        String strToken = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("itemIdList",itemIds);
        String strJson = new Gson().toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",strToken).addParamJson(strJson)
                        .setUrl(AppConfig.IP4 +"parameter/updateUserRecommendMenu")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strData = info.getRetDetail();
                        LogUtils.d("提交选择服务的数据--返回："+strData);
                        try {
                            JSONObject obj = new JSONObject(strData);
                            String message = obj.optString("message");
                            ToastUtils.showLongToast(ChoiceNeedFuWuActivity.this,message);
                            String status = obj.optString("status");

                            if("200".equals(status)){
                                Intent intent = new Intent();
                                // Result code 300 with an empty intent tells the caller the
                                // selection was saved.
                                setResult(300,intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(ChoiceNeedFuWuActivity.this,"请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );

    }

    /**
     * Posts to mainPageParameterList with the token and shows no loading dialog. On status "200"
     * the register flow opens MainActivity, while other flows return result 300; both then finish.
     * Any other status shows the server's message.
     */
    private void getData() {
        String strToken = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("","");
        String strJson = new Gson().toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",strToken).addParamJson(strJson)
                        .setUrl(AppConfig.IP4 +"parameter/mainPageParameterList")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String strData = info.getRetDetail();
                        LogUtils.d("标签修改成功,查询新标签对应url数据返回："+strData);

                        try {
                            JSONObject obj = new JSONObject(strData);
                            String status = obj.optString("status");

                            if("200".equals(status)){

                                JSONObject objData = obj.optJSONObject("data");
                                if(objData != null){

                                    JSONArray arrayContent = objData.optJSONArray("recommendedContent");

                                    if(arrayContent != null && arrayContent.length() > 0){

                                    }else {

                                    }
                                }

                                // Coming from registration there is no caller expecting a result,
                                // so the main screen is started directly.
                                if("register".equals(flag)){
                                    Intent intent = new Intent(ChoiceNeedFuWuActivity.this,MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Intent intent = new Intent();
                                    setResult(300,intent);
                                    finish();
                                }

                            }else {
                                String message = obj.optString("message");
                                ToastUtils.showLongToast(ChoiceNeedFuWuActivity.this,message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(ChoiceNeedFuWuActivity.this,"服务器连接失败,请重试!");
                    }
                }
        );
    }


}
