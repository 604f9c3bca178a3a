/*
 * Drives a form whose choices come from the server: initData posts to
 * parameter/touzixuqiuParameter, fills five LebalBean option lists, binds three multi-select grids
 * and preselects the first time unit and currency. Grid clicks, text edits and popup picks each
 * write both an instance field and a static AppConfig field, so the chosen values are held in two
 * places at once. When the launching Intent carries flag "change_zqrz", getIntentData runs only
 * after the option lists are built, loads the stored record, and jiexiJsonData ticks the matching
 * grid cells by id. Saving validates the form, then either posts the edited record or finishes at
 * once with result code 111 and the risk-control names under "item".
 */
package example.com.xiniuweishi.avtivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;
import com.zyyoona7.popup.EasyPopup;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.DateLstAdapter;
import example.com.xiniuweishi.adapter.GdLabelMoreAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.base.BaseActivity;
import example.com.xiniuweishi.bean.LebalBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick switch serves the back, save, time-unit and
 * currency views that initView registers.
 */
public class FbZqrzxqActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Opened in initView from the "zcCookie" preferences; every request reads its "token" header
     * from it, falling back to an empty string when no token is stored.
     */
    private SharedPreferences share;
    private FrameLayout framBack;
    private NoScrollGridView gdView_fk, gdView_dywtype, gdView_hkly;
    /**
     * Created in initData's success callback rather than in initView; the grid click listeners
     * read each adapter's isCheck array by position, in step with the list the adapter wraps.
     */
    private GdLabelMoreAdapter adapter_fk, adapter_dywtype, adapter_hkly;
    /**
     * Created or cleared at the start of every initData call and then refilled from the response,
     * so positions in these lists match grid positions and the adapters' isCheck entries.
     */
    private List<LebalBean> lists_fk, lists_dywtype, lists_hkly;
    private EasyPopup popupWindow, poopWindow2;
    /**
     * Single-choice option lists for the time unit and the currency, shown in the two popups;
     * initData appends to them and preselects entry 0 of each.
     */
    private List<LebalBean> lists_date = new ArrayList<>();
    private List<LebalBean> lists_moneyType = new ArrayList<>();
    private EditText edtLiXi, edtBiLi1, edtBiLi2, edtShiZhi;
    private LinearLayout layCheckDate, layCheckMoney, layDiYaWu;
    private TextView txtCheckDate, txtCheckMoney;
    private FrameLayout framSave;
    /**
     * Joined display names of the checked cells, separated by "、"; the save handler treats an
     * empty string as nothing chosen and searches strFenKong for "抵押".
     */
    private String strFenKong = "", strDywType = "", strHkly = "";
    /**
     * Values sent by submitChangeData; the first two are set only from the detail response, the
     * rest from that response or later user picks, with multiple grid ids joined by commas.
     */
    private String strProInfoId = "", strZqrzxqJlId = "", strTimeId = "", strMoneyId = "",
            strFengkongId = "", strDiYaWuId = "", strHklyId = "";

    /**
     * Returns the layout resource that holds every view looked up in initView.
     */
    @Override
    public int intiLayout() {
        return R.layout.activity_fb_zqrzxq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Views and listeners are wired here, but the grid adapters do not exist until initData's
        // request succeeds, so the grid click listeners rely on that order.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        framBack = (FrameLayout) findViewById(R.id.fram_zqrzxq_back);
        edtLiXi = (EditText) findViewById(R.id.edt_zqrzxq_lx);//可承担最高利息
        edtBiLi1 = (EditText) findViewById(R.id.edt_zqrzxq_bl1);//资金占用时长1
        edtBiLi2 = (EditText) findViewById(R.id.edt_zqrzxq_bl2);//资金占用时长2
        layCheckDate = (LinearLayout) findViewById(R.id.lay_zqrz_check_date);//时长选择layout
        txtCheckDate = (TextView) findViewById(R.id.txt_zqrz_check_date);//时长选择txt
        edtShiZhi = (EditText) findViewById(R.id.edt_zqrzxq_dywsz);//抵押物市值
        layCheckMoney = (LinearLayout) findViewById(R.id.lay_zqrz_check_momey);//币种选择layout
        txtCheckMoney = (TextView) findViewById(R.id.txt_zqrz_check_money);//币种选择txt
        framSave = (FrameLayout) findViewById(R.id.fram_zqrzxq_save);
        layDiYaWu = (LinearLayout) findViewById(R.id.lay_zqrzxq_dyw);

        // All four listeners point to this activity; onClick tells the views apart by id.
        framBack.setOnClickListener(this);
        framSave.setOnClickListener(this);
        layCheckDate.setOnClickListener(this);
        layCheckMoney.setOnClickListener(this);

        // Copies each edit into a static AppConfig field, so AppConfig follows the current text,
        // including an empty string after the field is cleared; programmatic setText calls also
        // pass through here.
        edtLiXi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.FB_ZQRZXQ_ZGLX = editable.toString();
            }
        });
        // The minimum and maximum duration fields are mirrored into AppConfig the same way; the
        // save handler reparses their text itself instead of reading these fields.
        edtBiLi1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.FB_ZQRZXQ_ZJZYTIME_MIN = editable.toString();
            }
        });
        edtBiLi2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.FB_ZQRZXQ_ZJZYTIME_MAX = editable.toString();
            }
        });

        //可提供风控
        gdView_fk = (NoScrollGridView) findViewById(R.id.zqrzxq_gridview_fk);
        // A transparent selector drawable (colour value 0) removes the default press highlight,
        // leaving the adapter's own checked state as the only visual cue.
        gdView_fk.setSelector(new ColorDrawable(0));
        gdView_fk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // choiceState updates the adapter's isCheck entry for the clicked position; the
                // loop below then rebuilds every derived string from the whole array, so nothing
                // left over in the strings survives a click.
                adapter_fk.choiceState(position);
                adapter_fk.notifyDataSetChanged();

                String s = "";
                String ids = "";
                // Position of the entry named "抵押", found during the same pass over the list; it
                // decides whether the collateral section is shown.
                int index = -1;
                for (int i = 0; i < lists_fk.size(); i++) {
                    if (adapter_fk.isCheck[i]) {
                        // Example: checked ids 3 and 7 named A and B give s = "A、B、" and ids =
                        // "3,7,", which the trims below cut to "A、B" and "3,7".
                        s += lists_fk.get(i).getName() + "、";
                        ids += lists_fk.get(i).getId() + ",";
                    }
                    if ("抵押".equals(lists_fk.get(i).getName())) {
                        index = i;
                    }
                }
                // Both strings grow together, so a non-empty s means at least one cell is checked
                // and each string ends in a one-character separator that substring removes.
                if (s.length() > 0) {
                    AppConfig.FB_ZQRZXQ_FK_ID = ids.substring(0, ids.length() - 1);
                    strFengkongId = ids.substring(0, ids.length() - 1);
                    strFenKong = s.substring(0, s.length() - 1);
                } else {
                    AppConfig.FB_ZQRZXQ_FK_ID = "";
                    strFenKong = "";
                    strFengkongId = "";
                }

                // Visibility follows the state of the "抵押" cell rather than the clicked cell, so
                // checking or unchecking any other cell leaves the collateral section as it was.
                if (adapter_fk.isCheck[index]) {//选的是抵押
                    layDiYaWu.setVisibility(View.VISIBLE);
                } else {//不选抵押
                    layDiYaWu.setVisibility(View.GONE);
                }
            }
        });
        //抵押物类型
        gdView_dywtype = (NoScrollGridView) findViewById(R.id.zqrzxq_gridview_dywtype);
        gdView_dywtype.setSelector(new ColorDrawable(0));
        gdView_dywtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rebuild pattern as the risk-control grid, producing the collateral type
                // names and comma-joined ids; this grid does not change any view's visibility.
                adapter_dywtype.choiceState(position);
                adapter_dywtype.notifyDataSetChanged();

                String s = "";
                String ids = "";
                for (int i = 0; i < lists_dywtype.size(); i++) {
                    if (adapter_dywtype.isCheck[i]) {
                        s += lists_dywtype.get(i).getName() + "、";
                        ids += lists_dywtype.get(i).getId() + ",";
                    }
                }
                if (s.length() > 0) {
                    AppConfig.FB_ZQRZXQ_DYWTYPE_ID = ids.substring(0, ids.length() - 1);
                    strDiYaWuId = ids.substring(0, ids.length() - 1);
                    strDywType = s.substring(0, s.length() - 1);
                } else {
                    AppConfig.FB_ZQRZXQ_DYWTYPE_ID = "";
                    strDywType = "";
                    strDiYaWuId = "";
                }
            }
        });
        // Mirrors the collateral value text into AppConfig; the save handler requires this field
        // to be non-empty only when "抵押" is among the chosen risk-control names.
        edtShiZhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                AppConfig.FB_ZQRZXQ_MONEY = editable.toString();
            }
        });
        //还款来源
        gdView_hkly = (NoScrollGridView) findViewById(R.id.zqrzxq_gridview_hkly);
        gdView_hkly.setSelector(new ColorDrawable(0));
        gdView_hkly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rebuild again for repayment sources; the save handler refuses to continue
                // while strHkly is empty.
                adapter_hkly.choiceState(position);
                adapter_hkly.notifyDataSetChanged();

                String s = "";
                String ids = "";
                for (int i = 0; i < lists_hkly.size(); i++) {
                    if (adapter_hkly.isCheck[i]) {
                        s += lists_hkly.get(i).getName() + "、";
                        ids += lists_hkly.get(i).getId() + ",";
                    }
                }

                if (s.length() > 0) {
                    AppConfig.FB_ZQRZXQ_HKLY_ID = ids.substring(0, ids.length() - 1);
                    strHklyId = ids.substring(0, ids.length() - 1);
                    strHkly = s.substring(0, s.length() - 1);
                } else {
                    AppConfig.FB_ZQRZXQ_HKLY_ID = "";
                    strHkly = "";
                    strHklyId = "";
                }
            }
        });
    }


    /**
     * Only flag "change_zqrz" together with an "id" extra triggers the detail load; any other
     * launch leaves the form at the defaults chosen by initData.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // getStringExtra returns null when the extra is absent, hence the null check before
        // equals.
        if (flag != null && flag.equals("change_zqrz")) {
            String proId = intent.getStringExtra("id");
            getDetailChangeData(proId);
        }
    }

    @Override
    public void initData() {
        // The loading dialog is closed on both the success and failure paths, and also after a
        // JSON parse error, since the close call sits after the try block.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbZqrzxqActivity.this, "加载中...");

        // Creating lazily and otherwise clearing means a repeated initData starts these three
        // lists empty instead of appending duplicates.
        if (lists_fk == null) {
            lists_fk = new ArrayList<>();
        } else {
            lists_fk.clear();
        }
        if (lists_dywtype == null) {
            lists_dywtype = new ArrayList<>();
        } else {
            lists_dywtype.clear();
        }
        if (lists_hkly == null) {
            lists_hkly = new ArrayList<>();
        } else {
            lists_hkly.clear();
        }
        String token = share.getString("token", "");
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .setUrl(AppConfig.IP4 + "parameter/touzixuqiuParameter")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("债权融资需求返回：" + str);
                        try {
                            JSONObject object = new JSONObject(str);
                            String status = object.optString("status");
                            // Any status other than "200" skips all filling and the getIntentData
                            // call, and no message is shown; the dialog still closes below.
                            if ("200".equals(status)) {
                                JSONObject reobj = object.optJSONObject("data");

                                //币种
                                JSONArray arr_money = reobj.optJSONArray("currencyUnits");
                                // Each section is guarded by a null-and-length check, so a missing
                                // or empty array leaves that list, its view and its AppConfig
                                // field untouched.
                                if (arr_money != null && arr_money.length() > 0) {
                                    LebalBean bean;
                                    for (int i = 0; i < arr_money.length(); i++) {
                                        bean = new LebalBean();
                                        JSONObject o = arr_money.optJSONObject(i);
                                        // optLong yields 0 for a missing prParId and optString an
                                        // empty string for a missing parameterName, so an
                                        // incomplete entry still becomes a bean.
                                        long id = o.optLong("prParId");
                                        String name = o.optString("parameterName");
                                        bean.setId(id);
                                        bean.setName(name);

                                        lists_moneyType.add(bean);
                                    }
                                    // Entry 0 is the default currency: its name is shown and its
                                    // id stored in AppConfig, while strMoneyId stays empty until
                                    // the detail load or a popup pick sets it.
                                    txtCheckMoney.setText(lists_moneyType.get(0).getName());
                                    AppConfig.FB_ZQRZXQ_MONEY_ID = lists_moneyType.get(0).getId() + "";

                                }


                                //风控
                                JSONArray arr_fk = reobj.optJSONArray("fengKongDiYa");
                                if (arr_fk != null && arr_fk.length() > 0) {
                                    LebalBean bean;
                                    for (int i = 0; i < arr_fk.length(); i++) {
                                        bean = new LebalBean();
                                        JSONObject o = arr_fk.optJSONObject(i);
                                        long id = o.optLong("prParId");
                                        String name = o.optString("parameterName");
                                        bean.setId(id);
                                        bean.setName(name);

                                        lists_fk.add(bean);


                                        //抵押物类型
                                        JSONArray sublist = o.optJSONArray("subList");
                                        if (sublist != null && sublist.length() > 0) {
                                            LebalBean bean1;
                                            for (int j = 0; j < sublist.length(); j++) {
                                                bean1 = new LebalBean();
                                                JSONObject o1 = sublist.optJSONObject(j);
                                                long id1 = o1.optLong("prParId");
                                                String name1 = o1.optString("parameterName");
                                                bean1.setId(id1);
                                                bean1.setName(name1);

                                                lists_dywtype.add(bean1);
                                            }
                                            // An adapter is built after each non-empty subList,
                                            // but all of them wrap the same list object, so the
                                            // last one built covers every collected type.
                                            adapter_dywtype = new GdLabelMoreAdapter(FbZqrzxqActivity.this, lists_dywtype);
                                            gdView_dywtype.setAdapter(adapter_dywtype);
                                        }

                                    }
                                    // Created only after the whole array is read, so the adapter
                                    // is built over the complete risk-control list.
                                    adapter_fk = new GdLabelMoreAdapter(FbZqrzxqActivity.this, lists_fk);
                                    gdView_fk.setAdapter(adapter_fk);

                                }


                                //还款来源
                                JSONArray arr_hkly = reobj.optJSONArray("repaymentSource");
                                if (arr_hkly != null && arr_hkly.length() > 0) {
                                    LebalBean bean;
                                    for (int i = 0; i < arr_hkly.length(); i++) {
                                        bean = new LebalBean();
                                        JSONObject o = arr_hkly.optJSONObject(i);
                                        long id = o.optLong("prParId");
                                        String name = o.optString("parameterName");
                                        bean.setId(id);
                                        bean.setName(name);

                                        lists_hkly.add(bean);
                                    }
                                    // Built after the loop for the same reason as the risk-control
                                    // adapter; the repayment grid stays without an adapter when
                                    // the array is missing or empty.
                                    adapter_hkly = new GdLabelMoreAdapter(FbZqrzxqActivity.this, lists_hkly);
                                    gdView_hkly.setAdapter(adapter_hkly);
                                }


                                //融资时长
                                JSONArray arr_time = reobj.optJSONArray("timeUnits");
                                if (arr_time != null && arr_time.length() > 0) {
                                    LebalBean bean;
                                    for (int i = 0; i < arr_time.length(); i++) {
                                        bean = new LebalBean();
                                        JSONObject o = arr_time.optJSONObject(i);
                                        long id = o.optLong("prParId");
                                        String name = o.optString("parameterName");
                                        bean.setId(id);
                                        bean.setName(name);

                                        lists_date.add(bean);
                                    }
                                    // Entry 0 becomes the default time unit, shown and stored in
                                    // AppConfig; strTimeId stays empty until the detail load or
                                    // the popup sets it.
                                    txtCheckDate.setText(lists_date.get(0).getName());
                                    AppConfig.FB_ZQRZXQ_DATE_ID = lists_date.get(0).getId() + "";

                                }


                                // Called last inside the success branch because jiexiJsonData
                                // matches stored ids against these lists and calls choiceState on
                                // the adapters created above.
                                getIntentData();

                            }

                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        LogUtils.d("请求失败:" + info.getRetDetail());
                        DialogUtils.closeDialog(dialog);
                    }
                });

    }

    //项目详情债权融资需求修改--重新处理详情信息
    private void getDetailChangeData(String pid) {
        final Dialog dialog = DialogUtils.createLoadingDialog(FbZqrzxqActivity.this, "加载中...");
        String token = share.getString("token", "");
        // The request body is the JSON object {"id": pid}, serialised by Gson from a raw map.
        Map map = new HashMap();
        map.put("id", pid);
        Gson gson = new Gson();
        String strJson = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(strJson)
                        .setUrl(AppConfig.IP4 + "project/claimsFinancingDetailNew")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("项目详情--债权融资需求：" + str);
                        try {
                            JSONObject object = new JSONObject(str);
                            String status = object.optString("status");
                            if ("200".equals(status)) {
                                JSONObject reobj = object.optJSONObject("data");

                                if (reobj != null) {
                                    // These two ids come only from this response; submitChangeData
                                    // sends them back to identify the project and the record being
                                    // updated.
                                    strProInfoId = reobj.optString("projectId");
                                    strZqrzxqJlId = reobj.optString("claimsFinancingId");
                                    // setText triggers the TextWatchers registered in initView, so
                                    // the loaded interest and duration values also reach their
                                    // AppConfig fields.
                                    edtLiXi.setText(reobj.optString("interest"));
                                    edtBiLi1.setText(reobj.optString("timeMin"));
                                    edtBiLi2.setText(reobj.optString("timeMax"));
                                    //融资时长
                                    String time = reobj.optString("invesTime");
                                    strTimeId = reobj.optString("invesTime");
                                    if (time != null && !"".equals(time)) {
                                        for (int i = 0; i < lists_date.size(); i++) {
                                            // Long.valueOf expects a decimal id; text that is not
                                            // a number throws NumberFormatException, which the
                                            // surrounding JSONException catch does not handle.
                                            if (Long.valueOf(time) == lists_date.get(i).getId()) {
                                                txtCheckDate.setText(lists_date.get(i).getName());
                                            }
                                        }
                                    }
                                    // The raw comma-separated id strings are kept unchanged as the
                                    // values to submit, while the same strings go to jiexiJsonData
                                    // to tick grid cells and rebuild the display names.
                                    strFengkongId = reobj.optString("managementNeed");
                                    String fengkong = reobj.optString("managementNeed");
                                    strDiYaWuId = reobj.optString("mortgageType");
                                    String dywtype = reobj.optString("mortgageType");
                                    strHklyId = reobj.optString("repaymentSource");
                                    String hkly = reobj.optString("repaymentSource");
                                    jiexiJsonData(fengkong, dywtype, hkly);
                                    edtShiZhi.setText(reobj.optString("mortgageMoney"));

                                    // Currency is restored like the time unit: the id is kept for
                                    // submission and the name shown when a list entry matches;
                                    // AppConfig keeps the default set in initData.
                                    strMoneyId = reobj.optString("moneyUnit");
                                    String money = reobj.optString("moneyUnit");
                                    if (money != null && !"".equals(money)) {
                                        for (int i = 0; i < lists_moneyType.size(); i++) {
                                            if (Long.valueOf(money) == lists_moneyType.get(i).getId()) {
                                                txtCheckMoney.setText(lists_moneyType.get(i).getName());
                                            }
                                        }
                                    }
                                }

                            } else {
                                // On a non-200 status the server message is shown as a toast and
                                // the form keeps the defaults chosen in initData.
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(FbZqrzxqActivity.this, msg);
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
                        ToastUtils.showLongToast(FbZqrzxqActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

    /**
     * Restores grid selections from stored comma-separated id strings: each id is parsed and
     * compared with every list entry, and a match calls choiceState on that position. The
     * risk-control pass rebuilds strFenKong, and a matched "抵押" entry shows the collateral section
     * and restores collateral types; repayment sources are restored independently afterwards. It
     * depends on initData having built the lists and adapters first.
     */
    private void jiexiJsonData(String fengkong, String dywIds, String hklyIds) {
        if (fengkong != null && !"".equals(fengkong)) {//可提供的风控
            // A value with no comma is treated as one id and handled by the else branch further
            // down.
            if (fengkong.contains(",")) {//有多个
                // Example: "2,5" splits into "2" and "5"; each is compared with every entry, so an
                // id that matches no entry is simply skipped.
                String str[] = fengkong.split(",");
                for (int i = 0; i < str.length; i++) {
                    for (int j = 0; j < lists_fk.size(); j++) {
                        if (Long.valueOf(str[i]) == lists_fk.get(j).getId()) {
                            adapter_fk.choiceState(j);
                            adapter_fk.notifyDataSetChanged();
                            // Each match appends its name, joined with "、", so the save check
                            // finds "抵押" wherever it is matched.
                            strFenKong += ("".equals(strFenKong) ? "" : "、") + lists_fk.get(j).getName();
                            // Collateral types are ticked only when "抵押" is one of the matched
                            // entries; otherwise mortgageType selects nothing, although
                            // strDiYaWuId still holds it for submission.
                            if (lists_fk.get(j).getName().equals("抵押")) {//选择抵押
                                layDiYaWu.setVisibility(View.VISIBLE);
                                if (dywIds != null && !"".equals(dywIds)) {//需要对应抵押物类型
                                    if (dywIds.contains(",")) {//如果有多个类型
                                        String drr[] = dywIds.split(",");
                                        for (int m = 0; m < drr.length; m++) {
                                            for (int n = 0; n < lists_dywtype.size(); n++) {
                                                if (Long.valueOf(drr[m]) == lists_dywtype.get(n).getId()) {
                                                    adapter_dywtype.choiceState(n);
                                                    // strDywType is assigned rather than appended, so
                                                    // after the loops it holds the last matched name
                                                    // followed by "、"; the save handler only checks that
                                                    // it is non-empty.
                                                    strDywType = lists_dywtype.get(n).getName() + "、";
                                                    adapter_dywtype.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    } else {//只有一个抵押物类型
                                        // Single collateral type: the whole string is parsed as
                                        // one id and its name stored without a separator.
                                        for (int m = 0; m < lists_dywtype.size(); m++) {
                                            if (Long.valueOf(dywIds) == lists_dywtype.get(m).getId()) {
                                                adapter_dywtype.choiceState(m);
                                                strDywType = lists_dywtype.get(m).getName();
                                                adapter_dywtype.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            } else {//只有一个风控
                for (int j = 0; j < lists_fk.size(); j++) {
                    if (Long.valueOf(fengkong) == lists_fk.get(j).getId()) {
                        adapter_fk.choiceState(j);
                        adapter_fk.notifyDataSetChanged();
                        // With a single risk-control id strFenKong is set outright, which is all
                        // the save handler's "抵押" search needs.
                        strFenKong = lists_fk.get(j).getName();
                        if (lists_fk.get(j).getName().equals("抵押")) {//选择抵押
                            layDiYaWu.setVisibility(View.VISIBLE);
                            if (dywIds != null && !"".equals(dywIds)) {//需要对应抵押物类型
                                if (dywIds.contains(",")) {//如果有多个类型
                                    String drr[] = dywIds.split(",");
                                    for (int m = 0; m < drr.length; m++) {
                                        for (int n = 0; n < lists_dywtype.size(); n++) {
                                            if (Long.valueOf(drr[m]) == lists_dywtype.get(n).getId()) {
                                                adapter_dywtype.choiceState(n);
                                                strDywType = lists_dywtype.get(n).getName() + "、";
                                                adapter_dywtype.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } else {//只有一个抵押物类型
                                    for (int m = 0; m < lists_dywtype.size(); m++) {
                                        if (Long.valueOf(dywIds) == lists_dywtype.get(m).getId()) {
                                            adapter_dywtype.choiceState(m);
                                            strDywType = lists_dywtype.get(m).getName();
                                            adapter_dywtype.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

        // Repayment sources are restored whether or not "抵押" matched, using the same
        // split-and-match pattern as above.
        if (hklyIds != null && !"".equals(hklyIds)) {//还款来源
            if (hklyIds.contains(",")) {//多个
                String hks[] = hklyIds.split(",");
                for (int m = 0; m < hks.length; m++) {//还款来源
                    for (int n = 0; n < lists_hkly.size(); n++) {
                        if (Long.valueOf(hks[m]) == lists_hkly.get(n).getId()) {
                            adapter_hkly.choiceState(n);
                            adapter_hkly.notifyDataSetChanged();
                            // Assigned rather than appended, so strHkly ends up as the last
                            // matched name plus "、"; the save handler only tests it for emptiness.
                            strHkly = lists_hkly.get(n).getName() + "、";
                        }
                    }
                }
            } else {//只有一个
                for (int m = 0; m < lists_hkly.size(); m++) {

                    if (Long.valueOf(hklyIds) == lists_hkly.get(m).getId()) {
                        adapter_hkly.choiceState(m);
                        adapter_hkly.notifyDataSetChanged();
                        // A single repayment id stores the matched name without a separator.
                        strHkly = lists_hkly.get(m).getName();
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id: back finishes with no result, save validates and submits, and the
        // two layouts open the time-unit and currency popups.
        switch (v.getId()) {
            case R.id.fram_zqrzxq_back://返回
                finish();
                break;

            case R.id.fram_zqrzxq_save: {
                // Checks run in this order: interest text, duration range, risk control,
                // collateral type and value when "抵押" is chosen, then repayment source; the first
                // failure shows a toast and stops.
                String str_lx = edtLiXi.getText().toString();
                int bili1;
                int bili2;
                try {
                    // If either field is blank or not an integer, both values fall back to 0,
                    // which then fails the range check below.
                    bili1 = Integer.valueOf(edtBiLi1.getText().toString());
                    bili2 = Integer.valueOf(edtBiLi2.getText().toString());
                } catch (NumberFormatException e) {//未填写或格式不对
                    bili1 = 0;
                    bili2 = 0;
                }
                String shizhi = edtShiZhi.getText().toString();

                if ("".equals(str_lx)) {
                    ToastUtils.showLongToast(FbZqrzxqActivity.this, "请填写可承担最高利息");
                } else {
                    // Example: 3 and 6 pass, 6 and 3 fail, 0 and 0 fail because the maximum must
                    // be positive, and equal positive values such as 4 and 4 pass.
                    if (bili1 <= bili2 && bili2>0) {//时长合格
                        if ("".equals(strFenKong)) {
                            ToastUtils.showLongToast(FbZqrzxqActivity.this, "请选择可提供风控");
                        } else {
                            // contains finds "抵押" anywhere in the joined names, so any chosen name
                            // containing that text also requires the collateral fields.
                            if (strFenKong.contains("抵押")) {//选了抵押
                                if ("".equals(strDywType)) {
                                    ToastUtils.showLongToast(FbZqrzxqActivity.this, "请选择抵押物类型");
                                    return;
                                }
                                if ("".equals(shizhi)) {
                                    ToastUtils.showLongToast(FbZqrzxqActivity.this, "请选择抵押物市值");
                                    return;
                                }
                            }

                            if ("".equals(strHkly)) {
                                ToastUtils.showLongToast(FbZqrzxqActivity.this, "请选择还款来源");
                            } else {
                                // Edit mode posts the update and finishes only after a 200 reply;
                                // a new entry returns result code 111 with the joined names at
                                // once, the other values staying in AppConfig and instance fields.
                                if ("change_zqrz".equals(getIntent().getStringExtra("flag"))) {
                                    submitChangeData();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("item", strFenKong);
                                    setResult(111, intent);
                                    finish();
                                }

                            }
                        }
                    } else {
                        ToastUtils.showLongToast(FbZqrzxqActivity.this, "请正确填写资金占用时长");
                    }
                }
                break;
            }

            case R.id.lay_zqrz_check_date://融资时长
                // A new popup is built on every tap and anchored to the time layout; initPop then
                // fills its list from lists_date.
                popupWindow = EasyPopup.create().setContentView(this, R.layout.pop_child)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.0f)
                        .setDimColor(Color.parseColor("#000000"))
                        .apply();
                popupWindow.showAtAnchorView(layCheckDate, 2, 0, 0, 0);
                initPop(popupWindow);
                break;

            case R.id.lay_zqrz_check_momey://币种选择
                // Same as the time popup but with its own layout, anchored to the currency layout
                // and filled by initPop2 from lists_moneyType.
                poopWindow2 = EasyPopup.create().setContentView(this, R.layout.pop_child2)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.0f)
                        .setDimColor(Color.parseColor("#000000"))
                        .apply();
                poopWindow2.showAtAnchorView(layCheckMoney, 2, 0, 0, 0);
                initPop2(poopWindow2);

                break;

        }
    }

    /**
     * Binds lists_date into the popup's list; a pick stores the id both in strTimeId for
     * submission and in AppConfig, shows the name, and dismisses the popup passed in.
     */
    private void initPop(final EasyPopup popupWindow) {
        ListView lstView = (ListView) popupWindow.findViewById(R.id.lstview_pop_date);
        DateLstAdapter adapter = new DateLstAdapter(FbZqrzxqActivity.this, lists_date);
        lstView.setAdapter(adapter);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strTimeId = lists_date.get(position).getId() + "";
                AppConfig.FB_ZQRZXQ_DATE_ID = lists_date.get(position).getId() + "";
                txtCheckDate.setText(lists_date.get(position).getName());
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Currency counterpart of initPop: a pick stores the id in strMoneyId and AppConfig, shows its
     * name and dismisses the popup.
     */
    private void initPop2(final EasyPopup popupWindow) {
        ListView lstView = (ListView) popupWindow.findViewById(R.id.lstview_pop_money);
        DateLstAdapter adapter = new DateLstAdapter(FbZqrzxqActivity.this, lists_moneyType);
        lstView.setAdapter(adapter);
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strMoneyId = lists_moneyType.get(position).getId() + "";
                AppConfig.FB_ZQRZXQ_MONEY_ID = lists_moneyType.get(position).getId() + "";
                txtCheckMoney.setText(lists_moneyType.get(position).getName());
                popupWindow.dismiss();
            }
        });

    }

    //项目详情--债权融资需求详情修改
    private void submitChangeData() {
        // Builds the update body from current state: ids come from the instance strings, free text
        // straight from the edit boxes, so any change made after loading is sent.
        final Dialog dialog = DialogUtils.createLoadingDialog(FbZqrzxqActivity.this, "加载中...");
        String token = share.getString("token", "");
        Map map = new HashMap();
        map.put("projectId", strProInfoId);
        map.put("claimsFinancingId", strZqrzxqJlId);
        map.put("interest", edtLiXi.getText().toString());
        map.put("timeMin", edtBiLi1.getText().toString());
        map.put("timeMax", edtBiLi2.getText().toString());
        map.put("invesTime", strTimeId);
        map.put("managementNeed", strFengkongId);
        map.put("mortgageType", strDiYaWuId);
        // The update uses keys "money" and "currencyUnit" for the values that the detail response
        // delivered as "mortgageMoney" and "moneyUnit".
        map.put("money", edtShiZhi.getText().toString());
        map.put("currencyUnit", strMoneyId);
        map.put("repaymentSource", strHklyId);
        Gson gson = new Gson();
        // Gson serialises the raw map, so every value is sent as a string, empty ones included.
        String strJson = gson.toJson(map);

        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder()
                        .addHead("token", token)
                        .addParamJson(strJson)
                        .setUrl(AppConfig.IP4 + "project/claimsFinancingDetailUpdate")
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String str = info.getRetDetail();
                        LogUtils.d("项目详情--债权融资需求详情更新：" + str);
                        try {
                            JSONObject object = new JSONObject(str);
                            String status = object.optString("status");
                            // Success shows the server message, returns result 111 with the joined
                            // risk-control names and finishes; other statuses only toast the
                            // message and keep the screen open for another try.
                            if ("200".equals(status)) {
                                ToastUtils.showLongToast(FbZqrzxqActivity.this, object.optString("message"));

                                Intent intent = new Intent();
                                intent.putExtra("item", strFenKong);
                                setResult(111, intent);
                                finish();

                            } else {
                                String msg = object.optString("message");
                                ToastUtils.showLongToast(FbZqrzxqActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Closed after both the status branches and a JSON parse error, so the
                        // dialog never stays open after a reply arrives.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A connection failure closes the dialog and keeps the form, so the user
                        // can press save again.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(FbZqrzxqActivity.this, "服务器连接失败,请重试!");
                    }
                });
    }

}
