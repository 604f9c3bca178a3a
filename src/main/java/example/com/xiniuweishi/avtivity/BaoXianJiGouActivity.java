/*
 * Shows a two-column grid of options fetched from insu/insuMainTypeList and hands the tapped one
 * back to the calling screen. initView reads the caller's "position" extra into posi; initData
 * fetches the options and, once they arrive, highlights that position. A tap returns the option's
 * name, id and index with result code 1002 and finishes the screen.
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

public class BaoXianJiGouActivity extends BaseActivity {

    private FrameLayout framBack;
    private TextView txtTitleInfo;
    private GridView gridView;
    private GridviewLabelAdapter adapter;
    /**
     * Null until initData creates it; later calls to initData clear it instead.
     */
    private List<LebalBean> lists;
    /**
     * Index passed in by the caller, -1 when absent; overwritten by the tapped index before the
     * result is sent.
     */
    private int posi=-1;
    private SharedPreferences share;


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
        share=getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack=findViewById(R.id.fram_baoxian_lx_back);
        txtTitleInfo=findViewById(R.id.txt_baixian_lx_info);
        gridView=findViewById(R.id.baixian_lx_gridview);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaoXianJiGouActivity.this.finish();
            }
        });
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(2);
       // Reads lists by grid position and returns it in the "item", "id" and "position" extras.
       gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               posi=position;
               String itemName=lists.get(position).getName();
               String itemId=lists.get(position).getsId();
               Intent intent=new Intent();
               intent.putExtra("item",itemName);
               intent.putExtra("id",itemId);
               intent.putExtra("position",posi);
               setResult(1002,intent);
               finish();
           }
       });
       // Read after the listener is set but used only once the data arrives, to preselect the
       // caller's previous choice.
       posi=getIntent().getIntExtra("position",-1);
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        if(lists==null){
            lists=new ArrayList<>();
        }else {
            lists.clear();
        }
        String token=share.getString("token","");
        Map<String,String> map=new HashMap<>();
        // Gson turns this map into {"":""}, which is posted as the JSON body.
        map.put("","");
        String jsonStr=new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token",token)
                        .setUrl(AppConfig.IP4+"insu/insuMainTypeList")
                        .addParamJson(jsonStr)
                        .build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String str = info.getRetDetail();
                LogUtils.d("保险类型----返回：" + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String status = jsonObject.optString("status");
                    if("200".equals(status)){
                        JSONArray dataArr=jsonObject.optJSONArray("data");
                        if(dataArr!=null&&dataArr.length()>0){
                            // Each item maps "sid" to the id and "name" to the label.
                            for (int i = 0; i <dataArr.length() ; i++) {
                                LebalBean bean=new LebalBean();
                                JSONObject item=dataArr.optJSONObject(i);
                                bean.setsId(item.optString("sid"));
                                bean.setName(item.optString("name"));
                                lists.add(bean);
                            }
                            // The adapter is created only for a non-empty response, so an empty
                            // result leaves the grid without an adapter.
                            adapter=new GridviewLabelAdapter(BaoXianJiGouActivity.this,lists);
                            gridView.setAdapter(adapter);
                            if(posi>=0){
                                adapter.setSeclection(posi);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        String message = jsonObject.optString("message");
                        ToastUtils.showLongToast(BaoXianJiGouActivity.this, message);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Closed after both the success path and a parse error.
                DialogUtils.closeDialog(dialog);
            }
        });

    }

}
