/*
 * Runs the app's publishing screens and its my-publications screens from start to finish, checking
 * three things: the toasts each form raises, the rows each list shows, and what the server stored.
 * Each test signs a phone number in, then either seeds records directly through post or builds a
 * screen with launch. From there it walks through child screens with open and back. open clicks a
 * view and builds whichever activity the parent started; back hands the finished child's result to
 * the parent and takes the child down. The typeIn, choose, area and place helpers each wrap one
 * child screen: open it, fill it, save it, return. Every built screen stays in the static shown
 * map until leave or the @After method destroys it.
 */
package example.com.xiniuweishi.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.AppTestBase;
import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.AddProductActivity;
import example.com.xiniuweishi.avtivity.AddYaPinActivity;
import example.com.xiniuweishi.avtivity.BianjiZiChanChuShouActivity;
import example.com.xiniuweishi.avtivity.DanBaoRenActivity;
import example.com.xiniuweishi.avtivity.FaBuTrzActivity;
import example.com.xiniuweishi.avtivity.FaBuZsProjectActivity;
import example.com.xiniuweishi.avtivity.FbCjzxActivity;
import example.com.xiniuweishi.avtivity.FbMjzj2Activity;
import example.com.xiniuweishi.avtivity.FbTouZiProject2Activity;
import example.com.xiniuweishi.avtivity.FbTouZiProjectActivity;
import example.com.xiniuweishi.avtivity.LiePinFaBuDetailActivity;
import example.com.xiniuweishi.avtivity.MyFaBuActivity;
import example.com.xiniuweishi.avtivity.MyFaBuDtActivity;
import example.com.xiniuweishi.avtivity.MyFaBuZsActivity;
import example.com.xiniuweishi.avtivity.NewFaBuJbxxActivity;
import example.com.xiniuweishi.avtivity.PerfectInfoActivity;
import example.com.xiniuweishi.avtivity.RonZiPlanActivity;
import example.com.xiniuweishi.fragment.Fg_fb_dt;
import example.com.xiniuweishi.fragment.Fg_fb_xm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing (动态, 投融资, 招商, legacy forms) and managing my publications, through the app's screens. */
public class PublishJobsTest extends AppTestBase {
    private static final Map<Activity, ActivityController<? extends Activity>> shown = new LinkedHashMap<>();

    /** 我的动态 → 发布 → title, detail, 商机信息 (company, type, area), agree → the dynamic shows in my list. */
    @Test
    public void publishDynamicShowsInMyDynamics() throws Exception {
        // member returns the token from a fresh login. The end of the test uses it to ask the
        // server directly for what the form sent.
        String token = member("13900070001");
        final MyFaBuDtActivity list = launch(MyFaBuDtActivity.class, null);
        // Waiting for the empty-state layout confirms that the list's first reply arrived and held
        // nothing. Only then is 发布 pressed, and the final list check starts from zero items.
        waitFor("empty list", () -> list.findViewById(R.id.lay_dtfb_nodata).getVisibility() == View.VISIBLE);
        final Activity form = open(list, R.id.fram_fb_dt_go);
        // The form fills its contact phone from a server reply. Waiting for the member's own
        // number keeps the typing below from racing that reply.
        waitFor("contact phone from the server", () -> "13900070001".equals(text(form, R.id.txt_new_fbdt_lxfs)));
        // typeIn takes the row that opens the text screen, the edit box on that screen, the value,
        // and the save button, in that order.
        typeIn(form, R.id.txt_new_fbdt_edittext, R.id.edt_xmmc_mc, "新能源合作项目", R.id.txt_proname_save);
        typeIn(form, R.id.txt_new_fbdt_ms, R.id.edt_xmlc, "寻找光伏电站合作方", R.id.fram_xmlc_save);
        Activity info = open(form, R.id.txt_new_fbdt_sjxx);
        typeIn(info, R.id.lay_fbsj_sjxx_one, R.id.edt_search_2, "北京示例科技有限公司", R.id.txt_searchcom_save);
        choose(info, R.id.lay_fbsj_sjxx_two, R.id.fb_xmly_gridview, R.id.fram_xmly_save);
        area(info, R.id.lay_fbsj_sjxx_diqu);
        // Saving the info screen finishes it; back then delivers its result to the form, and the
        // next assertion checks that the company came back to the form's row.
        click(info, R.id.fram_newfb_sjxx_save);
        back(form, info);
        assertEquals("北京示例科技有限公司", text(form, R.id.txt_new_fbdt_sjxx));
        click(form, R.id.img_new_fbdt_xieyi);
        click(form, R.id.fram_new_fbdt_tjsh);
        // A successful publish finishes the form, so isFinishing becoming true is taken as the
        // reply having arrived and been accepted.
        waitFor("publish reply", form::isFinishing);
        back(list, form);
        waitFor("the dynamic in my list", () -> texts(list).contains("新能源合作项目"));
        // The account is fresh, so the first entry of the server's list is the dynamic just
        // published.
        JSONObject sent = post("project/userPublishMovementList", token, new JSONObject()).getJSONArray("data").getJSONObject(0);
        // The expected string is four server fields joined with single spaces. They are the typed
        // company, the code of the type grid's first entry (H1), the code behind picks 0 → 0 → 0
        // of the area picker (110101), and the phone the form filled in.
        assertEquals("北京示例科技有限公司 H1 110101 13900070001", sent.getString("companyName") + " " + sent.getString("industry")
                + " " + sent.getString("area") + " " + sent.getString("phoneNum"));
    }

    /** Rules: the 完善资料 gate, then the form's checks in their order, the contact form's checks, a refused reply. */
    @Test
    public void dynamicGateAndChecks() throws Exception {
        signedIn("13900070002");                                   // profile not completed: isWszlGeRen false
        MyFaBuDtActivity list = launch(MyFaBuDtActivity.class, null);
        click(list, R.id.fram_fb_dt_go);
        // popup returns the popup window the tap raised. Asserting it is showing proves the
        // profile gate stopped the tap before any form opened.
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.txt_pop_msws).performClick();
        // The popup's link only records a start intent; the completion screen is never built, so
        // only the class name is compared.
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // member stores the completed-profile flag and a new token in prefs. After that, the same
        // list's 发布 opens the form instead of the popup.
        member("13900070002");
        final Activity form = open(list, R.id.fram_fb_dt_go);
        // Only a non-empty phone is awaited here; the exact number is not the point of this test.
        waitFor("contact phone", () -> !text(form, R.id.txt_new_fbdt_lxfs).isEmpty());
        assertEquals(text(form, R.id.txt_new_fbdt_edittext), submit(form, R.id.fram_new_fbdt_tjsh));   // the title's prompt
        typeIn(form, R.id.txt_new_fbdt_edittext, R.id.edt_xmmc_mc, "标题", R.id.txt_proname_save);
        assertEquals(text(form, R.id.txt_new_fbdt_ms), submit(form, R.id.fram_new_fbdt_tjsh));        // the detail's prompt
        typeIn(form, R.id.txt_new_fbdt_ms, R.id.edt_xmlc, "描述", R.id.fram_xmlc_save);
        // Each submit comes after the previous gap is filled, so a message appearing only at its
        // turn proves the order of the checks.
        assertEquals("请补充完善商机信息！", submit(form, R.id.fram_new_fbdt_tjsh));
        Activity info = open(form, R.id.txt_new_fbdt_sjxx);
        // An empty info screen refuses to save and raises its own message, separate from the
        // form's.
        assertEquals("请完整填写商机信息！", submit(info, R.id.fram_newfb_sjxx_save));
        typeIn(info, R.id.lay_fbsj_sjxx_one, R.id.edt_search_2, "上海示例建设有限公司", R.id.txt_searchcom_save);
        click(info, R.id.fram_newfb_sjxx_save);
        back(form, info);
        assertEquals("请补充完善商机信息！", submit(form, R.id.fram_new_fbdt_tjsh));    // type and area still missing
        // The info screen is opened a second time to add the type and area. The company saved
        // before stays with the form.
        info = open(form, R.id.txt_new_fbdt_sjxx);
        choose(info, R.id.lay_fbsj_sjxx_two, R.id.fb_xmly_gridview, R.id.fram_xmly_save);
        area(info, R.id.lay_fbsj_sjxx_diqu);
        click(info, R.id.fram_newfb_sjxx_save);
        back(form, info);
        // With title, detail and info complete, the agreement tick is the only gate left, so its
        // prompt comes next.
        assertEquals("请阅读并同意《发布须知》!", submit(form, R.id.fram_new_fbdt_tjsh));

        // The contact screen is opened from the phone row. Its save checks name, phone and email
        // in that order.
        Activity contact = open(form, R.id.txt_new_fbdt_lxfs);
        assertEquals("请填写负责人姓名!", submit(contact, R.id.fram_new_trz_lxfs_save));
        type(contact, R.id.edt_fbtrz_lxfs_name, "张三");
        // The phone is emptied explicitly, so the phone check fires whether or not the screen came
        // with a number filled in.
        type(contact, R.id.edt_fbtrz_lxfs_phone, "");
        assertEquals("请填写负责人手机号码!", submit(contact, R.id.fram_new_trz_lxfs_save));
        type(contact, R.id.edt_fbtrz_lxfs_phone, "13900070002");
        assertEquals("请填写负责人电子邮箱!", submit(contact, R.id.fram_new_trz_lxfs_save));
        // A refused save leaves the contact screen open; nothing was handed back to the form.
        assertFalse(contact.isFinishing());

        click(form, R.id.img_new_fbdt_xieyi);
        // The stored token is overwritten with a value the server will not accept. The publish
        // request is then sent but refused, and the refusal message is what submit returns.
        prefs().edit().putString("token", "expired").commit();
        assertEquals("登录已失效,请重新登录!", submit(form, R.id.fram_new_fbdt_tjsh));   // a refused reply keeps the form
        assertFalse(form.isFinishing());
    }

    /** 我的 → 投融发布 → 发布 → 科技类 → title, detail, 项目信息, agree → it shows in my 投融 list. */
    @Test
    public void publishFinancingShowsInMyList() throws Exception {
        String token = member("13900070003");
        // A plain dynamic is seeded straight through the server. The 投融 list must leave it out,
        // which the assertion further down checks.
        post("project/publishBusinessMovement", token, new JSONObject().put("title", "我的一条动态"));   // not a 投融 item
        // The flag value "touRon" puts the shared list screen into its 投融 mode. With no flag it
        // becomes the 招商 list, as a later test shows.
        Intent in = new Intent(app(), MyFaBuZsActivity.class).putExtra("flag", "touRon");
        final MyFaBuZsActivity list = launch(MyFaBuZsActivity.class, in);
        waitFor("empty list", () -> list.findViewById(R.id.lay_zsfb_nodata).getVisibility() == View.VISIBLE);
        // 发布 opens a screen of kinds; its 科技类 row opens the form used here.
        Activity kinds = open(list, R.id.fram_fb_zs_go);
        final Activity form = open(kinds, R.id.lay_fbtrz_kjl);
        waitFor("contact phone", () -> "13900070003".equals(text(form, R.id.txt_new_trz_lxfs)));
        typeIn(form, R.id.txt_new_trz_edittext, R.id.edt_xmmc_mc, "智能制造升级融资", R.id.txt_proname_save);
        typeIn(form, R.id.txt_new_trz_ms, R.id.edt_xmlc, "产线改造", R.id.fram_xmlc_save);
        Activity info = open(form, R.id.txt_new_trz_zfxx);
        typeIn(info, R.id.lay_fbtrz_jbxx_one, R.id.edt_search_2, "深圳示例投资有限公司", R.id.txt_searchcom_save);
        choose(info, R.id.lay_fbtrz_jbxx_two, R.id.zccs_fwlx_gridview, R.id.fram_zccs_fwlx_save);
        area(info, R.id.lay_fbtrz_jbxx_diqu);
        // place picks on a map that needs an area. That is why area runs before it, here and in
        // every other form.
        place(info, R.id.lay_fbtrz_jbxx_address);
        type(info, R.id.edt_fbtrz_jbxx_money, "500");
        choose(info, R.id.lay_fbtrz_jbxx_seven, R.id.fb_rzfs_gridview, R.id.fram_rzfs_save);
        click(info, R.id.fram_new_trz_jbxx_save);
        back(form, info);
        click(form, R.id.img_new_trz_xieyi);
        click(form, R.id.fram_new_trz_tjsh);
        waitFor("publish reply", form::isFinishing);
        back(kinds, form);
        back(list, kinds);
        waitFor("the financing in my list", () -> texts(list).contains("智能制造升级融资"));
        // Each row shows a label, the company, and the area path joined with dashes, built from
        // the three first entries of the area picker.
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("企业名称：", "深圳示例投资有限公司", "北京市-北京市-东城区")));
        assertFalse(texts(list).contains("我的一条动态"));
        JSONObject sent = post("project/userPublishInfoList", token, new JSONObject()).getJSONArray("data").getJSONObject(0);
        // Five fields joined with spaces: the typed company, the first type's code (K1), the area
        // code (110101), the typed amount (500), and the code of the first financing style (F1).
        assertEquals("深圳示例投资有限公司 K1 110101 500 F1", sent.getString("companyName") + " " + sent.getString("mainType")
                + " " + sent.getString("area") + " " + sent.getString("moneyAmount") + " " + sent.getString("someStyle"));
        // The address begins with the first nearby place's name and a comma, followed by more
        // text, so only its prefix is compared.
        assertTrue(sent.getString("address").startsWith("天安门广场,"));
    }

    /** Rules: the title and detail prompts, then each kind names its own missing part; the info screen's checks. */
    @Test
    public void financingChecksByKind() throws Exception {
        member("13900070004");
        Activity kinds = launch(FaBuTrzActivity.class, null);
        // missing[i] is the message for the kind opened from rows[i]. The two arrays are read in
        // step by the same index.
        String[] missing = {"请补充完善资方信息！", "请补充完善项目信息！", "请补充完善资产信息！"};     // 金融机构, 科技类, 资产出售
        int[] rows = {R.id.lay_fbtrz_jrjg, R.id.lay_fbtrz_kjl, R.id.lay_fbtrz_zccs};
        for (int i = 0; i < rows.length; i++) {
            final Activity form = open(kinds, rows[i]);
            waitFor("contact phone", () -> !text(form, R.id.txt_new_trz_lxfs).isEmpty());
            // The title and detail prompts are checked for the first kind only. For the other
            // kinds both are filled straight away, so each loop turn reaches that kind's own
            // missing-part message.
            if (i == 0) assertEquals(text(form, R.id.txt_new_trz_edittext), submit(form, R.id.fram_new_trz_tjsh));
            typeIn(form, R.id.txt_new_trz_edittext, R.id.edt_xmmc_mc, "标题", R.id.txt_proname_save);
            if (i == 0) assertEquals(text(form, R.id.txt_new_trz_ms), submit(form, R.id.fram_new_trz_tjsh));
            typeIn(form, R.id.txt_new_trz_ms, R.id.edt_xmlc, "描述", R.id.fram_xmlc_save);
            assertEquals(missing[i], submit(form, R.id.fram_new_trz_tjsh));
        }
        // The info screen is built directly with the from extra set to "keJiLei", without going
        // through a form.
        Activity info = launch(NewFaBuJbxxActivity.class, new Intent().putExtra("from", "keJiLei"));
        assertEquals("请完整填写项目信息！", submit(info, R.id.fram_new_trz_jbxx_save));
        // Tapping the address row before any area is chosen raises a toast and opens no map. The
        // next line confirms that no screen was started.
        assertEquals("请选择项目所在地区!", submit(info, R.id.lay_fbtrz_jbxx_address));
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    /**
     * (招商发布, MyFaBuZsActivity without a flag; no screen of the app starts it that way): the form's checks
     * in order and its info screen's checks. Its info screen sets no NEW_FABU_ITEM_ID2/ID5/ID7, which the form
     * requires, so a submit is never reached.
     */
    @Test
    public void attractInvestmentChecks() throws Exception {
        member("13900070005");
        MyFaBuZsActivity list = launch(MyFaBuZsActivity.class, null);
        // Started with no flag, the shared list titles itself 招商发布.
        assertEquals("招商发布", text(list, R.id.txt_fb_zs_title));
        final Activity form = open(list, R.id.fram_fb_zs_go);
        // open builds whatever class the started intent names; this confirms that the flagless
        // list leads to the 招商 form.
        assertEquals(FaBuZsProjectActivity.class, form.getClass());
        waitFor("contact phone", () -> !text(form, R.id.txt_zsxm_fb_lxfs).isEmpty());
        assertEquals(text(form, R.id.txt_zsxm_fb_edittext), submit(form, R.id.fram_zsxm_fb_tjsh));
        typeIn(form, R.id.txt_zsxm_fb_edittext, R.id.edt_xmmc_mc, "产业园招商", R.id.txt_proname_save);
        assertEquals(text(form, R.id.txt_zsxm_fb_ms), submit(form, R.id.fram_zsxm_fb_tjsh));
        typeIn(form, R.id.txt_zsxm_fb_ms, R.id.edt_xmlc, "招引制造企业", R.id.fram_xmlc_save);
        assertEquals("请补充完善资方信息！", submit(form, R.id.fram_zsxm_fb_tjsh));
        Activity info = open(form, R.id.txt_zsxm_fb_zsxx);
        assertEquals("请完整填写招商信息！", submit(info, R.id.fram_zsfb_jbxx_save));
        // The info screen's address row also refuses to open the map while no area is set.
        assertEquals("请选择项目所在地区!", submit(info, R.id.lay_fbzs_jbxx_wz));
        // Neither refused action finished the info screen.
        assertFalse(info.isFinishing());
    }

    /** 我的发布 → 发布 → 发布招金 (金融机构) step 1 and step 2 → it shows under 找金 in 我的发布. */
    @Test
    public void legacyInvestorFormShowsInMyPublications() throws Exception {
        member("13900070006");
        Activity mine = launch(MyFaBuActivity.class, null);
        // The 发布 image raises a popup of publish kinds. The next line clicks one of its rows
        // through the popup's content view.
        click(mine, R.id.img_fabu);
        final Activity form = open(popup().getContentView(), mine, R.id.lay_add_popview_fbzj);
        typeIn(form, R.id.txt_touzi_title, R.id.edt_xmmc_mc, "示例基金投资意向", R.id.txt_proname_save);
        typeIn(form, R.id.txt_touzi_qymc, R.id.edt_search_2, "深圳示例投资有限公司", R.id.txt_searchcom_save);
        choose(form, R.id.txt_choice_jglx, R.id.zccs_fwlx_gridview, R.id.fram_zccs_fwlx_save);
        area(form, R.id.txt_fabu_jrjg_area);
        place(form, R.id.txt_fabu_jrjg_weizhi);
        choose(form, R.id.txt_choice_tzfs, R.id.fb_rzfs_gridview, R.id.fram_rzfs_save);
        choose(form, R.id.txt_touzi_lingyu, R.id.fbxm_hysf_gridview, R.id.fram_fbxm_hysf_save);
        Activity step2 = open(form, R.id.fram_touzi_next);
        // Step 2 arrives with the member's phone already filled in.
        assertEquals("13900070006", text(step2, R.id.edt_tzxm2_phone));
        type(step2, R.id.edt_tzxm2_tzyq, "投资新能源项目,单笔不超过5000万");
        click(step2, R.id.img_tzxm2_xieyi);
        click(step2, R.id.fram_tzxm2_tijiao);
        // Step 2 finishing is taken as the publish reply having been accepted.
        waitFor("publish reply", step2::isFinishing);
        back(form, step2);
        // Once step 2's result reaches step 1, step 1 starts the list. Its intent carries "money",
        // which the relaunch uses to show the 找金 tab.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals("money", next.getStringExtra("flag"));
        // The list is launched again from that intent, so the flag picks the tab.
        final Activity mine2 = launch(MyFaBuActivity.class, next);
        waitFor("the offer under 找金", () -> texts(mine2).contains("示例基金投资意向"));
    }

    /**
     * 我的发布 → 发布 → 发布项目 (房地产融资) and 企业重组, each through its pickers, checks and step 2 → both show
     * under 项目. Rules: the money units come from the server; step 1's checks in order (the map needs an area); step 2's.
     */
    @Test
    public void legacyInvestorFormChecks() throws Exception {
        member("13900070007");
        Activity mine = launch(MyFaBuActivity.class, null);
        click(mine, R.id.img_fabu);
        final Activity project = open(popup().getContentView(), mine, R.id.lay_add_popview_fbxm);
        // The unit row shows the server's first unit once the list of units has arrived; the wait
        // covers that reply.
        waitFor("the server's first unit", () -> "万元".equals(text(project, R.id.txt_money_dw)));
        click(project, R.id.txt_money_dw);
        // Entry 1 of the unit popup is chosen, which the next line confirms is 亿元. The amount
        // typed below is therefore read in 亿元.
        pick(popup().getContentView(), R.id.lstview_pop_money, 1);
        assertEquals("亿元", text(project, R.id.txt_money_dw));
        // With every field empty, step 1 stops first at the title.
        assertEquals("请输入项目融资标题", submit(project, R.id.fram_fabu_next));
        typeIn(project, R.id.txt_fabu_project_name, R.id.edt_xmmc_mc, "住宅二期融资", R.id.txt_proname_save);
        typeIn(project, R.id.txt_fabu_choice_company, R.id.edt_search_2, "北京示例科技有限公司", R.id.txt_searchcom_save);
        choose(project, R.id.txt_fabu_choice_leixing, R.id.zccs_fwlx_gridview, R.id.fram_zccs_fwlx_save);
        area(project, R.id.txt_fabu_choice_area);
        place(project, R.id.txt_fabu_choice_weizhi);
        // The amount 2 combined with the 亿元 unit is what the list later shows as "2亿元".
        type(project, R.id.edt_fabu_rzje, "2");
        choose(project, R.id.txt_fabu_choice_rzfs, R.id.fb_rzfs_gridview, R.id.fram_rzfs_save);
        choose(project, R.id.txt_fabu_choice_rzyt, R.id.zqrzxq_gridview_yxzj, R.id.fram_yxzj_save);
        Activity step2 = open(project, R.id.fram_fabu_next);
        type(step2, R.id.edt_cjxm_xmms, "住宅二期建设");
        click(step2, R.id.img_fbxm_xieyi);
        click(step2, R.id.fram_cjxm_tijiao);
        waitFor("publish reply", step2::isFinishing);
        back(project, step2);
        // After the publish, step 1 starts the list with the "project" flag; the intent is only
        // checked here.
        assertEquals("project", shadowOf(project).getNextStartedActivity().getStringExtra("flag"));
        // This step-1 screen is destroyed before the next form is built, so the next form's checks
        // start from empty fields.
        leave(project);

        Activity form = launch(FbTouZiProjectActivity.class, null);
        // The checks below run one per submit, each after filling the previous gap, which pins
        // down step 1's order.
        assertEquals("请输入金融机构投资标题", submit(form, R.id.fram_touzi_next));
        typeIn(form, R.id.txt_touzi_title, R.id.edt_xmmc_mc, "标题", R.id.txt_proname_save);
        assertEquals("请输入您的机构名称", submit(form, R.id.fram_touzi_next));
        typeIn(form, R.id.txt_touzi_qymc, R.id.edt_search_2, "深圳示例投资有限公司", R.id.txt_searchcom_save);
        assertEquals("请选择机构所属类型", submit(form, R.id.fram_touzi_next));
        choose(form, R.id.txt_choice_jglx, R.id.zccs_fwlx_gridview, R.id.fram_zccs_fwlx_save);
        assertEquals("请选择所在地区", submit(form, R.id.fram_touzi_next));
        // The map row has its own no-area message, with a trailing "!", separate from the next
        // button's check.
        assertEquals("请选择所在地区!", submit(form, R.id.txt_fabu_jrjg_weizhi));
        area(form, R.id.txt_fabu_jrjg_area);
        assertEquals("请在地图上选择具体位置", submit(form, R.id.fram_touzi_next));
        place(form, R.id.txt_fabu_jrjg_weizhi);
        assertEquals("请选择您的投资方式", submit(form, R.id.fram_touzi_next));
        choose(form, R.id.txt_choice_tzfs, R.id.fb_rzfs_gridview, R.id.fram_rzfs_save);
        assertEquals("请选择您的投资范围", submit(form, R.id.fram_touzi_next));
        leave(form);                                             // leaving step 1 clears the draft
        // Step 2 is built directly with id "P1", a seven-digit phone and an empty email, so its
        // phone-length check has a wrong number to catch.
        Intent in = new Intent().putExtra("id", "P1").putExtra("phone", "1390007").putExtra("email", "");
        // stepTwoChecks runs the text, phone and agreement checks and ends with a submission that
        // succeeds.
        stepTwoChecks(launch(FbTouZiProject2Activity.class, in), R.id.fram_tzxm2_tijiao, R.id.edt_tzxm2_tzyq, R.id.edt_tzxm2_phone,
                R.id.img_tzxm2_xieyi, "请填写投资具体相关信息!");

        // The list built at the start is still alive, so its popup can be raised again for the
        // second form.
        click(mine, R.id.img_fabu);
        final Activity restructuring = open(popup().getContentView(), mine, R.id.lay_add_popview_blzc);
        typeIn(restructuring, R.id.txt_qycz_choice_title, R.id.edt_xmmc_mc, "示例集团债务重组", R.id.txt_proname_save);
        typeIn(restructuring, R.id.txt_qycz_choice_zwzt, R.id.edt_search_2, "上海示例建设有限公司", R.id.txt_searchcom_save);
        // Three pickers share one grid and save id because each opens its own screen of the same
        // layout; each choose picks that screen's first entry.
        choose(restructuring, R.id.txt_qycz_choice_xmlb, R.id.fbxm_hysf_gridview, R.id.fram_fbxm_hysf_save);
        choose(restructuring, R.id.txt_qycz_choice_hysf, R.id.fbxm_hysf_gridview, R.id.fram_fbxm_hysf_save);
        choose(restructuring, R.id.txt_qycz_choice_czfs, R.id.fbxm_hysf_gridview, R.id.fram_fbxm_hysf_save);
        area(restructuring, R.id.txt_qycz_choice_diqu);
        place(restructuring, R.id.txt_qycz_choice_weizhi);
        type(restructuring, R.id.edt_qycz_choice_zczl, "3");
        type(restructuring, R.id.edt_qycz_choice_zwzl, "5");
        // Everything else is filled, so the 债务类别 check is the one left to fire.
        assertEquals("请选择债务类别", submit(restructuring, R.id.fram_qycz_next));
        choose(restructuring, R.id.txt_qycz_choice_zqrlb, R.id.zqrzxq_gridview_yxzj, R.id.fram_yxzj_save);   // 债务类别 come from the server
        assertEquals("银行贷款", text(restructuring, R.id.txt_qycz_choice_zqrlb));
        step2 = open(restructuring, R.id.fram_qycz_next);
        // This runs the same step-2 sequence; its first prompt names the restructuring reason.
        stepTwoChecks(step2, R.id.fram_qycz2_tijiao, R.id.edt_qycz2_liyou, R.id.edt_qycz2_phone, R.id.img_qycz2_xieyi, "请填写重组理由!");
        back(restructuring, step2);
        // The restructuring form's next started intent is used to build the list it would open.
        final Activity listed = launch(MyFaBuActivity.class, shadowOf(restructuring).getNextStartedActivity());
        // The list must hold both titles plus "2亿元", the amount typed with the unit chosen
        // earlier.
        waitFor("both under 项目", () -> texts(listed).containsAll(java.util.Arrays.asList("示例集团债务重组", "住宅二期融资", "2亿元")));
        // The wait on the next line confirms that row 1 of the 项目 tab holds the project and not
        // the restructuring.
        final Activity edit = open(row(tab((FragmentActivity) listed, Fg_fb_xm.class), 1), listed, R.id.lay_fbtrz_edit);   // the project: the names of its ids
        waitFor("the project's detail", () -> "住宅二期融资".equals(text(edit, R.id.txt_bjxm_name)));
        // Four detail fields joined with spaces. The area shows as the three names run together
        // with no separator, unlike the list's dashed path.
        assertEquals("住宅 北京市北京市东城区 股权融资 项目建设", String.join(" ", text(edit, R.id.txt_bjxm_leixing), text(edit, R.id.txt_bjxm_area),
                text(edit, R.id.txt_fabu_bjxm_rzfs), text(edit, R.id.txt_bjxm_rzyt)));
        typeIn(edit, R.id.txt_bjxm_name, R.id.edt_xmmc_mc, "住宅三期融资", R.id.txt_proname_save);
        click(edit, R.id.fram_bjxm_save);
        waitFor("saved", edit::isFinishing);
        back(listed, edit);
        waitFor("the list with the new title", () -> texts(listed).contains("住宅三期融资"));
        // The edit screen is opened again from the refreshed list, to prove the new title was
        // stored and not only shown.
        final Activity again = open(row(tab((FragmentActivity) listed, Fg_fb_xm.class), 1), listed, R.id.lay_fbtrz_edit);
        waitFor("the saved title in its detail", () -> "住宅三期融资".equals(text(again, R.id.txt_bjxm_name)));
    }

    /** My published dynamic shows; edit loads it and saves a new title; refresh reloads it; delete removes it. */
    @Test
    public void manageMyDynamic() throws Exception {
        String token = member("13900070008");
        // The dynamic is seeded through the server with every field the edit screen shows, so
        // editing can start from a loaded record.
        post("project/publishBusinessMovement", token, new JSONObject().put("title", "旧标题").put("detail", "内容")
                .put("companyName", "北京示例科技有限公司").put("industry", "H1").put("area", "110101").put("phoneNum", "13900070008"));
        final MyFaBuDtActivity list = launch(MyFaBuDtActivity.class, null);
        waitFor("my dynamic", () -> texts(list).contains("旧标题"));
        // open clicks the edit button inside row 0 and builds the editor that the list started.
        final Activity edit = open(row(list, R.id.recy_dtfb, 0), list, R.id.lay_wdfbdt_item_edit);
        waitFor("the dynamic's detail", () -> "旧标题".equals(text(edit, R.id.txt_bjsj_biaoti_info)));
        typeIn(edit, R.id.txt_bjsj_biaoti_info, R.id.edt_xmmc_mc, "新标题", R.id.txt_proname_save);
        click(edit, R.id.fram_bjsj_save);
        waitFor("saved", edit::isFinishing);
        // The row is fetched again after the edit; 刷新 is tapped on it, and the list reloads to
        // show the saved title.
        row(list, R.id.recy_dtfb, 0).findViewById(R.id.lay_wdfbdt_item_sx).performClick();
        waitFor("refreshed with the new title", () -> texts(list).contains("新标题"));
        // Deleting the only item should bring back the empty-state layout.
        row(list, R.id.recy_dtfb, 0).findViewById(R.id.lay_wdfbdt_item_delate).performClick();
        waitFor("removed", () -> list.findViewById(R.id.lay_dtfb_nodata).getVisibility() == View.VISIBLE);
        // latestToast is read after the wait, so the delete reply's message has already been
        // shown.
        assertEquals("删除成功", latestToast());
        assertFalse(texts(list).contains("新标题"));
    }

    /** 我的发布 → 发布 → 商机信息 (业务合作) with a listed and a custom 亮点 → it shows under 市场; its 编辑 loads it and saves. */
    @Test
    public void legacyBusinessFormShowsUnderMarket() throws Exception {
        String token = member("13900070011");
        Activity mine = launch(MyFaBuActivity.class, null);
        click(mine, R.id.img_fabu);
        final Activity form = open(popup().getContentView(), mine, R.id.lay_add_popview_fbsj);
        typeIn(form, R.id.txt_fbsj_name_info, R.id.edt_xmmc_mc, "营销代理合作", R.id.txt_proname_save);
        choose(form, R.id.txt_fbsj_pinlei, R.id.zccs_fwlx_gridview, R.id.fram_zccs_fwlx_save);
        choose(form, R.id.txt_fbsj_hysf, R.id.fbxm_hysf_gridview, R.id.fram_fbxm_hysf_save);
        type(form, R.id.edt_fbsj_info, "寻找城市营销代理");
        area(form, R.id.txt_fbsj_diqu);
        Activity light = open(form, R.id.txt_fbsj_light);
        // Entry 0 of the listed 亮点 is picked before the custom one is added.
        pick(light, R.id.addld_label_gridview, 0);
        ViewGroup chips = light.findViewById(R.id.my_wwp_prolabel);
        // The last chip opens the custom-亮点 popup; the text is set and saved in that popup.
        chips.getChildAt(chips.getChildCount() - 1).findViewById(R.id.txtitem_ld).performClick();   // 自定义亮点
        ((TextView) popup().getContentView().findViewById(R.id.edt_zdyld)).setText("口碑好");
        popup().getContentView().findViewById(R.id.txt_zdyld_save).performClick();
        // The custom 亮点 appears among the chips only once the screen has handled the popup's save.
        waitFor("the custom 亮点", () -> texts(light).contains("口碑好"));
        click(light, R.id.txt_addld_save);
        back(form, light);
        click(form, R.id.img_fbsj_xieyi);
        click(form, R.id.fram_fbsj_fabu);
        waitFor("publish reply", form::isFinishing);
        // The form's next started intent is reused to build the list on its 市场 tab.
        final Activity market = launch(MyFaBuActivity.class, shadowOf(form).getNextStartedActivity());
        waitFor("the offer under 市场", () -> texts(market).contains("营销代理合作"));
        // matches needs the whole string to fit, so exactly one listed code, a comma and one
        // I-numbered id pass. An extra or missing 亮点 fails.
        assertTrue(post("business/userPublishListNew", token, new JSONObject()).getJSONArray("data").getJSONObject(0)
                .getString("lightspot").matches("L271,I\\d+"));                  // the listed 亮点 and the custom one's labelId
        // Row 0 of the 市场 list is the only offer of this fresh account.
        final Activity edit = open(row(market, R.id.recy_xmjk, 0), market, R.id.lay_fbtrz_edit);
        waitFor("the offer's detail", () -> "营销代理合作".equals(text(edit, R.id.txt_bjsj_biaoti_info)));
        // Saving with no change still has to finish the editor.
        click(edit, R.id.fram_bjsj_save);
        waitFor("saved", edit::isFinishing);
    }

    /**
     * In 我的发布: 发布 → 资产出售 through its pickers and step 2 → it shows under 项目 and its 编辑 loads what
     * was published; the 动态 tab's 编辑, 刷新 and 删除 work.
     */
    @Test
    public void myPublicationsTabs() throws Exception {
        String token = member("13900070012");
        // The seeded dynamic's id is kept for the two detail queries that compare refreshTs before
        // and after 刷新.
        String id = post("project/publishBusinessMovement", token, new JSONObject().put("title", "我的动态").put("detail", "内容")
                .put("companyName", "北京示例科技有限公司").put("industry", "H1").put("area", "110101")).getJSONObject("data").getString("id");
        Activity first = launch(MyFaBuActivity.class, null);
        click(first, R.id.img_fabu);
        final Activity form = open(popup().getContentView(), first, R.id.lay_add_popview_zccs);
        typeIn(form, R.id.txt_zccs_choice_xmbt, R.id.edt_xmmc_mc, "厂房整体转让", R.id.txt_proname_save);
        choose(form, R.id.txt_zccs_choice_zcsx, R.id.zccs_fwlx_gridview, R.id.fram_zccs_fwlx_save);
        typeIn(form, R.id.txt_zccs_choice_gsname, R.id.edt_search_2, "北京示例科技有限公司", R.id.txt_searchcom_save);
        choose(form, R.id.txt_zccs_choice_hysf, R.id.fbxm_hysf_gridview, R.id.fram_fbxm_hysf_save);
        choose(form, R.id.txt_zccs_choice_zclx, R.id.zccs_fwlx_gridview, R.id.fram_zccs_fwlx_save);
        area(form, R.id.txt_zccs_choice_diqu);
        place(form, R.id.txt_zccs_change_bdwz);
        // The price unit is filled from the server; waiting for it prevents typing the price
        // before the reply.
        waitFor("the server's unit", () -> "万元".equals(text(form, R.id.txt_zccs_crjg_dw)));
        type(form, R.id.edt_zccs_crjg, "800");
        type(form, R.id.edt_zccs_zcjz, "1000");
        choose(form, R.id.txt_zccs_choice_jyfs, R.id.blzc_dbfs_gridview, R.id.fram_dbfs_save);
        choose(form, R.id.txt_zccs_choice_swcd, R.id.zccs_fwlx_gridview, R.id.fram_zccs_fwlx_save);
        Activity step2 = open(form, R.id.fram_zccs_next);
        type(step2, R.id.edt_zczr_beizhu, "独栋厂房,手续齐全");
        click(step2, R.id.img_fbzccs_xieyi);
        click(step2, R.id.fram_zccs_tijiao);
        waitFor("publish reply", step2::isFinishing);
        back(form, step2);
        final MyFaBuActivity mine = launch(MyFaBuActivity.class, shadowOf(form).getNextStartedActivity());
        waitFor("the asset under 项目", () -> texts(mine).contains("厂房整体转让"));
        // The typed price 800 and the unit 万元 are shown together in the row.
        assertTrue(texts(mine).contains("800万元"));
        // Row 0 of the 项目 tab's list is the asset just published; its edit button opens the asset
        // editor checked below.
        final Activity asset = open(row(tab(mine, Fg_fb_xm.class), 0), mine, R.id.lay_fbtrz_edit);
        assertEquals(BianjiZiChanChuShouActivity.class, asset.getClass());
        waitFor("the asset's detail", () -> "厂房整体转让".equals(text(asset, R.id.txt_bj_zccs_choice_xmbt)));
        // Nine loaded fields joined with single spaces. The area's three names run together, and
        // both amounts show as typed, without a unit.
        assertEquals("国有资产 北京示例科技有限公司 土地 北京市北京市东城区 800 1000 整体转让 各自承担 独栋厂房,手续齐全",
                String.join(" ", text(asset, R.id.txt_bj_zccs_choice_zcsx), text(asset, R.id.txt_bj_zccs_choice_gsname),
                        text(asset, R.id.txt_bj_zccs_choice_zclx), text(asset, R.id.txt_bj_zccs_choice_diqu),
                        text(asset, R.id.edt_bj_zccs_jtys_crjg), text(asset, R.id.edt_bj_zccs_jtys_zcjz), text(asset, R.id.txt_bj_zccs_choice_jyfs),
                        text(asset, R.id.txt_bj_zccs_change_swcd), text(asset, R.id.edt_bj_zczr_beizhu)));
        // The saved address starts with the first nearby place's name; the rest is not compared.
        assertTrue(text(asset, R.id.txt_bj_zccs_choice_bdwz).startsWith("天安门广场"));
        typeIn(asset, R.id.txt_bj_zccs_choice_xmbt, R.id.edt_xmmc_mc, "厂房及土地整体转让", R.id.txt_proname_save);
        click(asset, R.id.fram_bj_zccs_save);
        waitFor("saved", asset::isFinishing);
        back(mine, asset);
        waitFor("the list with the new title", () -> texts(mine).contains("厂房及土地整体转让"));
        final Activity again = open(row(tab(mine, Fg_fb_xm.class), 0), mine, R.id.lay_fbtrz_edit);   // what it did not send is kept
        waitFor("the saved detail", () -> "厂房及土地整体转让".equals(text(again, R.id.txt_bj_zccs_choice_xmbt)));
        // Valuation and the last picker's value are fields the title edit left alone; they must
        // still hold what was published.
        assertEquals("1000 各自承担", text(again, R.id.edt_bj_zccs_jtys_zcjz) + " " + text(again, R.id.txt_bj_zccs_change_swcd));
        leave(again);

        click(mine, R.id.txt_fb_lp);                                    // the 4th tab: 动态
        final RecyclerView rows = tab(mine, Fg_fb_dt.class);
        // The only dynamic of this account is the seeded one, so a count of 1 means its reply has
        // arrived.
        waitFor("my dynamic", () -> rows.getAdapter().getItemCount() == 1);
        final Activity edit = open(row(rows, 0), mine, R.id.lay_wdfbdt_item_edit);
        waitFor("the dynamic's names", () -> "北京示例科技有限公司".equals(text(edit, R.id.txt_bjsj_zt_name)));
        // The seeded industry and area codes come back as display names in the editor.
        assertEquals("房地产 北京市北京市东城区", text(edit, R.id.txt_bjsj_cglb) + " " + text(edit, R.id.txt_bjsj_diqu_name));
        leave(edit);
        String before = post("project/businessMovementDetail", token, new JSONObject().put("id", id)).getJSONObject("data").optString("refreshTs");
        // Clearing old toasts lets waitForToast see the refresh's own message and not an earlier
        // one.
        ShadowToast.reset();
        row(rows, 0).findViewById(R.id.lay_wdfbdt_item_sx).performClick();
        waitForToast("保存成功");
        // A refreshTs that differs from the one read before shows that 刷新 reached the server.
        assertFalse(before.equals(post("project/businessMovementDetail", token, new JSONObject().put("id", id)).getJSONObject("data").optString("refreshTs")));
        // After the refresh the tab reloads; one row must still be there to tap 删除.
        waitFor("reloaded", () -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.lay_wdfbdt_item_delate).performClick();
        waitFor("removed", () -> rows.getAdapter().getItemCount() == 0);
    }

    /** The asset editor saves a changed 资产估值 too. */
    @Test
    public void assetEditSavesValuation() throws Exception {
        String token = member("13900070031");
        // The asset is seeded with a valuation of 1000 so the editor has a known value to replace.
        String id = post("asset/publishNew", token, new JSONObject()
                .put("main", new JSONObject().put("title", "仓库转让").put("area", "110101").put("address", "天安门广场").put("moneyAmount", "800"))
                .put("house", new JSONObject().put("type", "1"))
                .put("asset", new JSONObject().put("ownerType", "1").put("transactionType", "1").put("assetMoney", "1000")))
                .getJSONObject("data").getString("id");
        final Activity asset = launch(BianjiZiChanChuShouActivity.class, new Intent().putExtra("id", id));
        // Waiting for the loaded valuation keeps the typing below from being overwritten by the
        // detail reply.
        waitFor("the asset's detail", () -> "1000".equals(text(asset, R.id.edt_bj_zccs_jtys_zcjz)));
        type(asset, R.id.edt_bj_zccs_jtys_zcjz, "1200");
        click(asset, R.id.fram_bj_zccs_save);
        waitFor("saved", asset::isFinishing);
        // The server's stored valuation is read back to confirm that the save sent the changed
        // field.
        assertEquals("1200", post("project/assetDealDetail", token, new JSONObject().put("id", id))
                .getJSONObject("data").getJSONObject("asset").getString("assetMoney"));
    }

    /** Dynamics with pictures and with a video each show their own media and open it; 附件 lists each one's files. */
    @Test
    public void dynamicsShowTheirOwnMedia() throws Exception {
        String token = member("13900070013");
        // Each call returns a new pubId. The two ids become the ids of two separate dynamics, so
        // their media are kept apart.
        String pics = post("parameter/getPubParam", token, new JSONObject()).getString("pubId");
        String video = post("parameter/getPubParam", token, new JSONObject()).getString("pubId");
        // The queries differ only in their bt and ft values: pictures, the video and the
        // attachment are uploaded under different pairs.
        upload(token, "?pcid=" + pics + "&bt=30&ft=3", "a.png");
        upload(token, "?pcid=" + pics + "&bt=30&ft=3", "b.png");
        // The video's accessPath is kept, because the player intent is expected to carry the
        // server address followed by it.
        String clip = upload(token, "?pcid=" + video + "&bt=30&ft=2", "c.mp4");
        upload(token, "?pcid=" + pics + "&bt=5&ft=4", "plan.pdf");
        // Each pubId is reused as the id of a dynamic, titled 动态 followed by that id, so each
        // dynamic owns the files uploaded under its id.
        for (String id : new String[]{pics, video}) post("project/publishBusinessMovement", token, new JSONObject().put("id", id).put("title", "动态" + id));
        final MyFaBuDtActivity list = launch(MyFaBuDtActivity.class, null);
        waitFor("my dynamics", () -> ((RecyclerView) list.findViewById(R.id.recy_dtfb)).getAdapter().getItemCount() == 2);
        // Row 0 is taken as the video dynamic and row 1 as the pictures one. The title assertion
        // on the next line checks row 1.
        View withVideo = row(list, R.id.recy_dtfb, 0), withPictures = row(list, R.id.recy_dtfb, 1);
        assertEquals("动态" + pics, ((TextView) withPictures.findViewById(R.id.txt_wdfbdt_item_content)).getText().toString());
        // The pictures row shows its picture grid and hides the video frame.
        assertEquals(View.VISIBLE, withPictures.findViewById(R.id.gdview_wdfbdt_item_more).getVisibility());
        assertEquals(View.GONE, withPictures.findViewById(R.id.rela_wdfbdt_item_video2).getVisibility());
        withVideo.findViewById(R.id.rela_wdfbdt_item_video2).performClick();
        // Tapping the video frame records a start intent whose videoUrl is the server base joined
        // with the clip's accessPath.
        assertEquals(server + clip, shadowOf(list).getNextStartedActivity().getStringExtra("videoUrl"));

        // The file list for the pictures dynamic, opened with flag "faBu", lists the attachment
        // uploaded under its id.
        final Activity files = launch(RonZiPlanActivity.class, new Intent().putExtra("id", pics).putExtra("flag", "faBu"));
        waitFor("the dynamic's file", () -> texts(files).contains("plan.pdf"));
        // The video dynamic has no attachment, so its file list shows the empty-state layout.
        final Activity none = launch(RonZiPlanActivity.class, new Intent().putExtra("id", video).putExtra("flag", "faBu"));
        waitFor("no files", () -> none.findViewById(R.id.lay_rzjhs_nodata).getVisibility() == View.VISIBLE);
    }

    /** Rules: an item under review can be neither refreshed nor edited. */
    @Test
    public void itemUnderReviewIsLocked() throws Exception {
        String token = member("13900070009");
        // Seeded with examineState "0", the state the two toasts below treat as under review.
        post("project/publishBusinessMovement", token, new JSONObject().put("title", "审核中的动态").put("examineState", "0"));
        final MyFaBuDtActivity list = launch(MyFaBuDtActivity.class, null);
        waitFor("my dynamic", () -> texts(list).contains("审核中的动态"));
        View row = row(list, R.id.recy_dtfb, 0);
        ShadowToast.reset();
        row.findViewById(R.id.lay_wdfbdt_item_sx).performClick();
        assertEquals("数据正在审核中!", latestToast());
        ShadowToast.reset();
        // 编辑 gives the same message and starts no editor, as the next-intent check confirms.
        row.findViewById(R.id.lay_wdfbdt_item_edit).performClick();
        assertEquals("数据正在审核中!", latestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** 厂家直销: a title typed in, then 清空 confirmed → publish asks for the title again, as the form shows none. */
    @Test
    public void directSaleClearForgetsTheTitle() throws Exception {
        member("13900070031");
        Activity form = launch(FbCjzxActivity.class, null);
        // The title is typed into the form, so the clear action below has something to forget.
        typeIn(form, R.id.txt_fbcjzx_gybt_info, R.id.edt_xmmc_mc, "钢材直供", R.id.txt_proname_save);
        click(form, R.id.txt_fbcjzx_clean);
        // Confirming the popup's yes runs the clear; without that confirmation the title would
        // stay.
        popup().getContentView().findViewById(R.id.txt_pop_cleandata_yes).performClick();
        assertEquals("请输入厂家供应的合作标题!", submit(form, R.id.fram_fbcjzx_fabu));
    }

    /** 企业重组 → 担保人: 企业 chosen, the company search left with no pick → 添加 asks for the guarantor and saves none. */
    @Test
    public void guarantorSearchLeftWithoutPickSavesNone() throws Exception {
        member("13900070032");
        final DanBaoRenActivity list = launch(DanBaoRenActivity.class, new Intent().putExtra("id", "R1"));
        // The list always ends with a blank guarantor row; it exists once the first reply has been
        // drawn.
        waitFor("the blank guarantor row", () -> row(list, R.id.recy_add_dbr, 0) != null);
        // Tapping the name field raises the popup that chooses the guarantor's kind.
        row(list, R.id.recy_add_dbr, 0).findViewById(R.id.edt_add_jkr_name).performClick();
        // The 企业 option starts the company search, which open builds.
        Activity search = open(popup().getContentView(), list, R.id.fram_pop_jkr_qiye);
        search.finish();                                                    // back, no company picked
        back(list, search);
        // With no company picked, 添加 asks for guarantor 1's details, numbered from 1.
        assertEquals("请填写担保人1的相关信息!", submit(list, R.id.lay_blzc_adddbr));
    }

    /** 企业重组 → 押品: a company's mortgage opened for edit and saved unchanged → it stays a company's (mortgagerId "1"). */
    @Test
    public void mortgageSavedUnchangedKeepsMortgagerType() throws Exception {
        String token = member("13900070033");
        // The mortgage is seeded with mortgagerId "1", the company value the test expects to keep.
        String id = post("badAsset/addMortgageNew", token, new JSONObject().put("reshuffleId", "R1").put("mortgager", "北京示例科技有限公司")
                .put("mortgagerId", "1").put("mortgagee", "示例银行").put("mortgageMoney", "500").put("mortgageAssetType", "62101")
                .put("mortgageAssetPrice", "800").put("mortgageOrder", "1")).getJSONObject("data").getString("id");
        // The flag "edit" together with the record's id under YpId makes the form load the
        // existing record.
        final Activity form = launch(AddYaPinActivity.class, new Intent().putExtra("flag", "edit").putExtra("id", "R1").putExtra("YpId", id));
        waitFor("the record", () -> "示例银行".equals(text(form, R.id.edt_blzc_dyqr)));
        assertEquals("保存成功", submit(form, R.id.txt_blzc_save));
        // Reading mortgagerId back shows that saving without a change did not rewrite it.
        assertEquals("1", post("badAsset/mortgageDetailNew", token, new JSONObject().put("id", id)).getJSONObject("data").getString("mortgagerId"));
    }

    /** 担保人: one shown and deleted, the reload after it gets no reply → no row of the emptied list stays to be tapped. */
    @Test
    public void guarantorDeletedLeavesNoStaleRow() throws Exception {
        String token = member("13900070034");
        post("badAsset/addRecognizorNew", token, new JSONObject().put("id", "R2").put("reshuffleId", "R2")   // the stand-in lists by id
                .put("identityType", "0").put("name", "李四"));
        final DanBaoRenActivity list = launch(DanBaoRenActivity.class, new Intent().putExtra("id", "R2"));
        // Row 1 existing means both the seeded guarantor (row 0) and the trailing blank row have
        // been drawn.
        waitFor("the guarantor and the blank row", () -> row(list, R.id.recy_add_dbr, 1) != null);
        row(list, R.id.recy_add_dbr, 0).findViewById(R.id.fram_add_jkr_delate).performClick();
        AppConfig.IP4 = "http://127.0.0.1:1/";                              // the delete is sent; the reload finds no server
        // The reload's failure is shown as this toast; after it the list must not still hold the
        // deleted row.
        waitForToast("服务器连接失败,请重试!");
        // row returns null when the laid-out list has nothing at that position.
        assertNull(row(list, R.id.recy_add_dbr, 0));
    }

    /**
     * 买家找厂 step 2's picture/video grid keeps its own mode: a picture in the 委托书 grid leaves it the video
     * options, and after a refused video choice a picture leaves it room for more.
     */
    @Test
    public void mediaGridKeepsItsOwnMode() throws Exception {
        member("13900070042");
        // Storage permission is granted up front so a tap on the grid reaches the picker instead
        // of a permission request.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity form = launch(FbMjzj2Activity.class, new Intent().putExtra("id", "P1"));
        RecyclerView media = form.findViewById(R.id.recy_fb_mjzj_pic), letters = form.findViewById(R.id.recy_fb_mjzj_wts);
        // Tapping the 委托书 grid's first cell raises the options popup; pictures then chooses the
        // album option.
        tap(letters, 0);
        pictures(form, R.id.fram_fbsj_bdxc, letters, "w1");
        tap(media, 0);
        // After a picture went into the other grid, the media grid's popup must still offer 拍摄视频.
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.fram_fbsj_pssp).getVisibility());
        popup().getContentView().findViewById(R.id.fram_fbsj_pssp).performClick();          // 拍摄视频, permission refused
        // Both camera and audio permissions are reported denied for request code 103, acting as a
        // user who refuses.
        form.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The media grid is tapped again after the refusal; a picture added now must leave room
        // for more.
        tap(media, 0);
        pictures(form, R.id.fram_fbsj_bdxc, media, "p1");
        assertEquals(2, media.getAdapter().getItemCount());                                  // the picture and the add tile
    }

    /** 添加产品服务: two pictures picked and uploaded → the grid shows them and one add tile, which opens the picker. */
    @Test
    public void productPicturesKeepOneAddTile() throws Exception {
        String token = member("13900070043");
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity form = launch(AddProductActivity.class, null);
        RecyclerView grid = form.findViewById(R.id.recy_addcpfw_img);
        tap(grid, 0);
        // Option 0 skips the popup, because on this screen the tap itself starts the picture
        // picker.
        pictures(form, 0, grid, "c1", "c2");
        // The query lists the uploads of this account's new product, those with an empty
        // projectCapitalId, under the business and file types used here.
        JSONObject query = new JSONObject().put("projectCapitalId", "").put("businessType", "10").put("fileType", "3");
        // Each picture is uploaded separately, so both records must exist before the grid is
        // counted.
        waitFor("both uploaded", () -> post("res/attachmentFileList", token, query).getJSONArray("data").length() == 2);
        settle();
        // 3 is two pictures plus a single add tile.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 2, the add tile, must start the multi-image picker again.
        tap(grid, 2);
        assertEquals(MultiImageSelectorActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** 猎聘 detail → 编辑 → a new title typed, 行业领域 left with no pick → the typed title stays. */
    @Test
    public void hunterEditKeepsTypedTitleWhenAPickerIsLeft() throws Exception {
        // signedIn alone is enough here; no profile gate stands between this member and the detail
        // screen.
        String token = signedIn("13900070047");
        String id = post("business/publishHunter", token, new JSONObject().put("title", "销售经理")).getJSONObject("data").getString("id");
        final Activity detail = launch(LiePinFaBuDetailActivity.class, new Intent().putExtra("id", id));
        waitFor("the post's detail", () -> "销售经理".equals(text(detail, R.id.edt_fblp_detail_zwmc)));
        // The edit button makes the detail's fields editable, so the title can be typed in place.
        click(detail, R.id.fram_fblp_edit);
        type(detail, R.id.edt_fblp_detail_zwmc, "销售总监");
        Activity picker = open(detail, R.id.txt_fblp_detail_hangye);
        // The picker is finished without a pick, so its result carries no choice.
        picker.finish();                                                    // back, nothing picked
        back(detail, picker);
        settle();
        // The title typed before opening the picker must survive the picker's empty result.
        assertEquals("销售总监", text(detail, R.id.edt_fblp_detail_zwmc));
    }

    // ------------------------------------------------------------------ helpers

    /** A real 24x24 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAIAAABvFaqvAAAAH0lEQVR42mN4Nk2HKohh1KBRg0YNGjVo1KBRgwbeIADgtrou2MTDPgAAAABJRU5ErkJggg==");

    /** Taps a grid cell as a finger does. */
    private static void tap(RecyclerView grid, int position) {
        // row lays the grid out first, so the cell has real bounds to aim at.
        View item = row(grid, position);
        // The cell's centre, in the grid's own coordinates. For example, a cell at left 0 and
        // width 270 gives x = 135.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        // Both events use uptime t as their down time. The up event is stamped 50 ms later, which
        // makes a short press.
        long t = SystemClock.uptimeMillis();
        // The events go through the grid's own dispatch, so whatever touch handling the grid uses
        // sees a real down/up pair instead of a click call.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Chooses the popup's option (0: none), hands PNGs back from the picture picker and waits for the grid's redraw. */
    private static void pictures(Activity a, int option, RecyclerView grid, String... names) throws Exception {
        // With option 0 no popup entry is clicked; the tap that came before already started the
        // picker.
        if (option != 0) popup().getContentView().findViewById(option).performClick();
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            // Each name becomes a PNG file in the app's external files folder, so the screen gets
            // readable image files.
            File f = new File(app().getExternalFilesDir(null), name + ".png");
            try (OutputStream o = new FileOutputStream(f)) {
                o.write(PNG);
            }
            // Absolute paths are collected in the form the picker's EXTRA_RESULT list hands back.
            paths.add(f.getAbsolutePath());
        }
        // The current adapter is kept. The screen is expected to install a new adapter after the
        // result, and that replacement is the redraw signal waited for below.
        final RecyclerView.Adapter<?> shown = grid.getAdapter();
        // The result is matched to the picker intent the screen started. Delivering it runs the
        // screen's result handling with the file paths.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        waitFor("the grid redrawn", () -> grid.getAdapter() != shown);
    }

    /** Signs in with a completed profile: the profile is saved on the server, and login's infoFlag sets isWszlGeRen. */
    private static String member(String phone) throws Exception {
        String token = signedIn(phone);
        // Saving a name on the profile is what makes the next login report the profile as
        // complete.
        post("user/updateUserInfoDetailNew", token, new JSONObject().put("main", new JSONObject().put("name", "张三")));
        // A second login reads infoFlag after the update, using the password signedIn is expected
        // to have set up.
        JSONObject r = post("user/login", null, new JSONObject().put("phoneNum", phone).put("password", "abc12345"));
        // commit writes synchronously, so a screen launched right after reads the new token and
        // flag.
        prefs().edit().putString("token", r.getString("token")).putBoolean("isWszlGeRen", r.getBoolean("infoFlag")).commit();
        // The returned token is the one just stored; the one from signedIn is no longer used.
        return r.getString("token");
    }

    /** Clicks a view of the screen and builds the screen it started. */
    private static Activity open(Activity parent, int id) throws Exception {
        // The decor view is the root, so any view in the window can be found and clicked.
        return open(parent.getWindow().getDecorView(), parent, id);
    }

    /** Clicks a view inside root (a popup, a list row) and builds the screen the parent started. */
    @SuppressWarnings("unchecked")
    private static Activity open(View root, Activity parent, int id) throws Exception {
        // The click is performed on the root passed in, such as a popup's content or a list row,
        // while the start intent is read from the parent.
        root.findViewById(id).performClick();
        Intent next = shadowOf(parent).getNextStartedActivity();
        if (next == null) {                                      // started once a reply came
            settle();
            next = shadowOf(parent).getNextStartedActivity();
        }
        // The class named in the intent is loaded by name and built with that same intent, so the
        // child sees its extras. A null intent, meaning nothing started even after settling,
        // throws here.
        return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Builds a screen as the system starts it; leave() or the test's end takes it down as the system does. */
    private static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the screen through create, start and resume and makes it visible, as the
        // system does.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shown.put(c.get(), c);
        // settle runs pending work after the screen is shown, so callers start from a drawn
        // screen.
        settle();
        return c.get();
    }

    /** Pauses, stops and destroys a screen (its onDestroy clears the static drafts the forms share). */
    private static void leave(Activity a) {
        ActivityController<? extends Activity> c = shown.remove(a);
        // Screens not built by launch have no controller and are left alone.
        if (c != null) c.pause().stop().destroy();
    }

    @After
    public void leaveAll() {
        // The keys are copied first because leave removes entries while the loop runs.
        for (Activity a : new ArrayList<>(shown.keySet())) leave(a);
    }

    /** Clicks a button and returns the toast it brings (a form check, or a reply's message). */
    private static String submit(Activity a, int id) {
        // Old toasts are cleared, so the toast returned is the one this click raised.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The wait covers both a local check, which toasts at once, and a server reply, which
        // toasts later.
        waitFor("a toast", () -> latestToast() != null);
        return latestToast();
    }

    /** After a second page of 项目 has loaded, bumping an item shows each item once. */
    @Test
    public void bumpAfterSecondPageShowsEachItemOnce() throws Exception {
        String token = member("13900070041");
        // Eleven assets are one more than the 10-item first page, forcing a second page that holds
        // a single item.
        for (int i = 0; i < 11; i++) {
            post("asset/publishNew", token, new JSONObject()
                    .put("main", new JSONObject().put("title", "仓库" + i).put("area", "110101").put("address", "天安门广场").put("moneyAmount", "800"))
                    .put("house", new JSONObject().put("type", "1"))
                    .put("asset", new JSONObject().put("ownerType", "1").put("transactionType", "1").put("assetMoney", "1000")));
        }
        FragmentActivity mine = (FragmentActivity) launch(MyFaBuActivity.class, null);
        final RecyclerView rows = tab(mine, Fg_fb_xm.class);
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 10);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) ((View) rows.getParent()).findViewById(R.id.refresh_xmjk)).autoLoadMore();
        // The count 11 shows that the second page was appended to the first.
        waitFor("the second page", () -> rows.getAdapter().getItemCount() == 11);
        ShadowToast.reset();
        // The bump button on row 0 sends the bump, and the list reloads after the reply.
        row(rows, 0).findViewById(R.id.lay_fbtrz_updata).performClick();
        waitFor("the bump's reply", () -> ShadowToast.getTextOfLatestToast() != null);
        settle();
        assertEquals(10, rows.getAdapter().getItemCount());                // the list starts again at page 0
    }

    /** The view of a list row, once laid out. */
    private static View row(Activity a, int listId, int position) {
        // The list is found by id on the activity and laid out by the RecyclerView version below.
        return row((RecyclerView) a.findViewById(listId), position);
    }

    private static View row(RecyclerView rv, int position) {
        // The list is measured and laid out at a fixed 1080 by 1920. Without a layout pass its
        // rows have no views, and findViewByPosition returns null even for items that exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // null is returned for a position beyond the adapter's count or outside the laid-out area.
        // Callers use that null to mean "no such row".
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The list of one of 我的发布's tabs (they share the list's id). */
    private static RecyclerView tab(FragmentActivity a, Class<? extends Fragment> kind) {
        // Every tab's list shares the id recy_xmjk, so the list is found through the fragment of
        // the given class. null is returned when no such fragment is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView().findViewById(R.id.recy_xmjk);
        return null;
    }

    /** Uploads a small file as the forms do (part "file", the item's ids in the query); returns its accessPath. */
    private static String upload(String token, String query, String name) throws Exception {
        // The three bytes are only a file body; the name and the query decide how the upload is
        // filed.
        RequestBody file = RequestBody.create(new byte[]{1, 2, 3}, MediaType.parse("application/octet-stream"));
        // The token goes in a header, and the item's ids travel in the query appended to the
        // upload path.
        Request rq = new Request.Builder().url(server + "res/attachmentFileUpload" + query).addHeader("token", token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", name, file).build()).build();
        // try-with-resources closes the response and its body once the path is read.
        try (okhttp3.Response r = new OkHttpClient().newCall(rq).execute()) {
            // The reply's data array holds one entry per uploaded file; the first entry's
            // accessPath is the one returned.
            return new JSONObject(r.body().string()).getJSONArray("data").getJSONObject(0).getString("accessPath");
        }
    }

    /** A step-2 screen's checks in order (text, phone length, agreement; the phone may be left out), then its submit. */
    private static void stepTwoChecks(Activity step2, int send, int text, int phone, int agree, String first) {
        // The first submit happens with the text empty; its message is the one passed in as first.
        assertEquals(first, submit(step2, send));
        type(step2, text, "要求");
        // A seven-digit phone fails the length check, which comes after the text check.
        type(step2, phone, "1390007");
        assertEquals("请检查输入的手机号码是否正确!", submit(step2, send));
        // An empty phone passes, so next the agreement check is the one that fires.
        type(step2, phone, "");
        assertEquals("请阅读并同意《发布须知》!", submit(step2, send));
        click(step2, agree);
        // The accepted submission toasts 提交成功, finishes the screen and sets result code 115, which
        // the two lines below check.
        assertEquals("提交成功", submit(step2, send));
        assertTrue(step2.isFinishing());
        assertEquals(115, shadowOf(step2).getResultCode());
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // The message names the child's class, so a failed wait for a child to finish shows which
        // screen stayed open.
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        ShadowActivity s = shadowOf(child);
        // The child's own intent stands in for the request, with its result code and data, as the
        // parent would receive them.
        shadowOf(parent).receiveResult(child.getIntent(), s.getResultCode(), s.getResultIntent());
        // The child is destroyed only after its result is handed over, so the result is read from
        // a screen that still exists.
        leave(child);
        // Idling the main looper runs whatever the parent posted while handling the result, before
        // the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a text screen, types the value and saves it. */
    private static void typeIn(Activity parent, int row, int edit, String value, int save) throws Exception {
        // open builds the text screen; type fills its edit box and click saves it, which finishes
        // it for back.
        Activity child = open(parent, row);
        type(child, edit, value);
        click(child, save);
        back(parent, child);
    }

    /** Opens a list screen, picks its first entry once the server's list arrived, and saves. */
    private static void choose(Activity parent, int row, int grid, int save) throws Exception {
        Activity child = open(parent, row);
        // Entry 0 is picked once the screen's list has arrived, so each choose stores the first
        // option of its list.
        pick(child, grid, 0);
        click(child, save);
        back(parent, child);
    }

    private static void pick(Activity a, int listId, int position) {
        // The decor view is the search root, as with open.
        pick(a.getWindow().getDecorView(), listId, position);
    }

    private static void pick(View root, int listId, int position) {
        final AdapterView<?> v = root.findViewById(listId);
        // The wait lasts until the adapter has more than position entries. For example, position 1
        // needs a count of at least 2. The resource name in the description identifies which list
        // never filled.
        waitFor("list " + root.getResources().getResourceEntryName(listId), () -> v.getAdapter() != null && v.getAdapter().getCount() > position);
        // The item click uses a freshly made view for that position, with the position as both
        // position and id.
        v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
        shadowOf(Looper.getMainLooper()).idle();                  // a pick is local; the next list waits for its reply
    }

    /** The map picker: the first place near the chosen area. */
    private static void place(Activity parent, int row) throws Exception {
        final Activity map = open(parent, row);
        // The map lists nearby places only after a search reply; the wait needs at least one.
        waitFor("places nearby", () -> {
            RecyclerView rv = map.findViewById(R.id.recy_my_gdmap_nolocal);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        // Tapping the first place finishes the map with that place as its result.
        row(map, R.id.recy_my_gdmap_nolocal, 0).performClick();
        back(parent, map);
    }

    /** The area picker: 北京市 → 北京市 → 东城区. */
    private static void area(Activity parent, int row) throws Exception {
        Activity child = open(parent, row);
        // Each pick opens the next level's list; pick waits for each level's reply before clicking
        // entry 0.
        pick(child, R.id.pro_area_lvparent, 0);
        pick(child, R.id.pro_area_lvchild, 0);
        pick(child, R.id.pro_area_lvarea, 0);
        back(parent, child);
    }
}
