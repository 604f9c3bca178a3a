/*
 * Lets the user check one or more labels loaded from the server in a grid, and hands the chosen
 * names and ids back to the calling screen. The "flag" extra read in initView picks the title, the
 * prompt and the endpoint path. initData posts to that path, fills lists, builds the adapter and
 * pre-checks the items the server marks as selected. Every tap rebuilds strItem and strId from the
 * adapter's isCheck array, and the save button returns them with result code 103 or shows a toast
 * when nothing is chosen. initData relies on share, url and gridView, which are set in initView.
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
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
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

public class SjHeZuoTypeActivity extends BaseActivity {

    private FrameLayout framBack;
    private FrameLayout framSave;
    private GridView gridView;
    private TextView txtTltle;
    private TextView txtSave;
    private TextView txtTopInfo;

    /**
     * Labels from the server, in response order; index i matches adapter.isCheck[i] and grid
     * position i.
     */
    private List<LebalBean> lists;
    private GdLabelMoreAdapter adapter;
    /**
     * Positions the server reported as selected, used to pre-check those items once the adapter
     * exists.
     */
    private List<Integer> lists_item = new ArrayList<>();
    private String flag="";
    private SharedPreferences share;

    /**
     * Names of the checked labels joined with "、"; an empty value means nothing is checked and
     * stops the save.
     */
    private String strItem="";
    /**
     * Ids of the checked labels joined with ",", in the same order as strItem.
     */
    private String strId="";
    /**
     * Path appended to AppConfig.IP4; it stays empty when flag matches none of the three known
     * values.
     */
    private String url="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The token that initData sends as a header is read from these "zcCookie" preferences.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_sjhz_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtTltle = (TextView) findViewById(R.id.txt_fbsj_type_title);
        txtTopInfo = (TextView) findViewById(R.id.txt_fbsj_typeInfo_title);

        framSave = (FrameLayout) findViewById(R.id.fram_sjhz_save);
        txtSave = (TextView) findViewById(R.id.txt_sjhz_save);

        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"".equals(strItem)) {

                    Intent intent = new Intent();
                    intent.putExtra("strHzlx", strItem);
                    intent.putExtra("hzlxId",strId);
                    // The caller gets result code 103 with the joined names under "strHzlx" and
                    // the joined ids under "hzlxId".
                    setResult(103, intent);
                    finish();


                } else {

                    // The prompt is built from the current title text, so it follows whichever
                    // title was chosen from flag.
                    ToastUtils.showLongToast(SjHeZuoTypeActivity.this, "请选择" + txtTltle.getText().toString() + "!");
                }

            }
        });

        gridView = (GridView) findViewById(R.id.fb_sjhz_gridview);
        // Hides the default press highlight, so the grid shows only the check state drawn by the
        // adapter.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter updates its check state for the tapped position, and the grid is
                // redrawn before the selection is read back.
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();

                // Collect the names and ids of all checked labels
                String strS = "";
                String strIds = "";
                // The selection is rebuilt from scratch on every tap by scanning isCheck in list
                // order, so the joined text follows grid order, not the order of taps.
                for (int i = 0; i < lists.size(); i++) {

                    if (adapter.isCheck[i]) {
                        strS += lists.get(i).getName()+ "、";
                        strIds += lists.get(i).getsId()+ ",";
                    }

                }
                if (strS.length() > 0) {

                    // Drops the one-character separator at the end, e.g. labels A (id 1) and B (id
                    // 2) give "A、B、" → "A、B" and "1,2," → "1,2".
                    strItem = strS.substring(0, strS.length() - 1);
                    strId = strIds.substring(0, strIds.length() - 1);
                    // The save button looks active while something is checked and falls back to
                    // the grey style once nothing is.
                    framSave.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtSave.setTextColor(Color.parseColor("#1F222B"));

                } else {
                    strItem = "";
                    strId ="";

                    framSave.setBackgroundResource(R.drawable.bg_464954_btn);
                    txtSave.setTextColor(Color.parseColor("#FFFFFF"));
                }


            }
        });
        Intent  intent = getIntent();
        // flag can be null when the extra is missing; the constant-first equals calls below treat
        // that as no match. The first two cases use the same endpoint and differ only in wording.
        flag = intent.getStringExtra("flag");

        if("caiLiao".equals(flag)){

            txtTltle.setText("采购品类");
            txtTopInfo.setText("请选择采购品类!");
            url="parameter/getSupplyType";


        }else if("jianCai".equals(flag)){

            txtTltle.setText("供应品类");
            txtTopInfo.setText("请选择供应品类!");
            url="parameter/getSupplyType";

        }else if("anYuan".equals(flag)){

            txtTltle.setText("服务类型");
            txtTopInfo.setText("请选择服务类型!");
            url="parameter/getCaseSourceType";

        }


    }

    @Override
    public void initData() {

        // The loading dialog is closed on success, on a parse error and on failure.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // The list is reused on repeated calls and cleared first, so items are not added twice.
        if(lists == null){
            lists = new ArrayList<LebalBean>();
        }else{
            lists.clear();
        }
        // Uses an empty string when no token is stored; it is sent as the "token" header.
        String token = share.getString("token","");
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("","");
        String paramMapToJson = new Gson().toJson(paramMap);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+url)
                .addParamJson(paramMapToJson)
                .build();

        OkHttpUtil.getDefault().doPostAsync( info, new Callback() {

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String ret = info.getRetDetail();
                LogUtils.d("发布商机/品类,类型----返回："+ret);

                try {
                    JSONObject json = new JSONObject(ret);
                    String status = json.optString("status");
                    // optString turns a numeric status into text, so a status of 200 sent as a
                    // number or as a string both match.
                    if("200".equals(status)){

                        JSONArray jsonArray = json.optJSONArray("data");
                        // A missing or empty data array leaves the grid without an adapter and the
                        // selection empty.
                        if(jsonArray != null && jsonArray.length()>0){

                            for(int i = 0 ; i < jsonArray.length() ; i++){
                                LebalBean item = new LebalBean();
                                JSONObject jsonItem = jsonArray.optJSONObject(i);
                                item.setsId(jsonItem.optString("prParId"));
                                item.setName(jsonItem.optString("parameterName"));
                                lists.add(item);

                                // optBoolean gives false when "selected" is absent, so such items
                                // start unchecked.
                                boolean isSlc = jsonItem.optBoolean("selected");
                                if(isSlc){
                                    lists_item.add(i);
                                }

                            }

                            // The adapter is built only after lists holds every item, so the grid
                            // shows the whole response at once.
                            adapter = new GdLabelMoreAdapter(SjHeZuoTypeActivity.this,lists);
                            gridView.setAdapter(adapter);

                            // Pre-check the items the server marked as selected
                            if(lists_item.size()>0){

                                // Applies each server-selected position through the same adapter
                                // call a tap uses, so both paths end up with the same check state.
                                for(int i = 0; i<lists_item.size() ;i++){
                                    int item = lists_item.get(i);
                                    adapter.choiceState(item);
                                    adapter.notifyDataSetChanged();
                                }

                                // Collect the names and ids of the pre-checked labels
                                String strS = "";
                                String strIds = "";
                                // Same joining as the tap handler, so pressing save without
                                // tapping returns the labels the server pre-selected.
                                for (int i = 0; i < lists.size(); i++) {
                                    if (adapter.isCheck[i]) {
                                        strS += lists.get(i).getName()+ "、";
                                        strIds += lists.get(i).getsId()+ ",";
                                    }
                                }
                                if (strS.length() > 0) {
                                    strItem = strS.substring(0, strS.length() - 1);
                                    strId = strIds.substring(0, strIds.length() - 1);
                                }


                            }



                        }

                    }else{
                        // For a status other than "200", the server's message is shown to the
                        // user.
                        String errorInfo = json.optString("message");
                        ToastUtils.showLongToast(SjHeZuoTypeActivity.this, errorInfo);
                    }
                }catch (JSONException e) {
                    // Parse errors are only logged; the dialog is still closed below because that
                    // call sits outside the try.
                    LogUtils.d(e.toString());
                    e.printStackTrace();

                }
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed request only logs and closes the dialog, and the grid stays empty.
                LogUtils.d("请求失败:" + info.getRetDetail());
                DialogUtils.closeDialog(dialog);

            }
        });
    }

    @Override
    public int intiLayout() {
        // Layout resource for this screen, returned through the intiLayout override.
        return R.layout.activity_sj_he_zuo_type;
    }

}
