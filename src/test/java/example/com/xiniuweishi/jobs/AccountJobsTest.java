/*
 * Drives the account screens end to end against the local server: first start and consent, sign-in
 * and registration by SMS, password reset, phone change, logout and account cancellation. Each
 * step taps a view, waits for the next activity that the current screen starts and opens it from
 * that intent. Robolectric does not pass results back between screens, so each test hands the
 * result code to the caller with receiveResult. Sessions are seeded through the base class's HTTP
 * helpers, and success is checked in the shared preferences and by calling the server directly.
 */
package example.com.xiniuweishi.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import example.com.xiniuweishi.AppTestBase;
import example.com.xiniuweishi.R;
import example.com.xiniuweishi.avtivity.AccountCancellationActivuty;
import example.com.xiniuweishi.avtivity.GetMsgActivity;
import example.com.xiniuweishi.avtivity.LoginActivity;
import example.com.xiniuweishi.avtivity.MainActivity;
import example.com.xiniuweishi.avtivity.MisspwdActivity;
import example.com.xiniuweishi.avtivity.NewPhoneNumActivity;
import example.com.xiniuweishi.avtivity.OneKeyLoginActivity;
import example.com.xiniuweishi.avtivity.PersenerCenterActivity;
import example.com.xiniuweishi.avtivity.PrivacyAgreementActivity;
import example.com.xiniuweishi.avtivity.RegisterActivity;
import example.com.xiniuweishi.avtivity.SetPasswordActivity;
import example.com.xiniuweishi.avtivity.SettingActivity;
import example.com.xiniuweishi.avtivity.SplashActivity;
import example.com.xiniuweishi.avtivity.WelcomeGuideActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import localserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start and consent, sign-in and registration, password reset, phone change, logout. */
public class AccountJobsTest extends AppTestBase {

    /** First start 跳过 -> Splash -> consent (only after scrolling) -> SMS sign-in -> home tab with server data. */
    @Test
    public void firstStartConsentThenSignInReachesHome() throws Exception {
        final String phone = "13900010001";
        signedIn(phone);                                   // registered, not signed in on this device
        // Clearing the preferences makes the device look new while the server still knows the
        // phone.
        prefs().edit().clear().commit();

        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Confirms that the launcher is the guide screen, so this test follows the real first
        // start.
        assertEquals(WelcomeGuideActivity.class.getName(), launch.getComponent().getClassName());
        Activity guide = open(launch);
        // Skipping the guide stores firstOpen as "false"; the check below proves it.
        tap(guide.findViewById(R.id.txt_tiaoguo));
        assertEquals("false", prefs().getString("firstOpen", ""));
        Activity splash = open(next(guide, SplashActivity.class));
        Intent toPrivacy = next(splash, PrivacyAgreementActivity.class);
        Activity privacy = open(toPrivacy);
        View agree = privacy.findViewById(R.id.txt_ysxy_agree);
        tap(agree);
        // The first tap on 同意 happens before the text has been scrolled, so the screen must stay
        // open.
        assertFalse("同意 works before reading to the end", privacy.isFinishing());
        ViewGroup scroll = privacy.findViewById(R.id.scroll_view_ysxy);
        // Scrolling by the child's full height reaches the end of the agreement, after which 同意 is
        // accepted.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        tap(agree);
        assertEquals(180, shadowOf(privacy).getResultCode());
        assertTrue(prefs().getBoolean("xieYiFlag", false));
        // Passes the consent screen's result code 180 back to the splash screen, which then
        // continues to registration.
        shadowOf(splash).receiveResult(toPrivacy, 180, shadowOf(privacy).getResultIntent());

        final Activity register = open(next(splash, RegisterActivity.class));
        type(register, R.id.et_register_phone, phone);
        // For a valid number, next leads to the SMS code screen.
        tap(register.findViewById(R.id.fram_register_next));
        Intent toCode = next(register, GetMsgActivity.class);
        final Activity code = open(toCode);
        enterCode(code, StubServer.lastCode(phone));
        // The code screen finishes only after the server's sign-in reply has been handled.
        waitFor("code sign-in", finished(code));
        assertEquals(148, shadowOf(code).getResultCode());
        shadowOf(register).receiveResult(toCode, 148, shadowOf(code).getResultIntent());
        assertFalse(prefs().getString("token", "").isEmpty());
        final Activity main = open(next(register, MainActivity.class));
        // "开发商" comes from the server's menu data, so seeing it proves the home tab loaded from
        // the server.
        waitFor("home tab shows the server's menu", new Callable<Boolean>() {
            @Override public Boolean call() { return texts(main).contains("开发商"); }
        });
    }

    /** Consent: 暂不使用 answers 150 and the splash ends without opening the app. */
    @Test
    public void declineEndsWithoutApp() {
        Activity splash = open(new Intent(app(), SplashActivity.class));
        Intent toPrivacy = next(splash, PrivacyAgreementActivity.class);
        Activity privacy = open(toPrivacy);
        tap(privacy.findViewById(R.id.txt_ysxy_zbsy));
        assertEquals(150, shadowOf(privacy).getResultCode());
        // The default here is true, so reading false proves that false was stored.
        assertFalse(prefs().getBoolean("xieYiFlag", true));
        shadowOf(splash).receiveResult(toPrivacy, 150, shadowOf(privacy).getResultIntent());
        assertTrue(splash.isFinishing());
        // Null means the splash screen started nothing after the decline.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Register through the app's screens (SMS code, password), then sign in with that password. */
    @Test
    public void registerBySmsThenSignInWithPassword() throws Exception {
        String phone = "13900010002";
        Activity register = open(new Intent(app(), RegisterActivity.class));
        type(register, R.id.et_register_phone, phone);
        tap(register.findViewById(R.id.fram_register_next));
        Intent toCode = next(register, GetMsgActivity.class);
        Activity code = open(toCode);
        enterCode(code, StubServer.lastCode(phone));
        Intent toPwd = next(code, SetPasswordActivity.class);
        Activity setPwd = open(toPwd);
        type(setPwd, R.id.et_setpwd_password, "abc12345");
        tap(setPwd.findViewById(R.id.fram_save_newpwd));
        waitForToast("密码设置成功!");
        assertEquals(136, shadowOf(setPwd).getResultCode());
        // The code screen passes 136 on as its own result, and the registration screen then starts
        // the home screen.
        shadowOf(code).receiveResult(toPwd, 136, null);
        assertEquals(136, shadowOf(code).getResultCode());
        shadowOf(register).receiveResult(toCode, 136, null);
        next(register, MainActivity.class);
        assertFalse(prefs().getString("token", "").isEmpty());

        // Clearing the session signs the device out before the password sign-in is tried.
        prefs().edit().clear().commit();
        Activity again = open(new Intent(app(), RegisterActivity.class));
        tap(again.findViewById(R.id.txt_register_pwdlogin));
        Activity login = open(next(again, LoginActivity.class));
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, "abc99999");
        tap(login.findViewById(R.id.fram_btn_login));
        waitForToast("手机号或密码错误");
        // A failed sign-in stores no token.
        assertEquals("", prefs().getString("token", ""));
        type(login, R.id.et_login_password, "abc12345");
        tap(login.findViewById(R.id.fram_btn_login));
        next(login, MainActivity.class);
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    /** Form checks: a number not starting with 1 and passwords without letters and digits are refused. */
    @Test
    public void phoneAndPasswordFormChecks() {
        Activity login = open(new Intent(app(), LoginActivity.class));
        type(login, R.id.et_login_phone, "23900010009");
        type(login, R.id.et_login_password, "abc12345");
        tap(login.findViewById(R.id.fram_btn_login));
        // The check is local: the toast already exists right after the tap, with no server wait.
        // "23900010009" starts with 2.
        assertEquals("手机号码格式有误，请重新输入", latestToast());
        type(login, R.id.et_login_phone, "13900010009");
        type(login, R.id.et_login_password, "abcdefgh");
        tap(login.findViewById(R.id.fram_btn_login));
        // "abcdefgh" has only letters, and "12345678" below has only digits; both are refused.
        assertEquals("密码格式有误，请重新输入", latestToast());

        Activity register = open(new Intent(app(), RegisterActivity.class));
        type(register, R.id.et_register_phone, "23900010009");
        tap(register.findViewById(R.id.fram_register_next));
        assertEquals("手机号码格式有误，请重新输入", latestToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        Activity setPwd = open(new Intent(app(), SetPasswordActivity.class)
                .putExtra("flag", "setpwd").putExtra("phone", "13900010009").putExtra("code", "000000"));
        type(setPwd, R.id.et_setpwd_password, "12345678");
        tap(setPwd.findViewById(R.id.fram_save_newpwd));
        assertEquals("密码格式不正确,请重新输入!", latestToast());
    }

    /** 忘记密码 on the sign-in screen -> SMS code -> new password; the new password signs in. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String phone = "13900010003";
        signedIn(phone);
        prefs().edit().clear().commit();
        Activity login = open(new Intent(app(), LoginActivity.class));
        type(login, R.id.et_login_phone, phone);
        tap(login.findViewById(R.id.tv_login_missPassword));
        Activity miss = open(next(login, MisspwdActivity.class));
        assertTrue(texts(miss).contains("找回密码"));
        // No number is typed on this screen, yet the code entered below is the one sent to phone,
        // so the number comes from the sign-in screen.
        tap(miss.findViewById(R.id.fram_zhmm_next));
        Intent toCode = next(miss, GetMsgActivity.class);
        Activity code = open(toCode);
        enterCode(code, StubServer.lastCode(phone));
        Intent toPwd = next(code, SetPasswordActivity.class);
        Activity setPwd = open(toPwd);
        assertTrue(texts(setPwd).contains("重新设置密码"));
        type(setPwd, R.id.et_setpwd_password, "new12345");
        tap(setPwd.findViewById(R.id.fram_save_newpwd));
        waitForToast("密码设置成功!");
        assertEquals(125, shadowOf(setPwd).getResultCode());
        shadowOf(code).receiveResult(toPwd, 125, null);
        // The reset screen receives the code screen's own result, 125, and finishes on it.
        shadowOf(miss).receiveResult(toCode, shadowOf(code).getResultCode(), null);
        assertTrue(miss.isFinishing());

        // The original sign-in screen is still open and is reused to sign in with the new
        // password.
        type(login, R.id.et_login_password, "new12345");
        tap(login.findViewById(R.id.fram_btn_login));
        next(login, MainActivity.class);
    }

    /** 设置 -> 更换手机号: its checks, a wrong code refused, then the new number is bound (234). */
    @Test
    public void boundPhoneIsChanged() throws Exception {
        signedIn("13900010004");
        String phone = "13900010005";
        Activity setting = open(new Intent(app(), SettingActivity.class));
        tap(setting.findViewById(R.id.lay_set_ghsjh));
        Intent toNew = next(setting, NewPhoneNumActivity.class);
        Activity change = open(toNew);
        tap(change.findViewById(R.id.fram_newpnum_getyzm));
        // With an empty field, asking for a code is refused before the format is checked.
        assertEquals("请输入新的手机号码!", latestToast());
        type(change, R.id.edt_newhonenum, "23900010005");
        tap(change.findViewById(R.id.fram_newpnum_getyzm));
        assertEquals("手机号码格式有误，请重新输入", latestToast());
        type(change, R.id.edt_newhonenum, phone);
        tap(change.findViewById(R.id.fram_newphonenum_next));
        assertEquals("请输入验证码!", latestToast());
        tap(change.findViewById(R.id.fram_newpnum_getyzm));
        waitForToast("验证码发送成功!");
        // A leading "x" makes the code wrong while keeping the real digits after it.
        type(change, R.id.edt_newyanzhengma, "x" + StubServer.lastCode(phone));
        tap(change.findViewById(R.id.fram_newphonenum_next));
        waitForToast("验证码错误,请重新输入");
        type(change, R.id.edt_newyanzhengma, StubServer.lastCode(phone));
        tap(change.findViewById(R.id.fram_newphonenum_next));
        waitFor("bound", finished(change));
        assertEquals(234, shadowOf(change).getResultCode());
        shadowOf(setting).receiveResult(toNew, 234, null);
        assertEquals(phone, text(setting, R.id.txt_set_phone));
        // The new number now signs in with the old password, so the account itself was moved to
        // it.
        assertEquals("200", post("user/login", null, new JSONObject().put("phoneNum", phone)
                .put("password", "abc12345")).getString("status"));
    }

    /** 我的 -> 个人中心 -> 系统设置 -> 退出登录 -> 确定: the session is cleared and sign-in opens. */
    @Test
    public void logoutLeadsToSignIn() throws Exception {
        // Choosing services first means no chooser covers the home screen.
        servicesChosen(signedIn("13900010006"));
        Activity main = open(new Intent(app(), MainActivity.class));
        Intent toCenter = centre(main);
        final Activity center = open(toCenter);
        Intent toSetting = settings(center);
        Activity setting = open(toSetting);
        tap(setting.findViewById(R.id.lay_set_tcdl));
        // The popup's confirm button logs out; setting then finishes with 460, which is passed up
        // through 个人中心 to the home screen.
        tap(popup().getContentView().findViewById(R.id.fram_poptc_yes));
        assertEquals(460, shadowOf(setting).getResultCode());
        shadowOf(center).receiveResult(toSetting, 460, null);
        assertEquals(460, shadowOf(center).getResultCode());
        shadowOf(main).receiveResult(toCenter, 460, null);
        // The default is "x", so an empty string proves the token was overwritten with "", not
        // just left missing.
        assertEquals("", prefs().getString("token", "x"));
        // After logout the home screen opens one-key sign-in, and that screen goes on to
        // registration.
        Activity oneKey = open(next(main, OneKeyLoginActivity.class));
        next(oneKey, RegisterActivity.class);
    }

    /** 我的 -> 个人中心 -> 设置 -> 账号注销 -> 确定: the server forgets the account, the session is cleared, sign-in opens. */
    @Test
    public void accountIsCancelled() throws Exception {
        String phone = "13900010007";
        servicesChosen(signedIn(phone));
        Activity main = open(new Intent(app(), MainActivity.class));
        Intent toCenter = centre(main);
        Activity center = open(toCenter);
        Intent toSetting = settings(center);
        Activity setting = open(toSetting);
        tap(setting.findViewById(R.id.lay_set_zhzx));
        Intent toCancel = next(setting, AccountCancellationActivuty.class);
        Activity cancel = open(toCancel);
        // The cancellation screen shows the account's phone number.
        assertTrue(texts(cancel).contains(phone));
        tap(cancel.findViewById(R.id.fram_zhzx_sqzx));
        tap(popup().getContentView().findViewById(R.id.fram_popzx_yes));
        waitFor("cancelled", finished(cancel));
        // The result 240 travels up through settings, 个人中心 and the home screen, each of which
        // finishes with the same code.
        assertEquals(240, shadowOf(cancel).getResultCode());
        shadowOf(setting).receiveResult(toCancel, 240, null);
        assertEquals(240, shadowOf(setting).getResultCode());
        shadowOf(center).receiveResult(toSetting, 240, null);
        assertEquals(240, shadowOf(center).getResultCode());
        shadowOf(main).receiveResult(toCenter, 240, null);
        next(main, RegisterActivity.class);
        assertEquals("", prefs().getString("token", "x"));
        // The server now answers "500" to a sign-in with the same phone and password, so the
        // account is gone.
        assertEquals("500", post("user/login", null, new JSONObject().put("phoneNum", phone)
                .put("password", "abc12345")).getString("status"));
    }

    // ------------------------------------------------------------------ what the user does

    /** 我的 -> the header: the 个人中心 the home tab started. */
    private static Intent centre(Activity main) {
        // First the 我的 tab, then its header, which opens 个人中心.
        tap(main.findViewById(R.id.lay_main_wd));
        tap(main.findViewById(R.id.lay_top_wode));
        return next(main, PersenerCenterActivity.class);
    }

    /** 个人中心 -> 设置, once the grid is there. */
    private static Intent settings(Activity center) {
        // The grid's items arrive with a server reply, so the test waits until it holds at least
        // two items.
        final AdapterView<?> grid = center.findViewById(R.id.grzx_gridview_tjqz);
        waitFor("个人中心 grid", new Callable<Boolean>() {
            @Override public Boolean call() { return grid.getAdapter() != null && grid.getAdapter().getCount() > 1; }
        });
        // A click on position 1 with id 1 stands for a tap on 设置 without a child view.
        grid.performItemClick(null, 1, 1);
        return next(center, SettingActivity.class);
    }

    /**
     * Used as a waitFor condition for screens that finish only after a server reply.
     */
    private static Callable<Boolean> finished(final Activity a) {
        return new Callable<Boolean>() {
            @Override public Boolean call() { return a.isFinishing(); }
        };
    }

    /** The screen this one opened next (waits for it: many open after a reply). */
    private static Intent next(final Activity from, Class<?> expected) {
        // Many screens start the next one only after a reply, so this polls until an intent is
        // queued.
        waitFor(expected.getSimpleName(), new Callable<Boolean>() {
            @Override public Boolean call() { return shadowOf(from).peekNextStartedActivity() != null; }
        });
        // getNextStartedActivity removes the intent from the queue, so the next call sees the
        // screen started after it.
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails the test if the screen started is not the one expected.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** A finger tap: a view that is not clickable ignores it. */
    private static void tap(View v) {
        // A press at (1, 1) and a release 50 ms later go through the real touch handling, so a
        // view that is not clickable, or that refuses touches, does nothing.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A click from the touch is posted to the main thread on release, so idling is needed for
        // it to run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enterCode(Activity a, String code) {
        ViewGroup boxes = a.findViewById(R.id.vc_msg);
        // Each child of the code input gets one character through setText, which runs that box's
        // watcher. A code longer than the number of children would make getChildAt return null.
        for (int i = 0; i < code.length(); i++) ((TextView) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
    }
}
