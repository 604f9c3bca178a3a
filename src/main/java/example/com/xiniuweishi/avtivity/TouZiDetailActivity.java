/*
 * Shows a project detail screen: a paged media header, three collapsible text sections, four lists
 * and a three-tab strip that follows the scroll position. onCreate locks the screen to portrait
 * and inflates the layout, then initView binds the views, wires the listeners and calls initData
 * before it builds any adapter, because initData fills topPics and assigns tdLists and lists1 to
 * lists3, which the adapters are built from. initData also starts an asynchronous request; its
 * callback writes the project name into txtName after the screen is already showing. onClick is
 * the single listener for the buttons, sections and tabs. The three clickTab methods are called
 * both by tab clicks and by the scroll listener, so both paths style the tabs the same way.
 */
package example.com.xiniuweishi.avtivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.donkingliang.labels.LabelsView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.adapter.FaLvFuWuAdapter;
import example.com.xiniuweishi.adapter.PictureAdapter;
import example.com.xiniuweishi.adapter.TuanDuiAdapter;
import example.com.xiniuweishi.adapter.VideoOrPicAdapter;
import example.com.xiniuweishi.adapter.Yj_Fgment_AllAdapter;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.bean.XiangMuBean;
import example.com.xiniuweishi.util.DialogUtils;
import example.com.xiniuweishi.util.LogUtils;
import example.com.xiniuweishi.util.ToastUtils;
import example.com.xiniuweishi.util.UtilsStyle;
import example.com.xiniuweishi.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that every view registered with setOnClickListener(this) in
 * initView reaches the one onClick switch, which branches on the view id.
 */
public class TouZiDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Filled in initData and read by VideoOrPicAdapter and the page counter, so it must be filled
     * before topAdapter is built.
     */
    private List<String> topPics = new ArrayList<>();//顶部轮播图片集合
    private TextView txtReadNum;    // 浏览次数,页码
    private TextView txtPageNum;
    private RecyclerView recycleView_tdcy, recycleView_xsxm, recycleView_flfw, recycleView_sjfw;

    private ArrayList<String> labels = new ArrayList<>();
    /**
     * Each flag belongs to one text block and its arrow image; false means the text is held to
     * three lines. Only onClick flips these flags.
     */
    private boolean xmjjIsShow = false;     //项目简介是否正常显示内容
    private boolean xmysIsShow = false;     //项目优势是否正常显示内容
    private boolean xmjzIsShow = false;     //项目进展是否正常显示内容
    private LabelsView labelsView;
    private TextView txtXmjj;
    private FrameLayout framXmjj;
    private ImageView imgXmjj;
    private TextView txtXmys;
    private FrameLayout framXmys;
    private ImageView imgXmys;
    private TextView txtXmjz;
    private FrameLayout framXmjz;
    private ImageView imgXmjz;

    private NoScrollGridView noScrollGridView;
    private AppBarLayout appBarLayout;
    private RelativeLayout relative_top;
    private LinearLayout layTop, layTab1, layTab2;
    private ImageView imgBack, imgShare, imgOther, imgVoiceOn, imgVoiceOff;
    private ViewPager topViewPager;

    private VideoOrPicAdapter topAdapter;
    private TuanDuiAdapter tuanDuiAdapter;
    private FaLvFuWuAdapter recy_adapter2, recy_adapter3;

    /**
     * These lists are assigned, not just filled, inside initData, so they stay null until initData
     * runs; initView builds their adapters only after that call.
     */
    private List<XiangMuBean> tdLists;
    private List<XiangMuBean> lists1, lists2, lists3;

    private LinearLayout lay_xmxx, lay_xsxm, lay_dsfgw;
    private TextView txt_xmxx, txt_xsxm, txt_dsffw;
    private View view_xmxx, view_xsxm, view_dsffw;
    private TextView txtFlfw;
    private List<String> imgUrls = new ArrayList<>();
    private PictureAdapter adapter;
    private TextView txtName;
    private TextView txtLabel;
    /**
     * Opened at the start of initView because initData reads the "token" value from it; opening it
     * later would leave share null when the request is built.
     */
    private SharedPreferences share;
    private NestedScrollView nestedScrollView;
    private Yj_Fgment_AllAdapter recy_adapter1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_zqtz_detail);
        UtilsStyle.makeStatusBarTransparent(this);

        initView();
    }

    public void initView() {
        // Must come before initData, which is called further down and builds its request header
        // from this preferences file.
        share = getSharedPreferences("zcCookie", MODE_PRIVATE);

        appBarLayout = findViewById(R.id.zqtz_appbar_layout);
        nestedScrollView = findViewById(R.id.zqtz_nestscrollview);
        relative_top = findViewById(R.id.relative_zqtz_top);
        imgBack = (ImageView) findViewById(R.id.img_zqtz_back);
        imgShare = (ImageView) findViewById(R.id.img_zqtz_share);
        imgOther = (ImageView) findViewById(R.id.img_zqtz_other);
        txtReadNum = (TextView) findViewById(R.id.txt_zqtz_readnum);
        imgVoiceOn = (ImageView) findViewById(R.id.img_zqtz_voiceon);
        imgVoiceOff = (ImageView) findViewById(R.id.img_zqtz_voiceoff);
        txtPageNum = (TextView) findViewById(R.id.txt_zqtz_pagenum);
        topViewPager = (ViewPager) findViewById(R.id.zqtz_top_viewpager);
        layTop = (LinearLayout) findViewById(R.id.lay_zqtz_top);
        layTab1 = (LinearLayout) findViewById(R.id.lay_zqtz_tab_xmxx);
        layTab2 = (LinearLayout) findViewById(R.id.lay_zqtz_tab_xsxm);
        txtName = (TextView) findViewById(R.id.txt_tz_name);
        txtLabel = (TextView) findViewById(R.id.txt_tz_label);
        txtFlfw = (TextView) findViewById(R.id.txt_zqtz_flfw);


        imgBack.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgOther.setOnClickListener(this);
        imgVoiceOn.setOnClickListener(this);
        imgVoiceOff.setOnClickListener(this);

        // Fades in the top bar background as the app bar collapses. The offset arrives as zero or
        // negative, so abs gives the distance collapsed, and alpha ramps linearly over the height
        // of relative_top. Example: height 200, offset -50 gives 50, and 255 * 0.25 = 63.75 is
        // cast to 63; offset -250 passes the height and gives 255, fully opaque.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                verticalOffset = Math.abs(verticalOffset);
                int top_height = relative_top.getHeight();
                if (verticalOffset <= 0) {
                    // After abs the offset is never negative, so this branch runs only at 0, the
                    // fully expanded state, where the bar is transparent.
                    layTop.getBackground().setAlpha(0);
                } else if (verticalOffset > 0 && verticalOffset < top_height) {
                    layTop.getBackground().setAlpha((int) (255 * (((float) verticalOffset) / top_height)));
                } else {
                    layTop.getBackground().setAlpha(255);
                }
            }
        });
        //底部tab吸顶监听
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Chooses the highlighted tab by comparing scrollY with cumulative heights: below
                // tab1Height picks the first tab, within the next tab2Height the second, and
                // anything past that the third. Example: tab1 800 and tab2 300 give scrollY 500 as
                // the first tab, 900 as the second and 1100 as the third.
                int tab1Height = layTab1.getHeight();
                // layTab2 is measured again on every scroll event with an unspecified width and a
                // height spec of 0, which is the same value as an UNSPECIFIED spec of size 0, so
                // the height used is its natural content height.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                layTab2.measure(w, 0);
                int tab2Height = layTab2.getMeasuredHeight();
                if (scrollY < tab1Height) {
                    clickTabXmxx();
                } else if (scrollY >= tab1Height && scrollY < (tab1Height + tab2Height)) {
                    clickTabXsxm();
                } else {
                    clickTabDsffw();
                }
            }
        });
        //底部滑块初始化
        lay_xmxx = (LinearLayout) findViewById(R.id.lay_gqtz_tab_xmxx);
        txt_xmxx = (TextView) findViewById(R.id.txt_gqtz_tab_xmxx);
        view_xmxx = findViewById(R.id.view_gqtz_tab_xmxx);

        lay_xsxm = (LinearLayout) findViewById(R.id.lay_gqtz_tab_xsxm);
        txt_xsxm = (TextView) findViewById(R.id.txt_gqtz_tab_xsxm);
        view_xsxm = findViewById(R.id.view_gqtz_tab_xsxm);

        lay_dsfgw = (LinearLayout) findViewById(R.id.lay_gqtz_tab_dsfew);
        txt_dsffw = (TextView) findViewById(R.id.txt_gqtz_tab_dsfew);
        view_dsffw = findViewById(R.id.view_gqtz_tab_dsfew);

        lay_xmxx.setOnClickListener(this);
        lay_xsxm.setOnClickListener(this);
        lay_dsfgw.setOnClickListener(this);

        labelsView = (LabelsView) findViewById(R.id.zqtz_labelsview);
        labels.add("新零售");
        labels.add("鲜花礼品");
        labels.add("无人零售");
        labels.add("社交电商");
        labels.add("新概念");
        // The label cloud gets this fixed set of five labels once, during setup.
        labelsView.setLabels(labels);

        noScrollGridView = (NoScrollGridView) findViewById(R.id.zqtz_noscroll_gdview);
        // With three columns, the five entries in imgUrls fill one row of three and a second row
        // of two.
        noScrollGridView.setNumColumns(3);
        //测试
        imgUrls.add("");
        imgUrls.add("");
        imgUrls.add("");
        imgUrls.add("");
        imgUrls.add("");
        adapter = new PictureAdapter(this, imgUrls);
        noScrollGridView.setAdapter(adapter);

        txtXmjj = (TextView) findViewById(R.id.txt_zqtz_xmjj);
        framXmjj = (FrameLayout) findViewById(R.id.fram_zqtz_xmjj);
        imgXmjj = (ImageView) findViewById(R.id.img_zqtz_xmjj);
        // Each collapsible section follows the same pattern: a text view, a frame that takes the
        // tap, and an arrow image; onClick handles the toggle.
        framXmjj.setOnClickListener(this);

        txtXmys = (TextView) findViewById(R.id.txt_zqtz_xmys);
        framXmys = (FrameLayout) findViewById(R.id.fram_zqtz_xmys);
        imgXmys = (ImageView) findViewById(R.id.img_zqtz_xmys);
        framXmys.setOnClickListener(this);


        txtXmjz = (TextView) findViewById(R.id.txt_zqtz_xmjz);
        framXmjz = (FrameLayout) findViewById(R.id.fram_zqtz_xmjz);
        imgXmjz = (ImageView) findViewById(R.id.img_zqtz_xmjz);
        framXmjz.setOnClickListener(this);

        recycleView_tdcy = (RecyclerView) findViewById(R.id.zqtz_tdcy_recy);
        recycleView_xsxm = (RecyclerView) findViewById(R.id.zqtz_xsxm_recy);
        recycleView_flfw = (RecyclerView) findViewById(R.id.zqtz_flfw_recy);
        recycleView_sjfw = (RecyclerView) findViewById(R.id.zqtz_sjfw_recy);

        // Each RecyclerView gets its own LinearLayoutManager, because one LayoutManager instance
        // can be attached to only one RecyclerView at a time.
        LinearLayoutManager tdcyManager = new LinearLayoutManager(this);
        tdcyManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView_tdcy.setLayoutManager(tdcyManager);

        LinearLayoutManager xsxmManager = new LinearLayoutManager(this);
        xsxmManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView_xsxm.setLayoutManager(xsxmManager);

        LinearLayoutManager flfwManager = new LinearLayoutManager(this);
        flfwManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView_flfw.setLayoutManager(flfwManager);

        LinearLayoutManager sjfwManager = new LinearLayoutManager(this);
        sjfwManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView_sjfw.setLayoutManager(sjfwManager);

        // Must run before the adapters below are built. It fills topPics and creates tdLists and
        // lists1 to lists3; moving it later would hand the adapters an empty topPics and null
        // lists.
        initData();
        topAdapter = new VideoOrPicAdapter(this, topPics);
        topViewPager.setAdapter(topAdapter);
        topViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Java evaluates this left to right, so position + 1 is added as integers before
                // the string concatenation. The zero-based position 2 of six entries shows "3/6".
                txtPageNum.setText(position + 1 + "/" + topPics.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tuanDuiAdapter = new TuanDuiAdapter(this, tdLists);
        recycleView_tdcy.setAdapter(tuanDuiAdapter);
        recy_adapter1 = new Yj_Fgment_AllAdapter(this, lists1, "");
        recycleView_xsxm.setAdapter(recy_adapter1);

        recy_adapter2 = new FaLvFuWuAdapter(this, lists2);
        recycleView_flfw.setAdapter(recy_adapter2);

        recy_adapter3 = new FaLvFuWuAdapter(this, lists3);
        recycleView_sjfw.setAdapter(recy_adapter3);

    }

    public void initData() {
        // Created before the request and closed in both callbacks. The anonymous callback captures
        // it, so it must stay effectively final.
        Dialog dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String token = share.getString("token", "");
        Map<String, String> jsonParams = new HashMap<String, String>();
        // The body is a JSON object with the single key projectId, taken from the intent extra
        // "proId" and serialized from this map by Gson.
        jsonParams.put("projectId", getIntent().getStringExtra("proId"));
        Gson gson = new Gson();
        String json = gson.toJson(jsonParams);
        //直接对URL进行请求
        OkHttpUtil.getDefault().doPostAsync(
                HttpInfo.Builder().addHead("token", token).addParamJson(json).setUrl(AppConfig.IP4 + "project/detailView").build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String retDetail = info.getRetDetail();
                        LogUtils.d("项目详情请求成功：" + retDetail);
                        try {
                            JSONObject myjsonObject = new JSONObject(retDetail);
                            // The status is compared as a string; a response without it does not
                            // equal "200" and goes to the else branch, which shows the server's
                            // message.
                            String status = myjsonObject.optString("status");
                            if ("200".equals(status)) {
                                JSONObject data = myjsonObject.optJSONObject("data");
                                JSONObject projectRelease = data.optJSONObject("projectRelease");
                                // The name is written only when projectRelease is present;
                                // otherwise txtName keeps whatever it already shows.
                                if (projectRelease != null) {
                                    String projectName = projectRelease.optString("projectName");
                                    txtName.setText(projectName);
                                    String typeId = projectRelease.optString("typeId");
                                    // The label text is cleared on every 200 response that carries
                                    // projectRelease.
                                    txtLabel.setText("");
                                }
                            } else {
                                String message = myjsonObject.optString("message");
                                ToastUtils.showLongToast(TouZiDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            LogUtils.d(e.toString());
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes both after a normal
                        // parse and after a JSONException.
                        DialogUtils.closeDialog(dialog);

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On failure the dialog closes and a generic retry message is shown.
                        DialogUtils.closeDialog(dialog);
                        ToastUtils.showLongToast(TouZiDetailActivity.this, "服务器连接失败,请重试!");
                    }
                }
        );
        // Six header entries. ViewPager does not call onPageSelected for the first page shown, so
        // the counter is set to "1/6" directly just below.
        topPics.add("https://mp4.vjshi.com/2016-12-21/dea91b6a910716b758e2778ffa22f3ce.mp4");
        topPics.add("https://goss.veer.com/creative/vcg/veer/800water/veer-150037627.jpg");
        topPics.add("https://goss.veer.com/creative/vcg/veer/800water/veer-147138934.jpg");
        topPics.add("https://goss.veer.com/creative/vcg/veer/800water/veer-137751677.jpg");
        topPics.add("https://goss.veer.com/creative/vcg/veer/800water/veer-164529257.jpg");
        topPics.add("https://goss.veer.com/creative/vcg/veer/800water/veer-125171884.jpg");
        txtReadNum.setText("1230次浏览");
        txtPageNum.setText("1/" + topPics.size());

        txtXmjj.setText("爱嗒礼是一家触屏礼品零售机研发运营商，主要布局于人流量大(如机场，百货商场等) " +
                "和契合送礼场景 ( 如旅游景区、KTV等)的区域，通过触屏零机和触控零更多更多通过触屏零机和触控..." +
                "爱嗒礼是一家触屏礼品零售机研发运营商，主要布局于人流量大(如机场，百货商场等) " +
                "和契合送礼场景 ( 如旅游景区、KTV等)的区域，通过触屏零机和触控零更多更多通过触屏零机和触控。");
        // Each text block starts held to three lines with a trailing ellipsis, which matches its
        // show flag starting as false.
        txtXmjj.setMaxLines(3);
        txtXmjj.setEllipsize(TextUtils.TruncateAt.END);

        txtXmys.setText("配套设施 项目自身处在首创富北高铁及首创喜悦里商圈内，自身配备3000平方米商业广场。" +
                "西接富尔敦国际财富中心，北邻商业配套设施 项目自身处在首创富北高铁及首创喜悦里商圈内，自身配备3000平方米商业广场。西接富尔敦国际财富中心，北邻商业。西接富尔敦国际财富中心，北邻商业西接富尔敦国际财富中心，北邻商业西接富尔敦国际财富中心，北邻商业。");
        txtXmys.setMaxLines(3);
        txtXmys.setEllipsize(TextUtils.TruncateAt.END);

        txtXmjz.setText("目前项目已经完成了备选址的开发，对于备选物业本身的条件及其周边商业、市场环境、交通条件、同业竞争等情况做了较为详尽的勘察。" +
                "在实际建设推进方面，集团公司已经与物业所有人,目前项目已经完成了备选址的开发，对于备选物业本身的条件及其周边商业、市场环境、交" +
                "通条件、同业竞争等情况做了较为详尽的勘察。在实际建设推进方面，集团公司已经与物业所有人。");
        txtXmjz.setMaxLines(3);
        txtXmjz.setEllipsize(TextUtils.TruncateAt.END);

        // Three team entries for TuanDuiAdapter; each sets a logo, a name, a role in hangye and a
        // profile in hangye_info.
        tdLists = new ArrayList<>();
        XiangMuBean bean1 = new XiangMuBean();
        bean1.setLogoUrl("");
        bean1.setName("赵总");
        bean1.setHangye("董事长兼总经理");
        bean1.setHangye_info("高级经济师，注册房地产评估师，清华大学经济管理学院工商管理硕士，拥有二十余年金融投资行业工商管理硕");
        XiangMuBean bean2 = new XiangMuBean();
        bean2.setLogoUrl("");
        bean2.setName("钱总");
        bean2.setHangye("执行董事");
        bean2.setHangye_info("高级经济师，注册房地产评估师，清华大学经济管理学院工商管理硕士，拥有二十余年金融投资行业工商管理硕");

        XiangMuBean bean3 = new XiangMuBean();
        bean3.setLogoUrl("");
        bean3.setName("孙总");
        bean3.setHangye("CEO兼财务总监");
        bean3.setHangye_info("高级经济师，注册房地产评估师，清华大学经济管理学院工商管理硕士，拥有二十余年金融投资行业工商管理硕");
        tdLists.add(bean1);
        tdLists.add(bean2);
        tdLists.add(bean3);

        // Three entries for Yj_Fgment_AllAdapter. Each bean sets its own mix of flags, labels and
        // paired title and info fields; how these render is up to that adapter.
        lists1 = new ArrayList<>();
        XiangMuBean bean111 = new XiangMuBean();
        bean111.setLogoUrl("");
        bean111.setName("陕西西安某旧城改造项目债权融资");
        bean111.setRenzheng(true);
        bean111.setCompanyName("杭州华迈医疗器械有限公司");
        bean111.setLabelName1("股权融资");
        bean111.setLabelName2("");
        bean111.setAddress(" | 陕西·西安");
        bean111.setHangye("所属行业");
        bean111.setHangye_info("社交电商");
        bean111.setJieduan("融资阶段");
        bean111.setJieduan_info("天使轮");
        bean111.setJinge("融资金额");
        bean111.setJinge_info("500万人民币");
        bean111.setLabel_1("腾讯投资");
        bean111.setLabel_2("有专利");
        bean111.setLabel_3("政府支持");
        bean111.setTime("1小时前");
        bean111.setZhiding_top(true);

        XiangMuBean bean222 = new XiangMuBean();
        bean222.setLogoUrl("");
        bean222.setName("西安棚户区改造项目");
        bean222.setRenzheng(false);
        bean222.setCompanyName("杭州华迈医疗器械有限公司");
        bean222.setLabelName1("债权融资");
        bean222.setLabelName2(" | 房地产");
        bean222.setAddress(" | 陕西·西安");
        bean222.setHangye("增信措施");
        bean222.setHangye_info("抵押");
        bean222.setJieduan("借款期限");
        bean222.setJieduan_info("5年");
        bean222.setJinge("融资金额");
        bean222.setJinge_info("500万人民币");
        bean222.setLabel_1("腾讯投资");
        bean222.setLabel_2("有专利");
        bean222.setLabel_3("");
        bean222.setTime("2019-6-12");
        bean222.setZhiding_top(true);

        XiangMuBean bean333 = new XiangMuBean();
        bean333.setLogoUrl("");
        bean333.setName("恐龙世界开发");
        bean333.setRenzheng(true);
        bean333.setCompanyName("杭州娱乐城开发有限公司");
        bean333.setLabelName1("股权融资");
        bean333.setLabelName2("");
        bean333.setAddress(" | 陕西·西安");
        bean333.setHangye("所属行业");
        bean333.setHangye_info("社交电商");
        bean333.setJieduan("融资阶段");
        bean333.setJieduan_info("天使轮");
        bean333.setJinge("融资金额");
        bean333.setJinge_info("3000万人民币");
        bean333.setLabel_1("");
        bean333.setLabel_2("");
        bean333.setLabel_3("政府支持");
        bean333.setTime("1小时前");
        bean333.setZhiding_top(false);
        lists1.add(bean111);
        lists1.add(bean222);
        lists1.add(bean333);

        // lists2 and lists3 both go to FaLvFuWuAdapter and set the same fields: logo, name,
        // address, hangye_info and jieduan_info.
        lists2 = new ArrayList<>();
        XiangMuBean bean31 = new XiangMuBean();
        bean31.setLogoUrl("");
        bean31.setName("李明律师");
        bean31.setAddress("北京");
        bean31.setHangye_info("灿烂律师事务所 | 执业10年");
        bean31.setJieduan_info("债券债务、法院诉讼、尽职调查、合同纠纷、 财税专项");
        XiangMuBean bean32 = new XiangMuBean();
        bean32.setLogoUrl("");
        bean32.setName("周红律师");
        bean32.setAddress("杭州");
        bean32.setHangye_info("天城律师事务所 | 执业8年");
        bean32.setJieduan_info("债券债务、法院诉讼、尽职调查");
        XiangMuBean bean33 = new XiangMuBean();
        bean33.setLogoUrl("");
        bean33.setName("吴建国律师");
        bean33.setAddress("西安");
        bean33.setHangye_info("天一律师事务所 | 执业6年");
        bean33.setJieduan_info("法院诉讼、尽职调查、合同纠纷、 财税专项");
        lists2.add(bean31);
        lists2.add(bean32);
        lists2.add(bean33);

        lists3 = new ArrayList<>();
        XiangMuBean bean41 = new XiangMuBean();
        bean41.setLogoUrl("");
        bean41.setName("郑小芳");
        bean41.setAddress("成都");
        bean41.setHangye_info("审计事务所 | 执业8年");
        bean41.setJieduan_info("代理记账、工商代理、整账顾问");
        XiangMuBean bean42 = new XiangMuBean();
        bean42.setLogoUrl("");
        bean42.setName("王晓梅");
        bean42.setAddress("重庆");
        bean42.setHangye_info("审计事务所 | 执业4年");
        bean42.setJieduan_info("代理记账、工商代理、整账顾问");
        XiangMuBean bean43 = new XiangMuBean();
        bean43.setLogoUrl("");
        bean43.setName("陈静");
        bean43.setAddress("长沙");
        bean43.setHangye_info("审计事务所 | 执业5年");
        bean43.setJieduan_info("代理记账、工商代理、整账顾问");
        lists3.add(bean41);
        lists3.add(bean42);
        lists3.add(bean43);

    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.img_zqtz_back:
                finish();
                break;
            case R.id.img_zqtz_share:
                // The share, other and two voice buttons each only show a toast.
                ToastUtils.showLongToast(this, "Share...");
                break;
            case R.id.img_zqtz_other:
                ToastUtils.showLongToast(this, "Other...");
                break;
            case R.id.img_zqtz_voiceon:
                ToastUtils.showLongToast(this, "打开声音...");
                break;
            case R.id.img_zqtz_voiceoff:
                ToastUtils.showLongToast(this, "关闭声音...");
                break;
            case R.id.fram_zqtz_xmjj:
                // Expanding raises the limit to 100 lines and points the arrow up. Collapsing
                // restores three lines with an end ellipsis and points the arrow down, so text
                // longer than 100 lines stays cut even when expanded.
                if (!xmjjIsShow) {
                    txtXmjj.setMaxLines(100);
                    imgXmjj.setImageResource(R.mipmap.moreinfo_up);
                    xmjjIsShow = true;
                } else {
                    txtXmjj.setMaxLines(3);
                    txtXmjj.setEllipsize(TextUtils.TruncateAt.END);
                    imgXmjj.setImageResource(R.mipmap.moreinfo_down);
                    xmjjIsShow = false;
                }
                break;
            case R.id.fram_zqtz_xmys:
                // Same toggle as the section above, applied to the second text block and its own
                // flag.
                if (!xmysIsShow) {
                    txtXmys.setMaxLines(100);
                    imgXmys.setImageResource(R.mipmap.moreinfo_up);
                    xmysIsShow = true;
                } else {
                    txtXmys.setMaxLines(3);
                    txtXmys.setEllipsize(TextUtils.TruncateAt.END);
                    imgXmys.setImageResource(R.mipmap.moreinfo_down);
                    xmysIsShow = false;
                }
                break;
            case R.id.fram_zqtz_xmjz:
                // Same toggle again, for the third text block.
                if (!xmjzIsShow) {
                    txtXmjz.setMaxLines(100);
                    imgXmjz.setImageResource(R.mipmap.moreinfo_up);
                    xmjzIsShow = true;
                } else {
                    txtXmjz.setMaxLines(3);
                    txtXmjz.setEllipsize(TextUtils.TruncateAt.END);
                    imgXmjz.setImageResource(R.mipmap.moreinfo_down);
                    xmjzIsShow = false;
                }
                break;
            case R.id.lay_gqtz_tab_xmxx:
                // The tab style is set at once, and then the view scrolls smoothly to the section
                // top. The scroll listener restyles the tabs on each scroll step using its height
                // thresholds, so the tab finally highlighted depends on where the scroll stops.
                clickTabXmxx();
                nestedScrollView.smoothScrollTo(0, layTab1.getTop());
                break;
            case R.id.lay_gqtz_tab_xsxm:
                clickTabXsxm();
                nestedScrollView.smoothScrollTo(0, layTab2.getTop());
                break;
            case R.id.lay_gqtz_tab_dsfew:
                clickTabDsffw();
                // The third tab scrolls to the top of the txtFlfw heading.
                nestedScrollView.smoothScrollTo(0, txtFlfw.getTop());
                break;
        }
    }

    /**
     * 切换到项目信息tab
     */
    private void clickTabXmxx() {
        // The chosen tab becomes dark and bold with a visible indicator. The other two become gray
        // and normal, and their indicators are set INVISIBLE rather than GONE, so they keep their
        // space and the strip does not shift.
        txt_xmxx.setTextColor(Color.parseColor("#2D2D2D"));
        txt_xmxx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view_xmxx.setVisibility(View.VISIBLE);

        txt_xsxm.setTextColor(Color.parseColor("#B0B1B2"));
        txt_xsxm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_xsxm.setVisibility(View.INVISIBLE);

        txt_dsffw.setTextColor(Color.parseColor("#B0B1B2"));
        txt_dsffw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_dsffw.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换到相似项目tab
     */
    private void clickTabXsxm() {
        // Same styling scheme, with the second tab as the highlighted one.
        txt_xmxx.setTextColor(Color.parseColor("#B0B1B2"));
        txt_xmxx.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_xmxx.setVisibility(View.INVISIBLE);

        txt_xsxm.setTextColor(Color.parseColor("#2D2D2D"));
        txt_xsxm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view_xsxm.setVisibility(View.VISIBLE);

        txt_dsffw.setTextColor(Color.parseColor("#B0B1B2"));
        txt_dsffw.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_dsffw.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换到第三方服务tab
     */
    private void clickTabDsffw() {
        // Same styling scheme, with the third tab as the highlighted one.
        txt_xmxx.setTextColor(Color.parseColor("#B0B1B2"));
        txt_xmxx.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_xmxx.setVisibility(View.INVISIBLE);

        txt_xsxm.setTextColor(Color.parseColor("#B0B1B2"));
        txt_xsxm.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view_xsxm.setVisibility(View.INVISIBLE);

        txt_dsffw.setTextColor(Color.parseColor("#2D2D2D"));
        txt_dsffw.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view_dsffw.setVisibility(View.VISIBLE);
    }

}
