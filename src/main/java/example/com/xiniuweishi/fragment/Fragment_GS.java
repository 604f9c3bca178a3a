/*
 * Shows one company's detail page. initview binds the widgets, reads the company name and logo URL
 * from the host activity's intent and the token from the "zcCookie" preferences, then starts the
 * detail request. That request's callback fills the score gauge, the basic facts, the contact
 * fields, three risk rows, the shareholder and manager strips and up to six menu grids, and sets
 * the monitor flag. Grid taps open JkModelActivity with the item's URL, and person taps open
 * RenYuanDetailActivity. The bottom bar toggles a local favourite state and sends an add or remove
 * monitor request chosen by JkState, which only a successful response changes.
 */
package example.com.xiniuweishi.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.GaoGuanAdapter;
import example.com.xiniuweishi.adapter.GuDongAdapter;
import example.com.xiniuweishi.adapter.StandardMenuAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.JkModelActivity;
import example.com.xiniuweishi.avtivity.RenYuanDetailActivity;
import example.com.xiniuweishi.bean.ApplyTable;
import example.com.xiniuweishi.bean.TypeApplyTable;
import example.com.xiniuweishi.listbean.SearchRenyuanBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.view.ArcView;
import example.com.xiniuweishi.view.HorizontalListView;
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
 * 公司详情
 */
public class Fragment_GS extends Fragment implements View.OnClickListener{

    /**
     * initGridViewData scrolls this container back to the top once all six grids have their
     * adapters.
     */
    private ScrollView scrollView;
    /**
     * txtGsName shows the company name. Its current text, not strName, is what the add and remove
     * monitor requests send as companyName.
     */
    private TextView txtGsInfoMore,txtGsName;
    /**
     * imgSc and imgJk switch between gray and colored icons to match ScState and JkState.
     * imgGsInfoMore shows an up or down arrow for the expandable info block.
     */
    private ImageView imgSc,imgJk,imgGsInfoMore;
    private TextView txtSc,txtJk;
    /**
     * initview registers this fragment as the click listener on all five bottom entries. onClick
     * has cases only for back, favourite and monitor, so taps on the Fzs and Bg entries match no
     * case in the switch.
     */
    private LinearLayout layBottomBack,layBottomSc,layBottomFzs,layBottomBg,layBottomJk;
    /**
     * Header and strip containers for shareholders (Gd) and managers (Gg). Both members of a pair
     * are hidden when the response has no entries for that section.
     */
    private LinearLayout layGsGd,layGsGg,layGsGdList,layGsGgList;
    /**
     * Expandable block shown and hidden by the "more" text, with the state field tracking whether
     * it is open.
     */
    private LinearLayout layGsInfoMore;

    /**
     * Gauge that is given the range 0..100 and the company grade once the detail response arrives.
     */
    private ArcView arcView;
    private TextView txtScore;
    private TextView txtFr,txtZb,txtRq;
    private TextView txtPhone,txtNetAdd,txtEmail,txtAddress;
    /**
     * The Zs, Gl and Yq rows are filled from the response's oneselfRisk, relatinRisk and
     * publicRisk objects respectively.
     */
    private TextView txtZsFxNum,txtGlFxNum,txtYqFxNum;// 风险次数
    private TextView txtZsFxMsg1,txtZsFxMsg2,txtGlFxMsg1,txtGlFxMsg2;// 风险消息
    private TextView txtYqFxMsg1,txtYqFxMsg2;
    /**
     * Two status tags, filled by setDetailInfo from the comma-separated "state" field of the
     * response.
     */
    private TextView txtLable1,txtLable2;

    /**
     * Each adapter is built over the matching ryList field and is later handed that same list
     * again through setData.
     */
    private GaoGuanAdapter ggAdapter;
    private GuDongAdapter gdAdapter;
    private HorizontalListView gongsi_hList_gg,gongsi_hList_gd;

    private RoundedImageView imageView;

    /**
     * Six menu group containers. The menuInfos entry at index i maps to the container with suffix
     * i+1, which is hidden when that entry has no subClassList.
     */
    private LinearLayout layJbxx1,layFxxx2,layZcxx3,layJyxx4,layQyfz5,layZscq6;
    /**
     * Group headings, set from the "name" of the menuInfos entry with the same index.
     */
    private TextView txtInfo1,txtInfo2,txtInfo3,txtInfo4,txtInfo5,txtInfo6;
    /**
     * Per-group item lists, created together on the first menuInfos entry that has subclasses. If
     * no entry has any subclasses, all six stay null and null is what the tables receive.
     */
    private ArrayList<ApplyTable> lists1,lists2,lists3,lists4,lists5,lists6;
    /**
     * Built in initGridViewData, all in "hasline" mode, each over the table with the same number.
     */
    private StandardMenuAdapter adapter1,adapter2,adapter3,adapter4,adapter5,adapter6;// 适配器
    private NoScrollGridView gridviewJbxx,gridviewFxxx,gridviewZcxx,gridviewJyxx,gridviewQyfz,gridviewZscq;// gridview

    /**
     * The "zcCookie" preferences. The token is copied into strToken once for the detail request
     * and read again by each monitor request.
     */
    private SharedPreferences share;
    // 高管和股东
    private List<SearchRenyuanBean> ryList_Gd = new ArrayList<>();
    /**
     * Shared with the adapters. Parsed response entries are appended here, and the same list is
     * then passed back through setData.
     */
    private List<SearchRenyuanBean> ryList_Gg = new ArrayList<>();
    /**
     * Each table wraps one item list. The grid click handlers index table.getList() by the tapped
     * position, so a table's list order must match what its adapter shows.
     */
    private TypeApplyTable table1 = new TypeApplyTable(),
    table2 = new TypeApplyTable(),
    table3 = new TypeApplyTable(),
    table4 = new TypeApplyTable(),
    table5 = new TypeApplyTable(),
    table6 = new TypeApplyTable();


    /**
     * True while the expandable info block is visible. It flips on each tap of the "more" text.
     */
    private boolean state = false;
    /**
     * Company name from the intent, left as "" when the extra is missing or empty. It is sent as
     * companyName in the detail request and passed to JkModelActivity as gs_name.
     */
    private String strName = "";
    /**
     * Starts at 0, so the first check in initview applies the "≤50" style until the response
     * supplies the real grade.
     */
    private int score = 0;
    /**
     * Favourite toggle kept only in this fragment. Tapping it sends no request.
     */
    private boolean ScState = false;
    /**
     * Set from the response's "monitored" flag and changed only after a successful add or remove
     * response. After a failed request it is unchanged, so the next tap sends the same request
     * again.
     */
    private boolean JkState = false;
    /**
     * Sent as the "token" header of the detail request. It is "" when the preferences hold no
     * token.
     */
    private String strToken = "";

    /**
     * Inflates the page and hands it to initview, which also starts the network request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fg_gongsi_layout, container, false);
        initview(view);
        return view;
    }

    /**
     * Binds every view before calling initListViews, because the request callback writes straight
     * into these fields.
     */
    private void initview(View view) {
        share = getActivity().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
        strToken = share.getString("token", "");
        scrollView = (ScrollView)view.findViewById(R.id.scroll_gs_detail);

        imageView = (RoundedImageView) view.findViewById(R.id.img_gongsi_sc);
        txtGsName = (TextView) view.findViewById(R.id.txt_gongsi_name);

        // Reads the host activity's intent, not fragment arguments. strName is set only here, so
        // this must run before initListViews builds the request body.
        Intent intent = getActivity().getIntent();
        String gsname = intent.getStringExtra("name");
        String gsurl = intent.getStringExtra("imgUrl");
        // A missing or empty name keeps the layout's text in txtGsName and leaves strName as "",
        // which is then sent as the company name.
        if (gsname!=null && !"".equals(gsname)){
            txtGsName.setText(gsname);
            strName = gsname;
        }
        if (gsurl!=null && !"".equals(gsurl)){
            Glide.with(getActivity()).load(gsurl).into(imageView);
        }

        txtLable1 = view.findViewById(R.id.gs_biaoqian1);
        txtLable2 = view.findViewById(R.id.gs_biaoqian2);

        arcView = (ArcView) view.findViewById(R.id.gongsi_score);
        txtScore = (TextView) view.findViewById(R.id.txt_gongsi_score);

        txtFr = (TextView) view.findViewById(R.id.txt_gs_detail_fr);
        txtZb = (TextView) view.findViewById(R.id.txt_gs_detail_zb);
        txtRq = (TextView) view.findViewById(R.id.txt_gs_detail_rq);

        txtPhone = (TextView) view.findViewById(R.id.txt_gsdetail_phone);
        txtNetAdd = (TextView) view.findViewById(R.id.txt_gsdetail_netadd);
        txtEmail = (TextView) view.findViewById(R.id.txt_gsdetail_email);
        txtAddress = (TextView) view.findViewById(R.id.txt_gsdetail_address);


        txtGsInfoMore = (TextView) view.findViewById(R.id.txt_gsinfo_more);
        imgGsInfoMore = (ImageView) view.findViewById(R.id.img_gsinfo_more);
        layGsInfoMore = (LinearLayout) view.findViewById(R.id.lay_gs_item);
        // Only the text gets a listener, so taps on the arrow image do not toggle the block.
        txtGsInfoMore.setOnClickListener(this);

        txtZsFxNum = (TextView) view.findViewById(R.id.txt_gs_zsfx_num);
        txtZsFxMsg1 = (TextView) view.findViewById(R.id.txt_gs_zsfx_msg1);
        txtZsFxMsg2 = (TextView) view.findViewById(R.id.txt_gs_zsfx_msg2);
        txtGlFxNum = (TextView) view.findViewById(R.id.txt_gs_glfx_num);
        txtGlFxMsg1 = (TextView) view.findViewById(R.id.txt_gs_glfx_msg1);
        txtGlFxMsg2 = (TextView) view.findViewById(R.id.txt_gs_glfx_msg2);
        txtYqFxNum = (TextView) view.findViewById(R.id.txt_gs_yqfx_num);
        txtYqFxMsg1 = (TextView) view.findViewById(R.id.txt_gs_yqfx_msg1);
        txtYqFxMsg2 = (TextView) view.findViewById(R.id.txt_gs_yqfx_msg2);


        layGsGd = (LinearLayout) view.findViewById(R.id.lay_gs_gd);
        layGsGdList = (LinearLayout) view.findViewById(R.id.lay_gs_gdlist);
        layGsGg = (LinearLayout) view.findViewById(R.id.lay_gs_gg);
        layGsGgList = (LinearLayout) view.findViewById(R.id.lay_gs_gglist);

        gongsi_hList_gd = (HorizontalListView) view.findViewById(R.id.gongsi_hlist_gd);
        gongsi_hList_gg = (HorizontalListView) view.findViewById(R.id.gongsi_hlist_gg);
        gongsi_hList_gd.setFocusable(false);
        gongsi_hList_gg.setFocusable(false);

        // 股东
        gdAdapter =  new GuDongAdapter(getActivity(), ryList_Gd);
        // Both adapters start over empty lists, and the strips show entries only after the
        // response callback fills them.
        gongsi_hList_gd.setAdapter(gdAdapter);
        // 高管
        ggAdapter =  new GaoGuanAdapter(getActivity(),ryList_Gg);
        gongsi_hList_gg.setAdapter(ggAdapter);

        layJbxx1 = (LinearLayout) view.findViewById(R.id.lay_jbxx_001);
        layFxxx2 = (LinearLayout) view.findViewById(R.id.lay_fxxx_002);
        layZcxx3 = (LinearLayout) view.findViewById(R.id.lay_zcxx_003);
        layJyxx4 = (LinearLayout) view.findViewById(R.id.lay_jyxx_004);
        layQyfz5 = (LinearLayout) view.findViewById(R.id.lay_qyfz_005);
        layZscq6 = (LinearLayout) view.findViewById(R.id.lay_zscq_006);
        txtInfo1 = (TextView) view.findViewById(R.id.txt_gsfx_info1);
        txtInfo2 = (TextView) view.findViewById(R.id.txt_gsfx_info2);
        txtInfo3 = (TextView) view.findViewById(R.id.txt_gsfx_info3);
        txtInfo4 = (TextView) view.findViewById(R.id.txt_gsfx_info4);
        txtInfo5 = (TextView) view.findViewById(R.id.txt_gsfx_info5);
        txtInfo6 = (TextView) view.findViewById(R.id.txt_gsfx_info6);

        gridviewJbxx = (NoScrollGridView)view.findViewById(R.id.gridview_gs_jbxx);//信息1
        gridviewFxxx = (NoScrollGridView)view.findViewById(R.id.gridview_gs_fxxx);//信息2
        gridviewZcxx = (NoScrollGridView)view.findViewById(R.id.gridview_gs_zcxx);//信息3
        gridviewJyxx = (NoScrollGridView)view.findViewById(R.id.gridview_gs_jyxx);//信息4
        gridviewQyfz = (NoScrollGridView)view.findViewById(R.id.gridview_gs_qyfz);//信息5
        gridviewZscq = (NoScrollGridView)view.findViewById(R.id.gridview_gs_zscq);//信息6

        layBottomBack = (LinearLayout) view.findViewById(R.id.lay_gsinfo_back);
        layBottomSc = (LinearLayout) view.findViewById(R.id.lay_gsinfo_sc);
        layBottomFzs = (LinearLayout) view.findViewById(R.id.lay_gsinfo_fzs);
        layBottomBg = (LinearLayout) view.findViewById(R.id.lay_gsinfo_baogao);
        layBottomJk = (LinearLayout) view.findViewById(R.id.lay_gsinfo_jk);
        imgSc = (ImageView) view.findViewById(R.id.img_gsinfo_sc);
        txtSc = (TextView) view.findViewById(R.id.txt_gsinfo_sc);
        imgJk = (ImageView) view.findViewById(R.id.img_gsinfo_jk);
        txtJk = (TextView) view.findViewById(R.id.txt_gsinfo_jk);
        layBottomBack.setOnClickListener(this);
        layBottomSc.setOnClickListener(this);
        layBottomFzs.setOnClickListener(this);
        layBottomBg.setOnClickListener(this);
        layBottomJk.setOnClickListener(this);

        // Issues the asynchronous detail request. The styling check below uses whatever score
        // holds at that moment, which is the initial 0 unless the callback has already run.
        initListViews();

        // With score 0 this takes the "危险" (danger) branch. The callback repeats the same check
        // with the real grade, e.g. grade 50 stays "危险" and 51 becomes "优秀", because the boundary
        // is inclusive at 50.
        if (score<=50){
            arcView.setLineColor("#EC613E");
            arcView.setTextColor("#EC613E");
            txtScore.setText("危险");
        }else {
            arcView.setLineColor("#445EE4");
            arcView.setTextColor("#333333");
            txtScore.setText("优秀");
        }

        // Opens the person page with an empty id and the tapped shareholder's name, then finishes
        // the host activity.
        gongsi_hList_gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RenYuanDetailActivity.class);
                intent.putExtra("id", "");
                // position indexes ryList_Gd, which is the list the strip's adapter shows.
                intent.putExtra("name",ryList_Gd.get(position).getName());
                startActivity(intent);
                getActivity().finish();
            }
        });

        // Same as the shareholder strip, but reads from the managers' list ryList_Gg.
        gongsi_hList_gg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RenYuanDetailActivity.class);
                intent.putExtra("id", "");
                intent.putExtra("name",ryList_Gg.get(position).getName());
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * gridview布局
     */
    private void initGridViewData() {
        // 1
        gridviewJbxx.setNumColumns(4);
        // Four columns per grid. Each adapter reads a table whose list the callback set just
        // before calling this method, so the call must come after the six setList calls.
        adapter1 = new StandardMenuAdapter(getActivity(),table1,"hasline");
        gridviewJbxx.setAdapter(adapter1);
        // 2
        gridviewFxxx.setNumColumns(4);
        adapter2 = new StandardMenuAdapter(getActivity(),table2,"hasline");
        gridviewFxxx.setAdapter(adapter2);
        // 3
        gridviewZcxx.setNumColumns(4);
        adapter3 = new StandardMenuAdapter(getActivity(),table3,"hasline");
        gridviewZcxx.setAdapter(adapter3);
        // 4
        gridviewJyxx.setNumColumns(4);
        adapter4 = new StandardMenuAdapter(getActivity(),table4,"hasline");
        gridviewJyxx.setAdapter(adapter4);
        // 5
        gridviewQyfz.setNumColumns(4);
        adapter5 = new StandardMenuAdapter(getActivity(),table5,"hasline");
        gridviewQyfz.setAdapter(adapter5);
        // 6
        gridviewZscq.setNumColumns(4);
        adapter6 = new StandardMenuAdapter(getActivity(),table6,"hasline");
        gridviewZscq.setAdapter(adapter6);

        // Scrolls back to the top after all six grids have been given adapters.
        scrollView.smoothScrollTo(0,0);

        // URLs in the tables were already prefixed with AppConfig.IP4 during parsing, or set to ""
        // when the server gave none.
        gridviewJbxx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position beyond the table's list would throw, so the table list and adapter
                // contents must stay the same size.
                goToLoadHtmlActivity(table1.getList().get(position).getUrl());
            }
        });
        gridviewFxxx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToLoadHtmlActivity(table2.getList().get(position).getUrl());
            }
        });
        gridviewZcxx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToLoadHtmlActivity(table3.getList().get(position).getUrl());
            }
        });
        gridviewJyxx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToLoadHtmlActivity(table4.getList().get(position).getUrl());
            }
        });
        gridviewQyfz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToLoadHtmlActivity(table5.getList().get(position).getUrl());
            }
        });
        gridviewZscq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToLoadHtmlActivity(table6.getList().get(position).getUrl());
            }
        });

    }

    /**
     * Opens the in-app page for a menu item, or shows a long toast meaning "no url address yet"
     * when the URL is empty.
     */
    private void goToLoadHtmlActivity(String url){
        // "".equals(url) is false for null as well, so only an exactly empty string takes the
        // toast branch.
        if (!"".equals(url)){
            Intent intent = new Intent(getActivity(), JkModelActivity.class);
            intent.putExtra("url",url);
            // The company name goes along as gs_name, so the opened page knows which company it
            // concerns.
            intent.putExtra("gs_name",strName);
            startActivity(intent);
        }else {
            ToastUtils.showLongToast(getActivity(),"暂无url地址...");
        }

    }
    /**
     * 请求接口数据
     */
    private void initListViews() {
        // Loading dialog. onFailure closes it, and onSuccess closes it either at its end or on the
        // early return when the fragment is detached.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // The request body is the JSON {"companyName": strName, "TYPE": "2"}, built with Gson and
        // sent with addParamJson.
        Map<String,Object> params = new HashMap<>();
        params.put("companyName",strName);
        params.put("TYPE","2");
        Gson gson = new Gson();
        String strMap = gson.toJson(params);

        // POST to AppConfig.IP4 + "company/detail", with strToken as the "token" header.
        HttpInfo info = HttpInfo.Builder()
                .addHead("token",strToken)
                .setUrl(AppConfig.IP4+"company/detail")
                .addParamJson(strMap)
                .build();

        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // When the fragment is no longer attached, the callback closes the dialog
                        // and returns before touching any view or calling getActivity again.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("公司详情请求成功：" + retDetail);
                        JSONObject jsonObject;
                        JSONObject objData;
                        try {
                            jsonObject = new JSONObject(retDetail);
                            String status = jsonObject.optString("status");
                            // optString returns the status as text, so a numeric 200 and the
                            // string "200" both match. Any other status takes the toast branch.
                            if ("200".equals(status)){
                                // getJSONObject throws JSONException for a missing key. The catch
                                // below then skips every later section, while the dialog is still
                                // closed after the catch.
                                objData = jsonObject.getJSONObject("data");
                                // 1、公司详情信息
                                JSONObject companyDetail = objData.getJSONObject("companyDetail");
                                String grade = companyDetail.getString("grade");
                                // The grade arrives as a string and is parsed to int, e.g. "72"
                                // gives 72, which the gauge then draws within 0..100.
                                score = Integer.valueOf(grade);
                                arcView.setValues(0,100,score);// 设置分数
                                if (score<=50){
                                    arcView.setLineColor("#EC613E");
                                    arcView.setTextColor("#EC613E");
                                    txtScore.setText("危险");
                                }else {
                                    arcView.setLineColor("#445EE4");
                                    arcView.setTextColor("#333333");
                                    txtScore.setText("优秀");
                                }

                                // This local String shadows the boolean state field inside the
                                // callback. It holds the tag text that setDetailInfo splits into
                                // the two labels.
                                String state = companyDetail.getString("state");
                                String fr = companyDetail.getString("legalPerson");
                                String zb = companyDetail.getString("registeredCapital");
                                String rq = companyDetail.getString("dateEstablish");
                                setDetailInfo(state,fr,zb,rq);

                                String phone = companyDetail.getString("phone");
                                String netAdd = companyDetail.getString("offWeb");
                                String email = companyDetail.getString("email");
                                String address = companyDetail.getString("address");
                                // Each contact field falls back to "暂无数据" (no data) when the
                                // server sends an empty string.
                                if (!"".equals(phone)){
                                    txtPhone.setText(phone);
                                }else {
                                    txtPhone.setText("暂无数据");
                                }
                                if (!"".equals(netAdd)){
                                    txtNetAdd.setText(netAdd);
                                }else {
                                    txtNetAdd.setText("暂无数据");
                                }
                                if (!"".equals(email)){
                                    txtEmail.setText(email);
                                }else {
                                    txtEmail.setText("暂无数据");
                                }
                                if (!"".equals(address)){
                                    txtAddress.setText(address);
                                }else {
                                    txtAddress.setText("暂无数据");
                                }

                                // 2、风险信息
                                JSONObject riskInfo = objData.getJSONObject("riskInfo");
                                // 1、自身风险
                                JSONObject o1 = riskInfo.getJSONObject("oneselfRisk");
                                // The count is shown verbatim, and the message is split by
                                // setFxData_Zs into at most two lines.
                                String O_count = o1.getString("count");
                                String O_message = o1.getString("message");
                                setFxData_Zs(O_count,O_message);
                                // 2、关联风险
                                JSONObject o2 = riskInfo.getJSONObject("relatinRisk");
                                String GLO_count = o2.getString("count");
                                String GLO_message = o2.getString("message");
                                setFxData_Gl(GLO_count,GLO_message);
                                // 3、舆情风险
                                JSONObject o3 = riskInfo.getJSONObject("publicRisk");
                                String YQ_count = o3.getString("count");
                                String YQ_message = o3.getString("message");
                                setFxData_Yq(YQ_count,YQ_message);

                                // 3、股东信息
                                JSONArray shareholderArray = objData.optJSONArray("shareholder");
                                // A missing or empty array hides both the shareholder header and
                                // its strip.
                                if (shareholderArray!=null && shareholderArray.length()>0){
                                    for (int i = 0; i < shareholderArray.length(); i++) {
                                        SearchRenyuanBean b = new SearchRenyuanBean();
                                        JSONObject objItem_Gd = (JSONObject)shareholderArray.get(i);

                                        // Each entry has its own try block. Because add is the
                                        // last step, an entry with a missing key or a non-numeric
                                        // relationComp is dropped and the loop continues.
                                        try {
                                            b.setImgUrl(objItem_Gd.getString("logo"));
                                            b.setName(objItem_Gd.getString("name"));
                                            // relationComp arrives as a string, e.g. "3" becomes 3
                                            // as the bean's number.
                                            b.setNumber(Integer.valueOf(objItem_Gd.getString("relationComp")));
                                            b.setContent(objItem_Gd.getString("scale"));
                                            ryList_Gd.add(b);
                                        } catch (Exception e) { }
                                    }
                                    // Passes the same list the adapter was built with, after the
                                    // new entries have been appended.
                                    gdAdapter.setData(ryList_Gd);
                                }else {
                                    layGsGd.setVisibility(View.GONE);
                                    layGsGdList.setVisibility(View.GONE);
                                }
                                // 4、高管信息
                                JSONArray manageArray = objData.optJSONArray("manage");
                                if (manageArray!=null && manageArray.length()>0){
                                    for (int i = 0; i < manageArray.length(); i++) {
                                        SearchRenyuanBean b = new SearchRenyuanBean();
                                        JSONObject objItem_Gg = (JSONObject) manageArray.get(i);

                                        try {
                                            b.setImgUrl(objItem_Gg.getString("logo"));
                                            b.setName(objItem_Gg.getString("name"));
                                            b.setNumber(Integer.valueOf(objItem_Gg.getString("relationComp")));
                                            // Manager entries use "position" as their content,
                                            // where shareholder entries use "scale".
                                            b.setContent(objItem_Gg.getString("position"));
                                            ryList_Gg.add(b);
                                        } catch (Exception e) {  }
                                    }
                                    ggAdapter.setData(ryList_Gg);
                                }else{
                                    layGsGg.setVisibility(View.GONE);
                                    layGsGgList.setVisibility(View.GONE);
                                }

                                // 5、底部菜单数据
                                JSONArray menuInfos = objData.optJSONArray("menuInfos");
                                // When menuInfos is missing or empty, initGridViewData is not
                                // called, so the grids get no adapters or click handlers.
                                if (menuInfos!=null){
                                    if (menuInfos.length()>0){
                                        // Index i picks the group: 0 goes to lists1 and txtInfo1,
                                        // and so on up to 5, which goes to lists6. Items of
                                        // entries at index 6 or above match no branch and are
                                        // dropped.
                                        for (int i=0;i<menuInfos.length();i++){
                                            JSONObject menuObj = (JSONObject) menuInfos.get(i);
                                            JSONArray subClassList = menuObj.optJSONArray("subClassList");
                                            if (subClassList!=null && subClassList.length()>0){
                                                // The six lists are created together on the first
                                                // entry that has subclasses, so a list exists even
                                                // for a group whose own entry is empty.
                                                if (lists1==null){
                                                    lists1 = new ArrayList<ApplyTable>();
                                                }
                                                if (lists2==null){
                                                    lists2 = new ArrayList<ApplyTable>();
                                                }
                                                if (lists3==null){
                                                    lists3 = new ArrayList<ApplyTable>();
                                                }
                                                if (lists4==null){
                                                    lists4 = new ArrayList<ApplyTable>();
                                                }
                                                if (lists5==null){
                                                    lists5 = new ArrayList<ApplyTable>();
                                                }
                                                if (lists6==null){
                                                    lists6 = new ArrayList<ApplyTable>();
                                                }
                                                // 里面的具体信息
                                                for (int j=0;j<subClassList.length();j++){
                                                    JSONObject objItems = (JSONObject) subClassList.get(j);
                                                    // The heading is set again for every item of the
                                                    // group, each time to the same menuObj name.
                                                    if (i==0){
                                                        txtInfo1.setText(menuObj.getString("name"));
                                                        ApplyTable b = new ApplyTable();
                                                        // Fields are set in the order name, img, sysMId,
                                                        // url. If one of them throws, the bean is still
                                                        // added with only the fields set before the failure.
                                                        try {
                                                            b.setName(objItems.getString("name"));
                                                            // The image path is prefixed with the server base,
                                                            // e.g. "a.png" becomes AppConfig.IP4 + "a.png".
                                                            b.setImgUrl(AppConfig.IP4+objItems.getString("img"));
                                                            b.setId(objItems.getString("sysMId"));
                                                            // A non-empty url such as "p/x" becomes
                                                            // AppConfig.IP4 + "p/x". An empty one stays "", so
                                                            // tapping that item shows the toast instead of
                                                            // opening a page.
                                                            if (!"".equals(objItems.getString("url"))){
                                                                b.setUrl(AppConfig.IP4 + objItems.getString("url"));
                                                            }else {
                                                                b.setUrl("");
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                        lists1.add(b);
                                                    }else if (i == 1){
                                                        txtInfo2.setText(menuObj.getString("name"));
                                                        ApplyTable b = new ApplyTable();
                                                        try {
                                                            b.setName(objItems.getString("name"));
                                                            b.setImgUrl(AppConfig.IP4+objItems.getString("img"));
                                                            b.setId(objItems.getString("sysMId"));
                                                            if (!"".equals(objItems.getString("url"))){
                                                                b.setUrl(AppConfig.IP4 + objItems.getString("url"));
                                                            }else {
                                                                b.setUrl("");
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                        lists2.add(b);
                                                    }else if (i == 2){
                                                        txtInfo3.setText(menuObj.getString("name"));
                                                        ApplyTable b = new ApplyTable();
                                                        try {
                                                            b.setName(objItems.getString("name"));
                                                            b.setImgUrl(AppConfig.IP4+objItems.getString("img"));
                                                            b.setId(objItems.getString("sysMId"));
                                                            if (!"".equals(objItems.getString("url"))){
                                                                b.setUrl(AppConfig.IP4 + objItems.getString("url"));
                                                            }else {
                                                                b.setUrl("");
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                        lists3.add(b);
                                                    }else if (i == 3){
                                                        txtInfo4.setText(menuObj.getString("name"));
                                                        ApplyTable b = new ApplyTable();
                                                        try {
                                                            b.setName(objItems.getString("name"));
                                                            b.setImgUrl(AppConfig.IP4+objItems.getString("img"));
                                                            b.setId(objItems.getString("sysMId"));
                                                            if (!"".equals(objItems.getString("url"))){
                                                                b.setUrl(AppConfig.IP4 + objItems.getString("url"));
                                                            }else {
                                                                b.setUrl("");
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                        lists4.add(b);
                                                    }else if (i == 4){
                                                        txtInfo5.setText(menuObj.getString("name"));
                                                        ApplyTable b = new ApplyTable();
                                                        try {
                                                            b.setName(objItems.getString("name"));
                                                            b.setImgUrl(AppConfig.IP4+objItems.getString("img"));
                                                            b.setId(objItems.getString("sysMId"));
                                                            if (!"".equals(objItems.getString("url"))){
                                                                b.setUrl(AppConfig.IP4 + objItems.getString("url"));
                                                            }else {
                                                                b.setUrl("");
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                        lists5.add(b);
                                                    }else if (i == 5){
                                                        txtInfo6.setText(menuObj.getString("name"));
                                                        ApplyTable b = new ApplyTable();
                                                        try {
                                                            b.setName(objItems.getString("name"));
                                                            b.setImgUrl(AppConfig.IP4+objItems.getString("img"));
                                                            b.setId(objItems.getString("sysMId"));
                                                            if (!"".equals(objItems.getString("url"))){
                                                                b.setUrl(AppConfig.IP4 + objItems.getString("url"));
                                                            }else {
                                                                b.setUrl("");
                                                            }
                                                        } catch (Exception e) {
                                                        }
                                                        lists6.add(b);
                                                    }
                                                }// 里面的具体信息
                                            }else{
                                                // 没有子菜单时隐藏对应分组
                                                if (i == 0){
                                                   // An entry without subclasses hides its whole group,
                                                   // including the heading and the grid.
                                                   layJbxx1.setVisibility(View.GONE);
                                                }else if (i==1){
                                                    layFxxx2.setVisibility(View.GONE);
                                                }else if (i==2){
                                                    layZcxx3.setVisibility(View.GONE);
                                                }else if (i==3){
                                                    layJyxx4.setVisibility(View.GONE);
                                                }else if (i==4){
                                                    layQyfz5.setVisibility(View.GONE);
                                                }else if (i==5){
                                                    layZscq6.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        // The tables receive the list references themselves, which
                                        // may still be null if no entry had subclasses.
                                        table1.setList(lists1);
                                        table2.setList(lists2);
                                        table3.setList(lists3);
                                        table4.setList(lists4);
                                        table5.setList(lists5);
                                        table6.setList(lists6);
                                        // 去布局
                                        initGridViewData();
                                    }
                                }

                                // 6、是否监控
                                JkState = objData.optBoolean("monitored");
                                if (JkState){
                                    imgJk.setImageResource(R.mipmap.gsinfo_js_blue);
                                    txtJk.setText("已监控");
                                }else {
                                    imgJk.setImageResource(R.mipmap.gsinfo_js_gray);
                                    txtJk.setText("监控");
                                }

                            }else {
                                // For a non-200 status only the server's message is toasted, and
                                // none of the views are updated.
                                String message = jsonObject.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged. Views filled before the failing key
                            // keep their new values, and those after it keep their old ones.
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Reached after a 200 parse, a non-200 status or a JSONException, so the
                        // dialog closes in each of those cases.
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The dialog is closed first, and the toast meaning "request failed,
                        // please retry" is shown only while the fragment is attached.
                        DialogUtils.closeDialog(dialog);
                        String retDetail = info.getRetDetail();
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "请求失败,请重试!");
                        }
                    }
                });
    }

    /**
     *  风险信息Zs
     * @param zs_num
     * @param zs_msg
     */
    private void setFxData_Zs(String zs_num,String zs_msg){

        // The count is set whenever it is non-null. The visibility of both lines is set in every
        // branch, so a line hidden earlier reappears when new text arrives.
        if (zs_num != null) txtZsFxNum.setText(zs_num);
        if (zs_msg != null && !"".equals(zs_msg)){
            if (zs_msg.contains(",") || zs_msg.contains("，")){
                txtZsFxMsg1.setVisibility(View.VISIBLE);
                txtZsFxMsg2.setVisibility(View.VISIBLE);
                // Splits on either the ASCII or the full-width comma, e.g. "A,B，C" gives
                // ["A","B","C"]. Only the first two pieces are shown, so "C" is dropped.
                String[] str = zs_msg.split("[,，]");
                txtZsFxMsg1.setText(str.length > 0 ? str[0] : "");
                txtZsFxMsg2.setText(str.length > 1 ? str[1] : "");
            }else{
                txtZsFxMsg1.setVisibility(View.VISIBLE);
                txtZsFxMsg2.setVisibility(View.GONE);
                txtZsFxMsg1.setText(zs_msg);
            }
        }else{
            // A null or empty message hides both lines, leaving only the count.
            txtZsFxMsg1.setVisibility(View.GONE);
            txtZsFxMsg2.setVisibility(View.GONE);
        }

    }

    /**
     * 风险信息Gl
     * @param gl_num
     * @param gl_msg
     */
    private void setFxData_Gl(String gl_num,String gl_msg){

        // Same handling as setFxData_Zs, applied to the relation-risk row.
        if (gl_num != null) txtGlFxNum.setText(gl_num);
        if (gl_msg != null && !"".equals(gl_msg)){
            if (gl_msg.contains(",") || gl_msg.contains("，")){
                txtGlFxMsg1.setVisibility(View.VISIBLE);
                txtGlFxMsg2.setVisibility(View.VISIBLE);
                // e.g. "X，Y" shows "X" and "Y" on the two lines. A message with three pieces shows
                // only the first two.
                String[] str = gl_msg.split("[,，]");
                txtGlFxMsg1.setText(str.length > 0 ? str[0] : "");
                txtGlFxMsg2.setText(str.length > 1 ? str[1] : "");
            }else{
                txtGlFxMsg1.setVisibility(View.VISIBLE);
                txtGlFxMsg2.setVisibility(View.GONE);
                txtGlFxMsg1.setText(gl_msg);
            }
        }else{
            txtGlFxMsg1.setVisibility(View.GONE);
            txtGlFxMsg2.setVisibility(View.GONE);
        }

    }

    /**
     * 风险信息Yq
     * @param yq_num
     * @param yq_msg
     */
    private void setFxData_Yq(String yq_num,String yq_msg){

        // Same handling as setFxData_Zs, applied to the public-opinion risk row.
        if (yq_num != null) txtYqFxNum.setText(yq_num);
        if (yq_msg != null && !"".equals(yq_msg)){
            if (yq_msg.contains(",") || yq_msg.contains("，")){
                txtYqFxMsg1.setVisibility(View.VISIBLE);
                txtYqFxMsg2.setVisibility(View.VISIBLE);
                // Splits on both comma kinds, and only the first two pieces reach the view.
                String[] str = yq_msg.split("[,，]");
                txtYqFxMsg1.setText(str.length > 0 ? str[0] : "");
                txtYqFxMsg2.setText(str.length > 1 ? str[1] : "");
            }else{
                txtYqFxMsg1.setVisibility(View.VISIBLE);
                txtYqFxMsg2.setVisibility(View.GONE);
                txtYqFxMsg1.setText(yq_msg);
            }
        }else{
            txtYqFxMsg1.setVisibility(View.GONE);
            txtYqFxMsg2.setVisibility(View.GONE);
        }

    }

    /**
     * 公司详情
     * @param txt_state
     * @param txt_fr
     * @param txt_dq
     * @param txt_rq
     */
    private void setDetailInfo(String txt_state,String txt_fr,String txt_dq,String txt_rq){

        // The ASCII comma is checked first, so a mixed value splits on it alone, e.g. "A，B,C"
        // gives tags "A，B" and "C". A full-width split happens only when no ASCII comma is
        // present.
        if (txt_state != null && !"".equals(txt_state)){
            if (txt_state.contains(",")){
                String[] str = txt_state.split(",");
                txtLable1.setText(str.length > 0 ? str[0] : "");
                txtLable2.setText(str.length > 1 ? str[1] : "");
            }else if (txt_state.contains("，")){
                String[] str = txt_state.split("，");
                txtLable1.setText(str.length > 0 ? str[0] : "");
                txtLable2.setText(str.length > 1 ? str[1] : "");
            }else {
                // A single value fills the first tag and hides the second.
                txtLable1.setText(txt_state);
                txtLable2.setVisibility(View.GONE);
            }
        }else{
            // An empty or null state hides both tags.
            txtLable1.setVisibility(View.GONE);
            txtLable2.setVisibility(View.GONE);
        }
        // Empty or null values leave the layout's existing text in the legal person, capital and
        // date fields.
        if (txt_fr!=null && !"".equals(txt_fr)){
            txtFr.setText(txt_fr);
        }
        if (txt_dq!=null && !"".equals(txt_dq)){
            txtZb.setText(txt_dq);
        }
        if (txt_rq!=null && !"".equals(txt_rq)){
            txtRq.setText(txt_rq);
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Ids without a case, such as those of the Fzs and Bg
        // entries, do nothing.
        switch (v.getId()){
            case R.id.lay_gsinfo_back://返回
                // Closes the host activity, which takes this fragment with it.
                getActivity().finish();
                break;
            case R.id.lay_gsinfo_sc://收藏
                // Flips only the local icon, the label ("收藏" and "已收藏") and ScState. Nothing is
                // sent to the server.
                if (ScState){
                    imgSc.setImageResource(R.mipmap.gsinfo_sc_gray);
                    txtSc.setText("收藏");
                    ScState = false;
                }else {
                    imgSc.setImageResource(R.mipmap.gsinfo_sc_yellow);
                    txtSc.setText("已收藏");
                    ScState = true;
                }
                break;
            case R.id.lay_gsinfo_jk://监控
                // Picks the remove or add request from JkState. Because JkState changes only in
                // the success callbacks, a second tap before the response arrives sends the same
                // request again.
                if (JkState){
                    cancelJianKong();
                }else {
                    addjianKongCompany();
                }
                break;
            case R.id.txt_gsinfo_more://更多
                // Opens or closes the expandable info block, switching the arrow icon and the
                // state flag together.
                if (!state) {
                    imgGsInfoMore.setImageResource(R.mipmap.fengduo_up);
                    layGsInfoMore.setVisibility(View.VISIBLE);
                    state = true;
                } else {
                    imgGsInfoMore.setImageResource(R.mipmap.fengduo_down);
                    layGsInfoMore.setVisibility(View.GONE);
                    state = false;
                }
                break;
        }
    }

    /**
     * 添加监控
     */
    private void addjianKongCompany() {
        // Asks the server to start monitoring this company. On success it switches the bottom
        // entry to the monitored look and sets JkState.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // The token is read from the preferences on each call rather than taken from strToken.
        String token = share.getString("token", "");
        // 请求接口
        Map<String, Object> params = new HashMap<>();
        // Sends the TextView's text, which is the intent's name or, when the intent had none, the
        // layout's default text.
        params.put("companyName", txtGsName.getText().toString());// 名称

        Gson gson = new Gson();
        String strMap = gson.toJson(params);
        // POST to AppConfig.IP4 + "tracing/createCompanyMonitor", with the token header and a JSON
        // body holding companyName.
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(strMap)
                .setUrl(AppConfig.IP4 + "tracing/createCompanyMonitor")
                .build();

        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A detached fragment only closes the dialog and returns, leaving JkState
                        // and the views as they were.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("添加监控：" + retDetail);
                        JSONObject objData;
                        try {
                            objData = new JSONObject(retDetail);
                            String status = objData.optString("status");
                            // On a 200 status the server message is toasted, the icon turns blue,
                            // the label becomes "已监控" (monitored) and JkState becomes true.
                            if ("200".equals(status)) {
                                String message = objData.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                imgJk.setImageResource(R.mipmap.gsinfo_js_blue);
                                txtJk.setText("已监控");
                                JkState = true;
                            } else {
                                // Any other status only toasts the server's message, so JkState
                                // and the icon stay unchanged.
                                String message = objData.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A connection failure closes the dialog and, when the fragment is
                        // attached, toasts a "server connection failed" message. JkState is not
                        // touched.
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });
    }

    /**
     * 取消监控
     */
    private void cancelJianKong(){
        // Mirror of addjianKongCompany that asks the server to stop monitoring this company, built
        // with the same token and body.
        final Dialog dialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String token = share.getString("token", "");
        // 请求接口
        Map<String, Object> params = new HashMap<>();
        // The same companyName source as the add request, so both requests target the company name
        // shown on screen.
        params.put("companyName", txtGsName.getText().toString());// 公司名称
        Gson gson = new Gson();
        String strMap = gson.toJson(params);
        // POST to AppConfig.IP4 + "tracing/removeCompanyMonitor".
        HttpInfo info = HttpInfo.Builder()
                .addHead("token", token)
                .addParamJson(strMap)
                .setUrl(AppConfig.IP4 + "tracing/removeCompanyMonitor")
                .build();

        OkHttpUtil.getDefault().doPostAsync(info,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A detached fragment only closes the dialog and returns without touching
                        // the views.
                        if (getActivity() == null) {
                            DialogUtils.closeDialog(dialog);
                            return;
                        }
                        String retDetail = info.getRetDetail();
                        LogUtils.d("取消监控：" + retDetail);
                        JSONObject objData;
                        try {
                            objData = new JSONObject(retDetail);
                            String status = objData.optString("status");
                            // On a 200 status the icon turns gray, the label goes back to "监控"
                            // (monitor) and JkState becomes false, so the next tap sends an add
                            // request.
                            if ("200".equals(status)) {
                                String message = objData.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                                imgJk.setImageResource(R.mipmap.gsinfo_js_gray);
                                txtJk.setText("监控");
                                JkState = false;
                            } else {
                                // Any other status toasts the server's message and keeps the
                                // monitored state shown.
                                String message = objData.optString("message");
                                ToastUtils.showLongToast(getActivity(), message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        DialogUtils.closeDialog(dialog);
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A connection failure closes the dialog and leaves JkState true, so the
                        // next tap retries the removal.
                        DialogUtils.closeDialog(dialog);
                        if (getActivity() != null) {
                            ToastUtils.showLongToast(getActivity(), "服务器连接失败,请重试!");
                        }
                    }
                });

    }

}
