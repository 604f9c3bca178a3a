/*
 * Loads one team member of a project and, when opened with flag "longClick", lets the user edit
 * and save it. initData posts the "proId" and "chenyuanId" extras with the stored token to
 * project/findTeamMember and fills the fields. saveChenYuanInfo posts the same ids plus headUrl
 * and the edited texts to project/updateTeamMember. headUrl is the state the two share: it is set
 * from the load response and sent back unchanged on save. Each request shows a loading dialog that
 * its callbacks close.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队成员详情. flag "click" 只读, "longClick" 可编辑, 保存成功返回107.
 */
public class TdChenYuanDetailActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout framBack, framSave;
    private ImageView imgLogo;
    private EditText edtName, edtZhiWei, edtJianJie;
    /**
     * Read for the token on both requests.
     */
    private SharedPreferences share;
    /**
     * Starts empty and is replaced only by the load response; nothing on this screen changes it
     * otherwise, so a save sends back whatever the load gave.
     */
    private String headUrl = "";//成员头像(服务端路径)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_td_chen_yuan_detail;
    }

    @Override
    public void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_cydetail_back);
        framSave = findViewById(R.id.fram_cydetail_save);
        imgLogo = findViewById(R.id.img_cydetail_logo);
        edtName = findViewById(R.id.edt_cydetail_name);
        edtZhiWei = findViewById(R.id.edt_cydetail_zhiwei);
        edtJianJie = findViewById(R.id.edt_cydetail_jianjie);
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);

        // Any flag other than "longClick", including no flag, makes the page read-only. The save
        // button is hidden and the three fields cannot take focus, so they cannot be typed into.
        if (!"longClick".equals(getIntent().getStringExtra("flag"))) {
            framSave.setVisibility(View.GONE);
            edtName.setFocusable(false);
            edtZhiWei.setFocusable(false);
            edtJianJie.setFocusable(false);
        }
    }

    @Override
    public void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // With no stored token, an empty token header is still sent.
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("proId"));
        map.put("teamMemberId", getIntent().getStringExtra("chenyuanId"));
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4 + "project/findTeamMember").build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("团队成员详情：" + str);
                        try {
                            JSONObject jo = new JSONObject(str);
                            if ("200".equals(jo.optString("status"))) {
                                JSONObject data = jo.optJSONObject("data");
                                if (data != null) {
                                    // optString gives "" when headUrl is absent, and then no image
                                    // load is tried.
                                    headUrl = data.optString("headUrl");
                                    if (!"".equals(headUrl)) {
                                        Glide.with(TdChenYuanDetailActivity.this)
                                                .load(headUrl.startsWith("http") ? headUrl : AppConfig.IP4 + headUrl).into(imgLogo);
                                    }
                                    // Absent fields become empty text, which the save checks would
                                    // then refuse.
                                    edtName.setText(data.optString("name"));
                                    edtZhiWei.setText(data.optString("position"));
                                    edtJianJie.setText(data.optString("synopsis"));
                                }
                            } else {
                                // Non-200 shows the server message and leaves the fields empty.
                                ToastUtils.showLongToast(TdChenYuanDetailActivity.this, jo.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch, so a body that is not JSON still closes the
                        // dialog.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Dialog closed before the toast so the user is not left behind a loading
                        // screen.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(TdChenYuanDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only reachable in edit mode for the save id, since read-only mode hides that button.
        switch (v.getId()) {
            case R.id.fram_cydetail_back:
                finish();
                break;
            case R.id.fram_cydetail_save:
                // Fields are checked in the order name, position, synopsis. Only the first empty
                // one is reported, and nothing is sent. Text of only spaces passes.
                if ("".equals(edtName.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写成员姓名!");
                    return;
                }
                if ("".equals(edtZhiWei.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写成员职位!");
                    return;
                }
                if ("".equals(edtJianJie.getText().toString())) {
                    ToastUtils.showLongToast(this, "请填写成员简介!");
                    return;
                }
                saveChenYuanInfo();
                break;
        }
    }

    //保存修改后的成员信息
    private void saveChenYuanInfo() {
        // Reached only after all three fields are non-empty.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("proId"));
        map.put("teamMemberId", getIntent().getStringExtra("chenyuanId"));
        // Sent unchanged so the member keeps the picture from the last load.
        map.put("headUrl", headUrl);
        map.put("name", edtName.getText().toString());
        map.put("position", edtZhiWei.getText().toString());
        map.put("synopsis", edtJianJie.getText().toString());
        String json = new Gson().toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4 + "project/updateTeamMember").build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("修改团队成员：" + str);
                        try {
                            JSONObject jo = new JSONObject(str);
                            // The server message is shown on success and on failure alike.
                            ToastUtils.showLongToast(TdChenYuanDetailActivity.this, jo.optString("message"));
                            if ("200".equals(jo.optString("status"))) {
                                // 107 tells the caller the member changed. Any other way out
                                // leaves the default cancelled result, so the caller can skip
                                // reloading.
                                setResult(107, new Intent());
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Still runs after finish, since finish does not stop this method, so the
                        // dialog is closed on every path through onSuccess.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(TdChenYuanDetailActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }
}
