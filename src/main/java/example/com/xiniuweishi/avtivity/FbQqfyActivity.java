/*
 * A multi-select screen: it loads a list of labels from the server into a three-column grid and
 * returns the names and ids the user picked to the screen that opened it. The "flag" intent extra
 * decides the title, the endpoint in url, the request body built in initData and the result code
 * used on save. initData relies on initView having already set share, flag and url. Which items
 * are checked lives in the adapter's isCheck array. strItem and strId mirror that state as joined
 * strings, and the save button reads only those strings.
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

/**
 * 发布：多选参数类型
 */
public class FbQqfyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Opened from the "zcCookie" preferences in initView; initData reads the request token from
     * it.
     */
    private SharedPreferences share;
    private FrameLayout framBack; //返回
    private TextView txtTitle;  // 标题
    private TextView txtTitleInfo;
    private FrameLayout framSave;           //保存
    private TextView txtSave;
    /**
     * Overwritten in initView by getStringExtra, which returns null when the extra is absent.
     * Every comparison is written as "literal".equals(flag), so a null flag matches no branch and
     * does not throw.
     */
    private String flag = "";       //区分从哪一个界面传过来，就在哪里设置返回值
    /**
     * Stays empty when flag matches none of the branches in initView.
     */
    private String url = "";
    private GridView gridView;
    /**
     * Rebuilt by initData in server order. Index i here must match index i of the adapter's
     * isCheck array, because both join loops rely on that.
     */
    private List<LebalBean> lists;
    private GdLabelMoreAdapter adapter;
    /**
     * Indexes into lists of items the server marked as selected. They are collected while parsing,
     * before the adapter exists, and replayed once the adapter is created.
     */
    private List<Integer> lists_item = new ArrayList<>();       //后台返回的已选中位置

    /**
     * Checked names joined with "、". Save refuses to return while this is null or empty.
     */
    private String strItem = "";
    /**
     * Checked ids joined with commas, in the same order as strItem, returned as "ids".
     */
    private String strId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates; view setup happens in initView and loading in initData.
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        // Layout resource that holds every view looked up in initView.
        return R.layout.activity_fb_qqfy;
    }

    @Override
    public void initView() {
        // The token used as a request header in initData is stored under "token" in this file.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_qqfy_back);
        txtTitle = findViewById(R.id.txt_fb_qqfy);
        txtTitleInfo = findViewById(R.id.txt_qqfy_titleinfo);
        framSave = findViewById(R.id.fram_qqfy_save);
        txtSave = findViewById(R.id.txt_qqfy_save);
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.zqtzxq_gridview_qqfy);
        // A transparent selector hides the default grid press highlight, so only the adapter's own
        // check styling shows.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);

        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        // 标题
        if("yaoQiu".equals(flag)){
            //投资要求
            txtTitle.setText("投资要求");
            txtTitleInfo.setText("请选择投资要求类型");
            // Several flags below share an endpoint (getBusinessMainType,
            // getBusinessCooperationRequest, getLandType). The server tells them apart only by the
            // "type" or "partId" value initData puts in the body.
            url= AppConfig.IP4+"parameter/getInvestmentRequest";
        }else if("zhaoShangYeTai".equals(flag)||"cyyzs_zsyt".equals(flag)){
            //招商业态
            txtTitle.setText("招商业态");
            txtTitleInfo.setText("请选择招商业态类型");
            url= AppConfig.IP4+"parameter/getBusinessMainType";
        }else if("YeTaiYaoQiu".equals(flag)||"cyyzs_ytyq".equals(flag)){
            //业态要求
            txtTitle.setText("业态要求");
            txtTitleInfo.setText("请选择业态要求类型");
            url= AppConfig.IP4+"parameter/getBusinessMainType";
        }else if("pinPaiYeTai1".equals(flag)||"pinPaiYeTai2".equals(flag)){
            txtTitle.setText("品牌业态");
            txtTitleInfo.setText("请选择品牌业态类型");
            url= AppConfig.IP4+"parameter/getBusinessMainType";
        }else if("heZuoFangShi".equals(flag)||"cyyzs_hzfs".equals(flag)||"ywhz_hzfs".equals(flag)){
            // 合作方式
            txtTitle.setText("合作方式");
            txtTitleInfo.setText("请选择合作方式类型");
            url= AppConfig.IP4+"parameter/getBusinessCooperationRequest";
        }else if("xiangMuType".equals(flag)||"ggProType".equals(flag)||"gcsgProType".equals(flag)){
            //项目类型
            txtTitle.setText("项目类型");
            txtTitleInfo.setText("请选择项目类型");
            url= AppConfig.IP4+"parameter/getBusinessMainType";
        }else if("chengXiaoType".equals(flag)){
            txtTitle.setText("承销类型");
            txtTitleInfo.setText("请选择承销类型");
            url= AppConfig.IP4+"parameter/getBusinessMainType";
        }else if("ggHeZuoType".equals(flag)||"gcsgHeZuoType".equals(flag)){
            txtTitle.setText("合作类型");
            txtTitleInfo.setText("请选择合作类型");
            url= AppConfig.IP4+"parameter/getBusinessMainType";
        }else if("xmXianZhuang".equals(flag)){
            //项目现状
            txtTitle.setText("项目现状");
            txtTitleInfo.setText("请选择项目现状");
            url= AppConfig.IP4+"parameter/getSellProjectSituation";
        }else if("heZuoYaoQiu".equals(flag)||"ggHzYaoQiu".equals(flag)||"gcsgHzYaoQiu".equals(flag)){
            //合作要求
            txtTitle.setText("合作要求");
            txtTitleInfo.setText("请选择合作要求");
            url= AppConfig.IP4+"parameter/getBusinessCooperationRequest";
        }else if("yeWuShanChang".equals(flag)||"ggYwsc".equals(flag)||"gcsgYwsc".equals(flag)){
            //业务擅长
            txtTitle.setText("业务擅长");
            txtTitleInfo.setText("请选择业务擅长类型");
            url= AppConfig.IP4+"parameter/getBusinessServiceSkill";
        }else if("tdInfoType".equals(flag)) {
            //土地类型
            txtTitle.setText("土地类型");
            txtTitleInfo.setText("请选择土地类型");
            url= AppConfig.IP4+"parameter/getLandType";
        }else if("tdInfoLiuZhuan".equals(flag)) {
            //流转方式
            txtTitle.setText("流转方式");
            txtTitleInfo.setText("请选择流转方式");
            url= AppConfig.IP4+"parameter/getLandCooperationType";
        }else if("tdInfoXqType".equals(flag)) {
            //需求类型
            txtTitle.setText("需求类型");
            txtTitleInfo.setText("请选择需求类型");
            url= AppConfig.IP4+"parameter/getLandType";
        }else if("cyyzs_qyxx".equals(flag)||"cyyzs_qyxx2".equals(flag)){
            // 企业形象
            txtTitle.setText("企业形象");
            txtTitleInfo.setText("请选择企业形象");
            url= AppConfig.IP4+"parameter/getBrandType";
        }else if("fbdsffw_fwqy".equals(flag)){
            //服务范围
            txtTitle.setText("服务范围");
            txtTitleInfo.setText("请选择服务范围");
            url= AppConfig.IP4+"parameter/getNewBusinessServiceDomain";
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped position through choiceState and redraws. The loop below then
                // rebuilds both strings from scratch over every item, so the result follows list
                // order, not tap order.
                adapter.choiceState(position);
                adapter.notifyDataSetChanged();
                String str = "";
                String id_s = "";
                for (int i = 0; i < lists.size(); i++) {
                    // Example: with items A(id 1), B(id 2) and C(id 3), and A and C checked, str
                    // becomes "A、C、" and id_s becomes "1,3,". The substrings below drop the
                    // trailing separator, giving "A、C" and "1,3".
                    if (adapter.isCheck[i]) {
                        str += lists.get(i).getName() + "、";
                        id_s += lists.get(i).getsId() + ",";
                    }
                }
                // An empty str means nothing is checked. Both strings are cleared and the save
                // button is drawn in its grey style.
                if (str.length() > 0) {
                    if("yaoQiu".equals(flag)){
                        // For "yaoQiu" only, the joined ids are also written to a static AppConfig
                        // field. That field changes on every tap, not just on save, so it holds
                        // the last selection even if the user backs out.
                        AppConfig.TZ_TZYQ_ID = id_s.substring(0, id_s.length() - 1);
                    }
                    strItem = str.substring(0, str.length() - 1);
                    strId=id_s.substring(0, id_s.length() - 1);
                    // Only a visual cue. onClick decides from strItem, not from the button's
                    // background.
                    framSave.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                    txtSave.setTextColor(Color.parseColor("#1F222B"));
                } else {
                    if("yaoQiu".equals(flag)){
                        AppConfig.TZ_TZYQ_ID = "";
                    }
                    strItem = "";
                    strId="";
                    framSave.setBackgroundResource(R.drawable.bg_464954_btn);
                    txtSave.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });

    }

    @Override
    public void initData() {
        // Closed in both onSuccess (after the try/catch) and onFailure, so the dialog ends on
        // every callback path.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Clearing keeps the same list instance and avoids duplicates if initData runs again.
        if (lists == null) {
            lists = new ArrayList<>();
        } else {
            lists.clear();
        }

        String token = share.getString("token", "");
        Map<String,Object> map = new HashMap<String,Object>();
        // Picks the body for the flags that share endpoints. "tdInfoLiuZhuan" sends the caller's
        // "fbztId" extra as "partId" instead of a type. Flags in no branch, such as "yaoQiu" and
        // "fbdsffw_fwqy", send an empty map, which Gson serialises as "{}".
        if("xiangMuType".equals(flag)||"xmXianZhuang".equals(flag)||"heZuoYaoQiu".equals(flag)||"chengXiaoType".equals(flag)
                ||"yeWuShanChang".equals(flag)){
            map.put("type","10153");
        }else if("zhaoShangYeTai".equals(flag)||"YeTaiYaoQiu".equals(flag)||"pinPaiYeTai1".equals(flag)||"pinPaiYeTai2".equals(flag)
                ||"heZuoFangShi".equals(flag)){
            map.put("type","10154");
        }else if("ggProType".equals(flag)||"ggHzYaoQiu".equals(flag)||"ggHeZuoType".equals(flag)||"ggYwsc".equals(flag)){
            map.put("type","10155");
        }else if("gcsgProType".equals(flag)||"gcsgHzYaoQiu".equals(flag)||"gcsgHeZuoType".equals(flag)||"gcsgYwsc".equals(flag)){
            map.put("type","10156");
        }else if("tdInfoType".equals(flag)||"tdInfoXqType".equals(flag)) {
            // 土地类型  需求类型
            map.put("type","10157");
        }else if("tdInfoLiuZhuan".equals(flag)){
            //流转方式
            map.put("partId",getIntent().getStringExtra("fbztId"));
        }else if("cyyzs_zsyt".equals(flag)||"cyyzs_qyxx".equals(flag)||"cyyzs_qyxx2".equals(flag)
                ||"cyyzs_hzfs".equals(flag)||"cyyzs_ytyq".equals(flag)){
            map.put("type","10158");
        }else if("ywhz_hzfs".equals(flag)){
            map.put("type","10159");
        }
        Gson gson = new Gson();
        // The map becomes the JSON body. The token travels separately as a request header.
        final String s = gson.toJson(map);
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token",token)
                        .setUrl(url)
                        .addParamJson(s)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Expects a JSON object whose "status" is the string "200" and whose
                        // "data" array holds objects with "prParId", "parameterName" and
                        // "selected".
                        String str = info.getRetDetail();
                        LogUtils.d("投资要求/招商业态...返回：" + str);
                        try {
                            JSONObject object = new JSONObject(str);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONArray array = object.optJSONArray("data");
                                // A missing or empty array skips adapter creation entirely. The
                                // grid stays as it was and only the dialog is closed.
                                if (null!=array&&array.length()>0){
                                    for (int i =0;i<array.length();i++){
                                        LebalBean bean = new LebalBean();
                                        JSONObject object_item = array.optJSONObject(i);
                                        bean.setsId(object_item.optString("prParId"));
                                        bean.setName(object_item.optString("parameterName"));
                                        lists.add(bean);
                                        // i is both the array index and the index of the bean just
                                        // appended to lists. That only holds because lists was
                                        // cleared above and each element is added in order.
                                        if(object_item.optBoolean("selected")){
                                            //已选中的position(暂存，adapter还没有初始化)
                                            lists_item.add(i);
                                        }
                                    }
                                    // Built only after the whole array is parsed, so the adapter
                                    // sees the complete list.
                                    adapter = new GdLabelMoreAdapter(FbQqfyActivity.this, lists);
                                    gridView.setAdapter(adapter);
                                    //有选中值就处理
                                    if(lists_item.size()>0){
                                        for (int j = 0;j<lists_item.size();j++){
                                            int position = lists_item.get(j);
                                            adapter.choiceState(position);
                                            adapter.notifyDataSetChanged();
                                        }
                                        String strSel = "";
                                        String idSel = "";
                                        for (int k = 0; k < lists.size(); k++) {
                                            if (adapter.isCheck[k]) {
                                                strSel += lists.get(k).getName() + "、";
                                                idSel += lists.get(k).getsId() + ",";
                                            }
                                        }
                                        // If nothing ends up checked, strItem and strId keep
                                        // whatever they held before and the button keeps its
                                        // current style.
                                        if (strSel.length() > 0) {
                                            strItem = strSel.substring(0, strSel.length() - 1);
                                            strId = idSel.substring(0, idSel.length() - 1);
                                            framSave.setBackgroundResource(R.drawable.bg_2ce8e6_btn);
                                            txtSave.setTextColor(Color.parseColor("#1F222B"));
                                        }
                                    }
                                }
                            } else {
                                // A non-"200" status shows the server's message and leaves the
                                // grid unchanged.
                                String message = object.optString("message");
                                ToastUtils.showLongToast(FbQqfyActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed. Execution still reaches
                            // closeDialog below, so the dialog does not stay open.
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network failure leaves lists empty and no adapter set, apart from
                        // closing the dialog.
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_qqfy_back:
                // Back finishes without calling setResult here, so the caller gets no "item" or
                // "ids".
                this.finish();
                break;
            case R.id.fram_qqfy_save:
                if(null==strItem||"".equals(strItem)){
                    // The prompt reuses the title chosen in initView. For example, flag "yaoQiu"
                    // gives "请选择投资要求".
                    ToastUtils.showLongToast(this,"请选择"+txtTitle.getText().toString());
                }else{
                    // The caller reads the selection from the "item" (names) and "ids"
                    // (comma-separated ids) extras.
                    Intent intent = new Intent();
                    intent.putExtra("item",strItem);
                    intent.putExtra("ids",strId);
                    // Each flag maps to a result code so the caller can tell which field the
                    // selection belongs to. Some codes are shared: "pinPaiYeTai1", "cyyzs_qyxx"
                    // and "ywhz_hzfs" all return 104. A flag outside these branches finishes
                    // without a result being set here.
                    if("yaoQiu".equals(flag)){
                        //    投资要求
                        setResult(111,intent);
                    }else if("fbdsffw_fwqy".equals(flag)){
                        //     服务范围
                        setResult(108,intent);
                    }else if("zhaoShangYeTai".equals(flag)||"cyyzs_zsyt".equals(flag)){
                        //    招商业态
                        setResult(101,intent);
                    }else if("pinPaiYeTai1".equals(flag)||"cyyzs_qyxx".equals(flag)||"ywhz_hzfs".equals(flag)){
                        setResult(104,intent);
                    }else if("pinPaiYeTai2".equals(flag)||"cyyzs_qyxx2".equals(flag)){
                        setResult(201,intent);
                    }else if("YeTaiYaoQiu".equals(flag)||"cyyzs_ytyq".equals(flag)){
                        //  业态要求
                        setResult(205,intent);
                    }else if("heZuoFangShi".equals(flag)||"cyyzs_hzfs".equals(flag)){
                        ///  合作方式
                        setResult(102,intent);
                    }else if("xiangMuType".equals(flag)){
                        ///  项目类型
                        setResult(10,intent);
                    }else if("xmXianZhuang".equals(flag)){
                        ///  项目现状
                        setResult(11,intent);
                    }else if("heZuoYaoQiu".equals(flag)){
                        ///  合作要求
                        setResult(12,intent);
                    }else if("chengXiaoType".equals(flag)){
                        ///  承销类型
                        setResult(20,intent);
                    }else if("yeWuShanChang".equals(flag)){
                        ///  业务擅长
                        setResult(22,intent);
                    }else if("ggProType".equals(flag)){
                        ///  项目类型
                        setResult(30,intent);
                    }else if("ggHzYaoQiu".equals(flag)){
                        ///  合作要求
                        setResult(31,intent);
                    }else if("ggHeZuoType".equals(flag)){
                        ///  合作类型
                        setResult(33,intent);
                    }else if("ggYwsc".equals(flag)){
                        ///  业务擅长
                        setResult(34,intent);
                    }else if("gcsgProType".equals(flag)){
                        ///  项目类型
                        setResult(40,intent);
                    }else if("gcsgHzYaoQiu".equals(flag)){
                        ///  合作要求
                        setResult(41,intent);
                    }else if("gcsgHeZuoType".equals(flag)){
                        ///  合作类型
                        setResult(43,intent);
                    }else if("gcsgYwsc".equals(flag)){
                        ///  业务擅长
                        setResult(44,intent);
                    }else if("tdInfoType".equals(flag)){
                        ///   土地类型
                        setResult(50,intent);
                    }else if("tdInfoLiuZhuan".equals(flag)){
                        ///  流转方式
                        setResult(51,intent);
                    }else if("tdInfoXqType".equals(flag)){
                        ///   需求类型
                        setResult(53,intent);
                    }
                    // Runs after setResult, so the code and intent chosen above are what the
                    // calling activity receives.
                    this.finish();
                }
                break;
        }
    }

}
