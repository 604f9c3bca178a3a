/*
 * Drives the app's monitoring, report, risk-search, messaging, project-delivery, invoice and
 * bank-transfer screens end to end under Robolectric. Each test seeds server data with post calls
 * as one signed-in user, then rewrites the stored token so the screens act as another. Screens are
 * built directly or reached by clicking; the started/open helpers wait for the intent a click
 * started and build the activity it names. A finished child's result reaches its parent only
 * through back. Assertions read toasts, view texts, WebView URLs and the server's own replies.
 */
package example.com.xiniuweishi.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import example.com.xiniuweishi.AppTestBase;
import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.DuiGongZhuanZhangActivity;
import example.com.xiniuweishi.avtivity.FaPiaoGuanLiActivity;
import example.com.xiniuweishi.avtivity.KaiFaPiao2Activity;
import example.com.xiniuweishi.avtivity.KaiFaPiaoActivity;
import example.com.xiniuweishi.avtivity.MainActivity;
import example.com.xiniuweishi.avtivity.MessageActivity;
import example.com.xiniuweishi.avtivity.NewChatActivity;
import example.com.xiniuweishi.avtivity.PayWebActivity;
import example.com.xiniuweishi.avtivity.ProjectDeliverActivity;
import example.com.xiniuweishi.avtivity.RiskSearchActivity;
import example.com.xiniuweishi.avtivity.TianJiaJianKongActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import localserver.StubServer;
import me.nereo.multi_image_selector.MultiImageSelector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Monitoring companies, company reports and risk search, messages and chat, project delivery, orders and
 *  invoices, membership and bank transfer, through the app's own screens against the server stand-in.
 *  A phone-sized screen: the default one leaves the lists below the stand-in layouts' fixed rows no room. */
@Config(qualifiers = "w411dp-h891dp")
public class RiskMessageOrderJobsTest extends AppTestBase {

    /** 风控 tab → 添加监控 → search a company, pick an identity, 立即监控 → it shows on the tab; 取消监控 removes it. */
    @Test
    public void monitorCompanyShowsOnRiskTabUntilUnmonitored() throws Exception {
        servicesChosen(signedIn("13900060001"));
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches main to the tab holding the monitor list; every later open on main still reads
        // main's started intents.
        click(main, R.id.lay_main_dt);
        Activity add = open(main, R.id.lay_qyfk_tjjk);
        Activity search = open(add, R.id.lay_tjjk_search);
        type(search, R.id.edt_search_2, "北京示例");
        click(search, R.id.fram_search_btn);
        tapRow(search, R.id.recy_search_company, "北京示例科技有限公司");
        // back asserts that search is finishing, so tapping the company row must have closed it;
        // its result then fills the add form.
        back(add, search);
        // Picks the identity at grid position 1; pick waits until the grid holds at least two
        // entries.
        pick(add, R.id.gridview_dt_tjjk, 1);
        click(add, R.id.fram_tjjk_ljjk);
        // back refuses a child that is not finishing, so this wait has to come before handing the
        // result back.
        waitFor("monitor added", add::isFinishing);
        back(main, add);
        View company = row(main, R.id.recy_qyfk_qydt, "北京示例科技有限公司");
        // The count label is read only after row found the company, so the list has loaded by
        // then.
        assertEquals("1条", text(main, R.id.txt_qyfk_qydt_num));
        company.findViewById(R.id.lay_jklb_item_btn).performClick();
        popupClick(R.id.fram_pop_deorder_cancel);
        // Waiting for the empty-state view rather than only for the row to vanish makes sure the
        // list was redrawn before the text check.
        waitFor("company gone", () -> main.findViewById(R.id.lay_qyfk_qydt_nodata).getVisibility() == View.VISIBLE);
        assertFalse(texts(main.findViewById(R.id.recy_qyfk_qydt)).contains("北京示例科技有限公司"));
    }

    /** Form checks: the company name first, then the identity. */
    @Test
    public void monitorNeedsCompanyThenIdentity() throws Exception {
        signedIn("13900060002");
        // Built without extras, so the form has no company and the first check fires before the
        // identity check is reached.
        Activity add = Robolectric.buildActivity(TianJiaJianKongActivity.class).setup().get();
        settle();
        click(add, R.id.fram_tjjk_ljjk);
        assertEquals("请输入企业名称再进行监控！", latestToast());
        // The fromHtml flag with name and tax number fills in the company, so the next click gets
        // past the first check and stops at the identity.
        Intent fromPage = new Intent(app(), TianJiaJianKongActivity.class)
                .putExtra("flag", "fromHtml").putExtra("strName", "上海示例建设有限公司").putExtra("strSh", "91310000000000002X");
        add = Robolectric.buildActivity(TianJiaJianKongActivity.class, fromPage).setup().get();
        settle();
        click(add, R.id.fram_tjjk_ljjk);
        assertEquals("请选择企业身份！", latestToast());
        // A failed check leaves the form open.
        assertFalse(add.isFinishing());
    }

    /** 风控 tab → 基本面报告 lists the monitored company's report; 企业动态 opens the risk dynamics page. */
    @Test
    public void reportsAndDynamicsOfMonitoredCompanies() throws Exception {
        String token = signedIn("13900060003");
        // Seeds the monitored company through the server as this user, so the report list holds
        // exactly one entry.
        post("entCompany/upDownCompanyAdd", token, new JSONObject().put("companyName", "深圳示例投资有限公司")
                .put("subUscId", "91440300000000003X").put("identity", "2"));
        servicesChosen(token);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.lay_main_dt);
        final Activity reports = open(main, R.id.lay_frag_qyfk_jbmbg);
        waitFor("the company's report", () -> texts(reports).contains("深圳示例投资有限公司"));
        // The count label matches the single company seeded above.
        assertEquals("1", text(reports, R.id.txt_jbmbg_count));
        Activity dynamics = open(main, R.id.lay_frag_qyfk_zdjk);
        String url = shadowOf((WebView) dynamics.findViewById(R.id.web_webview)).getLastLoadedUrl();
        // The URL is also the failure message, so a mismatch shows what was actually loaded.
        assertTrue(url, url.startsWith(server + "entCompany/entCompanyRiskListPageMonitor") && url.contains("h5type=fx"));
    }

    /** Risk search: the kind's own conditions and the regions; an empty keyword is refused; a keyword runs the page's search. */
    @Test
    public void riskSearchNeedsKeyword() throws Exception {
        signedIn("13900060004");
        // The page URL and its id travel as two extras and must agree.
        Intent in = new Intent(app(), RiskSearchActivity.class).putExtra("url", server + "entCompany/riskSearchPage?id=8001").putExtra("id", "8001");
        Activity search = Robolectric.buildActivity(RiskSearchActivity.class, in).setup().get();
        java.lang.reflect.Field types = RiskSearchActivity.class.getDeclaredField("listType");  // the 类型 label shows before the reply
        types.setAccessible(true);
        // Reading the private list via reflection is the only sign the conditions reply arrived,
        // because the visible label appears earlier.
        waitFor("the kind's conditions", () -> !((java.util.List<?>) types.get(search)).isEmpty());
        click(search, R.id.lay_fxss_diqu);                                 // 地区: the provinces to pick from
        // The province list sits in the popup's content view; a non-zero count means the regions
        // loaded.
        ListView provinces = popup().getContentView().findViewById(R.id.lv_pop_search_pro);
        assertTrue(provinces.getAdapter().getCount() > 0);
        click(search, R.id.lay_fxss_type);
        assertTrue(texts(popup().getContentView()).contains("裁判文书"));
        // With an empty keyword the button only toasts and loads nothing into the WebView.
        click(search, R.id.tv_fxss_title_right);
        assertEquals("请输入关键字进行搜索！", latestToast());
        type(search, R.id.et_fxss_search, "示例");
        click(search, R.id.tv_fxss_title_right);
        String js = shadowOf((WebView) search.findViewById(R.id.fxss_webview)).getLastLoadedUrl();
        // The search runs as a javascript: URL calling searchList with the keyword as the last
        // quoted argument, so typing 示例 gives a URL ending in '示例').
        assertTrue(js, js.startsWith("javascript:searchList(") && js.endsWith("'示例')"));
    }

    /** Someone contacts me about my dynamic → 我的 → 潜在客户 shows the session; in the chat I see the card and reply. */
    @Test
    public void contactShowsInMessagesAndChatReplyReachesSender() throws Exception {
        // userId reads whatever the latest sign-in stored, so it must be taken before the second
        // signedIn replaces it.
        String mine = signedIn("13900060005"), mineId = userId();
        // The dynamic's id becomes the content of the message sent next.
        String dynamicId = post("project/publishBusinessMovement", mine, new JSONObject().put("title", "光伏合作")).getJSONObject("data").getString("id");
        String other = signedIn("13900060006");
        // The reply's data is the session id the chat screen is opened with later.
        String sessionId = post("message/sendProjectMessage", other, new JSONObject().put("to", mineId)
                .put("type", "0").put("content", dynamicId)).getString("data");
        // Puts the receiver's token back; commit writes synchronously, so MainActivity reads it
        // when built.
        prefs().edit().putString("token", mine).commit();
        servicesChosen(mine);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.lay_main_wd);
        GridView tools = main.findViewById(R.id.wode_gridview_tjqz);        // 潜在客户 shows the unread chat, 意向客户 no visitor
        // point reports GONE while the grid has no adapter, so this wait also covers the grid
        // loading.
        waitFor("red point on 潜在客户", () -> point(tools, 1) == View.VISIBLE);
        assertEquals(View.GONE, point(tools, 0));
        final Activity messages = openItem(main, R.id.wode_gridview_tjqz, 1);
        // The session row must show the dynamic's title next to the sender's name.
        assertTrue(texts(row(messages, R.id.recy_xiaoxi1, "用户0006")).contains("光伏合作"));
        final Activity chat = Robolectric.buildActivity(NewChatActivity.class,          // behind the VIP gate
                new Intent(app(), NewChatActivity.class).putExtra("sessionId", sessionId)).setup().get();
        // row waits until the card with the dynamic's title is drawn.
        row(chat, R.id.recy_newchat, "光伏合作");
        type(chat, R.id.newchat_edt_sendmessage, "您好，欢迎详谈");
        click(chat, R.id.newchat_txt_send);
        row(chat, R.id.recy_newchat, "您好，欢迎详谈");
        JSONArray center = post("message/userMessageCenter", other, new JSONObject()).getJSONObject("data").getJSONArray("items");
        // Takes the last session in the sender's message center and expects the reply as its
        // content.
        JSONObject session = center.getJSONObject(center.length() - 1);
        assertEquals("您好，欢迎详谈", session.getString("content"));
    }

    /** Rules: an empty message is refused; notices read as new until cleaned; a visitor shows, contacting needs VIP. */
    @Test
    public void chatNoticesAndVisitorsRules() throws Exception {
        String mine = signedIn("13900060007"), mineId = userId();
        String dynamicId = post("project/publishBusinessMovement", mine, new JSONObject().put("title", "仓储合作")).getJSONObject("data").getString("id");
        String visitor = signedIn("13900060008");
        // Opening the dynamic's detail as the visitor is what later lists this user under 谁看了我.
        post("project/movementDetail", visitor, new JSONObject().put("id", dynamicId));
        String sid = post("message/sendProjectMessage", visitor, new JSONObject().put("to", mineId).put("content", dynamicId)).getString("data");
        prefs().edit().putString("token", mine).commit();
        Activity chat = Robolectric.buildActivity(NewChatActivity.class, new Intent(app(), NewChatActivity.class).putExtra("sessionId", sid)).setup().get();
        settle();
        // The input is still empty, so sending is refused.
        click(chat, R.id.newchat_txt_send);
        assertEquals("请输入要发送的文本信息!", latestToast());

        final Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final Activity notices = openRow(messages, R.id.recy_xiaoxi1, "系统通知");
        waitFor("the notice", () -> texts(notices).contains("欢迎使用"));
        // Reads the server's notice list before cleaning: its first item is still marked new.
        assertEquals("true", post("message/userMessageList", mine, new JSONObject().put("type", "80000")).getJSONArray("data").getJSONObject(0).getString("isNew"));
        click(notices, R.id.fram_sysnotice_clean);
        // Polls the server rather than the screen, since the clean shows only as a changed flag on
        // the first item.
        waitFor("notices read", () -> "false".equals(post("message/userMessageList", mine, new JSONObject().put("type", "80000")).getJSONArray("data").getJSONObject(0).getString("isNew")));

        final Activity visitors = openRow(messages, R.id.recy_xiaoxi1, "谁看了我");
        waitFor("the visitor", () -> texts(visitors).contains("用户0008"));
        tapRow(visitors, R.id.recy_sklw, "用户0008");
        // Tapping the visitor opens the VIP popup instead of a chat for this non-VIP user.
        assertVipPopup(visitors);
    }

    /** From another's capital item → 项目投递: pick my financing project, 确认投递 → the owner receives it. */
    @Test
    public void deliverProjectReachesItemOwner() throws Exception {
        String owner = signedIn("13900060009");
        // The capital item's id is what the delivery screen is opened with.
        String capitalId = post("project/publishEntCapitalNew", owner, new JSONObject().put("main", new JSONObject()
                .put("title", "产业基金寻项目").put("moneyAmount", "5000"))).getJSONObject("data").getString("id");
        String me = signedIn("13900060010");
        // The delivery screen lists this user's own financing projects, so this one becomes
        // selectable.
        post("project/publishFinacingNew", me, new JSONObject().put("main", new JSONObject().put("title", "物流园融资")
                .put("companyName", "上海示例建设有限公司").put("moneyAmount", "800")));
        Intent in = new Intent(app(), ProjectDeliverActivity.class).putExtra("id", capitalId);
        final Activity deliver = Robolectric.buildActivity(ProjectDeliverActivity.class, in).setup().get();
        waitFor("my project", () -> texts(deliver).contains("物流园融资"));
        // Nothing is checked yet, so confirming is refused.
        click(deliver, R.id.fram_xmtd_qrtd);
        assertEquals("请选择需要投递的项目！", latestToast());
        row(deliver, R.id.recy_xmtd, "物流园融资").findViewById(R.id.checkbox_xmtd).performClick();
        click(deliver, R.id.fram_xmtd_qrtd);
        waitForToast("投递成功");
        assertTrue(deliver.isFinishing());
        // Reads the owner's received projects from the first page; exactly the delivered one is
        // expected.
        JSONArray received = post("project/userReceivedProject", owner, new JSONObject().put("currentPage", "0")).getJSONArray("data");
        assertEquals(1, received.length());
        assertEquals("物流园融资", received.getJSONObject(0).getString("title"));
    }

    /** A paid order shows under 已支付; 开发票 → pick it → 企业 invoice → it shows in 发票管理, and is no longer billable. */
    @Test
    public void invoicePaidOrderShowsInInvoices() throws Exception {
        String token = signedIn("13900060011");
        String orderId = post("order/createOrder", token, new JSONObject().put("productId", "V1")).getString("data");
        // Marks the order paid, so it lists under 已支付 and can be billed.
        StubServer.confirmPayment(orderId);
        servicesChosen(token);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.lay_main_wd);
        // Position 1 of this grid opens the orders; position 2 opens invoice management later on.
        final Activity orders = openItem(main, R.id.wode_gridview_guanzhu, 1);
        waitFor("the paid order", () -> texts(orders).contains("年度会员"));
        assertEquals("1", text(orders, R.id.txt_order1_num));
        final Activity bill = open(orders, R.id.txt_order_kaipiao);
        waitFor("billable order", () -> texts(bill).contains("年度会员"));
        tapRow(bill, R.id.recycle_kfp, "年度会员");
        // The next button carries the picked order into the invoice form.
        final Activity form = open(bill, R.id.fram_kfp_next);
        type(form, R.id.edt_kjdzfp_qyname, "北京示例科技有限公司");
        type(form, R.id.edt_kjdzfp_qysh, "91110000000000001X");
        type(form, R.id.edt_kjdzfp_email, "cw@example.com");
        click(form, R.id.fram_dzfp_qiye_tijiao);
        // The form asks for confirmation in a popup before sending.
        popupClick(R.id.fram_tc_kfp_confim);
        waitFor("bill sent", form::isFinishing);
        // Hands the finished form's result to the order picker, which then reloads without the
        // invoiced order.
        back(bill, form);
        waitFor("no billable order left", () -> bill.findViewById(R.id.lay_kfp_nodata).getVisibility() == View.VISIBLE);
        click(bill, R.id.fram_kfp_next);                                   // the invoiced order is no longer picked
        assertEquals("请选择要开票的订单!", latestToast());
        final Activity invoices = openItem(main, R.id.wode_gridview_guanzhu, 2);
        waitFor("the invoice", () -> texts(invoices).contains("北京示例科技有限公司"));
        // Product V1 was sold at 1980.0元, and a new invoice waits in review.
        assertTrue(texts(invoices).containsAll(Arrays.asList("1980.0元", "审核中...")));
        // Issues the first invoice in the user's bill list, so its detail page shows 开票成功.
        StubServer.issueInvoice(post("bill/userBillList", token, new JSONObject()).getJSONArray("data").getJSONObject(0).getString("invoiceId"));
        final Activity invoice = openRow(invoices, R.id.recy_fpgl, "北京示例科技有限公司");
        // The detail loads asynchronously, so the state label is polled.
        waitFor("issued", () -> "开票成功".equals(text(invoice, R.id.txt_fpxq_state)));
        click(invoice, R.id.fram_fpdetail_confim);                         // 重新发送发票
        popupClick(R.id.fram_pop_fpdetail_tijiao);
        // The resend toast names the e-mail address typed into the form.
        waitForToast("发票已重新发送至cw@example.com");
    }

    /** Checks: no order picked; the enterprise form wants tax number and e-mail; an unpaid order is not billable. */
    @Test
    public void invoiceChecks() throws Exception {
        final String token = signedIn("13900060012");
        // This order stays unpaid, so the billing list must show its empty state.
        post("order/createOrder", token, new JSONObject().put("productId", "V2"));
        Activity bill = Robolectric.buildActivity(KaiFaPiaoActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, bill.findViewById(R.id.lay_kfp_nodata).getVisibility());
        click(bill, R.id.fram_kfp_next);
        assertEquals("请选择要开票的订单!", latestToast());
        // The form is built without a picked order; its checks run in order: company name, tax
        // number, e-mail.
        Activity form = Robolectric.buildActivity(KaiFaPiao2Activity.class).setup().get();
        type(form, R.id.edt_kjdzfp_qyname, "北京示例科技有限公司");
        click(form, R.id.fram_dzfp_qiye_tijiao);
        assertEquals("请输入企业税号！", latestToast());
        type(form, R.id.edt_kjdzfp_qysh, "91110000000000001X");
        click(form, R.id.fram_dzfp_qiye_tijiao);
        assertEquals("请输入电子邮箱地址！", latestToast());

        // Adding an invoice title creates no invoice, so invoice management stays empty.
        post("bill/addBillTitle", token, new JSONObject().put("type", "1").put("name", "上海示例建设有限公司").put("dutyParagraph", "91310000000000002X"));
        final Activity invoices = Robolectric.buildActivity(FaPiaoGuanLiActivity.class).setup().get();
        waitFor("no invoice: a title is none", () -> invoices.findViewById(R.id.lay_fapiao_nodata).getVisibility() == View.VISIBLE);
        final Activity titles = open(invoices, R.id.txt_fpgl_taitou);      // 抬头管理 → the title → 删除
        final Activity title = openRow(titles, R.id.recy_fptt, "上海示例建设有限公司");
        waitFor("the title", () -> "91310000000000002X".equals(text(title, R.id.edt_fptt_qysh)));
        click(title, R.id.fram_fptt_qiye_del);
        waitFor("title deleted", title::isFinishing);
        // The deletion is confirmed on the server: no titles are left.
        assertEquals(0, post("bill/billTitleList", token, new JSONObject()).getJSONArray("data").length());
    }

    /** A chat needs VIP → popup → 开通 → pay page → 对公转账: the payer is asked for, the transfer is sent. */
    @Test
    public void vipPopupLeadsToBankTransferThatStaysUnpaid() throws Exception {
        String mine = signedIn("13900060013"), mineId = userId();
        String other = signedIn("13900060014");
        // A plain text message gives this user a session to tap.
        post("message/sendProjectMessage", other, new JSONObject().put("to", mineId).put("type", "text").put("content", "想了解会员服务"));
        prefs().edit().putString("token", mine).commit();
        final Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Tapping the session opens the VIP popup because this user has no membership.
        tapRow(messages, R.id.recy_xiaoxi1, "用户0014");
        Activity pay = assertVipPopup(messages);
        // An order id for the transfer screen, passed through the page's bridge method below.
        String orderId = post("order/createOrder", mine, new JSONObject().put("productId", "V1")).getString("data");
        // The pay page's JavaScript interface is registered under the name Android; its method is
        // private to the test, hence reflection.
        Object page = shadowOf((WebView) pay.findViewById(R.id.pay_webview)).getJavascriptInterface("Android");
        Method jump = page.getClass().getDeclaredMethod("jumpDgzz", String.class);
        jump.setAccessible(true);
        jump.invoke(page, orderId);                                       // the page's 对公转账 button
        // The bridge call starts the transfer screen; its intent is built here as the started
        // activity.
        Intent next = shadowOf(pay).getNextStartedActivity();
        final Activity transfer = Robolectric.buildActivity(DuiGongZhuanZhangActivity.class, next).setup().get();
        waitFor("product and bank", () -> texts(transfer).contains("年度会员") && texts(transfer).contains("示例银行北京分行"));
        // Real image bytes from the server make the picked voucher a readable file.
        File voucher = File.createTempFile("voucher", ".png");                 // 转账凭证: picked, shown, deleted
        try (InputStream img = new URL(server + "img/icon.png").openStream()) {
            Files.write(voucher.toPath(), img.readAllBytes());
        }
        // Feeds the picked path back as the image selector's result list, as the picker would
        // return it.
        shadowOf(transfer).callOnActivityResult(1002, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(voucher.getPath()))));
        RecyclerView vouchers = transfer.findViewById(R.id.recy_dgzz_pic);
        // The picture list grows to 2 once the picked voucher is added.
        waitFor("voucher shown", () -> vouchers.getAdapter().getItemCount() == 2);
        // The tile is created and bound by hand, so its delete button has a listener without a
        // layout pass.
        RecyclerView.ViewHolder tile = vouchers.getAdapter().createViewHolder(vouchers, vouchers.getAdapter().getItemViewType(0));
        vouchers.getAdapter().bindViewHolder(tile, 0);
        // Kept to tell when the list is given a new adapter after the deletion.
        RecyclerView.Adapter<?> shown = vouchers.getAdapter();
        tile.itemView.findViewById(R.id.fram_delate_img).performClick();
        waitFor("voucher deleted", () -> vouchers.getAdapter() != shown && vouchers.getAdapter().getItemCount() == 1);   // redrawn once the server deleted it
        click(transfer, R.id.fram_dgzz_confim);
        // Without a payer name the transfer is refused.
        assertEquals("请填写付款人名称！", latestToast());
        type(transfer, R.id.edt_dgzz_name, "北京示例科技有限公司");
        click(transfer, R.id.fram_dgzz_confim);
        waitFor("transfer sent", transfer::isFinishing);
        assertEquals("转账信息已提交,请等待审核", latestToast());
        // The screen finishes with result code 101 for whoever started it.
        assertEquals(101, shadowOf(transfer).getResultCode());
    }

    // ------------------------------------------------------------------ helpers

    /** Whether the grid cell at pos shows its red point. */
    private static int point(GridView grid, int pos) {
        // Builds a fresh cell with getView and no recycled view, so it reflects the adapter's
        // current data; without an adapter it reports GONE so waits keep polling.
        return grid.getAdapter() == null ? View.GONE : grid.getAdapter().getView(pos, null, grid).findViewById(R.id.lay_wd_gdview_point).getVisibility();
    }

    /** The signed-in user's id, as the sign-in stored it. */
    private static String userId() {
        // Returns an empty string when no sign-in has stored an id.
        return prefs().getString("userId", "");
    }

    private static Activity started(final Activity parent) {
        // peek leaves the intent queued, so the wait does not consume it; the get below takes it,
        // so each start is built exactly once.
        waitFor("next screen", () -> shadowOf(parent).peekNextStartedActivity() != null);
        return open(shadowOf(parent).getNextStartedActivity());
    }

    private static Activity open(Activity parent, int id) throws Exception {
        // Clicks first, then waits for whatever screen that click started on parent.
        click(parent, id);
        return started(parent);
    }

    /** Taps a grid entry once the grid has its entries and builds the screen it started. */
    private static Activity openItem(Activity parent, int grid, int position) throws Exception {
        // Waits for the grid's entries through pick before watching for the started screen.
        pick(parent, grid, position);
        return started(parent);
    }

    private static Activity openRow(Activity parent, int list, String text) throws Exception {
        // tapRow finds the row by its text, so the list may still be loading when this is called.
        tapRow(parent, list, text);
        return started(parent);
    }

    private static void pick(Activity a, int listId, final int position) {
        final AdapterView<?> v = a.findViewById(listId);
        // Waits until the adapter has more than position entries: position 1 needs at least two.
        waitFor("entries of " + a.getResources().getResourceEntryName(listId), () -> v.getAdapter() != null && v.getAdapter().getCount() > position);
        // Hands over a freshly built view with the position reused as the id.
        v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
        settle();
    }

    /** The row of a list that shows the text, scrolled into view (lists here show a row or two at a time). */
    private static View row(Activity a, int listId, final String text) {
        final RecyclerView list = a.findViewById(listId);
        final View[] hit = new View[1];
        try {
            waitFor("row " + text, () -> {
                // Each pass walks every adapter position, since only the scrolled-to rows are
                // bound.
                for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                    list.scrollToPosition(p);
                    // Measuring and laying out at the list's current size forces the holder for p
                    // to be bound right after scrolling.
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(p);
                    if (vh != null && texts(vh.itemView).contains(text)) hit[0] = vh.itemView;
                    // Stops at the first row whose texts contain the text.
                    if (hit[0] != null) return true;
                }
                return false;
            });
        } catch (AssertionError e) {
            // On timeout the failure lists every text on the screen to show what was there
            // instead.
            throw new AssertionError(text + " not in " + texts(a), e);
        }
        return hit[0];
    }

    /** Taps a row where a finger would: the innermost view around the text that takes clicks. */
    private static void tapRow(Activity a, int listId, String text) {
        // find looks for a TextView whose whole text equals the given one, while row only needs
        // the text among the row's texts.
        View r = row(a, listId, text), v = find(r, text);
        while (!v.hasOnClickListeners() && v != r) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static View find(View v, String text) {
        // Depth-first: the first exact match in child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static void popupClick(int id) {
        // Acts on the popup currently showing, then settles so its effects run.
        View content = popup().getContentView();
        content.findViewById(id).performClick();
        settle();
    }

    /** The VIP popup is showing: its 开通 button opens the membership pay page. */
    private static Activity assertVipPopup(Activity a) throws Exception {
        // The popup must already be showing when this is called.
        assertTrue(popup().isShowing());
        popupClick(R.id.view_pop_ktlq_vip_ljlq);
        Activity pay = started(a);
        assertTrue(pay instanceof PayWebActivity);
        // The pay page must load exactly the membership info page on the server.
        assertEquals(server + "vip/vipInfoPage", shadowOf((WebView) pay.findViewById(R.id.pay_webview)).getLastLoadedUrl());
        return pay;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // Refuses a child that has not finished, since its result would not be set yet.
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        ShadowActivity s = shadowOf(child);
        // The result is matched by the intent the child was started with, so the parent gets it as
        // the reply to that start.
        shadowOf(parent).receiveResult(child.getIntent(), s.getResultCode(), s.getResultIntent());
        settle();
    }

}
