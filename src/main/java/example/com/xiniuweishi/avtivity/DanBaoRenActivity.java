/*
 * Lists the guarantors of the record whose id arrives in the launching intent, and lets the user
 * add or delete them through backend calls. initData posts that id with the stored token, then
 * rebuilds the static lists with one entry per returned item plus a trailing blank entry, and
 * binds a new adapter to it. Tapping the blank entry opens a popup. Choosing enterprise starts a
 * search screen whose result feeds saveDanBaoRen; choosing personal puts the adapter into edit
 * mode, and the add button then saves the typed name. A successful save or delete resets
 * sfType_dbr and isEdit and reloads the list through initData.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AddJkrAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.DanBaoRenBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanBaoRenActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack;
    private LinearLayout layAddDbr;

    /**
     * Preferences file "zcCookie"; its "token" string is sent as the token header on every
     * request.
     */
    private SharedPreferences share;
    private RecyclerView recyAddDbr;
    private AddJkrAdapter adapter;
    /**
     * Bottom popup offering enterprise, personal and cancel. It is built once in initView, and
     * initPopView wires its buttons each time it is shown.
     */
    private EasyPopup popView;
    /**
     * Set to true by the personal choice. While it is true, tapping the blank entry no longer
     * opens the popup. It is cleared after a successful save or delete.
     */
    private boolean isEdit=false;

    /**
     * Identity type of the guarantor being added: "" when none has been chosen, "1" for
     * enterprise, "0" for personal. It is sent as identityType by saveDanBaoRen.
     */
    private String sfType_dbr = "";
    /**
     * Name sent by saveDanBaoRen. It is filled from the search result for an enterprise, or from
     * adapter.stringInfo for a person.
     */
    private String dbrName="";

    /**
     * Static, so it outlives a single instance. After a successful load its last element is the
     * blank placeholder row.
     */
    public static List<DanBaoRenBean> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_jie_kuan_ren;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_jkrinfo_back);
        layAddDbr = (LinearLayout) findViewById(R.id.lay_blzc_adddbr);
        framBack.setOnClickListener(this);
        layAddDbr.setOnClickListener(this);


        recyAddDbr = (RecyclerView) findViewById(R.id.recy_add_dbr);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyAddDbr.setLayoutManager(linearLayoutManager);
        // The popup spans the screen width, closes on an outside touch, and dims the background
        // with black at 0.35.
        popView = EasyPopup.create()
                .setContentView(this, R.layout.pop_jkr_xzsf_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.35f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        // The list is cleared and the old adapter notified, so no stale rows stay on screen while
        // the new request runs.
        if (lists == null) {
            lists = new ArrayList<>();
        }else {
            lists.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        // The loading dialog is closed in both the success and the failure callback.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");

        Map<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));


        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "badAsset/recognizorListNew")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("企业重组--担保人列表："+retDetail);

                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String code = jsonObject.optString("status");
                            // optString turns a numeric status into text as well, so both 200 and
                            // "200" pass this check.
                            if ("200".equals(code)) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                // A null or empty data array leaves only the placeholder row in
                                // the list.
                                if (array != null && array.length()>0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject data = array.optJSONObject(i);
                                        DanBaoRenBean bean = new DanBaoRenBean();
                                        bean.setPersonnelId(data.optString("id"));
                                        // This endpoint returns no identity type, so each loaded
                                        // entry gets an empty one.
                                        bean.setIdentityType("");
                                        bean.setName(data.optString("name"));
                                        lists.add(bean);
                                    }
                                }
                                // The blank entry acts as the add row. For example, with two
                                // guarantors returned, lists has size 3: positions 0 and 1 are
                                // real, and position 2 is blank.
                                DanBaoRenBean bean = new DanBaoRenBean();
                                bean.setPersonnelId("");
                                bean.setIdentityType("");
                                bean.setName("");
                                lists.add(bean);

                                // A fresh adapter is created on each load and replaces the
                                // previous one on the RecyclerView.
                                adapter = new AddJkrAdapter(DanBaoRenActivity.this, lists);
                                recyAddDbr.setAdapter(adapter);
                                adapter.setOnItemClickListener(new AddJkrAdapter.OnItemClickListener() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        // Only the last position, the blank row, reacts to a tap.
                                        // With a size of 3 that is position 2.
                                        if (position == lists.size() - 1) {
                                            if (!isEdit) {
                                                // The popup is shown first and then its buttons are
                                                // wired by initPopView.
                                                popView.showAtLocation(findViewById(R.id.lay_jkr_main), Gravity.BOTTOM, 0, 0);
                                                initPopView(popView);
                                            }
                                        }
                                    }
                                });
                                adapter.setOnDelateItemClickListener(new AddJkrAdapter.DelateItemClickListener() {
                                    @Override
                                    public void onDelateItemClick(View view, int position) {
                                        // Deletion sends the personnel id of the tapped row. For
                                        // the blank row that id is "".
                                        delateDanBaoRen(lists.get(position).getPersonnelId());
                                    }
                                });


                            }else {
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(DanBaoRenActivity.this,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Also reached after a JSON parse error, so the dialog never stays open on
                        // a successful response.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(DanBaoRenActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_jkrinfo_back:
                finish();
                break;
            case R.id.lay_blzc_adddbr:
                // The list is empty while a load is in flight or after a failed load. Reading its
                // last element then would throw, so the click is ignored.
                if (lists.isEmpty()) {
                    break;
                }
                // Refuses to save while the blank row's name is empty and no identity type has
                // been chosen. For example, with two saved guarantors, the size is 3 and the toast
                // asks for guarantor 3's details.
                if ("".equals(lists.get(lists.size()-1).getName())&&"".equals(sfType_dbr)) {
                    ToastUtils.showLongToast(this,"请填写担保人"+lists.size()+"的相关信息!");
                }else {
                    if ("0".equals(sfType_dbr)) {
                        // For a person, the name is taken from the adapter's edited text. For an
                        // enterprise, dbrName was already set from the search result.
                        dbrName = adapter.stringInfo;
                    }
                    saveDanBaoRen();
                }
                break;
        }
    }

    //新增担保人
    private void saveDanBaoRen(){
        // Posts identityType, name and reshuffleId, where reshuffleId is the same intent id that
        // initData uses.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");

        Map<String, Object> map = new HashMap<>();
        map.put("identityType" ,sfType_dbr);//0：个人，1：企业
        map.put("name" ,dbrName);
        map.put("reshuffleId" , getIntent().getStringExtra("id"));

        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "badAsset/addRecognizorNew")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("企业重组--添加担保人："+retDetail);

                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String message = jsonObject.optString("message");
                            // The server message is shown whether or not the save succeeded.
                            ToastUtils.showLongToast(DanBaoRenActivity.this,message);

                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                // Resetting the type and edit flag lets the next add start from
                                // the popup again. initData then reloads the list with the new
                                // entry.
                                sfType_dbr = "";
                                isEdit = false;
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(DanBaoRenActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Posts the given personnel id for deletion. On success it resets the same state and reloads,
     * just as saveDanBaoRen does.
     */
    private void delateDanBaoRen(String id){
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");

        Map<String, Object> map = new HashMap<>();
        map.put("id" ,id);

        Gson gson = new Gson();
        String json = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4 + "badAsset/delRecognizorNew")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("企业重组--删除担保人："+retDetail);

                        try {
                            JSONObject jsonObject = new JSONObject(retDetail);
                            String message = jsonObject.optString("message");
                            // The server message is shown whether or not the deletion succeeded.
                            ToastUtils.showLongToast(DanBaoRenActivity.this,message);

                            String code = jsonObject.optString("status");
                            if ("200".equals(code)) {
                                sfType_dbr = "";
                                isEdit = false;
                                initData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(DanBaoRenActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Called each time the popup opens, so each call replaces the listeners set by the previous
     * one.
     */
    private void initPopView(final EasyPopup popView) {
        FrameLayout framQiye = popView.findViewById(R.id.fram_pop_jkr_qiye);
        FrameLayout framGeren = popView.findViewById(R.id.fram_pop_jkr_geren);
        FrameLayout framQuxiao = popView.findViewById(R.id.fram_pop_jkr_quxiao);
        framQiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enterprise type is marked before the search starts. Request code 307 routes
                // the search result to onActivityResult.
                sfType_dbr = "1";
                Intent intent = new Intent(DanBaoRenActivity.this, SearchInfoActivity.class);
                startActivityForResult(intent,307);
                popView.dismiss();
            }
        });
        framGeren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Personal entry happens inline. The edit flag stops the popup from reopening, and
                // the adapter is told to change its edit state.
                isEdit = true;
                sfType_dbr = "0";
                adapter.changeEdtState();
                popView.dismiss();
            }
        });
        framQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the popup and leaves sfType_dbr and isEdit unchanged.
                popView.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 307:
                // Only result code 104 with a non-empty comName triggers a save. Any other result
                // clears sfType_dbr and nothing is sent.
                if (resultCode == 104) {
                    String info = data.getStringExtra("comName");
                    if (info!=null &&!"".equals(info)) {
                        dbrName = info;
                        saveDanBaoRen();
                        // Breaking here skips the reset below, so sfType_dbr stays "1" until a
                        // successful save clears it.
                        break;
                    }
                }
                sfType_dbr = "";
                break;
        }
    }

}
