/*
 * Member-management city screen: initData loads the cities as name and end-date labels in a grid,
 * and the add row opens PayWebActivity. The two steps share vipUrl, which the response fills from
 * addCityUrl and the click reads to build the payment URL with the stored cityCode. An empty
 * addCityUrl hides the add row.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员管理--城市
 */
public class HyglCitysActivity extends BaseActivity {
    private LinearLayout layAdd;
    private GridView gridView;
    private FrameLayout framBack;
    private List<LebalBean> lists;
    private GridviewLabelAdapter adapter;
    private SharedPreferences share;
    /**
     * Empty until initData's response with status 200 sets it; the add-row click appends it to
     * AppConfig.IP4.
     */
    private String vipUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public int intiLayout() {
        return R.layout.activity_hygl_citys;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        //返回
        framBack = findViewById(R.id.fram_hygl_citys_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //城市
        gridView = findViewById(R.id.hygl_citys_gridview);
        //添加城市
        layAdd = findViewById(R.id.lay_hygl_citys_add);
        layAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cityCode = share.getString("cityCode", "");
                Intent intent = new Intent(HyglCitysActivity.this,PayWebActivity.class);
                // The URL is AppConfig.IP4, then vipUrl, then "&ucity=" and the stored city code,
                // so vipUrl must already carry a query string. For example, "pay?x=1" with code
                // "110000" gives IP4 + "pay?x=1&ucity=110000".
                intent.putExtra("url",AppConfig.IP4+vipUrl+"&ucity="+cityCode);
                intent.putExtra("flag","HuiYuan");
                // Request code 100 is passed with the HuiYuan flag to PayWebActivity.
                startActivityForResult(intent,100);
            }
        });
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Creating the list once and clearing it on later calls keeps repeated loads from stacking
        // duplicate cities.
        if (lists == null){
            lists = new ArrayList<>();
        }else {
            lists.clear();
        }
        String token = share.getString("token", "");
        Map<String, String> param = new HashMap<>();
        // The body sent is the JSON object {"":""}; only the token header varies between calls.
        param.put("","");
        Gson gson = new Gson();
        String json = gson.toJson(param);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "user/vipProvinceList")
                .addParamJson(json)//添加json类型参数
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String jsonStr = info.getRetDetail();
                LogUtils.d("会员管理--城市--返回：" + jsonStr);
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    String codeStr = object.optString("status");
                    if("200".equals(codeStr)) {
                        vipUrl = object.optString("addCityUrl");
                        // An empty addCityUrl hides the add row, so the pay page can only be
                        // opened when the server supplies a URL.
                        if ("".equals(vipUrl)){
                            layAdd.setVisibility(View.GONE);
                        }
                        JSONArray data = object.optJSONArray("data");
                        if (data != null && data.length()>0){
                            for (int i = 0;i<data.length();i++){
                                JSONObject city = data.optJSONObject(i);
                                LebalBean bean = new LebalBean();
                                bean.setName(city.optString("name"));
                                // The end date goes into the bean's remark field.
                                bean.setReMark(city.optString("endDate"));
                                lists.add(bean);
                            }
                            // A new adapter is built over the list each time data arrives; with no
                            // rows the grid keeps whatever adapter it had.
                            adapter = new GridviewLabelAdapter(HyglCitysActivity.this,lists);
                            gridView.setAdapter(adapter);
                        }

                    }else {
                        // A non-200 status shows the server's own message text.
                        String message = object.optString("message");
                        ToastUtils.showLongToast(HyglCitysActivity.this,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog closes after the try block, so it also closes on a JSONException.
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(HyglCitysActivity.this,"服务器连接失败,请重试!");
            }
        });
    }
}
