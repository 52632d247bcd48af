/*
 * Drives the account screens end to end under Robolectric. Each test starts real activities, types
 * into their views and clicks, then checks toasts, dialogs, started intents, saved preferences and
 * AppMessage statics against the server. The helpers here shorten finding views and idling the
 * main looper. online resets the network flags, version, avatar statics and toasts before and
 * after every test, because these statics outlive a single test. Tests that need an account
 * register one first, then log in either through the member panel or directly.
 */
package com.selneto.chehangjinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.AdvertisementActivity;
import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Activity.Main;
import com.selneto.chehangjinfu.Activity.Member.FindPasswordActivity;
import com.selneto.chehangjinfu.Activity.Member.GestureUnLockActivity;
import com.selneto.chehangjinfu.Activity.Member.SecurityCenterActivity;
import com.selneto.chehangjinfu.Activity.Member.SetActivity;
import com.selneto.chehangjinfu.Activity.Member.SetHeadActivity;
import com.selneto.chehangjinfu.Activity.Member.UserMessageActivity;
import com.selneto.chehangjinfu.Activity.RegisterActivity;
import com.selneto.chehangjinfu.Fragment.MemberFragment;
import com.selneto.chehangjinfu.Service.UpdateService;
import com.selneto.chehangjinfu.View.MyLinearLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.SaveData;
import com.selneto.chehangjinfu.api.Utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Account, splash and settings: splash, log in, member panel, register, find password, personal info, avatar, settings, offline. */
public class AccountTest extends AppTest {
    /**
     * These are shared credentials: MOBILE is an 11-digit number that the phone checks accept, and
     * PWD is six letters and digits, the shortest length the password rule allows.
     */
    static final String NAME = "lihua", MOBILE = "13912345678", PWD = "abc123";
    /**
     * This is the Robolectric application, used for preferences, the package manager, the content
     * resolver and started services.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void online() {
        // AppMessage fields are statics shared across tests, so each one is reset here; otherwise
        // a test that turns the network off would leak into the next test.
        AppMessage.wifi_state = true;
        AppMessage.network_state = true;
        AppMessage.newest_version = 0;
        // head_bit is static as well, and clearing it keeps the avatar test from seeing an earlier
        // bitmap.
        MemberFragment.head_bit = null;
        MemberFragment.is_updatehead = false;
        ShadowToast.reset();
    }

    @After
    public void resetStatics() {
        // The same reset runs after each test, so statics changed during a test, even one that
        // failed midway, don't reach the next test.
        online();
    }

    // ---------- helpers ----------
    static void idle(long seconds) {
        // Advances the paused main looper by the given time so that delayed posts run; idle(0)
        // only runs what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Sets the text of any TextView by id directly, without focus or key events.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Registration fields are MyLinearLayout rows, so the text goes into the EditText that each
     * row wraps.
     */
    static void row(Activity a, int id, String s) {
        ((MyLinearLayout) a.findViewById(id)).getEditText().setText(s);
    }

    /** Clicks and waits for this toast (the earlier ones are forgotten first). */
    static void clickForToast(View v, String expected) {
        // Without this reset, an earlier toast with the same text could satisfy the wait at once.
        ShadowToast.reset();
        v.performClick();
        waitForToast(expected);
    }

    /** Main on page 3 (the member panel). */
    static Main memberPage() {
        Main main = start(Main.class);
        // Onslide(3) switches Main to the member page, and idle(0) lets the switch settle before
        // views are looked up.
        main.Onslide(3);
        idle(0);
        return main;
    }

    static Main loginThroughUi(String name, String pwd, boolean remember) {
        Main main = memberPage();
        type(main, R.id.out_username, name);
        type(main, R.id.out_password, pwd);
        ((CheckBox) main.findViewById(R.id.bear_password)).setChecked(remember);
        main.findViewById(R.id.login).performClick();
        // Login is asynchronous, so the helper waits until the panel shows the name instead of
        // checking right after the click.
        waitFor(() -> text(main, R.id.member_name).equals(name));
        return main;
    }

    static Bitmap headBitmap(Activity a) {
        // This assumes the avatar view holds a BitmapDrawable; any other drawable makes the cast
        // fail.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.member_head_img)).getDrawable()).getBitmap();
    }

    static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Writes the same preferences that a remembered login leaves, so the splash can be tested
     * without the UI. The gesture flag is stored per user name.
     */
    void saveLogin(boolean gesture) {
        SaveData.savePassState(app, true);
        SaveData.SaveUserkey(app, Utils.UserKey(NAME, PWD));
        SaveData.setSaveUserName(app, NAME);
        SaveData.setGestureState(app, NAME, gesture);
    }

    Intent splashNext() {
        // The splash moves on after a delay, and idle(3) advances three seconds so that its next
        // activity has been started.
        AdvertisementActivity splash = start(AdvertisementActivity.class);
        idle(3);
        return started(splash);
    }

    boolean logsIn(String name, String pwd) throws Exception {
        // Asks the API directly whether the credentials are accepted by looking for response_code
        // 1 in the raw reply.
        return api("class", "login", "username", name, "userpwd", pwd).contains("\"response_code\":1");
    }

    // ---------- 1. splash ----------
    @Test
    public void splashKeepsTheVersionAndOpensGestureUnlockForASavedLogin() {
        // With gesture set to true, the saved login must lead to the gesture unlock screen rather
        // than to Main.
        saveLogin(true);
        AdvertisementActivity splash = start(AdvertisementActivity.class);
        // Waits for the splash's version check to store 224 before the redirect is checked.
        waitFor(() -> AppMessage.newest_version == 224);
        idle(3);
        assertEquals(GestureUnLockActivity.class.getName(), started(splash).getComponent().getClassName());
        // The saved key is loaded into AppMessage.userkey and equals Utils.UserKey of the same
        // name and password.
        assertEquals(Utils.UserKey(NAME, PWD), AppMessage.userkey);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRules() {
        // With nothing saved, the splash goes to Main and leaves the user logged out.
        assertEquals(Main.class.getName(), splashNext().getComponent().getClassName());
        assertFalse(AppMessage.is_Login);
        // A saved login without a gesture goes straight to Main, already logged in with the
        // remembered password.
        saveLogin(false);
        assertEquals(Main.class.getName(), splashNext().getComponent().getClassName());
        assertTrue(AppMessage.is_Login && AppMessage.is_password);
        assertEquals(Utils.UserKey(NAME, PWD), AppMessage.userkey);

        // Main offers the update that the splash found, and nothing while the app is current
        waitFor(() -> AppMessage.newest_version == 224);
        start(Main.class);
        // While the server's version matches the app's version, no shown dialog may contain the
        // new-version text.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> shown(d.getWindow().getDecorView()).contains("发现新版本")));
        // Raising the server's version to 3.0.1 makes the next splash store 301. Main then offers
        // the update, and confirming it starts UpdateService.
        server.rule("android", "3.0.1");
        splashNext();
        waitFor(() -> AppMessage.newest_version == 301);
        start(Main.class);
        answer("发现新版本", "确认");
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // ---------- 2. log in ----------
    @Test
    public void logInShowsTheMemberPanelAndRemembersIt() throws Exception {
        register(NAME, MOBILE, PWD);
        Main main = loginThroughUi(NAME, PWD, true);
        // After login, the member view replaces the login view.
        assertTrue(visible(main, R.id.member_fragment));
        assertFalse(visible(main, R.id.login_fragment));
        // A new account shows both balances as 0.00.
        assertEquals("0.00", text(main, R.id.usable_money));
        assertEquals("0.00", text(main, R.id.money_total));
        // The wait covers the asynchronous avatar download, which must end with a 64 by 48 image
        // in the view.
        waitFor(() -> headBitmap(main).getWidth() == 64 && headBitmap(main).getHeight() == 48); // the stand-in's avatar picture
        // Ticking remember stores the user key in preferences.
        assertEquals(Utils.UserKey(NAME, PWD), SaveData.getUserkey(app));

        // Clearing the in-memory login is like starting a fresh process, so the splash must
        // restore the login from preferences alone.
        AppMessage.is_Login = false;
        AppMessage.is_password = false;
        AppMessage.userkey = "";
        assertEquals(Main.class.getName(), splashNext().getComponent().getClassName());
        assertTrue(AppMessage.is_Login);
        // The restored login shows on the member panel without the credentials being typed again.
        Main next = memberPage();
        waitFor(() -> text(next, R.id.member_name).equals(NAME));
        assertTrue(visible(next, R.id.member_fragment));
    }

    @Test
    public void logInChecks() throws Exception {
        register(NAME, MOBILE, PWD);
        Main main = memberPage();
        assertTrue(visible(main, R.id.login_fragment));
        View login = main.findViewById(R.id.login);
        // The checks run in order: empty name first, then empty password, then a wrong password
        // that the server rejects.
        clickForToast(login, "登录名为空");
        type(main, R.id.out_username, NAME);
        clickForToast(login, "密码为空");
        type(main, R.id.out_password, "wrong99");
        clickForToast(login, "用户名或密码错误");
        // A rejected login keeps the login form on screen.
        assertTrue(visible(main, R.id.login_fragment));
        type(main, R.id.out_password, PWD);
        login.performClick();
        waitFor(() -> text(main, R.id.member_name).equals(NAME));
        // With remember unticked, the pass state stays false and the stored key reads as a single
        // space, not as an empty string.
        assertFalse(SaveData.getPassState(app)); // "remember" not ticked
        assertEquals(" ", SaveData.getUserkey(app));
    }

    // ---------- 3. member panel ----------
    @Test
    public void memberPanelRefreshesShowsThePasswordAndLogsOut() throws Exception {
        String key = register(NAME, MOBILE, PWD);
        Main main = loginThroughUi(NAME, PWD, true);
        // Credits 150 to the account through the web endpoint, so only a refresh can bring the new
        // balance into the panel.
        call("/wap/member.php", "ctl", "uc_incharge", "do", "1", "money", "150", "userkey", key);
        AppMessage.urlpath = "http://127.0.0.1:1/newapi/index.php?"; // the server is away
        // Port 1 on the loopback address refuses the connection, so the pull-to-refresh fails and
        // shows the no-internet toast.
        pull(main.findViewById(R.id.member_Material));
        waitForToast(app.getString(R.string.no_internet));
        // With the real path restored, the refresh succeeds and both balances read 150.00.
        AppMessage.urlpath = urlHead + "/newapi/index.php?";
        pull(main.findViewById(R.id.member_Material));
        waitForToast("刷新成功");
        assertEquals("150.00", text(main, R.id.usable_money));
        assertEquals("150.00", text(main, R.id.money_total));

        main.findViewById(R.id.but_exit).performClick();
        // Confirming the exit dialog logs the user out: the login view returns, every login flag
        // is cleared and the name field is empty.
        answer("确定退出", "确认");
        assertTrue(visible(main, R.id.login_fragment));
        assertFalse(visible(main, R.id.member_fragment));
        assertFalse(SaveData.getPassState(app) || AppMessage.is_Login || AppMessage.is_password);
        assertEquals("", text(main, R.id.out_username));
        main.findViewById(R.id.home_but).performClick();
        // After logout, the home link is built with an empty userkey parameter.
        assertTrue(started(main).getStringExtra("Weburl").endsWith("&userkey="));

        EditText pwd = (EditText) main.findViewById(R.id.out_password);
        pwd.setText(PWD);
        // The eye toggle shows the password as plain text and keeps the cursor at its end, six
        // characters in; a second click hides it again.
        main.findViewById(R.id.img_set_visible).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(PWD.length(), pwd.getSelectionStart());
        main.findViewById(R.id.img_set_visible).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // After logout, the splash no longer restores a login.
        assertEquals(Main.class.getName(), splashNext().getComponent().getClassName());
        assertFalse(AppMessage.is_Login);
    }

    @Test
    public void memberPanelOpensItsScreens() {
        // Runs without logging in.
        Main main = memberPage();
        main.findViewById(R.id.registeruser).performClick();
        assertEquals(RegisterActivity.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.finduser).performClick();
        assertEquals(FindPasswordActivity.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.member_head_img).performClick();
        assertEquals(UserMessageActivity.class.getName(), started(main).getComponent().getClassName());
        ListView menu = (ListView) main.findViewById(R.id.member_list);
        // Row 4 of the member menu must be the settings entry, and clicking it opens SetActivity.
        assertEquals("设置", ((TextView) menu.getAdapter().getView(4, null, menu).findViewById(R.id.member_list_title)).getText());
        menu.performItemClick(null, 4, 4);
        assertEquals(SetActivity.class.getName(), started(main).getComponent().getClassName());
    }

    // ---------- 4. register ----------
    @Test
    public void registerSendsTheCodeAndTheNewUserCanLogIn() throws Exception {
        RegisterActivity a = start(RegisterActivity.class);
        row(a, R.id.register_phone, MOBILE);
        // The send-code button sits inside the code row, so it is looked up within that row's
        // layout.
        clickForToast(a.findViewById(R.id.register_code).findViewById(R.id.linear_right_but), "验证码已发送，请注意查收");
        row(a, R.id.register_name, NAME);
        row(a, R.id.register_pass, PWD);
        // The code is taken from the server's record of what it sent to this number.
        row(a, R.id.register_code, server.lastCode(MOBILE));
        a.findViewById(R.id.but_register).performClick();
        // Success shows a dialog and closes the screen once the dialog is confirmed; the new
        // credentials then pass a direct login.
        answer("注册成功", "确定");
        assertTrue(a.isFinishing());
        assertTrue(logsIn(NAME, PWD));
    }

    @Test
    public void registerChecks() throws Exception {
        RegisterActivity a = start(RegisterActivity.class);
        View send = a.findViewById(R.id.register_code).findViewById(R.id.linear_right_but), go = a.findViewById(R.id.but_register);
        // A seven-digit number fails the format check before any code is sent.
        row(a, R.id.register_phone, "1391234");
        clickForToast(send, "手机号码格式不正确");
        // On submit the checks run in the order name, phone, password rule, then code. Each check
        // is reached by filling in only the fields before it.
        clickForToast(go, "请输入用户名");
        row(a, R.id.register_name, NAME);
        clickForToast(go, "请输入正确的手机号");
        row(a, R.id.register_phone, MOBILE);
        // ab_12 breaks the rule twice: it has five characters, and it contains an underscore.
        row(a, R.id.register_pass, "ab_12");
        clickForToast(go, "密码必须长度在6~16之间，只能包含字符、数字");
        row(a, R.id.register_pass, PWD);
        clickForToast(go, "请输入验证码");
        // A wrong code passes the local checks, so only the server's answer can reject it. The
        // test waits for any toast, then confirms that no account was created.
        row(a, R.id.register_code, "000000");
        ShadowToast.reset();
        go.performClick();
        waitFor(() -> toast() != null);
        assertFalse(a.isFinishing());
        assertFalse(logsIn(NAME, PWD));
    }

    // ---------- 5. find password ----------
    @Test
    public void findPasswordSetsANewPassword() throws Exception {
        register(NAME, MOBILE, PWD);
        FindPasswordActivity a = start(FindPasswordActivity.class);
        type(a, R.id.find_number, MOBILE);
        // A registered number gets a code, and the new password is then typed the same way twice.
        clickForToast(a.findViewById(R.id.find_getcode), "发送成功,注意短信查收");
        type(a, R.id.find_code, server.lastCode(MOBILE));
        type(a, R.id.find_pass, "newpass8");
        type(a, R.id.find_towpass, "newpass8");
        // The unparseable reply must end in the generic error dialog and leave the screen open for
        // another try.
        AppMessage.urlpath = urlHead + "/wap/index.php?ctl=deal&id=1&"; // a page, not the API's JSON
        a.findViewById(R.id.find_post).performClick();
        answer(app.getString(R.string.generic_error), "确定");
        assertFalse(a.isFinishing());
        AppMessage.urlpath = urlHead + "/newapi/index.php?";
        a.findViewById(R.id.find_post).performClick();
        answer("修改成功！", "确定");
        assertTrue(a.isFinishing());
        // Afterwards only the new password works.
        assertTrue(logsIn(NAME, "newpass8"));
        assertFalse(logsIn(NAME, PWD));
    }

    @Test
    public void findPasswordChecks() throws Exception {
        FindPasswordActivity a = start(FindPasswordActivity.class);
        View code = a.findViewById(R.id.find_getcode), post = a.findViewById(R.id.find_post);
        // Three digits fail the checks of both buttons, and each button shows its own wording.
        type(a, R.id.find_number, "139");
        clickForToast(code, "请输入正确的手机号码");
        clickForToast(post, "请输入正确的手机号");
        type(a, R.id.find_number, MOBILE);
        // The server refuses a well-formed but unregistered number when a code is requested.
        clickForToast(code, "该手机号未注册");
        clickForToast(post, "请输入验证码");
        type(a, R.id.find_code, "123456");
        // Five characters break the length rule.
        type(a, R.id.find_pass, "12345");
        clickForToast(post, "密码必须长度在6~16之间，只能包含字符、数字");
        type(a, R.id.find_pass, "newpass8");
        // An empty confirmation field brings up the same password-rule message.
        clickForToast(post, "密码必须长度在6~16之间，只能包含字符、数字");
        type(a, R.id.find_towpass, "newpass9");
        // Passwords that differ are caught before any request is sent.
        clickForToast(post, "两次输入的密码必须相同");
        type(a, R.id.find_towpass, "newpass8");
        post.performClick();
        // Once every local check passes, the server refuses the unregistered number in a dialog,
        // and the screen stays open.
        answer("该手机号未注册", "确定");
        assertFalse(a.isFinishing());
    }

    // ---------- 6. personal information ----------
    UserMessageActivity personal() {
        UserMessageActivity a = start(UserMessageActivity.class);
        ListView list = (ListView) a.findViewById(R.id.user_list);
        // Waits until all twelve rows of personal information have loaded.
        waitFor(() -> list.getAdapter().getCount() == 12);
        return a;
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp") // a small phone: the 12 rows don't all fit
    public void personalInformationIsEditedAndSaved() throws Exception {
        register(NAME, MOBILE, PWD);
        loggedIn(NAME, PWD);
        UserMessageActivity a = personal();
        ListView list = (ListView) a.findViewById(R.id.user_list);
        // Row 0 holds the user name and row 4 holds the mobile number.
        assertEquals(NAME, list.getAdapter().getItem(0));
        assertEquals(MOBILE, list.getAdapter().getItem(4));
        Button save = (Button) a.findViewById(R.id.usermessage_but);
        // Save stays disabled until the header's edit button is pressed, which also changes that
        // button's label to cancel.
        assertFalse(save.isEnabled());
        a.findViewById(R.id.header_right).performClick();
        assertEquals("取消", text(a, R.id.header_right_text));
        assertTrue(save.isEnabled());
        list.setSelection(11); // the last rows scrolled into view, the first ones off the screen
        idle(0);
        // Proves that the first rows really went off screen, so the test covers recycled row
        // views.
        assertTrue(list.getFirstVisiblePosition() > 0);
        String[] values = {"北京大学", "已婚", "北京市海淀区", "上海市浦东新区"};
        for (int i = 0; i < 4; i++) {
            // ListView children are only the visible rows, so the test subtracts the first visible
            // position from position 8 plus i to find its child.
            EditText e = (EditText) list.getChildAt(8 + i - list.getFirstVisiblePosition()).findViewById(R.id.user_message);
            assertTrue(e.isEnabled());
            e.setText(values[i]);
        }
        list.setSelection(0); // typed rows scrolled off again before the save: their rows show others
        idle(0);
        // The typed rows are now off screen, so the save must use the values kept from the edits
        // rather than read them from the views.
        assertTrue(list.getLastVisiblePosition() < 11);
        save.performClick();
        answer("修改成功", "确定");
        assertTrue(a.isFinishing());

        ListView again = (ListView) personal().findViewById(R.id.user_list);
        // Reopening the screen must show the four typed values in rows 8 to 11 and leave the name
        // unchanged.
        for (int i = 0; i < 4; i++) assertEquals(values[i], again.getAdapter().getItem(8 + i));
        assertEquals(NAME, again.getAdapter().getItem(0));
    }

    // ---------- 7. avatar ----------
    @Test
    public void avatarPickedInSetHeadShowsOnTheMemberPanel() throws Exception {
        register(NAME, MOBILE, PWD);
        loggedIn(NAME, PWD);
        SecurityCenterActivity centre = start(SecurityCenterActivity.class);
        // The avatar setting in the security centre opens SetHeadActivity, and that intent is then
        // used to start it.
        centre.findViewById(R.id.set_img_header).performClick();
        Intent toHead = started(centre);
        assertEquals(SetHeadActivity.class.getName(), toHead.getComponent().getClassName());

        SetHeadActivity head = start(SetHeadActivity.class, toHead);
        head.findViewById(R.id.sethead_pick).performClick();
        Intent pick = started(head);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 by 20 PNG is registered behind a content URI and returned as the picked image.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(head).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(head.isFinishing());
        // Picking an image closes SetHeadActivity and stores the decoded picture, 30 pixels wide,
        // in the static head_bit.
        assertEquals(30, MemberFragment.head_bit.getWidth());

        ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
        c.get().Onslide(3);
        idle(0);
        // After Main is paused and resumed, the avatar view must show the very same bitmap object.
        c.pause().resume();
        assertSame(MemberFragment.head_bit, headBitmap(c.get()));
    }

    // ---------- 8. settings ----------
    @Test
    public void settingsTellTheVersionIsNewestAndOpenAbout() {
        SetActivity a = start(SetActivity.class);
        // With the installed version equal to the server's version, settings report 2.2.4 as the
        // newest.
        waitForToast("当前版本为2.2.4   是最新版本!");
        ListView list = (ListView) a.findViewById(R.id.set_list);
        assertEquals("关于车行金服", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.find_list_title)).getText());
        // Row 0 is the about entry, and its intent opens a page that contains all three about
        // sections.
        list.performItemClick(null, 0, 0);
        HeadbarActivity about = start(HeadbarActivity.class, started(a));
        String shows = shown(about.getWindow().getDecorView());
        assertTrue(shows, shows.contains("关于我们") && shows.contains("致用户的信") && shows.contains("管理团队"));
    }

    @Test
    public void settingsOfferANewerVersionAndDownloadIt() throws Exception {
        // Lowering the installed version name to 2.2.3 makes the server's newer version bring up
        // the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.2.3";
        SetActivity a = start(SetActivity.class);
        answer("发现新版本", "确认");
        Intent service = shadowOf(app).getNextStartedService();
        // The service receives the download URL under Key_Down_Url.
        assertEquals(urlHead + "/download/chjf.apk", service.getStringExtra("Key_Down_Url"));
        // Runs the service by hand; once the download finishes, it opens the package installer.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through the app's FileProvider authority, and its bytes start with
        // PK, as a zip-based APK's do.
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        byte[] apk = java.nio.file.Files.readAllBytes(new java.io.File(app.getCacheDir(), install.getData().getLastPathSegment()).toPath());
        assertEquals("PK", new String(apk, 0, 2, "ISO-8859-1"));
    }

    // ---------- 9. offline ----------
    @Test
    public void offlineScreensToastTheNetworkError() {
        start(AdvertisementActivity.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Marks both Wi-Fi and mobile as disconnected, then the connectivity broadcast tells
            // the app, and both flags must turn false.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertFalse(AppMessage.wifi_state || AppMessage.network_state);

        String error = app.getString(R.string.generic_error);
        Main main = memberPage();
        type(main, R.id.out_username, NAME);
        type(main, R.id.out_password, PWD);
        // Offline, login shows the generic error and stays on the login form.
        clickForToast(main.findViewById(R.id.login), error);
        assertTrue(visible(main, R.id.login_fragment));
        ShadowToast.reset();
        UserMessageActivity info = start(UserMessageActivity.class);
        // Opening personal information offline shows the error toast at once and leaves the list
        // empty.
        assertEquals(error, toast());
        assertEquals(0, ((ListView) info.findViewById(R.id.user_list)).getAdapter().getCount());
        FindPasswordActivity find = start(FindPasswordActivity.class);
        type(find, R.id.find_number, MOBILE);
        clickForToast(find.findViewById(R.id.find_getcode), error);
        // No code is recorded for the number, which shows the request never reached the server.
        assertNull(server.lastCode(MOBILE));
    }
}
