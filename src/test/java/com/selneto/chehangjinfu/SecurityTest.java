/*
 * Drives the security-centre screens end to end under Robolectric, against a local test server
 * reached through the inherited api and call helpers. Each test first builds the account on the
 * server with user(), then navigates as a user would: it clicks a view, reads the Intent that
 * click recorded with started(), and launches the next screen from that Intent so its extras carry
 * over. The key field holds the current user's key for direct server checks such as withdraw().
 * Static fields on AppMessage and on several screens outlive each test, so resetScreens() clears
 * them before every test.
 */
package com.selneto.chehangjinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.prileno.gesturelockview.GestureLockViewGroup;
import com.selneto.chehangjinfu.Activity.AdvertisementActivity;
import com.selneto.chehangjinfu.Activity.Main;
import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.Activity.Member.ApproveActivity;
import com.selneto.chehangjinfu.Activity.Member.BankListActivity;
import com.selneto.chehangjinfu.Activity.Member.ChangenumberActivty;
import com.selneto.chehangjinfu.Activity.Member.FindPasswordActivity;
import com.selneto.chehangjinfu.Activity.Member.GestureUnLockActivity;
import com.selneto.chehangjinfu.Activity.Member.IdentityActivity;
import com.selneto.chehangjinfu.Activity.Member.MailboxActivity;
import com.selneto.chehangjinfu.Activity.Member.Myamendnumber;
import com.selneto.chehangjinfu.Activity.Member.MypayPasswordActivity;
import com.selneto.chehangjinfu.Activity.Member.PayNewPasswordActitviy;
import com.selneto.chehangjinfu.Activity.Member.RecallPayPassActivity;
import com.selneto.chehangjinfu.Activity.Member.SecurityCenterActivity;
import com.selneto.chehangjinfu.Activity.Member.SetGesturePassActivity;
import com.selneto.chehangjinfu.Activity.Member.SetGesturePassverify;
import com.selneto.chehangjinfu.Activity.Member.VerifyActivity;
import com.selneto.chehangjinfu.Adapter.MybankListAdapters;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.SaveData;
import com.selneto.chehangjinfu.api.Utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Issue 8: the security centre and the screens its rows open, against the stand-in. */
public class SecurityTest extends AppTest {
    /**
     * Fixed account data shared by all tests; MOBILE is also the number the server sends SMS codes
     * to, which lastCode(MOBILE) reads back.
     */
    static final String NAME = "zhang", MOBILE = "13800000001", PWD = "abc123", REAL = "张三";
    /**
     * Worked through idNumber, these 17 digits give a weighted sum of 167, and 167 % 11 = 2
     * selects 'X', so ID ends in "X".
     */
    static final String ID = idNumber("11010519491231002");
    /**
     * Set by user() to the key register() returned; withdraw() and the direct api checks use it.
     */
    String key;

    /**
     * These are static fields, so values left by an earlier test in the same JVM would change
     * which path a screen takes, such as the header title or pay-password branch; they are cleared
     * before every test.
     */
    @Before
    public void resetScreens() {
        AppMessage.issetPayPass = false;
        AppMessage.true_name = null;
        AppMessage.idcardnumber = null;
        AppMessage.phone_number = "";
        PayNewPasswordActitviy.state = 0;
        VerifyActivity.isgetBundle = false;
        VerifyActivity.state = 0;
        MybankListAdapters.isCompile = false;
        FindPasswordActivity.phone_number = "";
        Myamendnumber.phone_number = "";
        GestureUnLockActivity.state = 0;
    }

    /** An 18-digit ID number with its check digit. */
    static String idNumber(String first17) {
        // Each of the 17 digits is multiplied by the weight at its position, and the sum modulo 11
        // indexes the check-character string; a sum of 167 gives 2, hence 'X', while
        // "11010519800101001" sums to 116, giving 6 and '6'.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each character is converted to its digit value by subtracting '0'; the input must be
        // exactly 17 ASCII digits, or charAt throws or the sum is meaningless.
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * w[i];
        return first17 + "10X98765432".charAt(sum % 11);
    }

    /** The user, registered and logged in; verified (real name and ID) and with a pay password when asked. */
    void user(boolean verified, String payPwd) throws Exception {
        // Registration returns the user key, and the login afterwards sets the app's in-memory
        // session the screens read.
        key = register(NAME, MOBILE, PWD);
        loggedIn(NAME, PWD);
        // Real-name verification is done on the server directly, so screens later read it as
        // already verified.
        if (verified) api("class", "save_credit", "userkey", key, "realname", REAL, "infocard", ID);
        if (payPwd != null) {
            // The reset code must be requested first, because lastCode(MOBILE) on the next line
            // reads the code this call made the server send.
            api("class", "send_reset_pay_code", "userkey", key);
            api("class", "save_pay_pwd", "userkey", key, "pay_pwd", payPwd, "pay_pwd_confirm", payPwd, "mobile_code", server.lastCode(MOBILE));
        }
    }

    /**
     * Opens the centre and blocks until its account data has arrived, so assertions never see the
     * empty layout.
     */
    static SecurityCenterActivity centre() {
        return loaded(start(SecurityCenterActivity.class));
    }

    static SecurityCenterActivity loaded(SecurityCenterActivity a) {
        // The account row is filled only once the centre's server reply has been handled, so a
        // non-empty account text marks the load as finished.
        waitFor(() -> text(a, R.id.centre_account).length() > 0);
        return a;
    }

    /** Clicks a view and starts the screen it opens, checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        // Asserting the target class before starting it makes a wrong navigation fail here rather
        // than later as a missing view.
        from.findViewById(viewId).performClick();
        Intent next = started(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Starting from the recorded Intent, not a fresh one, keeps the extras the source screen
        // attached, such as titles and flags.
        return start(type, next);
    }

    /**
     * Sets the text directly, which fires the field's text watchers the same way typing would.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Clicks, then blocks until a toast with exactly this text appears; it fails when the screen
     * answers with a different message.
     */
    static void clickAndToast(Activity a, int id, String expected) {
        click(a, id);
        waitForToast(expected);
    }

    /**
     * The application context under Robolectric, used for SharedPreferences-backed SaveData calls
     * and the package manager.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A withdrawal of 10 with this pay password, as the withdraw screen sends it; its response_code. */
    int withdraw(String payPwd) throws Exception {
        // A bank card and a 500 top-up are added only when the user has no card yet, so repeated
        // calls in one test reuse the same card and balance.
        if (new JSONObject(api("class", "uc_bank", "userkey", key)).getJSONArray("item").length() == 0) {
            call("/wap/member.php", "ctl", "uc_add_bank", "userkey", key, "do", "1", "bank_name", "招商银行", "bankzone", "深圳分行", "bankcard", "6225880100001234");
            call("/wap/member.php", "ctl", "uc_incharge", "userkey", key, "do", "1", "money", "500");
        }
        // The first card's bank_id is always used, so the withdrawal goes to the card added above.
        String bid = new JSONObject(api("class", "uc_bank", "userkey", key)).getJSONArray("item").getJSONObject(0).getString("bank_id");
        // Tests expect 1 when the pay password matches the server's and 0 when it does not.
        return new JSONObject(api("class", "uc_save_carry", "userkey", key, "bid", bid, "amount", "10", "paypassword", payPwd)).getInt("response_code");
    }

    /** Sets a pay password on PayNewPasswordActitviy with the SMS code the stand-in sent. */
    void setNewPayPassword(PayNewPasswordActitviy p, String pwd) {
        // The code is requested through the screen, so the screen's own request path is checked
        // before the typed values are submitted.
        click(p, R.id.newpay_getcode);
        // MOBILE 13800000001 is shown with its middle four digits masked: "138" + "****" + "0001".
        waitFor(() -> toast() != null && toast().startsWith("验证码已发送至138****0001"));
        type(p, R.id.newpay_pass, pwd);
        type(p, R.id.newpay_towpass, pwd);
        // The code typed is the last one the server sent to MOBILE, which the click on the
        // get-code button above caused.
        type(p, R.id.newpay_code, server.lastCode(MOBILE));
        click(p, R.id.newpaypass_next);
        // The success dialog must be confirmed before the screen finishes; isFinishing is asserted
        // only after that.
        answer("支付密码设置成功！", "确定");
        assertTrue(p.isFinishing());
    }

    /** Draws a gesture on the lock view with real touches at the circles' centres (ids 1..9, row by row). */
    static void draw(GestureLockViewGroup v, int... ids) {
        // Idling the main looper lets the pending layout pass run, so the view has real width,
        // height and circle positions.
        shadowOf(Looper.getMainLooper()).idle();
        // A zero width would put every touch at the padding corner and hit no circle.
        assertTrue(v.getWidth() > 0);
        float aw = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(), ah = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        // The 3×3 grid is taken as a square of the smaller side, centred in the padded area; for a
        // 900×1200 view with no padding, side 900, cell 300, left 0 and top 150.
        float side = Math.min(aw, ah), cell = side / 3, left = v.getPaddingLeft() + (aw - side) / 2, top = v.getPaddingTop() + (ah - side) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ids.length; i++) {
            // Circle ids run 1..9 row by row, so (id-1)%3 is the column and (id-1)/3 the row; with
            // the sizes above, id 5 lands at x 450, y 600.
            float x = left + cell * ((ids[i] - 1) % 3 + 0.5f), y = top + cell * ((ids[i] - 1) / 3 + 0.5f);
            // The first point is ACTION_DOWN and the rest ACTION_MOVE, all with the same down
            // time, so the view reads them as one continuous stroke.
            touch(v, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            // ACTION_UP at the final point ends the stroke, which is what makes the view check the
            // gesture.
            if (i == ids.length - 1) touch(v, t, MotionEvent.ACTION_UP, x, y);
        }
    }

    static void touch(View v, long down, int action, float x, float y) {
        // Each event gets the current uptime as its event time and the shared down time passed in,
        // with no meta state.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        // Obtained events come from a pool and are returned after dispatch.
        e.recycle();
    }

    // ---------- job 1 ----------

    @Test
    public void securityCentreShowsTheAccount() throws Exception {
        // A verified user with pay password 123456, so the centre should show the real name, the
        // verified label and a set pay password.
        user(true, "123456");
        // The e-mail is bound on the server with the code the server sent to that address, so the
        // centre has a mailbox to show.
        api("class", "uc_get_email_verifys", "userkey", key, "email", "zhang@example.com");
        api("class", "uc_reset_email", "userkey", key, "email", "zhang@example.com", "code", server.lastCode("zhang@example.com"));
        SecurityCenterActivity c = centre();
        assertEquals(NAME, text(c, R.id.centre_account));
        assertEquals(REAL, text(c, R.id.centre_name));
        assertEquals("已经认证", text(c, R.id.is_attestation_text));
        assertEquals(MOBILE, text(c, R.id.security_phone_num_text));
        assertEquals("zhang@example.com", text(c, R.id.security_mailbox_text));
        assertTrue(AppMessage.issetPayPass);
        // No gesture has been set, so the switch starts off and the gesture title stays hidden.
        assertFalse(((CompoundButton) c.findViewById(R.id.mCheckSwithcButton)).isChecked());
        assertEquals(View.INVISIBLE, c.findViewById(R.id.gesture_title).getVisibility());
    }

    @Test
    public void newUserIsUnverifiedWithoutEmailOrPayPassword() throws Exception {
        // Neither verified nor with a pay password, so the name and mailbox rows are empty
        // strings.
        user(false, null);
        SecurityCenterActivity c = centre();
        assertEquals("未认证", text(c, R.id.is_attestation_text));
        assertEquals("", text(c, R.id.centre_name));
        assertEquals("", text(c, R.id.security_mailbox_text));
        assertFalse(AppMessage.issetPayPass);
        // the pay-password row asks for the real-name check first
        c.findViewById(R.id.security_pay_pass).performClick();
        answer("请先验证身份", "确定");
        // After the dialog is confirmed, the centre opens the real-name screen instead of the
        // pay-password screen.
        assertEquals(ApproveActivity.class.getName(), started(c).getComponent().getClassName());
    }

    // ---------- job 2 ----------

    @Test
    public void realNameCheck() throws Exception {
        user(false, null);
        ApproveActivity a = open(centre(), R.id.is_attestation, ApproveActivity.class);
        // With both fields empty the first check to fail is the name check.
        clickAndToast(a, R.id.verify_identity, "请输入用户名");
        type(a, R.id.identity_edname, REAL);
        // ID ends in 'X', so this swaps the check character for '0', keeping 18 characters but
        // making the check digit wrong.
        type(a, R.id.identityver_idcard, ID.substring(0, 17) + (ID.charAt(17) == '0' ? '1' : '0'));
        clickAndToast(a, R.id.verify_identity, "请输入正确的身份证");
        type(a, R.id.identityver_idcard, ID);
        // With a matching check digit, the submission reaches the server and the success dialog
        // follows.
        click(a, R.id.verify_identity);
        answer("认证成功", "确定");
        assertTrue(a.isFinishing());

        SecurityCenterActivity c = centre();
        assertEquals("已经认证", text(c, R.id.is_attestation_text));
        // Once verified, the same row opens the read-only identity screen instead of the real-name
        // screen.
        IdentityActivity id = open(c, R.id.is_attestation, IdentityActivity.class);
        assertEquals(REAL, text(id, R.id.true_name));
        // The ID is shown masked: its first 3 characters, 13 stars, then the last 2 ("2X"), 18
        // characters in total.
        assertEquals(ID.substring(0, 3) + "*************" + ID.substring(16), text(id, R.id.true_idcrad));
    }

    @Test
    public void realNameCheckRefusedByTheServerSaysSo() throws Exception {
        user(false, null);
        // A second user registers and claims the same ID first, so the server refuses it for the
        // first user.
        register("li", "13800000002", PWD);
        api("class", "save_credit", "userkey", Utils.UserKey("li", PWD), "realname", "李四", "infocard", ID);
        ApproveActivity a = open(centre(), R.id.is_attestation, ApproveActivity.class);
        type(a, R.id.identity_edname, REAL);
        type(a, R.id.identityver_idcard, ID);
        click(a, R.id.verify_identity);
        answer("认证失败", "确定");
        // The screen closes after the failure dialog too.
        assertTrue(a.isFinishing());
    }

    // ---------- job 3 ----------

    @Test
    public void bankCards() throws Exception {
        user(true, null);
        BankListActivity list = open(centre(), R.id.security_bank, BankListActivity.class);
        ListView rows = list.findViewById(R.id.back_list);
        waitFor(() -> rows.getAdapter() != null);
        // The new user has no cards, so the adapter is set but empty.
        assertEquals(0, rows.getAdapter().getCount());

        // the add row opens the stand-in's add-card page; a card added there shows when the list loads again
        list.findViewById(R.id.bankcard_add).performClick();
        Intent web = started(list);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("添加银行卡", web.getStringExtra("title"));
        String page = web.getStringExtra("Weburl");
        // The page address is the server base plus the add-card path with app=1 and the user key,
        // so the page acts for this user.
        assertEquals(urlHead + "/wap/member.php?ctl=uc_add_bank&app=1&userkey=" + key, page);
        // The test opens that page directly: a plain request returns the form, which contains the
        // card-number label.
        assertTrue(call(page.substring(urlHead.length())).contains("卡号"));
        // Posting with do=1 and the card fields adds the card on the server, as submitting the
        // form in the page would.
        assertTrue(call(page.substring(urlHead.length()), "do", "1", "bank_name", "招商银行", "bankzone", "深圳分行", "bankcard", "6225880100001234").contains("银行卡添加成功"));

        // The first list does not reload by itself, so a new instance is started to fetch the card
        // just added.
        list = start(BankListActivity.class);
        ListView again = list.findViewById(R.id.back_list);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
        // Idling lets the ListView lay out its rows, so getChildAt(0) returns a real row.
        shadowOf(Looper.getMainLooper()).idle();
        View row = again.getChildAt(0);
        assertEquals("招商银行", text(row, R.id.bank_name));
        // The number_four view is asserted to hold the full card number, not only its last four
        // digits.
        assertEquals("6225880100001234", text(row, R.id.number_four));
        // Delete icons stay hidden until edit mode is turned on.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.image_delect).getVisibility());

        // 编辑 shows the delete icons; deleting sends uc_del_bank and reloads
        assertEquals("编辑", text(list, R.id.header_right_text));
        list.findViewById(R.id.header_right).performClick();
        assertEquals("完成", text(list, R.id.header_right_text));
        // Switching to edit mode makes the list redraw its rows; idling lets that happen before
        // the icon is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The row is fetched again because the redraw may have replaced the row read above.
        View shownRow = again.getChildAt(0);
        assertEquals(View.VISIBLE, shownRow.findViewById(R.id.image_delect).getVisibility());
        shownRow.findViewById(R.id.image_delect).performClick();
        answer("删除成功", "确定");
        waitFor(() -> again.getAdapter().getCount() == 0);
        // The server also has no cards left, so the delete went to the server and not only to the
        // list.
        assertEquals(0, new JSONObject(api("class", "uc_bank", "userkey", key)).getJSONArray("item").length());
    }

    static boolean shows(ImageView v) {
        // True only when a bitmap has been set; a cleared image, a placeholder colour or a
        // non-bitmap drawable all count as not shown.
        return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap() != null;
    }

    @Test
    public void bankCardRowReusedForACardWithoutPictureAndADeleteRefused() throws Exception {
        user(true, null);
        // Two cards are added on the server before the list opens, so both appear on its first
        // load.
        for (String[] c : new String[][]{{"招商银行", "6225880100001234"}, {"中国银行", "6216610100005678"}}) // 中国银行 has no picture
            call("/wap/member.php", "ctl", "uc_add_bank", "userkey", key, "do", "1", "bank_name", c[0], "bankzone", "深圳分行", "bankcard", c[1]);
        BankListActivity list = start(BankListActivity.class);
        ListView rows = list.findViewById(R.id.back_list);
        waitFor(() -> rows.getChildCount() == 2);
        View first = rows.getChildAt(0);
        ImageView picture = first.findViewById(R.id.mybank_image);
        // Waits for the first card's picture to load, so clearing it later is a real change.
        waitFor(() -> shows(picture));
        rows.getAdapter().getView(1, first, rows); // the list hands the first card's row to the second card
        assertEquals("中国银行", text(first, R.id.bank_name));
        // Reusing the row for a card with no picture must clear the old bitmap, or the second card
        // would show the first card's picture.
        assertFalse(shows(picture));

        // the first card deleted meanwhile on another device: the app says so
        api("class", "uc_del_bank", "userkey", key, "bid", new JSONObject(api("class", "uc_bank", "userkey", key)).getJSONArray("item").getJSONObject(0).getString("bank_id"));
        list.findViewById(R.id.header_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(0).findViewById(R.id.image_delect).performClick();
        answer("银行卡不存在", "确定");
        // After the refusal is confirmed, no dialog, including the progress dialog, is still on
        // screen.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    // ---------- job 4 ----------

    @Test
    public void changePhone() throws Exception {
        user(false, null);
        SecurityCenterActivity c = centre();
        Myamendnumber amend = open(c, R.id.security_phone_num, Myamendnumber.class);
        // The amend screen shows the currently bound number, read from the session.
        assertEquals(MOBILE, text(amend, R.id.mynumber));
        ChangenumberActivty change = open(amend, R.id.butchange, ChangenumberActivty.class);
        type(change, R.id.changgenuber_ed, "13900000009");
        // The get-code click sends an SMS code to the new number; the next line reads back that
        // code.
        clickAndToast(change, R.id.mobile_getcode, "发送成功，请注意查收");
        type(change, R.id.changnumber_code, server.lastCode("13900000009"));
        click(change, R.id.but_next);
        // Two dialogs come in order: a confirmation before the request, then the result with the
        // new number.
        answer("确定修改绑定的手机号", "确定");
        answer("您绑定的新手机号为13900000009", "确定");
        assertTrue(change.isFinishing());
        // Both the amend screen and the centre behind it update in place without being restarted.
        assertEquals("13900000009", text(amend, R.id.mynumber));
        assertEquals("13900000009", text(c, R.id.security_phone_num_text));
        // true_mobile from uc_center confirms the change was saved on the server.
        assertEquals("13900000009", new JSONObject(api("class", "uc_center", "userkey", key)).getString("true_mobile"));
    }

    @Test
    public void changePhoneChecks() throws Exception {
        user(false, null);
        ChangenumberActivty change = start(ChangenumberActivty.class);
        Button next = change.findViewById(R.id.but_next);
        // With the number empty, requesting a code fails on the phone-format check first.
        clickAndToast(change, R.id.mobile_getcode, "请输入正确的手机号");
        type(change, R.id.changgenuber_ed, "13900000009");
        clickAndToast(change, R.id.but_next, "请输入4位数字验证码");
        // The next button keeps the white background while fewer than 4 code digits are typed.
        assertEquals(R.drawable.shape_white, shadowOf(next.getBackground()).getCreatedFromResId());
        type(change, R.id.changnumber_code, "1234");
        // Typing 4 digits switches the background, checked through the drawable resource it was
        // created from.
        assertEquals(R.drawable.shape, shadowOf(next.getBackground()).getCreatedFromResId());
        click(change, R.id.but_next);
        answer("确定修改绑定的手机号", "确定");
        // The server's refusal is shown after the confirmation dialog, as part of the failure
        // message.
        answer("修改失败:验证码错误", "确定");
    }

    // ---------- job 5 ----------

    @Test
    public void changeEmail() throws Exception {
        user(false, null);
        SecurityCenterActivity c = centre();
        c.findViewById(R.id.security_mailbox).performClick();
        Intent next = started(c);
        // A user with no e-mail gets the "set new" title; once an e-mail exists the row passes the
        // "change" title instead, as checked at the end.
        assertEquals("设置新邮箱", next.getStringExtra("email_title"));
        MailboxActivity mail = start(MailboxActivity.class, next);
        assertEquals("设置新邮箱", text(mail, R.id.header_title));
        // An address without a domain suffix is refused before any code is sent.
        type(mail, R.id.changgeed_mailbox, "zhang@example");
        clickAndToast(mail, R.id.but_altermailbox, "请输入正确的邮箱");
        type(mail, R.id.changgeed_mailbox, "zhang@example.com");
        clickAndToast(mail, R.id.but_altermailbox, "已经成功发送至邮箱请注意查收");
        type(mail, R.id.changgeed_code, server.lastCode("zhang@example.com"));
        click(mail, R.id.mailbox_but_next);
        answer("确定修改邮箱?", "确认");
        answer("您的新邮箱为zhang@example.com", "确定");
        // After success the mailbox screen starts the centre again rather than finishing back to
        // it.
        next = started(mail);
        assertEquals(SecurityCenterActivity.class.getName(), next.getComponent().getClassName());
        // the centre is one screen: this brings back c instead of stacking a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        // opened again later, it shows the new e-mail
        c = centre();
        assertEquals("zhang@example.com", text(c, R.id.security_mailbox_text));
        c.findViewById(R.id.security_mailbox).performClick();
        assertEquals("修改邮箱", started(c).getStringExtra("email_title"));
    }

    // ---------- job 6 ----------

    @Test
    public void loginPasswordRowOpensFindPasswordWithTheNumberFixed() throws Exception {
        user(false, null);
        FindPasswordActivity find = open(centre(), R.id.security_login, FindPasswordActivity.class);
        EditText number = find.findViewById(R.id.find_number);
        // The number is filled in from the session rather than typed.
        assertEquals(MOBILE, number.getText().toString());
        // Not focusable, so the user cannot change which number gets the reset code.
        assertFalse(number.isFocusable());
    }

    // ---------- job 7 ----------

    @Test
    public void payPasswordSetFirstTime() throws Exception {
        user(true, null);
        // A verified user with no pay password goes straight to the set-password screen, titled
        // for a first-time setup.
        PayNewPasswordActitviy p = open(centre(), R.id.security_pay_pass, PayNewPasswordActitviy.class);
        assertEquals("设置支付密码", text(p, R.id.header_title));
        setNewPayPassword(p, "135790");
        // The server accepts a withdrawal with the new password and refuses one with any other.
        assertEquals(1, withdraw("135790"));
        assertEquals(0, withdraw("000000"));
    }

    @Test
    public void payPasswordChecks() throws Exception {
        user(true, null);
        // The screen is started directly with state 1, so the tests below do not depend on how the
        // centre would set it.
        PayNewPasswordActitviy.state = 1;
        PayNewPasswordActitviy p = start(PayNewPasswordActitviy.class);
        type(p, R.id.newpay_pass, "12345");
        // Five digits is one short of the 6-16 digit rule.
        clickAndToast(p, R.id.newpaypass_next, "密码由6-16位数字组成");
        type(p, R.id.newpay_pass, "123456");
        type(p, R.id.newpay_towpass, "123457");
        clickAndToast(p, R.id.newpaypass_next, "两次输入的密码必须相同");
        type(p, R.id.newpay_towpass, "123456");
        type(p, R.id.newpay_code, "12");
        // A 2-digit code fails the format check locally, before any request.
        clickAndToast(p, R.id.newpaypass_next, "请输入正确格式的验证码");
        type(p, R.id.newpay_code, "1234");
        click(p, R.id.newpaypass_next);
        // A well-formed but wrong code reaches the server, whose refusal keeps the screen open.
        answer("验证码错误", "确定");
        assertFalse(p.isFinishing());
    }

    @Test
    public void payPasswordChange() throws Exception {
        user(true, "123456");
        MypayPasswordActivity menu = open(centre(), R.id.security_pay_pass, MypayPasswordActivity.class);
        RecallPayPassActivity recall = open(menu, R.id.recall_pass, RecallPayPassActivity.class);
        // The menu closes itself once the recall screen opens, so back from the recall screen
        // skips it.
        assertTrue(menu.isFinishing());
        // With the old-password field empty the screen refuses locally, with no dialog.
        clickAndToast(recall, R.id.recallpay_next, "请输入原支付密码");
        type(recall, R.id.recallpay_pass, "654321");
        click(recall, R.id.recallpay_next);
        // Each submission asks for confirmation first; the server's answer comes only after "确定".
        answer("确定修改支付密码！", "确定");
        waitForToast("支付密码错误");
        type(recall, R.id.recallpay_pass, "123456");
        click(recall, R.id.recallpay_next);
        answer("确定修改支付密码！", "确定");
        waitForToast("验证通过");
        // A correct old password leads to the new-password screen, titled for a change.
        Intent next = started(recall);
        assertEquals(PayNewPasswordActitviy.class.getName(), next.getComponent().getClassName());
        PayNewPasswordActitviy p = start(PayNewPasswordActitviy.class, next);
        assertEquals("设置新密码", text(p, R.id.header_title));
        setNewPayPassword(p, "246810");
        assertEquals(1, withdraw("246810"));
        // The old password is refused after the change, so the server replaced it rather than
        // adding a second one.
        assertEquals(0, withdraw("123456"));
    }

    @Test
    public void payPasswordForgotten() throws Exception {
        user(true, "123456");
        MypayPasswordActivity menu = open(centre(), R.id.security_pay_pass, MypayPasswordActivity.class);
        VerifyActivity v = open(menu, R.id.forget_pass, VerifyActivity.class);
        EditText name = v.findViewById(R.id.identity_edname);
        // The real name is filled in from the verified identity and locked.
        assertEquals(REAL, name.getText().toString());
        assertFalse(name.isFocusable());
        // A well-formed ID with a valid check digit but not the user's own, so the server rejects
        // it.
        type(v, R.id.identityver_idcard, idNumber("11010519800101001"));
        click(v, R.id.verify_identity);
        // The failure dialog keeps the user on the screen, so the correct ID can be retried
        // straight after.
        answer("抱歉绑定手机号失败！", "确定");
        type(v, R.id.identityver_idcard, ID);
        click(v, R.id.verify_identity);
        answer("验证成功", "确定");
        Intent next = started(v);
        assertEquals(PayNewPasswordActitviy.class.getName(), next.getComponent().getClassName());
        PayNewPasswordActitviy p = start(PayNewPasswordActitviy.class, next);
        assertEquals("设置新密码", text(p, R.id.header_title));
        setNewPayPassword(p, "975310");
        assertEquals(1, withdraw("975310"));
    }

    // ---------- job 8 ----------

    /** Turns the switch on in the security centre, confirms the login password and draws the gesture twice. */
    SecurityCenterActivity setGesture(int... gesture) {
        SecurityCenterActivity c = centre();
        // Turning the switch on opens the login-password check and already shows the gesture title
        // in the centre.
        SetGesturePassverify verify = open(c, R.id.mCheckSwithcButton, SetGesturePassverify.class);
        assertEquals(View.VISIBLE, c.findViewById(R.id.gesture_title).getVisibility());
        type(verify, R.id.verify_pass, "wrong1");
        // A wrong login password is refused and the verify screen stays open.
        clickAndToast(verify, R.id.but_verify, "验证失败");
        type(verify, R.id.verify_pass, PWD);
        click(verify, R.id.but_verify);
        // The verify screen finishes once the server accepts the password, and it has then started
        // the drawing screen.
        waitFor(verify::isFinishing);
        Intent next = started(verify);
        assertEquals(SetGesturePassActivity.class.getName(), next.getComponent().getClassName());
        SetGesturePassActivity set = start(SetGesturePassActivity.class, next);
        GestureLockViewGroup lock = set.findViewById(R.id.set_gesture_lock);
        draw(lock, gesture);
        // After the first drawing the screen asks for the same gesture again.
        assertEquals("再次绘制手势密码", text(set, R.id.set_gesture_text));
        draw(lock, gesture);
        // The second, matching drawing saves the gesture and closes the drawing screen.
        assertEquals("手势密码设置成功", toast());
        assertTrue(set.isFinishing());
        return c;
    }

    /** The app started again with the saved login (记住密码): the splash's next screen. */
    static Intent nextStart() {
        // The key and name go into saved preferences as a remembered login, and then the in-memory
        // session is cleared, as after the process restarts.
        SaveData.SaveUserkey(app(), AppMessage.userkey);
        SaveData.setSaveUserName(app(), AppMessage.user_name);
        AppMessage.is_Login = false;
        AppMessage.userkey = "";
        AdvertisementActivity splash = start(AdvertisementActivity.class);
        // Advances the looper by 3 s, so the splash's delayed step runs and starts its next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return started(splash);
    }

    @Test
    public void gestureLock() throws Exception {
        user(false, null);
        SecurityCenterActivity c = setGesture(1, 2, 3, 6, 9);
        assertTrue(((CompoundButton) c.findViewById(R.id.mCheckSwithcButton)).isChecked());
        // The gesture is stored per user name as the ids drawn, in order: 1,2,3,6,9 becomes
        // "12369".
        assertEquals("12369", SaveData.getGesturePass(app(), NAME));

        Intent next = nextStart();
        // With a gesture saved, the splash sends the remembered user to the unlock screen rather
        // than to the main screen.
        assertEquals(GestureUnLockActivity.class.getName(), next.getComponent().getClassName());
        GestureUnLockActivity unlock = start(GestureUnLockActivity.class, next);
        assertEquals("绘制手势密码", text(unlock, R.id.id_textView2));
        GestureLockViewGroup lock = unlock.findViewById(R.id.id_gestureLockViewGroup_1);
        // A prefix of the saved gesture counts as wrong, not as partly right.
        draw(lock, 1, 2, 3, 6);
        assertEquals("手势密码不正确", text(unlock, R.id.id_textView2));
        // The wrong-gesture message is animated as well as replaced.
        assertNotNull(unlock.findViewById(R.id.id_textView2).getAnimation());
        draw(lock, 1, 2, 3, 6, 9);
        assertEquals("手势密码正确", text(unlock, R.id.id_textView2));
        assertEquals(Main.class.getName(), started(unlock).getComponent().getClassName());
        assertTrue(unlock.isFinishing());
        assertTrue(AppMessage.is_Login);
        // Unlocking restores the session with the same key the user registered with.
        assertEquals(key, AppMessage.userkey);
    }

    @Test
    public void fiveWrongGesturesLockFor30Seconds() throws Exception {
        user(false, null);
        setGesture(7, 5, 3, 6);
        GestureUnLockActivity unlock = start(GestureUnLockActivity.class, nextStart());
        GestureLockViewGroup lock = unlock.findViewById(R.id.id_gestureLockViewGroup_1);
        // Five wrong drawings of 1,5,9,8 against the saved 7,5,3,6 trigger the lockout.
        for (int i = 0; i < 5; i++) draw(lock, 1, 5, 9, 8);
        assertEquals("错误5次...", toast());
        assertEquals("30s后再试", text(unlock, R.id.id_textView2));
        // After 10 s of looper time the label shows a countdown in whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(text(unlock, R.id.id_textView2).matches("\\d+秒后继续"));
        draw(lock, 7, 5, 3, 6);
        // The right gesture during lockout starts nothing.
        assertEquals(null, started(unlock));
        // the lock holds on a new start within the 30 s too
        GestureUnLockActivity again = start(GestureUnLockActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(again, R.id.id_textView2).matches("\\d+秒后继续"));

        // Looper time so far is 10 + 1 + 21 = 32 s, past the 30 s lockout, so the label resets and
        // the right gesture opens the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("绘制手势密码", text(unlock, R.id.id_textView2));
        draw(lock, 7, 5, 3, 6);
        assertEquals(Main.class.getName(), started(unlock).getComponent().getClassName());
    }

    @Test
    public void forgotGestureOpensMainLoggedOut() throws Exception {
        user(false, null);
        setGesture(1, 4, 7, 8, 9);
        GestureUnLockActivity unlock = start(GestureUnLockActivity.class, nextStart());
        click(unlock, R.id.forget_gesture_pass);
        // Forgetting the gesture skips it and opens the main screen, but with the login cleared.
        assertEquals(Main.class.getName(), started(unlock).getComponent().getClassName());
        assertFalse(AppMessage.is_Login);
        assertFalse(AppMessage.is_password);
    }

    /** Clicks and waits for this toast; the progress dialog has closed. */
    static void clickForToast(Activity a, int id, String expected) {
        // Earlier toasts are cleared so one left from a previous step cannot satisfy the wait.
        ShadowToast.reset();
        clickAndToast(a, id, expected);
        // The latest dialog is the progress dialog the click opened; it must be closed after the
        // error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreadableRepliesCloseTheDialogAndSaySo() throws Exception {
        user(true, "123456");
        // Every request now returns an HTML page, so each screen's reply parsing fails.
        AppMessage.urlpath = urlHead + "/wap/index.php?ctl=deal&id=1&"; // a page, not the API's JSON
        String error = app().getString(R.string.generic_error);
        VerifyActivity v = start(VerifyActivity.class);
        type(v, R.id.identity_edname, REAL);
        type(v, R.id.identityver_idcard, ID);
        // Verification shows the app's generic error string from resources.
        clickForToast(v, R.id.verify_identity, error);

        SetGesturePassverify g = start(SetGesturePassverify.class);
        type(g, R.id.verify_pass, PWD);
        // The login-password check reports a parse failure as a plain verify failure.
        clickForToast(g, R.id.but_verify, "验证失败");

        RecallPayPassActivity r = start(RecallPayPassActivity.class);
        type(r, R.id.recallpay_pass, "123456");
        click(r, R.id.recallpay_next);
        // Toasts are cleared only after the click, because the request goes out only once the
        // confirmation dialog is answered.
        ShadowToast.reset();
        answer("确定修改支付密码！", "确定");
        waitForToast(error);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // State 2 is set before starting, so the screen opens in that state without a caller.
        PayNewPasswordActitviy.state = 2;
        PayNewPasswordActitviy p = start(PayNewPasswordActitviy.class);
        // Requesting the code and submitting both show the same exception message when the reply
        // cannot be read.
        clickForToast(p, R.id.newpay_getcode, "出现异常");
        type(p, R.id.newpay_pass, "246810");
        type(p, R.id.newpay_towpass, "246810");
        type(p, R.id.newpay_code, "1234");
        clickForToast(p, R.id.newpaypass_next, "出现异常");
    }

    @Test
    public void gestureSwitchOffRemovesTheGesture() throws Exception {
        user(false, null);
        setGesture(3, 5, 7, 8);
        SecurityCenterActivity c = centre();
        CompoundButton sw = c.findViewById(R.id.mCheckSwithcButton);
        assertTrue(sw.isChecked());
        // Turning the switch off opens no screen and clears the gesture at once.
        sw.performClick();
        assertFalse(sw.isChecked());
        assertEquals(null, started(c));
        assertEquals("", SaveData.getGesturePass(app(), NAME));
        // The per-user gesture flag is cleared along with the gesture itself.
        assertFalse(SaveData.getGestureState(NAME, app()));
        assertEquals(View.INVISIBLE, c.findViewById(R.id.gesture_title).getVisibility());
        // With no gesture saved, the next start goes from the splash straight to the main screen.
        assertEquals(Main.class.getName(), nextStart().getComponent().getClassName());
    }
}
