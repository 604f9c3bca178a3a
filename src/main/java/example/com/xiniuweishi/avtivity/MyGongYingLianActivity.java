/*
 * Shows two fragment pages, MyGylGysFragment and MyGylCgsFragment, in a LazyViewPager under two
 * header tabs, and lets the user pick a company in SearchInfoActivity to add as a supplier. Tab
 * taps and page swipes each recolor the header text and underline, so both paths have to stay in
 * step. A tap on the company name text starts SearchInfoActivity with request code 125. When it
 * returns result code 104, onActivityResult passes the chosen name to addGongYingShang, which
 * posts it with the saved token and, on status "200", writes the returned company name into the
 * three static header views.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.fragment.MyGylCgsFragment;
import example.com.xiniuweishi.fragment.MyGylGysFragment;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.LazyViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的供应链
 */
public class MyGongYingLianActivity extends FragmentActivity implements View.OnClickListener {

    private FrameLayout framBack;
    /**
     * Backs the pager adapter. Index 0 is MyGylGysFragment and index 1 is MyGylCgsFragment, and
     * these are the page numbers that onPageSelected and onClick rely on.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private LazyViewPager myVpager;
    private RelativeLayout relaGys;
    private TextView txtGys;
    private View vLineGys;
    private RelativeLayout relaCgs;
    private TextView txtCgs;
    private View vLineCgs;
    /**
     * Preferences file "zcCookie". Only its "token" entry is read, and it is sent as a request
     * header in addGongYingShang.
     */
    private SharedPreferences share;

    /**
     * Static, so code outside this instance can reach the header views. initView reassigns all
     * three each time it runs, so they always point at the views of the most recently created
     * instance.
     */
    public static TextView txtYwztName;
    public static TextView txtYwztTitle;
    public static ImageView imgYwztJt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gong_ying_lian);
        initView();
        //1.设置状态栏颜色
        UtilsStyle.statusBarLightMode(this,R.color.btn_bg_nor);
        //2.使状态栏透明
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView(){

        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);

        framBack = (FrameLayout)findViewById(R.id.fram_gyl_back);
        txtYwztTitle = (TextView)findViewById(R.id.txt_ywzt_title_name);
        txtYwztName = (TextView)findViewById(R.id.txt_ywzt_name);
        imgYwztJt = (ImageView)findViewById(R.id.img_twzt_jt);

        relaGys = (RelativeLayout)findViewById(R.id.rela_gyl_gys);
        txtGys = (TextView)findViewById(R.id.txt_gyl_gys);
        vLineGys = findViewById(R.id.vline_gys);
        relaCgs = (RelativeLayout)findViewById(R.id.rela_gyl_cgs);
        txtCgs = (TextView)findViewById(R.id.txt_gyl_cgs);
        vLineCgs = findViewById(R.id.vline_cgs);

        // The back button, the company name text and both tab containers share this activity's
        // onClick, which dispatches on the view id.
        framBack.setOnClickListener(this);
        txtYwztName.setOnClickListener(this);
        relaGys.setOnClickListener(this);
        relaCgs.setOnClickListener(this);

        myVpager = (LazyViewPager) findViewById(R.id.wdgyl_viewpager);
        mFragments.add(new MyGylGysFragment());
        mFragments.add(new MyGylCgsFragment());
        // getItem returns the same pre-built instances from mFragments instead of creating new
        // ones, so the page count is exactly the size of that list.
        myVpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });
        // Page 0 is selected before the listener is attached, so onPageSelected does not run for
        // the first page, and the header starts with the colors from the layout.
        myVpager.setCurrentItem(0);
        myVpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the header in step when the user swipes. The selected tab gets the
                // highlight color on its text and underline, and the other tab gets the plain text
                // and underline colors. Any index other than 0 or 1 leaves the header unchanged.
                switch (i){
                    case 0:
                        txtGys.setTextColor(Color.parseColor("#2CE8E6"));
                        vLineGys.setBackgroundColor(Color.parseColor("#2CE8E6"));
                        txtCgs.setTextColor(Color.parseColor("#FFFFFF"));
                        vLineCgs.setBackgroundColor(Color.parseColor("#13161E"));
                        break;
                    case 1:
                        txtGys.setTextColor(Color.parseColor("#FFFFFF"));
                        vLineGys.setBackgroundColor(Color.parseColor("#13161E"));
                        txtCgs.setTextColor(Color.parseColor("#2CE8E6"));
                        vLineCgs.setBackgroundColor(Color.parseColor("#2CE8E6"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fram_gyl_back://返回
                finish();
                break;
            case R.id.txt_ywzt_name:
                // The picked company comes back through onActivityResult under request code 125.
                Intent intent = new Intent(this, SearchInfoActivity.class);
                startActivityForResult(intent,125);
                break;

            case R.id.rela_gyl_gys://供应商
                // Repeats the styling of onPageSelected case 0 before switching pages, so a color
                // change here must be mirrored there.
                txtGys.setTextColor(Color.parseColor("#2CE8E6"));
                vLineGys.setBackgroundColor(Color.parseColor("#2CE8E6"));
                txtCgs.setTextColor(Color.parseColor("#FFFFFF"));
                vLineCgs.setBackgroundColor(Color.parseColor("#13161E"));
                myVpager.setCurrentItem(0);
                break;
            case R.id.rela_gyl_cgs://采购商
                // Mirrors onPageSelected case 1 before moving to the second page.
                txtGys.setTextColor(Color.parseColor("#FFFFFF"));
                vLineGys.setBackgroundColor(Color.parseColor("#13161E"));
                txtCgs.setTextColor(Color.parseColor("#2CE8E6"));
                vLineCgs.setBackgroundColor(Color.parseColor("#2CE8E6"));
                myVpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 125 together with result code 104. Any other result, including
        // a cancelled search, leaves the screen unchanged.
        if (requestCode==125 && resultCode==104){
            String comName = data.getStringExtra("comName");
            addGongYingShang(comName);
        }
    }

    /**添加供应商并返回业务主体*/
    private void addGongYingShang(String comName) {
        // This dialog is closed in both callbacks. In onSuccess it closes after the JSON handling,
        // even when a JSONException is caught.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token","");
        Map<String, String> map = new HashMap<>();
        // The body becomes a JSON object with type "0" and companyName, for example
        // {"type":"0","companyName":"<picked name>"}. Key order is not fixed because the source is
        // a HashMap.
        map.put("type", "0");//0供应商
        map.put("companyName", comName);//公司名称
        Gson gson = new Gson();
        String toJson = gson.toJson(map);
        // Asynchronous POST to AppConfig.IP4 + "tool/addSupplyChainCompany", with the token as the
        // "token" header and the JSON as the body.
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                .addHead("token",token)
                .setUrl(AppConfig.IP4 + "tool/addSupplyChainCompany")
                .addParamJson(toJson)
                .build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("添加业务主体--返回："+retDetail);
                try {
                    JSONObject json = new JSONObject(retDetail);
                    String msg = json.optString("message");
                    // The server's message is shown whatever the status, so failure reasons also
                    // reach the user.
                    ToastUtils.showLongToast(MyGongYingLianActivity.this, msg);
                    // optString turns a numeric status into text, so both 200 and "200" from the
                    // server pass this check.
                    if ("200".equals(json.optString("status"))){
                        JSONObject dataObj = json.optJSONObject("data");
                        if (dataObj!=null){
                            String myName = dataObj.optString("myCompanyName");
                            // Only a non-empty myCompanyName updates the header: it becomes the
                            // title, the name text is cleared and the arrow image is shown. A
                            // missing key gives "" from optString and is skipped.
                            if (!"".equals(myName)){
                                txtYwztTitle.setText(myName);
                                txtYwztName.setText("");
                                imgYwztJt.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DialogUtils.closeDialog(dialog);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // On network failure the dialog closes, a fixed retry message is shown, and the
                // header stays unchanged.
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(MyGongYingLianActivity.this, "服务器连接失败,请重试!");
            }
        });
    }


}
