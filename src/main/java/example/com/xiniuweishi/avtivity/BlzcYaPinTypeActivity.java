/*
 * Shows a multi-choice grid of mortgage-collateral types loaded from "parameter/getAssetMortgage"
 * and hands the checked set back to the caller. initData fills lists and builds a
 * GdLabelMoreAdapter from it. Each tap toggles one check in the adapter, then rebuilds a name
 * string joined by "、" and an id string joined by ",". Save returns both strings with result code
 * 110. initData reads share, so initView must have run first.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *抵押物类型  多选界面
 */
public class BlzcYaPinTypeActivity extends BaseActivity {
    private FrameLayout framBack;
    private NoScrollGridView gridView;
    private FrameLayout framSave;
    private SharedPreferences share;
    private GdLabelMoreAdapter adapter;
    private List<LebalBean> lists;
    /**
     * Joined names and ids of the currently checked options; an empty strItem means nothing is
     * checked.
     */
    private String strItem="",itemIds="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_blzc_ya_pin;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_blzc_yptype_back);
        gridView = (NoScrollGridView) findViewById(R.id.blzc_yptype_gridview);
        framSave = (FrameLayout) findViewById(R.id.fram_blzc_yptype_save);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one checked option is needed before a result is returned.
                if(!"".equals(strItem)){
                    Intent intent = new Intent();
                    intent.putExtra("item", strItem);
                    intent.putExtra("ids", itemIds);
                    setResult(110, intent);
                    finish();
                }else{
                    ToastUtils.showLongToast(BlzcYaPinTypeActivity.this,"请选择抵押物类型!");
                }
            }
        });
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // choiceState toggles position i, and the isCheck array read below uses the same
                // indexes as lists.
                adapter.choiceState(i);
                adapter.notifyDataSetChanged();
                String strWord="",strId="";
                // Both strings are rebuilt from scratch on every tap. For example, with items A
                // (id 1), B (id 2) and C (id 3) and only A and C checked, the loop builds "A、C、"
                // and "1,3,".
                for (int j=0;j<lists.size();j++){
                    if(adapter.isCheck[j]){
                        strWord =strWord+lists.get(j).getName()+"、";
                        strId = strId+lists.get(j).getsId()+",";
                    }
                }
                // Each separator is one character, so cutting the last character removes the
                // trailing one: "A、C、" becomes "A、C" and "1,3," becomes "1,3", and the save button
                // turns active.
                if(strWord.length()>0){
                    strItem = strWord.substring(0,strWord.length()-1);
                    itemIds = strId.substring(0,strId.length()-1);
                    framSave.setBackgroundResource(R.drawable.bg_8674ff_btn);
                }else{
                    // Unchecking the last option clears both strings and turns the save button
                    // back to its inactive look, so save is refused again.
                    strItem = "";itemIds="";
                    framSave.setBackgroundResource(R.drawable.bg_464954_btn);
                }
            }
        });
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        if(lists ==null){
            lists = new ArrayList<>();
        }else {
            lists.clear();
        }
        String token = share.getString("token", "");
        // Only the token header is sent; this request carries no body parameters.
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .setUrl(AppConfig.IP4 +"parameter/getAssetMortgage").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strResult = info.getRetDetail();
                LogUtils.d("抵押物类型,返回："+strResult);
                try {
                    JSONObject object = new JSONObject(strResult);
                    String code = object.optString("status");
                    if ("200".equals(code)) {
                        // Here the options sit under data.parameterList, not directly under "data"
                        // as on the single-choice screen.
                        JSONObject jsonObject= object.optJSONObject("data");
                        if(jsonObject!=null ){
                            JSONArray jsonArray = jsonObject.optJSONArray("parameterList");
                            // A non-200 status or an empty list shows nothing and no toast; the
                            // dialog simply closes, and the grid stays without an adapter.
                            if (jsonArray != null && jsonArray.length()>0) {
                                LebalBean bean;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    bean = new LebalBean();
                                    JSONObject json = (JSONObject) jsonArray.get(i);
                                    bean.setsId(json.optString("prParId"));
                                    bean.setName(json.optString("parameterName"));
                                    lists.add(bean);
                                }
                                adapter = new GdLabelMoreAdapter(BlzcYaPinTypeActivity.this, lists);
                                gridView.setAdapter(adapter);
                            }
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed request is only logged, with no message to the user.
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);
            }
        });
    }
}
