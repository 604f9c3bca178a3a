/*
 * Loads and lists the reports under one entry and lets the user ask for that entry to be updated.
 * initView reads the "title", "id" and "flag" extras, builds the list over the shared lists, and
 * colours the update button by flag. initData depends on share and id, which initView assigns.
 * initData posts id to userReportListDetail, appends one LebalBean per report and stores the alert
 * text for the popup. Tapping a row opens FilePreviewWebActivity with that row's links. Confirming
 * in the update popup calls genXinBaoGao only when flag is "11", and a 200 reply closes this
 * screen.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.BgWdbgAdapter;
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
 * 我的报告item
 */
public class WoDebaoGaoItemActivity extends BaseActivity {

    private FrameLayout framBack,framTiXin;
    private TextView txtTitle,txtTiXin;
    private RecyclerView recyclerView;
    private BgWdbgAdapter adapter;
    private List<LebalBean> lists=new ArrayList<>();

    private SharedPreferences share;
    private EasyPopup ppWindow;//弹窗
    /**
     * Only the value "11" enables updating; it sets the highlighted button colours and lets the
     * popup's confirm call genXinBaoGao.
     */
    private String flag="";//标志信息
    private String id="";//更新所需id
    /**
     * Filled from the detail reply's "alertMessage"; while it is empty the popup keeps the text
     * from its layout.
     */
    private String popMessage="";//弹窗提示信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public int intiLayout() {
        return R.layout.activity_wo_debao_gao_item;
    }

    @Override
    public void initView() {

        share=getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack=findViewById(R.id.fram_wdbg_item_back);
        txtTitle=findViewById(R.id.txt_wdbg_item_title);
        recyclerView=findViewById(R.id.wdbg_item_recycle);
        framTiXin=findViewById(R.id.fram_wdbg_item_tx);
        txtTiXin=findViewById(R.id.txt_wdbg_item_tx);

        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        framTiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //居中显示更新弹窗
                ppWindow.showAtLocation(findViewById(R.id.lay_wdbg_item_main), Gravity.CENTER, 0, -100);
                showGxPopView(ppWindow);
            }
        });

        LinearLayoutManager layoutmanager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutmanager);
        // The adapter holds the same list object that initData appends to, which is why initData
        // only needs to notify the inserted range.
        adapter=new BgWdbgAdapter(this, lists,"bgDetail");
        recyclerView.setAdapter(adapter);

        txtTitle.setText(getIntent().getStringExtra("title"));
        id=getIntent().getStringExtra("id");
        flag=getIntent().getStringExtra("flag");

        // Comparing on the literal also covers a missing extra: a null flag takes the grey,
        // disabled-looking branch.
        if ("11".equals(flag)){
            framTiXin.setBackgroundResource(R.drawable.bg_2ce8e6_radiu15);
            txtTiXin.setTextColor(Color.parseColor("#1F222B"));
        }else {
            framTiXin.setBackgroundResource(R.drawable.bg_444752_radiu15);
            txtTiXin.setTextColor(Color.parseColor("#999FB1"));
        }

        //更新提示弹窗布局
        ppWindow= EasyPopup.create()
                .setContentView(this, R.layout.pop_bggx_layout)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                // 设置背景变暗颜色
                .setDimColor(Color.parseColor("#000000"))
                .apply();
    }

    @Override
    public void initData() {
        final Dialog dialog=DialogUtils.createLoadingDialog(this,"加载中...");

        String xtoken=share.getString("token","");

        Map<String ,Object>map=new HashMap<>();
        map.put("id",id);
        String strMap= new Gson().toJson(map);

        HttpInfo info = HttpInfo.Builder().addHead("token",xtoken)
                .setUrl(AppConfig.IP4 +"entReport/userReportListDetail").addParamJson(strMap)
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                String strResult=info.getRetDetail();
                LogUtils.d("报告--报告详情列表---返回："+strResult);
                try {
                    JSONObject object=new JSONObject(strResult);
                    if ("200".equals(object.optString("status"))){

                        JSONObject obj=object.optJSONObject("data");
                        if (obj!=null){

                            popMessage=obj.optString("alertMessage");

                            JSONArray array=obj.optJSONArray("reportList");
                            if (array!=null && array.length()>0){
                                // Only rows added by this call are announced. For example, with 0
                                // existing rows and 3 parsed, this calls
                                // notifyItemRangeInserted(0, 3). A later call would append after
                                // them rather than replace them.
                                int start=lists.size();
                                for (int i=0;i<array.length();i++){
                                    JSONObject childObj=array.optJSONObject(i);
                                    if (childObj!=null){
                                        LebalBean bean=new LebalBean();
                                        bean.setsId(childObj.optString("id"));
                                        String img=childObj.optString("typeIcon");
                                        // optString gives "" rather than null for a missing key.
                                        // Any value not starting with "http", empty included, gets
                                        // AppConfig.IP4 prepended, so a relative path such as
                                        // "/a.png" becomes IP4 + "/a.png".
                                        if (img!=null&&!img.startsWith("http")){
                                            img=AppConfig.IP4+img;
                                        }
                                        bean.setImgUrl(img);
                                        bean.setTitle(childObj.optString("title"));
                                        bean.setName(childObj.optString("reportName"));
                                        bean.setCompany(childObj.optString("line1"));

                                        // The bean's fields are reused by position. The line texts
                                        // go into company, label1 and label2; the colour values go
                                        // into strCount1, strCount2 and label3. The adapter has to
                                        // read them from these same fields.
                                        bean.setStrCount1(childObj.optString("line1color"));

                                        bean.setLabel1(childObj.optString("line2"));
                                        bean.setStrCount2(childObj.optString("line2color"));
                                        bean.setLabel2(childObj.optString("line3"));
                                        bean.setLabel3(childObj.optString("line3color"));
                                        // The report's "authFlag" is kept in reMark and later
                                        // passed to the preview screen as its "flag" extra.
                                        bean.setReMark(childObj.optString("authFlag"));

                                        String previewUrl=childObj.optString("previewUrl");
                                        // Unlike the icon, an empty link stays empty; only
                                        // non-empty relative links get the AppConfig.IP4 prefix.
                                        // The same rule applies to both download links below.
                                        if (!"".equals(previewUrl)&&!previewUrl.startsWith("http")){
                                            previewUrl=AppConfig.IP4+previewUrl;
                                        }
                                        bean.setPreviewUrl(previewUrl);

                                        String downPdfUrl=childObj.optString("downloadUrl");
                                        if (!"".equals(downPdfUrl)&&!downPdfUrl.startsWith("http")){
                                            downPdfUrl=AppConfig.IP4+downPdfUrl;
                                        }
                                        bean.setDownUrl(downPdfUrl);

                                        String downWordUrl=childObj.optString("wordDownloadUrl");
                                        if (!"".equals(downWordUrl)&&!downWordUrl.startsWith("http")){
                                            downWordUrl=AppConfig.IP4+downWordUrl;
                                        }
                                        bean.setDownUrl2(downWordUrl);

                                        lists.add(bean);
                                    }
                                }
                                adapter.notifyItemRangeInserted(start,lists.size()-start);

                                // The listener reads lists at click time by position. It is set
                                // only after a reply that contains at least one report, so before
                                // then rows ignore taps.
                                adapter.setOnItemClickLintener(new BgWdbgAdapter.OnItemClick() {
                                    @Override
                                    public void onItemClick(int position) {
                                        String userAuth= lists.get(position).getReMark();

                                        Intent intent=new Intent(WoDebaoGaoItemActivity.this, FilePreviewWebActivity.class);
                                        intent.putExtra("flag",userAuth);
                                        intent.putExtra("url", lists.get(position).getPreviewUrl());
                                        intent.putExtra("id", lists.get(position).getsId());
                                        intent.putExtra("fileName", lists.get(position).getName());
                                        intent.putExtra("pdfUrl", lists.get(position).getDownUrl());
                                        intent.putExtra("wordUrl", lists.get(position).getDownUrl2());
                                        startActivity(intent);
                                    }
                                });
                            }

                        }

                    }else {
                        String message=object.optString("message");
                        ToastUtils.showLongToast(WoDebaoGaoItemActivity.this,message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Closed here whether parsing succeeded or a JSON error was caught.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(WoDebaoGaoItemActivity.this,"服务器连接失败,请重试!");
            }
        });
    }


    //报告更新弹窗
    private void showGxPopView(final EasyPopup popup) {
        ImageView pop_close = (ImageView) popup.findViewById(R.id.img_bggx_pop_close);
        TextView pop_msg=(TextView) popup.findViewById(R.id.txt_bggx_pop_msg);
        FrameLayout pop_confim=(FrameLayout) popup.findViewById(R.id.fram_bggx_pop_confim);

        // An empty popMessage leaves the dialog's text unchanged.
        if (!"".equals(popMessage)){
            pop_msg.setText(popMessage);
        }
        pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        pop_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm always dismisses the popup; for any flag other than "11" it does nothing
                // more.
                popup.dismiss();

                if ("11".equals(flag)){
                    genXinBaoGao(id);
                }
            }
        });
    }

    //更新报告
    private void genXinBaoGao(String reportId){

        // Posts the report id to updateReport and shows the server's message whatever the status.
        // Only status "200" finishes this activity and returns the user to the previous screen.
        final Dialog dialog= DialogUtils.createLoadingDialog(WoDebaoGaoItemActivity.this,"加载中...");

        String xtoken=share.getString("token","");

        Map<String ,Object>map=new HashMap<>();
        map.put("id",reportId);
        String strMap= new Gson().toJson(map);

        HttpInfo info = HttpInfo.Builder()
                .addHead("token",xtoken).addParamJson(strMap)
                .setUrl(AppConfig.IP4 +"entReport/updateReport")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {

                String strResult=info.getRetDetail();
                LogUtils.d("我的报告----报告更新："+strResult);

                try {
                    JSONObject jsonObject=new JSONObject(strResult);

                    String message=jsonObject.optString("message");
                    ToastUtils.showLongToast(WoDebaoGaoItemActivity.this,message);

                    if ("200".equals(jsonObject.optString("status"))){
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The dialog is closed after the toast and any finish(), including when the reply
                // fails to parse.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(WoDebaoGaoItemActivity.this,"服务器连接失败,请重试!");

            }
        });

    }

}
