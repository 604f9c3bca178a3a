/*
 * Gives every Robolectric test a freshly started local server and points the app's static address
 * fields at it before each test. It also provides helpers that drive the main looper, because
 * network replies arrive on other threads and are only handled when the looper is idled. The view
 * helpers read the visible texts of a screen, and the HTTP helpers call the server directly to set
 * up accounts and sessions before a screen is opened. The session is written to the same
 * "zcCookie" preferences that the tests read back.
 */
package example.com.xiniuweishi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import example.com.xiniuweishi.app.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.StubServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the server stand-in on this machine and points AppConfig.IP4 (and the older IP) at it
 * (system property "app.ip4" may name another local address), and offers the waits the screens need:
 * replies arrive on OkHttp's threads and are handed to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The base URL of the server for the current test. Paths are appended to it directly by post.
     */
    protected static String server;

    static {
        // The server (JDK HttpServer) keeps idle connections open for the run: the app's client doesn't retry a
        // dropped one, and under Robolectric's stopped clock it never finds one stale before reusing it.
        System.setProperty("sun.net.httpserver.idleInterval", "86400");
        System.setProperty("sun.net.httpserver.maxIdleConnections", "100000");
    }

    @Before
    public void pointAtServer() {
        // This runs before each test. Java evaluates the default argument first, so
        // StubServer.start(0) is called even when "app.ip4" is set.
        server = System.getProperty("app.ip4", StubServer.start(0));
        AppConfig.IP4 = server;
        // Both static fields are overwritten so that screens reading either address reach the same
        // server.
        AppConfig.IP = server;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        // This is the preferences file where signedIn stores the session and where the tests check
        // the token and flags.
        return app().getSharedPreferences("zcCookie", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (replies come from other threads), at most 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock time, because the looper's clock does not advance while the
        // test waits for real network threads.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idling runs every task posted to the main thread so far, including reply
                // callbacks handed over from OkHttp's threads.
                shadowOf(Looper.getMainLooper()).idle();
                // Boolean.TRUE.equals treats a null result as not yet true.
                if (Boolean.TRUE.equals(condition.call())) return;
                // fail throws an AssertionError, which is an Error and not an Exception, so it
                // passes straight through the catch below.
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition, and an interrupted sleep, are turned into a test
            // failure that is labelled with what was being awaited.
            throw new AssertionError(what, e);
        }
    }

    /** Lets pending replies arrive and be handled. */
    protected static void settle() {
        // Fifteen rounds of idling with a 20 ms sleep give about 300 ms for replies to arrive,
        // whether or not anything is pending.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        // A last idle handles anything that was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override public Boolean call() { return text.equals(ShadowToast.getTextOfLatestToast()); }
        });
    }

    /** Every text shown in the view tree, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden texts
        // never appear in the list.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only non-empty texts are collected. The order is depth-first, with each parent before
        // its children.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events, so text watchers still fire but key listeners do
     * not.
     */
    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Clicks a view of the screen and lets what it sends be answered. */
    protected static void click(Activity a, int id) {
        // performClick calls the click listener even when the view is not clickable, unlike a
        // touch sent through dispatchTouchEvent.
        a.findViewById(id).performClick();
        settle();
    }

    /** Builds the screen the intent names, as the system starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // setup() runs create, start, resume and makes the window visible; the activity class
            // is taken from the intent's component.
            T a = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The popup shown last. */
    protected static PopupWindow popup() {
        // Returns the most recently shown popup, so it must be read right after the tap that opens
        // it.
        return shadowOf((Application) app()).getLatestPopupWindow();
    }

    /** A page or file as the server serves it. */
    protected static String get(String url) throws Exception {
        // Each call builds a new client, and try-with-resources closes the response once its body
        // has been read.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    /** Posts JSON to the server stand-in the way the app does; returns the reply. */
    protected static JSONObject post(String path, String token, JSONObject body) throws Exception {
        Request.Builder rb = new Request.Builder().url(server + path)
                .post(RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")));
        // The session token is sent as a "token" header, only when one is given.
        if (token != null) rb.addHeader("token", token);
        try (okhttp3.Response r = new OkHttpClient().newCall(rb.build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    /**
     * Registers the phone with the server stand-in (its SMS code, its password) and stores the session the way
     * the sign-in screens do, so a test can start behind sign-in. Returns the token.
     */
    protected static String signedIn(String phone) throws Exception {
        // The code request comes first so that the server has a code for this phone for
        // StubServer.lastCode to return.
        post("user/getCode", null, new JSONObject().put("phoneNum", phone).put("smsCodeType", "1"));
        JSONObject r = post("user/registNum", null, new JSONObject().put("phoneNum", phone)
                .put("smsCode", StubServer.lastCode(phone)).put("password", "abc12345").put("icode", ""));
        // Any status other than "200", for example when the phone is already registered, falls
        // back to signing in with the same password. Either reply must carry a token and
        // data.userId.
        if (!"200".equals(r.optString("status"))) {
            r = post("user/login", null, new JSONObject().put("phoneNum", phone).put("password", "abc12345"));
        }
        String token = r.getString("token");
        // commit() writes synchronously, so the session is stored before the test opens a screen.
        // xieYiFlag true and firstOpen "false" are the values the consent and guide screens store.
        prefs().edit().putString("token", token).putString("userId", r.getJSONObject("data").optString("userId"))
                .putString("phoneNumber", phone).putBoolean("xieYiFlag", true).putString("firstOpen", "false").commit();
        return token;
    }

    /** The user has chosen the custom services: the home opens no chooser over the screens a test opens. */
    protected static void servicesChosen(String token) throws Exception {
        // Saves a menu choice of "M1" for this user on the server.
        post("parameter/updateUserRecommendPositionMenu", token, new JSONObject().put("type", "1").put("itemIdList", "M1"));
    }
}
