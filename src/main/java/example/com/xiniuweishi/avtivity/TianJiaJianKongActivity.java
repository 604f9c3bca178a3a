/*
 * Lets the user pick a company and one of its identity types, then submit both to the server as a
 * monitored company. initView reads the launching intent's "flag" extra. "jianKongBtn" relabels
 * the screen, and "fromHtml" pre-fills the company. initData then loads the identity options into
 * the grid. The company comes from the intent or from the search screen through onActivityResult,
 * and the identity from a grid tap or the server's preselected item. The submit button posts all
 * three values only when name and identity are non-empty. Status 200 returns result 105 and
 * closes, while status 1210 opens a membership popup instead.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GridviewLabelAdapter;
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

public class TianJiaJianKongActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout framBack, framLjjk;
    private TextView txtTitle, txtTopInfo, txtSearch, txtLjjk;
    private GridView gridView;
    private LinearLayout laySearch;
    private EasyPopup popKaiTongVip;//开通VIP
    private SharedPreferences share;
    /**
     * Company name sent as companyName; it stays empty until set from the intent or a search
     * result, and while empty it blocks submission.
     */
    private String strComName = "";
    /**
     * Sent as subUscId; it stays empty when neither the intent nor the search result supplies it.
     */
    private String strComSwId = "";//传递的公司商务id
    /**
     * Identity id of the selected grid item, sent as identity; empty means no identity is chosen,
     * which blocks submission.
     */
    private String strSfId = "";
    /**
     * Index of the last identity the server marked selected; -1 means none, so the grid starts
     * with nothing highlighted.
     */
    private int choiceItem = -1;
    private GridviewLabelAdapter adapter;
    /**
     * Identity options backing the grid adapter; grid position i is element i here, which the item
     * click handler relies on.
     */
    private List<LebalBean> listQysf = new ArrayList<>();
    /**
     * Entry mode from the intent extra; "jianKongBtn" picks the add-company labels, the request
     * flag and the companyAddPc endpoint, while any other value, including null, keeps the default
     * ones.
     */
    private String flag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The token read from these preferences authenticates both requests; a missing token is
        // sent as an empty string.
        share = getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        framBack = findViewById(R.id.fram_tjjk_back);
        txtTitle = findViewById(R.id.txt_tjjk_title);
        txtTopInfo = findViewById(R.id.txt_tjjk_top_info);
        laySearch = findViewById(R.id.lay_tjjk_search);
        txtSearch = findViewById(R.id.txt_tjjk_search);
        gridView = findViewById(R.id.gridview_dt_tjjk);
        framLjjk = findViewById(R.id.fram_tjjk_ljjk);
        txtLjjk = findViewById(R.id.txt_tjjk_ljjk);

        framBack.setOnClickListener(this);
        laySearch.setOnClickListener(this);
        framLjjk.setOnClickListener(this);

        // Transparent selector so only the adapter's own highlight marks the chosen item.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the highlight and takes the tapped item's id, which replaces any server
                // preselection.
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                strSfId = listQysf.get(position).getsId();
            }
        });
         /*判断从那个页面进入的*/
        flag = getIntent().getStringExtra("flag");//jianKongBtn  fromHtml
        // Constant-first equals keeps this false rather than throwing when the extra is absent.
        if ("jianKongBtn".equals(flag)) {
            txtTitle.setText("添加企业");
            txtTopInfo.setText("添加企业");
            txtLjjk.setText("立即添加");
        }

        //开通VIP弹框
        popKaiTongVip = EasyPopup.create()
                .setContentView(this, R.layout.pop_lqkt_vip_layout)
                .setWidth(Util.getWidth(this))
                /*是否允许点击PopupWindow之外的地方消失*/
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true).setDimValue(0.5f)
                /*屏幕外的背景副颜色*/
                .setDimColor(Color.parseColor("#000000"))
                .apply();
        // Pre-fills the company from the caller so the user can submit without searching; the
        // white text color marks a chosen company.
        if ("fromHtml".equals(getIntent().getStringExtra("flag"))) {
            strComName = getIntent().getStringExtra("strName");
            strComSwId = getIntent().getStringExtra("strSh");
            txtSearch.setText(strComName);
            txtSearch.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void initData() {
        // Clearing before the request keeps repeated loads from appending duplicates to the list
        // the adapter shows.
        if (listQysf == null) {
            listQysf = new ArrayList<>();
        } else {
            listQysf.clear();
        }
        // 展示网络请求dialog
        final Dialog dialog = DialogUtils.createLoadingDialog(TianJiaJianKongActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map map = new HashMap();
        // Only the add-company mode sends flag 1; the other mode sends no flag.
        if ("jianKongBtn".equals(flag)) {
            map.put("flag", "1");
        }
        map.put("", "");
        String s1 = new Gson().toJson(map);
        HttpInfo info1 = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(s1)
                .setUrl(AppConfig.IP4 + "entCompany/getIdentity")
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info1,
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String string = info.getRetDetail();
                        LogUtils.d("添加监控--企业身份数据：" + string);
                        try {
                            JSONObject jsonObj = new JSONObject(string);
                            String status = jsonObj.optString("status");
                            // On status 200 each data entry becomes a label with id "identity" and
                            // name "identityName". A later entry with selected true overwrites
                            // choiceItem, so the last one wins; with selected on entries 1 and 3,
                            // choiceItem ends at 3.
                            if ("200".equals(status)) {
                                JSONArray jsonArray = jsonObj.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject opt = jsonArray.optJSONObject(i);
                                        LebalBean lebalBean = new LebalBean();
                                        lebalBean.setsId(opt.optString("identity"));
                                        lebalBean.setName(opt.optString("identityName"));
                                        listQysf.add(lebalBean);
                                        if (opt.optBoolean("selected")) {
                                            choiceItem = i;
                                        }
                                    }
                                }
                                //初始化企业身份标签
                                adapter = new GridviewLabelAdapter(TianJiaJianKongActivity.this, listQysf);
                                // The adapter is created only here, after a successful response,
                                // and the grid has no items to tap before that.
                                gridView.setAdapter(adapter);
                                // Applies the server preselection so the user can submit without
                                // tapping the grid.
                                if (choiceItem >= 0) {
                                    adapter.setSeclection(choiceItem);
                                    strSfId = listQysf.get(choiceItem).getsId();
                                }
                            } else {
                                String message = jsonObj.optString("message");
                                ToastUtils.showLongToast(TianJiaJianKongActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the loading dialog also closes when the
                        // response is not valid JSON.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtils.showLongToast(TianJiaJianKongActivity.this, "请求失败,请重试!");
                        DialogUtils.closeDialog(dialog);
                    }
                }
        );
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tian_jia_jian_kong;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fram_tjjk_back:
                finish();
                break;
            case R.id.lay_tjjk_search://搜索企业
                Intent intent = new Intent(TianJiaJianKongActivity.this, SearchInfoActivity.class);
                intent.putExtra("from", "noSave");
                // Request code 303 pairs with the 104 result handled in onActivityResult.
                startActivityForResult(intent, 303);
                break;
            case R.id.fram_tjjk_ljjk:
                // Name is checked before identity, so with both missing only the name prompt
                // shows.
                if ("".equals(strComName)) {
                    ToastUtils.showLongToast(TianJiaJianKongActivity.this, "请输入企业名称再进行监控！");
                } else if ("".equals(strSfId)) {
                    ToastUtils.showLongToast(TianJiaJianKongActivity.this, "请选择企业身份！");
                } else {
                    submitData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 104 result to the 303 search request updates the company; any other result, such
        // as backing out, keeps the current choice.
        if (requestCode == 303 && resultCode == 104) {
            strComName = data.getStringExtra("comName");
            strComSwId = data.getStringExtra("swId");

            // The label changes only when a name came back, but the id is taken either way.
            if (strComName != null) {
                txtSearch.setText(strComName);
                txtSearch.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    /*添加监控 */
    private void submitData() {
        // 展示网络请求dialog
        final Dialog dialog = DialogUtils.createLoadingDialog(TianJiaJianKongActivity.this, "加载中...");
        String token = share.getString("token", "");
        String str = "";
        // Add-company mode posts to companyAddPc and every other mode to upDownCompanyAdd, with
        // the same body.
        if ("jianKongBtn".equals(flag)) {
            str = "entCompany/companyAddPc";
        } else {
            str = "entCompany/upDownCompanyAdd";
        }

        Map map = new HashMap();
        map.put("companyName", strComName);
        map.put("subUscId", strComSwId);
        map.put("identity", strSfId);
        String adviceInfo = new Gson().toJson(map);
        HttpInfo info1 = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(adviceInfo)
                .setUrl(AppConfig.IP4 + str)
                .build();
        OkHttpUtil.getDefault().doPostAsync(
                info1,
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String string = info.getRetDetail();
                        LogUtils.d("企业风控--添加监控--提交：" + string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            String message = jsonObject.optString("message");
                            // The server message is toasted for every parsed response, before the
                            // status decides what follows.
                            ToastUtils.showLongToast(TianJiaJianKongActivity.this, message);
                            String status = jsonObject.optString("status");
                            // Status 200 returns result 105 to the caller and closes; 1210 shows
                            // the membership popup centered over the main layout; any other status
                            // leaves only the toast.
                            if ("200".equals(status)) {
                                Intent intent = new Intent();
                                setResult(105, intent);
                                finish();
                            } else if ("1210".equals(status)) {
                                //提示开通会员
                                popKaiTongVip.showAtLocation(findViewById(R.id.lay_tjjk_main), Gravity.CENTER, 0, 0);
                                // Binds the popup's buttons after it is shown; each 1210 response
                                // sets the listeners again, replacing the earlier ones.
                                showKaiTongVipPop(popKaiTongVip);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(TianJiaJianKongActivity.this, "服务器连接失败,请重试!");
                    }
                }
        );

    }

    /* 开通会员弹窗*/
    private void showKaiTongVipPop(final EasyPopup popup) {
        // Sets the popup image and wires the join area and the close icon; both of them dismiss
        // the popup first.
        ImageView img = (ImageView) popup.findViewById(R.id.img_pop_ktlq_vip);
        img.setImageResource(R.mipmap.kthy_bg);
        View view1 = popup.findViewById(R.id.view_pop_ktlq_vip_ljlq);
        ImageView popClose = (ImageView) popup.findViewById(R.id.img_pop_ktlq_vip_close);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // Opens the VIP info page in PayWebActivity under request code 100.
                Intent intent1 = new Intent(TianJiaJianKongActivity.this, PayWebActivity.class);
                intent1.putExtra("url", AppConfig.IP4 + "vip/vipInfoPage");
                startActivityForResult(intent1, 100);
            }
        });
        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
    }
}
