/*
 * An Android screen for entering form data. The type extra decides which fields are shown and
 * which are required, and the finished form is posted as JSON to report/createReport. initView
 * binds the views, picks the top or bottom section by type, and fills the region from the zcCookie
 * preferences or from intent extras. initData then loads a header image and default coordinates
 * from res/adList. Each picker is started from onClick with request code 803, and onActivityResult
 * tells the pickers apart only by result code, saving each choice into string fields that start
 * empty. On submit, those fields are checked for emptiness according to type before submitData
 * posts them and opens the URL the server returns.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every clickable view registered in initView, so one switch on the
 * view id in onClick handles them all.
 */
public class InformationEntry2Activity extends BaseActivity implements View.OnClickListener{

    //关闭页
    private FrameLayout framBack;

    //信息录入2页中的图片
    private ImageView imageView;

    //信息录入2页中的上面列表
    private LinearLayout layTopItem;
    //信息录入2页中的上面列表中的地区
    private TextView txtTopDiQu;
    //信息录入2页中的上面列表中的性质
    private TextView txtTopXinZhi;
    //信息录入2页中的上面列表中的分隔线
    private View vLine;
    //信息录入2页中的上面列表中的位置view
    private LinearLayout layTopWz;
    //信息录入2页中的上面列表中的位置
    private TextView txtTopWeiZhi;

    //信息录入2页中的下面列表
    private LinearLayout layBottomItem;
    //信息录入2页中的地区
    private TextView txtBottomDiQu;
    //信息录入2页中的项目名称or关联企业名称
    private TextView txtXmdr;
    //信息录入2页中的位置
    private TextView txtWeiZhi;
    //信息录入2页中的资产类型
    private TextView txtZiChanType;
    //信息录入2页中的面积
    private EditText edtMianJi;
    //信息录入2页中的权属人
    private TextView txtQuanShuRen;

    //信息录入2页中的提交按钮
    private FrameLayout framTiJiao;

    /**
     * The zcCookie preferences supply the token header for both requests and the last chosen city
     * name and code. They are opened in initView, so initData, onClick and submitData all need
     * initView to have run first.
     */
    private SharedPreferences share;

    //数据类型
    private String type="";
    //标记地区选择器位置
    private String flagDiQu="";
    //信息录入2页中的选择的地区ID
    private String choiceDiQuId="";
    //信息录入2页中的地区的名称
    private String diQuName="";
    //信息录入2页中的选择的项目名称和关联企业ID
    private String choiceXmdrId="";
    //信息录入2页中的选择的项目名称和关联企业名称
    private String choiceXmdrName="";
    //信息录入2页中的选择的详细位置地址
    private String choiceAddress="";
    //信息录入2页中的选择的资产类型ID
    private String ziChanLxId="";
    //信息录入2页中的选择的权属人
    private String quanShuRen="";
    //信息录入2页中的选择的地图纬度
    private String strLat="";
    //信息录入2页中的选择的地图经度
    private String strLng="";
    //信息录入2页中的选择的土地性质
    private String landXinZhiId="";


    /**
     * Only calls the superclass; this class does its setup in intiLayout, initView and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Gives BaseActivity the layout resource id for this screen.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_information_entry2;
    }

    @Override
    public void initView() {
        // Opened before anything else because the region defaults below are read from it.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout) findViewById(R.id.fram_xxlr2_back);

        imageView = (ImageView) findViewById(R.id.img_xxlr2_top);

        layTopItem = (LinearLayout) findViewById(R.id.lay_xxlr2_top_item);
        txtTopDiQu = (TextView) findViewById(R.id.txt_xxlr2_top_diqu);
        txtTopXinZhi = (TextView) findViewById(R.id.txt_xxlr2_xingzhi);
        vLine = findViewById(R.id.vline_xxlr2_top_weizhi);
        layTopWz = (LinearLayout) findViewById(R.id.lay_xxlr2_top_weizhi);
        txtTopWeiZhi = (TextView) findViewById(R.id.txt_xxlr2_top_weizhi);
        framBack.setOnClickListener(this);
        txtTopDiQu.setOnClickListener(this);
        txtTopXinZhi.setOnClickListener(this);
        txtTopWeiZhi.setOnClickListener(this);

        layBottomItem = (LinearLayout) findViewById(R.id.lay_xxlr2_bottom_item);
        txtBottomDiQu = (TextView) findViewById(R.id.txt_xxlr2_diqu);
        txtXmdr = (TextView) findViewById(R.id.txt_xxlr2_xmdr);
        txtWeiZhi = (TextView) findViewById(R.id.txt_xxlr2_weizhi);
        txtZiChanType = (TextView) findViewById(R.id.txt_xxlr2_leixing);
        edtMianJi = (EditText) findViewById(R.id.edt_xxlr2_mianji);
        txtQuanShuRen = (TextView) findViewById(R.id.txt_xxlr2_qsr);
        txtBottomDiQu.setOnClickListener(this);
        txtXmdr.setOnClickListener(this);
        txtWeiZhi.setOnClickListener(this);
        txtZiChanType.setOnClickListener(this);
        txtQuanShuRen.setOnClickListener(this);

        framTiJiao = (FrameLayout) findViewById(R.id.fram_xxlr2_tijiao);
        framTiJiao.setOnClickListener(this);

        // type becomes null if the extra is missing. "16005".equals(null) is false, so a missing
        // type takes the else branch and shows the top list.
        type=getIntent().getStringExtra("type");
        //资产列表的项目名称+地区+资产类型+权属人
        if ("16005".equals(type)){
            // With type 16005 only the bottom list stays: region, project, location, asset type,
            // area and owner. Every other type hides the bottom list instead.
            layTopItem.setVisibility(View.GONE);

            //土地列表的地区+土地性质
        }else {
            layBottomItem.setVisibility(View.GONE);

            //土地详情中的查看位置详情
            if ("16007".equals(type)){
                // Only type 16007 shows the location row and its divider in the top list. Other
                // types leave them as the layout sets them.
                vLine.setVisibility(View.VISIBLE);
                layTopWz.setVisibility(View.VISIBLE);
            }
        }

        //初始化的时候以前选过几次地区，显示最后一次选择地区
        diQuName=share.getString("cityName","");
        // If nothing was stored, getString returns the empty default, so choiceDiQuId stays empty
        // and the submit checks ask for a region. #999FB1 marks a filled value throughout this
        // class, and #565B67 marks placeholder text.
        txtTopDiQu.setText(diQuName);
        txtTopDiQu.setTextColor(Color.parseColor("#999FB1"));
        txtBottomDiQu.setText(diQuName);
        txtBottomDiQu.setTextColor(Color.parseColor("#999FB1"));
        // The code is read together with the name so that the id and the displayed text describe
        // the same stored city.
        choiceDiQuId=share.getString("cityCode","");

        //初始化的时候从详情页带过来的值
        String strFlag =getIntent().getStringExtra("flag");
        // The fromZpgDetail flag runs after the stored defaults, so its city overrides them. It
        // also fills land nature, coordinates and address, which lets a 16007 submission pass the
        // checks without opening any picker.
        if (strFlag!=null){
            if ("fromZpgDetail".equals(strFlag)){
                choiceDiQuId=getIntent().getStringExtra("cityCode");
                diQuName=getIntent().getStringExtra("cityName");
                txtTopDiQu.setText(diQuName);
                txtTopDiQu.setTextColor(Color.parseColor("#999FB1"));

                // Only the top land nature field is filled here; the bottom list is hidden for
                // every type except 16005.
                landXinZhiId=getIntent().getStringExtra("landType");
                txtTopXinZhi.setText(getIntent().getStringExtra("landTypeName"));
                txtTopXinZhi.setTextColor(Color.parseColor("#999FB1"));
                strLat=getIntent().getStringExtra("lat");
                strLng=getIntent().getStringExtra("lng");
                choiceAddress=getIntent().getStringExtra("address");
                txtTopWeiZhi.setText(choiceAddress);
                txtTopWeiZhi.setTextColor(Color.parseColor("#999FB1"));
            }
        }
    }

    /**
     * Posts page=type and cityCode=choiceDiQuId as they are at this call. A later region change
     * does not fetch the image again.
     */
    @Override
    public void initData() {
        // The loading dialog stays open until either callback closes it.
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        String token = share.getString("token","");
        Map<String,Object> param = new HashMap<>();
        param.put("page",type);
        param.put("cityCode",choiceDiQuId);
        // Gson writes the map as a JSON object, for example {"page":"16007","cityCode":"..."}.
        // HashMap gives no fixed key order.
        String strParam = new Gson().toJson(param);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(strParam)
                .setUrl(AppConfig.IP4+"res/adList")
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException{
                // getRetDetail holds the response body text, which is parsed as JSON below.
                String strResult = info.getRetDetail();
                LogUtils.d("信息录入页面2顶部图片："+strResult);
                try {
                    JSONObject jobResult = new JSONObject(strResult);
                    // The status is compared as a string. optString turns a numeric 200 into
                    // "200", so a numeric or a string status both match.
                    if ("200".equals(jobResult.optString("status"))){
                        JSONArray jarData = jobResult.optJSONArray("data");
                        // Only the first element of data is used. Its path is relative and is
                        // appended to AppConfig.IP4.
                        if (jarData!=null&&jarData.length()>0){
                            JSONObject objData = jarData.optJSONObject(0);
                            String strUrl = objData.optString("path");
                            // optString gives an empty string for a missing path, and that skips
                            // the Glide load, leaving the ImageView as the layout set it.
                            if (!"".equals(strUrl)){
                                Glide.with(InformationEntry2Activity.this)
                                        .load(AppConfig.IP4+strUrl)
                                        .into(imageView);
                            }
                        }

                        // These overwrite strLat and strLng when the response arrives, except
                        // when the values were taken from the intent in initView. A missing key
                        // gives an empty string.
                        if (!"fromZpgDetail".equals(getIntent().getStringExtra("flag"))){
                            // These coordinates are later passed to the map picker in onClick as
                            // its starting point.
                            strLat=jobResult.optString("lat");
                            strLng=jobResult.optString("lng");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try, so the dialog also closes when parsing throws a
                // JSONException.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException{
                // On failure the coordinates and image stay as they were, and only a retry message
                // is shown.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(InformationEntry2Activity.this,"服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            //关闭当前页
            case R.id.fram_xxlr2_back:
                this.finish();
                break;

            //项目所在地区
            case R.id.txt_xxlr2_diqu:
                // The same region picker serves the top and bottom fields. The result arrives
                // later, so flagDiQu set after the call still decides which field is updated.
                startActivityForResult(new Intent(this,ProjectAreaActivity.class),803);
                flagDiQu="bottomDiQu";
                break;
            //项目名称或者关联企业名称
            case R.id.txt_xxlr2_xmdr:
                // Choosing a project needs a region first, and the chosen region code is passed on
                // as cityCode.
                if ("".equals(choiceDiQuId)){
                    ToastUtils.showLongToast(this,"请选择项目所在地区!");
                }else {
                    intent = new Intent(this,GaoJiSearchActivity.class);
                    intent.putExtra("flag","projectDaoRu");
                    intent.putExtra("cityCode",choiceDiQuId);
                    startActivityForResult(intent,803);
                }
                break;
            //项目所在位置
            case R.id.txt_xxlr2_top_weizhi:
            // The top and bottom location rows share this branch. It needs a region name, and it
            // passes the current strLat and strLng, which may come from initData, a region result
            // or a project result.
            case R.id.txt_xxlr2_weizhi:
                if ("".equals(diQuName)){
                    ToastUtils.showLongToast(this,"请选择所在地区!");
                }else {
                    intent = new Intent(this,MyGdMapNoLocationActivity.class);
                    intent.putExtra("Flag","10156");
                    intent.putExtra("Area",diQuName);
                    intent.putExtra("strLat",strLat);
                    intent.putExtra("strLng",strLng);
                    startActivityForResult(intent,803);
                }
                break;
            //信息录入顶部的选择地区
            case R.id.txt_xxlr2_top_diqu:
                startActivityForResult(new Intent(this,ProjectAreaActivity.class),803);
                flagDiQu="topDiQu";
                break;

            //资产类型
            case R.id.txt_xxlr2_leixing:
                // BlzcSsqkActivity is reused for two lists; the flag extra says which list it
                // shows.
                intent = new Intent(this,BlzcSsqkActivity.class);
                intent.putExtra("flag","xxlrZichan_type");
                startActivityForResult(intent,803);
                break;
            //土地信息信息录入顶部的土地性质
            case R.id.txt_xxlr2_xingzhi:
                intent = new Intent(this,BlzcSsqkActivity.class);
                intent.putExtra("flag","land_xingzhi");
                startActivityForResult(intent,803);
                break;
            //资产类型权属人
            case R.id.txt_xxlr2_qsr:
                startActivityForResult(new Intent(this,SearchInfoActivity.class),803);
                break;

            //信息录入提交按钮
            case R.id.fram_xxlr2_tijiao:
                // Types 16001 and 16004 need a region and land nature. Type 16007 also needs an
                // address. Every other type needs a region, a project name, an address and an
                // asset type. Area and owner are never checked. For example, type 16007 with a
                // region and land nature but no address gets the map prompt, and nothing is
                // submitted.
                if ("16001".equals(type)||"16004".equals(type)){
                    if ("".equals(choiceDiQuId)){
                        ToastUtils.showLongToast(this,"请选择所在地区!");
                    }else if ("".equals(landXinZhiId)){
                        ToastUtils.showLongToast(this,"请选择土地性质!");
                    }else {
                        submitData();
                    }
                }else if ("16007".equals(type)){
                    if ("".equals(choiceDiQuId)){
                        ToastUtils.showLongToast(this,"请选择所在地区!");
                    }else if ("".equals(landXinZhiId)){
                        ToastUtils.showLongToast(this,"请选择土地性质!");
                    }else if ("".equals(choiceAddress)){
                        ToastUtils.showLongToast(this,"请在地图上选择具体位置!");
                    }else {
                        //请求网络，提交数据
                        submitData();
                    }
                }else {
                    if ("".equals(choiceDiQuId)){
                        ToastUtils.showLongToast(this,"请选择所在地区!");
                    }else if ("".equals(choiceXmdrName)){
                        ToastUtils.showLongToast(this,"请输入项目名称或关联企业名称!");
                    }else if ("".equals(choiceAddress)){
                        ToastUtils.showLongToast(this,"请在地图上选择具体位置!");
                    }else if ("".equals(ziChanLxId)){
                        ToastUtils.showLongToast(this,"请选择资产类型!");
                    }else {
                        //请求网络，提交数据
                        submitData();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns resultCode 0, which falls into default, so data, which may
        // then be null, is not read.
        if (requestCode==803){
            switch (resultCode){
                //资产类型
                case 101:
                    // Case 114 below also sets the asset type, but reads id and item instead of
                    // itemId and strXmly.
                    ziChanLxId=data.getStringExtra("itemId");
                    txtZiChanType.setText(data.getStringExtra("strXmly"));
                    txtZiChanType.setTextColor(Color.parseColor("#999FB1"));
                    break;

                //选择地区（顶部）
                case 107:
                    // If flagDiQu is still empty, a region result changes nothing.
                    if ("topDiQu".equals(flagDiQu)){
                        choiceDiQuId=data.getStringExtra("cityId");
                        diQuName=data.getStringExtra("strArea");
                        txtTopDiQu.setText(diQuName);
                        txtTopDiQu.setTextColor(Color.parseColor("#999FB1"));
                        strLat=data.getStringExtra("strLat");
                        strLng=data.getStringExtra("strLng");
                        //选择地区（底部）
                    }else if ("bottomDiQu".equals(flagDiQu)){
                        // Both region branches also replace the coordinates with the ones from the
                        // region picker.
                        choiceDiQuId=data.getStringExtra("cityId");
                        diQuName=data.getStringExtra("strArea");
                        txtBottomDiQu.setText(diQuName);
                        txtBottomDiQu.setTextColor(Color.parseColor("#999FB1"));
                        strLat=data.getStringExtra("strLat");
                        strLng=data.getStringExtra("strLng");
                        //地区改变，项目名称、位置等项目恢复默认提示
                        txtXmdr.setText("请输入项目名称或关联企业名称");
                        txtXmdr.setTextColor(Color.parseColor("#565B67"));
                        choiceXmdrId="";
                        choiceXmdrName="";
                        txtWeiZhi.setText("请在地图上选择具体位置");
                        txtWeiZhi.setTextColor(Color.parseColor("#565B67"));
                        choiceAddress="";
                        txtZiChanType.setText("请选择资产类型");
                        txtZiChanType.setTextColor(Color.parseColor("#565B67"));
                        ziChanLxId="";
                        txtQuanShuRen.setText("请选择权属人");
                        txtQuanShuRen.setTextColor(Color.parseColor("#565B67"));
                        quanShuRen="";
                    }
                    break;

                //选择位置（底部）
                case 110:
                    // The stored address comes from detailAdd while the shown text comes from
                    // address, so what is submitted can differ from what is displayed.
                    choiceAddress=data.getStringExtra("detailAdd");
                    String strTempAdd = data.getStringExtra("address");
                    txtWeiZhi.setText(strTempAdd);
                    txtWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                    //选择位置（顶部）
                    if ("16007".equals(type)){
                        // For type 16007 the location row sits in the top list, so the same text
                        // is mirrored there.
                        txtTopWeiZhi.setText(strTempAdd);
                        txtTopWeiZhi.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;

                //选择土地性质
                case 109:
                    landXinZhiId=data.getStringExtra("id");
                    txtTopXinZhi.setText(data.getStringExtra("item"));
                    txtTopXinZhi.setTextColor(Color.parseColor("#999FB1"));
                    break;

                //选择资产类型
                case 114:
                    ziChanLxId=data.getStringExtra("id");
                    txtZiChanType.setText(data.getStringExtra("item"));
                    txtZiChanType.setTextColor(Color.parseColor("#999FB1"));
                    break;

                //项目导入：项目名称、资产类型、权属人
                case 560:
                    choiceXmdrId=data.getStringExtra("xmId");
                    choiceXmdrName=data.getStringExtra("xmName");
                    txtXmdr.setText(choiceXmdrName);
                    txtXmdr.setTextColor(Color.parseColor("#999FB1"));
                    String strLatTemp = data.getStringExtra("lat");
                    String strLngTemp = data.getStringExtra("lng");
                    // The coordinates are replaced only when both values are non-empty, so a
                    // project without a position keeps the earlier coordinates.
                    if (!"".equals(strLatTemp)&&!"".equals(strLngTemp)){
                        strLat=strLatTemp;
                        strLng=strLngTemp;
                    }
                    // The project's landTypeId fills the asset type. An empty id brings back the
                    // placeholder so the asset type check on submit asks for it again.
                    ziChanLxId=data.getStringExtra("landTypeId");
                    if ("".equals(ziChanLxId)){
                        txtZiChanType.setText("请选择资产类型");
                        txtZiChanType.setTextColor(Color.parseColor("#565B67"));
                    }else {
                        txtZiChanType.setText(data.getStringExtra("landTypeName"));
                        txtZiChanType.setTextColor(Color.parseColor("#999FB1"));
                    }
                    quanShuRen=data.getStringExtra("kfsName");
                    // As with the asset type, an empty owner name falls back to the placeholder
                    // text and colour.
                    if ("".equals(quanShuRen)){
                        txtQuanShuRen.setText("请选择权属人");
                        txtQuanShuRen.setTextColor(Color.parseColor("#565B67"));
                    }else {
                        txtQuanShuRen.setText(quanShuRen);
                        txtQuanShuRen.setTextColor(Color.parseColor("#999FB1"));
                    }
                    break;

                //信息录入页面2中的权属人
                case 104:
                    // The owner chosen here overwrites any owner that came with a project
                    // selection.
                    quanShuRen=data.getStringExtra("comName");
                    txtQuanShuRen.setText(quanShuRen);
                    txtQuanShuRen.setTextColor(Color.parseColor("#999FB1"));
                    break;

                default:
                    break;
            }
        }
    }

    //信息录入2提交数据
    private void submitData() {
        // Every field is sent whatever the type, with unused ones as they stand, usually empty.
        // projectName and buildingCompany are always empty.
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        String token = share.getString("token","");
        Map<String,Object> param = new HashMap<>();
        param.put("reportType",type);
        param.put("projectName","");
        param.put("region",choiceDiQuId);
        param.put("address",choiceAddress);//项目或者土地的位置
        param.put("landType",landXinZhiId);
        param.put("enterpriseName",quanShuRen);
        param.put("buildingCompany","");
        param.put("assetType",ziChanLxId);
        // The area is read at submit time as the raw typed text and is not checked, so it may be
        // an empty string.
        param.put("area",edtMianJi.getText().toString());
        param.put("landProjectId",choiceXmdrId);
        param.put("landProjectDesc",choiceXmdrName);
        String strParam = new Gson().toJson(param);
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(strParam)
                .setUrl(AppConfig.IP4+"report/createReport")
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException{
                String data = info.getRetDetail();
                LogUtils.d("数据报告参数2提交--返回："+data);
                try {
                    JSONObject objData = new JSONObject(data);
                    // The server message is shown whatever the status, so error messages reach the
                    // user too.
                    String strMsg = objData.optString("message");
                    ToastUtils.showLongToast(InformationEntry2Activity.this,strMsg);
                    if ("200".equals(objData.optString("status"))){
                        // On status 200 with a non-empty data path, the path is appended to IP4
                        // and opened in SyMenuActivity. Any other reply leaves the form open so it
                        // can be submitted again.
                        if (!"".equals(objData.optString("data"))){
                            String strPdfUrl = AppConfig.IP4+objData.optString("data");
                            Intent intent = new Intent(InformationEntry2Activity.this,SyMenuActivity.class);
                            intent.putExtra("url",strPdfUrl);
                            startActivity(intent);
                            // Finishing after startActivity takes the form off the back stack once
                            // a report is created.
                            InformationEntry2Activity.this.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the dialog closes even when the body is not valid JSON.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException{
                // A failed request keeps every entered value, so the user can press submit again.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(InformationEntry2Activity.this,"服务器连接失败,请重试!");
            }
        });
    }
}
