/*
 * Lets the user pick a bad-asset project type from a two-level list and returns the chosen name
 * and id to the caller with result code 101. initData loads both levels in one request: each
 * entry's top-level class goes into lists_all, and the children of every entry are appended to one
 * shared lists_fcType. Clicking a top-level item records it and shows the child grid only when its
 * name is exactly "房产". Clicking a child then overwrites the selection with "房产-" plus the child's
 * name and id. The save handler checks that a type, and for 房产 a child, has been chosen before
 * finishing.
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
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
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
 *
 *
 *  不良项目 -- 项目类型
 */

public class BlzcProjectTypeActivity extends BaseActivity {

    private FrameLayout framBack;
    private LinearLayout layFangChan;
    private FrameLayout framSave;
    private NoScrollGridView gdView_all;
    private NoScrollGridView gdView_fcType;
    private GridviewLabelAdapter adapter_all;
    private GridviewLabelAdapter adapter_fcType;
    private List<LebalBean> lists_all;
    private List<LebalBean> lists_fcType;
    /**
     * Token store. It is assigned in initView and read in initData, so initView must run first.
     */
    private SharedPreferences share;
    /**
     * strItem is the label returned as "item", strItemChild is the chosen child name, and itemId
     * is the id of whichever item was clicked last. All three start as "" and the save checks rely
     * on that.
     */
    private String strItem = "";
    private String strItemChild = "";
    private String itemId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        //返回
        framBack = (FrameLayout) findViewById(R.id.fram_blzc_xmlx_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //房产选项
        layFangChan = (LinearLayout) findViewById(R.id.lay_blzc_fctype);

        //选项保存
        framSave = (FrameLayout) findViewById(R.id.fram_blzc_save_xmlx);
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty strItem means no grid item has been clicked yet.
                if("".equals(strItem)){
                    ToastUtils.showLongToast(BlzcProjectTypeActivity.this,"请选择项目类型!");
                }else{
                    // strItem holds "房产" after the top-level click and "房产-" plus the child name
                    // after a child click. Example: clicking 房产 gives strItem "房产" and
                    // strItemChild "", so saving shows the toast. Clicking child X then gives
                    // "房产-X", and X's id is returned. Any top-level name merely containing 房产 also
                    // triggers this check.
                    if(strItem.contains("房产") && "".equals(strItemChild)){
                        ToastUtils.showLongToast(BlzcProjectTypeActivity.this,"请选择房产类型!");
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("item", strItem);
                        intent.putExtra("id",itemId);
                        setResult(101, intent);
                        finish();
                    }
                }
            }
        });

        //项目类型
        gdView_all = (NoScrollGridView) findViewById(R.id.fb_blzc_xmlx_gdview1);
        gdView_all.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gdView_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_all.setSeclection(i);
                adapter_all.notifyDataSetChanged();
                strItem = lists_all.get(i).getName();
                itemId = lists_all.get(i).getsId();
                // Clearing strItemChild on every top-level click means that returning to 房产
                // requires a child to be chosen again before saving.
                strItemChild = "";

                // This is an exact match, unlike the contains test on save. Any other type hides
                // the child grid.
                if("房产".equals(lists_all.get(i).getName())){
                    layFangChan.setVisibility(View.VISIBLE);
                }else{
                    layFangChan.setVisibility(View.GONE);
                }
            }
        });

        //房产类型
        gdView_fcType = (NoScrollGridView) findViewById(R.id.fb_blzc_xmlx_gdview2);
        gdView_fcType.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gdView_fcType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_fcType.setSeclection(i);
                adapter_fcType.notifyDataSetChanged();
                // A child click replaces both the name and the id, so the parent 房产 id is no
                // longer returned once a child is picked.
                strItemChild = lists_fcType.get(i).getName();
                strItem = "房产-"+strItemChild ;
                itemId = lists_fcType.get(i).getsId();
            }
        });
    }

    @Override
    public void initData() {

        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");

        // Both lists are reused and cleared, so a repeated initData call does not duplicate
        // entries in either grid.
        if(lists_all == null){

            lists_all = new ArrayList<>();
        }else{

            lists_all.clear();
        }

        if(lists_fcType == null){

            lists_fcType = new ArrayList<>();
        }else{

            lists_fcType.clear();
        }

        String token = share.getString("token","");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("","");
        String json = new Gson().toJson(params);

        // One asynchronous post supplies both grids. The loading dialog is closed in each
        // callback.
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4+"badAsset/getBadAssetsClass")
                        .addParamJson(json)
                        .build()
                , new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("不良项目--项目类型返回："+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            String status = json.optString("status");
                            // status is compared as a string. A missing key gives "" and leaves
                            // both grids empty.
                            if("200".equals(status)){
                                JSONArray array = json.optJSONArray("data");
                                if(array!=null && array.length()>0){
                                    for(int i=0;i<array.length();i++){
                                        LebalBean bean = new LebalBean();
                                        JSONObject data = array.optJSONObject(i);
                                        // Null entries are skipped. An entry without
                                        // badAssetsClassOne adds nothing to lists_all, but its
                                        // children are still collected.
                                        if(data!=null) {
                                            JSONObject itemOne = data.optJSONObject("badAssetsClassOne");
                                            if (itemOne != null) {
                                                bean.setsId(itemOne.optString("id"));
                                                bean.setName(itemOne.optString("name"));

                                                lists_all.add(bean);
                                            }

                                            // Children of all entries are appended to the same
                                            // lists_fcType rather than grouped by parent, so the
                                            // child grid shows every entry's children together.
                                            JSONArray arrayTwo = data .optJSONArray("badAsssetTwos") ;
                                            if(arrayTwo!=null && arrayTwo.length()>0){

                                                for(int j=0;j<arrayTwo.length();j++){
                                                    LebalBean bean2 = new LebalBean();
                                                    JSONObject dataTwo = arrayTwo.optJSONObject(j);
                                                    if(dataTwo!=null){

                                                        bean2.setsId(dataTwo.optString("id"));
                                                        bean2.setName(dataTwo.optString("name"));

                                                        lists_fcType.add(bean2);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Both adapters are created only after the whole array is
                                    // parsed, and only when it is non-empty; otherwise neither
                                    // grid gets an adapter.
                                    adapter_all = new GridviewLabelAdapter(BlzcProjectTypeActivity.this,lists_all);
                                    gdView_all.setAdapter(adapter_all);

                                    adapter_fcType = new GridviewLabelAdapter(BlzcProjectTypeActivity.this,lists_fcType);
                                    gdView_fcType.setAdapter(adapter_fcType);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        // Runs after the catch, so the dialog also closes when the body fails to
                        // parse.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:"+info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_blzc_project_type;
    }
}
