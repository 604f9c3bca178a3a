/*
 * Robolectric tests that drive the home screen and the screens it starts against the local stub
 * server. They cover the feed and city header behind the VIP popup, the menu editor's four-to-nine
 * limit, the custom-service chooser's three-to-five limit, the trial province claim with the
 * partner invite code, and the update prompt. Each activity is built through open(), which records
 * its controller so closeAll can wait for pending HTTP replies and then tear every screen down.
 * Robolectric does not deliver activity results, so each test reads the child's result code and
 * intent and hands them to the parent with receiveResult.
 */
package example.com.xiniuweishi.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.okhttplib.OkHttpUtil;

import example.com.xiniuweishi.AppTestBase;
import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.ChoiceDingZhiFuWuActivity;
import example.com.xiniuweishi.avtivity.HuiYuanChoiceDiQuActivity;
import example.com.xiniuweishi.avtivity.MainActivity;
import example.com.xiniuweishi.avtivity.MoreMenuActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.util.Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import localserver.StubServer;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The home feed and city, the menu, custom services, the trial and partner code, the update check. */
@Config(qualifiers = "w400dp-h4000dp")      // tall enough for the home's weighted lists to lay out their rows
public class HomeJobsTest extends AppTestBase {

    /**
     * Controllers of every activity a test built, in opening order; closeAll destroys each one, so
     * a screen built without open() must be added here by hand.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeAll() throws Exception {
        // Clears the device position given to AMapLocationClient, so the next test starts with no
        // location, which the city test's first tap relies on.
        AMapLocationClient.setDeviceLocation(null);
        // The shared OkHttpClient is read from OkHttpUtil's private field by reflection, only to
        // reach its dispatcher's running-call count below.
        Field client = OkHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient http = (OkHttpClient) client.get(OkHttpUtil.getDefault());
        // Screens are torn down only after every running call has finished and the main looper has
        // drained, so replies are handled by live activities and fragments rather than destroyed
        // ones.
        waitFor("replies on their way reach live screens",
                () -> http.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        // Each screen goes through pause and stop before destroy, in lifecycle order, as a real
        // activity would.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();      // fragments leave EventBus
        // Runs whatever the teardown posted before the next test begins.
        settle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist and
     * its first requests are already sent when this returns.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Tab 0 of the main screen, signed in as a new user, once its menu has arrived. */
    private MainActivity home(String phone) throws Exception {
        // Signs in as this phone's user first, so the home's opening requests carry that user's
        // token.
        signedIn(phone);
        final MainActivity main = open(MainActivity.class, new Intent());
        // "全部" appears only once the home menu has come back from the server.
        waitFor("home menu", () -> texts(main).contains("全部"));
        return main;
    }

    /** The next screen of this type that the activity started (others are passed over). */
    private static Intent started(Activity from, Class<?> type) {
        // Reads the started-activity queue in order and discards intents for other screens, so a
        // later call cannot find them again.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        }
        // fail throws, so the null return is never reached.
        fail("not started: " + type.getSimpleName());
        return null;
    }

    /** Whether the popup shown last is showing and holds this view. */
    private static boolean shown(int id) {
        // popup() can be null when no popup has been shown; a dismissed one fails isShowing.
        PopupWindow p = popup();
        return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
    }

    /** The VIP popup: its button opens the membership page, nothing else. */
    private static void assertVipGate(Activity from) {
        // Empties the started-activity queue, so the intent read after the tap can only come from
        // the gate's button.
        while (shadowOf(from).getNextStartedActivity() != null) { }
        assertTrue(shown(R.id.view_pop_ktlq_vip_ljlq));
        popup().getContentView().findViewById(R.id.view_pop_ktlq_vip_ljlq).performClick();
        Intent pay = shadowOf(from).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), pay.getComponent().getClassName());
        // The URL is the failure message, so a wrong page shows where it led.
        assertTrue(pay.getStringExtra("url"), pay.getStringExtra("url").startsWith(server + "vip/vipInfoPage"));
        // The button starts exactly one screen.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /** The tap target (rl_root) of the grid cell under root that shows this name, or null. */
    private static View cell(View root, String name) {
        // A visible TextView matching the whole name climbs its ancestors; the first ancestor
        // whose subtree holds an rl_root yields that rl_root, which is the cell's own tap target
        // because the climb stops before reaching any wider container.
        if (root instanceof TextView && root.isShown() && name.equals(((TextView) root).getText().toString())) {
            for (View v = root; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.findViewById(R.id.rl_root) != null) return v.findViewById(R.id.rl_root);
            }
        }
        // Otherwise searches children depth-first in layout order, returning the first match;
        // hidden views never match, so off-screen duplicates are passed over.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = cell(((ViewGroup) root).getChildAt(i), name);
            if (v != null) return v;
        }
        return null;
    }

    /** Home's first-login popup: 立即领取 opens the province choice. */
    private HuiYuanChoiceDiQuActivity claimTrial(MainActivity main) {
        // The trial popup reuses the VIP popup's button id; on the first login it leads to the
        // province screen instead of the membership page.
        waitFor("first-login popup", () -> shown(R.id.view_pop_ktlq_vip_ljlq));
        popup().getContentView().findViewById(R.id.view_pop_ktlq_vip_ljlq).performClick();
        // The intent the home tried to start is used to build the province screen by hand.
        final HuiYuanChoiceDiQuActivity provinces = open(HuiYuanChoiceDiQuActivity.class, started(main, HuiYuanChoiceDiQuActivity.class));
        waitFor("provinces", () -> texts(provinces).contains("浙江省"));
        return provinces;
    }

    private static void tapItem(GridView grid, int position) {
        // The grid cell at this position is taken from the laid-out children, so it needs every
        // cell from the first onward to be laid out; the position is also passed as the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static AlertDialog inviteDialog() {
        // The newest dialog is accepted only if it holds the code field, so another dialog shown
        // last fails here.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("invite-code dialog shows", d != null && d.isShowing() && d.findViewById(R.id.edt_pop_hhr_tj) != null);
        return d;
    }

    private static void enterCode(AlertDialog d, String code, String toast) {
        ((EditText) d.findViewById(R.id.edt_pop_hhr_tj)).setText(code);
        // Submits the code, then waits for the given toast as the result.
        d.findViewById(R.id.img_pop_hhr_tj_next).performClick();
        waitForToast(toast);
    }

    // ------------------------------------------------------------------ home feed and city

    @Test
    public void homeFeedShowsItemsAndTheirDetailIsBehindTheVipGate() throws Exception {
        // The publisher is a separate sign-in from the viewer, so the item exists on the server
        // before the home loads.
        String token = signedIn("13900030011");
        post("project/publishBusinessMovement", token, new JSONObject().put("title", "园区招商项目"));
        MainActivity main = home("13900030011");
        ViewPager pager = main.findViewById(R.id.sy_viewpager);
        // instantiateItem hands back the fragment the pager holds for page 0, whose view holds the
        // feed list.
        final RecyclerView feed = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.yj_fg_all_recy);
        waitFor("feed item", () -> texts(feed).contains("园区招商项目"));

        // The published item is the first row of this feed.
        feed.getChildAt(0).performClick();
        assertVipGate(main);
    }

    /** The home after the phone is turned: the screen is rebuilt with its feed tabs. */
    @Test
    public void homeSurvivesRecreation() throws Exception {
        signedIn("13900030013");
        // The controller is kept here rather than through open(), because recreate() is called on
        // it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        opened.add(c);
        waitFor("home menu", () -> texts(c.get()).contains("全部"));
        // recreate() replaces the activity, and c.get() then returns the new one, so the lambda
        // below checks the rebuilt screen.
        c.recreate();
        waitFor("home menu again", () -> texts(c.get()).contains("全部"));
    }

    @Test
    public void cityTapLocatesTheUserAndThePickerIsBehindTheVipGate() throws Exception {
        final MainActivity main = home("13900030012");
        final TextView address = main.findViewById(R.id.txt_shouye_address);
        // With no position the header shows the city the server gives by default.
        waitFor("the server's default city", () -> "北京市".equals(address.getText().toString()));

        main.findViewById(R.id.lay_sgouye_address).performClick();          // no position: nothing changes
        settle();
        assertTrue(shown(R.id.txt_qx_title_pop));                          // only the location-permission notice
        assertEquals("北京市", address.getText().toString());

        // 30.259,120.13 lies in Hangzhou, giving 杭州市 and the city code 330100 checked below.
        AMapLocationClient.setDeviceLocation("30.259,120.13");
        main.findViewById(R.id.lay_sgouye_address).performClick();
        waitFor("located city", () -> "杭州市".equals(address.getText().toString()));
        assertEquals("330100", prefs().getString("cityCode", ""));
        assertVipGate(main);                                                // vipFlag "0": no city picker
    }

    // ------------------------------------------------------------------ menu

    @Test
    public void menuChosenUnderAllIsSavedAndShownOnHome() throws Exception {
        MainActivity main = home("13900030021");
        GridView grid = main.findViewById(R.id.gridview_shouye_menu);
        // The grid's last cell opens the full menu editor.
        grid.performItemClick(grid.getChildAt(grid.getCount() - 1), grid.getCount() - 1, 0);
        Intent toMenu = started(main, MoreMenuActivity.class);
        final MoreMenuActivity menu = open(MoreMenuActivity.class, toMenu);
        // The editor takes taps on cells only once edit mode is on.
        menu.findViewById(R.id.btn_mymenu_bianji).performClick();
        waitFor("both menus", () -> cell(menu.findViewById(R.id.ng_head), "投资概算") != null && cell(menu.findViewById(R.id.rv_moremenu_allmenu), "风险预警") != null);
        // 投资概算 is dropped from the user's own menu before 风险预警 is added from the full list,
        // keeping the count within nine; settle lets the removal lay out first.
        cell(menu.findViewById(R.id.ng_head), "投资概算").performClick();
        settle();
        cell(menu.findViewById(R.id.rv_moremenu_allmenu), "风险预警").performClick();
        menu.findViewById(R.id.tv_more_save).performClick();
        waitFor("saved", menu::isFinishing);
        // Result code 200 is what the home expects from a saved menu.
        assertEquals(200, shadowOf(menu).getResultCode());

        // The home reloads its menu grid from the returned result.
        shadowOf(main).receiveResult(toMenu, 200, shadowOf(menu).getResultIntent());
        waitFor("home menu updated", () -> texts(main).contains("风险预警"));
        assertFalse(texts(main).contains("投资概算"));
    }

    @Test
    public void menuKeepsBetweenFourAndNineItems() throws Exception {
        String token = signedIn("13900030022");
        // vipFlag "0" is passed as the home would pass it for a user without membership.
        final MoreMenuActivity menu = open(MoreMenuActivity.class, new Intent().putExtra("vipFlag", "0"));
        menu.findViewById(R.id.btn_mymenu_bianji).performClick();
        waitFor("both menus", () -> cell(menu.findViewById(R.id.ng_head), "土地测算") != null && cell(menu.findViewById(R.id.rv_moremenu_allmenu), "风险预警") != null);

        // The saved menu already has nine items, so adding a tenth is refused.
        cell(menu.findViewById(R.id.rv_moremenu_allmenu), "风险预警").performClick();   // 9 already
        assertEquals("最多只能添加9个监控项", latestToast());

        // Removing six of the nine leaves three, one under the minimum.
        for (String name : new String[]{"开发商", "投融资", "材料供需", "商机合作", "土地供需", "企业服务"}) {
            cell(menu.findViewById(R.id.ng_head), name).performClick();
            settle();
        }
        menu.findViewById(R.id.tv_more_save).performClick();
        settle();
        assertEquals("至少需要添加4个监控项!", latestToast());
        assertFalse(menu.isFinishing());
        // The server still lists nine items, so the refused save sent nothing.
        assertEquals(9, post("parameter/userFunctionItemList", token, new JSONObject()).getJSONArray("data").length());
    }

    // ------------------------------------------------------------------ custom services

    @Test
    public void firstVisitAsksForCustomServicesOnceAndHomeListsThem() throws Exception {
        // A project is published by another user so the custom-service list has a row to show.
        post("project/publishFinacingNew", signedIn("13900030030"), new JSONObject().put("title", "滨江地块三期"));
        // A new user has no custom services yet, so the home starts the chooser with flag
        // "notCheck".
        final MainActivity main = home("13900030031");
        Intent toChooser = started(main, ChoiceDingZhiFuWuActivity.class);
        assertEquals("notCheck", toChooser.getStringExtra("flag"));
        // Every other screen the home started is checked, so a second chooser request fails the
        // test.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse("chooser opened twice", i.getComponent().getClassName().equals(ChoiceDingZhiFuWuActivity.class.getName()));
        }
        final ChoiceDingZhiFuWuActivity chooser = open(ChoiceDingZhiFuWuActivity.class, toChooser);
        waitFor("services", () -> texts(chooser).contains("产业园区"));

        tapItem((GridView) chooser.findViewById(R.id.xz_dzfw_gridview2), 3);   // 城市更新, besides the three defaults
        chooser.findViewById(R.id.fram_dzfw_next).performClick();
        waitFor("saved", chooser::isFinishing);
        // Result code 300 marks the services as saved.
        assertEquals(300, shadowOf(chooser).getResultCode());
        shadowOf(main).receiveResult(toChooser, 300, shadowOf(chooser).getResultIntent());
        waitFor("a home list for each service chosen", () -> texts(main).contains("产业园区") && texts(main).contains("城市更新"));

        ViewPager pager = main.findViewById(R.id.sy_viewpager);             // its rows carry the follow button
        pager.setCurrentItem(1);
        final RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.yj_fg_all_recy);
        waitFor("project row", () -> texts(list).contains("滨江地块三期"));
        // The follow button on a project row is gated the same way as the feed's detail tap.
        list.getChildAt(0).findViewById(R.id.lay_jkxm_item_jk).performClick();
        assertVipGate(main);

        // Flag "mainAdd" opens the chooser as the home's add entry does, with the saved services
        // preselected.
        final ChoiceDingZhiFuWuActivity again = open(ChoiceDingZhiFuWuActivity.class, new Intent().putExtra("flag", "mainAdd"));
        waitFor("services", () -> texts(again).contains("城市更新"));
        again.findViewById(R.id.fram_dzfw_next).performClick();              // the four saved come back chosen
        waitFor("saved again", again::isFinishing);
        // The server's list of home tab positions is queried directly, proving the second save
        // kept 城市更新.
        String tabs = post("parameter/mainPageParameterPositionList", prefs().getString("token", ""), new JSONObject()).toString();
        assertTrue(tabs, tabs.contains("城市更新"));
    }

    @Test
    public void chooserNeedsThreeItemsAndAtMostTheItemsLimit() throws Exception {
        signedIn("13900030032");
        final ChoiceDingZhiFuWuActivity chooser = open(ChoiceDingZhiFuWuActivity.class, new Intent().putExtra("flag", "mainAdd"));
        waitFor("services", () -> texts(chooser).contains("产业园区"));
        GridView items = chooser.findViewById(R.id.xz_dzfw_gridview2);

        // Tapping a chosen item deselects it, leaving two of the three defaults.
        tapItem(items, 0);                                                 // 3 defaults -> 2
        chooser.findViewById(R.id.fram_dzfw_next).performClick();
        assertEquals("最少必须选择3个条目！", latestToast());

        // Reselecting item 0 and adding items 3 and 4 gives five, the maximum.
        for (int i : new int[]{0, 3, 4}) tapItem(items, i);                 // 5 of at most 5
        // A sixth is refused with the maximum toast.
        tapItem(items, 5);
        assertEquals("最多可选择5个条目！", latestToast());

        // With a choice made in the other grid as well, saving is still refused with the minimum
        // toast.
        tapItem((GridView) chooser.findViewById(R.id.xz_dzfw_gridview1), 1);     // 资金: nothing chosen by default
        chooser.findViewById(R.id.fram_dzfw_next).performClick();
        assertEquals("最少必须选择3个条目！", latestToast());
        assertFalse(chooser.isFinishing());
    }

    // ------------------------------------------------------------------ trial and partner code

    @Test
    public void trialIsClaimedAndAPartnerCodeIsTaken() throws Exception {
        signedIn("13900030041");
        // This first sign-in becomes a partner, and its userId, read while it is signed in, serves
        // as the invite code.
        StubServer.makePartner("13900030041");
        String partnerId = prefs().getString("userId", "");
        // A second, new user is signed in to claim the trial and enter the code.
        MainActivity main = home("13900030042");
        final HuiYuanChoiceDiQuActivity provinces = claimTrial(main);
        // Any province chosen enables saving; position 3 is one of the laid-out cells.
        tapItem((GridView) provinces.findViewById(R.id.gridview_hyktdq), 3);
        provinces.findViewById(R.id.fram_hyktdq_save).performClick();
        waitFor("trial sent", provinces::isFinishing);
        assertEquals(300, shadowOf(provinces).getResultCode());
        // The province screen's own intent stands for the home's request.
        shadowOf(main).receiveResult(provinces.getIntent(), 300, shadowOf(provinces).getResultIntent());
        settle();
        // The invite-code dialog follows the accepted trial.
        AlertDialog invite = inviteDialog();
        enterCode(invite, partnerId, "邀请码提交成功");
        assertFalse(invite.isShowing());
    }

    @Test
    public void provinceIsRequiredAndLeavingClaimsTheSavedCity() throws Exception {
        MainActivity main = home("13900030043");
        final HuiYuanChoiceDiQuActivity provinces = claimTrial(main);
        // Saving with no province chosen is refused and the screen stays open.
        provinces.findViewById(R.id.fram_hyktdq_save).performClick();
        assertEquals("请选择要开通会员的省份!", latestToast());
        assertFalse(provinces.isFinishing());

        // Leaving by back still returns 303, which makes the home claim the trial for the saved
        // city.
        provinces.findViewById(R.id.fram_kthydq_back).performClick();
        assertEquals(303, shadowOf(provinces).getResultCode());
        shadowOf(main).receiveResult(provinces.getIntent(), 303, shadowOf(provinces).getResultIntent());
        waitFor("trial receipt", () -> shown(R.id.txt_pop_ktlq_vip_yxq));
        // The receipt names 北京市, the city saved from the server's default.
        assertEquals("北京市会员试用申请已提交，审核通过后生效",
                ((TextView) popup().getContentView().findViewById(R.id.txt_pop_ktlq_vip_yxq)).getText().toString());
    }

    @Test
    public void partnerCodeMustNameAPartner() throws Exception {
        // This user is never made a partner, so its userId is a well-formed but invalid code.
        signedIn("13900030044");                                            // a user, not a partner
        String notPartner = prefs().getString("userId", "");
        MainActivity main = home("13900030045");
        Intent toChooser = started(main, ChoiceDingZhiFuWuActivity.class);
        // Result 300 with an empty intent stands for a completed service choice, after which the
        // invite dialog appears.
        shadowOf(main).receiveResult(toChooser, 300, new Intent());          // services chosen
        settle();
        AlertDialog invite = inviteDialog();

        // An empty code is refused before any server check.
        enterCode(invite, "", "请输入合伙人的邀请码！");
        enterCode(invite, notPartner, "邀请码无效,请核对后重新输入");
        // An invalid code keeps the dialog open for another try.
        assertTrue(invite.isShowing());
    }

    // ------------------------------------------------------------------ update check

    @Test
    public void onlyAnOlderInstalledVersionIsOfferedTheUpdate() throws Exception {
        // With services already chosen, the home starts no chooser, so only the update check can
        // add a dialog.
        servicesChosen(signedIn("13900030051"));
        // The check leaves a non-empty state, so clearing it lets the wait below detect that the
        // check ran.
        Util.appUpDataState = "";
        MainActivity main = home("13900030051");
        waitFor("update check", () -> !Util.appUpDataState.isEmpty());
        settle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // No dialog at all, or one with another title, both mean no update was offered.
        assertTrue(prompt == null || !"发现新版本".equals(String.valueOf(shadowOf(prompt).getTitle())));
        assertNull(shadowOf(main).getNextStartedActivity());               // services chosen: no chooser either

        // an older build installed (version 0): the data names version 1, an optional update
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
        // Cleared again so the second home's check is awaited afresh.
        Util.appUpDataState = "";
        open(MainActivity.class, new Intent());
        waitFor("update check", () -> !Util.appUpDataState.isEmpty());
        settle();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        // State "1" is the optional update described in the data.
        assertEquals("1", Util.appUpDataState);
        assertEquals("发现新版本", String.valueOf(shadowOf(prompt).getTitle()));
        assertTrue(prompt.isShowing() && String.valueOf(shadowOf(prompt).getMessage()).contains("1.0"));
        // The download address is built from the stub server's base URL and version 1.
        assertEquals(server + "app/xiniuweishi-1.apk", Util.appUpDataUrl);
    }
}
