/*
 * Base class for the app's Robolectric tests. Before each test it takes the server address from
 * the standin.url property, or else starts an ApiServer on a free port, and writes that address
 * into AppMessage's static URLs. It also resets the login fields and clears ActivityManage's
 * activity map, so no test inherits another test's session. After each test it stops only a server
 * it started itself. Static helpers drive the main looper, synthesize touches, find dialogs,
 * buttons and text, and start activities. Instance helpers call the server over HTTP to create
 * data the way another client would.
 */
package com.selneto.chehangjinfu;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

/**
 * Runs the app in Robolectric against the server stand-in, started in-process on a free port (or
 * the one given by -Dstandin.url). AppMessage's server settings point at it before any screen
 * is created.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {
    /**
     * Non-null only when this class started the server; stopStandIn and register both depend on
     * it.
     */
    protected ApiServer server;
    /**
     * Scheme, host and port with no path; every AppMessage URL and every call() URL is built by
     * appending to it.
     */
    protected String urlHead;

    @Before
    public void pointAppAtStandIn() throws Exception {
        // A given property wins, and then no in-process server is started.
        urlHead = System.getProperty("standin.url");
        if (urlHead == null) {
            // Port 0 lets the system pick a free port; the resulting address is read back from the
            // server.
            server = ApiServer.start(0);
            urlHead = server.urlHead();
        }
        AppMessage.url_head = urlHead;
        AppMessage.urlpath = urlHead + "/newapi/index.php?";
        AppMessage.webhead = urlHead + "/wap/index.php?";
        // These static fields outlive a test, so the guest state is restored here; tests that need
        // a user call loggedIn after this.
        AppMessage.is_Login = false;
        AppMessage.is_password = false;
        AppMessage.userkey = "";
        AppMessage.user_name = null;
        // Clears activities registered by earlier tests.
        ActivityManage.activity_map.clear();
    }

    @After
    public void stopStandIn() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Lets the main looper run until the condition holds (Volley answers on other threads). Its
     * clock moves a little on each pass, so delayed deliveries (ImageLoader's batch) run too.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // A ten-second wall-clock deadline, separate from the looper's own clock, which idleFor
        // advances by 20 ms on each pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes first, so pending work gets one pass even when the condition already
            // holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                // The real sleep gives Volley's background threads time to post their responses;
                // idleFor only moves the looper's clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's rows (the footer is not counted); 0 before it has an adapter. */
    protected static int count(ListView lv) {
        // Example: an adapter holding 5 items with one footer gives 4.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    /** A one-finger touch: down at the first y, moves through the others, up at the last. */
    protected static void touch(View v, int x, int... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // With ys = {20, 220, 320, 320} this sends DOWN at 20, MOVE at 220 and 320, then UP at
            // 320. A single y sends only DOWN, because index 0 is tested first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share downTime t and are 50 ms apart in event time; the looper clock
            // itself is not moved.
            MotionEvent e = MotionEvent.obtain(t, t + 50 * i, action, x, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A downward drag on a pull-to-refresh layout whose list is at its top. */
    protected static void pull(View refresh) {
        // Drags 300 px down at x = 100, and the last two points are equal, so the finger lifts at
        // rest.
        touch(refresh, 100, 20, 220, 320, 320);
    }

    /** The dialog on screen showing this text (a progress dialog may have opened after it). */
    protected static Dialog waitForDialog(String part) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Every shown dialog is scanned and the last match is kept, so the most recently shown
            // matching dialog wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && shown(d.getWindow().getDecorView()).contains(part)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for a dialog showing this text and presses its button. */
    protected static void answer(String part, String button) {
        press(waitForDialog(part), button);
        // Lets the click's effects run before the caller goes on.
        idle();
    }

    /** Taps the button with this text in the latest dialog. */
    protected static void press(String label) {
        press(ShadowDialog.getLatestDialog(), label);
    }

    private static void press(Dialog d, String label) {
        Button b = button(d.getWindow().getDecorView(), label);
        // Fails with the label as its message when the dialog has no such button.
        assertNotNull(label, b);
        b.performClick();
    }

    protected static Button button(View v, String label) {
        // Depth-first search in child order, matching the exact text; the first match found is
        // returned.
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return (Button) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), label);
            if (b != null) return b;
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The Intent the activity started last. */
    protected static Intent started(Activity activity) {
        // getNextStartedActivity pops the queue, so each call returns a new Intent, and null once
        // none is left; tests use that to assert nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A request straight to the stand-in, as another client (or a web page form) would send it. */
    protected String call(String path, String... params) throws Exception {
        StringBuilder query = new StringBuilder();
        // Params are name/value pairs. A trailing odd name is dropped because i + 1 must be in
        // range, and only the values are URL-encoded. Example: ("class", "home") gives class=home.
        for (int i = 0; i + 1 < params.length; i += 2) {
            query.append(query.length() == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // Uses & when the path already carries a query. With no params, the URL still ends in a
        // bare ? or &.
        HttpURLConnection c = (HttpURLConnection) new URL(urlHead + path + (path.contains("?") ? "&" : "?") + query).openConnection();
        // For statuses of 400 and up the body comes from the error stream, so callers can still
        // assert on the error text.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    protected String api(String... params) throws Exception {
        return call("/newapi/index.php", params);
    }

    /** Registers a user through the API with the code the stand-in sent; returns its user key. */
    protected String register(String name, String mobile, String pwd) throws Exception {
        api("class", "send_register_code", "mobile", mobile);
        // The registration code is read back from the server by mobile, so this works only with a
        // server this class started.
        api("class", "register", "user_name", name, "mobile", mobile, "userpwd", pwd, "mobilecode", server.lastCode(mobile), "referer", "");
        // The key is computed locally from the name and password, not read from the register
        // response.
        return Utils.UserKey(name, pwd);
    }

    /** Logs in as the app does after a successful login: the derived key becomes the app's. */
    protected void loggedIn(String name, String pwd) {
        // No request is made; only the static login fields change, the same fields
        // pointAppAtStandIn resets.
        AppMessage.userkey = Utils.UserKey(name, pwd);
        AppMessage.user_name = name;
        AppMessage.is_Login = true;
    }

    /** All the text a view tree shows, for printing a screen. */
    protected static String shown(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone subtrees add nothing, so the result is only what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Every text ends with " | "; after trim the final one keeps its "|", which is why the
            // expected rows in the tests end that way.
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
