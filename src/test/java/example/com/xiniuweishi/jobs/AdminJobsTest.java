/*
 * Robolectric tests that drive the app's company administration screens against a local stub
 * server. Each test signs users in, sets up server state with direct posts, builds activities,
 * taps views, and then checks three things: what the screens show, which screens they start, and
 * what the server reports afterwards. No screen navigates on its own here. A test reads the intent
 * that a click started from the activity's shadow, builds the next activity from that intent by
 * hand, and hands results back with receiveResult, so every hop in a flow is written out. The
 * private helpers at the end bundle the repeated steps: picking, uploading, importing a land
 * project, choosing a map place, and calling a page's JavaScript bridge by reflection.
 */
package example.com.xiniuweishi.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.okhttplib.OkHttpUtil;

import example.com.xiniuweishi.AppTestBase;
import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.AddHuiYuanActivity;
import example.com.xiniuweishi.avtivity.AddTjHeHuoRenActivity;
import example.com.xiniuweishi.avtivity.BianJiMingPianActivity;
import example.com.xiniuweishi.avtivity.CompanySettleInActivity;
import example.com.xiniuweishi.avtivity.GaoJiSearchActivity;
import example.com.xiniuweishi.avtivity.HeHuoRenActivity;
import example.com.xiniuweishi.avtivity.HuiYuanGuanLiActivity;
import example.com.xiniuweishi.avtivity.InfoErrorCorrectionActivity;
import example.com.xiniuweishi.avtivity.InformationEntry2Activity;
import example.com.xiniuweishi.avtivity.InformationEntryActivity;
import example.com.xiniuweishi.avtivity.KeHuGuanLiActivity;
import example.com.xiniuweishi.avtivity.MainActivity;
import example.com.xiniuweishi.avtivity.MingPianActivity;
import example.com.xiniuweishi.avtivity.MyGdMapNoLocationActivity;
import example.com.xiniuweishi.avtivity.MyZhuiZongActivity;
import example.com.xiniuweishi.avtivity.PcQiYeGuanLiActivity;
import example.com.xiniuweishi.avtivity.PcQuanBuQiYeActivity;
import example.com.xiniuweishi.avtivity.ProjectInfoAddActivity;
import example.com.xiniuweishi.avtivity.SetProjectInfoAddActivity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.WebVideoActivity;
import example.com.xiniuweishi.avtivity.XinZengKeHuActivity;
import example.com.xiniuweishi.avtivity.XinZengYuanGongActivity;
import example.com.xiniuweishi.avtivity.XmDaoRuWebActivity;
import example.com.xiniuweishi.avtivity.YuanGongGuanLiActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.StubServer;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The enterprise console, member/customer/employee admin, partners, settle-in, tracking, data entry. */
@Config(qualifiers = "w400dp-h2400dp")
public class AdminJobsTest extends AppTestBase {

    /**
     * The single company name that settle stores and that the screens are checked against.
     * Assertions match screen text to it exactly, so it must stay equal to the "name" that settle
     * posts.
     */
    private static final String COMPANY = "犀牛建设有限公司";

    /** A user who settled a company in sees the PC console; its items sit behind enterprise VIP, 操作指引 does not.
     *  In 企业管理 (as enterprise VIP opens it) → a kind → 全部企业, a company the user monitors offers to stop monitoring. */
    @Test
    public void pcConsoleShowsForSettledCompanyAndKeepsTheVipGate() throws Exception {
        String token = signedIn("13900080001");
        // The company is settled before 我的 loads, so the first load already sees the user as a
        // company member.
        settle(token);
        MainActivity main = mine();
        View pc = main.findViewById(R.id.lay_wode_pcfkgl);
        // Polled rather than asserted because both the visibility and the company name arrive with
        // a server reply.
        waitFor("PC console", () -> pc.getVisibility() == View.VISIBLE && texts(pc).contains(COMPANY));
        GridView grid = main.findViewById(R.id.wode_gridview_pcfkgl);
        // getNextStartedActivity removes each intent it returns. Emptying the queue here means the
        // assertNull below sees only what the 企业管理 tap started, and not the screens MainActivity
        // opened while loading.
        drain(main);
        grid.performItemClick(null, 0, 0);                                   // 企业管理
        // The gated tile answers with the VIP popup instead of a screen. The assertNull that
        // follows proves that no activity slipped past the gate.
        PopupWindow vip = popup();
        assertTrue(vip.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        vip.getContentView().findViewById(R.id.view_pop_ktlq_vip_ljlq).performClick();
        // The popup's claim button starts a web screen whose "url" extra is the enterprise VIP
        // page on the stub server. Reading the intent also removes it, so the next tap starts from
        // an empty queue.
        assertEquals(server + "vip/entVipInfoPage", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Position 4 has no gate: it starts WebVideoActivity directly, and its WebView is then
        // checked for the guide page it loaded.
        grid.performItemClick(null, 4, 4);                                   // 操作指引
        WebVideoActivity guide = open(WebVideoActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(server + "entReport/riskSysDirectPage",
                shadowOf((WebView) guide.findViewById(R.id.webvd_webview)).getLastLoadedUrl());
        // Adds a monitored company through the API with identity "1". The console is built after
        // this post, so its first load already includes the company.
        post("entCompany/companyAddPc", token, new JSONObject().put("companyName", "北京示例科技有限公司")
                .put("subUscId", "91110000000000001X").put("identity", "1"));
        PcQiYeGuanLiActivity console = Robolectric.buildActivity(PcQiYeGuanLiActivity.class).setup().get();
        // The kinds come from a reply; position 0 of the grid is then the 供应商 kind.
        waitFor("kinds", () -> texts(console).contains("供应商"));
        ((GridView) console.findViewById(R.id.gdview_pc_qygl)).performItemClick(null, 0, 0);   // 供应商
        PcQuanBuQiYeActivity all = open(PcQuanBuQiYeActivity.class, shadowOf(console).getNextStartedActivity());
        waitFor("monitored company", () -> texts(all).contains("北京示例科技有限公司"));
        // A monitored row's button reads 监控中. Tapping it stops monitoring, and once the only row
        // is gone the list switches to its no-data view.
        assertEquals("监控中", ((TextView) all.findViewById(R.id.txt_jklb_item_btn)).getText().toString());
        all.findViewById(R.id.lay_jklb_item_btn).performClick();             // stops monitoring it
        waitFor("company gone", () -> all.findViewById(R.id.lay_pc_qbqy_nodata).getVisibility() == View.VISIBLE);
        assertFalse(texts(all).contains("北京示例科技有限公司"));
    }

    /** Back from 添加监控 while a kind's tab is selected, 全部企业 lists each company once. */
    @Test
    public void allCompaniesListEachCompanyOnceAfterAddingMonitor() throws Exception {
        String token = signedIn("13900080030");
        settle(token);
        // The company is monitored before the console exists, so 全部企业 opens with exactly one row.
        post("entCompany/companyAddPc", token, new JSONObject().put("companyName", "北京示例科技有限公司")
                .put("subUscId", "91110000000000001X").put("identity", "1"));
        PcQiYeGuanLiActivity console = Robolectric.buildActivity(PcQiYeGuanLiActivity.class).setup().get();
        waitFor("kinds", () -> texts(console).contains("供应商"));
        ((GridView) console.findViewById(R.id.gdview_pc_qygl)).performItemClick(null, 0, 0);   // 供应商
        PcQuanBuQiYeActivity all = open(PcQuanBuQiYeActivity.class, shadowOf(console).getNextStartedActivity());
        waitFor("monitored company", () -> texts(all).contains("北京示例科技有限公司"));
        all.findViewById(R.id.lay_pc_qbqy_tjjk).performClick();             // 添加监控
        // Answering the 添加监控 screen with RESULT_OK makes the list load again while the kind's tab
        // is still selected.
        shadowOf(all).receiveResult(shadowOf(all).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor("company listed", () -> texts(all).contains("北京示例科技有限公司"));
        settle();
        // The reload must replace the rows already shown rather than append to them. A company
        // listed twice would give a count of 2.
        assertEquals(1, ((RecyclerView) all.findViewById(R.id.pc_qbqy_recycle)).getAdapter().getItemCount());
    }

    /** The manager adds a member, who shows in the list and, once signed in, counts as the company's manager. */
    @Test
    public void managerAddsMemberWhoThenManagesTheCompany() throws Exception {
        settle(signedIn("13900080002"));
        HuiYuanGuanLiActivity list = Robolectric.buildActivity(HuiYuanGuanLiActivity.class).setup().get();
        waitFor("company", () -> texts(list).contains(COMPANY));
        list.findViewById(R.id.img_hygl_add).performClick();
        // The intent is kept because receiveResult has to be given the same intent that started
        // the add screen.
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        AddHuiYuanActivity add = open(AddHuiYuanActivity.class, toAdd);
        type(add, R.id.edt_addhy_name, "王五");
        type(add, R.id.edt_addhy_zhiwei, "风控专员");
        type(add, R.id.edt_addhy_phone, "13900080003");
        add.findViewById(R.id.txt_addhy_save).performClick();
        // The add screen finishes only after the save reply arrives. Its own result code is then
        // passed to the list, which must reload and show the new row.
        waitFor("saved", add::isFinishing);
        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        waitFor("member listed", () -> texts(list).contains("王五") && texts(list).contains("13900080003"));
        // Signing the new member in and asking checkManger confirms that the server now treats
        // them as a manager. The data field "bool" is compared as the string "true".
        JSONObject manager = post("entCompany/checkManger", signedIn("13900080003"), new JSONObject()).getJSONObject("data");
        assertEquals("true", manager.getString("bool"));
        assertEquals(COMPANY, manager.getString("companyName"));
    }

    /** The 企业会员 tab turns the page to the enterprise members. */
    @Test
    public void enterpriseMemberTabShowsItsPage() throws Exception {
        settle(signedIn("13900080023"));
        HuiYuanGuanLiActivity list = Robolectric.buildActivity(HuiYuanGuanLiActivity.class).setup().get();
        list.findViewById(R.id.lay_qyhy).performClick();
        // The tab click switches the ViewPager at once, so no wait is needed; index 1 is the
        // pager's second page.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.hygl_viewpager)).getCurrentItem());
        assertTrue(texts(list).contains("+添加会员"));
    }

    /** Deleting the only member empties the member list. */
    @Test
    public void deletingTheLastMemberEmptiesTheList() throws Exception {
        String manager = signedIn("13900080025");
        settle(manager);
        // An empty "id" makes employeeAdd create a new member rather than edit one.
        post("entCompany/employeeAdd", manager, new JSONObject().put("id", "").put("name", "吴十").put("position", "专员").put("phoneNum", "13900080026"));
        HuiYuanGuanLiActivity list = Robolectric.buildActivity(HuiYuanGuanLiActivity.class).setup().get();
        waitFor("member listed", () -> texts(list).contains("吴十"));
        // 修改 is located by its text anywhere in the window, and the click goes to its nearest
        // ancestor that has a click listener.
        click(list.getWindow().getDecorView(), "修改");
        Intent toEdit = shadowOf(list).getNextStartedActivity();
        AddHuiYuanActivity edit = open(AddHuiYuanActivity.class, toEdit);
        edit.findViewById(R.id.fram_addhy_delate).performClick();
        waitFor("deleted", edit::isFinishing);
        // The edit screen's result is passed back with its starting intent so that the list
        // reloads without the deleted member.
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        waitFor("member gone", () -> !texts(list).contains("吴十"));
    }

    /** The partner page left before its reply came: the late reply is dropped, the app goes on. */
    @Test
    public void partnerPageLeftBeforeItsReply() throws Exception {
        signedIn("13900080047");
        StubServer.makePartner("13900080047");
        // The whole lifecycle, down to destroy, runs in one chain, so the request started while
        // the screen was being created is still pending after the screen is gone.
        Robolectric.buildActivity(HeHuoRenActivity.class).create().start().resume().pause().stop().destroy();   // reply not yet handled
        // The private "client" field of the default OkHttpUtil instance is read by reflection to
        // reach the OkHttp dispatcher that runs the app's calls.
        Field client = OkHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient http = (OkHttpClient) client.get(OkHttpUtil.getDefault());
        // Passes once no call is running and the main looper has nothing queued, meaning the late
        // reply's callback has run after destroy without breaking the test.
        waitFor("late reply handled", () -> http.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** A partner recommends someone from the partner page; the reply's popup closes the form. */
    @Test
    public void partnerRecommendsSomeone() throws Exception {
        signedIn("13900080004");
        StubServer.makePartner("13900080004");                              // nothing in the app makes a partner
        HeHuoRenActivity page = Robolectric.buildActivity(HeHuoRenActivity.class).setup().get();
        waitFor("partner page", () -> texts(page).contains("用户0004"));
        // The 推荐合伙人 entry is visible only because the stub server now counts this user as a
        // partner.
        assertEquals(View.VISIBLE, page.findViewById(R.id.lay_hhr_tjhhr).getVisibility());
        page.findViewById(R.id.lay_hhr_tjhhr).performClick();
        AddTjHeHuoRenActivity form = open(AddTjHeHuoRenActivity.class, shadowOf(page).getNextStartedActivity());
        type(form, R.id.edt_tjhhr_name, "赵六");
        type(form, R.id.edt_tjhhr_phone, "13900080005");
        type(form, R.id.edt_tjhhr_email, "zl@example.com");
        // The agreement is ticked before submitting; without it the form refuses, as
        // recommendingIsForPartnersOncePerPhone shows.
        form.findViewById(R.id.img_add_hhr_xieyi).performClick();
        form.findViewById(R.id.fram_add_hhr_tijiao).performClick();
        // popup() is polled because the popup appears only after the submit reply arrives.
        waitFor("reply popup", () -> popup() != null && popup().isShowing());
        View pop = popup().getContentView();
        assertTrue(texts(pop).contains("推荐成功"));
        // Closing the reply popup finishes the form as well, which isFinishing confirms straight
        // after the click.
        pop.findViewById(R.id.txt_pop_tjhhr_cancel).performClick();
        assertTrue(form.isFinishing());
    }

    /** Settling a company in uploads its logo and licence, takes the pickers' answers and saves; the user then manages it. */
    @Test
    public void companySettlesIn() throws Exception {
        String token = signedIn("13900080006");
        CompanySettleInActivity form = Robolectric.buildActivity(CompanySettleInActivity.class).setup().get();
        // The logo goes first because it is the first item the form checks.
        upload(form, R.id.img_qiye_logo);
        // Each picker answer carries the extras the form reads from its result: the company name,
        // then the region name with its city id, then the industry name with its id.
        choose(form, R.id.txt_qiye_name, 104, new Intent().putExtra("comName", COMPANY));
        choose(form, R.id.txt_qiye_diqu, 107, new Intent().putExtra("strArea", "北京市").putExtra("cityId", "110100"));
        choose(form, R.id.txt_qiye_hangye, 101, new Intent().putExtra("strXmly", "建筑工程").putExtra("itemId", "H2"));
        upload(form, R.id.lay_qiye_ruzhu);
        type(form, R.id.edt_qyrz_fzr_name, "张三");
        type(form, R.id.edt_qyrz_fzr_zw, "总经理");
        type(form, R.id.edt_qyrz_phone, "13900080006");
        type(form, R.id.edt_qyrz_email, "zs@example.com");
        form.findViewById(R.id.fram_qyrz_tjsh).performClick();
        waitFor("saved", form::isFinishing);
        // A saved settle-in finishes the form with result code 204.
        assertEquals(204, shadowOf(form).getResultCode());
        // After the save, checkManger reports the user as manager of COMPANY, so the save both
        // stored the company and linked the user to it.
        JSONObject manager = post("entCompany/checkManger", token, new JSONObject()).getJSONObject("data");
        assertEquals("true", manager.getString("bool"));
        assertEquals(COMPANY, manager.getString("companyName"));
    }

    /** A project followed from the home feed shows under 项目监控's 地产链 tab, opened from 我的. */
    @Test
    public void followedProjectShowsInTracking() throws Exception {
        // One user publishes the project, and the "id" in the reply's data is what the second user
        // follows.
        JSONObject project = post("project/publishFinacingNew", signedIn("13900080007"),
                new JSONObject().put("title", "滨江地块一期")).getJSONObject("data");
        String token = signedIn("13900080008");
        // the feed's follow button sits behind the VIP gate (vipFlag "0"): the test sends what it sends
        post("monitor/createChainProjectMonitor", token, new JSONObject().put("id", project.getString("id")));
        MainActivity main = mine();
        // Intents started while MainActivity loaded are discarded, so the next read returns the
        // tracking screen started by the 监控 tap.
        drain(main);
        main.findViewById(R.id.lay_wode_jiankong).performClick();
        MyZhuiZongActivity tracking = open(MyZhuiZongActivity.class, shadowOf(main).getNextStartedActivity());
        // The 地产链 tab is selected explicitly before the followed project is waited for.
        tracking.findViewById(R.id.txt_wdzz_dcl).performClick();
        waitFor("followed project", () -> texts(tracking).contains("滨江地块一期"));
    }

    /**
     * A report page asks for 信息录入; the form imports a land project (项目导入: searched by company in the
     * form's city, picked on the server's page), takes a map position (the places around the project's point, the
     * nearest picked) and opens the report made. Each land project has places around it. The asset form (16005)
     * takes the same project's land type as its asset type and its company as the owner.
     */
    @Test
    public void reportPageEntersDataAndOpensTheReport() throws Exception {
        signedIn("13900080009");
        // The report type page is loaded in SyMenuActivity; js calls that screen's "Android"
        // bridge the way the page would.
        SyMenuActivity web = open(SyMenuActivity.class, new Intent().putExtra("url", server + "report/reportTypePage"));
        String[][] lands = {   // company searched, the form's city, the project imported, the nearest place on its map
                {"示例建设", "310100", "上海市", "浦东新区产业园项目", "上海科技馆"},
                {"示例商业", "110100", "北京市", "东城区商业综合体项目", "王府井大街"},
                {"示例置业", "110100", "北京市", "朝阳区滨河地块住宅项目", "红领巾公园"}};
        InformationEntryActivity form = null;
        for (String[] land : lands) {
            // The city is written before each jump so that the new form and its company search use
            // it. commit() writes synchronously, so the value is in place before the form is
            // built.
            prefs().edit().putString("cityCode", land[1]).putString("cityName", land[2]).commit();
            js(web, "jumpReportPage", "16003");
            // Each pass opens a new form. Only the form from the last pass, the third row, is kept
            // for submitting.
            form = open(InformationEntryActivity.class, shadowOf(web).getNextStartedActivity());
            importLandProject(form, R.id.txt_xxlr_xmdr, land[0]);
            assertEquals(land[3], text(form, R.id.txt_xxlr_xmdr));
            // pickNearby returns the name of the place it tapped. The form's 位置 field must then
            // show that same name.
            assertEquals(land[4], pickNearby(form, R.id.txt_xxlr_weizhi));
            assertEquals(land[4], text(form, R.id.txt_xxlr_weizhi));
        }
        // Submitting the third row's form must produce a report page on the stub server, which the
        // assertions below fetch and search for that row's place.
        form.findViewById(R.id.fram_xxlr_tijiao).performClick();
        waitFor("report opened", form::isFinishing);
        String report = shadowOf(form).getNextStartedActivity().getStringExtra("url");
        assertTrue(report, report.startsWith(server + "report/"));
        assertTrue(get(report).contains("红领巾公园,北京市北京市朝阳区后八里庄5号"));

        // The asset form (16005) is reached through the same bridge call with a different
        // argument.
        js(web, "jumpReportPage", "16005");
        InformationEntry2Activity asset = open(InformationEntry2Activity.class, shadowOf(web).getNextStartedActivity());
        importLandProject(asset, R.id.txt_xxlr2_xmdr, "示例置业");
        // One import fills three fields on the asset form: the project name, the land type as the
        // asset type, and the developer as the owner.
        assertEquals(Arrays.asList("朝阳区滨河地块住宅项目", "住宅用地", "北京示例置业有限公司"), Arrays.asList(text(asset, R.id.txt_xxlr2_xmdr),
                text(asset, R.id.txt_xxlr2_leixing), text(asset, R.id.txt_xxlr2_qsr)));
        assertEquals("红领巾公园", pickNearby(asset, R.id.txt_xxlr2_weizhi));
        // Submitting succeeds only if the asset type filled by the import is accepted. The
        // finished form then starts the asset report, which must name the owner.
        asset.findViewById(R.id.fram_xxlr2_tijiao).performClick();               // the imported asset type passes its check
        waitFor("asset report opened", asset::isFinishing);
        assertTrue(get(shadowOf(asset).getNextStartedActivity().getStringExtra("url")).contains("北京示例置业有限公司"));
    }

    // ------------------------------------------------------------------ rules, branches and error paths

    /** Who manages: no PC console for a user in no company; a member the manager removes stops managing. */
    @Test
    public void consoleOnlyForCompanyMembers() throws Exception {
        signedIn("13900080010");
        MainActivity main = mine();
        GridView grid = main.findViewById(R.id.wode_gridview_pcfkgl);
        // An adapter on the grid shows that the manager check reply has been handled. Only after
        // that does GONE mean "not a member" rather than "not loaded yet".
        waitFor("manager check", () -> grid.getAdapter() != null);
        assertEquals(View.GONE, main.findViewById(R.id.lay_wode_pcfkgl).getVisibility());
        assertFalse(texts(main).contains("企业管理"));

        // The member's token is taken before they are added, so that checkManger can be asked for
        // them after the manager removes them.
        String member = signedIn("13900080012");
        String manager = signedIn("13900080011");
        settle(manager);
        post("entCompany/employeeAdd", manager, new JSONObject().put("id", "").put("name", "孙七").put("position", "专员").put("phoneNum", "13900080012"));
        HuiYuanGuanLiActivity list = Robolectric.buildActivity(HuiYuanGuanLiActivity.class).setup().get();
        waitFor("member listed", () -> texts(list).contains("孙七"));
        // Opens the only member row's editor; deleting from there is what must end the member's
        // manager status.
        click(list.getWindow().getDecorView(), "修改");
        AddHuiYuanActivity edit = open(AddHuiYuanActivity.class, shadowOf(list).getNextStartedActivity());
        edit.findViewById(R.id.fram_addhy_delate).performClick();
        waitFor("deleted", edit::isFinishing);
        // After the delete, checkManger for the removed member reports "false" as a string.
        assertEquals("false", post("entCompany/checkManger", member, new JSONObject()).getJSONObject("data").getString("bool"));
    }

    /** The member, customer and employee forms name the first missing field, in order. */
    @Test
    public void adminFormsNameTheFirstMissingField() {
        AddHuiYuanActivity member = Robolectric.buildActivity(AddHuiYuanActivity.class).setup().get();
        // Each refusal is checked, then exactly the named field is filled. The next message
        // therefore proves both which field is missing and the order of the checks.
        refuses(member, R.id.txt_addhy_save, "请填写姓名！");
        type(member, R.id.edt_addhy_name, "王五");
        refuses(member, R.id.txt_addhy_save, "请填写员工职位！");
        type(member, R.id.edt_addhy_zhiwei, "专员");
        refuses(member, R.id.txt_addhy_save, "请填写员工手机号码！");
        // The customer and employee forms are opened with the "flag" values that their 我的 tiles
        // start them with.
        XinZengKeHuActivity customer = open(XinZengKeHuActivity.class, new Intent().putExtra("flag", "1003"));
        refuses(customer, R.id.fram_xzkh_tijiao, "请填写企业名称！");
        choose(customer, R.id.txt_xzkh_choice_qymc, 104, new Intent().putExtra("comName", COMPANY));
        refuses(customer, R.id.fram_xzkh_tijiao, "请选择客户类型！");
        XinZengYuanGongActivity employee = open(XinZengYuanGongActivity.class, new Intent().putExtra("flag", "1004"));
        // The employee form ends its messages with an ASCII "!" while the other forms use a
        // full-width "！". refuses compares them exactly.
        refuses(employee, R.id.fram_xzyg_tijiao, "请填写员工姓名!");
        type(employee, R.id.edt_xzyg_name, "王五");
        refuses(employee, R.id.fram_xzyg_tijiao, "请填写员工手机号码!");
    }

    /** 专栏 entries: a customer and an employee added from 我的 show in their lists. */
    @Test
    public void customerAndEmployeeAddedFromMineShowInTheirLists() throws Exception {
        settle(signedIn("13900080013"));
        MainActivity main = mine();
        GridView column = main.findViewById(R.id.wode_gridview2);
        // The 专栏 grid is used only once its adapter holds three tiles.
        waitFor("专栏", () -> column.getAdapter() != null && column.getAdapter().getCount() == 3);
        // Auto-started screens are discarded so that the next intent read belongs to the tile tap.
        drain(main);
        column.performItemClick(null, 1, 1);                                  // 客户管理 (1003)
        KeHuGuanLiActivity customers = open(KeHuGuanLiActivity.class, shadowOf(main).getNextStartedActivity());
        // started returns the intent that opened the form, kept for handing the result back later.
        Intent toCustomer = started(customers, R.id.fram_khgl_add);
        XinZengKeHuActivity customer = open(XinZengKeHuActivity.class, toCustomer);
        choose(customer, R.id.txt_xzkh_choice_qymc, 104, new Intent().putExtra("comName", "滨江置业有限公司"));
        choose(customer, R.id.txt_xzkh_choice_khlx, 130, new Intent().putExtra("id", "70102").putExtra("item", "受益人"));
        choose(customer, R.id.txt_xzkh_choice_ssqy, 107, new Intent().putExtra("cityId", "110100").putExtra("strArea", "北京市"));
        type(customer, R.id.edt_xzkh_lxr, "钱八");
        type(customer, R.id.edt_xzkh_lxdh, "13900080014");
        type(customer, R.id.edt_xzkh_email, "qb@example.com");
        customer.findViewById(R.id.fram_xzkh_tijiao).performClick();
        waitFor("customer saved", customer::isFinishing);
        // The list is handed result code 102 and must then show the new customer with its contact
        // person.
        shadowOf(customers).receiveResult(toCustomer, 102, null);
        waitFor("customer listed", () -> texts(customers).contains("滨江置业有限公司") && texts(customers).contains("钱八"));
        // The row's phone and area views must carry the values typed and picked on the form.
        assertEquals("13900080014", text(customers, R.id.txt_khgl_item_phone));     // the row's phone and area
        assertEquals("北京市", text(customers, R.id.txt_khgl_item_area));

        column.performItemClick(null, 2, 2);                                  // 员工管理 (1004)
        YuanGongGuanLiActivity staff = open(YuanGongGuanLiActivity.class, shadowOf(main).getNextStartedActivity());
        // The add button becomes visible only after the staff screen has learned that the user
        // manages the company, so the test waits for it.
        waitFor("add offered to the manager", () -> staff.findViewById(R.id.lay_yggl_add).getVisibility() == View.VISIBLE);
        Intent toEmployee = started(staff, R.id.lay_yggl_add);
        XinZengYuanGongActivity employee = open(XinZengYuanGongActivity.class, toEmployee);
        type(employee, R.id.edt_xzyg_name, "周九");
        type(employee, R.id.edt_xzyg_phone, "13900080015");
        type(employee, R.id.edt_xzyg_position, "项目经理");
        employee.findViewById(R.id.fram_xzyg_tijiao).performClick();
        waitFor("employee saved", employee::isFinishing);
        // As with customers, result code 102 is handed back before the new employee is expected in
        // the list.
        shadowOf(staff).receiveResult(toEmployee, 102, null);
        waitFor("employee listed", () -> texts(staff).contains("周九"));
    }

    /** Back in 我的 from a screen it opened, a 专栏 tile tapped before the reload's reply still opens its entry. */
    @Test
    public void columnTileOpensWhileMineReloads() throws Exception {
        settle(signedIn("13900080031"));
        MainActivity main = mine();
        GridView column = main.findViewById(R.id.wode_gridview2);
        waitFor("专栏", () -> column.getAdapter() != null && column.getAdapter().getCount() == 3);
        // Auto-started screens are discarded first, so the intent read next is the 动态发布 screen's.
        drain(main);
        ((GridView) main.findViewById(R.id.wode_gridview_tjqz)).performItemClick(null, 2, 2);   // 动态发布, then back
        // Cancelling the 动态发布 screen returns to 我的, which starts reloading. The tile is tapped at
        // once, before the reload's reply is handled.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        column.performItemClick(null, 1, 1);                                  // 客户管理 (1003)
        // The 客户管理 entry must still start with flag "1003" while the reload is pending.
        assertEquals("1003", shadowOf(main).getNextStartedActivity().getStringExtra("flag"));
    }

    /** Non-partners get no 推荐合伙人; the form checks fields then the agreement; a phone is recommended once. */
    @Test
    public void recommendingIsForPartnersOncePerPhone() throws Exception {
        signedIn("13900080016");
        HeHuoRenActivity plain = Robolectric.buildActivity(HeHuoRenActivity.class).setup().get();
        // A non-partner's entry is made INVISIBLE rather than GONE, and the wait checks for
        // exactly that.
        waitFor("non-partner page", () -> plain.findViewById(R.id.lay_hhr_tjhhr).getVisibility() == View.INVISIBLE);

        String partner = signedIn("13900080017");
        StubServer.makePartner("13900080017");
        // Partner info is stored for the same phone that the form later submits, so the final
        // submit meets a phone that has already been recommended.
        post("user/updateUserPartnerInfo", partner, new JSONObject().put("name", "赵六").put("phone", "13900080018").put("email", "a@b.c"));
        AddTjHeHuoRenActivity form = Robolectric.buildActivity(AddTjHeHuoRenActivity.class).setup().get();
        refuses(form, R.id.fram_add_hhr_tijiao, "请填写你推荐的用户姓名!");
        type(form, R.id.edt_tjhhr_name, "赵六");
        refuses(form, R.id.fram_add_hhr_tijiao, "请填写你推荐的用户电话!");
        type(form, R.id.edt_tjhhr_phone, "13900080018");
        type(form, R.id.edt_tjhhr_email, "a@b.c");
        // With every field filled, the agreement is the last thing checked.
        refuses(form, R.id.fram_add_hhr_tijiao, "请阅读并同意《推荐承诺书》!");
        form.findViewById(R.id.img_add_hhr_xieyi).performClick();
        form.findViewById(R.id.fram_add_hhr_tijiao).performClick();
        // The duplicate phone is refused with a toast, and the form stays open.
        waitForToast("该用户已被推荐");
        assertFalse(form.isFinishing());
    }

    /** 名片: the card editor checks phone, email, address; what it saves comes back when editing again. */
    @Test
    public void businessCardEditorChecksThenSaves() throws Exception {
        signedIn("13900080019");
        MingPianActivity cards = Robolectric.buildActivity(MingPianActivity.class).setup().get();
        waitFor("card tab", () -> texts(cards).contains("我的名片"));
        BianJiMingPianActivity edit = open(BianJiMingPianActivity.class, started(cards, R.id.lay_wdmp_bianji));
        waitFor("card loaded", () -> texts(edit).contains("13900080019"));
        // The phone loaded from the account is cleared so that the first check has something to
        // refuse.
        type(edit, R.id.edt_bjmp_phone, "");
        refuses(edit, R.id.fram_bjmp_confim, "请填写手机号码！");
        type(edit, R.id.edt_bjmp_phone, "13900080019");
        refuses(edit, R.id.fram_bjmp_confim, "请填写邮箱地址！");
        type(edit, R.id.edt_bjmp_email, "hhr@example.com");
        refuses(edit, R.id.fram_bjmp_confim, "请填写您的地址！");
        type(edit, R.id.edt_bjmp_address, "北京市朝阳区建国路8号");
        edit.findViewById(R.id.fram_bjmp_confim).performClick();
        waitFor("saved", edit::isFinishing);
        // A saved card finishes the editor with result code 101.
        assertEquals(101, shadowOf(edit).getResultCode());
        // A new editor instance loads the card from the server, so both saved values appearing
        // proves the save was stored.
        BianJiMingPianActivity again = Robolectric.buildActivity(BianJiMingPianActivity.class).setup().get();
        waitFor("saved card", () -> texts(again).contains("北京市朝阳区建国路8号") && texts(again).contains("hhr@example.com"));
    }

    /** 名片 share: the QQ entry shares the card (here no QQ client, so it says to install one). */
    @Test
    public void businessCardSharesToQq() throws Exception {
        signedIn("13900080023");
        MingPianActivity cards = Robolectric.buildActivity(MingPianActivity.class).setup().get();
        waitFor("card tab", () -> texts(cards).contains("我的名片"));
        // The share button opens a popup; its entry tries to share, and without the client
        // installed the app shows the install toast instead.
        click(cards, R.id.fram_mp_share);
        popup().getContentView().findViewById(R.id.txt_pp_qq).performClick();
        waitForToast("请安装QQ客户端或者升级QQ版本!");
    }

    /** 名片 after the phone is turned: the screen is rebuilt with its card pages. */
    @Test
    public void businessCardSurvivesRecreation() throws Exception {
        signedIn("13900080024");
        ActivityController<MingPianActivity> cards = Robolectric.buildActivity(MingPianActivity.class).setup();
        waitFor("card tab", () -> texts(cards.get()).contains("我的名片"));
        // recreate destroys the activity and builds a new one, and cards.get() then returns the
        // new instance. The wait checks that the rebuilt screen loads its card pages again.
        cards.recreate();
        waitFor("card tab again", () -> texts(cards.get()).contains("我的名片"));
    }

    /** The settle-in form names the first missing item, in screen order. */
    @Test
    public void settleInNamesTheFirstMissingItem() throws Exception {
        signedIn("13900080020");
        CompanySettleInActivity form = Robolectric.buildActivity(CompanySettleInActivity.class).setup().get();
        refuses(form, R.id.fram_qyrz_tjsh, "请上传企业Logo！");
        upload(form, R.id.img_qiye_logo);
        refuses(form, R.id.fram_qyrz_tjsh, "请选择企业名称！");
        choose(form, R.id.txt_qiye_name, 104, new Intent().putExtra("comName", COMPANY));
        // The region is picked with no refusal check in between; after the name and the region,
        // the industry is the next missing item.
        choose(form, R.id.txt_qiye_diqu, 107, new Intent().putExtra("strArea", "北京市").putExtra("cityId", "110100"));
        refuses(form, R.id.fram_qyrz_tjsh, "请选择所属行业！");
        choose(form, R.id.txt_qiye_hangye, 101, new Intent().putExtra("strXmly", "建筑工程").putExtra("itemId", "H2"));
        refuses(form, R.id.fram_qyrz_tjsh, "请上传企业营业执照！");
        upload(form, R.id.lay_qiye_ruzhu);
        type(form, R.id.edt_qyrz_fzr_name, "张三");
        type(form, R.id.edt_qyrz_fzr_zw, "总经理");
        // The licence, the manager's name and the position are filled, so the form's next demand
        // is the manager's phone.
        refuses(form, R.id.fram_qyrz_tjsh, "请填写负责人手机号码！");
    }

    /** The entry forms name the first missing item, by report type. */
    @Test
    public void dataEntryFormsNameTheFirstMissingItem() {
        // The city is stored before either form is built, because the forms are opened directly
        // here rather than through the report page.
        prefs().edit().putString("cityCode", "110100").putString("cityName", "北京市").commit();
        // The report type is passed in the "type" extra, the same kind of value that
        // jumpReportPage hands the page.
        InformationEntryActivity deal = open(InformationEntryActivity.class, new Intent().putExtra("type", "16006"));
        refuses(deal, R.id.fram_xxlr_tijiao, "请输入项目名称或关联企业名称!");
        // An import answer with empty coordinates, land type and developer still counts as a
        // chosen project; the next refusal concerns the map position.
        choose(deal, R.id.txt_xxlr_xmdr, 560, new Intent().putExtra("xmId", "X1").putExtra("xmName", "滨江地块一期")
                .putExtra("lat", "").putExtra("lng", "").putExtra("landTypeId", "").putExtra("kfsName", ""));
        refuses(deal, R.id.fram_xxlr_tijiao, "请在地图上选择具体位置!");
        choose(deal, R.id.txt_xxlr_weizhi, 110, new Intent().putExtra("detailAdd", "滨江路1号").putExtra("address", "滨江路1号"));
        // With the project and position given, the deal form stops at the land type, which the
        // empty import left unset.
        refuses(deal, R.id.fram_xxlr_tijiao, "请选择土地性质!");
        InformationEntry2Activity asset = open(InformationEntry2Activity.class, new Intent().putExtra("type", "16005"));
        choose(asset, R.id.txt_xxlr2_xmdr, 560, new Intent().putExtra("xmId", "X1").putExtra("xmName", "滨江地块一期")
                .putExtra("lat", "").putExtra("lng", "").putExtra("landTypeId", "").putExtra("kfsName", ""));
        choose(asset, R.id.txt_xxlr2_weizhi, 110, new Intent().putExtra("detailAdd", "滨江路1号").putExtra("address", "滨江路1号"));
        // The asset form, given the same answers, stops at the asset type, because the import's
        // empty "landTypeId" filled nothing there.
        refuses(asset, R.id.fram_xxlr2_tijiao, "请选择资产类型!");
    }

    /** 纠错 and both 资料补充 screens, opened from a page about an item, show its names and submit. */
    @Test
    public void correctionAndSupplementTakeTheItemFromThePage() throws Exception {
        // The project is published with a company name; the correction and supplement screens must
        // show both that name and the title.
        JSONObject project = post("project/publishFinacingNew", signedIn("13900080021"),
                new JSONObject().put("title", "滨江地块一期").put("companyName", "滨江置业有限公司")).getJSONObject("data");
        signedIn("13900080022");
        // The detail page URL carries the project id, and every bridge call below passes the same
        // id.
        SyMenuActivity web = open(SyMenuActivity.class, new Intent().putExtra("url", server + "project/detailPage?id=" + project.getString("id")));
        js(web, "wrongInfoCommit", project.getString("id"));
        InfoErrorCorrectionActivity fix = open(InfoErrorCorrectionActivity.class, shadowOf(web).getNextStartedActivity());
        waitFor("item names", () -> texts(fix).containsAll(Arrays.asList("滨江置业有限公司", "滨江地块一期", "地址有误")));
        // The 地址有误 option is picked by its text before a note is typed and the form is sent.
        click(fix.getWindow().getDecorView(), "地址有误");
        type(fix, R.id.edt_jiucuo_bcsm, "地址应为滨江路2号");
        fix.findViewById(R.id.fram_jiucuo_tijiao).performClick();
        waitFor("sent", fix::isFinishing);
        // The second argument chooses the screen: "0" opens ProjectInfoAddActivity, "1" opens
        // SetProjectInfoAddActivity.
        js(web, "approvalUpload", project.getString("id"), "0");
        ProjectInfoAddActivity supplement = open(ProjectInfoAddActivity.class, shadowOf(web).getNextStartedActivity());
        waitFor("item names", () -> texts(supplement).contains("滨江置业有限公司"));
        // The supplement is sent with nothing added and must still finish after the reply.
        supplement.findViewById(R.id.fram_xmxx_add_tijiao).performClick();
        waitFor("sent", supplement::isFinishing);
        js(web, "approvalUpload", project.getString("id"), "1");            // 设置里的项目信息补充: 土地证
        SetProjectInfoAddActivity mine = open(SetProjectInfoAddActivity.class, shadowOf(web).getNextStartedActivity());
        mine.findViewById(R.id.fram_set_xmbc_tijiao).performClick();
        waitFor("sent", mine::isFinishing);
    }

    // ------------------------------------------------------------------ helpers

    /** Settles a company in for the user the way 企业入驻 saves it. */
    private static void settle(String token) throws Exception {
        // The company is named COMPANY for every user settled this way, so screens and checkManger
        // replies can be compared with that constant.
        post("user/updateUserEnterpriseInfoDetailNew", token, new JSONObject().put("name", COMPANY).put("userName", "张三"));
    }

    /** The main screen on its 我的 tab, the user having chosen the custom services. */
    private static MainActivity mine() throws Exception {
        // Services are marked chosen for the token in the app's preferences before MainActivity is
        // built, so its first load finds them.
        servicesChosen(prefs().getString("token", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only switches the tab; callers wait for the tab's data themselves, because it arrives in
        // replies.
        main.findViewById(R.id.lay_main_wd).performClick();
        return main;
    }

    /** Sets aside the screens the other tabs opened on their own (定制服务...). */
    private static void drain(Activity a) {
        // The loop body is empty on purpose: each call in the condition removes one queued intent,
        // and the loop ends when the queue returns null.
        while (shadowOf(a).getNextStartedActivity() != null) { }
    }

    /**
     * setup runs the full start-up sequence, so the screen reads the intent's extras the way a
     * real start would.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Clicks the view and checks the toast it gives. */
    private static void refuses(Activity a, int id, String toast) {
        // The toast text is compared exactly, punctuation width included.
        a.findViewById(id).performClick();
        assertEquals(toast, latestToast());
    }

    /** Clicks the view and returns the intent of the screen it started. */
    private static Intent started(Activity a, int id) {
        // The intent is removed from the queue as it is returned, so a second call for the same
        // click would get null.
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks the (innermost clickable parent of the) view showing the text. */
    private static void click(View root, String text) {
        // The text must be on screen; otherwise find returns null and the parent walk cannot
        // start.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // contentEquals compares characters, so a TextView holding a styled CharSequence still
        // matches a plain String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // Children are searched depth-first in order and the first hit wins, so an earlier
            // duplicate shadows a later one.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Clicks what opens a picker and hands back the picker's answer. */
    private static void choose(Activity a, int id, int resultCode, Intent answer) {
        a.findViewById(id).performClick();
        // The started picker is never built; its answer is delivered directly with the given
        // result code and extras.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), resultCode, answer);
    }

    /** Clicks what uploads a picture, picks 本地选取 in the popup and one picture from the gallery; waits for the upload. */
    private static void upload(Activity a, int id) throws Exception {
        // Storage permission is granted on the application before the click, so the picture flow
        // runs with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A small temporary file with a .png name stands in for the gallery picture; only its path
        // is passed on.
        File png = File.createTempFile("pic", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        a.findViewById(id).performClick();
        // Picks the 本地选取 entry in the popup; the gallery screen it starts is answered below.
        popup().getContentView().findViewById(R.id.fram_zqrz_pop).performClick();
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(png.getPath()));
        // The gallery's answer is a one-item list under "select_result" with RESULT_OK.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Done when no dialog is showing, either because none was shown or because the latest one
        // has been dismissed after the upload.
        waitFor("upload", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** 项目导入 from the form's field: searches a company in the form's city and taps the page's one row (its bridge call). */
    private static void importLandProject(Activity form, int field, String company) throws Exception {
        // The form's 项目导入 field starts the search screen, which is built from that intent.
        GaoJiSearchActivity search = open(GaoJiSearchActivity.class, started(form, field));
        ((TextView) search.findViewById(R.id.edt_gjss_qyname)).setText(company);
        // Searching starts the result page, whose WebView loaded a URL on the stub server.
        XmDaoRuWebActivity page = open(XmDaoRuWebActivity.class, started(search, R.id.fram_gj_sousuo));
        WebView view = page.findViewById(R.id.xmdr_web_webview);
        // The page's HTML is fetched again and searched for a call to Android.setLandProjectData;
        // the group holds the text inside the parentheses.
        Matcher row = Pattern.compile("Android\\.setLandProjectData\\(([^)]*)\\)").matcher(get(shadowOf(view).getLastLoadedUrl()));
        assertTrue(row.find());                                          // the one project of that company in 北京
        Object bridge = shadowOf(view).getJavascriptInterface("Android");
        // The bridge method is looked up with twelve String parameters, so the page row must
        // supply exactly twelve values.
        Class<?>[] types = new Class<?>[12];
        Arrays.fill(types, String.class);
        Method set = bridge.getClass().getMethod("setLandProjectData", types);
        set.setAccessible(true);
        // Quotes are stripped and the text is split on commas. For example, "'a','','c'" becomes
        // ["a", "", "c"]. The -1 limit keeps trailing empty fields so that the count still
        // matches. This works only for values that contain no comma or parenthesis.
        set.invoke(bridge, (Object[]) row.group(1).replace("'", "").split(",", -1));
        // A second match would mean the company has more than one land project in that city.
        assertFalse(row.find());
        // Results are relayed inward in order: the page's result goes to the search screen first,
        // and the search screen's result then goes to the form.
        shadowOf(search).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(form).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** The map the form's 位置 field opens: waits for the places around its point, taps the first (nearest); its name. */
    private static String pickNearby(Activity form, int field) {
        MyGdMapNoLocationActivity map = open(MyGdMapNoLocationActivity.class, started(form, field));
        RecyclerView places = map.findViewById(R.id.recy_my_gdmap_nolocal);
        waitFor("places nearby", () -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0);
        // Measuring and laying out the list with a fixed size makes the layout manager create its
        // row views; without this, findViewByPosition(0) returns null.
        places.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 1080, 1920);
        places.getLayoutManager().findViewByPosition(0).performClick();
        // Tapping a place finishes the map screen straight away, so its result is already set when
        // it is relayed to the form.
        assertTrue(map.isFinishing());
        shadowOf(form).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The tapped place's name is read from the "address" extra of the map's result.
        return shadowOf(map).getResultIntent().getStringExtra("address");
    }

    /** Calls what a web screen's page calls on the object it hands the page as "Android". */
    private static void js(Activity a, String method, String... args) throws Exception {
        // The bridge is the object that the screen registered on its menu_web WebView under the
        // name "Android".
        Object bridge = shadowOf((WebView) a.findViewById(R.id.menu_web)).getJavascriptInterface("Android");
        // Every bridge method called here takes only Strings, so the parameter types are built
        // from the number of arguments.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // setAccessible lets the public method be invoked even when the bridge's class itself is
        // not public.
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }
}
