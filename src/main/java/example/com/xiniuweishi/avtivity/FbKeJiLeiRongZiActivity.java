/*
 * Collects the first page of a financing-project publish form. Each field opens a picker screen
 * with request code 100, and onActivityResult copies the returned text into that field's TextView
 * and the returned value or id into a static AppConfig field. initData fetches the money units,
 * project id, phone and email from the server and preselects the first unit. isNext checks the
 * AppConfig fields in a fixed order and, once all are filled, opens FbKeJiLeiRongZi2Activity with
 * the fetched values. Because the form lives in static fields, cleanAllText resets them, both from
 * the clear dialog and in onDestroy.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.DateLstAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every form field is held in two places: a TextView showing the chosen text and an AppConfig
 * static holding the value used later. onActivityResult and cleanAllText keep the two in step.
 */
public class FbKeJiLeiRongZiActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack,framNext;
    private TextView txtClean,txtRongZiTitle,txtRongZiZhuTi,txtLeiBie;
    private TextView txtArea,txtWeiZhi,txtMoneyDw,txtRzfs,txtRzjd,txtRzyt;
    private ImageView imgMoneyDw;
    private EditText edtRzMoney;
    /**
     * ppViewClean is built once in initView and only shown on demand, while ppWindow is rebuilt on
     * every unit-picker click.
     */
    private EasyPopup ppViewClean,ppWindow;
    private SharedPreferences share;
    /**
     * Money units from the server, in response order. Index 0 is the default unit used by initData
     * and cleanAllText, and positions map one-to-one to rows in the unit popup because the adapter
     * is built over this same list.
     */
    private List<LebalBean> lists_moneyType = new ArrayList<>();
    //项目ID、手机号、邮箱
    private String strProId = "",strPhone = "",strEmail="";

    /**
     * Area name returned by the area picker as result 107. While it stays empty, the location row
     * refuses to open the map.
     */
    private String diQuName = "";
    //项目经纬度
    private String strLat = "",strLng = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing to the base class's own creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // share must be assigned here before initData runs, since initData reads the login token
        // from it.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_fabu_kjlrz_back);
        txtClean = (TextView) findViewById(R.id.txt_fabu_kjlrz_clean);
        txtRongZiTitle = (TextView) findViewById(R.id.txt_fabu_kjlrz_name);
        txtRongZiZhuTi = (TextView) findViewById(R.id.txt_fabu_kjlrz_company);
        txtLeiBie = (TextView) findViewById(R.id.txt_fabu_kjlrz_leixing);
        txtArea = (TextView) findViewById(R.id.txt_fabu_kjlrz_area);
        txtWeiZhi = (TextView) findViewById(R.id.txt_fabu_kjlrz_weizhi);
        edtRzMoney = (EditText) findViewById(R.id.edt_fabu_kjlrz_rzje);
        txtMoneyDw = (TextView) findViewById(R.id.txt_kjlrz_money_dw);
        imgMoneyDw = (ImageView) findViewById(R.id.img_kjlrz_money_dw_icon);
        txtRzfs = (TextView) findViewById(R.id.txt_fabu_kjlrz_rzfs);
        txtRzjd = (TextView) findViewById(R.id.txt_fabu_kjlrz_rzjd);
        txtRzyt = (TextView) findViewById(R.id.txt_fabu_kjlrz_rzyt);
        framNext = (FrameLayout) findViewById(R.id.fram_fabu_kjlrz_next);

        // One listener handles every clickable row, and onClick dispatches on the view id.
        framBack.setOnClickListener(this);
        txtClean.setOnClickListener(this);
        txtRongZiTitle.setOnClickListener(this);
        txtRongZiZhuTi.setOnClickListener(this);
        txtLeiBie.setOnClickListener(this);
        txtArea.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtMoneyDw.setOnClickListener(this);
        imgMoneyDw.setOnClickListener(this);
        txtRzfs.setOnClickListener(this);
        txtRzjd.setOnClickListener(this);
        txtRzyt.setOnClickListener(this);
        framNext.setOnClickListener(this);
        edtRzMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The amount has no picker, so every edit is mirrored straight into the static
                // field that isNext checks; emptying the box empties the field and blocks the next
                // step.
                AppConfig.FBKJL_RZJE_MONEY = s.toString();
            }
        });

        //初始化清除数据弹窗
        ppViewClean = EasyPopup.create()
                .setContentView(this, R.layout.popview_clean_data)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        // The loading dialog is closed in both callbacks, including after a JSONException in
        // onSuccess, because the close call sits after the try block.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbKeJiLeiRongZiActivity.this, "加载中...");
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("","");
        String json = new Gson().toJson(map);
        //请求发布参数（金额单位、项目ID等）
        HttpInfo info = HttpInfo.Builder().addHead("token",token).setUrl(AppConfig.IP4 + "parameter/getPubParam")
                .addParamJson(json).build();
        // Asynchronous POST with the token as a header and a JSON body. Nothing else on this
        // screen waits for it, so the unit list and the project id, phone and email stay at their
        // earlier values until it succeeds.
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"服务器连接失败,请重试!");
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String json = info.getRetDetail();
                LogUtils.d("融资金额单位：" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only status "200" counts as success; any other status shows the server's
                    // message and leaves the units, project id, phone and email untouched.
                    if ("200".equals(jsonObject.optString("status"))){
                        //解析金额单位
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Units are appended, not replaced, and the first entry becomes both the
                        // displayed unit and the default unit id. A missing or empty data array
                        // leaves both as they were.
                        if (jsonArray != null && jsonArray.length() > 0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LebalBean lebalBean = new LebalBean();
                                JSONObject job = jsonArray.optJSONObject(i);
                                lebalBean.setsId(job.optString("prParId"));
                                lebalBean.setName(job.optString("parameterName"));
                                lists_moneyType.add(lebalBean);
                            }
                            txtMoneyDw.setText(lists_moneyType.get(0).getName());
                            AppConfig.FBKJL_RZJE_DW_ID = lists_moneyType.get(0).getsId();
                        }
                        //项目标示ID
                        strProId = jsonObject.optString("pubId");
                        //手机号
                        strPhone = jsonObject.optString("phoneNum");
                        //邮箱
                        strEmail = jsonObject.optString("email");
                    }else{
                        String msgError = jsonObject.optString("message");
                        ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,msgError);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every picker is started with request code 100, and onActivityResult tells them apart by
        // result code alone, so each picker has to answer with a distinct result code.
        switch (v.getId()){
            case R.id.fram_fabu_kjlrz_back://返回
                finish();
                break;
            case R.id.txt_fabu_kjlrz_clean://清除
                // The popup is shown before its buttons are wired, and initPopViewClean attaches
                // both listeners again on each show, replacing the previous ones.
                ppViewClean.showAtLocation(findViewById(R.id.lay_fb_kjlrz_main), Gravity.CENTER, 0, 0);
                initPopViewClean(ppViewClean);
                break;
            case R.id.txt_fabu_kjlrz_name://融资标题
                // The flag tells ProjectNameActivity which field it edits; the answer arrives as
                // result 103 with the text under proName.
                Intent intent = new Intent(this,ProjectNameActivity.class);
                intent.putExtra("flag","rongZi_title");
                startActivityForResult(intent,100);
                break;
            case R.id.txt_fabu_kjlrz_company://融资主体
                // The answer arrives as result 104 with comName, which is stored in the static as
                // the name itself, not as an id.
                Intent intent1 = new Intent(this,SearchInfoActivity.class);
                startActivityForResult(intent1,100);
                break;
            case R.id.txt_fabu_kjlrz_leixing://项目所属类别
                // The answer arrives as result 105, with the display text under item and the id
                // under id.
                Intent intent2 = new Intent(this,ZccsChoiceGridItemActivity.class);
                intent2.putExtra("flag","fbkjl_xmlb");
                startActivityForResult(intent2,100);
                break;
            case R.id.txt_fabu_kjlrz_area://选择项目所在地区
                // The area picker answers with result 107, carrying the city id, the area name and
                // the coordinates.
                Intent intent3 = new Intent(this,ProjectAreaActivity.class);
                startActivityForResult(intent3,100);
                break;
            case R.id.txt_fabu_kjlrz_weizhi://具体位置地址
                // The location depends on the area. diQuName is set only by result 107, so the map
                // cannot open until an area has been chosen, and that area's coordinates are
                // passed along to the map.
                if ("".equals(diQuName)){
                    ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"请选择项目所在地区!");
                }else{
                    Intent mapIntent = new Intent(FbKeJiLeiRongZiActivity.this,MyGdMapNoLocationActivity.class);
                    mapIntent.putExtra("Flag","10156");
                    mapIntent.putExtra("Area",diQuName);
                    mapIntent.putExtra("strLat",strLat);
                    mapIntent.putExtra("strLng",strLng);
                    startActivityForResult(mapIntent,100);
                }
                break;
                case R.id.txt_fabu_kjlrz_rzfs://融资方式
                // FbRzfsActivity serves both method and stage, and only the flag differs between
                // the two launches. The answers are told apart by result codes 102 for method and
                // 106 for stage, each with the id under ids.
                Intent intent4 = new Intent(this,FbRzfsActivity.class);
                intent4.putExtra("flag","fbkjl_rzfs");
                startActivityForResult(intent4,100);
                break;
            case R.id.txt_fabu_kjlrz_rzjd://融资阶段
                Intent intent5 = new Intent(this,FbRzfsActivity.class);
                intent5.putExtra("flag","rongZiJieDuan");
                startActivityForResult(intent5,100);
                break;
            case R.id.txt_fabu_kjlrz_rzyt://融资用途
                // The answer arrives as result 112, with the text under item and the id under ids.
                Intent intent6 = new Intent(this,FbYxzjActivity.class);
                intent6.putExtra("flag","fbkjl_rzyt");
                startActivityForResult(intent6,100);
                break;
                case R.id.img_kjlrz_money_dw_icon://货币单位
            // The icon and the label share one case, so either one opens the unit list.
            case R.id.txt_kjlrz_money_dw:
                ppWindow = EasyPopup.create()
                        .setContentView(this, R.layout.pop_child2)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.5f)
                        .setDimColor(Color.parseColor("#000000"))
                        .apply();
                //显示在单位控件下方、水平居中
                ppWindow.showAtAnchorView(txtMoneyDw, 2, 0, 0, 0);
                // initPop2 builds a fresh adapter over lists_moneyType each time, so units loaded
                // after an earlier opening appear on the next one; while the list is empty the
                // popup shows no rows.
                initPop2(ppWindow);
                break;
            case R.id.fram_fabu_kjlrz_next://下一步
                isNext();
                break;
        }
    }

    //初始化popView弹窗
    private void initPopViewClean(final EasyPopup popup) {
        TextView txtNo = (TextView) popup.findViewById(R.id.txt_pop_cleandata_no);
        TextView txtYes = (TextView) popup.findViewById(R.id.txt_pop_cleandata_yes);
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Yes clears every field and static before dismissing, while No only dismisses.
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAllText();
                popup.dismiss();
            }
        });
    }

    //初始化货币单位
    private void initPop2(final EasyPopup popup) {
        ListView listView = (ListView) popup.findViewById(R.id.lstview_pop_money);
        DateLstAdapter adapter = new DateLstAdapter(FbKeJiLeiRongZiActivity.this,lists_moneyType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes lists_moneyType directly, which stays correct
                // because the adapter was built over that same list.
                AppConfig.FBKJL_RZJE_DW_ID = lists_moneyType.get(position).getsId();
                txtMoneyDw.setText(lists_moneyType.get(position).getName());
                popup.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                // Result codes, not request codes, identify the picker. A code with no case, such
                // as a cancel, changes nothing.
                switch (resultCode){
                    case 103://融资标题
                        String title = data.getStringExtra("proName");
                        // Null or empty answers are ignored here and in the other text pickers, so
                        // backing out keeps the previous choice.
                        if (title != null && !"".equals(title)){
                            txtRongZiTitle.setText(title);
                            // The lighter colour marks a filled field, and cleanAllText restores
                            // the darker placeholder colour.
                            txtRongZiTitle.setTextColor(Color.parseColor("#999FB1"));
                            AppConfig.FBKJL_XM_NAME = title;
                        }
                        break;
                    case 104://发布科技类融资之融资主体
                        String comName = data.getStringExtra("comName");
                        if (comName != null && !"".equals(comName)){
                            txtRongZiZhuTi.setText(comName);
                            txtRongZiZhuTi.setTextColor(Color.parseColor("#999FB1"));
                            AppConfig.FBKJL_GSMC_ID = comName;
                        }
                        break;
                    case 105://项目所属类别
                        String xmlb = data.getStringExtra("item");
                        if (xmlb != null && !"".equals(xmlb)){
                            txtLeiBie.setText(xmlb);
                            txtLeiBie.setTextColor(Color.parseColor("#999FB1"));
                            // Text and id come back under different keys: item for display and id
                            // for the static.
                            AppConfig.FBKJL_XMLB_ID = data.getStringExtra("id");
                        }
                        break;
                    case 106://选择融资阶段
                        String rzfs = data.getStringExtra("item");
                        if (rzfs != null && !"".equals(rzfs)){
                            txtRzjd.setText(rzfs);
                            txtRzjd.setTextColor(Color.parseColor("#999FB1"));
                            AppConfig.FBKJL_RZJD_ID = data.getStringExtra("ids");
                        }
                        break;
                    case 107://科技类项目所在地区
                        // The area result has no empty check, so every value is copied exactly as
                        // returned.
                        AppConfig.FBKJL_SZDQ_ID = data.getStringExtra("cityId");
                        diQuName = data.getStringExtra("strArea");
                        txtArea.setText(diQuName);
                        txtArea.setTextColor(Color.parseColor("#999FB1"));
                        strLat = data.getStringExtra("strLat");
                        strLng = data.getStringExtra("strLng");
                        //清空具体位置
                        txtWeiZhi.setText("请在地图上选择项目具体位置");
                        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                        AppConfig.FBKJL_XM_JTWZ = "";
                        break;
                    case 110://发布科技类融资具体位置
                        // The static receives detailAdd while the row shows address, which are two
                        // separate extras.
                        AppConfig.FBKJL_XM_JTWZ = data.getStringExtra("detailAdd");
                        String address = data.getStringExtra("address");
                        txtWeiZhi.setText(address);
                        txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                        break;
                    case 202://发布成功跳转到我的发布
                        // Result 202 is the code commented as a successful publish. This page then
                        // opens the user's publish list with flag "project" and closes itself, and
                        // onDestroy then wipes the shared form state.
                        Intent fabuIntent = new Intent(FbKeJiLeiRongZiActivity.this,MyFaBuActivity.class);
                        fabuIntent.putExtra("flag","project");
                        startActivity(fabuIntent);
                        finish();
                        break;
                    case 102://融资方式
                        String rzfs1 = data.getStringExtra("item");
                        if (rzfs1 != null && !"".equals(rzfs1)){
                            txtRzfs.setText(rzfs1);
                            txtRzfs.setTextColor(Color.parseColor("#999FB1"));
                            AppConfig.FBKJL_RZFS_ID = data.getStringExtra("ids");
                        }
                        break;
                    case 112://融资用途
                        String rzyt = data.getStringExtra("item");
                        if (rzyt != null && !"".equals(rzyt)){
                            txtRzyt.setText(rzyt);
                            txtRzyt.setTextColor(Color.parseColor("#999FB1"));
                            AppConfig.FBKJL_RZYT_ID = data.getStringExtra("ids");
                        }
                        break;
                }
                break;
        }
    }

    private void isNext() {
        // Fields are checked in on-screen order, and only the first empty one is reported. For
        // example, with a title set but no subject, the toast asks for the subject and nothing
        // after it is checked.
        if ("".equals(AppConfig.FBKJL_XM_NAME)){
            ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"请输入项目融资标题");
        }else if ("".equals(AppConfig.FBKJL_GSMC_ID)){
            ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"请输入融资主体名称");
        }else if ("".equals(AppConfig.FBKJL_XMLB_ID)){
            ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"选择项目所属类别");
        }else if ("".equals(AppConfig.FBKJL_SZDQ_ID)){
            ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"请选择项目所在地区");
        }else if ("".equals(AppConfig.FBKJL_XM_JTWZ)){
            ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"请在地图上选择项目具体位置");
        }else if ("".equals(AppConfig.FBKJL_RZJE_MONEY)){
            ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"请填写融资金额");
        }else if ("".equals(AppConfig.FBKJL_RZJE_DW_ID)){
            ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"未获取到资金单位");
        }else if ("".equals(AppConfig.FBKJL_RZFS_ID)){
            ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"请选择融资方式");
        }else if ("".equals(AppConfig.FBKJL_RZJD_ID)){
            ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"请选择融资阶段");
        }else if ("".equals(AppConfig.FBKJL_RZYT_ID)){
            ToastUtils.showLongToast(FbKeJiLeiRongZiActivity.this,"请选择项目融资用途");
        }else{
            //处理下一步
            framNext.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
            Intent intent = new Intent(FbKeJiLeiRongZiActivity.this,FbKeJiLeiRongZi2Activity.class);
            intent.putExtra("projectId",strProId);
            intent.putExtra("phone",strPhone);
            intent.putExtra("email",strEmail);
            //判断该界面从哪个界面来
            intent.putExtra("from", getIntent().getStringExtra("from"));
            intent.putExtra("postToId", getIntent().getStringExtra("postToId"));
            // Started for a result with request code 100, so a 202 coming back from the next step
            // lands in onActivityResult.
            startActivityForResult(intent,100);
            // MainActivity.popFaBu is a static popup that may not exist, hence the null check
            // before dismissing it.
            if (MainActivity.popFaBu != null){
                //关闭弹窗
                MainActivity.popFaBu.dismiss();
            }
        }
    }

    //清空所有控件
    private void cleanAllText() {
        // The placeholder texts match the prompts used by isNext, and the darker colour marks each
        // row as unfilled.
        txtRongZiTitle.setText("请输入项目融资标题");
        txtRongZiTitle.setTextColor(Color.parseColor("#565B67"));
        txtRongZiZhuTi.setText("请输入融资主体名称");
        txtRongZiZhuTi.setTextColor(Color.parseColor("#565B67"));
        txtLeiBie.setText("选择项目所属类别");
        txtLeiBie.setTextColor(Color.parseColor("#565B67"));
        txtArea.setText("请选择项目所在地区");
        txtArea.setTextColor(Color.parseColor("#565B67"));
        txtWeiZhi.setText("请在地图上选择项目具体位置");
        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
        edtRzMoney.setText("");
        txtMoneyDw.setText("万元");
        txtRzfs.setText("请选择融资方式");
        txtRzfs.setTextColor(Color.parseColor("#565B67"));
        txtRzjd.setText("请选择融资阶段");
        txtRzjd.setTextColor(Color.parseColor("#565B67"));
        txtRzyt.setText("请选择项目融资用途");
        txtRzyt.setTextColor(Color.parseColor("#565B67"));

        AppConfig.FBKJL_XM_NAME = "";//项目融资标题
        AppConfig.FBKJL_GSMC_ID = "";//融资主体名称
        AppConfig.FBKJL_XMLB_ID = "";//项目所属类别
        AppConfig.FBKJL_SZDQ_ID = "";//所在地区
        AppConfig.FBKJL_XM_JTWZ = "";//项目具体位置
        AppConfig.FBKJL_RZFS_ID = "";//融资方式
        AppConfig.FBKJL_RZJD_ID = "";//融资阶段
        AppConfig.FBKJL_RZYT_ID = "";//融资用途
        AppConfig.FBKJL_RZJE_MONEY = "";//融资金额
        // The unit id is reset to the first loaded unit rather than emptied, so a cleared form
        // still passes the unit check when units were loaded; with no units it becomes empty.
        if (lists_moneyType != null && lists_moneyType.size() > 0){
            AppConfig.FBKJL_RZJE_DW_ID = lists_moneyType.get(0).getsId();
        }else{
            AppConfig.FBKJL_RZJE_DW_ID = "";
        }
        // These three statics are never set in this class but are cleared along with the rest of
        // the form.
        AppConfig.FBKJL_SHARE_FLAG = "";
        AppConfig.FBKJL_VIEW_FLAG = "";
        AppConfig.FBKJL_VIEW_ROLEID = "";
    }

    @Override
    public int intiLayout() {
        // The layout holds every view id looked up in initView, including the root
        // lay_fb_kjlrz_main used to centre the clear dialog.
        return R.layout.activity_fb_ke_ji_lei_rong_zi;
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen by any route wipes the static form, so a later visit starts blank.
        // diQuName and the coordinates are instance fields and go away with the activity.
        super.onDestroy();
        cleanAllText();
    }

}
