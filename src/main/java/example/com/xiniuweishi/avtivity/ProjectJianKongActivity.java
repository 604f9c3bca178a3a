/*
 * Collects the inputs for a new project monitor: a project name, a monitor type id, an industry
 * id, a monitoring subject name and a growable list of related objects. Each value is picked on
 * another screen started for a result, and onActivityResult writes it back into fields and views.
 * The "立即监控" button checks that the four main fields are set, then submitData posts them as JSON
 * with a stored token. On a "200" status a confirmation popup appears, and dismissing it finishes
 * with result 205.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.XmjkAddDuixiangAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All child screens are started with request code 240, so the result code alone tells
 * onActivityResult which field to fill.
 */
public class ProjectJianKongActivity extends AppCompatActivity implements View.OnClickListener{

    private FrameLayout framBack;
    private LinearLayout layAddMore;
    private FrameLayout framLjjk;
    private TextView txtXmName;
    private TextView txtJklx;
    private TextView txtHangYe;
    private TextView txtXmZhuTi;

    private RecyclerView recyclerView;
    private XmjkAddDuixiangAdapter adapter;
    /**
     * Backing list shared with the adapter; each row's remark holds the chosen related object
     * name, and an empty remark marks a row not yet chosen.
     */
    private List<LebalBean> lists = new ArrayList<>();
    /**
     * Number used in the next row label; it starts at 1 for the seeded row and rises only when a
     * row is appended, so it matches the row count.
     */
    private int count = 1;
    /**
     * Row index set on item click and read when result 110 arrives; it stays -1 until a row is
     * clicked.
     */
    private int choicePosi = -1;

    private LinearLayout layMain;
    /**
     * Preferences file from which submitData reads the request token.
     */
    private SharedPreferences share;
    /**
     * Built once in initView and reused for the success message, so showJianKongPopView fills its
     * views only after a successful submit.
     */
    private EasyPopup popJianKong;

    /**
     * These four start empty, and the submit check treats an empty string as not yet chosen.
     */
    private String strProName = "";
    private String jkTypeID = "";
    private String hangYeID = "";
    private String strJkzt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_jian_kong);
        initView();
    }

    public void initView(){
        // On Lollipop and later the layout draws under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        layMain = findViewById(R.id.lay_jk_main);
        framBack = findViewById(R.id.fram_xmjk_back);
        txtXmName = findViewById(R.id.txt_fxjk_xmmc);
        txtJklx = findViewById(R.id.txt_fxjk_jklx);
        txtHangYe = findViewById(R.id.txt_fxjk_sshy);
        txtXmZhuTi = findViewById(R.id.txt_fxjk_xmzt);

        framBack.setOnClickListener(this);
        txtXmName.setOnClickListener(this);
        txtJklx.setOnClickListener(this);
        txtHangYe.setOnClickListener(this);
        txtXmZhuTi.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview_fxjk);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Reset the list to one unfilled row labelled "关联对象1" with an empty remark, so the add
        // button has a row to check.
        if (lists != null){
            lists.clear();
        }
        lists.add(new LebalBean("关联对象"+1, ""));
        adapter = new XmjkAddDuixiangAdapter(ProjectJianKongActivity.this, lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new XmjkAddDuixiangAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int posi) {
                // Remember which row was tapped, so a later result 110 replaces that row and no
                // other.
                choicePosi = posi;
                Intent intent = new Intent(ProjectJianKongActivity.this, SearchInfoActivity.class);
                intent.putExtra("flag", "item");
                startActivityForResult(intent, 240);
            }
        });

        layAddMore = findViewById(R.id.lay_xmjk_add);
        framLjjk = findViewById(R.id.fram_fxjk_ljjk);

        layAddMore.setOnClickListener(this);
        framLjjk.setOnClickListener(this);

        //项目监控添加POPUP
        popJianKong = EasyPopup.create()
                .setContentView(ProjectJianKongActivity.this, R.layout.pop_delate_order_item)
                .setWidth(Util.getWidth(ProjectJianKongActivity.this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fram_xmjk_back:
                finish();
                break;
            case R.id.lay_xmjk_add:
                // A new row is added only when the last row already has a remark. For example,
                // with one filled row count becomes 2 and "关联对象2" is appended; with an empty last
                // row a toast names that row instead.
                if (lists.size() > 0){
                    String strStatus = lists.get(lists.size()-1).getReMark();
                    if ("".equals(strStatus)){
                        ToastUtils.showLongToast(ProjectJianKongActivity.this, "请先选择关联对象"+lists.size()+"的内容！");
                    }else {
                        ++count;
                        lists.add(lists.size(), new LebalBean("关联对象"+count, ""));
                        adapter.notifyItemInserted(adapter.getItemCount());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.fram_fxjk_ljjk:
                // Fields are checked in order, and only the first empty one is reported.
                // Related-object rows are not required here.
                if ("".equals(strProName)){
                    ToastUtils.showLongToast(ProjectJianKongActivity.this, "请输入项目名称！");
                }else if ("".equals(jkTypeID)){
                    ToastUtils.showLongToast(ProjectJianKongActivity.this, "请选择监控类型！");
                }else if ("".equals(hangYeID)){
                    ToastUtils.showLongToast(ProjectJianKongActivity.this, "请选择所属行业！");
                }else if ("".equals(strJkzt)){
                    ToastUtils.showLongToast(ProjectJianKongActivity.this, "请选择监控主体！");
                }else {
                    submitData();
                }
                break;
            // Both pickers below reuse the same screen class with different "flag" extras; the
            // chosen item comes back as result 108 or 109.
            case R.id.txt_fxjk_xmmc:
                Intent intent = new Intent(ProjectJianKongActivity.this, ProjectNameActivity.class);
                intent.putExtra("flag", "");
                startActivityForResult(intent, 240);
                break;
            case R.id.txt_fxjk_jklx:
                Intent intent1 = new Intent(ProjectJianKongActivity.this, BlzcSsqkActivity.class);
                intent1.putExtra("flag", "xmjk_type");
                startActivityForResult(intent1, 240);
                break;
            case R.id.txt_fxjk_sshy:
                Intent intent2 = new Intent(ProjectJianKongActivity.this, BlzcSsqkActivity.class);
                intent2.putExtra("flag", "xmjk_hangye");
                startActivityForResult(intent2, 240);
                break;
            case R.id.txt_fxjk_xmzt:
                // Started without a flag, unlike the row click that passes "item"; this handler
                // expects the subject as result 104 and a row choice as 110.
                startActivityForResult(new Intent(ProjectJianKongActivity.this, SearchInfoActivity.class), 240);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 240){
            switch (resultCode){
                case 103:
                    // Result 103 carries the project name, and the white text color marks the
                    // field as filled.
                    strProName = data.getStringExtra("proName");
                    txtXmName.setText(strProName);
                    txtXmName.setTextColor(Color.parseColor("#FFFFFF"));
                    break;
                case 108:
                    String strJkType = data.getStringExtra("item");
                    txtJklx.setText(strJkType);
                    txtJklx.setTextColor(Color.parseColor("#FFFFFF"));
                    // Only the id is stored for submission; the visible label is just shown.
                    jkTypeID = data.getStringExtra("id");
                    break;
                case 109:
                    String strHangYe = data.getStringExtra("item");
                    txtHangYe.setText(strHangYe);
                    txtHangYe.setTextColor(Color.parseColor("#FFFFFF"));
                    hangYeID = data.getStringExtra("id");
                    break;
                case 104:
                    String strJkzt = data.getStringExtra("comName");
                    txtXmZhuTi.setText(strJkzt);
                    txtXmZhuTi.setTextColor(Color.parseColor("#FFFFFF"));
                    // The local variable shadows the field, so the field is assigned through this.
                    this.strJkzt=strJkzt;
                    break;
                case 110:
                    String strRelatedName = data.getStringExtra("comName");
                    // The label is rebuilt from the position, so choicePosi 0 gives "关联对象1" with
                    // the returned company name as its remark.
                    lists.set(choicePosi, new LebalBean("关联对象"+(choicePosi+1), strRelatedName));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 提交项目监控
     */
    private void submitData(){
        // The loading dialog is closed in both network callbacks.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // An empty string is sent as the token header when none is stored.
        String token = share.getString("token", "");
        Map<String, String> params = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        params.put("projectName", strProName);
        params.put("monitorType", jkTypeID);
        params.put("projectType", hangYeID);
        params.put("enterpriseName", strJkzt);
        if (lists.size() > 0){
            // Every remark is followed by a comma, so remarks "A" and "B" give "A,B,", and an
            // unfilled row adds just ",".
            for (int i=0; i<lists.size(); i++){
                stringBuilder.append((lists.get(i)).getReMark()+",");
            }
        }
        params.put("relatedCompanys", stringBuilder.toString());
        // Gson turns the string map into one flat JSON object, which is sent as the request body.
        String jsonStr = new Gson().toJson(params);

        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(jsonStr)
                .setUrl(AppConfig.IP4+"monitor/createMonitorUserCustom")
                .build();
        // The request runs asynchronously; the result is handled only in these callbacks.
        OkHttpUtil.getDefault().doPostAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String strInfo = info.getRetDetail();
                LogUtils.d("项目监控---立即监控："+strInfo);
                try {
                    // Success is judged by the "status" field as a string. Any other value just
                    // closes the dialog with no message, and a parse error is printed before the
                    // dialog is closed after the try block.
                    JSONObject object = new JSONObject(strInfo);
                    String strStatus = object.optString("status");
                    if ("200".equals(strStatus)){
                        // The popup is shown over the main layout first, then its texts and button
                        // are set.
                        popJianKong.showAtLocation(layMain, Gravity.CENTER, 0, 0);
                        showJianKongPopView(popJianKong);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed request gives a generic retry toast; the form keeps its values for
                // another attempt.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(ProjectJianKongActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    /**
     * Reuses a two-button dialog layout as a one-button notice: the title and message are
     * replaced, and the cancel button and its divider are hidden.
     */
    private void showJianKongPopView(EasyPopup easyPopup){
        TextView txtTitle = easyPopup.findViewById(R.id.pop_txt_scdd_title);
        TextView txtInfo = easyPopup.findViewById(R.id.pop_txt_scdd_info);

        txtTitle.setText("温馨提示");
        txtInfo.setText("您已经成功监控该项目，可在监控列表及首页-我的监控查看。若数据有延迟，刷新首页即可。");

        FrameLayout framCancel = easyPopup.findViewById(R.id.fram_pop_deorder_cancel);
        View v = easyPopup.findViewById(R.id.v_scdd);
        FrameLayout framYes = easyPopup.findViewById(R.id.fram_pop_deorder_yes);
        TextView txtYes = easyPopup.findViewById(R.id.pop_txt_scdd_btn2);

        txtYes.setText("我知道了");
        txtYes.setTextColor(Color.parseColor("#2CE8E6"));

        framCancel.setVisibility(View.GONE);
        v.setVisibility(View.GONE);

        framYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup sends result 205 with an empty intent back to the caller and
                // finishes this screen.
                easyPopup.dismiss();
                Intent intent = new Intent();
                setResult(205, intent);
                finish();
            }
        });
    }

}
