/*
 * Shows a form for adding or editing a service case. The launch extras decide which of two layouts
 * is used, and in edit mode the stored case is loaded and filled into the form. Name and number or
 * company come back from search screens through onActivityResult, the date comes from a time
 * picker, and agent and result come from two list popups fed by two parameter endpoints. The
 * chosen values are kept in string fields rather than read back from the views; tiJiaoShuJu checks
 * those fields and posts to the add or the update endpoint depending on Type. Add, update and
 * delete all set result code 106 and finish once the server answers with status "200".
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.PopLstAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for each row and button registered in initView. All form state lives
 * in the fields below, which the button handlers and the network callbacks read and write.
 */
public class ServiceAnLiActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout framBack;
    private FrameLayout framSave;
    private TextView txtTitle;
    //案例名称
    private LinearLayout layFwalName;
    private TextView txtAlNameTitle,txtAnLiName;
    //案号
    private LinearLayout layFwalNumber;
    private TextView txtAhTitle,txtAh;
    //服务日期
    private LinearLayout layFwrq;
    private TextView txtFwrqTitle,txtFwrq;
    //代理方
    private LinearLayout layDaiLiFang;
    private TextView txtDlfTitle,txtDlf;
    //结果
    private LinearLayout layJIeGuo;
    private TextView txtJieGuo;
    //案例描述
    private LinearLayout layAnLiMiaoShu;
    private EditText edtAnLiMiaoShu;
    private TextView txtMsNum;
    //删除案例按钮
    private FrameLayout framDealte;
    /**
     * Preferences file "zcCookie". Only its "token" entry is read, and every request sends it as
     * the token header, with an empty string when the entry is absent.
     */
    private SharedPreferences share;
    /**
     * Launch mode from the "Type" extra. Only "editAnLi" is tested for; any other value, or a
     * missing extra (which arrives as null), is treated as adding a new case.
     */
    private String Type="";
    /**
     * Role from the "jiaose" extra. "300100" selects the case-number, agent and result variant for
     * add-mode layout, validation and submission; every other value selects the description
     * variant.
     */
    private String roleId="";
    /**
     * Case id sent as "id" to the detail, update and delete endpoints. It is only read from the
     * extras in edit mode and otherwise stays empty.
     */
    private String itemId="";
    /**
     * Case type from the extras. In edit mode "0" selects the agent/result layout and the matching
     * parsing of the detail response; any other value selects the description layout.
     */
    private String itemType="";
    private String alName="";
    /**
     * Holds a case number or a company name, depending on which branch filled it. Submission sends
     * this one field as either "caseId" or "company".
     */
    private String ahNumber="";
    //服务日期(传值)
    private String seviceDate="";
    //代理方，结果
    private String sDaiLiFang="";
    /**
     * Id of the chosen result, taken from the popup item's sId (its prParId) while txtJieGuo shows
     * the item's name. sDaiLiFang keeps the agent in the same way: id in the field, name on
     * screen.
     */
    private String sJieGuo="";
    //案号详情id
    private String detailId="";
    //代理方弹出框
    private EasyPopup myPopViewDlf,myPopViewJg;
    //弹出框,代理方
    private List<LebalBean> poplists_dlf;
    //弹出框,结果
    private List<LebalBean> poplists_jg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Gives the base class the content layout. Every findViewById in initView expects to find its
     * view in this layout.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_service_an_li;
    }

    /**
     * Binds views and listeners, reads the launch extras, switches between the two form variants
     * and builds both popups. In edit mode it also starts the asynchronous detail request, whose
     * callback later writes the loaded values into the same views.
     */
    @Override
    public void initView() {
        // Every request method reads the token from share, so this assignment has to happen before
        // any of them runs.
        share=getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack=(FrameLayout)findViewById(R.id.fram_fwal_back);
        framBack.setOnClickListener(this);
        framSave=(FrameLayout)findViewById(R.id.fram_fwal_next);
        framSave.setOnClickListener(this);
        txtTitle=(TextView)findViewById(R.id.txt_addfwal_title);
        //案例名称
        layFwalName=(LinearLayout)findViewById(R.id.lay_fwal_name);
        txtAlNameTitle=(TextView)findViewById(R.id.txt_fwal_name_title);
        txtAnLiName=(TextView)findViewById(R.id.txt_fwal_name);
        layFwalName.setOnClickListener(this);
        //案号或者公司名称
        layFwalNumber=(LinearLayout)findViewById(R.id.lay_fwal_number);
        txtAhTitle=(TextView)findViewById(R.id.txt_fwal_anhao_title);
        txtAh=(TextView)findViewById(R.id.txt_fwal_anhao);
        layFwalNumber.setOnClickListener(this);
        //服务日期
        layFwrq=(LinearLayout)findViewById(R.id.lay_fwal_fwrq);
        txtFwrqTitle=(TextView)findViewById(R.id.txt_fwal_fwrq_title);
        txtFwrq=(TextView)findViewById(R.id.txt_fwal_fwrq);
        layFwrq.setOnClickListener(this);
        //代理方
        layDaiLiFang=(LinearLayout)findViewById(R.id.lay_fwal_dlf);
        txtDlfTitle=(TextView)findViewById(R.id.txt_fwal_dlf_title);
        txtDlf=(TextView)findViewById(R.id.txt_fwal_dlf);
        layDaiLiFang.setOnClickListener(this);
        //结果
        layJIeGuo=(LinearLayout)findViewById(R.id.lay_fwal_jieguo);
        txtJieGuo=(TextView)findViewById(R.id.txt_fwal_jieguo);
        layJIeGuo.setOnClickListener(this);
        //案例描述
        layAnLiMiaoShu=(LinearLayout)findViewById(R.id.lay_fwal_miaoshu);
        edtAnLiMiaoShu=(EditText)findViewById(R.id.edt_fwal_msinfo);
        txtMsNum=(TextView)findViewById(R.id.txt_fwal_msnum);
        //删除
        framDealte=(FrameLayout)findViewById(R.id.fram_fwal_delate);
        framDealte.setOnClickListener(this);
        //EditText 输入框监听
        edtAnLiMiaoShu.addTextChangedListener(new TextWatcher() {
            //表示原来EditText的内容中，start下标开始的count字符，将会被长度为after的一个新字符串替换（注意是替换）。
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            //表示原来EditText的内容中，从start下标开始的before个字符会被长度为count的新字符项替换
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300. Typing 12 characters, for example, shows
                // "12/300". The counter displays the limit but does not enforce it.
                int a=s.length();
                txtMsNum.setText(a+"/300");
            }
        });

        //获取intent
        Type=getIntent().getStringExtra("Type");
        roleId=getIntent().getStringExtra("jiaose");
        itemType=getIntent().getStringExtra("itemType");
        // Edit mode picks the variant by itemType, while add mode picks it by roleId. The delete
        // button only becomes visible when editing.
        if("editAnLi".equals(Type)){
            txtTitle.setText("编辑服务案例");
            framDealte.setVisibility(View.VISIBLE);
            itemId=getIntent().getStringExtra("anLiId");
            //请求详情数据
            getAnLiDetailData();
            if("0".equals(itemType)){
                //案例描述隐藏
                layAnLiMiaoShu.setVisibility(View.GONE);
            }else{
                //代理方，结果隐藏
                layDaiLiFang.setVisibility(View.GONE);
                layJIeGuo.setVisibility(View.GONE);
                //修改名称
                txtAlNameTitle.setText("项目名称");
                // These texts are hints shown in the value views, not stored values. alName and
                // ahNumber stay empty until a search screen returns, so validation still catches a
                // row the user never touched.
                txtAnLiName.setText("请填写服务的项目名称");
                txtAhTitle.setText("公司名称");
                txtAh.setText("搜索服务的公司");
            }
        }else{
            if("300100".equals(roleId)) {
                //隐藏案例描述
                layAnLiMiaoShu.setVisibility(View.GONE);
            }else{
                //代理方，结果隐藏
                layDaiLiFang.setVisibility(View.GONE);
                layJIeGuo.setVisibility(View.GONE);
                //修改名称
                txtAlNameTitle.setText("项目名称");
                txtAnLiName.setText("请填写服务的项目名称");
                txtAhTitle.setText("公司名称");
                txtAh.setText("搜索服务的公司");
            }
        }

        //弹出框设置
        //代理方选择弹出框
        myPopViewDlf=EasyPopup.create().setContentView(this, R.layout.pop_listview)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)//是否获得焦点  是否可以在外部点击使其消失
                .setBackgroundDimEnable(true) //弹窗背景变成暗“半透明”
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        //结果选择弹出框
        myPopViewJg=EasyPopup.create().setContentView(this, R.layout.pop_listview)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)//是否获得焦点  是否可以在外部点击使其消失
                .setBackgroundDimEnable(true) //弹窗背景变成暗“半透明”
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        // Fetches the option lists only for role 300100 or item type "0", the two cases in which
        // initView leaves the agent and result rows visible. Otherwise both lists stay null. The
        // condition reads values set in initView, so this method has to run after it.
        if("300100".equals(roleId)||"0".equals(itemType)) {
            if(poplists_dlf==null){
                poplists_dlf=new ArrayList<>();
            }else{
                // Clearing an existing list keeps a repeated initData from stacking a second copy
                // of the options on top of the first.
                poplists_dlf.clear();
            }
            if(poplists_jg==null){
                poplists_jg=new ArrayList<>();
            }else{
                poplists_jg.clear();
            }
            //代理方数据
            getDaiLiFangData();
            //结果数据
            getJieGuoData();
        }
    }

    /**
     * 请求案例详情数据
     */
    private void getAnLiDetailData(){
        // Posts {"id": itemId} together with the stored token. It then fills the form from
        // data.userHomeServiceCase, branching on itemType in the same way initView chose the
        // layout.
        String token=share.getString("token","");
        Gson gson=new Gson();
        Map<String,String> params=new HashMap<>();
        params.put("id",itemId);
        String toJson=gson.toJson(params);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"userServiceCase/detailCase")
                .addParamJson(toJson)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //请求成功
                        String data=info.getRetDetail();
                        LogUtils.d("案例详情--返回数据："+data);
                        try {
                            JSONObject job=new JSONObject(data);
                            String status = job.optString("status");
                            if("200".equals(status)){
                                //成功
                                JSONObject obj=job.optJSONObject("data");
                                if(obj!=null){
                                    obj.optJSONObject("companyInfo");
                                    // Every value below is read from this object. optString gives
                                    // an empty string for any key that is missing.
                                    JSONObject alObj=obj.optJSONObject("userHomeServiceCase");
                                    //类型："0":法案，"1":其他
                                    if("0".equals(itemType)){
                                    txtAnLiName.setText(alObj.optString("project"));
                                    txtAnLiName.setTextColor(Color.parseColor("#FFFFFF"));

                                    txtAh.setText(alObj.optString("caseId"));
                                    txtAh.setTextColor(Color.parseColor("#FFFFFF"));
                                    //获取日期
                                    String ssj=alObj.optString("serviceDate");
                                    // The server date arrives as yyyy-MM-dd and is shown as
                                    // yyyy年MM月dd日, the same shape the picker displays. If the text
                                    // does not parse, a ParseException is thrown and caught below,
                                    // and the rest of this branch is skipped: agent, result and
                                    // the stored request values.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = sdf.parse(ssj);
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
                                    String strs2 = sdf2.format(date);
                                    txtFwrq.setText(strs2);
                                    txtFwrq.setTextColor(Color.parseColor("#FFFFFF"));
                                    //代理方
                                    txtDlf.setText(alObj.optString("agentName"));
                                    txtDlf.setTextColor(Color.parseColor("#FFFFFF"));
                                    //结果
                                    txtJieGuo.setText(alObj.optString("resultName"));
                                    txtJieGuo.setTextColor(Color.parseColor("#FFFFFF"));
                                        //请求参数
                                        alName=alObj.optString("project");
                                        ahNumber=alObj.optString("caseId");
                                        seviceDate=alObj.optString("serviceDate");
                                        sDaiLiFang=alObj.optString("agent");
                                        sJieGuo=alObj.optString("result");
                                }else{
                                        txtAnLiName.setText(alObj.optString("project"));
                                        txtAnLiName.setTextColor(Color.parseColor("#FFFFFF"));
                                        //公司名称
                                        txtAh.setText(alObj.optString("company"));
                                        txtAh.setTextColor(Color.parseColor("#FFFFFF"));
                                        //获取日期
                                        String ssj=alObj.optString("serviceDate");
                                        // Same reformatting as in the other branch. A parse
                                        // failure here skips the description and the stored
                                        // request values.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = sdf.parse(ssj);
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
                                        String strs2 = sdf2.format(date);
                                        txtFwrq.setText(strs2);
                                        txtFwrq.setTextColor(Color.parseColor("#FFFFFF"));
                                        //描述
                                        edtAnLiMiaoShu.setText(alObj.optString("caseDescription"));
                                        //定位最后一位
                                        edtAnLiMiaoShu.setSelection(alObj.optString("caseDescription").length());

                                        //请求参数
                                        alName=alObj.optString("project");
                                        // In this variant ahNumber carries the company name, which
                                        // submission sends under the "company" key in its
                                        // non-300100 branch.
                                        ahNumber=alObj.optString("company");
                                        seviceDate=alObj.optString("serviceDate");
                                    }
                                }
                            }else{
                                // A status other than "200" only shows the server's message, and
                                // the form keeps its hints.
                                String message=job.optString("message");
                                ToastUtils.showLongToast(ServiceAnLiActivity.this,message);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A network failure only shows a toast; the form stays editable with
                        // whatever it already held.
                        ToastUtils.showLongToast(ServiceAnLiActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }



    @Override
    public void onClick(View v) {
        // Dispatches on the view id; every id handled here was given this listener in initView.
        switch (v.getId()){
            case R.id.fram_fwal_back:
                finish();
                break;
            case R.id.fram_fwal_next:
                tiJiaoShuJu();
                break;
            case R.id.lay_fwal_fwrq:
                showPickerView1();
                break;
            case R.id.lay_fwal_dlf:
                // The list exists whenever this row is visible. initData creates it for role
                // 300100 or item type "0", the same two cases in which initView keeps the row
                // shown.
                if(poplists_dlf.size()>0){
                    myPopViewDlf.showAtLocation(findViewById(R.id.lay_add_fwal_main), Gravity.BOTTOM, 0, 0);
                    // The popup is shown first and then wired. initPopDlf builds a new adapter
                    // from the current list each time the popup opens.
                    initPopDlf(myPopViewDlf);
                }else{
                    ToastUtils.showLongToast(ServiceAnLiActivity.this,"暂无数据,请稍后再试!");
                    // An empty list means the earlier fetch failed or has not returned yet. This
                    // refetch appends into the still-empty list, so a later tap can open the
                    // popup.
                    getDaiLiFangData();
                }
                break;
            case R.id.lay_fwal_jieguo:
                // Same show-or-refetch rule as the agent row, applied to the result list.
                if(poplists_jg.size()>0){
                    myPopViewJg.showAtLocation(findViewById(R.id.lay_add_fwal_main), Gravity.BOTTOM, 0, 0);
                    initPopJieGuo(myPopViewJg);
                }else{
                    ToastUtils.showLongToast(ServiceAnLiActivity.this,"暂无数据,请稍后再试!");
                    getJieGuoData();
                }
                break;
            case R.id.lay_fwal_name:
                //跳转案例名称搜索
                Intent intent=new Intent(ServiceAnLiActivity.this,WorkMiaoShuActivity.class);
                // Sends the "flag" extra for role 300100 or for the two other listed roles; any
                // other role sends no flag. The current alName always goes along as "info".
                if("300100".equals(roleId)){
                    //服务案例
                    intent.putExtra("flag","serviceAnli");
                }else if("300200".equals(roleId)||"300300".equals(roleId)){
                    //其他案例
                    intent.putExtra("flag","otherAnli");
                }
                intent.putExtra("info",alName);
                // All three search screens use request code 200. onActivityResult tells their
                // answers apart by result code: 100, 104 or 110.
                startActivityForResult(intent,200);
                break;
            case R.id.lay_fwal_number:
                // Role 300100 opens case-number search and every other role opens company search.
                // This matches the key under which submission sends ahNumber.
                if("300100".equals(roleId)){
                    //跳转案号搜索
                    Intent intent2=new Intent(ServiceAnLiActivity.this,ServiceAlNumSearchActivity.class);
                    startActivityForResult(intent2,200);
                }else{
                    //搜索公司
                    Intent intent3=new Intent(ServiceAnLiActivity.this,SearchInfoActivity.class);
                    startActivityForResult(intent3,200);
                }
                break;
            case R.id.fram_fwal_delate:
                //删除案例
                delateAnLi();
                break;
        }
    }

    /**************************************数据请求********************************************************/

    /**
     * 代理方
     */
    private void getDaiLiFangData(){
        // Fetches the agent options and appends one LebalBean per parameterList entry, using
        // prParId as the id and parameterName as the label. It never clears the list itself.
        // initData clears it before the first fetch, and the onClick retry runs only when the list
        // is empty, so entries are not doubled.
        String token=share.getString("token","");
        Gson gson=new Gson();
        Map<String,String> params=new HashMap<>();
        // The endpoint receives a single-entry placeholder map, which Gson serialises as a one-key
        // JSON object.
        params.put("","");
        String toJson=gson.toJson(params);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"parameter/findAgent")
                .addParamJson(toJson)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //请求成功
                        String data=info.getRetDetail();
                        LogUtils.d("返回代理方数据："+data);
                        try {
                            JSONObject job=new JSONObject(data);
                            String status = job.optString("status");
                            if("200".equals(status)){
                                //成功
                                JSONObject obj=job.optJSONObject("data");
                                if(obj!=null){
                                    JSONArray array1=obj.optJSONArray("parameterList");
                                    // A missing or empty parameterList leaves the list empty. A
                                    // later tap on the row then shows the no-data toast and starts
                                    // another fetch.
                                    if(array1!=null&&array1.length()>0){
                                        for(int i=0;i<array1.length();i++){
                                            JSONObject object=array1.optJSONObject(i);
                                            LebalBean bean=new LebalBean();
                                            bean.setsId(object.optString("prParId"));
                                            bean.setName(object.optString("parameterName"));
                                            poplists_dlf.add(bean);
                                        }
                                    }
                                }

                            }else{
                                String message=job.optString("message");
                                ToastUtils.showLongToast(ServiceAnLiActivity.this,message);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(ServiceAnLiActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * 结果
     */
    private void getJieGuoData(){
        // Same flow as getDaiLiFangData, but against findResult and filling poplists_jg.
        String token=share.getString("token","");
        Gson gson=new Gson();
        Map<String,String> params=new HashMap<>();
        params.put("","");
        String toJson=gson.toJson(params);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"parameter/findResult")
                .addParamJson(toJson)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //请求成功
                        String data=info.getRetDetail();
                        LogUtils.d("返回'结果'数据："+data);
                        try {
                            JSONObject job=new JSONObject(data);
                            String status = job.optString("status");
                            if("200".equals(status)){
                                //成功
                                JSONObject obj=job.optJSONObject("data");
                                if(obj!=null){
                                    JSONArray array1=obj.optJSONArray("parameterList");
                                    if(array1!=null&&array1.length()>0){
                                        for(int i=0;i<array1.length();i++){
                                            JSONObject object=array1.optJSONObject(i);
                                            LebalBean bean=new LebalBean();
                                            bean.setsId(object.optString("prParId"));
                                            bean.setName(object.optString("parameterName"));
                                            poplists_jg.add(bean);
                                        }
                                    }
                                }
                            }else{
                                String message=job.optString("message");
                                ToastUtils.showLongToast(ServiceAnLiActivity.this,message);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(ServiceAnLiActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

/************************************弹出框***********************************************************************************/
    /**
     * popwindow弹出框
     */
    private void initPopDlf(EasyPopup popview){
        // Looks the list up by its id inside the shared popup layout. A fresh adapter over
        // poplists_dlf is attached on every opening, so options that arrived since the last
        // opening are shown too.
        ListView list=(ListView)popview.findViewById(R.id.lstview_pop_xueli);
        PopLstAdapter adapter=new PopLstAdapter(this,poplists_dlf);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes poplists_dlf, the same list the adapter displays. Tapping
                // the second row, for example, shows its name and stores its id in sDaiLiFang.
                txtDlf.setText(poplists_dlf.get(position).getName());
                txtDlf.setTextColor(Color.parseColor("#FFFFFF"));
                sDaiLiFang=poplists_dlf.get(position).getsId();
                // Closing without a pick leaves both the view and sDaiLiFang at their previous
                // values.
                popview.dismiss();
            }
        });
    }

    /**
     * 弹出框结果，
     */
    private void initPopJieGuo(EasyPopup popview){
        // Same wiring as initPopDlf, but over poplists_jg, and the pick goes into sJieGuo.
        ListView list=(ListView)popview.findViewById(R.id.lstview_pop_xueli);
        PopLstAdapter adapter=new PopLstAdapter(this,poplists_jg);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtJieGuo.setText(poplists_jg.get(position).getName());
                txtJieGuo.setTextColor(Color.parseColor("#FFFFFF"));
                // Only the id is stored for submission; the name stays on screen.
                sJieGuo=poplists_jg.get(position).getsId();
                popview.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the three search screens started with request code 200. Any other result code, a
        // cancel included, leaves the form untouched. Each case assigns the returned string to its
        // field before the null check, but changes the view only when the string is non-null.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 200:
                switch (resultCode){
                    case 100:
                        //案例名称的返回
                        String zhiwei=data.getStringExtra("info");
                        alName=zhiwei;
                        if(zhiwei!=null){
                            txtAnLiName.setText(zhiwei);
                            txtAnLiName.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                        break;
                    case 104:
                        //搜索公司的返回
                        String comName=data.getStringExtra("comName");
                        // The company search answers with 104 and fills the same field as the
                        // case-number search, because the two are never both offered to one role.
                        ahNumber=comName;
                        if(comName!=null){
                            txtAh.setText(comName);
                            txtAh.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                        break;
                    case 110:
                        //案号搜索的返回
                        String anhao=data.getStringExtra("anhao");
                        ahNumber=anhao;
                        if(anhao!=null){
                            txtAh.setText(anhao);
                            txtAh.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                        // detailId is filled only by the case-number search. It is sent as
                        // "detailUrl" in the 300100 branch of both add and update.
                        detailId=data.getStringExtra("detailId");
                        break;
                }
                break;
        }
    }

    /***********************************请求操作****************************************************************************/
    /**
     * 提交数据
     */
    private void tiJiaoShuJu(){
        //判断不同角色
        if("300100".equals(roleId)){
            // Checks run in form order and stop at the first empty field, so each tap shows at
            // most one toast. They test the stored fields rather than the view texts, which may
            // still hold hints.
            if("".equals(alName)){
                ToastUtils.showLongToast(ServiceAnLiActivity.this,"请填写您服务过的案例名称");
                return;
            }
            if("".equals(ahNumber)){
                ToastUtils.showLongToast(ServiceAnLiActivity.this,"请填写您的搜索案号");
                return;
            }
            if("".equals(seviceDate)){
                ToastUtils.showLongToast(ServiceAnLiActivity.this,"请选择您的服务日期");
                return;
            }
            if("".equals(sDaiLiFang)){
                ToastUtils.showLongToast(ServiceAnLiActivity.this,"请选择您代理方的身份");
                return;
            }
            if("".equals(sJieGuo)){
                ToastUtils.showLongToast(ServiceAnLiActivity.this,"请选择诉讼结果");
                return;
            }
        }else {
            // Same order for the other roles, except that the last check is on the description
            // instead of agent and result.
            if("".equals(alName)){
                ToastUtils.showLongToast(ServiceAnLiActivity.this,"请填写服务的项目名称");
                return;
            }
            if("".equals(ahNumber)){
                ToastUtils.showLongToast(ServiceAnLiActivity.this,"请选择服务的公司");
                return;
            }
            if("".equals(seviceDate)){
                ToastUtils.showLongToast(ServiceAnLiActivity.this,"请选择您的服务日期");
                return;
            }
            // The description has no mirror field, so it is read straight from the EditText.
            if("".equals(edtAnLiMiaoShu.getText().toString())){
                ToastUtils.showLongToast(ServiceAnLiActivity.this,"请简单的描述案例信息");
                return;
            }
        }

        // Type picks the endpoint. Add and update then build the same role-dependent parameters.
        if("editAnLi".equals(Type)){
            //编辑时提交信息
            upDataAnLiData();
        }else{
            //添加案例：提交
            //提交数据
            submitData();
        }

    }


    /**
     * 提交'添加'案例信息
     */
    private void submitData(){
        // Shows a loading dialog and posts the collected fields to addCase. On status "200" it
        // returns result 106 and finishes. The dialog is closed on each path of both callbacks,
        // including after a JSON error.
        final Dialog dialog = DialogUtils.createLoadingDialog(ServiceAnLiActivity.this,"加载中...");
        String token=share.getString("token","");
        Gson gson=new Gson();
        Map<String,String> params=new HashMap<>();
        params.put("project",alName);
        params.put("serviceDate",seviceDate);

        //服务案例
        if("300100".equals(roleId)){
            params.put("caseId",ahNumber);
            params.put("agent",sDaiLiFang);
            params.put("result",sJieGuo);
            //类型："0":法案，"1":其他
            params.put("type","0");
            params.put("detailUrl",detailId);
        }else{
            params.put("company",ahNumber);
            params.put("caseDescription",edtAnLiMiaoShu.getText().toString());
            params.put("type","1");
        }
        String toJson=gson.toJson(params);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"userServiceCase/addCase")
                .addParamJson(toJson)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //请求成功
                        String data=info.getRetDetail();
                        LogUtils.d("提交服务案例："+data);
                        try {
                            JSONObject job=new JSONObject(data);
                            String status = job.optString("status");
                            if("200".equals(status)){
                                String message=job.optString("message");
                                ToastUtils.showLongToast(ServiceAnLiActivity.this,message);
                                //返回
                                Intent intent=new Intent();
                                // 106 is the single result code this screen reports back for add,
                                // update and delete alike.
                                setResult(106,intent);
                                finish();
                            }else{
                                String message=job.optString("message");
                                ToastUtils.showLongToast(ServiceAnLiActivity.this,message);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ServiceAnLiActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * 更新案例信息
     */
    private void upDataAnLiData(){
        // Builds the same body as submitData with "id" set to itemId added, and posts it to
        // updateCase. The type sent follows roleId, not itemType.
        final Dialog dialog = DialogUtils.createLoadingDialog(ServiceAnLiActivity.this,"加载中...");
        String token=share.getString("token","");
        Gson gson=new Gson();
        Map<String,String> params=new HashMap<>();
        params.put("project",alName);
        params.put("serviceDate",seviceDate);
        params.put("id",itemId);

        //服务案例
        if("300100".equals(roleId)){
            params.put("caseId",ahNumber);
            params.put("agent",sDaiLiFang);
            params.put("result",sJieGuo);
            //类型："0":法案，"1":其他
            params.put("type","0");
            params.put("detailUrl",detailId);
        }else{
            params.put("company",ahNumber);
            params.put("caseDescription",edtAnLiMiaoShu.getText().toString());
            params.put("type","1");
        }
        String toJson=gson.toJson(params);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"userServiceCase/updateCase")
                .addParamJson(toJson)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //请求成功
                        String data=info.getRetDetail();
                        LogUtils.d("更新服务案例："+data);
                        try {
                            JSONObject job=new JSONObject(data);
                            String status = job.optString("status");
                            if("200".equals(status)){
                                String message=job.optString("message");
                                ToastUtils.showLongToast(ServiceAnLiActivity.this,message);
                                //返回
                                Intent intent=new Intent();
                                setResult(106,intent);
                                finish();
                            }else{
                                String message=job.optString("message");
                                ToastUtils.showLongToast(ServiceAnLiActivity.this,message);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ServiceAnLiActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }


    /**
     * 删除案例
     */
    private void delateAnLi(){
        // Posts only {"id": itemId} to delCase. On status "200" it reports 106 and finishes, like
        // add and update.
        final Dialog dialog = DialogUtils.createLoadingDialog(ServiceAnLiActivity.this,"加载中...");
        String token=share.getString("token","");
        Gson gson=new Gson();
        Map<String,String> params=new HashMap<>();
        params.put("id",itemId);

        String toJson=gson.toJson(params);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4+"userServiceCase/delCase")
                .addParamJson(toJson)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //请求成功
                        String data=info.getRetDetail();
                        LogUtils.d("删除服务案例："+data);
                        try {
                            JSONObject job=new JSONObject(data);
                            String status = job.optString("status");
                            if("200".equals(status)){
                                String message=job.optString("message");
                                ToastUtils.showLongToast(ServiceAnLiActivity.this,message);
                                //返回
                                Intent intent=new Intent();
                                setResult(106,intent);
                                finish();
                            }else{
                                String message=job.optString("message");
                                ToastUtils.showLongToast(ServiceAnLiActivity.this,message);
                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }

                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(ServiceAnLiActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }

/**
 * 日期选择器
 */
    public void showPickerView1() {
// 弹出选择器
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            // Keeps the two formats apart. The view gets the yyyy年MM月dd日 text, while seviceDate
            // gets the yyyy-MM-dd string, the same shape the detail response carries.
            @Override
            public void onTimeSelect(Date date, View v) {
                txtFwrq.setText(getTime(date));
                txtFwrq.setTextColor(Color.parseColor("#FFFFFF"));
                seviceDate=getTime2(date);
            }
        })
                .build().show();
    }
    //这是时间转换的方法
    private String getTime(Date date) {
        // Display format, the same pattern used when a loaded date is shown.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        String strs2 = sdf2.format(date);
        return strs2;
    }
    //这是时间转换的方法
    private String getTime2(Date date) {
        // Request format, the same pattern the detail response is parsed with, so a picked date
        // and a loaded date are stored in the same shape.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String strs2 = sdf2.format(date);
        return strs2;
    }
}
