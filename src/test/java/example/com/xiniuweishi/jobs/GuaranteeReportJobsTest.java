/*
 * Drives the app's guarantee, enterprise insurance, risk-control report and lawyer due-diligence
 * screens under Robolectric against a local stub server, covering whole happy paths and each
 * form's validation toasts in the order the form checks them. Each test signs in with a fresh
 * phone number, then builds a screen or walks to it from MainActivity. Control passes between
 * screens through next, which opens whatever the current screen just started, and through back or
 * result, which hand a result to the starter; each step lets the main looper settle. Picker
 * screens are driven by pickInGrid, pickKind, pickArea, company and pickFile, and web pages are
 * checked by fetching their loaded URL with the token the JavaScript bridge gives. AppConfig.IP4
 * is shared static state: the tests that point it at a dead or silent address set it back to
 * server before going on.
 */
package example.com.xiniuweishi.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import example.com.xiniuweishi.AppTestBase;
import example.com.xiniuweishi.R;
import example.com.xiniuweishi.app.AppConfig;
import example.com.xiniuweishi.avtivity.AddSjxxActivity;
import example.com.xiniuweishi.avtivity.BhJiGouRuZhuActivity;
import example.com.xiniuweishi.avtivity.CaiXianShenQingActivity;
import example.com.xiniuweishi.avtivity.MainActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.QiYeJinDiaoBgActivity;
import example.com.xiniuweishi.avtivity.ShouQuanActivity;
import example.com.xiniuweishi.avtivity.TbbhActivity;
import example.com.xiniuweishi.avtivity.UpLoadBhFileActivity;
import example.com.xiniuweishi.avtivity.UpLoadDzbhActivity;
import example.com.xiniuweishi.fragment.Fg_wdbh_bh;
import example.com.xiniuweishi.fragment.Fg_wdbh_dd;
import example.com.xiniuweishi.fragment.Frag_wdbg_bgyl;
import example.com.xiniuweishi.fragment.Frag_wdbg_dsq;
import example.com.xiniuweishi.fragment.Frag_wdbg_qbbg;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.google.zxing.BinaryBitmap;
import com.okhttplib.OkHttpUtil;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import localserver.StubServer;
import okhttp3.OkHttpClient;
import me.nereo.multi_image_selector.MultiImageSelector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Guarantees (保函), enterprise insurance (财险), risk-control and lawyer reports (报告).
 * A tall screen: the plain stand-in layouts stack every view, and lists nested in tabs need room to show rows.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class GuaranteeReportJobsTest extends AppTestBase {

    // ------------------------------------------------------------------ online guarantee application

    @Test
    public void applyForAGuaranteeOnline() throws Exception {
        // Signs in and opens the main screen; the same number is expected later as the form's
        // prefilled phone.
        MainActivity main = main("13900050001");
        click(main, R.id.lay_main_jk);                                     // 保函 tab, 客户机构 list
        // Agencies arrive from the server after the tab opens, so the list is polled until it has
        // at least one row.
        RecyclerView agencies = main.findViewById(R.id.bh_jigou_recycle);
        waitFor("agencies", () -> agencies.getChildCount() > 0);
        // The first row is the agency whose name the form must show as its institution.
        agencies.getChildAt(0).performClick();
        TbbhActivity form = next(main);
        assertEquals("示例担保公司", text(form, R.id.txt_tbbh_dbjg_name));
        // The phone is filled in only after the form's own request returns, so it is polled rather
        // than read at once.
        waitFor("phone prefilled", () -> "13900050001".equals(text(form, R.id.edt_tbbh_phone)));

        // The type and format fields each open a grid picker; pickInGrid takes entry 0, saves, and
        // returns the choice to the form.
        click(form, R.id.txt_tbbh_type);
        pickInGrid(form, R.id.zccs_fwlx_gridview, 0, R.id.fram_zccs_fwlx_save);
        click(form, R.id.txt_tbbh_geshi);
        pickInGrid(form, R.id.zccs_fwlx_gridview, 0, R.id.fram_zccs_fwlx_save);
        // The project name screen returns the typed name through its activity result, which back
        // delivers once that screen has finished.
        click(form, R.id.txt_tbbh_project_name);
        Activity name = next(form);
        type(name, R.id.edt_xmmc_mc, "城南学校新建工程");
        click(name, R.id.txt_proname_save);
        back(form, name);
        // Bidder and tenderee are both filled through the company search screen that each field
        // opens.
        company(form, R.id.txt_tbbh_tbqy_name, "甲建设有限公司");
        company(form, R.id.txt_tbbh_zbqy_name, "乙区教育局");
        type(form, R.id.edt_tbbh_tbje, "50");
        type(form, R.id.edt_tbbh_tbyxq, "90");
        type(form, R.id.edt_tbbh_lxr, "张三");

        click(form, R.id.img_tbbh_sfz);                                    // photo slot: 本地相册
        // Write-storage permission is granted only now, after the photo slot's popup is up and
        // before its album entry is tapped.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        popup().getContentView().findViewById(R.id.fram_fbsj_bdxc).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        // Answers the image picker the way MultiImageSelector does: a RESULT_OK intent carrying a
        // list of file paths, here one PNG copied to storage by png.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, new ArrayList<>(Arrays.asList(png("licence.png").getPath()))));
        // The file name shows up in the form's text only once the upload has been handled, so this
        // waits for it.
        waitFor("uploaded file listed", () -> texts(form).contains("licence.png"));

        // The agreement box is ticked last; formChecksInOrder shows that submitting without it
        // stops at the agreement toast.
        click(form, R.id.img_tbbh_xieyi);
        click(form, R.id.fram_tbbh_tijiao);
        // A successful submit finishes the form, which is what ends the wait.
        waitFor("submitted", form::isFinishing);
        assertEquals("提交成功", latestToast());
        String mine = get(server + "leog/userBidApplyListPageApp2?type=my&token=" + prefs().getString("token", ""));   // 我的保函 > 订单 page
        // Reading the list straight from the server shows that the application was stored, not
        // only shown on screen.
        assertTrue(mine, mine.contains("城南学校新建工程"));
    }

    /** The app left while the 客户机构 conditions are on their way: their failure afterwards is dropped quietly. */
    @Test
    public void agencyConditionsFailingAfterLeavingAreDropped() throws Exception {
        // The user must be signed in with services chosen before MainActivity is built, so that
        // its startup requests are the ones that fail.
        servicesChosen(signedIn("13900050013"));
        try (ServerSocket silent = new ServerSocket(0)) {                  // takes the requests, never answers
            // Pointed at a socket that accepts but never replies, MainActivity's requests hang
            // while the activity goes through its whole lifecycle to destroyed.
            AppConfig.IP4 = "http://localhost:" + silent.getLocalPort() + "/";
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }                                                                  // closed: the requests fail now
        // Restored before anything else runs, since later helpers and tests use server through
        // AppConfig.IP4.
        AppConfig.IP4 = server;
        // OkHttpUtil keeps its OkHttpClient in a private field; reflection reaches it so its
        // dispatcher can be asked how many calls are still running.
        Field client = OkHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient http = (OkHttpClient) client.get(OkHttpUtil.getDefault());
        // Passes once no call is running and the main looper has no pending work, that is, once
        // every failure callback has run against the destroyed screen; an exception thrown there
        // would surface while the looper drains.
        waitFor("failures handled", () -> http.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Each step fixes only the field the previous toast named and then expects the next toast, so
     * a change in the order of the form's checks fails here.
     */
    @Test
    public void formChecksInOrder() throws Exception {
        AppConfig.IP4 = "http://127.0.0.1:1/";                              // server unreachable: no application id
        // With no server reachable the form never gets its application id, and submitting reports
        // a login problem before checking any field.
        click(Robolectric.buildActivity(TbbhActivity.class).setup().get(), R.id.fram_tbbh_tijiao);
        assertTrue(ShadowToast.showedToast("账号登录异常，请退出重新登录！"));   // other screens' failures may toast after it
        // Restored before signing in, because signedIn and the form's requests need the stub
        // server.
        AppConfig.IP4 = server;

        signedIn("13900050002");                                           // from 保函品类: type 51108 preset
        // The leiXing flag with lxId and lxName presets the guarantee type, as when the form is
        // opened from a guarantee category.
        TbbhActivity form = Robolectric.buildActivity(TbbhActivity.class, new Intent().putExtra("flag", "leiXing")
                .putExtra("lxId", "51108").putExtra("lxName", "诉讼保全保函")).setup().get();
        waitFor("application id and phone", () -> "13900050002".equals(text(form, R.id.edt_tbbh_phone)));
        // For this preset type the project field's label reads as a court field, and the court
        // check further on uses that field.
        assertEquals("所属法院", text(form, R.id.txt_tbbh_change_name1));
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "请选择保函机构！");
        // Result code 102 sets the institution (id and name), which moves the first check on.
        result(form, 100, 102, new Intent().putExtra("id", "A1").putExtra("item", "示例担保公司"));
        // Result code 128 with an empty id overwrites the preset type, so the next submit stops at
        // the type check even though a type was preset.
        result(form, 100, 128, new Intent().putExtra("id", "").putExtra("item", ""));
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "请选择保函类型！");
        result(form, 100, 128, new Intent().putExtra("id", "51108").putExtra("item", "诉讼保全保函"));
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "请选择保函格式！");
        // Result code 132 sets the format; the form then checks the court field, whose prompt text
        // is what the toast shows.
        result(form, 100, 132, new Intent().putExtra("id", "52101").putExtra("item", "机构格式"));
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "在这输入诉讼所属法院名称");
        // Result code 103 fills the project, here court, field from its proName extra.
        result(form, 100, 103, new Intent().putExtra("proName", "某区人民法院"));
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "在这输入申请人名称");
        // Both party fields answer with result code 104, so the field is tapped first to tell the
        // form which one the company name goes into.
        click(form, R.id.txt_tbbh_tbqy_name);
        result(form, 100, 104, new Intent().putExtra("comName", "甲公司"));
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "在这输入被申请人名称");
        click(form, R.id.txt_tbbh_zbqy_name);
        result(form, 100, 104, new Intent().putExtra("comName", "乙公司"));
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "请填写担保金额！");
        type(form, R.id.edt_tbbh_tbje, "10");
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "请填写担保时效！");
        type(form, R.id.edt_tbbh_tbyxq, "30");
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "请填写联系人姓名！");
        type(form, R.id.edt_tbbh_lxr, "李四");
        // The phone was prefilled, so it is emptied to reach the phone check, then filled again.
        type(form, R.id.edt_tbbh_phone, "");
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "请填写联系人手机号码！");
        type(form, R.id.edt_tbbh_phone, "13900050002");
        assertSubmitSays(form, R.id.fram_tbbh_tijiao, "请阅读并同意《在线保函申请须知》!");
        // Every check so far failed, so the form must still be open.
        assertTrue(!form.isFinishing());
    }


    // ------------------------------------------------------------------ guarantee institution onboarding

    @Test
    public void institutionOnboarding() throws Exception {
        MainActivity main = main("13900050003");
        click(main, R.id.lay_main_jk);
        // Opens the institution onboarding form from the guarantee tab.
        click(main, R.id.rela_frag_yhbh_xsjy);                             // 保函机构入驻
        Activity form = next(main);
        click(form, R.id.lay_dbjgrz_jglx);
        pickInGrid(form, R.id.zccs_fwlx_gridview, 0, R.id.fram_zccs_fwlx_save);   // 银行
        // Choosing the bank type relabels the partner field to partner bank; the non-bank type in
        // onboardingChecksInOrder gives the other label.
        assertEquals("合作银行", text(form, R.id.txt_dbjgrz_yh));
        click(form, R.id.lay_dbjgrz_diqu);
        pickArea(form);
        company(form, R.id.lay_dbjgrz_name, "示例商业银行");
        click(form, R.id.lay_dbjgrz_khlx);
        // Client type and advantages use a second grid picker with its own save button; entries 0
        // and 1 are taken.
        pickInGrid(form, R.id.fbxm_hysf_gridview, 0, R.id.fram_fbxm_hysf_save);
        click(form, R.id.lay_dbjgrz_jgys);
        pickInGrid(form, R.id.fbxm_hysf_gridview, 1, R.id.fram_fbxm_hysf_save);
        click(form, R.id.txt_dbjgrz_tjyh);                                 // 添加银行
        // The add-bank screen returns the bank through its result once confirmed, and back hands
        // it to the form.
        Activity bank = next(form);
        company(bank, R.id.lay_tjhzyh_name, "示例银行北京分行");
        click(bank, R.id.lay_tjhzyh_diqu);
        pickArea(bank);
        type(bank, R.id.edt_dbjgrz_zhmc, "朝阳支行");
        click(bank, R.id.fram_tjhzyh_confim);
        back(form, bank);
        pickFile(form, R.id.img_dbjgrz_yyzz, "yyzz.png");
        pickFile(form, R.id.img_dbjgrz_bhyl, "yangli.png");
        // The added bank and both uploaded file names must all appear in the form's text before it
        // is submitted.
        assertTrue(texts(form).containsAll(Arrays.asList("示例银行北京分行", "yyzz.png", "yangli.png")));
        click(form, R.id.img_bhjgrz_xieyi);
        click(form, R.id.fram_dbjgrz_ljsq);
        // Submitting with the agreement ticked finishes the form, and the success toast follows.
        waitFor("submitted", form::isFinishing);
        assertEquals("提交成功", latestToast());
    }

    @Test
    public void onboardingChecksInOrder() throws Exception {
        signedIn("13900050004");
        // Built directly, without going through the main screen, so that only its own checks are
        // exercised.
        Activity form = Robolectric.buildActivity(BhJiGouRuZhuActivity.class).setup().get();
        assertSubmitSays(form, R.id.fram_dbjgrz_ljsq, "请选择机构类型！");
        // Every answer uses request code 336; the result code chooses the field, here 134 for the
        // institution type, which also sets the partner label.
        result(form, 336, 134, new Intent().putExtra("id", "55105").putExtra("item", "担保公司"));
        assertEquals("合作机构", text(form, R.id.txt_dbjgrz_yh));
        assertSubmitSays(form, R.id.fram_dbjgrz_ljsq, "请选择所属地区！");
        result(form, 336, 107, new Intent().putExtra("strArea", "北京市").putExtra("cityId", "110105"));
        assertSubmitSays(form, R.id.fram_dbjgrz_ljsq, "请选择机构名称！");
        result(form, 336, 104, new Intent().putExtra("comName", "示例担保公司"));
        assertSubmitSays(form, R.id.fram_dbjgrz_ljsq, "请选择开函类型！");
        result(form, 336, 125, new Intent().putExtra("item", "投标保函").putExtra("ids", "51101"));
        assertSubmitSays(form, R.id.fram_dbjgrz_ljsq, "请选择机构优势！");
        result(form, 336, 126, new Intent().putExtra("item", "出函快").putExtra("ids", "56101"));
        // With the non-bank type the partner check asks for a partner institution.
        assertSubmitSays(form, R.id.fram_dbjgrz_ljsq, "请添加合作机构！");
        // Switching the type to bank through the same result code turns that check into the
        // partner-bank one, so the check follows the current type.
        result(form, 336, 134, new Intent().putExtra("id", "55101").putExtra("item", "银行"));
        assertSubmitSays(form, R.id.fram_dbjgrz_ljsq, "请添加合作银行！");
        // Result code 128 with name, diqu and zhihang adds a partner bank, as the add-bank screen
        // would.
        result(form, 336, 128, new Intent().putExtra("name", "示例银行").putExtra("diqu", "110105").putExtra("zhihang", "朝阳支行"));
        assertSubmitSays(form, R.id.fram_dbjgrz_ljsq, "请上传营业执照或资质文件！");
        // The two file checks need real uploads, so pickFile goes through the picker and waits for
        // each file name.
        pickFile(form, R.id.img_dbjgrz_yyzz, "yyzz.png");
        assertSubmitSays(form, R.id.fram_dbjgrz_ljsq, "请上传保函样例！");
        pickFile(form, R.id.img_dbjgrz_bhyl, "yangli.png");
        assertSubmitSays(form, R.id.fram_dbjgrz_ljsq, "请阅读并同意《机构入驻协议》!");
        assertTrue(!form.isFinishing());
    }


    // ------------------------------------------------------------------ my guarantees

    @Test
    public void myGuaranteeOrderGetsItsFiles() throws Exception {
        // Another user's application is created first, so the order list check can show that only
        // the signed-in user's orders appear.
        post("leog/commitBidLeogApply", signedIn("13900050015"), new JSONObject().put("agencyId", "A1").put("projectName", "他人的工程"));
        String token = signedIn("13900050005");
        // The application id comes from the data object of the commit reply and is used for the
        // detail page and both uploads.
        String id = post("leog/commitBidLeogApply", token, new JSONObject().put("agencyId", "A1")
                .put("projectName", "东区道路工程").put("letterType", "51101")).getJSONObject("data").getString("id");
        servicesChosen(token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.lay_main_jk);
        click(main, R.id.lay_frag_yhbh_zwcx);                              // 保函保单
        FragmentActivity mine = next(main);
        click(mine, R.id.rela_wdbh_dd);                                    // 订单 tab
        // web finds the order tab fragment's WebView; page then fetches its URL with the token, as
        // the page script would.
        WebView orders = web(mine, Fg_wdbh_dd.class);
        String page = page(orders);
        assertTrue(page, page.contains("东区道路工程") && !page.contains("他人的工程"));
        // Calls the bridge method the order page uses to open a detail page, passing the server
        // path of this order's detail.
        js(orders, "jumpPage", "3", "leog/bidLeogApplyDetailPage?id=" + id, "");   // the order's detail page
        Activity detail = next(mine);
        // The detail screen's own WebView bridge opens the file upload screen, with the title text
        // given as its second argument.
        js((WebView) detail.findViewById(R.id.menu_web), "jumpMoreFileUpload", id, "保函资料", "leog");
        Activity upload = next(detail);
        assertEquals("保函资料上传", text(upload, R.id.txt_bhsc_add_title));
        pickFile(upload, R.id.img_bhsc_add_file, "baohan.png");
        click(upload, R.id.fram_bhsc_file_submit);
        // Upload success finishes the screen, which ends the wait.
        waitFor("files sent", upload::isFinishing);
        assertEquals("提交成功", latestToast());

        js((WebView) detail.findViewById(R.id.menu_web), "jumpGLUpload", id, "glfile", "leog");   // the electronic guarantee
        Activity letter = next(detail);
        pickFile(letter, R.id.lay_sc_dzbh_upload, "dzbh.png");
        click(letter, R.id.fram_sc_dzbh_tijiao);
        waitFor("guarantee sent", letter::isFinishing);
        // After the electronic guarantee has been uploaded, the order must also show up in the
        // guarantee tab's page.
        click(mine, R.id.rela_wdbh_bh);                                    // 保函 tab
        String letters = page(web(mine, Fg_wdbh_bh.class));
        assertTrue(letters, letters.contains("东区道路工程"));
    }

    @Test
    public void uploadAndAddressChecks() throws Exception {
        signedIn("13900050006");
        // The three screens share id and bt; new Intent(order) copies them, so the extras added
        // for one screen are not seen by the next.
        Intent order = new Intent().putExtra("id", "I1").putExtra("bt", "leog");
        Activity files = Robolectric.buildActivity(UpLoadBhFileActivity.class, new Intent(order).putExtra("info", "保函资料")).setup().get();
        // With no file picked, submit stops at the minimum-one-file check.
        assertSubmitSays(files, R.id.fram_bhsc_file_submit, "最少需要上传1份保函资料！");
        Activity letter = Robolectric.buildActivity(UpLoadDzbhActivity.class, new Intent(order).putExtra("type", "glfile")).setup().get();
        // The letter screen shows a dialog while it loads the order; the submit is tried only
        // after the dialog has closed.
        waitFor("order loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertSubmitSays(letter, R.id.fram_sc_dzbh_tijiao, "最少需要上传1个电子保函文件！");

        Activity address = Robolectric.buildActivity(AddSjxxActivity.class, order).setup().get();
        assertSubmitSays(address, R.id.fram_add_sjxx_save, "请填写收件人姓名！");
        type(address, R.id.edt_add_sjxx_name, "王五");
        assertSubmitSays(address, R.id.fram_add_sjxx_save, "请填写收件人手机号码！");
        type(address, R.id.edt_add_sjxx_phone, "13900050006");
        assertSubmitSays(address, R.id.fram_add_sjxx_save, "请选择所在地区！");
        click(address, R.id.txt_add_sjxx_diqu);
        // The region popup holds three lists; picking the first of each in turn yields the
        // province, city and district text checked next.
        pickFirst(popup().getContentView(),
                R.id.lv_pop_search_pro, R.id.lv_pop_search_city, R.id.lv_pop_search_area);
        // The chosen province and district are joined into one string in the region field.
        assertEquals("北京市东城区", text(address, R.id.txt_add_sjxx_diqu));
        assertSubmitSays(address, R.id.fram_add_sjxx_save, "请填写收件人详细地址！");
        type(address, R.id.edt_add_sjxx_address, "东城区某街1号");
        click(address, R.id.fram_add_sjxx_save);
        // Saving with every field filled finishes the address screen.
        waitFor("address saved", address::isFinishing);
    }


    // ------------------------------------------------------------------ enterprise insurance

    @Test
    public void applyForEnterpriseInsurance() throws Exception {
        MainActivity main = main("13900050007");
        click(main, R.id.lay_main_jk);
        click(main, R.id.rela_bh_qycx);                                    // 企业财险
        GridView kinds = main.findViewById(R.id.gridview_caixian_menu);
        // The stub server offers exactly two insurance kinds; the grid is polled until both are
        // there.
        waitFor("insurance kinds", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 2);
        kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);   // 工程险
        Activity kind = next(main);
        RecyclerView products = kind.findViewById(R.id.cxlb_recycle);
        // Exactly two rows means the list holds only the tapped kind's products.
        waitFor("products", () -> products.getChildCount() == 2);         // only 工程险's own products
        // The second product is tapped, so the form opens with that kind and product preset.
        products.getChildAt(1).performClick();
        Activity form = next(kind);
        assertEquals("工程险", text(form, R.id.txt_cxsq_jigou));
        assertEquals("安装工程一切险", text(form, R.id.txt_cxsq_type));
        // Choosing another kind resets the product field to its prompt text, because the old
        // product does not belong to the new kind.
        pickKind(form, R.id.txt_cxsq_jigou, 1);                           // 保险类型 → 财产险: its products only
        assertEquals("请选择保险品类", text(form, R.id.txt_cxsq_type));
        // A product of the new kind is picked; the kind field keeps the new kind.
        pickKind(form, R.id.txt_cxsq_type, 0);
        assertEquals("财产险", text(form, R.id.txt_cxsq_jigou));
        assertEquals("企业财产险", text(form, R.id.txt_cxsq_type));
        // The phone again arrives with the form's own request, so it is polled.
        waitFor("phone prefilled", () -> "13900050007".equals(text(form, R.id.edt_cxsq_phone)));
        company(form, R.id.txt_cxsq_qiye, "丙机电安装有限公司");
        type(form, R.id.edt_cxsq_lxr, "赵六");
        pickFile(form, R.id.img_cxsq_zzzs, "zizhi.png");
        click(form, R.id.img_cxsq_xieyi);
        click(form, R.id.fram_cxsq_tijiao);
        // Submission finishes the form, and the success toast is checked after.
        waitFor("submitted", form::isFinishing);
        assertEquals("提交成功", latestToast());
    }

    /** Pulled to refresh, an insurance kind tapped before the reply still opens its products. */
    @Test
    public void insuranceKindOpensWhileRefreshing() throws Exception {
        MainActivity main = main("13900050040");
        click(main, R.id.lay_main_jk);
        click(main, R.id.rela_bh_qycx);                                    // 企业财险
        GridView kinds = main.findViewById(R.id.gridview_caixian_menu);
        waitFor("insurance kinds", () -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 2);
        // Starts a pull-to-refresh whose reply is still pending when the kind is tapped.
        main.<SmartRefreshLayout>findViewById(R.id.refresh_caixian).autoRefresh();
        // The item click passes no view, so the handler is driven only by the position.
        kinds.performItemClick(null, 0, 0);                                // 工程险
        // The started intent carries the tapped kind's name even though the grid is refreshing.
        assertEquals("工程险", shadowOf(main).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void insuranceChecksInOrder() throws Exception {
        AppConfig.IP4 = "http://127.0.0.1:1/";                              // server unreachable: no application id
        Intent product = new Intent().putExtra("MainId", "I1").putExtra("MainName", "工程险").putExtra("id", "IT1").putExtra("name", "建筑工程一切险");
        // Without a reachable server no application id is fetched, and submit reports the login
        // problem first.
        assertSubmitSays(Robolectric.buildActivity(CaiXianShenQingActivity.class, product).setup().get(), R.id.fram_cxsq_tijiao, "账号登录异常，请退出重新登录！");
        AppConfig.IP4 = server;

        signedIn("13900050008");
        // Built again with the same product intent, now signed in, so the application id and phone
        // load.
        Activity form = Robolectric.buildActivity(CaiXianShenQingActivity.class, product).setup().get();
        waitFor("application id and phone", () -> "13900050008".equals(text(form, R.id.edt_cxsq_phone)));
        // Result code 1002 with an empty id clears the preset kind, so the first field check
        // fails.
        result(form, 1000, 1002, new Intent().putExtra("id", "").putExtra("item", ""));
        assertSubmitSays(form, R.id.fram_cxsq_tijiao, "请选择保险类型！");
        result(form, 1000, 1002, new Intent().putExtra("id", "I2").putExtra("item", "财产险"));   // clears the product
        assertEquals("请选择保险品类", text(form, R.id.txt_cxsq_type));
        assertSubmitSays(form, R.id.fram_cxsq_tijiao, "请选择保险品类！");
        // Result code 1003 sets the product of the current kind.
        result(form, 1000, 1003, new Intent().putExtra("id", "IT3").putExtra("item", "企业财产险"));
        assertSubmitSays(form, R.id.fram_cxsq_tijiao, "请选择申请企业！");
        // Result code 104 fills the applying company, as the company search screen would.
        result(form, 1000, 104, new Intent().putExtra("comName", "丁贸易有限公司"));
        assertSubmitSays(form, R.id.fram_cxsq_tijiao, "请填写联系人姓名！");
        type(form, R.id.edt_cxsq_lxr, "钱七");
        // The prefilled phone is emptied to reach the phone check.
        type(form, R.id.edt_cxsq_phone, "");
        assertSubmitSays(form, R.id.fram_cxsq_tijiao, "请填写联系电话！");
        type(form, R.id.edt_cxsq_phone, "13900050008");
        assertSubmitSays(form, R.id.fram_cxsq_tijiao, "请阅读并同意相关协议!");
        // Every submit so far failed a check, so the form is still open.
        assertTrue(!form.isFinishing());
    }


    // ------------------------------------------------------------------ risk-control reports

    @Test
    public void riskControlReportsAndMyReports() throws Exception {
        MainActivity main = main("13900050009");
        click(main, R.id.lay_main_hz);                                     // 报告 tab, 风控报告
        RecyclerView kinds = main.findViewById(R.id.recy_qybg);
        // Polls until both report kinds are listed.
        waitFor("report kinds", () -> texts(kinds).containsAll(Arrays.asList("企业信用报告", "企业风险报告")));
        kinds.getChildAt(0).performClick();                                // buy: the server's pay page, unpaid
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), buy.getComponent().getClassName());
        // The pay page URL is the server base plus the report page path, with type=1 for the first
        // kind.
        assertEquals(server + "entReport/createReportPage?type=1", buy.getStringExtra("url"));

        click(main, R.id.lay_qybg_top1);                                   // 风控系统: my reports, none bought
        FragmentActivity reports = next(main);
        ViewPager tabs = reports.findViewById(R.id.wdbg2_viewpager1);
        // With nothing bought, the report pager moves to its second page (index 1), the samples
        // tab, on its own.
        waitFor("samples tab", () -> tabs.getCurrentItem() == 1);
        View samples = tab(reports, Frag_wdbg_bgyl.class);
        RecyclerView sampleList = samples.findViewById(R.id.wdbg_qbbg_recycle);
        waitFor("samples", () -> texts(sampleList).contains("企业信用报告（样例）"));
        // The all-reports tab shows its no-data view because this user has no reports yet.
        assertEquals(View.VISIBLE, tab(reports, Frag_wdbg_qbbg.class).findViewById(R.id.lay_wdbg_qbbg_nodata).getVisibility());
        sampleList.getChildAt(0).performClick();
        // Tapping the first sample opens the server's sample page for report type 1.
        assertEquals(server + "pdf/reportSampleDetailPage?reportType=1", shadowOf(reports).getNextStartedActivity().getStringExtra("url"));

        click(main, R.id.lay_wdbg_top2);                                   // 我的报告: nothing to authorise
        FragmentActivity mine = next(main);
        View toAuthorise = tab(mine, Frag_wdbg_dsq.class);
        // The to-authorise tab shows its empty view, since nothing has been bought yet.
        waitFor("empty list", () -> toAuthorise.findViewById(R.id.lay_bg_wdbg_dsq_nodata).getVisibility() == View.VISIBLE);

        String id = StubServer.orderReport("13900050009", "北京示例科技有限公司", "1");   // bought on the pay page
        // Authorised but not yet completed, the report is listed as still being made.
        StubServer.authoriseReport(id);
        Activity list = companyReports(main);                             // 全部报告 → the company's reports
        RecyclerView rows = list.findViewById(R.id.qybglb_recycle);
        waitFor("report being made", () -> texts(rows).contains("生成中..."));
        rows.getChildAt(0).performClick();
        // Tapping a report still being made only toasts and opens nothing.
        assertEquals("报告正在生成，请耐心等待，大概10分钟之后再查看！", latestToast());
        // Completing the report lets reportPreview find a made row and open its newest version.
        StubServer.completeReport(id);
        Activity preview = reportPreview(main);
        // The preview's loaded URL is fetched to check that the page names both the company and
        // the report kind.
        String page = get(shadowOf((WebView) preview.findViewById(R.id.wjyl_web)).getLastLoadedUrl());
        assertTrue(page, page.contains("北京示例科技有限公司") && page.contains("企业信用报告"));
    }

    /** 我的报告's second tab turns the page to the user's reports. */
    @Test
    public void myReportsSecondTabListsTheReports() throws Exception {
        MainActivity main = main("13900050013");
        // The report is ordered before the tab is opened, so the first load already has it.
        StubServer.orderReport("13900050013", "广州示例贸易有限公司", "1");
        click(main, R.id.lay_main_hz);
        click(main, R.id.lay_wdbg_top2);
        FragmentActivity mine = next(main);
        click(mine, R.id.rela_wdbg_title_wdbg);
        // Tapping the second title moves the pager to index 1.
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.bg_wdbg_viewpager)).getCurrentItem());
        RecyclerView reports = tab(mine, Frag_wdbg_qbbg.class).findViewById(R.id.wdbg_qbbg_recycle);
        waitFor("my report", () -> texts(reports).contains("广州示例贸易有限公司"));
    }

    /** A load-more the server refuses (the session ran out) gives its page back: the next one brings the 11th report. */
    @Test
    public void refusedLoadMoreKeepsItsPage() throws Exception {
        MainActivity main = main("13900050038");
        // Eleven reports: one more than the first page shows, so only a load-more can bring the
        // last one.
        for (int i = 0; i < 11; i++) StubServer.orderReport("13900050038", "北京示例科技有限公司", "1");
        Activity list = companyReports(main);
        RecyclerView rows = list.findViewById(R.id.qybglb_recycle);
        // The first page holds ten rows.
        waitFor("first page", () -> rows.getAdapter().getItemCount() == 10);
        String token = prefs().getString("token", "");
        // An empty stored token makes the server refuse the load-more; the real token is kept so
        // it can be restored.
        prefs().edit().putString("token", "").commit();
        list.<SmartRefreshLayout>findViewById(R.id.refresh_qybglb).autoLoadMore();
        waitForToast("登录已失效,请重新登录!");
        prefs().edit().putString("token", token).commit();                 // signed in again
        list.<SmartRefreshLayout>findViewById(R.id.refresh_qybglb).autoLoadMore();
        // The count reaches 11 only if the refused attempt left the page number where it was; had
        // it moved on, the retry would ask for a page past the 11th report.
        waitFor("the 11th report", () -> rows.getAdapter().getItemCount() == 11);
    }

    // ------------------------------------------------------------------ download and forward a report

    /** A bought report: 待授权 → the QR code of its authorisation link; once made, download and forward it. */
    @Test
    public void authoriseDownloadAndForwardAReport() throws Exception {
        MainActivity main = main("13900050010");
        String id = StubServer.orderReport("13900050010", "上海示例建设有限公司", "2");
        click(main, R.id.lay_main_hz);
        click(main, R.id.lay_wdbg_top2);                                   // 我的报告 → 待授权
        FragmentActivity mine = next(main);
        RecyclerView waiting = tab(mine, Frag_wdbg_dsq.class).findViewById(R.id.bg_wdbg_dsq_recycle);
        // The bought report waits in the to-authorise tab until its status text appears.
        waitFor("report to authorise", () -> texts(waiting).contains("待授权"));
        waiting.getChildAt(0).performClick();
        Activity auth = next(mine);
        // The QR code picture loads after the screen opens, so the ImageView is polled until it
        // has a drawable.
        waitFor("QR code shown", () -> ((ImageView) auth.findViewById(R.id.img_tzsq_ewm)).getDrawable() != null);
        assertEquals("上海示例建设有限公司", text(auth, R.id.txt_tzsq_company));
        click(auth, R.id.fram_tzsq_ljsq);                                 // 立即授权 opens the link the QR code holds
        String authUrl = shadowOf(auth).getNextStartedActivity().getStringExtra("url");
        String token = prefs().getString("token", "");
        // Asks the server directly for the same QR image path the screen loads.
        String qr = post("entReport/getReportAuthQrImg", token, new JSONObject().put("id", id)).getJSONObject("data").getString("qrImgUrl");
        // Decoding the picture must give the same link the authorise button opened, so the code
        // and the button agree.
        assertEquals(authUrl, qrText(server + qr));

        StubServer.authoriseReport(id);
        StubServer.completeReport(id);
        Activity preview = reportPreview(main);
        click(preview, R.id.lay_wjyl_xz_word);                             // storage refused
        // Request code 104 with result -1 (PERMISSION_DENIED) plays the user refusing storage
        // access, which must toast the missing-permission message.
        preview.onRequestPermissionsResult(104, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("缺少‘文件读写’权限，请前往设置!", latestToast());
        shadowOf(preview.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With permission granted the word download toasts an address error, while the PDF one
        // starts.
        assertSubmitSays(preview, R.id.lay_wjyl_xz_word, "文档下载地址错误，请检查后重试！");
        assertSubmitSays(preview, R.id.lay_wjyl_xz_pdf, "文件开始下载");

        click(preview, R.id.lay_wjyl_ljtd);                                // 立即投递
        Activity forward = next(preview);
        // Submitting the forward form empty stops at the company check.
        assertSubmitSays(forward, R.id.fram_bg_ljtd_confim, "请输入关联企业公司名称！");
        click(forward, R.id.txt_bg_ljtd_company);
        Activity search = next(forward);
        type(search, R.id.edt_search_2, "示例");
        click(search, R.id.fram_search_btn);
        RecyclerView found = search.findViewById(R.id.recy_search_company);
        waitFor("companies found", () -> found.getChildCount() > 0);
        // The click is on the inner item layout, which is the part of the row that takes the tap.
        found.getChildAt(0).findViewById(R.id.lay_search_com_item).performClick();
        back(forward, search);
        // The first search result is filled in as the company the report is forwarded to.
        assertEquals("北京示例科技有限公司", text(forward, R.id.txt_bg_ljtd_company));
        click(forward, R.id.fram_bg_ljtd_confim);
        waitFor("forwarded", forward::isFinishing);
        assertEquals("提交成功", latestToast());
        JSONArray reports = post("entReport/userReportList", token, new JSONObject().put("currentPage", "0")).getJSONArray("data");
        // Page 0 of the user's report list still holds one report, the bought one, so forwarding
        // added no report for this user.
        assertEquals(1, reports.length());                                 // the forward is no report of mine
        assertEquals("上海示例建设有限公司", reports.getJSONObject(0).getString("companyName"));
    }

    /** 授权 while its QR code is still on its way: 保存 says the address is wrong instead of downloading. */
    @Test
    public void authorisationSaveBeforeItsQrCodeCame() throws Exception {
        signedIn("13900050044");
        String id = StubServer.orderReport("13900050044", "上海示例建设有限公司", "2");
        Activity auth = Robolectric.buildActivity(ShouQuanActivity.class,
                new Intent(app(), ShouQuanActivity.class).putExtra("id", id)).create().start().resume().get();   // reply not yet handled
        shadowOf(auth.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        auth.findViewById(R.id.fram_tzsq_down).performClick();
        // With no QR address yet, save toasts the address error instead of downloading.
        assertEquals("图片下载地址错误，请检查后重试！", latestToast());
        // Lets the outstanding reply be handled before the test ends.
        settle();
    }


    // ------------------------------------------------------------------ lawyer due diligence

    @Test
    public void orderLawyerDueDiligence() throws Exception {
        MainActivity main = main("13900050011");
        click(main, R.id.lay_main_hz);
        click(main, R.id.rela_bg_title_lsjd);                              // 律师尽调
        RecyclerView firms = main.findViewById(R.id.bg_lsjd_recycle);
        // Polls until the firm list shows the expected firm.
        waitFor("law firms", () -> texts(firms).contains("示例律师事务所"));
        firms.getChildAt(0).performClick();
        Activity firm = next(main);
        // Calls the firm page's bridge method with firm name, report type id and report name, as
        // the page would to open the order form.
        js((WebView) firm.findViewById(R.id.menu_web), "jumpQYJD", "示例律师事务所", "71001", "企业尽职调查报告");
        Activity form = next(firm);
        assertEquals("企业尽职调查报告", text(form, R.id.txt_qyjdbg_name));
        // The target company is filled through the company search screen.
        company(form, R.id.txt_qyjdbg_qiye, "戊投资有限公司");                 // 尽调目标企业
        type(form, R.id.edt_qyjdbg_phone, "13900050011");
        click(form, R.id.img_qyjdbg_xieyi);
        click(form, R.id.fram_qyjdbg_buy);
        // Placing the order finishes the form, and then the order page is started.
        waitFor("order made", form::isFinishing);
        Intent pay = shadowOf(form).getNextStartedActivity();             // the order page, unpaid
        String orderPage = pay.getStringExtra("url");
        // The order page URL carries the report type and the new order's id.
        assertTrue(orderPage, orderPage.startsWith(server + "entReport/reportOrderPage?type=71001&id="));
        String page = get(orderPage);
        // The order page must name both the target company and the chosen firm.
        assertTrue(page, page.contains("戊投资有限公司") && page.contains("示例律师事务所"));
    }

    @Test
    public void dueDiligenceChecksInOrder() throws Exception {
        signedIn("13900050012");
        Activity form = Robolectric.buildActivity(QiYeJinDiaoBgActivity.class, new Intent()
                .putExtra("strId", "71001").putExtra("strName", "企业尽职调查报告").putExtra("str", "示例律师事务所")).setup().get();
        // Lets the form's startup work finish before the client type is switched.
        settle();
        click(form, R.id.lay_flyjs_wtf_gr);                                 // the client is a person
        assertSubmitSays(form, R.id.fram_qyjdbg_buy, "请输入委托人姓名！");
        type(form, R.id.edt_qyjdbg_grxm, "孙八");
        assertSubmitSays(form, R.id.fram_qyjdbg_buy, "请选择尽调目标企业！");
        click(form, R.id.txt_qyjdbg_qiye);
        // Request code 200 with result code 108 sets the target company; an empty swId is accepted
        // by the check.
        result(form, 200, 108, new Intent().putExtra("comName", "己实业有限公司").putExtra("swId", ""));
        assertSubmitSays(form, R.id.fram_qyjdbg_buy, "请阅读并同意《报告申请须知》!");
        // The agreement check is the last one, and the form stays open.
        assertTrue(!form.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The screen the given one just started, built as the system builds it. */
    private static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each call consumes one started
        // screen; null means the tap started none.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return open(i);
    }

    /** The main screen, signed in as a new user who has chosen the custom services. */
    private static MainActivity main(String phone) throws Exception {
        // The services must be chosen before MainActivity is built, so the main screen opens with
        // them in place.
        servicesChosen(signedIn(phone));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity to, Activity from) {
        // The result exists only once the screen has finished; the assertion catches a save that
        // did nothing.
        assertTrue("screen still open", from.isFinishing());
        // Passing the finished screen's own intent lets receiveResult find the request code the
        // starter used when it started that screen.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** A picker's answer, as the started screen would give it. */
    private static void result(Activity to, int request, int code, Intent data) {
        // callOnActivityResult calls onActivityResult directly, so no screen needs to have been
        // started; settle runs whatever the result posts.
        shadowOf(to).callOnActivityResult(request, code, data);
        settle();
    }

    /** Picks a grid entry on the picker the screen just opened, saves, and hands the choice back. */
    private static void pickInGrid(Activity form, int gridId, int pos, int saveId) throws Exception {
        Activity picker = next(form);
        GridView grid = picker.findViewById(gridId);
        // The grid fills after its data arrives; waiting for count > pos makes sure the entry
        // exists before it is tapped.
        waitFor("choices", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > pos);
        // The adapter builds the item view, and the position is passed as the id as well.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        click(picker, saveId);
        back(form, picker);
    }

    /** 报告 tab → 风控系统 → 全部报告: the (first) report's row opens the company's report list. */
    private static Activity companyReports(MainActivity main) {
        click(main, R.id.lay_main_hz);
        click(main, R.id.lay_qybg_top1);
        // The reports screen's tabs share view ids, so the all-reports list is found through its
        // fragment.
        FragmentActivity reports = next(main);
        RecyclerView mine = tab(reports, Frag_wdbg_qbbg.class).findViewById(R.id.wdbg_qbbg_recycle);
        waitFor("my report", () -> mine.getChildCount() > 0);
        // The first row is the user's first report, whose tap opens that company's report list.
        mine.getChildAt(0).performClick();
        return next(reports);
    }

    /** A made report's preview: its company list → the report's versions → the newest one. */
    private static Activity reportPreview(MainActivity main) {
        Activity list = companyReports(main);
        RecyclerView rows = list.findViewById(R.id.qybglb_recycle);
        // Only a made report's row shows the update-reminder text, so this waits for completion to
        // be visible.
        waitFor("made report", () -> texts(rows).contains("提醒更新"));
        rows.getChildAt(0).performClick();
        Activity versions = next(list);
        RecyclerView vs = versions.findViewById(R.id.wdbg_item_recycle);
        waitFor("versions", () -> vs.getChildCount() > 0);
        // The first version row is the one tapped, giving the newest version as the doc comment
        // says.
        vs.getChildAt(0).performClick();
        return next(versions);
    }

    /** The text of the QR code in the picture at url. */
    private static String qrText(String url) throws Exception {
        // ImageIO reads the picture straight from the stub server over HTTP.
        BufferedImage img = ImageIO.read(new URL(url));
        int w = img.getWidth(), h = img.getHeight();
        // getRGB with scansize w gives the pixels row by row; PURE_BARCODE tells the reader the
        // picture holds only the code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(      // a clean code: read it as such
                new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w)))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Taps a kind field and picks the entry at pos on the grid screen it opens (which answers at once). */
    private static void pickKind(Activity form, int fieldId, int pos) throws Exception {
        click(form, fieldId);
        Activity picker = next(form);
        // This kind picker has no save button: tapping an entry finishes it, so back follows
        // straight after the click.
        GridView grid = picker.findViewById(R.id.baixian_lx_gridview);
        // Waits until the kinds have loaded and the entry at pos exists.
        waitFor("kinds", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > pos);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        back(form, picker);
    }

    /** Picks the first province, city and district on the region picker the screen just opened. */
    private static void pickArea(Activity form) throws Exception {
        Activity area = next(form);
        // The region picker is a full screen, so its three lists are searched from the window's
        // decor view.
        pickFirst(area.getWindow().getDecorView(), R.id.pro_area_lvparent, R.id.pro_area_lvchild, R.id.pro_area_lvarea);
        back(form, area);
    }

    /** Taps the first entry of each list in turn (province, city, district). */
    private static void pickFirst(View root, int... listIds) {
        // Order matters: each list fills only after the entry above it is tapped, so each wait
        // covers data produced by the previous tap.
        for (int id : listIds) {
            ListView list = root.findViewById(id);
            waitFor("choices", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        }
        // One settle after the last tap lets the picker handle its final choice.
        settle();
    }

    /** The view of the given tab fragment (tabs share view ids). */
    private static View tab(FragmentActivity a, Class<?> tab) {
        // Fragments are matched by class, because the tabs reuse the same view ids; the first
        // match wins, and its view can be null if it was never created.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + tab);
    }

    /**
     * Returns the web_webview inside the given tab fragment's view.
     */
    private static WebView web(FragmentActivity a, Class<?> tab) {
        return tab(a, tab).findViewById(R.id.web_webview);
    }

    /** Calls the app's JavaScript bridge ("Android") as the loaded page does; returns what it answers. */
    private static Object js(WebView web, String method, Object... args) throws Exception {
        // The bridge is the object the app registered under the name "Android".
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            // Methods are matched by name and argument count only; the first match is invoked, so
            // the arguments must fit its parameter types.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                Object r = m.invoke(bridge, args);
                // The bridge may post work to the main thread, so the looper is settled before the
                // answer is returned.
                settle();
                return r;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** The page the web view loaded, as its script reloads it with the app's token (getUserIdFromAndroid). */
    private static String page(WebView web) throws Exception {
        // Appends the token with "&" or "?" depending on whether the URL already has a query,
        // taking the token from the bridge method the page script calls.
        return get(shadowOf(web).getLastLoadedUrl() + (shadowOf(web).getLastLoadedUrl().contains("?") ? "&" : "?")
                + "token=" + js(web, "getUserIdFromAndroid"));
    }

    /** Taps an upload slot and hands back a real PNG from the device storage as the system file picker would. */
    private static void pickFile(Activity form, int slotId, String name) throws Exception {
        // Registering external storage and granting all-files access lets the app read the picked
        // file's path.
        ShadowEnvironment.addExternalDir("sdcard");                        // all-files access granted (Android 11+)
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        click(form, slotId);
        Intent picker = shadowOf(form).getNextStartedActivity();
        // The slot must start a GET_CONTENT picker; any other action fails here before a result is
        // faked.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The result carries a file Uri to the PNG, as a system picker could return.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(name))));
        // Waits until the file name is shown, that is, until the upload has been handled.
        waitFor("uploaded " + name, () -> texts(form).contains(name));
    }

    /** Types a company name on the company search screen the field opens and saves it. */
    private static void company(Activity form, int fieldId, String name) throws Exception {
        click(form, fieldId);
        Activity search = next(form);
        // The typed text is saved as is, without picking a search result, and returned through the
        // screen's result.
        type(search, R.id.edt_search_2, name);
        click(search, R.id.txt_searchcom_save);
        back(form, search);
    }

    private static void assertSubmitSays(Activity a, int submitId, String toast) {
        // Works for any button whose tap ends in a toast, not only submit buttons.
        click(a, submitId);
        assertEquals(toast, latestToast());
    }

    /** A real small PNG (the server's icon) put on the device storage, as a picture the user could pick. */
    private static File png(String name) throws Exception {
        // Pictures in the public external directory; a file with the same name is overwritten each
        // time.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        // The directory may not exist on a fresh emulated storage.
        f.getParentFile().mkdirs();
        try (InputStream in = new URL(server + "img/icon.png").openStream(); FileOutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[4096];
            // Copies until read returns -1 at the end of the stream; with a 4096-byte buffer it
            // never returns 0 before then.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return f;
    }
}
