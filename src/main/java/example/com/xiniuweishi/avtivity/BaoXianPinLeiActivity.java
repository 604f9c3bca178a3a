/*
 * Shows a two-column grid of subtypes that the server lists for the "type" extra of the launching
 * intent, and hands the tapped subtype back to the caller. initView binds the views, opens the
 * preference store and reads the caller's earlier choice from the "position" extra into posi.
 * initData then posts the type with the stored token, fills lists from the response's data array
 * and highlights posi if it is not negative. A tap returns the item's name, sid and index with
 * result code 1003 and closes the screen, so the caller can send that index back as "position" to
 * reopen with it highlighted.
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
import android.widget.GridView;
import android.widget.TextView;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoXianPinLeiActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtTitleInfo;
    private GridView gridView;
    private GridviewLabelAdapter adapter;
    private SharedPreferences share;
    private List<LebalBean> lists;
    /**
     * Index of the highlighted cell, or -1 for none; it is set from the intent in initView, read
     * when the response arrives, and overwritten by a tap.
     */
    private int posi=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bao_xian_ji_gou;
    }

    @Override
    public void initView() {
        // initData reads the token from this store, so initView must have run before any call to
        // initData.
        share=getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack=(FrameLayout)findViewById(R.id.fram_baoxian_lx_back);
        txtTitleInfo=(TextView)findViewById(R.id.txt_baixian_lx_info);
        gridView=(GridView) findViewById(R.id.baixian_lx_gridview);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A transparent selector hides the grid's own press highlight, leaving the adapter's
        // setSeclection as the only visible mark of the chosen cell.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(2);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                posi=position;
                // position indexes lists directly, and lists is the same list the adapter was
                // built from, so the tapped cell and the entry read here match.
                String info=lists.get(position).getName();
                String sId=lists.get(position).getsId();
                Intent intent=new Intent();
                intent.putExtra("item",info);
                intent.putExtra("id",sId);
                intent.putExtra("position",posi);
                setResult(1003,intent);
                finish();
            }
        });
        // Falls back to -1 when the caller sent no position, which skips the highlight after
        // loading.
        posi=getIntent().getIntExtra("position",-1);
    }

    @Override
    public void initData() {
        final Dialog dialog= DialogUtils.createLoadingDialog(this,"加载中...");
        // Clearing rather than replacing keeps one list instance and stops a repeated initData
        // from adding a second copy of the subtypes.
        if(lists==null){
            lists=new ArrayList<>();
        }else {
            lists.clear();
        }
        String token=share.getString("token","");
        Map<String,Object> map=new HashMap<>();
        map.put("type",getIntent().getStringExtra("type"));
        final String json=new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"insu/insuSubTypeList")
                .addParamJson(json)
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String jsonStr=info.getRetDetail();
                LogUtils.d("保险品类----返回："+jsonStr);
                JSONObject json=null;
                try {
                    json=new JSONObject(jsonStr);
                    String ret=json.optString("status");
                    // optString yields "200" whether the server sends the status as the number 200
                    // or as a string, so both count as success.
                    if("200".equals(ret)){
                        JSONArray array=json.optJSONArray("data");
                        // A missing or empty data array leaves the grid without an adapter and
                        // shows no message.
                        if(array!=null&&array.length()>0){
                            for(int i=0;i<array.length();i++){
                                LebalBean bean=new LebalBean();
                                JSONObject childrent=array.optJSONObject(i);
                                // Missing keys become empty strings, so a row without "sid"
                                // returns "" as its id.
                                bean.setsId(childrent.optString("sid"));
                                bean.setName(childrent.optString("name"));
                                lists.add(bean);
                            }
                            adapter=new GridviewLabelAdapter(BaoXianPinLeiActivity.this,lists);
                            gridView.setAdapter(adapter);
                            if(posi>=0){
                                // For example, a caller that got position 2 from an earlier pick
                                // and sends it back sees the third cell highlighted once the data
                                // arrives.
                                adapter.setSeclection(posi);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        String msg=json.optString("message");
                        ToastUtils.showLongToast(BaoXianPinLeiActivity.this,msg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after a parse error as well as after both status branches, so the dialog
                // closes on every onSuccess path.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:"+info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
