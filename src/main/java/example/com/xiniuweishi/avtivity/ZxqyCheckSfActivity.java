/*
 * Lets a user pick options from two server-supplied groups, then either returns the choice to the
 * launching screen or submits it to the server. initView reads the launch intent's flag and finds
 * the views, and initData, which relies on the grids found there, fetches the groups and fills two
 * lists, each shown through its own adapter. Each grid tap rebuilds comma-terminated name and id
 * strings from that adapter's check flags, and the confirm button reads those strings. With flag
 * "login" the ids go to tijiaoData, which posts them with the stored token and saves the returned
 * ids; otherwise the names are returned under result code 118.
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
 * 中小企业身份需求选择
 */

public class ZxqyCheckSfActivity extends BaseActivity{

    private FrameLayout framBack,framJinRu;
    private NoScrollGridView girdview1,gridView2;
    private TextView txtName1,txtName2;
    private TextView txtJinRu;

    private List<LebalBean> lists1;
    private List<LebalBean> lists2;

    private GdLabelMoreAdapter adapter1;
    private GdLabelMoreAdapter adapter2;

    /**
     * Preferences file holding the session token read in tijiaoData and the ids written back after
     * a successful submit.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;

    /**
     * Comma-terminated strings rebuilt on every grid tap; an empty string means nothing in that
     * group is checked, which the confirm button rejects.
     */
    private String id1="",id2="";
    private String name1="",name2="";

    //login,表示用户手动登录账号之后上传的此信息
    private String flag="";
    /**
     * Filled from the intent only in the login case and sent as identityId.
     */
    private String shenFenId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_zxqy_check_sf;
    }
    @Override
    public void initView() {

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        edit = share.edit();

        framBack = (FrameLayout) findViewById(R.id.fram_zxqy_back);
        txtName1 = (TextView) findViewById(R.id.txt_zxqy_name1);
        txtName2 = (TextView) findViewById(R.id.txt_zxqy_name2);

        framJinRu = (FrameLayout) findViewById(R.id.fram_zxqy_jinru);
        txtJinRu = (TextView) findViewById(R.id.txt_zxqy_jinru);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        framJinRu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both groups need at least one checked item; the first group is tested first, so
                // with both empty only the first toast appears.
                if ("".equals(name1)){
                    ToastUtils.showLongToast(ZxqyCheckSfActivity.this,"至少需要选择一种融资方式!");
                    return;
                }else if ("".equals(name2)){
                    ToastUtils.showLongToast(ZxqyCheckSfActivity.this,"至少需要选择一种寻找商机方式!");
                    return;
                }
                LogUtils.i("WU","id1="+id1+"////id2="+id2);
                // flag is null when the intent has no such extra; calling equals on the literal
                // treats that as the non-login case.
                if ("login".equals(flag)){
                    tijiaoData();
                }else {
                    // For names "A," and "B," the returned text is the prefix followed by "A,B,",
                    // with the trailing comma kept.
                    String info="中小企业-"+name1+name2;
                    Intent in=new Intent();
                    in.putExtra("info",info);
                    // This branch makes no network call and hands the summary back under result
                    // code 118.
                    setResult(118,in);
                    finish();
                }
            }
        });

        //融资
        girdview1 = (NoScrollGridView) findViewById(R.id.gridview_zxqy_rz);
        // A fully transparent selector hides the default press highlight, leaving the adapter's
        // own check state as the only visual cue.
        girdview1.setSelector(new ColorDrawable(0));
        girdview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // After the adapter updates its state for position i, both strings are rebuilt
                // from scratch over all positions, so they follow list order rather than tap
                // order; for example, checked positions 0 and 2 with ids 3 and 7 give id1 "3,7,".
                adapter1.choiceState(i);
                adapter1.notifyDataSetChanged();
                name1="";
                id1="";
                for (int j=0;j<lists1.size();j++){
                    if(adapter1.isCheck[j]){
                        name1+=lists1.get(j).getName()+",";
                        id1+=lists1.get(j).getsId()+",";
                    }
                }
            }
        });

        //寻找
        gridView2 = (NoScrollGridView) findViewById(R.id.gridview_zxqy_sj);
        gridView2.setSelector(new ColorDrawable(0));
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rebuild as the first grid, applied to the second group's strings.
                adapter2.choiceState(i);
                adapter2.notifyDataSetChanged();
                name2="";
                id2="";
                for (int j=0;j<lists2.size();j++){
                    if(adapter2.isCheck[j]){
                        name2+=lists2.get(j).getName()+",";
                        id2+=lists2.get(j).getsId()+",";
                    }
                }
            }
        });

        Intent intent=getIntent();
        // The flag sets both the button label here and which branch the confirm button takes
        // later.
        flag=intent.getStringExtra("flag");
        if ("login".equals(flag)){
            //login,表示用户手动登录账号之后上传的此信息
            shenFenId=intent.getStringExtra("identityId");
            txtJinRu.setText("进入首页");
        }else {
            txtJinRu.setText("确定");
        }
    }

    @Override
    public void initData() {
        //加载
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        // The lists are reused and cleared rather than replaced, so calling initData again does
        // not append duplicate items.
        if (lists1==null){
            lists1=new ArrayList<LebalBean>();
        }else {
            lists1.clear();
        }
        if (lists2==null){
            lists2=new ArrayList<LebalBean>();
        }else {
            lists2.clear();
        }
        // The request carries no body or token; the response's data array is read with the first
        // group at index 0 and the second at index 1.
        HttpInfo info = HttpInfo.Builder().setUrl(AppConfig.IP4+"parameter/mainPageNeedsList").build();
        OkHttpUtil.getDefault().doPostAsync(info,new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strJson=info.getRetDetail();
                LogUtils.d("中小企业选择需求："+strJson);
                try {
                    JSONObject json=new JSONObject(strJson);
                    String status=json.optString("status");
                    if ("200".equals(status)){
                        JSONArray array=json.optJSONArray("data");
                        // A missing or empty data array leaves both grids without adapters and
                        // both titles unset.
                        if (array!=null && array.length()>0){
                            JSONObject object=array.optJSONObject(0);
                            if (object!=null){
                                String name=object.optString("name");
                                txtName1.setText(name);
                                JSONArray array1=object.optJSONArray("subList");
                                // An adapter is created only when subList has entries, so an empty
                                // group leaves its grid without one.
                                if (array1!=null && array1.length()>0){
                                    for (int i=0;i<array1.length();i++){
                                        LebalBean bean=new LebalBean();
                                        JSONObject obj=array1.optJSONObject(i);
                                        String id=obj.optString("id");
                                        String name1=obj.optString("name");
                                        bean.setsId(id);
                                        bean.setName(name1);
                                        lists1.add(bean);
                                    }
                                    adapter1=new GdLabelMoreAdapter(ZxqyCheckSfActivity.this,lists1);
                                    girdview1.setAdapter(adapter1);
                                }
                            }
                            // optJSONObject returns null when index 1 is absent, so a one-group
                            // response fills only the first grid.
                            object=array.optJSONObject(1);
                            if (object!=null){
                                String name=object.optString("name");
                                txtName2.setText(name);
                                JSONArray array1=object.optJSONArray("subList");
                                if (array1!=null && array1.length()>0){
                                    for (int i=0;i<array1.length();i++){
                                        LebalBean bean=new LebalBean();
                                        JSONObject obj=array1.optJSONObject(i);
                                        String id=obj.optString("id");
                                        String name1=obj.optString("name");
                                        bean.setsId(id);
                                        bean.setName(name1);
                                        lists2.add(bean);
                                    }
                                    adapter2=new GdLabelMoreAdapter(ZxqyCheckSfActivity.this,lists2);
                                    gridView2.setAdapter(adapter2);
                                }
                            }
                        }
                    }else {
                        // On a non-200 status the server's message is shown and no lists are
                        // filled.
                        String msg=json.optString("message");
                        toastShort(msg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after both the parsed path and the JSONException path, so the loading
                // dialog closes in either case; on a network failure it is closed in onFailure
                // instead.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                toastShort("请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }
    private void tijiaoData() {
        // A missing token yields an empty string, which is still sent as the token header.
        String token=share.getString("token","");
        Map<String,Object> map=new HashMap<>();
        map.put("identityId",shenFenId);
        // The two id strings are joined directly; with id1 "3,7," and id2 "5," roleId becomes
        // "3,7,5,", trailing comma included.
        map.put("roleId",id1+id2);
        Gson gson=new Gson();
        // Gson turns the map into a JSON object that is sent as the request body.
        String strJson=gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().setUrl(AppConfig.IP4+"user/pushIdentity")
                .addHead("token",token).addParamJson(strJson).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strJson=info.getRetDetail();
                LogUtils.d("提交投资身份,中小企业数据成功："+strJson);
                try {
                    JSONObject json=new JSONObject(strJson);
                    String status=json.optString("status");
                    if ("200".equals(status)){
                        ToastUtils.showLongToast(ZxqyCheckSfActivity.this,"提交成功!");
                        JSONObject obj=json.optJSONObject("data");
                        // The ids are stored only when the response carries a data object; commit
                        // writes them synchronously before the screen finishes.
                        if (obj!=null){
                            edit.putString("userShenFeng",obj.optString("identityId"));
                            edit.putString("userId",obj.optString("userId"));
                            edit.commit();
                        }
                        Intent in=new Intent();
                        // Set only on a 200 status, and the result intent carries no extras.
                        setResult(119,in);
                        finish();
                    }else {
                        // On any other status the screen stays open with the selection intact, so
                        // the user can press the button again.
                        String msg=json.optString("message");
                        ToastUtils.showLongToast(ZxqyCheckSfActivity.this,msg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On a network failure the screen and the selection also stay as they are,
                // allowing another attempt.
                ToastUtils.showLongToast(ZxqyCheckSfActivity.this,"请求失败,请重试!");
            }
        });
    }

}
