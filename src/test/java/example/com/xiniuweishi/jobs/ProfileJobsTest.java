/*
 * Walks through the profile, verification, personal-centre and feedback screens under Robolectric,
 * checking both the order of each screen's input prompts and what the server holds after a save.
 * The camera and the picture picker are played by hand: takePhoto writes PNG bytes where the
 * capture Intent's FileProvider URI points, and pickPicture writes a file and returns its path as
 * the selector's result. Uploads therefore carry real image bytes, and fetch later compares them
 * by length. Screens started by a tap are built from the queued Intent by opened, and answer or
 * receiveResult carries their results back. freshProcess clears the FileProvider cache and the
 * AppConfig profile fields before each test.
 */
package example.com.xiniuweishi.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.AppTestBase;
import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.AboutUsActivity;
import example.com.xiniuweishi.avtivity.CompanyRzActivity;
import example.com.xiniuweishi.avtivity.CompanySettleInActivity;
import example.com.xiniuweishi.avtivity.HeHuoRenActivity;
import example.com.xiniuweishi.avtivity.PerfectInfoActivity;
import example.com.xiniuweishi.avtivity.PersenerCenterActivity;
import example.com.xiniuweishi.avtivity.PersonRzActivity;
import example.com.xiniuweishi.avtivity.SettingActivity;
import example.com.xiniuweishi.avtivity.TzLingYuActivity;
import example.com.xiniuweishi.avtivity.YiJianFanKuiActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.StubServer;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Complete profile, real-name verification, personal centre / settings, feedback. */
public class ProfileJobsTest extends AppTestBase {

    /** A real 24x24 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAIAAABvFaqvAAAAH0lEQVR42mN4Nk2HKohh1KBRg0YNGjVo1KBRgwbeIADgtrou2MTDPgAAAABJRU5ErkJggg==");

    /**
     * Also called in the middle of a test to mimic the app being opened again in a new process.
     */
    @Before
    public void freshProcess() throws Exception {
        // FileProvider keeps its roots in a static cache, but each test has its own storage dirs
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // the profile form keeps its values in AppConfig statics, which a new app process starts empty
        AppConfig.PERSON_TOUXIANG = AppConfig.PERSON_NAME = AppConfig.PERSON_SEX = AppConfig.PERSON_CITY = "";
        AppConfig.QIYE_LOGO = AppConfig.QIYE_NAME = AppConfig.QIYE_DIQU = AppConfig.QIYE_HANGYE = "";
    }

    // ------------------------------------------------------------------ complete profile

    @Test
    public void completePersonProfile() throws Exception {
        String token = signedIn("13900020701");
        PerfectInfoActivity a = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        settle();
        // The photo upload sets PERSON_TOUXIANG, so waiting on it means the avatar URL is known.
        takePhoto(a, R.id.img_wszl_geren_touxiang);
        waitFor("avatar uploaded", new Callable<Boolean>() {
            @Override public Boolean call() { return !AppConfig.PERSON_TOUXIANG.isEmpty(); }
        });
        type(a, R.id.edt_wszl_geren_name, "张三");
        a.findViewById(R.id.lay_wszl_geren_sex).performClick();
        popupClick(R.id.tv_pop_touxiang_xiangce);                       // 男
        a.findViewById(R.id.lay_wszl_geren_city).performClick();
        pickRegion(a, 2, 0, 0);                                          // 江苏省 南京市 玄武区
        assertEquals("男", text(a, R.id.txt_wszl_geren_sex));
        assertEquals("江苏省-南京市-玄武区", text(a, R.id.txt_wszl_geren_city));
        // Saving finishes the screen and sets the isWszlGeRen flag.
        a.findViewById(R.id.fram_perfectinfo_next).performClick();
        waitForToast("保存成功");
        assertTrue(a.isFinishing());
        assertTrue(prefs().getBoolean("isWszlGeRen", false));

        // A second screen must show the saved values, loaded back from the server.
        final PerfectInfoActivity again = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        waitFor("saved profile shown", new Callable<Boolean>() {
            @Override public Boolean call() { return "张三".equals(text(again, R.id.edt_wszl_geren_name)); }
        });
        assertEquals("男", text(again, R.id.txt_wszl_geren_sex));
        assertEquals("江苏省-南京市-玄武区", text(again, R.id.txt_wszl_geren_city));
        JSONObject main = post("user/viewUserInfoDetailNew", token, new JSONObject()).getJSONObject("data").getJSONObject("main");
        // The city is stored as its district code, 320102, not as its name.
        assertEquals("320102", main.getString("address"));
        // The stored avatar must have the same byte count as the uploaded PNG.
        assertEquals(PNG.length, fetch(main.getString("logo")).length);
    }

    @Test
    public void personProfileChecksInOrderAndLeavePrompt() throws Exception {
        signedIn("13900020702");
        PerfectInfoActivity a = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        settle();
        View next = a.findViewById(R.id.fram_perfectinfo_next);
        // Each tap of next shows only the first missing item, so the checks are met one at a time
        // in this order.
        next.performClick();
        assertEquals("请选择用户头像!", latestToast());
        takePhoto(a, R.id.img_wszl_geren_touxiang);
        waitFor("avatar uploaded", new Callable<Boolean>() {
            @Override public Boolean call() { return !AppConfig.PERSON_TOUXIANG.isEmpty(); }
        });
        next.performClick();
        assertEquals("请填写用户姓名!", latestToast());
        type(a, R.id.edt_wszl_geren_name, "李四");
        next.performClick();
        assertEquals("请选择用户性别!", latestToast());
        a.findViewById(R.id.lay_wszl_geren_sex).performClick();
        popupClick(R.id.tv_pop_touxiang_paizhao);                       // 女
        next.performClick();
        assertEquals("请选择用户所在城市!", latestToast());

        // 我的供应 (optional): at most three entries
        a.findViewById(R.id.lay_wszl_geren_wdgy).performClick();
        Activity pick = opened(a);
        final GridView grid = pick.findViewById(R.id.fbxm_hysf_gridview);
        waitFor("supplies", new Callable<Boolean>() {
            @Override public Boolean call() { return grid.getAdapter() != null; }
        });
        // Four taps are made: the fourth is refused with the limit toast, which leaves three
        // chosen.
        for (int i = 0; i < 4; i++) itemClick(grid, i);
        assertEquals("最多可选择3个条目！", latestToast());
        pick.findViewById(R.id.fram_fbxm_hysf_save).performClick();
        answer(a, pick);
        // The three choices come back joined by 、.
        assertEquals("资金、项目、土地", text(a, R.id.txt_wszl_geren_wdgy));

        // leaving an incomplete profile asks first; 继续完善 stays on the screen
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View prompt = popup().getContentView();
        assertEquals("您还没完善个人资料，未完成将影响您在犀牛卫的其他操作！", ((TextView) prompt.findViewById(R.id.txt_poptc_title)).getText().toString());
        prompt.findViewById(R.id.fram_poptc_yes).performClick();
        assertFalse(a.isFinishing());
    }

    @Test
    public void companyPageChecksAndPickers() throws Exception {
        String token = signedIn("13900020703");
        PerfectInfoActivity a = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        settle();
        // The company page lives in the same screen, behind this tab.
        a.findViewById(R.id.rela_perfectinfo_com).performClick();           // to the company page
        View next = a.findViewById(R.id.fram_com_perfectinfo_next);
        next.performClick();
        assertEquals("请选择企业Logo!", latestToast());
        takePhoto(a, R.id.img_wszl_qiye_touxiang);
        waitFor("logo uploaded", new Callable<Boolean>() {
            @Override public Boolean call() { return !AppConfig.QIYE_LOGO.isEmpty(); }
        });
        next.performClick();
        assertEquals("请选择您的企业!", latestToast());

        a.findViewById(R.id.lay_wszl_qiye_qyname).performClick();         // SearchInfoActivity: search, pick a hit
        Activity search = opened(a);
        search.findViewById(R.id.fram_search_btn).performClick();
        // An empty search is refused before any request is sent.
        assertEquals("请输入关键字进行搜索!", latestToast());
        type(search, R.id.edt_search_2, "建设");
        search.findViewById(R.id.fram_search_btn).performClick();
        final RecyclerView hits = search.findViewById(R.id.recy_search_company);
        waitFor("search hits", new Callable<Boolean>() {
            @Override public Boolean call() { return hits.getAdapter() != null; }
        });
        assertEquals(1, hits.getAdapter().getItemCount());
        // The hit is bound into a new holder by hand, so its click handler can be tapped without
        // laying out the list.
        RecyclerView.ViewHolder h = hits.getAdapter().createViewHolder(hits, hits.getAdapter().getItemViewType(0));
        hits.getAdapter().bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.lay_search_com_item).performClick();
        answer(a, search);
        assertEquals("上海示例建设有限公司", text(a, R.id.txt_wszl_qiye_qyname));
        next.performClick();
        assertEquals("请选择所在地区!", latestToast());

        a.findViewById(R.id.lay_wszl_qiye_city).performClick();
        pickRegion(a, 1, 0, 2);                                          // 上海市 浦东新区
        next.performClick();
        assertEquals("请选择你的行业身份!", latestToast());

        a.findViewById(R.id.lay_wszl_qiye_hangye).performClick();         // FbsjChoiceHysfActivity
        Activity pick = opened(a);
        final GridView grid = pick.findViewById(R.id.fbxm_hysf_gridview);
        waitFor("industries", new Callable<Boolean>() {
            @Override public Boolean call() { return grid.getAdapter() != null; }
        });
        itemClick(grid, 1);                                              // 建筑工程
        pick.findViewById(R.id.fram_fbxm_hysf_save).performClick();
        answer(a, pick);
        assertEquals("建筑工程", text(a, R.id.txt_wszl_qiye_hangye));

        next.performClick();
        waitForToast("保存成功");
        // After the save, the screen starts company verification.
        assertEquals(CompanyRzActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getBoolean("isWszlQiYe", false));
        JSONObject main = post("user/viewUserEnterpriseInfoDetailNew", token, new JSONObject()).getJSONObject("data").getJSONObject("main");
        assertEquals("上海示例建设有限公司", main.getString("name"));
        // Area and industry are stored as codes: 310115 for the district and H2 for 建筑工程.
        assertEquals("310115", main.getString("address"));
        assertEquals("H2", main.getString("industry"));

        freshProcess();                                                  // reopened later: the saved names come back
        final PerfectInfoActivity again = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        again.findViewById(R.id.rela_perfectinfo_com).performClick();
        waitFor("saved industry shown", () -> "建筑工程".equals(text(again, R.id.txt_wszl_qiye_hangye)));
        // The area text is rebuilt from the stored code, with 上海市 appearing as both province and
        // city.
        assertEquals("上海市-上海市-浦东新区", text(again, R.id.txt_wszl_qiye_city));
    }

    /** The company logo uploaded after the login expired: the refusal is shown and no logo is taken. */
    @Test
    public void companyLogoRefusedUploadIsShown() throws Exception {
        signedIn("13900020704");
        PerfectInfoActivity a = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        settle();
        a.findViewById(R.id.rela_perfectinfo_com).performClick();
        // The token is spoiled before the photo, so the upload is refused.
        prefs().edit().putString("token", "expired").commit();
        takePhoto(a, R.id.img_wszl_qiye_touxiang);
        waitForToast("登录已失效,请重新登录!");
        // No logo URL is kept after the refusal.
        assertEquals("", AppConfig.QIYE_LOGO);
    }

    // ------------------------------------------------------------------ real-name verification

    @Test
    public void personRealNameVerification() throws Exception {
        signedIn("13900020801");
        PersonRzActivity a = Robolectric.buildActivity(PersonRzActivity.class).setup().get();
        settle();
        // pickFor returns only after the image shows in place of the + sign.
        pickFor(a, R.id.lay_shenfenzheng1, R.id.img_sfz_add1, "face");
        pickFor(a, R.id.lay_shenfenzheng2, R.id.img_sfz_add2, "back");
        type(a, R.id.edt_grsmzz_name, "王五");
        type(a, R.id.edt_grsmzz_sfzh, "110101199001011234");
        a.findViewById(R.id.fram_grsmzz_tijiao).performClick();
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
        // The screen finishes with result code 142.
        assertEquals(142, shadowOf(a).getResultCode());

        final PersonRzActivity again = Robolectric.buildActivity(PersonRzActivity.class).setup().get();
        waitFor("saved verification shown", new Callable<Boolean>() {
            @Override public Boolean call() {
                // The name shown and the back-side + hidden together mean that both the text and
                // the stored image came back.
                return "王五".equals(text(again, R.id.edt_grsmzz_name)) && again.findViewById(R.id.img_sfz_add2).getVisibility() == View.GONE;
            }
        });
        assertEquals("110101199001011234", text(again, R.id.edt_grsmzz_sfzh));
    }

    @Test
    public void personVerificationChecksAndRefusal() throws Exception {
        signedIn("13900020802");
        PersonRzActivity a = Robolectric.buildActivity(PersonRzActivity.class).setup().get();
        settle();
        View submit = a.findViewById(R.id.fram_grsmzz_tijiao);
        submit.performClick();
        assertEquals("请上传身份证正面照片!", latestToast());
        pickFor(a, R.id.lay_shenfenzheng1, R.id.img_sfz_add1, "face");
        submit.performClick();
        assertEquals("请上传身份证背面照片!", latestToast());
        pickFor(a, R.id.lay_shenfenzheng2, R.id.img_sfz_add2, "back");
        submit.performClick();
        assertEquals("请填写个人姓名!", latestToast());
        type(a, R.id.edt_grsmzz_name, "赵六");
        submit.performClick();
        assertEquals("请填写个人身份证号!", latestToast());
        type(a, R.id.edt_grsmzz_sfzh, "110101199001015678");
        // The agreement starts ticked, as the checks above passed it. This tap unticks it so the
        // last check fires.
        a.findViewById(R.id.img_grsmzz_xieyi).performClick();            // untick the agreement
        submit.performClick();
        assertEquals("请阅读并同意《认证服务协议》!", latestToast());

        a.findViewById(R.id.img_grsmzz_xieyi).performClick();
        prefs().edit().putString("token", "expired").commit();           // the server refuses the confirmation
        submit.performClick();
        // The refusal shows in a popup rather than a toast, and the screen stays open.
        waitFor("refusal popup", new Callable<Boolean>() {
            @Override public Boolean call() {
                TextView title = popup().getContentView().findViewById(R.id.txt_poptc_title);
                return title != null && "个人实名认证失败！".equals(title.getText().toString());
            }
        });
        assertFalse(a.isFinishing());
    }

    @Test
    public void companyVerificationChecksAndSubmit() throws Exception {
        String token = signedIn("13900020803");
        CompanyRzActivity a = Robolectric.buildActivity(CompanyRzActivity.class).setup().get();
        settle();
        View submit = a.findViewById(R.id.fram_qyzz_tijiao);
        submit.performClick();
        assertEquals("请上传企业营业执照照片!", latestToast());
        pickFor(a, R.id.lay_qyrz_yyzz, R.id.img_qyrz_yyzz, "licence");
        submit.performClick();
        assertEquals("请填写企业名字全称!", latestToast());
        type(a, R.id.edt_qyzz_qiye_name, "北京示例科技有限公司");
        submit.performClick();
        assertEquals("请填写营业执照注册号!", latestToast());
        type(a, R.id.edt_qyzz_number, "91110000000000001X");
        submit.performClick();
        assertEquals("请填写法人姓名!", latestToast());
        type(a, R.id.edt_qyzz_faren_name, "孙七");
        // The same agreement toggle as for a person: off, checked, then back on.
        a.findViewById(R.id.img_qyrz_xieyi).performClick();
        submit.performClick();
        assertEquals("请阅读并同意《企业认证服务协议》!", latestToast());
        a.findViewById(R.id.img_qyrz_xieyi).performClick();
        submit.performClick();
        waitForToast("提交成功");
        // the person's profile is not complete yet: the screen leads there
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The saved details are read back from the server and compared field by field.
        JSONObject d = post("usercenter/enterpriseRealNameConfirmInfo", token, new JSONObject()).getJSONObject("data");
        assertEquals("北京示例科技有限公司", d.getString("enterpriseName"));
        assertEquals("91110000000000001X", d.getString("licenseNumber"));
        assertEquals("孙七", d.getString("lawPersonName"));
        assertEquals(PNG.length, fetch(d.getString("enterpriseLicenseUrl")).length);
    }

    // ------------------------------------------------------------------ personal centre and settings

    @Test
    public void personalCentreSettingsAndServicePhone() throws Exception {
        String token = signedIn("13900020901");
        post("user/updateUserInfoDetailNew", token, new JSONObject().put("main", new JSONObject().put("name", "周八")));   // profile saved before
        final PersenerCenterActivity a = Robolectric.buildActivity(PersenerCenterActivity.class).setup().get();
        waitFor("name in the header", new Callable<Boolean>() {
            @Override public Boolean call() { return "周八".equals(text(a, R.id.txt_grzx_name)); }
        });
        // All four entries must be present in the centre.
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("个人资料", "企业入驻", "意见反馈", "设置")));
        itemClick((GridView) a.findViewById(R.id.grzx_gridview1), 0);   // 个人资料
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        itemClick((GridView) a.findViewById(R.id.grzx_gridview_tjqz), 1);   // 设置
        Activity settings = opened(a);
        assertEquals(SettingActivity.class, settings.getClass());
        // Settings shows the signed-in phone number.
        assertEquals("13900020901", text(settings, R.id.txt_set_phone));
        settings.findViewById(R.id.lay_set_gywm).performClick();          // 关于我们
        Activity about = opened(settings);
        assertEquals("400-000-0000", text(about, R.id.txt_kefu_phonenum));
        // With CALL_PHONE granted, the tap goes straight to the dialer.
        // servicePhoneWithoutPhonePermission covers the denied case.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.lay_aboutus_call).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        // ACTION_DIAL with a tel: URI only fills in the dialer; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
    }

    /** A partner's 晋级 in 个人中心 opens the partner page. */
    @Test
    public void partnerPromotionOpensPartnerPage() throws Exception {
        signedIn("13900024301");
        StubServer.makePartner("13900024301");                              // nothing in the app makes a partner
        final PersenerCenterActivity a = Robolectric.buildActivity(PersenerCenterActivity.class).setup().get();
        // The partner-only grid shows 每日任务 once the centre has loaded the partner status.
        waitFor("partner grid", () -> texts(a).contains("每日任务"));
        a.findViewById(R.id.rela_grzx_jjdj).performClick();
        assertEquals(HeHuoRenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 个人中心 -> 企业入驻: saved, reopened with what was saved, and saved again. */
    @Test
    public void companySettleInIsSavedTwice() throws Exception {
        signedIn("13900024401");
        PersenerCenterActivity center = Robolectric.buildActivity(PersenerCenterActivity.class).setup().get();
        settle();
        itemClick((GridView) center.findViewById(R.id.grzx_gridview1), 3);    // 企业入驻
        Activity form = opened(center);
        assertEquals(CompanySettleInActivity.class, form.getClass());
        upload(form, R.id.img_qiye_logo, "logo");
        // The pickers are answered directly with their result code and extras: 104 for the company
        // name, 107 for the area and 101 for the industry.
        choose(form, R.id.txt_qiye_name, 104, new Intent().putExtra("comName", "北京示例科技有限公司"));
        choose(form, R.id.txt_qiye_diqu, 107, new Intent().putExtra("strArea", "北京市").putExtra("cityId", "110100"));
        choose(form, R.id.txt_qiye_hangye, 101, new Intent().putExtra("strXmly", "建筑工程").putExtra("itemId", "H2"));
        upload(form, R.id.lay_qiye_ruzhu, "licence");
        type(form, R.id.edt_qyrz_fzr_name, "张三");
        type(form, R.id.edt_qyrz_fzr_zw, "总经理");
        type(form, R.id.edt_qyrz_phone, "13900024401");
        type(form, R.id.edt_qyrz_email, "zs@example.com");
        form.findViewById(R.id.fram_qyrz_tjsh).performClick();
        // Saving finishes the form.
        waitFor("saved", form::isFinishing);

        itemClick((GridView) center.findViewById(R.id.grzx_gridview1), 3);
        final Activity again = opened(center);
        // Reopened, the form loads the saved company from the server.
        waitFor("saved company shown", () -> "北京示例科技有限公司".equals(text(again, R.id.txt_qiye_name)));
        assertEquals("建筑工程", text(again, R.id.txt_qiye_hangye));
        again.findViewById(R.id.fram_qyrz_tjsh).performClick();
        waitFor("saved again", again::isFinishing);
        // The second save ends with result code 204.
        assertEquals(204, shadowOf(again).getResultCode());
    }

    /** 个人中心 -> 我的收藏 lists the projects the user follows, and no longer one unfollowed. */
    @Test
    public void favouritesListTheFollowedProjects() throws Exception {
        // One user publishes the project and a second user follows it, so the list checked is the
        // follower's.
        String id = post("project/publishFinacingNew", signedIn("13900024501"), new JSONObject().put("title", "滨江地块二期"))
                .getJSONObject("data").getString("id");
        String token = signedIn("13900024502");
        // the home list's follow button sits behind the VIP gate (vipFlag "0"): the test sends what it sends
        post("monitor/createChainProjectMonitor", token, new JSONObject().put("id", id));
        PersenerCenterActivity center = Robolectric.buildActivity(PersenerCenterActivity.class).setup().get();
        settle();
        itemClick((GridView) center.findViewById(R.id.grzx_gridview1), 1);    // 我的收藏
        WebView web = opened(center).findViewById(R.id.wdgz_webview);
        String html = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("getUserIdFromAndroid()"));           // the page asks the app for the token
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        java.lang.reflect.Method ask = bridge.getClass().getMethod("getUserIdFromAndroid");
        ask.setAccessible(true);
        // The page would ask the bridge for the token. The test asks it the same way and adds the
        // token as a query to fetch the list the page would show.
        String mine = shadowOf(web).getLastLoadedUrl() + "?token=" + ask.invoke(bridge);
        assertTrue(get(mine).contains("滨江地块二期"));
        // After the unfollow, the same URL must no longer list the project.
        post("monitor/removeChainProjectMonitor", token, new JSONObject().put("id", id));
        assertFalse(get(mine).contains("滨江地块二期"));
    }

    @Test
    public void servicePhoneWithoutPhonePermission() {
        Intent intent = new Intent(app(), AboutUsActivity.class).putExtra("servicePhone", "400-000-0000");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        about.findViewById(R.id.lay_aboutus_call).performClick();
        // Without the permission, the tap asks for CALL_PHONE.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(about).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(about).getNextStartedActivity();                        // the system's permission dialog
        // The denial is fed back with request code 110.
        about.onRequestPermissionsResult(110, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("缺少‘电话’权限，请前往设置!", latestToast());
        // Nothing is dialled after the denial.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ feedback

    @Test
    public void feedbackWithPicture() throws Exception {
        String token = signedIn("13900021001");
        PersenerCenterActivity centre = Robolectric.buildActivity(PersenerCenterActivity.class).setup().get();
        final GridView tools = centre.findViewById(R.id.grzx_gridview_tjqz);
        waitFor("centre loaded", new Callable<Boolean>() {
            @Override public Boolean call() { return tools.getAdapter() != null; }
        });
        itemClick(tools, 0);                                             // 意见反馈
        Activity a = opened(centre);
        assertEquals(YiJianFanKuiActivity.class, a.getClass());

        // Granting storage first lets the 本地相册 choice start the picker without a permission
        // request.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final RecyclerView pictures = a.findViewById(R.id.recy_yjfk_picture);
        // The tile is tapped with touch events rather than performClick. At this point the list
        // holds only the + tile.
        tap(pictures, 0);                                                // the + tile
        popupClick(R.id.fram_fbsj_bdxc);                                 // 本地相册
        pickPicture(a, "screen");
        waitFor("picture uploaded", new Callable<Boolean>() {
            @Override public Boolean call() { return pictures.getAdapter().getItemCount() == 2; }   // the picture, then +
        });
        // The + tile must also have its image drawn in its new position.
        waitFor("the + tile drawn after the picture", new Callable<Boolean>() {
            @Override public Boolean call() {
                View plus = pictures.getLayoutManager().findViewByPosition(1);
                return plus != null && ((android.widget.ImageView) plus.findViewById(R.id.sdv)).getDrawable() != null;
            }
        });
        type(a, R.id.edt_yjfk_info, "列表页加载很慢");
        // The counter counts characters, and 列表页加载很慢 is 7 of 200.
        assertEquals("7/200", text(a, R.id.txt_yjfk_infonum));
        type(a, R.id.txt_yjfk_lxfs, "13900021001");
        a.findViewById(R.id.txt_yjfk_tijiao).performClick();
        waitForToast("提交成功");
        assertTrue(a.isFinishing());

        // The first suggestion in the list is this one, with one image stored.
        JSONObject s = post("usercenter/userSuggestionList", token, new JSONObject()).getJSONArray("data").getJSONObject(0);
        assertEquals("列表页加载很慢", s.getString("content"));
        assertEquals("13900021001", s.getString("contact"));
        JSONArray images = s.getJSONArray("imageList");
        assertEquals(1, images.length());
        assertEquals(PNG.length, fetch(images.getJSONObject(0).getString("accessPath")).length);
    }

    @Test
    public void feedbackChecks() throws Exception {
        signedIn("13900021002");
        YiJianFanKuiActivity a = Robolectric.buildActivity(YiJianFanKuiActivity.class).setup().get();
        View submit = a.findViewById(R.id.txt_yjfk_tijiao);
        submit.performClick();
        assertEquals("请输入问题描述!", latestToast());
        type(a, R.id.edt_yjfk_info, "闪退");
        submit.performClick();
        assertEquals("请输入联系方式!", latestToast());
        // After settle, the screen is still open following the refused submit.
        settle();
        assertFalse(a.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static void tap(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        // This is the item's centre in the list's coordinates, where both events land.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN, then an UP 50 ms later at the same point, make a tap that the list's touch
        // handling sees.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a picture tile, chooses 本地选取, hands back a picture and waits until the uploaded one replaces the tile's + sign. */
    private void pickFor(final Activity a, int tile, final int plusSign, String name) throws Exception {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(tile).performClick();
        popupClick(R.id.fram_zqrz_pop);
        pickPicture(a, name);
        waitFor(name + " uploaded and shown", new Callable<Boolean>() {
            // The + sign goes away once the upload has filled the tile.
            @Override public Boolean call() { return a.findViewById(plusSign).getVisibility() == View.GONE; }
        });
    }

    @Test
    public void personLocalPickContinuesAfterStorageGrant() throws Exception {
        signedIn("13900020709");
        PerfectInfoActivity a = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        settle();
        a.findViewById(R.id.img_wszl_geren_touxiang).performClick();
        popup().getContentView().findViewById(R.id.fram_zqrz_pop).performClick();   // 本地选取, storage not yet granted
        // The tap's permission request is kept so the grant can be answered with the request's own
        // code.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");    // all-files access granted (Android 11+)
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        // The grant must resume the pick, so the next started Intent is a GET_CONTENT picker.
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertTrue("picker opened after the grant", picker != null);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
    }

    /** 投资领域 chosen for the person: the company's screen shows none of them and asks for its own. */
    @Test
    public void investmentFieldsOfPersonAndCompanyStayApart() throws Exception {
        signedIn("13900024601");
        Activity person = Robolectric.buildActivity(TzLingYuActivity.class, new Intent(app(), TzLingYuActivity.class).putExtra("flag", "geren")).setup().get();
        final ListView fields = person.findViewById(R.id.pro_tzly_lstview);
        waitFor("fields", () -> fields.getAdapter() != null);
        itemClick(fields, 0);                                               // 房地产 → 住宅
        ((ViewGroup) person.findViewById(R.id.pro_tzly_wordwrapview)).getChildAt(0).findViewById(R.id.fram_wwvlabel_item).performClick();
        person.findViewById(R.id.txt_tzly_save).performClick();
        // The person's choice is saved as its id with a trailing comma.
        assertEquals("T11,", AppConfig.PERSON_TOUZI_LINGYU);
        Activity company = Robolectric.buildActivity(TzLingYuActivity.class, new Intent(app(), TzLingYuActivity.class).putExtra("flag", "qiye")).setup().get();
        final ListView companyFields = company.findViewById(R.id.pro_tzly_lstview);
        waitFor("fields", () -> companyFields.getAdapter() != null);
        // The company screen starts with nothing chosen, so saving asks for a field.
        company.findViewById(R.id.txt_tzly_save).performClick();
        assertEquals("请选择投资领域!", latestToast());
        assertFalse(company.isFinishing());
    }

    /** Taps the picture view, chooses 拍照 and plays the camera: writes a PNG where the screen asked, returns OK. */
    private void takePhoto(Activity a, int pictureView) throws Exception {
        // Granting the camera first lets 拍照 start the capture straight away.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(pictureView).performClick();
        popupClick(R.id.fram_gqrz_pop);
        Intent cam = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        List<String> out = ((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPathSegments();   // file_paths.xml root, path
        // The first segment picks the root. For segments external_files, Pictures, a.jpg, the file
        // is Pictures/a.jpg under the app's external files dir; any other root resolves under
        // external storage.
        File root = "external_files".equals(out.get(0)) ? app().getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
        try (OutputStream o = new FileOutputStream(new File(root, TextUtils.join("/", out.subList(1, out.size()))))) {
            o.write(PNG);
        }
        // RESULT_OK comes with an empty Intent, because the photo is already in the file.
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, new Intent());
    }

    /** Plays the picture picker: a PNG on the device storage, handed back as MultiImageSelectorActivity does. */
    private void pickPicture(Activity a, String name) throws Exception {
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The picker must be MultiImageSelectorActivity. It is never built, only answered.
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The file is written under the app's external files dir as name.png.
        File f = new File(app().getExternalFilesDir(null), name + ".png");
        try (OutputStream o = new FileOutputStream(f)) {
            o.write(PNG);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(f.getAbsolutePath());
        // The list of paths goes back under EXTRA_RESULT.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
    }

    /** Taps what uploads a picture, chooses 本地选取, hands a picture back and waits for the upload. */
    private void upload(Activity a, int id, String name) throws Exception {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(id).performClick();
        popupClick(R.id.fram_zqrz_pop);
        pickPicture(a, name);
        // Counts as done once the latest dialog is closed. This also passes at once if no dialog
        // ever appeared.
        waitFor(name + " uploaded", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps a field that opens a picker and hands back the picker's answer. */
    private static void choose(Activity a, int id, int resultCode, Intent answer) {
        a.findViewById(id).performClick();
        // Answers the next started picker without building it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), resultCode, answer);
    }

    /** Runs the region picker the screen started and hands its answer back. */
    private void pickRegion(Activity a, int province, int city, int district) throws Exception {
        final Activity area = opened(a);
        final ListView l1 = area.findViewById(R.id.pro_area_lvparent);
        waitFor("regions", new Callable<Boolean>() {
            @Override public Boolean call() { return l1.getAdapter() != null; }
        });
        // The positions index the province, city and district lists in turn, and the district tap
        // finishes the picker.
        itemClick(l1, province);
        itemClick((ListView) area.findViewById(R.id.pro_area_lvchild), city);
        itemClick((ListView) area.findViewById(R.id.pro_area_lvarea), district);
        assertTrue(area.isFinishing());
        answer(a, area);
    }

    /** Builds the screen that {@code from} started last. */
    @SuppressWarnings("unchecked")
    private static Activity opened(Activity from) throws ClassNotFoundException {
        Intent start = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(start.getComponent().getClassName()), start).setup().get();
    }

    /** Hands a picker's answer back to the screen that started it. */
    private static void answer(Activity to, Activity picker) {
        // picker.getIntent() is the Intent that opened() built the picker from, which is the one
        // that started it, so the result matches the request.
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void itemClick(AdapterView<?> list, int position) {
        // The item view is built with getView, so the listener gets a real view without a layout
        // pass.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void popupClick(int id) {
        popup().getContentView().findViewById(id).performClick();
    }

    private static byte[] fetch(String path) throws Exception {
        // Sends a GET for the path under the server base URL and returns the body bytes.
        okhttp3.Request r = new okhttp3.Request.Builder().url(server + path).build();
        try (okhttp3.Response resp = new okhttp3.OkHttpClient().newCall(r).execute()) {
            return resp.body().bytes();
        }
    }
}
