/*
 * Shows a single-choice grid of parameter options loaded from the server and hands the picked
 * option back to the calling screen. initView reads the "flag" extra to choose the title, hint
 * text and endpoint path, and wires the back, save and item-click handlers. initData then posts to
 * AppConfig.IP4 plus that path, sending the stored token, and fills the grid from the response's
 * "data" array. A tap stores the option's name, id and remark in fields, and the save handler puts
 * them in the result Intent under a result code chosen by the same flag. initData reads share and
 * url, so initView must have run before it.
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

/**
 *诉讼情况、资产现状等参数   单选界面
 */
public class BlzcSsqkActivity extends BaseActivity {
    private FrameLayout framBack;
    private TextView txtTitle,txtTitleInfo,txtSave;
    private GridView gridView;
    private FrameLayout framSave;
    private SharedPreferences share;
    private GridviewLabelAdapter adapter;
    private List<LebalBean> lists;
    /**
     * Name, id and remark of the last tapped option; strItem stays empty until the first tap, and
     * the save handler relies on that to tell whether anything was picked.
     */
    private String strItem="",itemId="",itemRemark = "";
    /**
     * flag comes from the launching Intent and selects both the screen text and the result code;
     * url is a relative path that initData appends to AppConfig.IP4.
     */
    private String flag="",url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_blzc_ssqk;
    }

    @Override
    public void initView() {
        // The token saved under "token" in this preferences file is sent as a request header in
        // initData.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_blzc_ssqk_back);
        txtTitle = (TextView) findViewById(R.id.txt_blzc_ssqk_title);
        txtTitleInfo = (TextView) findViewById(R.id.txt_blzc_ssqk_titleinfo);
        gridView = (GridView) findViewById(R.id.blzc_ssqk_gridview);
        framSave = (FrameLayout) findViewById(R.id.fram_blzc_ssqk_save);
        txtSave = (TextView) findViewById(R.id.txt_blzc_ssqk_save);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is refused until an option has been tapped, and the toast names the
                // current title, for example "请选择诉讼情况!" for the suSong flag.
                if(!"".equals(strItem)){
                    Intent intent = new Intent();
                    intent.putExtra("item", strItem);
                    intent.putExtra("id", itemId);
                    intent.putExtra("remark", itemRemark);
                    // The result code depends on the flag, so the caller must check for the
                    // matching code: "tdlz_jyfs" gives 112 and "ywhz_hangye" gives 110, while
                    // flags without their own branch, such as "suSong", "yaPin" or "xmjk_hangye",
                    // fall through to 109.
                    if("tdlz_jyfs".equals(flag)){
                        setResult(112, intent);
                    }else if("xxlrZichan_type".equals(flag)){
                        setResult(114, intent);
                    }else if("ywhz_hangye".equals(flag)){
                        setResult(110, intent);
                    }else if("xmjk_type".equals(flag)){
                        setResult(108, intent);
                    }else if("fbsj_hysf".equals(flag)){
                        setResult(122, intent);
                    }else{
                        setResult(109, intent);
                    }
                    finish();
                }else{
                    ToastUtils.showLongToast(BlzcSsqkActivity.this,"请选择"+txtTitle.getText()+"!");
                }
            }
        });
        // A transparent selector hides the grid's built-in press highlight, so the chosen cell is
        // shown only through the adapter's setSeclection state.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The first tap switches the save button to its active look; it is never switched
                // back, because a later tap only moves the single selection.
                framSave.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                txtSave.setTextColor(Color.parseColor("#1F222B"));
                // Taps can only reach items the adapter has supplied, so adapter and lists are
                // already set here by the load in initData.
                adapter.setSeclection(i);
                adapter.notifyDataSetChanged();
                // Position i indexes lists directly, because the adapter was built from this same
                // list in the same order.
                strItem = lists.get(i).getName();
                itemId = lists.get(i).getsId();
                itemRemark = lists.get(i).getReMark();
            }
        });
        // If the extra is missing, flag is null; the literal-first equals checks then match no
        // branch, url stays "", and the title is left as the layout sets it.
        flag = getIntent().getStringExtra("flag");
        if("suSong".equals(flag)){
            txtTitle.setText("诉讼情况");
            txtTitleInfo.setText("请选择诉讼情况");
            url = "parameter/getLitigationStatus";
        }else if("zc_xianZhuang".equals(flag)){
            txtTitle.setText("资产现状");
            txtTitleInfo.setText("请选择资产现状");
            url = "parameter/getAssetState";
        }else if("yaPin".equals(flag)){
            txtTitle.setText("抵押物类型");
            txtTitleInfo.setText("请选择抵押物类型");
            url = "parameter/getAssetMortgage";
        }else if("tuDiLiuZhuan".equals(flag)){
            txtTitle.setText("土地类型");
            txtTitleInfo.setText("请选择土地类型");
            url = "parameter/landType";
        }else if("tdlz_jyfs".equals(flag)){
            txtTitle.setText("交易方式");
            txtTitleInfo.setText("请选择交易方式");
            url = "parameter/sellLandTransactionType";
        }else if("land_xingzhi".equals(flag)){
            txtTitle.setText("土地性质");
            txtTitleInfo.setText("请选择土地性质");
            url = "report/landType";
        }else if("xxlrZichan_type".equals(flag)){
            txtTitle.setText("资产类型");
            txtTitleInfo.setText("请选择资产类型");
            url = "report/getReportAssetType";
        }else if("ywhz_hangye".equals(flag) || "xmjk_hangye".equals(flag)){
            txtTitle.setText("所属行业");
            txtTitleInfo.setText("请选择所属行业");
            url = "parameter/getProjectType";
        }else if("xmjk_type".equals(flag)){
            txtTitle.setText("监控类型");
            txtTitleInfo.setText("请选择监控类型");
            url = "parameter/getMonitorBusinessType";
        }else if("fbsj_hysf".equals(flag)){
            txtTitle.setText("合作身份");
            txtTitleInfo.setText("请选择合作身份");
            url = "parameter/getBusinessPosition";
        }
    }

    @Override
    public void initData() {
        // The loading dialog is closed in both the success and the failure callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Reusing and clearing the list stops a repeated initData call from appending a second
        // copy of the options.
        if(lists ==null){
            lists = new ArrayList<LebalBean>();
        }else {
            lists.clear();
        }
        String token = share.getString("token", "");
        Map<String,String> map = new HashMap<>();
        map.put("","");
        String strJson = new Gson().toJson(map);
        // The token goes in the header, and the body is the Gson JSON of the map; the full address
        // is AppConfig.IP4 followed by the path chosen in initView.
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 + url)
                .addParamJson(strJson).build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strResult = info.getRetDetail();
                LogUtils.d("诉讼情况/资产现状/交易类型/抵押物类型,返回："+strResult);
                try {
                    JSONObject object = new JSONObject(strResult);
                    String code = object.optString("status");
                    // Any status other than "200" shows the server's "message" text instead of
                    // loading the grid.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        // A missing or empty "data" array shows a no-data toast and leaves the
                        // grid without an adapter.
                        if (jsonArray != null &&jsonArray.length()>0 ) {
                            LebalBean bean;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                bean = new LebalBean();
                                JSONObject json = jsonArray.optJSONObject(i);
                                bean.setsId(json.optString("prParId"));
                                bean.setName(json.optString("parameterName"));
                                if(json.optString("remark")!=null){
                                    bean.setReMark(json.optString("remark"));
                                }
                                lists.add(bean);
                            }
                            // A new adapter is built on every successful load, so the grid always
                            // shows the freshly filled list.
                            adapter = new GridviewLabelAdapter(BlzcSsqkActivity.this, lists);
                            gridView.setAdapter(adapter);
                        } else {
                            ToastUtils.showLongToast(BlzcSsqkActivity.this, "暂无数据！");
                        }
                    } else {
                        String msg = object.optString("message");
                        ToastUtils.showLongToast(BlzcSsqkActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // The dialog close below sits outside the try, so malformed JSON still
                    // dismisses the loading dialog.
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(BlzcSsqkActivity.this, "服务器连接失败,请重试!");
            }
        });
    }
}
