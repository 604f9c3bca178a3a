/*
 * Lets the user pick asset types and cooperation modes for a bad-asset investment or
 * whole-acquisition funding need, then either returns a text summary to the caller or submits an
 * edit to the server. initView wires the back and save buttons and both grid listeners, then reads
 * the "flag" extra. That flag picks the title, endpoint, result code and cache fields, and for
 * edit flags the existing record is fetched. initData posts to a parameter endpoint and fills the
 * two label lists and their adapters. The grid listeners turn each adapter's isCheck array into
 * the id and text fields that the save handler validates, and in publish mode they mirror the ids
 * into static AppConfig fields.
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

/***
 * 发布资金--不良投资/整体收购需求
 */
public class FbBltzActivity extends BaseActivity {

    private TextView txtTitle;
    private NoScrollGridView gridView_type;
    private NoScrollGridView gridView_hzfs;
    private FrameLayout framBack;
    private FrameLayout framSave;
    /**
     * Preferences file "zcCookie"; its "token" entry is sent as the token header on every request
     * in this class.
     */
    private SharedPreferences share;
    /**
     * Compared against "buLiangTouZi", "zhengTiShouGou", "change_bltz" and "change_ztsg"; null
     * when the extra is missing, which every comparison tolerates because equals is called on the
     * constant.
     */
    private String flag = "";// 页面来源标志
    /**
     * Comma-joined ids of every checked type, e.g. "3,7"; empty means nothing is checked and
     * blocks saving.
     */
    private String strTypeId = "";//资产类型对应id
    /**
     * Holds only the name of the first checked type, not all of them.
     */
    private String strTypeInfo = "";//资产类型对应信息
    /**
     * Same format as strTypeId, for the cooperation-mode grid.
     */
    private String strHzlxId = "";//合作类型id
    private String strHzlxInfo = "";//合作类型信息

    /**
     * Assigned only when the server returns a non-empty type list, so it stays null until then.
     */
    private GdLabelMoreAdapter type_adapter;
    private GdLabelMoreAdapter hzfs_adapter;//合作方式适配器
    /**
     * Created or cleared in initData and filled by its callback; index i lines up with the
     * adapter's isCheck[i].
     */
    private List<LebalBean> lists_type;
    private List<LebalBean> lists_hzfs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_fb_bltz;
    }

    @Override
    public void initView() {
        // Must be set before any request, since every request reads the token from it.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_bltz_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtTitle = (TextView) findViewById(R.id.txt_bltz_title);

        gridView_type = (NoScrollGridView) findViewById(R.id.bltzxq_gridview_type);
        // A transparent selector hides the GridView's default press highlight, so only what the
        // adapter draws marks a choice.
        gridView_type.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView_hzfs = (NoScrollGridView) findViewById(R.id.bltzxq_gridview_hzfs);
        gridView_hzfs.setSelector(new ColorDrawable(Color.TRANSPARENT));

        framSave = (FrameLayout) findViewById(R.id.fram_bltzxq_save);
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grid listener sets id and text together, so an empty value in either means
                // no item in that grid is checked.
                if("".equals(strTypeId) || "".equals(strTypeInfo)){
                    ToastUtils.showLongToast(FbBltzActivity.this,"请选择资产类型!");
                    return;
                }
                if("".equals(strHzlxId) || "".equals(strHzlxInfo)){
                    ToastUtils.showLongToast(FbBltzActivity.this,"请选择合作方式!");
                    return;
                }
                // Edit flags send the change to the server; any other flag returns the summary to
                // the caller locally.
                if("change_bltz".equals(flag) || "change_ztsg".equals(flag)){
                    submitChangeData();//不良投资/整体收购修改
                }else{
                    // E.g. type "A" and mode "B" give "A、B"; each part is only the first checked
                    // name of its grid.
                    String strInfo =strTypeInfo+"、"+strHzlxInfo;
                    Intent intent=new Intent();
                    intent.putExtra("item",strInfo);
                    // 117 marks bad investment and 118 whole acquisition; any other flag finishes
                    // without setResult, so the caller gets the default RESULT_CANCELED and no
                    // intent.
                    if("buLiangTouZi".equals(flag)){
                        setResult(117,intent);
                    }else if("zhengTiShouGou".equals(flag)){
                        setResult(118,intent);
                    }
                    finish();
                }

            }
        });

        //不良投资 资产类型点击事件
        gridView_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type_adapter is non-null here, since the grid only has items to tap after
                // initData's callback has set an adapter.
                type_adapter.choiceState(position);
                type_adapter.notifyDataSetChanged();
                String labels="";
                String checkId="";
                // Reads isCheck by list index, so the adapter's array must cover every entry of
                // lists_type.
                for(int i = 0; i < lists_type.size(); i++){
                    if (type_adapter.isCheck[i]){
                        labels+=lists_type.get(i).getName()+"、";
                        checkId+=lists_type.get(i).getsId()+",";
                    }
                }
                if(labels.length() > 0){
                    // E.g. ids 3 and 7 checked give checkId "3,7," and strTypeId "3,7"; labels
                    // "X、Y、" give strTypeInfo "X".
                    strTypeId=checkId.substring(0,checkId.length()-1);
                    strTypeInfo=labels.substring(0,labels.indexOf("、"));
                    //缓存页面选中项
                    if("buLiangTouZi".equals(flag)){
                        // Only publish flags write the cache; edit flags leave AppConfig
                        // untouched.
                        AppConfig.TZ_BLTZXQ_ZCLX=checkId.substring(0,checkId.length()-1);
                    }else if("zhengTiShouGou".equals(flag)){
                        AppConfig.TZ_ZTSGXQ_ZCLX=checkId.substring(0,checkId.length()-1);
                    }
                }else {
                    // Unchecking the last item clears both fields, so the save handler rejects
                    // until something is chosen again.
                    strTypeId="";
                    strTypeInfo="";
                    //缓存页面选中项
                    if("buLiangTouZi".equals(flag)){
                        AppConfig.TZ_BLTZXQ_ZCLX="";
                    }else if("zhengTiShouGou".equals(flag)){
                        AppConfig.TZ_ZTSGXQ_ZCLX="";
                    }
                }
            }
        });

        //不良投资 合作方式点击事件
        gridView_hzfs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the type listener, but writes the strHzlx fields and the HZFS cache
                // entries.
                hzfs_adapter.choiceState(position);
                hzfs_adapter.notifyDataSetChanged();
                String labels="";
                String checkId="";
                for(int i = 0; i < lists_hzfs.size(); i++){
                    if (hzfs_adapter.isCheck[i]){
                        labels+=lists_hzfs.get(i).getName()+"、";
                        checkId+=lists_hzfs.get(i).getsId()+",";
                    }
                }
                if(labels.length() > 0){
                    strHzlxId=checkId.substring(0,checkId.length()-1);
                    strHzlxInfo=labels.substring(0,labels.indexOf("、"));
                    //缓存页面选中项
                    if("buLiangTouZi".equals(flag)){
                        AppConfig.TZ_BLTZXQ_HZFS=checkId.substring(0,checkId.length()-1);
                    }else if("zhengTiShouGou".equals(flag)){
                        AppConfig.TZ_ZTSGXQ_HZFS=checkId.substring(0,checkId.length()-1);
                    }
                }else {
                    strHzlxId="";
                    strHzlxInfo="";
                    //缓存页面选中项
                    if("buLiangTouZi".equals(flag)){
                        AppConfig.TZ_BLTZXQ_HZFS="";
                    }else if("zhengTiShouGou".equals(flag)){
                        AppConfig.TZ_ZTSGXQ_HZFS="";
                    }
                }
            }
        });

        //页面传值
        flag= getIntent().getStringExtra("flag");
        // An edit flag shares its title with the matching publish flag.
        if("buLiangTouZi".equals(flag) || "change_bltz".equals(flag)){
            txtTitle.setText("不良投资需求");
        }else if("zhengTiShouGou".equals(flag) || "change_ztsg".equals(flag)){
            txtTitle.setText("整体收购需求");//收购需求
        }
        //不良投资/整体收购修改操作
        if("change_bltz".equals(flag) || "change_ztsg".equals(flag)){
            // The "zijinId" extra is the record id; submitChangeData reads it again from the
            // intent rather than storing it.
            String id=getIntent().getStringExtra("zijinId");
            getDetailData(id);
        }
    }

    @Override
    public void initData() {
        // Each call makes its own dialog, which both callbacks close.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbBltzActivity.this, "加载中...");
        // Clearing instead of replacing means a repeated call does not append duplicate labels to
        // the existing lists.
        if(lists_type == null){
            lists_type = new ArrayList<LebalBean>();
        }else {
            lists_type.clear();
        }
        if(lists_hzfs == null){
            lists_hzfs = new ArrayList<LebalBean>();
        }else {
            lists_hzfs.clear();
        }

        //初始化不良投资资产类型/合作方式数据
        String url="";
        // The endpoint depends on the flag read in initView. Each edit flag uses the path of its
        // publish flag.
        if("buLiangTouZi".equals(flag) || "change_bltz".equals(flag)){
            url="parameter/findBadAssetInvestment";
        }else if("zhengTiShouGou".equals(flag) || "change_ztsg".equals(flag)){
            url="parameter/findAssetInvestment";
        }

        // Falls back to an empty token when none is stored.
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(AppConfig.IP4 + url)
                        .build()
                ,new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String getInfo=info.getRetDetail();
                        LogUtils.d("不良投资/整体收购需求返回："+getInfo);
                        try {
                            JSONObject object=new JSONObject(getInfo);
                            String status= object.optString("status");
                            // optString turns a numeric status into text, so both 200 and "200"
                            // match here.
                            if("200".equals(status)){
                                JSONObject data=object.optJSONObject("data");
                                if(data != null){
                                    //不良投资资产类型
                                    JSONArray type_array=data.optJSONArray("badAssetType");
                                    // When the array is missing or empty no adapter is set, the
                                    // grid stays empty, and saving stays blocked because that
                                    // choice cannot be made.
                                    if(type_array != null && type_array.length() > 0){
                                        for (int i=0; i<type_array.length();i++){
                                            LebalBean bean=new LebalBean();
                                            JSONObject typeobj=type_array.optJSONObject(i);
                                            // prParId becomes the id joined into strTypeId;
                                            // parameterName is the text shown and returned.
                                            bean.setsId(typeobj.optString("prParId"));
                                            bean.setName(typeobj.optString("parameterName"));
                                            lists_type.add(bean);
                                        }
                                        // A fresh adapter on each load means earlier checks are
                                        // not carried over.
                                        type_adapter = new GdLabelMoreAdapter(FbBltzActivity.this, lists_type);
                                        gridView_type.setAdapter(type_adapter);
                                    }

                                    //不良投资合作方式
                                    JSONArray hzfs_array=data.optJSONArray("cooperationMode");
                                    if (hzfs_array != null && hzfs_array.length() > 0){
                                        for (int i=0; i<hzfs_array.length();i++){
                                            LebalBean bean=new LebalBean();
                                            JSONObject hzfsobj=hzfs_array.optJSONObject(i);
                                            bean.setsId(hzfsobj.optString("prParId"));
                                            bean.setName(hzfsobj.optString("parameterName"));
                                            lists_hzfs.add(bean);
                                        }
                                        hzfs_adapter = new GdLabelMoreAdapter(FbBltzActivity.this, lists_hzfs);
                                        // This list is parsed apart from the type list, so one
                                        // grid can fill while the other stays empty.
                                        gridView_hzfs.setAdapter(hzfs_adapter);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Placed after the catch so the dialog also closes when the body is not
                        // valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The lists stay empty on failure, so neither grid has items and saving
                        // cannot pass validation.
                        ToastUtils.showLongToast(FbBltzActivity.this,"服务器连接失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    /*修改调取详情*/
    private void getDetailData(String id){
        // Posts {"capitalId": id}, serialised by Gson, as a JSON body with the token header; on a
        // status other than 200 it shows the server's "message".
        final Dialog dialog = DialogUtils.createLoadingDialog(FbBltzActivity.this, "加载中...");
        String token = share.getString("token", "");

        Map<String,String> bMap=new HashMap<>();
        bMap.put("capitalId",id);//需求Id
        Gson gson=new Gson();
        String jsonData=gson.toJson(bMap);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(jsonData)
                        .setUrl("" + AppConfig.IP4)
                        .build()
                , new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String getInfo=info.getRetDetail();
                        LogUtils.d("资金详情--不良投资/整体收购需求："+getInfo);
                        try {
                            JSONObject object=new JSONObject(getInfo);
                            String status= object.optString("status");
                            // The status check uses the same string comparison as initData.
                            if("200".equals(status)){
                                JSONObject data=object.optJSONObject("data");
                            }else {
                                String msg=object.optString("message");
                                // The server's own message is shown as-is, or an empty toast if
                                // the field is absent.
                                ToastUtils.showLongToast(FbBltzActivity.this,msg);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The dialog is closed before the toast so the error is not left behind a
                        // loading overlay.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbBltzActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /*修改提交按钮操作*/
    private void submitChangeData(){
        // Runs only after the save handler has confirmed both grids have a selection and the flag
        // is an edit flag.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbBltzActivity.this, "加载中...");
        String token = share.getString("token", "");

        Map<String,String> bMap=new HashMap<>();
        // The record id comes from the same "zijinId" extra that initView passed to getDetailData.
        bMap.put("capitalId",getIntent().getStringExtra("zijinId"));//需求Id
        bMap.put("","");
        bMap.put("","");
        Gson gson=new Gson();
        String jsonData=gson.toJson(bMap);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .addParamJson(jsonData)
                        .setUrl("" + AppConfig.IP4)
                        .build()
                , new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String getInfo=info.getRetDetail();
                        LogUtils.d("资金详情--需求详情更新："+getInfo);
                        try {
                            JSONObject object=new JSONObject(getInfo);
                            String status= object.optString("status");
                            // On success it shows the server message, sets result 130 so the
                            // calling screen can refresh, and closes this screen.
                            if("200".equals(status)){
                                ToastUtils.showLongToast(FbBltzActivity.this,object.optString("message"));
                                //关联页面更新
                                Intent intent=new Intent();
                                setResult(130,intent);
                                finish();
                            }else {
                                String msg=object.optString("message");
                                ToastUtils.showLongToast(FbBltzActivity.this,msg);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Still runs after finish(), which only asks the activity to close, so the
                        // dialog is dismissed in both branches.
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A network failure leaves the screen open with the current selections
                        // intact for another attempt.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbBltzActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }
}
