/*
 * Drives, under Robolectric, the screens reached from the home menu grid. Each job test signs a
 * user in, saves a menu choice on the server, builds MainActivity, taps a tile and passes the
 * started Intent to open to follow it into the next screen. Pickers and sub-forms do not send
 * their results back on their own, so helpers read the started Intent, build that screen, and
 * return its result code and Intent with receiveResult. Lists fill after replies arrive, so row
 * and waitFor poll while laying out each RecyclerView at a fixed 1080 by 4000 size. A test that
 * swaps AppConfig.IP4 restores it to server before it waits, so later requests reach the usual
 * server again.
 */
package example.com.xiniuweishi.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import example.com.xiniuweishi.AppTestBase;
import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.ChanYeLianWebActivity;
import example.com.xiniuweishi.avtivity.FxyjMoreActivity;
import example.com.xiniuweishi.avtivity.GongSiDetailActivity;
import example.com.xiniuweishi.avtivity.MainActivity;
import example.com.xiniuweishi.avtivity.MapCheckLandActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.ShangJiHeZuo2Activity;
import example.com.xiniuweishi.avtivity.SyMenuActivity;
import example.com.xiniuweishi.avtivity.TdZhaoPaiGuaActivity;
import example.com.xiniuweishi.avtivity.TdsyzWebActivity;
import example.com.xiniuweishi.avtivity.TouZiGaiSuanActivity;
import example.com.xiniuweishi.avtivity.TuDiJiaoYiActivity;
import example.com.xiniuweishi.avtivity.TzgsGqrzActivity;
import example.com.xiniuweishi.avtivity.TzgsZqrzActivity;
import example.com.xiniuweishi.avtivity.WzSearchWebActivity;
import example.com.xiniuweishi.avtivity.XmOrZjDetailWebActivity;
import example.com.xiniuweishi.avtivity.YuJingActivity;
import example.com.xiniuweishi.avtivity.YunYingChengBenActivity;
import example.com.xiniuweishi.avtivity.ZhaoPingGuActivity;
import example.com.xiniuweishi.avtivity.ZhuanXiangZhaiActivity;
import example.com.xiniuweishi.bean.ApplyTable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resource libraries, web lists, the two calculators, risk monitoring, supply chain, financing hub. */
public class LibraryJobsTest extends AppTestBase {

    // ------------------------------------------------------------------ one test a job, from the home menu

    @Test
    public void librariesListEachSubTabsOwnRowsAndOpenOne() throws Exception {
        // The menu gets three chosen items, and the tiles are then tapped by their labels, so each
        // lib[0] must be among what the home grid lists.
        Activity home = home("13900040016", "M3,M4,M5");
        String[][] libs = {{"材料供需", "材料采购", "钢材集中采购", "建材供应", "商品混凝土供应"},   // tile, then each sub-tab and a row of it
                {"商机合作", "业务合作", "商业综合体运营合作", "销售合作", "住宅项目销售代理"},
                {"土地供需", "供应土地", "朝阳区工业用地转让", "寻找土地", "求购苏州仓储物流用地"}};
        // Holds the first library's screen, 材料供需, for the detail check after the loop, because
        // each later tap opens a new screen.
        FragmentActivity materials = null;
        // lib[0] is the tile; lib[1] and lib[2] are the first sub-tab and one of its rows; lib[3]
        // and lib[4] are the second sub-tab and one of its rows.
        for (String[] lib : libs) {
            Thread.sleep(510);                                              // the menu drops a second tap within 500 ms
            final FragmentActivity a = (FragmentActivity) open(tap(home, lib[0]));
            // The first sub-tab label only appears once a reply arrives, so the test polls for it,
            // and the second label must be set by then.
            waitFor("sub-tabs of " + lib[0], () -> lib[1].equals(text(a, R.id.txt_sjhz_clcg_item)));
            assertEquals(lib[3], text(a, R.id.txt_sjhz_jcgy_item));
            for (int tab = 0; tab < 2; tab++) {                             // a first page goes out before the sub-tabs are known: a pull asks the tab's own
                // Fragments are read by position, so fragment 0 is taken as the first sub-tab and
                // fragment 1 as the second, matching the labels checked above.
                View frag = a.getSupportFragmentManager().getFragments().get(tab).getView();
                RecyclerView list = frag.findViewById(R.id.recy_frag_sjhz);
                // Waits for the row the first page shows, so the pull below starts from a filled
                // list.
                row(list, lib[2 + 2 * tab]);
                frag.<SmartRefreshLayout>findViewById(R.id.refresh_frag_sjhz).autoRefresh();
                // After the pull the same row has to come back, this time from the tab's own
                // request.
                row(list, lib[2 + 2 * tab]);
                // For tab 0 this expects 钢材集中采购 and forbids 商品混凝土供应 (lib[4]). For tab 1 it expects
                // 商品混凝土供应 and forbids 钢材集中采购 (lib[2]). So each tab must list only its own rows.
                assertFalse(lib[1 + 2 * tab], texts(list).contains(lib[4 - 2 * tab]));
            }
            if (materials == null) materials = a;
        }
        // Fragment 0 of 材料供需 is its first sub-tab, whose list the loop has already filled.
        RecyclerView rv = materials.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recy_frag_sjhz);
        row(rv, "钢材集中采购").performClick();
        Intent detail = shadowOf(materials).getNextStartedActivity();
        assertEquals(XmOrZjDetailWebActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives a url extra, and the page the server returns for that url
        // must name the tapped row.
        assertTrue(get(detail.getStringExtra("url")).contains("钢材集中采购"));
    }

    @Test
    public void tenderWebListLoadsServerPageAndRowsAreVipGated() throws Exception {
        // fromHome signs in with this phone and taps the 招投标 tile, then returns the Intent that
        // tap started.
        Intent i = fromHome("13900040017", "招投标");
        Activity a = open(i);
        final WebView web = a.findViewById(R.id.ztb_webview);
        // The WebView must load the Intent's url with the saved city code appended as ucity.
        // prefs() gives an empty default when no code is saved.
        final String page = i.getStringExtra("url") + "&ucity=" + prefs().getString("cityCode", "");
        // The page is loaded after the screen is built, so the test polls the shadow's last loaded
        // URL instead of checking once.
        waitFor("list page", () -> page.equals(shadowOf(web).getLastLoadedUrl()));
        // The page reaches the app through a JavaScript interface registered under the name
        // Android, and the shadow returns that object.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // The bridge's class is only known at run time, so its three-String jumpPage is looked up
        // by reflection. setAccessible lets the call through even if that class is not public.
        Method jump = bridge.getClass().getMethod("jumpPage", String.class, String.class, String.class);
        jump.setAccessible(true);                                           // what the page calls when a row is tapped
        // These arguments mimic a row tap from the page. Nothing but the VIP popup may follow it.
        jump.invoke(bridge, "3", "tender/detailPage?id=1", "");
        settle();
        assertTrue(vipPopupShowing(a));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void landAndListItemsOfTheMenuAndHomeTilesOpenTheirScreens() throws Exception {
        // names and screens are parallel arrays: names[i] is the grid label at position i, and
        // screens[i] is the Activity its tap must start. 数据报告 and 风险监测 share ChanYeLianWebActivity
        // with 产业链, and 项目收益证 shares TdsyzWebActivity with 土地收益证.
        String[] names = {"项目合作", "产业链", "数据报告", "风险监测", "土地收益证", "专项债", "项目收益证", "拟建项目", "地图找地"};
        Class<?>[] screens = {ShangJiHeZuo2Activity.class, ChanYeLianWebActivity.class, ChanYeLianWebActivity.class,
                ChanYeLianWebActivity.class, TdsyzWebActivity.class, ZhuanXiangZhaiActivity.class, TdsyzWebActivity.class,
                TdZhaoPaiGuaActivity.class, MapCheckLandActivity.class};
        // Nine item ids are saved in the same order as names, and the loop expects the grid to
        // keep that order.
        Activity home = home("13900040023", "M11,M14,M20,M21,M15,M19,M22,M23,M24");
        GridView g = home.findViewById(R.id.gridview_shouye_menu);
        Intent debts = null;
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((ApplyTable) g.getAdapter().getItem(i)).getName());
            Thread.sleep(510);                                              // the menu drops a second tap within 500 ms
            // performItemClick, with both position and id set to i, fires the grid's item listener
            // without a touch.
            g.performItemClick(g, i, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(names[i], screens[i].getName(), started.getComponent().getClassName());
            // Index 5 is 专项债. Its Intent is kept so that screen can be opened for the search
            // checks below.
            if (i == 5) debts = started;
        }
        // These are the four fixed home tiles. The first must start ZhuanXiangZhaiActivity and the
        // other three TdZhaoPaiGuaActivity.
        int[] tiles = {R.id.lay_sy_lab1, R.id.lay_sy_lab2, R.id.lay_sy_lab3, R.id.lay_sy_lab4};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals((i == 0 ? ZhuanXiangZhaiActivity.class : TdZhaoPaiGuaActivity.class).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        Activity a = open(debts);                                           // two searches each ask their own word
        a.findViewById(R.id.img_zxz_search).performClick();
        Activity search = open(shadowOf(a).getNextStartedActivity());
        assertEquals(WzSearchWebActivity.class, search.getClass());
        WebView web = search.findViewById(R.id.wzss_webview);
        // Two searches in a row on the same screen check that the second query replaces the first
        // rather than adding to it.
        for (String word : new String[]{"滨江", "园区"}) {
            type(search, R.id.et_wzss_search, word);
            search.findViewById(R.id.tv_wzss_title_right).performClick();
            // The URL is decoded first so the Chinese words can be compared as they were typed.
            String url = java.net.URLDecoder.decode(shadowOf(web).getLastLoadedUrl(), "UTF-8");
            // The URL must start with an empty keyWord followed by keyWord set to this word, for
            // example ...keyWord=&keyWord=园区& on the second pass.
            assertTrue(url, url.startsWith(server + "specialDebt/specialDebtLibPage?keyWord=&keyWord=" + word + "&"));
            // No keyWord may follow the word. On the second pass, a keyWord=滨江 after 园区 would give
            // an index other than -1 and fail the check.
            assertEquals(url, url.indexOf("keyWord=", url.indexOf(word)), -1);
        }
    }

    @Test
    public void investmentEstimateOpensItsReport() throws Exception {
        Activity a = open(fromHome("13900040018", "投资概算"));
        // choose opens the land-type popup and taps the row with this id.
        choose(a, R.id.txt_tzgs_tdxz, R.id.fram_fbsj_pszp);
        int[] edits = {R.id.edt_tzgs_tdmj, R.id.edt_tzgs_cjjg, R.id.edt_tzgs_rjl, R.id.edt_tzgs_jzzmj, R.id.edt_tzgs_symj,
                R.id.edt_tzgs_zzmj, R.id.edt_tzgs_ghsjfy, R.id.edt_tzgs_ptfy};
        // Each plain number field gets 120. The three cost totals come from sub-forms instead.
        for (int e : edits) type(a, e, "120");
        // Each sub-form opens as its own screen, gets 80 as its total and returns its result
        // before the next one opens.
        subForm(a, R.id.txt_tzgs_gpgjfy, R.id.edt_gpgj_zcb, R.id.txt_gpgj_save);
        subForm(a, R.id.txt_tzgs_gczfy, R.id.edt_gczfy_zfy, R.id.txt_gczfy_save);
        subForm(a, R.id.txt_tzgs_yycb, R.id.edt_yycb_zcb, R.id.txt_yycb_save);
        a.findViewById(R.id.fram_tzgs_yjcs).performClick();
        // reportOpened waits for the report screen, checks that its url carries a reportId, and
        // returns the page the server serves for it.
        String report = reportOpened(a, "tool/investmentCostReportDetailPage?reportId=");
        assertTrue(report.contains("住宅用地"));
    }

    @Test
    public void landTransactionCalculationImportsAProjectAndOpensItsReport() throws Exception {
        // The city is set first. A tap on 项目导入 with no city only shows a toast, as
        // landChecksFollowTheSourceAndRefusedReplyIsShown checks.
        Activity a = open(fromHome("13900040019", "土地测算"));
        a.findViewById(R.id.txt_tdjy_choice_area).performClick();
        // The area picker is answered directly with code 107 and its cityId and strArea extras,
        // without building the picker screen.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 107, new Intent().putExtra("cityId", "110100").putExtra("strArea", "北京市"));
        a.findViewById(R.id.txt_tdjy_choice_proxz).performClick();           // 项目导入: by 竞得人, in the city chosen
        Intent toSearch = shadowOf(a).getNextStartedActivity();
        Activity search = open(toSearch);
        // The search is by 竞得人 name. Its tap starts the list page rather than filtering in place.
        type(search, R.id.edt_gjss_jdrname, "示例置业");
        search.findViewById(R.id.fram_gj_sousuo).performClick();
        Intent toPage = shadowOf(search).getNextStartedActivity();
        Activity page = open(toPage);
        WebView web = page.findViewById(R.id.xmdr_web_webview);
        // The served page holds one inline setLandProjectData(...) call, and the regex captures
        // the text between its parentheses.
        Matcher row = Pattern.compile("Android\\.setLandProjectData\\(([^)]*)\\)")
                .matcher(get(shadowOf(web).getLastLoadedUrl()));
        assertTrue(row.find());                                             // the page's one row: what a tap on it calls
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // The bridge method takes twelve Strings, so the reflective lookup needs twelve String
        // parameter types.
        Class<?>[] types = new Class<?>[12];
        Arrays.fill(types, String.class);
        Method set = bridge.getClass().getMethod("setLandProjectData", types);
        set.setAccessible(true);
        // Quotes are stripped and the text is split on commas with limit -1, so trailing empty
        // values stay. For example, 'a','b','' becomes a,b, and then three values, a, b and an
        // empty string; without -1 the last one would be dropped and the call would have too few
        // arguments.
        set.invoke(bridge, (Object[]) row.group(1).replace("'", "").split(",", -1));
        // Results go back by hand, innermost first: the page's result goes to the search, then the
        // search's result goes to the form.
        shadowOf(search).receiveResult(toPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(a).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The import fills the project, developer, land type, area and address fields from the
        // twelve values.
        assertEquals("朝阳区滨河地块住宅项目", text(a, R.id.txt_tdjy_choice_proxz));
        assertEquals("北京示例置业有限公司", text(a, R.id.txt_tdjy_kfdw));
        assertEquals("住宅用地", text(a, R.id.txt_tdjy_tdxz));
        assertEquals("32000", text(a, R.id.edt_tdjy_tdmj));
        assertEquals("北京市朝阳区滨河路18号", text(a, R.id.txt_tdjy_tdwz));
        a.findViewById(R.id.txt_tdjy_tdwz).performClick();                 // 土地位置: the map around the imported land
        Activity map = open(shadowOf(a).getNextStartedActivity());
        row((RecyclerView) map.findViewById(R.id.recy_my_gdmap_nolocal), "红领巾公园");   // the place nearest to it listed
        map.findViewById(R.id.fram_mymap_nolocal_back).performClick();    // 返回: the imported address stays
        // The remaining fields are set by hand before the calculation.
        choose(a, R.id.txt_tdjy_tdly, R.id.fram_fbsj_pszp);
        type(a, R.id.edt_tdjy_crjg, "3500");
        choose(a, R.id.txt_tdjy_jyfs, R.id.fram_fbsj_pszp);
        choose(a, R.id.txt_tdjy_shenfen, R.id.fram_fbsj_pszp);
        a.findViewById(R.id.fram_tdjy_ljcs).performClick();
        String report = reportOpened(a, "tool/landCostReportDetailPage?reportId=");
        // The report must carry 招拍挂, 买方 and the imported address. The address shows that the visit
        // to the map left it unchanged.
        assertTrue(report.contains("招拍挂") && report.contains("买方") && report.contains("北京市朝阳区滨河路18号"));
    }

    @Test
    public void monitoredCompanyShowsInWarningListAndOpensItsRisks() throws Exception {
        // The 风险预警 Intent is taken now but opened only after the company is monitored, so the
        // warning screen loads with it.
        Intent home = fromHome("13900040020", "风险预警");
        // The company page is built straight from an Intent that carries the company name.
        Activity gs = open(new Intent(app(), GongSiDetailActivity.class).putExtra("name", "上海示例建设有限公司"));
        final TextView jk = gs.findViewById(R.id.txt_gsinfo_jk);
        waitFor("company card", () -> texts(gs).contains("存续"));
        assertTrue(texts(gs).contains("李强"));                              // the card of the company asked
        // Tapping the monitor area changes its label to 已监控 once the server accepts.
        gs.findViewById(R.id.lay_gsinfo_jk).performClick();
        waitFor("monitored", () -> "已监控".equals(jk.getText().toString()));
        Activity yj = open(home);
        View event = row(yj.<RecyclerView>findViewById(R.id.yj_zzdt_recy), "新增被执行人信息，执行标的120万元");
        // Two parts of one event row lead to different screens: the source link opens the company
        // page, and the top of the row opens the more-events list.
        event.findViewById(R.id.txt_zzdt_from).performClick();
        assertEquals(GongSiDetailActivity.class.getName(), shadowOf(yj).getNextStartedActivity().getComponent().getClassName());
        event.findViewById(R.id.lay_jkdt_top).performClick();
        assertEquals(FxyjMoreActivity.class.getName(), shadowOf(yj).getNextStartedActivity().getComponent().getClassName());
        // Switches to the monitored-companies tab, whose list is a separate RecyclerView.
        yj.findViewById(R.id.txt_yj_zzlb).performClick();
        row(yj.<RecyclerView>findViewById(R.id.yj_zzlb_recy), "上海示例建设有限公司").performClick();
        final Activity fx = open(shadowOf(yj).getNextStartedActivity());
        waitFor("risk page", () -> "上海示例建设有限公司".equals(text(fx, R.id.txt_fx_title)));
    }

    /** 风险预警, either tab, filtered to a category whose reload fails keeps no rows that its list no longer holds. */
    @Test
    public void warningCategoryFailingToLoadLeavesNoStaleRows() throws Exception {
        // The monitor is created through the API so that both tabs have a row that could go stale.
        post("tracing/createCompanyMonitor", signedIn("13900040035"), new JSONObject().put("companyName", "上海示例建设有限公司"));
        Activity yj = Robolectric.buildActivity(YuJingActivity.class).setup().get();
        // Runs once per tab, with that tab's list, a row it shows, and its filter button.
        failCategoryReload(yj, R.id.yj_zzdt_recy, "新增被执行人信息，执行标的120万元", R.id.txt_zzdt_shaixuan);
        yj.findViewById(R.id.txt_yj_zzlb).performClick();
        failCategoryReload(yj, R.id.yj_zzlb_recy, "上海示例建设有限公司", R.id.txt_zzlb_shaixuan);
    }

    /** 找评估: a field filter applied while rows show, then a scroll before its reply, reads no row the list no longer holds. */
    @Test
    public void appraiserFilterThenScrollBeforeReplyShowsNoStaleRows() throws Exception {
        signedIn("13900040036");
        Activity a = Robolectric.buildActivity(ZhaoPingGuActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.recy_zpg);
        // The row's measured height sets the size of the list's viewport below.
        int h = row(rows, "示例评估师").getHeight();
        // Sized to exactly one row, the list keeps a second row off screen, which the scroll will
        // try to bind.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, h);                                         // one row in view, the second below it
        a.findViewById(R.id.lay_zpg_lingyu).performClick();
        popup().getContentView().findViewById(R.id.fram_xmk_type_confim).performClick();   // 确定: reload from page 0
        rows.scrollBy(0, h);                                                // the reply is not handled yet
        // With the old rows dropped and no reply yet, the scroll must lay out nothing.
        assertEquals(0, rows.getChildCount());
    }

    /** 找评估: a row and its 联系TA tapped on a screen that gives the list no tap actions leave the screen as it was. */
    @Test
    public void appraiserRowTapWithoutActionKeepsTheScreen() throws Exception {
        signedIn("13900040037");
        Activity a = Robolectric.buildActivity(ZhaoPingGuActivity.class).setup().get();
        View row = row(a.findViewById(R.id.recy_zpg), "示例评估师");
        // Neither tap may start a screen. An exception thrown by either tap would also fail the
        // test.
        row.performClick();
        row.findViewById(R.id.txt_lpfw_lianxi).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void supplierAddedShowsAndDeletedGoes() throws Exception {
        // 我的供应链 starts a screen whose add button opens the company search that pickCompany then
        // plays through.
        Activity a = open(fromHome("13900040021", "我的供应链"));
        a.findViewById(R.id.txt_go_addgys).performClick();
        pickCompany(a, "北京示例科技有限公司");
        final RecyclerView rv = a.findViewById(R.id.recy_sy_gys);
        // The supplier is deleted through the row's own delete button.
        row(rv, "北京示例科技有限公司").findViewById(R.id.fram_gyl_gys_delate).performClick();
        // Once the last supplier is gone, the empty-state add frame shows and the list hides.
        waitFor("list empty", () -> a.findViewById(R.id.fram_add_sygys).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void financingHubShowsAndPublishIsVipGated() throws Exception {
        final Activity a = open(fromHome("13900040022", "投融资中心"));
        // Both section titles must be present, which means both hub replies have arrived.
        waitFor("hub", () -> texts(a).contains("项目融资") && texts(a).contains("最新融资项目"));
        a.findViewById(R.id.img_xin_trz_fabu).performClick();
        waitFor("vip popup", () -> vipPopupShowing(a));
        // The popup's claim button must start the pay screen at the bare VIP info page, with no
        // query.
        popup().getContentView().findViewById(R.id.view_pop_ktlq_vip_ljlq).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(server + "vip/vipInfoPage", pay.getStringExtra("url"));
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void lockedRowShowsVipGateAndEmptyNextPageSaysNoMore() throws Exception {
        // The first sub-tab of 材料供需 holds the locked 水泥年度采购 row used here.
        FragmentActivity a = (FragmentActivity) open(fromHome("13900040031", "材料供需"));
        View frag = a.getSupportFragmentManager().getFragments().get(0).getView();
        row(frag.<RecyclerView>findViewById(R.id.recy_frag_sjhz), "水泥年度采购").performClick();
        assertTrue(vipPopupShowing(a));
        // The lock must stop the detail screen from starting.
        assertNull(shadowOf(a).getNextStartedActivity());
        popup().getContentView().findViewById(R.id.view_pop_ktlq_vip_ljlq).performClick();
        String pay = shadowOf(a).getNextStartedActivity().getStringExtra("url");
        // Here the pay url carries a query after vipInfoPage, unlike the bare url the financing
        // hub uses.
        assertTrue(pay, pay.startsWith(server + "vip/vipInfoPage?"));
        // Loading more past the served rows gets an empty page, which must end in the no-more
        // toast.
        frag.<SmartRefreshLayout>findViewById(R.id.refresh_frag_sjhz).autoLoadMore();
        waitForToast("暂无更多数据哟!");
    }

    @Test
    public void estimateChecksFirstGapAndNormalisesNumbers() throws Exception {
        signedIn("13900040032");
        Activity a = Robolectric.buildActivity(TouZiGaiSuanActivity.class).setup().get();
        View go = a.findViewById(R.id.fram_tzgs_yjcs);
        // Checks run from top to bottom and report only the first gap. With nothing filled, that
        // is the land-type prompt.
        go.performClick();
        assertEquals("请选择土地性质!", latestToast());
        choose(a, R.id.txt_tzgs_tdxz, R.id.fram_fbsj_bdxc);
        go.performClick();
        assertEquals("请输入土地净面积!", latestToast());
        // Typed values are rewritten as they arrive: 12.345 keeps two decimals (12.34), 05 loses
        // its leading zero (5), and .5 with no integer part is cleared.
        type(a, R.id.edt_tzgs_tdmj, "12.345");
        type(a, R.id.edt_tzgs_cjjg, "05");
        type(a, R.id.edt_tzgs_jzzmj, ".5");
        assertEquals("12.34", text(a, R.id.edt_tzgs_tdmj));
        assertEquals("5", text(a, R.id.edt_tzgs_cjjg));
        assertEquals("", text(a, R.id.edt_tzgs_jzzmj));
        go.performClick();
        // Land area and price now pass, so the plot-ratio field is the first empty one.
        assertEquals("请输入容积率!", latestToast());
        a.findViewById(R.id.txt_tzgs_gpgjfy).performClick();
        Activity sub = open(shadowOf(a).getNextStartedActivity());
        // Saving the sub-form with no total shows its own prompt and keeps the sub-form open.
        sub.findViewById(R.id.txt_gpgj_save).performClick();
        assertEquals("请输入公配公建总成本!", latestToast());
        assertFalse(sub.isFinishing());
        // The reset button clears the form, so the first check fires again.
        a.findViewById(R.id.fram_tzgs_cz).performClick();
        go.performClick();
        assertEquals("请选择土地性质!", latestToast());
    }

    @Test
    public void costAndFinancingKeepDigitsAfterALeadingZero() throws Exception {
        signedIn("13900040034");
        Activity cost = Robolectric.buildActivity(YunYingChengBenActivity.class).setup().get();
        // 0123 loses its leading zero but keeps the digits after it.
        type(cost, R.id.edt_yycb_ggfy, "0123");
        assertEquals("123", text(cost, R.id.edt_yycb_ggfy));
        type(cost, R.id.edt_yycb_xsyj, "12300000");                    // a total of ten million or more is written out in full
        // The total adds up the fields: 123 + 12300000 = 12300123.
        assertEquals("12300123", text(cost, R.id.edt_yycb_zcb));
        Activity financing = Robolectric.buildActivity(TzgsZqrzActivity.class).setup().get();
        type(financing, R.id.edt_zqrz_rzje, "005");
        assertEquals("5", text(financing, R.id.edt_zqrz_rzje));
        // Only leading zeros are removed, so 0120 keeps its trailing zero and becomes 120.
        type(financing, R.id.edt_zqrz_rzzq, "0120");
        assertEquals("120", text(financing, R.id.edt_zqrz_rzzq));
    }

    /** 股权融资: a share typed as "10%" keeps its number; the field takes digits and a dot only. */
    @Test
    public void equityShareTypedWithPercentSignKeepsItsNumber() {
        Activity equity = Robolectric.buildActivity(TzgsGqrzActivity.class).setup().get();
        ((TextView) equity.findViewById(R.id.edt_gqrz_cgbl)).getEditableText().append("10%");   // as the keyboard enters it
        // The field drops the percent sign and keeps 10.
        assertEquals("10", text(equity, R.id.edt_gqrz_cgbl));
    }

    @Test
    public void companyCardScoreAboveFiftyShowsGood() throws Exception {
        signedIn("13900040022");
        Activity gs = open(new Intent(app(), GongSiDetailActivity.class).putExtra("name", "上海示例建设有限公司"));
        waitFor("company card", () -> texts(gs).contains("存续"));
        assertEquals("优秀", text(gs, R.id.txt_gongsi_score));            // grade 72 in data.json
    }

    @Test
    public void landChecksFollowTheSourceAndRefusedReplyIsShown() throws Exception {
        signedIn("13900040033");
        Activity a = Robolectric.buildActivity(TuDiJiaoYiActivity.class).setup().get();
        View go = a.findViewById(R.id.fram_tdjy_ljcs);
        // With nothing picked, the land source is checked first.
        go.performClick();
        assertEquals("请选择土地来源!", latestToast());
        // The project import refuses to open until a city is set.
        a.findViewById(R.id.txt_tdjy_choice_proxz).performClick();
        assertEquals("请选择土地所在城市!", latestToast());
        fillLandForm(a);
        choose(a, R.id.txt_tdjy_tdly, R.id.fram_fbsj_pssp);              // 城棚改: the three fees are asked for
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_tdjy_cpg_part).getVisibility());
        go.performClick();
        assertEquals("请输入过渡费用金额!", latestToast());
        choose(a, R.id.txt_tdjy_tdly, R.id.fram_fbsj_bdsp);              // 土地变性: the top-up is asked for
        go.performClick();
        assertEquals("请输入补交土地出让金额!", latestToast());
        // With the top-up typed, the form is complete, so the next tap reaches the server.
        type(a, R.id.edt_tdjy_bjtdcrj, "200");
        // The server refuses a token it does not know. The toast shows that refusal, and no report
        // opens.
        prefs().edit().putString("token", "expired").commit();
        go.performClick();
        waitForToast("登录已失效,请重新登录!");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unmonitoringRemovesCompanyAndNoRiskEventsShowsEmpty() throws Exception {
        String token = signedIn("13900040034");
        // Monitoring is set up through the API, so the company page has to read it from the
        // server.
        post("tracing/createCompanyMonitor", token, new JSONObject().put("companyName", "北京示例科技有限公司"));
        Activity gs = open(new Intent(app(), GongSiDetailActivity.class).putExtra("name", "北京示例科技有限公司"));
        final TextView jk = gs.findViewById(R.id.txt_gsinfo_jk);
        waitFor("shown as monitored", () -> "已监控".equals(jk.getText().toString()));
        gs.findViewById(R.id.lay_gsinfo_jk).performClick();
        waitFor("unmonitored", () -> "监控".equals(jk.getText().toString()));
        // A new warning screen reads the counts afresh. Both tabs must show 0 after the one
        // monitor is removed.
        final Activity yj = Robolectric.buildActivity(YuJingActivity.class).setup().get();
        waitFor("no risk events", () -> "0".equals(text(yj, R.id.txt_zzdt_jknum)));
        yj.findViewById(R.id.txt_yj_zzlb).performClick();
        waitFor("nothing monitored", () -> "0".equals(text(yj, R.id.txt_zzlb_jknum)));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in, puts this file's tiles on the home menu (the user's menu choice), taps one: the screen it starts. */
    private Intent fromHome(String phone, String tile) throws Exception {
        // Seven item ids are saved, and home waits until the grid lists more tiles than that.
        return tap(home(phone, "M3,M12,M16,M13,M17,M25,M18"), tile);
    }

    /** Taps the home menu's tile: the screen it starts. */
    private static Intent tap(Activity home, String tile) {
        // Each tile whose label matches is clicked. The result is whatever Intent the shadow hands
        // out next, or null if no tile matched.
        final GridView g = home.findViewById(R.id.gridview_shouye_menu);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (tile.equals(((ApplyTable) g.getAdapter().getItem(i)).getName())) g.performItemClick(g, i, i);
        }
        return shadowOf(home).getNextStartedActivity();
    }

    /** The home of a signed-in user who chose these menu items, once its menu is there. */
    private static Activity home(String phone, String items) throws Exception {
        // The menu choice is saved on the server before MainActivity is built, so the screen's
        // first load reads it.
        String token = signedIn(phone);
        servicesChosen(token);
        post("parameter/userFunctionItemUpdate", token, new JSONObject().put("itemIdList", items));
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView g = home.findViewById(R.id.gridview_shouye_menu);
        // The grid must show more tiles than the ids chosen. With M3,M4,M5 it waits for at least
        // four, which means the reply has been applied.
        waitFor("home menu", () -> g.getAdapter() != null && g.getAdapter().getCount() > items.split(",").length);
        settle();
        while (shadowOf(home).getNextStartedActivity() != null) ;       // what the home opened by itself
        return home;
    }

    /** Picks the first category in the list's filter while the server fails: the list shows no rows afterwards. */
    private static void failCategoryReload(Activity yj, int listId, String shown, int filterId) throws Exception {
        RecyclerView rows = yj.findViewById(listId);
        // The row must show first, so that a stale row would be there to catch.
        row(rows, shown);
        yj.findViewById(filterId).performClick();
        ListView kinds = popup().getContentView().findViewById(R.id.lstview_pop_sxtj_jkdt);
        waitFor("categories", () -> kinds.getAdapter().getCount() > 0);
        // Clearing the recorded toasts stops an earlier failure toast from satisfying the wait
        // below.
        ShadowToast.reset();
        // Port 0 asks the system for any free port.
        try (ServerSocket silent = new ServerSocket(0)) {                  // takes the request, never answers
            AppConfig.IP4 = "http://localhost:" + silent.getLocalPort() + "/";
            kinds.performItemClick(null, 0, 0);                            // 全部
        }                                                                  // closed: the reload fails
        // IP4 is pointed back at server at once, so later requests in the test reach it again.
        AppConfig.IP4 = server;
        waitForToast("服务器连接失败!");
        // Laying out the list again binds whatever the adapter now holds. Zero children means no
        // stale row survived.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        assertEquals(0, rows.getChildCount());
    }

    /** The row of the list that shows this text, once the reply has filled it. */
    private static View row(final RecyclerView rv, final String text) {
        // A one-slot array lets the polling lambda pass its match out.
        final View[] hit = new View[1];
        waitFor("row " + text, () -> {
            // Each poll measures and lays out the list at 1080 by 4000, so rows added since the
            // last poll get views; without this, RecyclerView would report no children.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            // When several rows match, the last one wins.
            for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) hit[0] = rv.getChildAt(i);
            return hit[0] != null;
        });
        return hit[0];
    }

    /** The screen's own "开通会员" popup is up (the home behind it has one of the same look). */
    private static boolean vipPopupShowing(Activity a) {
        PopupWindow p = popup();
        // Comparing the content view's context with this screen tells its popup apart from the
        // home's. The claim button id confirms it is the VIP popup.
        return p != null && p.isShowing() && p.getContentView().getContext() == a
                && p.getContentView().findViewById(R.id.view_pop_ktlq_vip_ljlq) != null;
    }

    /** Taps a field that opens a choice popup, then the popup's row. */
    private static void choose(Activity a, int field, int rowId) {
        a.findViewById(field).performClick();
        popup().getContentView().findViewById(rowId).performClick();
    }

    /** Opens the sub-form the field starts, fills its total, saves it and hands its result back. */
    private static void subForm(Activity a, int field, int total, int save) throws Exception {
        a.findViewById(field).performClick();
        // Results are not passed between these screens by themselves, so the sub-form's result
        // code and Intent are returned by hand together with the Intent that started it.
        Intent started = shadowOf(a).getNextStartedActivity();
        Activity sub = open(started);
        type(sub, total, "80");
        sub.findViewById(save).performClick();
        shadowOf(a).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    /** Types a company name into the company search the screen started and saves it. */
    private static void pickCompany(Activity a, String name) throws Exception {
        // The search must be the next started screen, so this is called right after the tap that
        // opens it.
        Intent started = shadowOf(a).getNextStartedActivity();
        Activity search = open(started);
        type(search, R.id.edt_search_2, name);
        search.findViewById(R.id.txt_searchcom_save).performClick();
        shadowOf(a).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /**
     * Picks the fram_fbsj_pszp row in each choice field and types values into the number fields.
     * The fields that depend on the land source are left to the test.
     */
    private static void fillLandForm(Activity a) {
        choose(a, R.id.txt_tdjy_tdly, R.id.fram_fbsj_pszp);
        choose(a, R.id.txt_tdjy_tdxz, R.id.fram_fbsj_pszp);
        type(a, R.id.edt_tdjy_tdmj, "100");
        type(a, R.id.edt_tdjy_rjl, "2.5");
        type(a, R.id.edt_tdjy_yfpjg, "3000");
        type(a, R.id.edt_tdjy_crjg, "3500");
        choose(a, R.id.txt_tdjy_jyfs, R.id.fram_fbsj_pszp);
        choose(a, R.id.txt_tdjy_shenfen, R.id.fram_fbsj_pszp);
    }

    /** Waits for the report screen the submit opens; returns the page the server serves for it. */
    private static String reportOpened(Activity a, String page) throws Exception {
        final Intent[] next = new Intent[1];
        // The assignment inside the lambda both stores and tests the Intent, so the one found is
        // kept.
        waitFor("report", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(SyMenuActivity.class.getName(), next[0].getComponent().getClassName());
        String url = next[0].getStringExtra("url");
        // The url must be longer than the prefix, which means a report id was appended.
        assertTrue(url, url.startsWith(server + page) && url.length() > (server + page).length());
        return get(url);
    }
}
