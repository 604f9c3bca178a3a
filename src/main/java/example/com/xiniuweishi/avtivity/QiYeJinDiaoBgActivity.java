/*
 * Collects the fields of a report order and posts them to the server, then opens the returned
 * order page. On create it reads the report id, name and "str" extras, then starts two async
 * requests: one fills strId, the other fills the sample, download and notice URLs and a default
 * strWtfQymc. Clicks fill the rest of the form. That covers the "qiYe"/"geRen" mode, the pickers
 * that return through onActivityResult with request code 200, the agreement toggle, and file
 * uploads that are tied to strId and listed in a RecyclerView. Submit checks the form before
 * posting everything collected.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hyphenate.easeui.model.EaseCompat;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.okhttplib.callback.ProgressCallback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FuJianListItemAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.Util;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiYeJinDiaoBgActivity extends FragmentActivity implements View.OnClickListener{
    private FrameLayout framBack,framBuy;
    private TextView txtBgYl,txtName,txtJiGou,txtWtfQymc,txtQiYe,txtSjxx,txtSjxxXt,txtReMarkNum,txtSqwts,txtXiaZai,txtXuZhi;
    private LinearLayout layWtfQy,layWtfGr,layWtfQymc,layWtfGrxm;
    private ImageView imgWtfQy,imgWtfGr,imgUpLoad,imgXuZhi;
    private EditText edtWtfGrxm,edtPhone,edtReMark;
    /**
     * Preferences file "zcCookie"; each request reads "token" from it for the header, sending ""
     * when it is absent.
     */
    private SharedPreferences share;
    /**
     * Shared form state. strId comes from initData and is sent as pcid/pcId. strBgId is the
     * "strId" extra, sent as reportType. strBdQyName and strBdQySwId come from result code 108,
     * strWtfQymc and strWtfQyshId from 107 (or sysName), and the sjr fields and bgCount from 106.
     */
    private String strId="",strBgId="",strBgName="",strJiGou="",strWtfQymc="",strWtfQyshId="",strBdQyName="",strBdQySwId="",sjrName="",sjrPhone="",sjrAddress="",bgCount="";
    /**
     * Flipped by the agreement icon; submitData is reached only while it is true.
     */
    private boolean isAgreeXieYi = false;
    /**
     * Request code for the system file chooser; its result Uri is handed to upLoadFileFuJian.
     */
    protected static final int REQUEST_CODE_SELECT_FILE = 5;
    /**
     * Request code for the all-files access settings screen; on return the chooser is reopened if
     * access was granted.
     */
    protected static final int REQUEST_CODE_FILE = 7;
    private RecyclerView recyclerView;//列表
    private FuJianListItemAdapter fileAdapter;//附件适配器
    /**
     * The list the adapter is built on; addFuJianData appends to it and delateFuJian removes from
     * it, each then notifying fileAdapter.
     */
    private List<LebalBean> listsFile=new ArrayList<>();//附件数据
    /**
     * Built once in initView and reused; initQuanXianPop sets its text and button for the reason
     * it is shown.
     */
    private EasyPopup quanXianInfoPop;
    /**
     * The three URLs stay "" until getHtmlUrlData succeeds. checkWtsItem stays "" until a mode is
     * tapped, and submit only tests for "geRen", so "" acts like "qiYe".
     */
    private String bgylUrl="",downLoadUrl="",xuzhiUrl="",checkWtsItem="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there would otherwise
        // return null.
        setContentView(R.layout.activity_qi_ye_jin_diao_bg);
        initView();
        //设置浅色状态栏
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        // Must be assigned before initData and getHtmlUrlData run at the end of initView, since
        // both read the token from it.
        share=getSharedPreferences("zcCookie",Context.MODE_PRIVATE);
        framBack=(FrameLayout) findViewById(R.id.fram_qyjdbg_back);
        txtBgYl=(TextView) findViewById(R.id.txt_qyjdbg_yl);
        txtName=(TextView) findViewById(R.id.txt_qyjdbg_name);
        txtJiGou=(TextView) findViewById(R.id.txt_qyjdbg_jigou);
        layWtfQy=(LinearLayout) findViewById(R.id.lay_flyjs_wtf_qy);
        imgWtfQy=(ImageView) findViewById(R.id.img_flyjs_wtf_qy);
        layWtfGr=(LinearLayout) findViewById(R.id.lay_flyjs_wtf_gr);
        imgWtfGr=(ImageView) findViewById(R.id.img_flyjs_wtf_gr);
        layWtfQymc=(LinearLayout) findViewById(R.id.lay_flyjs_qymc);
        txtWtfQymc=(TextView) findViewById(R.id.txt_qyjdbg_qymc);
        layWtfGrxm=(LinearLayout) findViewById(R.id.lay_flyjs_grxm);
        edtWtfGrxm=(EditText) findViewById(R.id.edt_qyjdbg_grxm);
        framBack.setOnClickListener(this);
        txtBgYl.setOnClickListener(this);
        layWtfQy.setOnClickListener(this);
        imgWtfQy.setOnClickListener(this);
        layWtfGr.setOnClickListener(this);
        imgWtfGr.setOnClickListener(this);
        txtWtfQymc.setOnClickListener(this);
        txtQiYe=(TextView) findViewById(R.id.txt_qyjdbg_qiye);
        edtPhone=(EditText) findViewById(R.id.edt_qyjdbg_phone);
        txtSjxx=(TextView) findViewById(R.id.txt_qyjdbg_sjxx);
        txtSjxxXt=(TextView) findViewById(R.id.txt_qyjdbg_sjxx_xt);
        edtReMark=(EditText) findViewById(R.id.edt_qyjdbg_remark_info);
        txtReMarkNum=(TextView) findViewById(R.id.txt_qyjdbg_remark_infonum);
        txtQiYe.setOnClickListener(this);
        txtSjxx.setOnClickListener(this);
        edtReMark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 300, e.g. 12 characters gives "12/300"; this
                // watcher only updates the label and does not cut the input.
                txtReMarkNum.setText(s.length()+"/300");
            }
        });
        txtSqwts=(TextView) findViewById(R.id.txt_qyjdbg_sqwts);
        txtXiaZai=(TextView) findViewById(R.id.txt_qyjdbg_xz);
        imgUpLoad=(ImageView) findViewById(R.id.img_qyjdbg_wts);
        //附件列表
        recyclerView = (RecyclerView)findViewById(R.id.recy_qyjdbg_file_list);
        // Vertical and not reversed, so each new attachment appears below the earlier ones.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives listsFile itself, which is why later add/remove calls only need a
        // notify.
        fileAdapter=new FuJianListItemAdapter(this,listsFile);
        recyclerView.setAdapter(fileAdapter);
        imgXuZhi=(ImageView) findViewById(R.id.img_qyjdbg_xieyi);
        txtXuZhi=(TextView) findViewById(R.id.txt_qyjdbg_xieyi);
        framBuy=(FrameLayout) findViewById(R.id.fram_qyjdbg_buy);
        txtSqwts.setOnClickListener(this);
        txtXiaZai.setOnClickListener(this);
        imgUpLoad.setOnClickListener(this);
        imgXuZhi.setOnClickListener(this);
        txtXuZhi.setOnClickListener(this);
        framBuy.setOnClickListener(this);
        //权限提示框
        quanXianInfoPop = EasyPopup.create()
                .setContentView(this, R.layout.quanxian_info_pop_layout)
                .setWidth(Util.getWidth(this))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        // Missing extras come back as null. The report name is shown only when both id and name
        // exist; the third extra is shown on its own.
        strBgId = getIntent().getStringExtra("strId");
        strBgName = getIntent().getStringExtra("strName");
        strJiGou = getIntent().getStringExtra("str");
        if (strBgId != null) {
            if (strBgName != null) {
                txtName.setText(strBgName);
            }
        }
        if (strJiGou != null) {
            txtJiGou.setText(strJiGou);
        }
        // Both requests start at once with no ordering between them. Until initData answers, strId
        // is "", so an early upload or submit sends an empty pcid.
        initData();//获取附件id
        getHtmlUrlData();//获取报告页面地址
    }

    /**
     * Posts only the token header to parameter/getLeogPubParam and keeps "pubId" as strId when
     * status is "200"; otherwise it toasts the server message. A network failure just closes the
     * dialog and leaves strId as "".
     */
    public void initData() {
        //获取数据发布id
        Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token=share.getString("token","");
        HttpInfo info = HttpInfo.Builder().addHead("token",token)
                .setUrl(AppConfig.IP4+"parameter/getLeogPubParam").build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                LogUtils.d("请求失败:"+info.getRetDetail());
                DialogUtils.closeDialog(loadingDialog);
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String data = info.getRetDetail();
                LogUtils.d("获取数据发布id----返回："+data);
                try {
                    JSONObject jsObj=new JSONObject(data);
                    String status=jsObj.optString("status");
                    // optString turns a numeric 200 into "200", so both string and number status
                    // values match here.
                    if("200".equals(status)){
                        strId=jsObj.optString("pubId");
                    }else{
                        String strMsg=jsObj.optString("message");
                        ToastUtils.showLongToast(QiYeJinDiaoBgActivity.this,strMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the loading dialog also closes when the body is
                // not valid JSON.
                DialogUtils.closeDialog(loadingDialog);
            }
        });
    }

    /**
     * 获取HTML页面地址
     */
    private void getHtmlUrlData(){
        // The body is the JSON {"reportType": strBgId}; only the first element of
        // data.reportTypeList is read.
        Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token=share.getString("token","");
        Map<String ,String> map=new HashMap<>();
        map.put("reportType",strBgId);
        Gson gson=new Gson();
        String json=gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token",token).addParamJson(json)
                .setUrl(AppConfig.IP4+"entReport/reportLawMainPageInfo").build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:"+info.getRetDetail());
                        DialogUtils.closeDialog(loadingDialog);
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data = info.getRetDetail();
                        LogUtils.d("获取HTML页面地址----返回："+data);
                        try {
                            JSONObject jsObj=new JSONObject(data);
                            String status=jsObj.optString("status");
                            if("200".equals(status)){
                                JSONObject jsObjData=jsObj.optJSONObject("data");
                                if(jsObjData!=null){
                                    JSONArray array=jsObjData.optJSONArray("reportTypeList");
                                    if(array!=null && array.length()>0){
                                        JSONObject itemObj=array.optJSONObject(0);
                                        String strBgylUrl=itemObj.optString("reportSampleUrl");
                                        // Relative paths get AppConfig.IP4 prepended: "pdf/a"
                                        // becomes IP4+"pdf/a". A value starting with "http" is
                                        // kept as is, and a missing key gives "" and stays empty;
                                        // the two blocks below do the same.
                                        if(!"".equals(strBgylUrl) && !strBgylUrl.startsWith("http")){
                                            strBgylUrl=AppConfig.IP4+strBgylUrl;
                                        }
                                        bgylUrl=strBgylUrl;
                                        String strXzUrl=itemObj.optString("downLoadUrl");
                                        if(!"".equals(strXzUrl) && !strXzUrl.startsWith("http")){
                                            strXzUrl=AppConfig.IP4+strXzUrl;
                                        }
                                        downLoadUrl=strXzUrl;
                                        String strXieyiUrl=itemObj.optString("reportInstructionsUrl");
                                        if(!"".equals(strXieyiUrl) && !strXieyiUrl.startsWith("http")){
                                            strXieyiUrl=AppConfig.IP4+strXieyiUrl;
                                        }
                                        xuzhiUrl=strXieyiUrl;
                                    }
                                    // Read even when reportTypeList is empty or missing. A
                                    // non-empty sysName becomes the default strWtfQymc and is
                                    // shown in white until a 107 result replaces it.
                                    strWtfQymc=jsObjData.optString("sysName");
                                    if(!"".equals(strWtfQymc) ){
                                        txtWtfQymc.setText(strWtfQymc);
                                        txtWtfQymc.setTextColor(Color.parseColor("#FFFFFF"));
                                    }
                                }
                            }else{
                                String strMsg=jsObj.optString("message");
                                ToastUtils.showLongToast(QiYeJinDiaoBgActivity.this,strMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(loadingDialog);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.fram_qyjdbg_back:
                finish();
                break;
            case R.id.fram_qyjdbg_buy:
                // Checks run in order, and only the first failure is toasted. The typed name is
                // needed only in "geRen" mode and is compared without trimming. Next a target
                // company from result 108 is required, then the agreement.
                if("geRen".equals(checkWtsItem) && "".equals(edtWtfGrxm.getText().toString())){
                    ToastUtils.showLongToast(this,"请输入委托人姓名！");
                }else if("".equals(strBdQyName)){
                    ToastUtils.showLongToast(this,"请选择尽调目标企业！");
                }else if(!isAgreeXieYi){
                    ToastUtils.showLongToast(this,"请阅读并同意《报告申请须知》!");
                }else{
                    submitData();
                }
                break;
            case R.id.txt_qyjdbg_yl:
                // Opens bgylUrl in SyMenuActivity; if page info has not loaded yet the url extra
                // is "".
                intent = new Intent(QiYeJinDiaoBgActivity.this,SyMenuActivity.class);
                intent.putExtra("url",bgylUrl);
                startActivity(intent);
                break;
            // Row and icon do the same thing. The selected icon turns green and the other gray,
            // and only the company row shows; the "geRen" case below mirrors this.
            case R.id.lay_flyjs_wtf_qy:
            case R.id.img_flyjs_wtf_qy:
                checkWtsItem="qiYe";
                imgWtfQy.setImageResource(R.mipmap.green_group2);
                imgWtfGr.setImageResource(R.mipmap.gray_group);
                layWtfQymc.setVisibility(View.VISIBLE);
                layWtfGrxm.setVisibility(View.GONE);
                break;
            case R.id.lay_flyjs_wtf_gr:
            case R.id.img_flyjs_wtf_gr:
                checkWtsItem="geRen";
                imgWtfQy.setImageResource(R.mipmap.gray_group);
                imgWtfGr.setImageResource(R.mipmap.green_group2);
                layWtfQymc.setVisibility(View.GONE);
                layWtfGrxm.setVisibility(View.VISIBLE);
                break;
            // Both search pickers use request code 200 and differ only in the "flag" extra;
            // onActivityResult separates their answers by result code, 107 or 108.
            case R.id.txt_qyjdbg_qymc:
                intent = new Intent(QiYeJinDiaoBgActivity.this,SearchInfoActivity.class);
                intent.putExtra("flag","flyjsQymc");
                startActivityForResult(intent,200);
                break;
            case R.id.txt_qyjdbg_qiye:
                intent = new Intent(QiYeJinDiaoBgActivity.this,SearchInfoActivity.class);
                intent.putExtra("flag","flyjsMbqy");
                startActivityForResult(intent,200);
                break;
            // The recipient screen also uses request code 200; its answer is read under result
            // code 106.
            case R.id.txt_qyjdbg_sjxx:
                intent=new Intent(QiYeJinDiaoBgActivity.this,AddBgSjxxActivity.class);
                startActivityForResult(intent,200);
                break;
            case R.id.txt_qyjdbg_sqwts:
            case R.id.txt_qyjdbg_xz:
                intent = new Intent(QiYeJinDiaoBgActivity.this,SyMenuActivity.class);
                // Both views open one fixed sample page with reportType=71099 rather than the
                // downloadUrl fetched from the server.
                intent.putExtra("url",AppConfig.IP4+"pdf/reportSampleDetailPage?reportType=71099");
                startActivity(intent);
                break;
            case R.id.img_qyjdbg_xieyi:
                // Each tap flips the flag and swaps the icon between green and gray to match.
                if(!isAgreeXieYi){
                    isAgreeXieYi=true;
                    imgXuZhi.setImageResource(R.mipmap.green_group);
                }else{
                    isAgreeXieYi=false;
                    imgXuZhi.setImageResource(R.mipmap.gray_group);
                }
                break;
            case R.id.txt_qyjdbg_xieyi:
                intent = new Intent(QiYeJinDiaoBgActivity.this,SyMenuActivity.class);
                intent.putExtra("url",xuzhiUrl);
                startActivity(intent);
                break;
            case R.id.img_qyjdbg_wts:
                // Starts the attachment flow, which may first ask for storage access.
                initFilesData();
                break;
        }
    }

    /**
     * 附件上传
     */
    private void initFilesData() {
        // On Android 11 (R) and later, all-files access is checked before opening the chooser;
        // without it the popup is shown with type "5", whose button leads to settings. Older
        // versions go straight to the chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 先判断有没有权限
            if (Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent,REQUEST_CODE_SELECT_FILE);
            } else {
                // Anchored at the top of the main layout; its text is filled by the call right
                // after.
                quanXianInfoPop.showAtLocation(findViewById(R.id.lay_qyjdbg_main), Gravity.TOP,0,0);
                initQuanXianPop(quanXianInfoPop,"5");
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent,REQUEST_CODE_SELECT_FILE);
        }
    }

    /**
     * 权限提示框
     * @param popup
     * @param type
     */
    private void initQuanXianPop(final EasyPopup popup, String type){
        // Types "1" to "5" choose the title and message strings, with "2" and "4" setting the same
        // pair. Any other type leaves the previous text in place.
        TextView txtTitle=(TextView) popup.findViewById(R.id.txt_qx_title_pop);
        TextView txtInfo=(TextView) popup.findViewById(R.id.txt_qx_info_pop);
        FrameLayout yes=(FrameLayout) popup.findViewById(R.id.fram_qx_info_pop_yes);
        // Hidden first because the popup is reused, so a button shown by an earlier type "5" call
        // does not linger for other types.
        yes.setVisibility(View.GONE);
        if("1".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara);
            txtInfo.setText(R.string.tv_quanxian_camara_info);
        }else if("2".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if("3".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_video);
            txtInfo.setText(R.string.tv_quanxian_video_info);
        }else if("4".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_camara_cunchu);
            txtInfo.setText(R.string.tv_quanxian_camara_cunchu_info);
        }else if("5".equals(type)){
            txtTitle.setText(R.string.tv_quanxian_file_cunchu);
            txtInfo.setText(R.string.tv_quanxian_file_cunchu_info);
            yes.setVisibility(View.VISIBLE);
            // Registered again on each type "5" call, replacing the previous listener. It
            // dismisses the popup, then opens this package's all-files access page with
            // REQUEST_CODE_FILE.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(quanXianInfoPop!=null){
                        quanXianInfoPop.dismiss();
                    }
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:"+getPackageName()));
                    startActivityForResult(intent,REQUEST_CODE_FILE);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request-code checks are independent ifs; code 200 is split by result code.
        // Other result codes, such as a cancelled picker, change nothing.
        if(requestCode == 200) {
            // 108 sets the target company name and its swId; a null or empty name is ignored, so
            // the previous choice and label stay.
            if (resultCode == 108) {
                String strMbQyName = data.getStringExtra("comName");
                String strMbQySwId = data.getStringExtra("swId");
                if (strMbQyName != null && !"".equals(strMbQyName)) {
                    strBdQyName = strMbQyName;
                    strBdQySwId = strMbQySwId;
                    txtQiYe.setText(strMbQyName);
                    txtQiYe.setTextColor(Color.parseColor("#FFFFFF"));
                }
            } else if (resultCode == 107) {
                String strMbQyName = data.getStringExtra("comName");
                String strMbQySwId = data.getStringExtra("swId");
                if (strMbQyName != null && !"".equals(strMbQyName)) {
                    strWtfQymc = strMbQyName;
                    strWtfQyshId = strMbQySwId;
                    txtWtfQymc.setText(strMbQyName);
                    txtWtfQymc.setTextColor(Color.parseColor("#FFFFFF"));
                }
            } else if (resultCode == 106) {
                sjrName = data.getStringExtra("name");
                sjrPhone = data.getStringExtra("phone");
                sjrAddress = data.getStringExtra("address");
                bgCount = data.getStringExtra("count");
                if (!"".equals(sjrAddress)) {
                    txtSjxx.setText(sjrAddress);
                    txtSjxx.setTextColor(Color.parseColor("#FFFFFF"));
                    txtSjxxXt.setVisibility(View.GONE);
                }
            }
        }
        // Back from the settings screen, access is checked again. If granted, the chooser opens at
        // once; otherwise a failure toast is shown and nothing else happens.
        if(requestCode == REQUEST_CODE_FILE){
            //先判断有没有权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent,REQUEST_CODE_SELECT_FILE);
                } else {
                    ToastUtils.showLongToast(this,"文件访问权限获取失败");
                }
            }
        }
        if(requestCode == REQUEST_CODE_SELECT_FILE){
            // A cancelled chooser returns null data, and then nothing is uploaded.
            if(data!=null) {
                Uri uri = data.getData();
                if(uri!=null) {
                    upLoadFileFuJian(uri);
                }
            }
        }
    }
    /**
     * Creates the loading dialog first and closes it on every exit: a bad path, a failure message
     * in the body, each retCode branch, and JSON errors.
     */
    private void upLoadFileFuJian(Uri uri){
        Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "文件上传中...");
        // Turns the content Uri into a file path; null or "" gives a toast asking the user to pick
        // again, and nothing is uploaded.
        String path = EaseCompat.getPath(this, uri);
        if(path!=null && !"".equals(path)) {
            LogUtils.d("wu","文件路径="+path);
            // The attachment is tied to the publish id through pcid. With strId "" the query is
            // "?pcid=&bt=authTem&ft=fileType".
            final String url = AppConfig.IP4 + "res/attachmentFileUpload"+"?pcid="+strId+"&bt=authTem&ft=fileType";
            String token = share.getString("token", "");
            OkHttpUtil.getDefault().doUploadFileAsync(
                    HttpInfo.Builder()
                            .addHead("token", token)
                            .setUrl(url)
                            .addUploadFile(
                                    "file",
                                    path,
                                    new ProgressCallback() {
                                        @Override
                                        public void onProgressMain(int percent, long total, long currentLength, boolean done) {
                                            LogUtils.d("WU", "上传进度：" + percent);
                                        }
                                        @Override
                                        public void onResponseMain(String filePath, HttpInfo info) {
                                            super.onResponseMain(filePath, info);
                                            // A body containing this text is treated as a failure
                                            // before retCode is looked at, and the raw body is
                                            // shown to the user.
                                            if(info.getRetDetail().contains("请检查")){
                                                DialogUtils.closeDialog(loadingDialog);
                                                ToastUtils.showLongToast(QiYeJinDiaoBgActivity.this,"上传失败！"+info.getRetDetail());
                                                return;
                                            }
                                            // retCode 1 is parsed as JSON. Code 6 is reported as a
                                            // too-large file, and any other code as a network
                                            // error.
                                            if (info.getRetCode() == 1) {
                                                LogUtils.d("wu","发送请求成功");
                                                LogUtils.d("附件上传返回:", info.getRetDetail());
                                                try {
                                                    JSONObject itemObjFuJian = new JSONObject(info.getRetDetail());
                                                    String sta = itemObjFuJian.optString("status");
                                                    String msg = itemObjFuJian.optString("message");
                                                    // The server message is toasted whatever the status;
                                                    // only status "200" adds a row.
                                                    ToastUtils.showLongToast(QiYeJinDiaoBgActivity.this, msg);
                                                    if ("200".equals(sta)) {
                                                        //成功，处理数据
                                                        JSONArray arrayData = itemObjFuJian.optJSONArray("data");
                                                        if (arrayData != null && arrayData.length() > 0) {
                                                            // Only the first element of data is added, even if
                                                            // the server returns several.
                                                            JSONObject itemObj = arrayData.optJSONObject(0);
                                                            if (itemObj != null) {
                                                                String imgId = itemObj.optString("id");
                                                                String imgName = itemObj.optString("name");
                                                                String imgType = itemObj.optString("type");
                                                                addFuJianData(imgId,imgName,imgType);
                                                            }
                                                        }
                                                    }
                                                    DialogUtils.closeDialog(loadingDialog);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    DialogUtils.closeDialog(loadingDialog);
                                                }
                                            } else if (info.getRetCode() == 6) {
                                                DialogUtils.closeDialog(loadingDialog);
                                                ToastUtils.showLongToast(QiYeJinDiaoBgActivity.this, "文件超过大小，请检查后再上传！");
                                            } else {
                                                DialogUtils.closeDialog(loadingDialog);
                                                ToastUtils.showLongToast(QiYeJinDiaoBgActivity.this, "文件上传出错，请检查网络稍后重试！");
                                            }
                                        }
                                    }).build());
        }else{
            DialogUtils.closeDialog(loadingDialog);
            ToastUtils.showLongToast(this,"文件路径访问受限，请重新选择！");
        }
    }

    /**
     * 添加附件
     * @param fId
     * @param fName
     * @param fType
     */
    private void addFuJianData(String fId,String fName,String fType){
        // Builds one row from the upload response and appends it at the end of listsFile.
        LebalBean bean=new LebalBean();
        bean.setsId(fId);
        bean.setName(fName);
        // The file type is kept in the imgUrl field, which the adapter reads for this row.
        bean.setImgUrl(fType);//文件类型
        listsFile.add(bean);
        fileAdapter.notifyItemInserted(listsFile.size());
        fileAdapter.notifyDataSetChanged();
        // Registered again on every add with the same behaviour; the id is looked up by position
        // at click time, so the row clicked is the one sent for deletion.
        fileAdapter.setOnitemDelateClickLintener(new FuJianListItemAdapter.OnitemDelateClick() {
            @Override
            public void onItemDelateClick(int position) {
                delateFuJian(position,listsFile.get(position).getsId());
            }
        });
    }
    private void delateFuJian(final int position,String id){
        // The bean is captured before the request, so removing it by object after the response
        // still hits the right row if positions shift meanwhile.
        final LebalBean delBean = listsFile.get(position);
        final String url = AppConfig.IP4 + "res/attachmentFileDelete";
        final String token=share.getString("token","");
        Map<String, String> mapBean=new HashMap<>();
        mapBean.put("id", id);
        Gson gson=new Gson();
        String json = gson.toJson(mapBean);
        HttpInfo info = HttpInfo.Builder().addHead("token",token).setUrl(url).addParamJson(json).build();
        // No loading dialog here. On failure or a non-200 status the row stays, with the first
        // only logged and the second toasted.
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:"+info.getRetDetail());
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data = info.getRetDetail();
                        LogUtils.d("删除附件："+data);
                        try {
                            JSONObject jsObj=new JSONObject(data);
                            String status=jsObj.optString("status");
                            if("200".equals(status)){
                                //成功
                                listsFile.remove(delBean);
                                fileAdapter.notifyDataSetChanged();
                            }else{
                                String ms=jsObj.optString("message");
                                ToastUtils.showLongToast(QiYeJinDiaoBgActivity.this,ms);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void submitData(){
        Dialog loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token=share.getString("token","");
        Map<String ,String> map=new HashMap<>();
        // Every value is sent as a string, taken as it stands from fields filled by the intent,
        // initData and onActivityResult, plus the two text boxes.
        map.put("pcId",strId);
        map.put("reportType",strBgId);
        map.put("organName",strJiGou);
        map.put("companyName",strBdQyName);
        map.put("phoneNumber",edtPhone.getText().toString());
        map.put("remark",edtReMark.getText().toString());
        map.put("subUscId",strBdQySwId);
        map.put("recipientUserName",sjrName);
        map.put("recipientPhoneNumber",sjrPhone);
        map.put("recipientAddress",sjrAddress);
        map.put("reportNumber",bgCount);
        // In "geRen" mode the typed name is sent; otherwise, including when no mode was picked,
        // strWtfQymc is sent, which may be the sysName default or "".
        if("geRen".equals(checkWtsItem)){
            map.put("inviteCompanyName", edtWtfGrxm.getText().toString());
        }else{
            map.put("inviteCompanyName", strWtfQymc);
        }
        Gson gson=new Gson();
        String json=gson.toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token",token).addParamJson(json)
                .setUrl(AppConfig.IP4+"entReport/createReportLaw").build();
        OkHttpUtil.getDefault().doPostAsync(
                info,
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(loadingDialog);
                        ToastUtils.showLongToast(QiYeJinDiaoBgActivity.this,"服务器连接失败,请重试!");
                    }
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String data = info.getRetDetail();
                        LogUtils.d("企业尽调报告----购买："+data);
                        try {
                            JSONObject jsObj=new JSONObject(data);
                            String status=jsObj.optString("status");
                            if("200".equals(status)){
                                // On status "200", "data" holds the order id. The order page URL
                                // takes the report type, that id and productType=71000.
                                String strOrderId=jsObj.optString("data");
                                Intent intent = new Intent(QiYeJinDiaoBgActivity.this,SyMenuActivity.class);
                                intent.putExtra("url",AppConfig.IP4+"entReport/reportOrderPage?type="+strBgId+"&id="+strOrderId+"&productType=71000");
                                startActivity(intent);
                                // Finishing means Back from the order page does not return to this
                                // filled form.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the dialog closes for every server reply. A
                        // non-200 status leaves the form open with no message shown.
                        DialogUtils.closeDialog(loadingDialog);
                    }
                });
    }
}
