/*
 * Lets the user create or edit an invoice title of one of two kinds, company or individual, each
 * entered on its own fragment page in a NoScrollViewPager. The two header rows switch the page and
 * the green/gray indicator icons. In Edit mode the intent's "ttlx" extra picks the starting page
 * and locks the other row. Saving reads the shown form's input fields through static members of
 * the fragment classes, builds a JSON map and posts it with the stored token to bill/addBillTitle.
 * A response status of "200" sets result code 202 and finishes the activity.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.fragment.Fg_fptt_geren;
import example.com.xiniuweishi.fragment.Fg_fptt_qiye;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.NoScrollViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFaPiaoTtActivity extends FragmentActivity {

    private LinearLayout layQiYe,layGeRen;
    private NoScrollViewPager noScrollViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Preferences file "zcCookie"; its "token" entry is sent as a request header when saving.
     */
    private SharedPreferences share;
    /**
     * Loading dialog created in saveNewFaPiaoInfo and closed by whichever network callback runs.
     */
    Dialog dialog=null;
    private FrameLayout framBack,framSave;
    private ImageView imgQiYe,imgGeRen;
    /**
     * Static, so shared by every instance and kept after the activity finishes: strTtlx and id
     * hold their last Edit-launch values until the next Edit launch overwrites them. strTtlx ("1"
     * company, "2" individual) picks which form saveNewFaPiaoInfo reads. Within this class,
     * taiTouType changes only in the header click listeners.
     */
    public static String strTtlx="",type = "",id="",taiTouType="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fa_piao_tt);
        initView();
        //状态栏
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
    }

    public void initView() {
        // Holds the login token that saveNewFaPiaoInfo reads.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = findViewById(R.id.fram_addfptt_back);
        framBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //保存
        framSave = findViewById(R.id.fram_addfptt_save);
        framSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveNewFaPiaoInfo();
            }
        });
        layQiYe = findViewById(R.id.lay_addfptt_qiye);
        imgQiYe = findViewById(R.id.img_addfptt_qy);
        layQiYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 is the company form; the green icon marks the selected row.
                noScrollViewPager.setCurrentItem(0);
                imgQiYe.setImageResource(R.mipmap.green_group);
                imgGeRen.setImageResource(R.mipmap.gray_group);
                taiTouType = "1";
            }
        });
        layGeRen = findViewById(R.id.lay_addfptt_geren);
        imgGeRen = findViewById(R.id.img_addfptt_gr);
        layGeRen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noScrollViewPager.setCurrentItem(1);
                imgQiYe.setImageResource(R.mipmap.gray_group);
                imgGeRen.setImageResource(R.mipmap.green_group);
                taiTouType = "2";
            }
        });
        // The click listeners above read noScrollViewPager only when tapped, so assigning it here,
        // after they are registered, is enough.
        noScrollViewPager = findViewById(R.id.viewpager_fptt);
        // Insertion order fixes the page indexes: 0 is the company form and 1 the individual form,
        // matching the setCurrentItem calls and the "ttlx" values "1" and "2".
        mFragments.add(new Fg_fptt_qiye());
        mFragments.add(new Fg_fptt_geren());
        // The adapter hands back the same two fragment instances held in mFragments, so getCount
        // is 2.
        noScrollViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
        // Only "Edit" and "Add" change the save frame's visibility; any other value leaves it at
        // its layout default.
        type = getIntent().getStringExtra("type");
        if("Edit".equals(type))
        {
            framSave.setVisibility(View.VISIBLE);
            strTtlx = getIntent().getStringExtra("ttlx");
            id = getIntent().getStringExtra("id");
            // With "1" the company page is shown and the individual row is made unclickable, and
            // with "2" the reverse. This keeps the title kind fixed while editing.
            if(strTtlx != null)
            {
                if("1".equals(strTtlx))
                {
                    noScrollViewPager.setCurrentItem(0);
                    imgQiYe.setImageResource(R.mipmap.green_group);
                    imgGeRen.setImageResource(R.mipmap.gray_group);
                    layGeRen.setClickable(false);
                }else  if("2".equals(strTtlx))
                {
                    noScrollViewPager.setCurrentItem(1);
                    imgQiYe.setImageResource(R.mipmap.gray_group);
                    imgGeRen.setImageResource(R.mipmap.green_group);
                    layQiYe.setClickable(false);
                }
            }
        }else if("Add".equals(type))
        {
            framSave.setVisibility(View.GONE);
        }
    }
    /**
     * Validates the required fields of the form chosen by strTtlx and then posts them. Validation
     * stops at the first empty field with a toast, before any dialog or request is made.
     */
    private void saveNewFaPiaoInfo()
    {
        String token = share.getString("token","");
        String json = "";
        // An empty strTtlx means no title kind was chosen.
        if("".equals(strTtlx))
        {
            ToastUtils.showLongToast(AddFaPiaoTtActivity.this,"请选择抬头类型!");
            return;
        }
        if("1".equals(strTtlx))
        {
            if("".equals(Fg_fptt_qiye.edtQiYeName.getText().toString()))
            {
                ToastUtils.showLongToast(AddFaPiaoTtActivity.this,"请填写企业名称!");
                return;
            }
            if("".equals(Fg_fptt_qiye.edtShuiHao.getText().toString()))
            {
                ToastUtils.showLongToast(AddFaPiaoTtActivity.this,"请填写企业税号!");
                return;
            }
            // The dialog is created only after both checks pass, so the early returns leave
            // nothing open.
            dialog = DialogUtils.createLoadingDialog(AddFaPiaoTtActivity.this,"加载中...");
            Map<String ,String > map=new HashMap<>();
            map.put("type","1");
            // titleId is the id from the Edit intent. Both kinds send the same keys, and the
            // individual form's ID number also goes under dutyParagraph.
            map.put("titleId",id);
            map.put("name",Fg_fptt_qiye.edtQiYeName.getText().toString());
            map.put("dutyParagraph",Fg_fptt_qiye.edtShuiHao.getText().toString());
            map.put("phone",Fg_fptt_qiye.edtPhoneNum.getText().toString());
            map.put("address",Fg_fptt_qiye.edtQiYeAddress.getText().toString());
            map.put("bank",Fg_fptt_qiye.edtYingHang.getText().toString());
            map.put("bankAccount",Fg_fptt_qiye.edtYhZh.getText().toString());
            // defaultState is copied as-is from the fragment's static mrttFlag.
            map.put("defaultState",Fg_fptt_qiye.mrttFlag);
            json = new Gson().toJson(map);
        }else if("2".equals(strTtlx))
        {
            if("".equals(Fg_fptt_geren.edtGeRenName.getText().toString()))
            {
                ToastUtils.showLongToast(AddFaPiaoTtActivity.this,"请填写姓名!");
                return;
            }
            if("".equals(Fg_fptt_geren.edtSfzNumber.getText().toString()))
            {
                ToastUtils.showLongToast(AddFaPiaoTtActivity.this,"请填写身份证号!");
                return;
            }
            dialog = DialogUtils.createLoadingDialog(AddFaPiaoTtActivity.this,"加载中...");
            Map<String ,String > map=new HashMap<>();
            map.put("type","2");
            map.put("titleId",id);
            map.put("name",Fg_fptt_geren.edtGeRenName.getText().toString());
            map.put("dutyParagraph",Fg_fptt_geren.edtSfzNumber.getText().toString());
            map.put("phone",Fg_fptt_geren.edtPhoneNum.getText().toString());
            map.put("address",Fg_fptt_geren.edtAddress.getText().toString());
            map.put("bank",Fg_fptt_geren.edtYingHang.getText().toString());
            map.put("bankAccount",Fg_fptt_geren.edtYhZh.getText().toString());
            map.put("defaultState",Fg_fptt_geren.mrttFlag);
            json = new Gson().toJson(map);
        }
        // Adding and editing both post the JSON body to AppConfig.IP4 + "bill/addBillTitle", with
        // the token in the "token" header.
        OkHttpUtil.getDefault().doPostAsync(HttpInfo.Builder()
                        .addHead("token",token)
                        .addParamJson(json)
                        .setUrl(AppConfig.IP4+"bill/addBillTitle")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("发票管理---修改发票抬头："+str);
                        try {
                            JSONObject jsb = new JSONObject(str);
                            String statusCode = jsb.optString("status");
                            String message = jsb.optString("message");
                            // The server message is toasted whatever the status. Only "200" sets
                            // result 202 and finishes.
                            ToastUtils.showLongToast(AddFaPiaoTtActivity.this,message);
                            if("200".equals(statusCode))
                            {
                                Intent intent = new Intent();
                                setResult(202,intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the dialog also closes when the reply is
                        // not valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(AddFaPiaoTtActivity.this,"服务器连接失败,请重试!");
                    }
                });
    }
}
