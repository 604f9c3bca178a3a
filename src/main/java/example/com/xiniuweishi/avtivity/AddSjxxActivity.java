/*
 * Collects a recipient's name, phone, region and detailed address and posts them to the server.
 * initData fetches the whole province, city and district tree into listProvince. Tapping the
 * region field opens a popup of three linked lists built by initDiQuPop; picking a province, then
 * a city, then a district stores the district id in diQuId and a joined name in the region text
 * view. The save button requires the three text fields to be non-empty and a district to be
 * picked, then submitData sends the form to a path built from the "bt" extra and closes the screen
 * when the reply status is "200".
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AreaAdapter;
import example.com.xiniuweishi.adapter.AreaAdapter2;
import example.com.xiniuweishi.adapter.AreaAdapter3;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.listbean.AreaBean;
import example.com.xiniuweishi.listbean.CityBean;
import example.com.xiniuweishi.listbean.ProvinceBean;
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
 * 填写收件信息界面
 */
public class AddSjxxActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout framBack;
    private EditText edtName;
    private EditText edtPhone;
    private TextView txtDiQu;
    private EditText edtAddress;
    private FrameLayout framSave;

    private SharedPreferences share;
    /**
     * Read from the "id" intent extra in initView and sent unchanged as the "id" field of the
     * submitted form.
     */
    private String strId = "";//送件信息Id
    private EasyPopup diQuPop;
    //省--市--区
    public List<ProvinceBean> listProvince;
    private AreaAdapter adapter_pro;
    private AreaAdapter2 adapter_city;
    private AreaAdapter3 adapter_area;
    /**
     * Index of the selected province; -1 means the popup has never been opened, which makes
     * initDiQuPop preselect the first province. It is kept across openings so the earlier choice
     * stays highlighted.
     */
    private int position = -1;
    private String diQuName = "";
    /**
     * Stays empty until a district is tapped; the save check uses the empty string to detect that
     * no region was chosen.
     */
    private String diQuId = "";//地区ID
    /**
     * Index of the selected city inside the province at position, set only by a city tap; the
     * district handler combines it with position to reach the chosen district.
     */
    int position2 = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_add_sjxx;
    }

    @Override
    public void initView() {
        // The login token sent as the "token" header by both requests is read from these
        // preferences, with an empty string if it is absent.
        share = getSharedPreferences("zcCookie",MODE_PRIVATE);
        framBack = findViewById(R.id.fram_add_sjxx_back);
        edtName = findViewById(R.id.edt_add_sjxx_name);
        edtPhone = findViewById(R.id.edt_add_sjxx_phone);
        txtDiQu = findViewById(R.id.txt_add_sjxx_diqu);
        edtAddress = findViewById(R.id.edt_add_sjxx_address);
        framSave = findViewById(R.id.fram_add_sjxx_save);

        framBack.setOnClickListener(this);
        txtDiQu.setOnClickListener(this);
        framSave.setOnClickListener(this);

        //地区列表弹窗
        diQuPop = EasyPopup.create()
                .setContentView(this,R.layout.pop_search_diqu)
                .setWidth(Util.getWidth(this))
                //是否允许点击PopupWindow之外的地方消失
                .setFocusAndOutsideEnable(false)
                //允许背景变暗
                .setBackgroundDimEnable(true)
                //变暗的透明度(0-1)，0为完全透明
                .setDimValue(0.5f)
                //变暗的背景颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();

        //获取到上个页面传过来的参数
        strId = getIntent().getStringExtra("id");
    }

    @Override
    public void initData() {
        // Starts each load from an empty list; on a successful reply the field is replaced by the
        // parsed list anyway.
        if(listProvince==null){
            listProvince = new ArrayList<>();
        }else{
            listProvince.clear();
        }
        // The loading dialog is closed in both callbacks, including when the reply is not valid
        // JSON, because the close call comes after the try block.
        final Dialog dialog = DialogUtils.createLoadingDialog(this,"加载中...");
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("","");
        Gson gson = new Gson();
        String jsonMap = gson.toJson(map);
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .addParamJson(jsonMap)
                .setUrl(AppConfig.IP4 + "parameter/cityAll")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("添加收件信息--城市数据--返回："+retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String stause = object.optString("status");
                    // optString also turns a numeric status 200 into "200", so either form of the
                    // status passes this check.
                    if("200".equals(stause)){
                        Gson gson = new Gson();
                        //获取所有省份
                        String data = object.optString("data");
                        // optString returns an empty string when "data" is missing, which leaves
                        // the list empty; otherwise "data" is parsed as an array of provinces,
                        // each holding its cities and their districts.
                        if(!"".equals(data)){
                            listProvince = gson.fromJson(data, new TypeToken<List<ProvinceBean>>(){}.getType());
                        }
                    }else{
                        String strMessage = object.optString("message");
                        ToastUtils.showLongToast(AddSjxxActivity.this,strMessage);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtils.showLongToast(AddSjxxActivity.this,"请求失败,请重试!");
                DialogUtils.closeDialog(dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回
            case R.id.fram_add_sjxx_back:
                finish();
                break;
            case R.id.fram_add_sjxx_save://保存
                // Checks run in order (name, phone, region, address) and stop at the first failure
                // with a toast. Only the empty string is rejected, so input of only spaces passes.
                if("".equals(edtName.getText().toString())){
                    ToastUtils.showLongToast(this,"请填写收件人姓名！");
                    return;
                }
                if("".equals(edtPhone.getText().toString())){
                    ToastUtils.showLongToast(this,"请填写收件人手机号码！");
                    return;
                }
                if("".equals(diQuId)){
                    ToastUtils.showLongToast(this,"请选择所在地区！");
                    return;
                }
                if("".equals(edtAddress.getText().toString())){
                    ToastUtils.showLongToast(this,"请填写收件人详细地址！");
                    return;
                }
                submitData();
                break;
            case R.id.txt_add_sjxx_diqu://所在地区
                // When the tree has not been loaded, this tap only starts the load; the user has
                // to tap again once it has arrived.
                if(listProvince==null){
                    initData();
                    return;
                }
                // An empty tree, for example after a failed or empty reply, means the tap does
                // nothing.
                if(listProvince.size()>0){
                    //弹窗显示
                    diQuPop.showAtAnchorView(findViewById(R.id.rela_add_sjxx_main), 4, 0, 0, 600);
                    // Called after every showing, so the adapters and item listeners are rebuilt
                    // each time the popup opens.
                    initDiQuPop(diQuPop);
                }
                break;
        }
    }

    /**
     * 地区列表弹窗
     */
    private void initDiQuPop(final EasyPopup pop) {
        //省市区列表显示
        RelativeLayout relaPop = (RelativeLayout) pop.findViewById(R.id.rela_pop_xzcs_title);
        // The popup view persists between openings, so the city and district lists keep their
        // adapters from the last opening; only the province adapter is recreated here.
        relaPop.setVisibility(View.VISIBLE);
        TextView txtQX = (TextView) pop.findViewById(R.id.txt_pop_xzcs_qx);
        // Cancelling only closes the popup; the earlier region choice and diQuId stay as they
        // were.
        txtQX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        ListView lv_pro = (ListView) pop.findViewById(R.id.lv_pop_search_pro);
        final ListView lv_city = (ListView) pop.findViewById(R.id.lv_pop_search_city);
        final ListView lv_area = (ListView) pop.findViewById(R.id.lv_pop_search_area);

        //创建省份适配器
        adapter_pro = new AreaAdapter(listProvince,this,"");
        lv_pro.setAdapter(adapter_pro);
        // First opening: highlight the first province and fill the city list with its cities. The
        // district list stays empty until a city is tapped.
        if(position<0){
            position = 0;
            adapter_pro.setSelectedPosition(0);
            adapter_pro.notifyDataSetInvalidated();
            // A province without a city list leaves the city list with no adapter on first
            // opening.
            if(listProvince.get(0).getSubClassList()!=null){
                adapter_city = new AreaAdapter2(listProvince.get(0).getSubClassList(),AddSjxxActivity.this,"");
                lv_city.setAdapter(adapter_city);
            }
        }else{
            adapter_pro.setSelectedPosition(position);
            adapter_pro.notifyDataSetInvalidated();
        }

        lv_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_pro.setSelectedPosition(i);
                adapter_pro.notifyDataSetInvalidated();
                position = i;
                // Choosing a province shows its cities and empties the district list, so no
                // districts of the previous province remain visible.
                if(listProvince.get(i).getSubClassList()!=null){
                    List<CityBean> listCity = listProvince.get(position).getSubClassList();
                    if(listCity!=null){
                        adapter_city = new AreaAdapter2(listCity,AddSjxxActivity.this,"");
                        lv_city.setAdapter(adapter_city);
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea,AddSjxxActivity.this,"");
                        lv_area.setAdapter(adapter_area);
                    }
                }else{
                    // A province with no city list empties both the city and the district lists.
                    adapter_city = new AreaAdapter2(new ArrayList<CityBean>(),AddSjxxActivity.this,"");
                    lv_city.setAdapter(adapter_city);
                    adapter_area = new AreaAdapter3(new ArrayList<AreaBean>(),AddSjxxActivity.this,"");
                    lv_area.setAdapter(adapter_area);
                }
            }
        });

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_city.setSelectedPosition(i);
                adapter_city.notifyDataSetInvalidated();
                position2 = i;
                // Cities are looked up under the currently selected province; a city without
                // districts shows an empty district list.
                if(listProvince.get(position).getSubClassList()!=null){
                    List<CityBean> listCity = listProvince.get(position).getSubClassList();
                    if(listCity.get(i).getSubClassList()!=null){
                        List<AreaBean> listArea = listCity.get(i).getSubClassList();
                        adapter_area = new AreaAdapter3(listArea,AddSjxxActivity.this,"");
                        lv_area.setAdapter(adapter_area);
                    }else{
                        List<AreaBean> listArea = new ArrayList<>();
                        adapter_area = new AreaAdapter3(listArea,AddSjxxActivity.this,"");
                        lv_area.setAdapter(adapter_area);
                    }
                }
            }
        });

        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter_area.setSelectedPosition(i);
                adapter_area.notifyDataSetInvalidated();

                // Walks the tree with the province index, the city index and the tapped district
                // index. For example, province "X", city "X" and district "Y" give "XY"; all three
                // "X" give "X"; "X", "Y", "Y" give "XY"; "X", "Y", "Z" give "XYZ".
                String provinceName = listProvince.get(position).getName();
                String cityName = listProvince.get(position).getSubClassList().get(position2).getName();
                String areaName = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getName();
                // The district id, the last of the three levels, is what submitData sends as
                // "area".
                diQuId = listProvince.get(position).getSubClassList().get(position2).getSubClassList().get(i).getId();
                if(provinceName.equals(cityName)){//省份和城市名称相同
                    if(cityName.equals(areaName)){
                        diQuName = areaName;//相同就只取其中一个字段
                    }else{
                        diQuName = cityName + areaName;
                    }
                }else{
                    if(cityName.equals(areaName)){
                        diQuName = provinceName + cityName;
                    }else{
                        diQuName = provinceName + cityName + areaName;
                    }
                }
                //关闭弹窗
                pop.dismiss();
                // The white color marks the field as filled after a region has been chosen.
                txtDiQu.setText(diQuName);
                txtDiQu.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });
    }

    /**
     * Builds the JSON body from the current field values and the token header; the path is the
     * "bt" intent extra followed by "/commitBidLeogAddress".
     */
    private void submitData(){
        String token = share.getString("token","");
        Map<String,String> map = new HashMap<>();
        map.put("id",strId);
        map.put("name",edtName.getText().toString());
        map.put("phone",edtPhone.getText().toString());
        map.put("area",diQuId);//省市区三级中最后一级的ID
        map.put("detailAddress",edtAddress.getText().toString());
        Gson gson = new Gson();
        String jsonMap = gson.toJson(map);
        String strOption = getIntent().getStringExtra("bt");
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + strOption + "/commitBidLeogAddress")
                .addParamJson(jsonMap)
                .build();

        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("添加收件信息---提交："+retDetail);
                try {
                    JSONObject object = new JSONObject(retDetail);
                    String status = object.optString("status");
                    String message = object.optString("message");
                    // The server message is shown for every reply that parses, successful or not;
                    // the screen closes only when the status is "200".
                    ToastUtils.showLongToast(AddSjxxActivity.this,message);
                    if("200".equals(status)){
                        finish();
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // A failed request is only logged; no toast is shown and the screen stays open.
                LogUtils.d("请求失败:" + info.getRetDetail());
            }
        });
    }
}
