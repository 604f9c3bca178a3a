/*
 * Shows the detail page for one financing entry. It posts the entry id from the launching intent,
 * with a stored token, and fills text fields, tag labels, an equity or debt section and a list of
 * investment cases from the JSON reply. initView binds every view and listener before it calls
 * initData, so the network callback writes only to fields that are already assigned. Three tabs
 * share one highlight state, driven two ways: a tab click highlights that tab and scrolls to its
 * section, and any scroll picks the tab from the current offset. The app bar offset separately
 * fades in the top bar's background.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.AnLiAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.MyFengXianBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RonZiDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Preferences file opened in initView; initData reads the "token" entry from it, so initView
     * must run first.
     */
    private SharedPreferences share;
    private ImageView imgBack, imgShare, imgOther;
    private TextView txtTitle, txtType;//标题，类别
    private TextView txtZjType, txtZjArea, txtZjNum;//资金：类别、地点、数量
    private TextView txtName, txtZhiWei;//用户：名字、职位
    private TextView txtTime, txtReadNum;//发布的时间，浏览的数量
    private TextView txtFlfw, txtRzHangYe, txtRzArea, txtRzQqfy,txtRzTgzl;//法律服务，投资要求企业行业领域，企业地点，企业曾经融资，目前已提供资料类型
    private TextView txtTzyqgs, txtOtherBz, txtCompanyName;//企业投资要求，其他备注信息，所属企业名称
    private NestedScrollView nestedScrollView;
    private AppBarLayout appBarLayout;
    private RelativeLayout relative_top;
    private LinearLayout layTop, layTab1, layTab2;
    private LabelsView labelsView;
    /**
     * Tag texts from the reply's lightspotLabel array, appended in order and then handed to
     * labelsView as a whole.
     */
    private ArrayList<String> labels = new ArrayList<>();
    /**
     * Investment case rows for the adapter; created on the first non-empty case list and cleared
     * before each refill after that.
     */
    private List<MyFengXianBean> lists_tzal;
    private RecyclerView recyTzal;
    private AnLiAdapter alAdapter;

    /**
     * Clickable rows of the three tabs; each row pairs with the caption and indicator view
     * declared below it, and the clickTab methods restyle all three at once.
     */
    private LinearLayout lay_zjxx, lay_xszj, lay_dsfgw;
    private TextView txt_zjxx, txt_xszj, txt_dsffw;
    private View view_zjxx, view_xszj, view_dsffw;

    private TextView txt_gqtz_type, txt_gqtz_money, txt_gqtz_jieduan, txt_gqtz_qixian, txt_gqtz_bili;//股权投资
    private TextView txt_zqtz_zdhbyq, txt_zqtz_money, txt_zqtz_dywtype, txt_zqtz_dywzk, txt_zqtz_qixian, txt_zqtz_fk;//债权投资
    /**
     * Equity and debt sections; each is shown or hidden by whether the type text received in
     * initData contains that section's name.
     */
    private LinearLayout lay_Gqtz, lay_Zqtz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_ron_zi_detail);
        // Status bar styling runs after setContentView, so it applies to the window that now holds
        // this layout.
        UtilsStyle.statusBarLightMode(this, R.color.btn_bg_nor);
        UtilsStyle.makeStatusBarTransparent(this);
        // All view lookups and the data request start here, so nothing is loaded before the layout
        // exists.
        initView();
    }

    /**
     * Binds views and listeners in the order the later code needs them, then starts the request as
     * its last step. The scroll and offset listeners read layTab1, layTab2, relative_top and
     * layTop, so those must be bound before any scrolling can happen.
     */
    private void initView() {
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);
        appBarLayout = findViewById(R.id.rz_appbar_layout);
        nestedScrollView = findViewById(R.id.zqrz_nestscrollview);
        relative_top = findViewById(R.id.relative_rz_top);
        layTop = findViewById(R.id.lay_rz_top);
        imgBack = findViewById(R.id.img_rz_back);
        imgShare = findViewById(R.id.img_rz_share);
        imgOther = findViewById(R.id.img_rz_other);
        txtReadNum = findViewById(R.id.txt_rz_readnum);
        txtTime = findViewById(R.id.txt_rz_time);
        txtTitle = findViewById(R.id.txt_rz_title);
        txtType = findViewById(R.id.txt_rz_type);
        labelsView = findViewById(R.id.rz_labelsview);
        txtZjType = findViewById(R.id.txt_rz_zjtype);
        txtZjArea = findViewById(R.id.txt_rz_zjarea);
        txtZjNum = findViewById(R.id.txt_rz_zjnum);
        txtName = findViewById(R.id.txt_rz_username);
        txtZhiWei = findViewById(R.id.txt_rz_userzhiwei);
        layTab1 = findViewById(R.id.lay_zqrz_tab_zjxx);
        layTab2 = findViewById(R.id.lay_zqrz_tab_xszj);
        txtFlfw = findViewById(R.id.txt_rz_flfw);
        txtRzHangYe = findViewById(R.id.txt_rz_hangye);
        txtRzArea = findViewById(R.id.txt_rz_area);
        txtRzQqfy = findViewById(R.id.txt_rz_qqfy);
        txtRzTgzl = findViewById(R.id.txt_rz_tgzl);
        imgBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgOther.setOnClickListener(this);

        lay_zjxx = findViewById(R.id.lay_gqtz_tab_zjxx);
        txt_zjxx = findViewById(R.id.txt_gqtz_tab_zjxx);
        view_zjxx = findViewById(R.id.view_gqtz_tab_zjxx);
        lay_xszj = findViewById(R.id.lay_gqtz_tab_xszj);
        txt_xszj = findViewById(R.id.txt_gqtz_tab_xszj);
        view_xszj = findViewById(R.id.view_gqtz_tab_xszj);
        lay_dsfgw = findViewById(R.id.lay_gqrz_tab_dsffw);
        txt_dsffw = findViewById(R.id.txt_gqrz_tab_dsffw);
        view_dsffw = findViewById(R.id.view_gqrz_tab_dsffw);
        lay_zjxx.setOnClickListener(this);
        lay_xszj.setOnClickListener(this);
        lay_dsfgw.setOnClickListener(this);

        //股权投资
        lay_Gqtz = findViewById(R.id.linearLayout_gqtz);
        txt_gqtz_type = findViewById(R.id.txt_rz_gqtztype);
        txt_gqtz_money = findViewById(R.id.txt_rz_gqtzmoney);
        txt_gqtz_jieduan = findViewById(R.id.txt_rz_tzjd);
        txt_gqtz_qixian = findViewById(R.id.txt_rz_tzqx);
        txt_gqtz_bili = findViewById(R.id.txt_rz_cgbl);

        //债权投资
        lay_Zqtz = findViewById(R.id.linearLayout_zqtz);
        txt_zqtz_zdhbyq = findViewById(R.id.txt_rz_zdhbyq);
        txt_zqtz_money = findViewById(R.id.txt_rz_zqtzje);
        txt_zqtz_dywtype = findViewById(R.id.txt_rz_dywtype);
        txt_zqtz_dywzk = findViewById(R.id.txt_rz_dywzk);
        txt_zqtz_qixian = findViewById(R.id.txt_rz_zqtzqx);
        txt_zqtz_fk = findViewById(R.id.txt_rz_fkyq);

        txtCompanyName = findViewById(R.id.txt_rz_gsname);
        txtTzyqgs = findViewById(R.id.txt_rz_yqgs);
        txtOtherBz = findViewById(R.id.txt_rz_qtbz);
        recyTzal = findViewById(R.id.tzal_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        // A vertical LinearLayoutManager is set now; the adapter is attached only when the reply
        // holds at least one case.
        recyTzal.setLayoutManager(manager);

        //上滑动改变颜色透明度
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is zero or negative as the bar collapses, so its absolute value is
                // how far the bar has scrolled, and relative_top's height serves as the full
                // range.
                int absI = Math.abs(i);
                int totalScrollRange = relative_top.getHeight();
                if (absI <= 0) {     //全透明
                    layTop.getBackground().setAlpha(0);
                } else if (absI > 0 && absI < totalScrollRange) {     //过渡半透明
                    // Alpha grows in proportion to the collapse. Example: height 200 and offset
                    // -50 give 50 / 200 * 255 = 63.75, cast to 63; at 200 or beyond the else
                    // branch pins it to 255.
                    layTop.getBackground().setAlpha((int) ((float) absI / (float) totalScrollRange * 255));
                } else {     //全不透明
                    layTop.getBackground().setAlpha(255);
                }
            }
        });

        //监听ScrollView的滚动位置
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {
                // The first section's laid-out height marks where the second tab's range begins.
                int tab1_height = layTab1.getHeight();
                // makeMeasureSpec(0, UNSPECIFIED) and the literal 0 both encode an unspecified
                // size, so layTab2 is measured at its natural height rather than against a limit.
                int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int childHeightMeasureSpec = 0;
                layTab2.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                int tab2_height = layTab2.getMeasuredHeight();
                // The current scroll offset is compared with cumulative section heights, so the
                // first section is treated as starting at offset 0. Example: heights 800 and 600
                // give zjxx for scrollY 500, xszj for 1000 and dsffw for 1500.
                if (scrollY < tab1_height) {
                    clickTabZjxx();
                } else if (scrollY >= tab1_height && scrollY < (tab1_height + tab2_height)) {
                    clickTabXszj();
                } else {
                    clickTabDsffw();
                }
            }
        });
        // Called last so the callback never meets an unbound view.
        initData();
    }

    /**
     * Posts {"capitalId": intent extra "id"} as a JSON body with the token as a header, shows a
     * loading dialog, and fills the page from the reply. The dialog is closed on every path: after
     * parsing on success, including when a JSONException is caught, and first thing on failure.
     * With no stored token, an empty string is sent as the header.
     */
    private void initData() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String token = share.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("capitalId", getIntent().getStringExtra("id"));
        String json = new Gson().toJson(map);
        HttpInfo info = HttpInfo.Builder().addHead("token", token)
                .addParamJson(json)
                .setUrl(AppConfig.IP4+ "financing/detailView")
                .build();
        OkHttpUtil.getDefault().doPostAsync(info, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                LogUtils.d("资金详情请求成功：" + retDetail);
                try {
                    JSONObject obj = new JSONObject(retDetail);
                    String status = obj.optString("status");
                    // optString returns a number as text too, so both a numeric and a string 200
                    // pass this check; any other status shows the server's message instead.
                    if ("200".equals(status)) {
                        JSONObject jsonObject = obj.optJSONObject("data");
                        JSONObject capital = jsonObject.optJSONObject("capitalRelease");
                        String title = "", type = "";
                        String money, price, money1;
                        // These start empty so the equity and debt sections can still build their
                        // range text when capitalRelease is missing; they then show just "~".
                        money = price = money1 = "";
                        if (capital != null) {
                            String createTs = capital.optString("createTs");
                            txtTime.setText(createTs);
                            title = capital.optString("title");
                            txtTitle.setText(title);
                            type = capital.optString("typeId");
                            txtType.setText(type);//资金类别
                            JSONArray lightspotLabel = capital.optJSONArray("lightspotLabel");
                            // Each array element is turned into text by concatenating it with "",
                            // so non-string tags are shown as their string form.
                            if (lightspotLabel != null && lightspotLabel.length() > 0) {
                                for (int m = 0; m < lightspotLabel.length(); m++) {
                                    labels.add(lightspotLabel.get(m) + "");
                                }
                                labelsView.setLabels(labels);
                            }

                            String capitalType = capital.optString("capitalType");
                            txtZjType.setText(capitalType);//企业类型
                            String address = capital.optString("address"); //所属地区
                            txtZjArea.setText(address);

                            money = capital.optString("moneyMin");    //资金
                            money1 = capital.optString("moneyMax");
                            price = capital.optString("currencyUnit");//单位
                            // The range is min, a tilde, max, then the unit string with no space.
                            // For example, min "100" and max "500" give "100~500" followed by the
                            // unit.
                            txtZjNum.setText(money + "~" + money1 + price);

                            txtName.setText(capital.optString("userName"));
                            txtRzHangYe.setText(capital.optString("field"));
                            txtRzArea.setText(capital.optString("address"));
                            txtRzQqfy.setText(capital.optString("moneyEarly"));
                            txtRzTgzl.setText(capital.optString("fileType"));

                        }
                        // type stays "" when capitalRelease is absent, so both sections are hidden
                        // then. Both are shown if the type text contains both names.
                        if (type.contains("股权投资")) {
                            lay_Gqtz.setVisibility(View.VISIBLE);
                            JSONObject equity = jsonObject.optJSONObject("equityInvestment");
                            if (equity != null) {
                                String equityInvestmentType = equity.optString("equityInvestmentType");
                                txt_gqtz_type.setText(equityInvestmentType);
                                txt_gqtz_money.setText(money + "~" + money1 + price);
                                String financingRound = equity.optString("financingRound");
                                txt_gqtz_jieduan.setText(financingRound);
                                String investmentTsMin = equity.optString("investmentTsMin");
                                String investmentTsMax = equity.optString("investmentTsMax");
                                String invesTime = equity.optString("invesTime");
                                // Term text is min, a hyphen, max, then the period name sent by
                                // the server. Example: "1", "3" and the name give "1-3" plus that
                                // name.
                                txt_gqtz_qixian.setText(investmentTsMin + "-" + investmentTsMax + invesTime);
                                String scalingMin = equity.optString("scalingMin");
                                String scalingMax = equity.optString("scalingMax");
                                // Shareholding range gets a percent sign appended, so "5" and "20"
                                // show as "5-20%".
                                txt_gqtz_bili.setText(scalingMin + "-" + scalingMax + "%");
                            }
                        } else {
                            lay_Gqtz.setVisibility(View.GONE);
                        }

                        if (type.contains("债权投资")) {
                            lay_Zqtz.setVisibility(View.VISIBLE);
                            JSONObject claims = jsonObject.optJSONObject("claimsInvestment");
                            if (claims != null) {
                                String interest = claims.optString("interest");
                                // The return rate is shown per year, so "8" reads "8%/年".
                                txt_zqtz_zdhbyq.setText(interest + "%/年");
                                txt_zqtz_money.setText(money + "~" + money1 + price);
                                String collateralType = claims.optString("collateralType");
                                txt_zqtz_dywtype.setText(collateralType);
                                String discountMin = claims.optString("discountMin");
                                String discountMax = claims.optString("discountMax");
                                // Collateral discount range, so "6" and "8" become "6-8折".
                                txt_zqtz_dywzk.setText(discountMin + "-" + discountMax + "折");
                                String timeStart = claims.optString("timeStart");
                                String timeEnd = claims.optString("timeEnd");
                                String invesTimeName = claims.optString("invesTimeName");
                                txt_zqtz_qixian.setText(timeStart + "-" + timeEnd + invesTimeName);
                                String managementNeed = claims.optString("managementNeed");
                                txt_zqtz_fk.setText(managementNeed);
                            }
                        } else {
                            lay_Zqtz.setVisibility(View.GONE);
                        }
                        // Company name and requirements come from capitalRelease but are filled
                        // only after both sections, in the same null check as above.
                        if (capital != null) {
                            txtCompanyName.setText(capital.optString("companyName"));
                            txtTzyqgs.setText(capital.optString("investmentRequirement"));
                        }
                        // Read from the data object itself, not from capitalRelease.
                        txtOtherBz.setText(jsonObject.optString("otherRemark"));

                        //投资案例
                        JSONArray investmentCaseList = jsonObject.optJSONArray("investmentCaseList");
                        // An absent or empty case array leaves both the list and the adapter as
                        // they were.
                        if (investmentCaseList != null && investmentCaseList.length() > 0) {
                            if (lists_tzal == null)
                                lists_tzal = new ArrayList<>();
                            else
                                lists_tzal.clear();
                            JSONObject caseJson;
                            MyFengXianBean bean;
                            String logoUrl;
                            for (int n = 0; n < investmentCaseList.length(); n++) {
                                caseJson = investmentCaseList.optJSONObject(n);
                                bean = new MyFengXianBean();
                                logoUrl = caseJson.optString("logoUrl");
                                // An empty logoUrl leaves the bean's URL unset. A value not
                                // starting with "http" is treated as a server path and prefixed
                                // with AppConfig.IP4, so "/img/a.png" becomes IP4 + "/img/a.png".
                                if (!"".equals(logoUrl)) {
                                    if (!logoUrl.startsWith("http")) {
                                        logoUrl = AppConfig.IP4 + logoUrl;
                                    }
                                    bean.setUrl(logoUrl);
                                }
                                bean.setStrName1(caseJson.optString("title"));
                                bean.setStrSsr(caseJson.optString("descs"));
                                // The case id is carried in the bean's type field for the adapter
                                // to use.
                                bean.setStrType(caseJson.optString("investmentCaseId"));
                                lists_tzal.add(bean);
                            }
                            // A new adapter is built on each successful load, with an empty string
                            // as its third argument.
                            alAdapter = new AnLiAdapter(RonZiDetailActivity.this, lists_tzal, "");
                            recyTzal.setAdapter(alAdapter);
                        }
                    } else {
                        String msg = obj.optString("message");
                        ToastUtils.showLongToast(RonZiDetailActivity.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.d(e.toString());
                    e.printStackTrace();
                }
                // Reached after both the success branch and a caught parse error, so the dialog
                // never stays open after a reply.
                DialogUtils.closeDialog(dialog);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                DialogUtils.closeDialog(dialog);
                ToastUtils.showLongToast(RonZiDetailActivity.this, "服务器连接失败,请重试!");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles only the back button and the three tab rows; any other clicked view matches no
        // case and does nothing.
        switch (view.getId()) {
            case R.id.img_rz_back:
                finish();
                break;
            case R.id.lay_gqrz_tab_dsffw:
                clickTabDsffw();
                // The tab is highlighted first and then scrolled to. During the smooth scroll the
                // scroll listener runs again and recomputes the highlight from the offset, so the
                // two paths must agree on each section's range.
                nestedScrollView.smoothScrollTo(0, txtFlfw.getTop());
                break;
            case R.id.lay_gqtz_tab_xszj:
                clickTabXszj();
                nestedScrollView.smoothScrollTo(0, layTab2.getTop());
                break;
            case R.id.lay_gqtz_tab_zjxx:
                clickTabZjxx();
                nestedScrollView.smoothScrollTo(0, layTab1.getTop());
                break;
        }
    }

    /**
     * Each clickTab method makes exactly one tab dark, bold and underlined, and makes the other
     * two grey and normal. Indicators use INVISIBLE rather than GONE, so they keep their space and
     * the tab row's layout does not shift.
     */
    private void clickTabZjxx() {
        txt_zjxx.setTextColor(Color.parseColor("#2D2D2D"));
        txt_zjxx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view_zjxx.setVisibility(View.VISIBLE);
        txt_xszj.setTextColor(Color.parseColor("#B0B1B2"));
        txt_xszj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_xszj.setVisibility(View.INVISIBLE);
        txt_dsffw.setTextColor(Color.parseColor("#B0B1B2"));
        txt_dsffw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_dsffw.setVisibility(View.INVISIBLE);
    }

    /**
     * Same scheme as clickTabZjxx, with the middle tab selected.
     */
    private void clickTabXszj() {
        txt_zjxx.setTextColor(Color.parseColor("#B0B1B2"));
        txt_zjxx.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_zjxx.setVisibility(View.INVISIBLE);
        txt_xszj.setTextColor(Color.parseColor("#2D2D2D"));
        txt_xszj.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view_xszj.setVisibility(View.VISIBLE);
        txt_dsffw.setTextColor(Color.parseColor("#B0B1B2"));
        txt_dsffw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_dsffw.setVisibility(View.INVISIBLE);
    }

    /**
     * Same scheme, with the third tab selected; it is also the fallback for any offset past the
     * first two sections.
     */
    private void clickTabDsffw() {
        txt_zjxx.setTextColor(Color.parseColor("#B0B1B2"));
        txt_zjxx.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_zjxx.setVisibility(View.INVISIBLE);
        txt_xszj.setTextColor(Color.parseColor("#B0B1B2"));
        txt_xszj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_xszj.setVisibility(View.INVISIBLE);
        txt_dsffw.setTextColor(Color.parseColor("#2D2D2D"));
        txt_dsffw.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view_dsffw.setVisibility(View.VISIBLE);
    }
}
