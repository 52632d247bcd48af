/*
 * Robolectric tests drive the member money screens against a local test server through the helpers
 * of AppTest. Each test first builds server data through direct page and API calls: users,
 * recharges, investments, bank cards, loans and transfers. It then logs the app in and opens a
 * screen, either directly or through a menu row. The static helpers find views, wait for lists to
 * reach a row count, scroll to trigger paging and read dialog text. A per-test time zone keeps the
 * dates the server writes equal to the dates the app shows.
 */
package com.selneto.chehangjinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Activity.Invest.IndetailBidActivity;
import com.selneto.chehangjinfu.Activity.Invest.InvestdetailsActivity;
import com.selneto.chehangjinfu.Activity.Main;
import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.Activity.Member.DarwMoenyActivity;
import com.selneto.chehangjinfu.Activity.Member.IntegralActivity;
import com.selneto.chehangjinfu.Activity.Member.MoneyStatActivity;
import com.selneto.chehangjinfu.Activity.Member.MyBillActivity;
import com.selneto.chehangjinfu.Activity.Member.MyinvestRecordActivity;
import com.selneto.chehangjinfu.Activity.Member.ReturnedActivity;
import com.selneto.chehangjinfu.Activity.Member.WithdrawTakeActivity;
import com.selneto.chehangjinfu.Activity.Member.WithdrawsActivity;
import com.selneto.chehangjinfu.Fragment.Member.CreditorNoFragment;
import com.selneto.chehangjinfu.Fragment.Member.CreditorTransferFragment;
import com.selneto.chehangjinfu.Fragment.Member.FrostFundLogFragment;
import com.selneto.chehangjinfu.Fragment.Member.RedpacketUserecordFragment;
import com.selneto.chehangjinfu.Fragment.investment.WeightTransferActivity;
import com.selneto.chehangjinfu.Imple.ActivityStypeImple;
import com.selneto.chehangjinfu.api.Utils.AppMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

/** Money statistics, investments, transfers, loans, bill, plans, operation log, withdrawals, recharge. */
public class MoneyTest extends AppTest {
    /**
     * Shared login and pay password for the first user; the tests repeat PAY when they confirm
     * transfers and withdrawals.
     */
    static final String NAME = "alice", MOBILE = "13800000001", PWD = "abc123", PAY = "123456";
    /** An API address where no server answers. */
    static final String AWAY = "http://127.0.0.1:1/newapi/index.php?";
    /**
     * Captured when the test instance is built, before inChina changes the default, so backHome
     * can restore the zone the JVM started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The phone is in China, as the stand-in's server is: its dates and the app's agree. */
    @Before
    public void inChina() {
        // today() and the server's dates both use this zone, so rows stamped with the current date
        // match the expected text.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * Runs after every test so the changed default zone does not carry into other test classes.
     */
    @After
    public void backHome() {
        TimeZone.setDefault(zone);
    }

    // ---------- data through the stand-in ----------
    /** Registers, recharges 50000 on the site and sets the pay password; returns the user key. */
    String user(String name, String mobile) throws Exception {
        // Order matters: the pay-password code must be sent before lastCode reads it, and the
        // account holds 50000 before any investment draws on it.
        String key = register(name, mobile, PWD);
        call("/wap/member.php", "ctl", "uc_incharge", "userkey", key, "do", "1", "money", "50000");
        api("class", "send_reset_pay_code", "userkey", key);
        // The code is read from the server's record of the last code it sent to this mobile.
        api("class", "save_pay_pwd", "userkey", key, "pay_pwd", PAY, "pay_pwd_confirm", PAY, "mobile_code", server.lastCode(mobile));
        return key;
    }

    /** alice, logged in: 10000 fill deal 3 (repaying), 1000 in deal 2 (bidding), two bank cards. */
    String investor() throws Exception {
        // The balance becomes 50000 − 10000 − 1000 = 39000; the withdraw, bill and panel tests
        // expect that figure.
        String key = user(NAME, MOBILE);
        call("/wap/member.php", "ctl", "deal", "id", "3", "userkey", key, "do", "1", "money", "10000");
        call("/wap/member.php", "ctl", "deal", "id", "2", "userkey", key, "do", "1", "money", "1000");
        for (String card : new String[]{"6225880011112222", "6222020200113333"})
            call("/wap/member.php", "ctl", "uc_add_bank", "userkey", key, "do", "1", "bank_name", "招商银行", "bankzone", "深圳分行", "bankcard", card, "real_name", "张三");
        // The app is logged in only after the server data exists, so the first list request sees
        // all of it.
        loggedIn(NAME, PWD);
        return key;
    }

    /** A loan of this money applied for (approved at the next request: 12 months at 10%). */
    void borrow(String key, String money) throws Exception {
        // A fresh code is sent to this mobile for each call, so two loans in a row each use their
        // own code.
        api("class", "send_register_code", "mobile", "13900000009");
        api("class", "loan", "userkey", key, "name", "张三", "city", "深圳", "mobile", "13900000009",
                "mobile_code", server.lastCode("13900000009"), "money", money, "fanan", "信用借款");
    }

    /** A field of the first item of a list answer. */
    static String first(String json, String field) throws Exception {
        // Throws JSONException when the answer has no item array or the array is empty.
        return new JSONObject(json).getJSONArray("item").getJSONObject(0).getString(field);
    }

    /** The password is changed on another phone: the key the app holds answers "not logged in". */
    void passwordChangedElsewhere(String mobile) throws Exception {
        // After this the app still holds its old key, so its next request gets the not-logged-in
        // answer; the new password is "new123".
        api("class", "send_reset_pwd_code", "mobile", mobile);
        api("class", "save_reset_pwd", "mobile", mobile, "user_pwd", "new123", "user_pwd_confirm", "new123", "mobile_code", server.lastCode(mobile));
    }

    // ---------- the app ----------
    /** A tab screen over these list fragments, built as MoneyStatActivity builds its own. */
    static HeadbarActivity host(Fragment... pages) {
        // The tab labels are cut or padded to the page count: one page gets {"一"}, and three pages
        // would get a null third label. The static property must be set before start, because the
        // started activity reads it.
        HeadbarActivity.setHeadbarproperty(new ActivityStypeImple(new ArrayList<>(Arrays.asList(pages)), Arrays.copyOf(new String[]{"一", "二"}, pages.length), "列表"));
        return start(HeadbarActivity.class);
    }

    static String today() {
        // Uses the same zone that inChina sets, so the date agrees with both the app and the
        // server.
        return java.time.LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")).toString();
    }

    /** The screen that row of 理财统计 opens. */
    static HeadbarActivity stat(int row) {
        // The menu is started only to get the intent its row click fires; that intent then starts
        // the HeadbarActivity.
        MoneyStatActivity menu = start(MoneyStatActivity.class);
        ListView list = menu.findViewById(R.id.money_stat_list);
        // The row's position doubles as its id, which is how the menu screen is clicked throughout
        // these tests.
        list.performItemClick(null, row, row);
        return start(HeadbarActivity.class, started(menu));
    }

    /** Lets any answer still on its way arrive (the stand-in answers within milliseconds). */
    static void settle() {
        // This is a fixed 500 ms wait with no condition on the list. It is used where the expected
        // state, such as zero rows, may already hold before a late answer arrives.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static View page(int i) {
        // Reads the fragment list from the static headbar listener, so it always refers to the
        // HeadbarActivity started most recently.
        return HeadbarActivity.headbarlistener.getFragmentArray().get(i).getView();
    }

    /**
     * Clicks the i-th child of the head bar, then runs the main looper so the tab's fragment is
     * shown before the caller reads it.
     */
    static void tab(HeadbarActivity h, int i) {
        ((ViewGroup) h.findViewById(R.id.activity_head_linear)).getChildAt(i).performClick();
        idle();
    }

    /** The list once it has that many rows (the footer not counted). */
    static ListView rows(View root, int id, int n) {
        // Waits until the adapter reaches exactly n rows; a list that overshoots n never satisfies
        // the wait.
        ListView lv = root.findViewById(id);
        waitFor(() -> count(lv) == n);
        return lv;
    }

    static View row(ListView lv, int i) {
        // Builds a fresh row view from the adapter with no recycled view, so its text reflects the
        // adapter's current data.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String rowText(ListView lv, int i) {
        return shown(row(lv, i));
    }

    static void scrollToEnd(ListView lv) {
        // The large offset moves the list to its end. The scroll state is then delivered by hand
        // through the list's own OnScrollListener, which is what asks for the next page.
        lv.scrollListBy(100000);
        idle();
        ((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Reads from the activity's decor view, so ids anywhere in its window are found.
     */
    static String texts(Activity a, int... ids) {
        return texts(a.getWindow().getDecorView(), ids);
    }

    static String texts(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        // Joins the texts with single spaces and no leading space; the expected strings in the
        // tests depend on that format.
        for (int id : ids) b.append(b.length() == 0 ? "" : " ").append(text(root, id));
        return b.toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static View find(View v, String label) {
        // Depth-first search for the first TextView whose text equals the label exactly; it
        // returns null when no view matches.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    static String dialogs() {
        StringBuilder b = new StringBuilder();
        // Only dialogs still showing count, so text from dialogs that were dismissed earlier does
        // not satisfy a wait.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) b.append(shown(d.getWindow().getDecorView()));
        return b.toString();
    }

    static void clickInDialog(String label) {
        // The first showing dialog that holds the label gets the click; the main looper then runs
        // so the dialog's reaction has happened on return.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View b = d.isShowing() ? find(d.getWindow().getDecorView(), label) : null;
            if (b != null) {
                b.performClick();
                idle();
                return;
            }
        }
        // The failure message lists the text of every showing dialog, which shows what was there
        // instead.
        throw new AssertionError("no " + label + " in " + dialogs());
    }

    /** The site page a WebView screen was started for. */
    String page(Intent web) throws Exception {
        // Also checks that the intent targets the WebView screen and that its "Weburl" extra
        // points into the server's wap pages.
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("Weburl");
        assertTrue(url, url.startsWith(urlHead + "/wap/"));
        // Fetches the same page from the server so the test can check its content, since the
        // WebView itself does not render here.
        return call(url.substring(urlHead.length()));
    }

    // ---------- 1. money statistics menu ----------
    @Test
    public void moneyStatisticsMenuOpensItsFiveScreens() {
        // The decor text lists the title followed by the five row labels, in menu order.
        MoneyStatActivity menu = start(MoneyStatActivity.class);
        ListView list = menu.findViewById(R.id.money_stat_list);
        assertEquals("理财统计 | 投资记录 | 债权转让 | 借款记录 | 账单 | 回款/还款计划 |", shown(menu.getWindow().getDecorView()));
        String[] screens = {"MyinvestRecordActivity", "HeadbarActivity:债权转让:[债权转让, 购买记录]",
                "HeadbarActivity:借款记录:[偿还贷款, 我的贷款, 贷款统计]", "MyBillActivity",
                "HeadbarActivity:回款/还款计划:[回款计划, 还款计划]"};
        for (int i = 0; i < 5; i++) {
            // Reset before each click: rows that open a plain activity leave the listener null, so
            // a value left from the previous row cannot be read as this row's tabs.
            HeadbarActivity.headbarlistener = null;
            list.performItemClick(null, i, i);
            // The regex keeps only the simple class name after the last dot.
            String opened = started(menu).getComponent().getShortClassName().replaceAll(".*\\.", "");
            if (HeadbarActivity.headbarlistener != null)
                opened += ":" + HeadbarActivity.headbarlistener.getHeadtitle() + ":" + Arrays.toString(HeadbarActivity.headbarlistener.getTab());
            assertEquals(screens[i], opened);
        }
    }

    // ---------- 2. investment records ----------
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the filters' text
    public void investmentRecordsFilterPageAndOpenTheirPlans() throws Exception {
        // The setup gives two investments: the filled deal 3 is repaying and deal 2 is still
        // bidding.
        investor();
        // One row per page, so the second investment appears only after scrolling to the end.
        server.rule("page_size", "1");
        MyinvestRecordActivity a = start(MyinvestRecordActivity.class);
        ListView lv = rows(a.getWindow().getDecorView(), R.id.mylistbiao, 1);
        assertEquals("奔驰C200短期周转 | 9.6% | +0.5 | % | 3个月 | ￥1.0万 | 100% | " + today() + " | 还款中 | 详情 |", rowText(lv, 0));
        scrollToEnd(lv);
        rows(a.getWindow().getDecorView(), R.id.mylistbiao, 2);
        // The pattern allows any progress percentage on deal 2, which is still collecting bids.
        assertTrue(rowText(lv, 1), rowText(lv, 1).matches("宝马X5质押借款 .* ￥1000.0 \\| \\d+% \\| .* \\| 进行中 \\| 详情 \\|"));

        int[] filters = {R.id.jingxingzhong, R.id.huankuanghzhong, R.id.yihuanqing, R.id.quanbu}; // 进行中 还款中 已还清 全部
        String[] firstRow = {"宝马X5质押借款", "奔驰C200短期周转", null, "奔驰C200短期周转"};
        for (int i = 0; i < filters.length; i++) {
            // The line count needs real text measurement, which is why this test runs in native
            // graphics mode.
            assertEquals(1, ((TextView) a.findViewById(filters[i])).getLineCount()); // the label whole on one line
            a.findViewById(filters[i]).performClick();
            String name = firstRow[i];
            // The paid-off filter expects nothing. The test settles before counting, because a
            // zero count would already hold before any answer came back.
            if (name == null) {
                settle();
                assertEquals(0, count(lv));
            } else {
                waitFor(() -> count(lv) == 1 && rowText(lv, 0).startsWith(name));
            }
        }

        // After the 全部 filter the first row is deal 3, so its details button passes id "3".
        row(lv, 0).findViewById(R.id.my_touzidetails).performClick();
        Intent bid = started(a);
        assertEquals(IndetailBidActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals("3", bid.getStringExtra("id"));
        row(lv, 0).findViewById(R.id.but_details).performClick();
        ReturnedActivity plan = start(ReturnedActivity.class, started(a));
        waitFor(() -> text(plan, R.id.returned_money).length() > 0);
        // 10252.51 is the 10000 principal plus 252.51 of interest over the three months.
        assertEquals("奔驰C200短期周转 ￥10000.00 10.1% 3月 ￥10252.51",
                texts(plan, R.id.returned_bidname, R.id.returned_money, R.id.returned_rate, R.id.returned_time, R.id.text_benxi));
        GridView grid = plan.findViewById(R.id.returnded_grid);
        assertEquals(3, grid.getNumColumns());
        assertTrue(shown(grid.getAdapter().getView(2, null, grid)), shown(grid.getAdapter().getView(2, null, grid)).startsWith("第3期 | "));
        // The grid is wider than half the screen: with 3 columns of a quarter screen each, it
        // spans three quarters.
        assertTrue(grid.getLayoutParams().width > plan.getResources().getDisplayMetrics().widthPixels / 2); // sideways: 3 columns of a quarter screen
        plan.findViewById(R.id.returned_check).performClick();
        assertTrue(page(started(plan)).contains("借款协议"));
    }

    @Test
    public void investmentFilterBeforeAnyListAndAPlanThatCannotLoad() throws Exception {
        String key = investor();
        // With no server at this address, the first list request fails and the no-internet toast
        // appears.
        AppMessage.urlpath = AWAY;
        MyinvestRecordActivity a = start(MyinvestRecordActivity.class);
        waitForToast(a.getString(R.string.no_internet));
        AppMessage.urlpath = urlHead + "/newapi/index.php?";
        // The filter is clicked before any list exists; the restored address then lets it load one
        // row without a crash.
        a.findViewById(R.id.jingxingzhong).performClick(); // no list yet
        rows(a.getWindow().getDecorView(), R.id.mylistbiao, 1);
        String load = first(api("class", "uc_invest", "userkey", key), "load_id");
        // Invalidates the key the app holds, so the plan screen opened next fails on its request.
        passwordChangedElsewhere(MOBILE);
        start(ReturnedActivity.class, intent(ReturnedActivity.class).putExtra("id", "3").putExtra("load_id", load));
        waitForToast("出现异常");
        // The failing request must dismiss the loading dialog the plan screen opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------- 3. transfers ----------
    @Test
    public void myTransfersTransferAndRevoke() throws Exception {
        investor();
        HeadbarActivity h = stat(1);
        ListView lv = rows(page(0), R.id.fragment_list, 1);
        // 252.51 is the interest still due on the 10000 investment; it matches the plan screen's
        // total of 10252.51.
        assertEquals("转让 | 可转让 | 奔驰C200短期周转 | 3/3 | 10000.00 | 252.51 | 10000.00 |", rowText(lv, 0));
        row(lv, 0).findViewById(R.id.tv_tras_status_op).performClick();
        WeightTransferActivity w = start(WeightTransferActivity.class, started(h));
        waitFor(() -> text(w, R.id.tv_principal).equals("10000.00"));
        // The rate row is hidden until an amount is typed into the form.
        assertEquals(View.GONE, w.findViewById(R.id.ll).getVisibility());
        type(w, R.id.et_money, "10000");
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll).getVisibility());
        // The rate is computed by the app from the typed amount, so only its format is pinned:
        // digits, a point, one decimal digit and a percent sign.
        assertTrue(text(w, R.id.tv_rate), text(w, R.id.tv_rate).matches("\\d+\\.\\d%"));
        type(w, R.id.et_password, PAY);
        w.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> dialogs().contains("转让成功"));
        clickInDialog("确定");
        // Confirming the success dialog finishes the transfer form.
        assertTrue(w.isFinishing());

        // The menu is opened again so the list is reloaded from the server; the row now offers 撤销
        // for the transfer in progress.
        HeadbarActivity again = stat(1);
        ListView l2 = rows(page(0), R.id.fragment_list, 1);
        assertTrue(rowText(l2, 0), rowText(l2, 0).startsWith("撤销 | "));
        row(l2, 0).findViewById(R.id.tv_tras_status_op).performClick();
        assertTrue(dialogs(), dialogs().contains("确定要撤销?"));
        clickInDialog("确认");
        waitForToast("撤销成功");
        // After the revoke the list reloads and the row offers 重转让 with the status 已撤销.
        waitFor(() -> count(l2) == 1 && rowText(l2, 0).startsWith("重转让 | 已撤销 | "));
    }

    /** bob, logged in, has bought alice's transfer of her 10000 in deal 3. */
    void bobBuysAlicesTransfer() throws Exception {
        String alice = investor();
        // The whole 10000 is offered for 9000 with the first user's pay password, and the
        // transfer's dlid comes from her transfer list.
        api("class", "uc_do_transfer", "userkey", alice, "dlid", first(api("class", "uc_transfer", "userkey", alice), "dlid"), "transfer_money", "9000", "paypassword", PAY);
        // The buyer is a second user with a 50000 recharge of his own, which covers the 9000
        // price.
        String bob = user("bob", "13800000002");
        // The app is logged in as the buyer, so his screens show the bought transfer.
        api("class", "transfer_dobid", "userkey", bob, "id", first(api("class", "transfer"), "id"), "paypassword", PAY);
        loggedIn("bob", PWD);
    }

    @Test
    public void boughtTransfersOpenTheirDealAndTabsKeepTheirRows() throws Exception {
        bobBuysAlicesTransfer();
        HeadbarActivity h = stat(1);
        ListView mine = rows(page(0), R.id.fragment_list, 1);
        tab(h, 1);
        ListView bought = rows(page(1), R.id.fragment_list, 1);
        // The row keeps the deal's principal of 10000.00 and interest of 252.51, and shows the
        // 9000.00 price paid.
        assertTrue(rowText(bought, 0), rowText(bought, 0).matches("奔驰C200短期周转 \\| 3/3 \\| 10000.00 \\| 252.51 \\| 9000.00 \\| 转让时间 : " + today() + " \\d\\d:\\d\\d \\|"));
        // Switching away and back must not load the rows again on top of the old ones; each list
        // still has exactly one row after settling.
        tab(h, 0);
        tab(h, 1);
        settle();
        assertEquals(1, count(mine));
        assertEquals(1, count(bought));
        // A tap on a bought row opens the deal's detail screen for deal 3.
        bought.performItemClick(null, 0, 0);
        Intent deal = started(h);
        assertEquals(InvestdetailsActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("3", deal.getStringExtra("id"));
    }

    @Test
    public void transferListsEmptiedByARefreshShowNoOldRows() throws Exception {
        bobBuysAlicesTransfer();
        HeadbarActivity h = stat(1);
        rows(page(0), R.id.fragment_list, 1);
        tab(h, 1);
        rows(page(1), R.id.fragment_list, 1);
        // The refreshed first page never arrives, yet the old rows must still be cleared from both
        // tabs.
        AppMessage.urlpath = AWAY; // the refreshed page 1 never comes
        for (int i = 0; i < 2; i++) {
            tab(h, i);
            pull(page(i).findViewById(R.id.refresh));
            settle();
            assertFalse(shown(page(i)), shown(page(i)).contains("奔驰C200短期周转"));
        }
    }

    @Test
    public void otherTransferListsPageToTheEndAndKeepTheirRows() throws Exception {
        String key = user(NAME, MOBILE);
        // Two investments give two transferable rows. Together they make 4000 + 6000 = 10000, the
        // amount that filled deal 3 in the other tests.
        for (String money : new String[]{"4000", "6000"}) // two investments fill deal 3
            call("/wap/member.php", "ctl", "deal", "id", "3", "userkey", key, "do", "1", "money", money);
        loggedIn(NAME, PWD);
        server.rule("page_size", "1");
        // The two fragments are hosted directly rather than reached through the menu.
        HeadbarActivity h = host(new CreditorTransferFragment(), new CreditorNoFragment());
        // The page size is 1, so the second row comes only from the page that the scroll to the
        // end requests.
        scrollToEnd(rows(page(0), R.id.fragment_list, 1));
        rows(page(0), R.id.fragment_list, 2);
        tab(h, 1);
        ListView mine = rows(page(1), R.id.fragment_list, 1);
        tab(h, 0);
        tab(h, 1);
        // After switching tabs and back, the second tab must still show one row, not a doubled
        // list.
        settle();
        assertEquals(1, count(mine));
    }

    @Test
    public void transferFormToastsItsMessages() throws Exception {
        investor();
        // The dlid of the first transferable investment is read with the key the app holds.
        String dlid = first(api("class", "uc_transfer", "userkey", AppMessage.userkey), "dlid");
        WeightTransferActivity w = start(WeightTransferActivity.class, intent(WeightTransferActivity.class).putExtra("dlid", dlid));
        waitFor(() -> text(w, R.id.tv_principal).length() > 0);
        // Each case gives an amount, a password and the toast it must raise. A lone "." counts as
        // no amount, "0" is rejected as not above zero, and a valid amount with no password asks
        // for the password.
        String[][] cases = {{"", "", "请输入转让金额"}, {".", PAY, "请输入转让金额"}, {"0", PAY, "转让金额必须大于0"}, {"100", "", "请输入密码"}};
        for (String[] c : cases) {
            type(w, R.id.et_money, c[0]);
            type(w, R.id.et_password, c[1]);
            w.findViewById(R.id.tv_confirm).performClick();
            assertEquals(c[2], toast());
        }
        // The amount "100" is still in the field from the last case, so only the wrong pay
        // password remains to fail, and it is checked on the server side.
        type(w, R.id.et_password, "999999");
        w.findViewById(R.id.tv_confirm).performClick();
        waitForToast("支付密码错误");
        // The recharge link opens the site's recharge page in a WebView.
        w.findViewById(R.id.tv_recharge).performClick();
        assertTrue(page(started(w)).contains("充值金额"));
    }

    // ---------- 4. loans ----------
    @Test
    public void loansShowRepaymentsBorrowingsAndTotals() throws Exception {
        String key = investor();
        // Two loans of 20000 and 30000; per the borrow helper each is approved at the next request
        // at 12 months and 10%.
        borrow(key, "20000");
        borrow(key, "30000");
        server.rule("page_size", "1");
        HeadbarActivity h = stat(2);
        View repay = page(0);

        ListView lv = rows(repay, R.id.repay_list, 1);
        // 166.67 is the interest of a month: 20000 × 10% / 12 = 166.666…, rounded.
        assertTrue(rowText(lv, 0), rowText(lv, 0).matches("信用借款 \\| 借款金额:20000.00 \\| 期限:12月 \\| 本期还款:166.67 \\| 已还本息:0.00 \\| 年化利率:10% \\| 下一个还款日:\\d{4}-\\d\\d-\\d\\d \\| 逾期/违约金:0.00 \\|"));
        scrollToEnd(lv);
        rows(repay, R.id.repay_list, 2);
        // No loan has been repaid in full yet, so this filter yields an empty list; the test
        // settles before counting zero.
        repay.findViewById(R.id.text_pay_payoff).performClick(); // status "1": nothing repaid in full yet
        settle();
        assertEquals(0, count(lv));
        // The all-loans filter starts again from page 1, so one row shows, not the two loaded
        // before.
        repay.findViewById(R.id.text_refund).performClick(); // status "", from page 1 again
        rows(repay, R.id.repay_list, 1);
        assertTrue(rowText(lv, 0), rowText(lv, 0).contains("借款金额:20000.00"));
        tab(h, 1);
        ListView loans = rows(page(1), R.id.myload_list, 1);
        assertTrue(rowText(loans, 0), rowText(loans, 0).matches("信用借款 \\| 20000.00 \\| 10 \\| 12个月 \\| " + today() + " [\\d:]{8} \\| 已发布 \\|"));
        tab(h, 2);
        waitFor(() -> text(page(2), R.id.load_borrow_money).length() > 0);
        // 50000.00 = 20000 + 30000 over 2 loans. The interest still due is 5000.04 = 166.67 × 12 +
        // 250 × 12, where 250 is 30000 × 10% / 12.
        assertEquals("50000.00 2 0.00 2 50000.00 0 0.00 0 5000.04 0", texts(page(2), R.id.load_borrow_money, R.id.load_borrow_money_num,
                R.id.yet_principal, R.id.succeed_numm, R.id.stay_repay, R.id.pay_off_num, R.id.yet_repay_fee, R.id.ahead_repay, R.id.stay_fee, R.id.not_pay_off));
    }

    // ---------- 5. bill ----------
    @Test
    public void billShowsTheFiguresOfWhoeverIsLoggedIn() throws Exception {
        investor();
        MyBillActivity bill = start(MyBillActivity.class);
        // The bill shows eight figure rows.
        ListView lv = rows(bill.getWindow().getDecorView(), R.id.enterprise_list, 8);
        // The single 50000 recharge and no withdrawal yet.
        assertEquals("50000.00 0.00", text(bill, R.id.my_recharge) + " " + text(bill, R.id.my_Withdraw));
        // 11000.00 = 10000 in deal 3 plus 1000 in deal 2.
        assertEquals("总借出金额 | ¥11000.00 |", rowText(lv, 0));
        assertEquals("总借出笔数 | 2笔 |", rowText(lv, 1));
        // 11306.51 minus deal 3's 10252.51 leaves 1054.00 still due from the 1000 in deal 2.
        assertEquals("待回收本息 | ¥11306.51 |", rowText(lv, 3));
        user("bob", "13800000002");
        loggedIn("bob", PWD);
        // A fresh start after logging in as another user must show that user's zeros, not the
        // figures loaded before.
        MyBillActivity other = start(MyBillActivity.class);
        ListView l2 = rows(other.getWindow().getDecorView(), R.id.enterprise_list, 8);
        assertEquals("总借出金额 | ¥0.00 |", rowText(l2, 0));
    }

    // ---------- 6. return and repay plans ----------
    @Test
    public void returnAndRepayPlansGroupByDayOrMonth() throws Exception {
        borrow(investor(), "20000");
        HeadbarActivity h = stat(4);
        View ret = page(0);
        // Grouped by day, deal 3's three returns fall on the same days as three of deal 2's, so
        // six days give six rows.
        ListView lv = rows(ret, R.id.return_money_list, 6); // deal 2's six months, deal 3's three on the same days
        assertTrue(rowText(lv, 0), rowText(lv, 0).matches("\\d{4}年\\d\\d月 \\| \\d\\d月\\d\\d日 \\| ￥93.17 \\|"));
        assertEquals("按日统计", text(ret, R.id.time_text));
        ret.findViewById(R.id.screen_linear).performClick();
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "按月统计").performClick();
        assertEquals("按月统计", text(ret, R.id.time_text));
        // Grouped by month, each row's day part is the first of the month.
        waitFor(() -> count(lv) > 0 && rowText(lv, 0).contains("月01日"));
        tab(h, 1);
        View rep = page(1);
        // The loan's 12 monthly repayments come 10 to a page.
        ListView plans = rows(rep, R.id.return_money_list, 10); // 12 months, 10 a page
        assertTrue(rowText(plans, 0), rowText(plans, 0).endsWith("￥166.67 |"));
        // The more button loads the remaining two months.
        rep.findViewById(R.id.but_more).performClick();
        rows(rep, R.id.return_money_list, 12);
        // The last month repays the 20000 principal with that month's 166.67 of interest.
        assertTrue(rowText(plans, 11), rowText(plans, 11).endsWith("￥20166.67 |"));
        rep.findViewById(R.id.screen_linear).performClick(); // a filter lists from the first month again
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "按月统计").performClick();
        // Changing the grouping lists from page 1 again, so the count drops back to 10.
        rows(rep, R.id.return_money_list, 10);
        assertTrue(rowText(plans, 0), rowText(plans, 0).endsWith("￥166.67 |"));
    }

    @Test
    public void plansRegroupedWithTheServerAwayShowNoOldRows() throws Exception {
        borrow(investor(), "20000");
        HeadbarActivity h = stat(4);
        rows(page(0), R.id.return_money_list, 6);
        tab(h, 1);
        rows(page(1), R.id.return_money_list, 10);
        // Once the server is unreachable, regrouping must clear the rows rather than keep the old
        // amounts.
        AppMessage.urlpath = AWAY;
        for (int i = 0; i < 2; i++) {
            tab(h, i);
            page(i).findViewById(R.id.screen_linear).performClick();
            find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "按月统计").performClick();
            settle();
            assertFalse(shown(page(i)), shown(page(i)).contains("￥"));
        }
    }

    // ---------- 7. operation log ----------
    @Test
    public void operationLogPagesThroughMoneyMoves() throws Exception {
        investor();
        // Two moves per page; with three moves in all, the third comes from a second page.
        server.rule("page_size", "2");
        IntegralActivity a = start(IntegralActivity.class);
        View root = a.getWindow().getDecorView();
        ListView lv = rows(root, R.id.fund_loglist, 2);
        assertEquals("操作金额", text(a, R.id.operation));
        // Newest first: the 1000 investment in deal 2 leaves 39000.00, after 50000 − 10000 − 1000.
        assertTrue(rowText(lv, 0), rowText(lv, 0).matches(today() + " \\|  \\d\\d:\\d\\d:\\d\\d \\| 投资宝马X5质押借款 \\| ¥-1000.00 \\| 39000.00 \\|"));
        scrollToEnd(lv);
        rows(root, R.id.fund_loglist, 3);
        // The oldest move, the 50000 recharge, is reached only by paging.
        assertTrue(rowText(lv, 2), rowText(lv, 2).contains("在线充值 | ¥50000.00 | 50000.00 |"));
    }

    @Test
    public void operationLogThatCannotLoadClosesItsDialog() throws Exception {
        investor();
        // Invalidates the key so that the log request fails.
        passwordChangedElsewhere(MOBILE);
        // The second tab's fragment opens its loading dialog only when it is shown, which is why
        // the tab is selected.
        tab(host(new Fragment(), new FrostFundLogFragment()), 1); // a tab shown later opens the dialog
        waitForToast("出现异常");
        // The failed request must also close the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------- 8. withdraw ----------
    @Test
    public void withdrawToACardThenRevokeIt() throws Exception {
        String key = investor();
        WithdrawsActivity w = start(WithdrawsActivity.class);
        ListView cards = rows(w.getWindow().getDecorView(), R.id.withdras_list, 2);
        // 50000 − 10000 − 1000 = 39000, shown with one decimal place.
        assertEquals("39000.0", text(w, R.id.usable_money));
        assertEquals("提现 提现记录", texts(w, R.id.header_title, R.id.header_right_text));
        // Rows show the bank name and the last four digits of the card.
        assertEquals("招商银行 | 2222 |", rowText(cards, 0));
        assertEquals("招商银行 | 3333 |", rowText(cards, 1)); // the second card's row gets the other background
        cards.performItemClick(null, 0, 0);
        DarwMoenyActivity d = start(DarwMoenyActivity.class, started(w));
        waitFor(() -> text(d, R.id.darwm_money).length() > 0);
        assertEquals("6225880011112222 招商银行 张三 39000.0 深圳分行",
                texts(d, R.id.dawr_cardnumber, R.id.darwn_bankname, R.id.darwm_username, R.id.darwm_money, R.id.darwm_zhihang));
        type(d, R.id.darwm_outmoney, "1000");
        type(d, R.id.darwm_pass, "999999");
        d.findViewById(R.id.darwm_next).performClick();
        // A wrong pay password is answered in a dialog, which must be dismissed before the next
        // try.
        waitFor(() -> dialogs().contains("支付密码错误"));
        clickInDialog("确定");
        type(d, R.id.darwm_pass, PAY);
        d.findViewById(R.id.darwm_next).performClick();
        waitFor(() -> dialogs().contains("提现申请已提交，请等待审核"));
        clickInDialog("确定");
        // Confirming the submitted dialog finishes the withdraw form.
        assertTrue(d.isFinishing());

        w.findViewById(R.id.header_right).performClick();
        WithdrawTakeActivity t = start(WithdrawTakeActivity.class, started(w));
        ListView log = rows(t.getWindow().getDecorView(), R.id.fragment_list, 1);
        // The record shows the 1000.00 asked for and a fee of 2.00; the pending record offers
        // 撤销申请.
        assertEquals("账户名称:张三 | 提现银行:招商银行 深圳分行 | 卡号:6225880011112222 | 提现金额:1000.00 | 手续费:2.00 | 日期:" + today() + " | 撤销申请 |", rowText(log, 0));
        // The row's actual child view is kept, so the same view can be checked after the list
        // reloads.
        View pending = log.getChildAt(0);
        TextView revoke = pending.findViewById(R.id.withdraw_but);
        revoke.performClick();
        waitForToast("撤销成功");
        assertEquals("已撤销", revoke.getText().toString());
        // Revoking reloads the list, so the adapter's row now ends with 已撤销.
        waitFor(() -> rowText(log, 0).endsWith("已撤销 |")); // the list is loaded again
        // Binding the new data into the old row view must drop its click listener and set the
        // white background of a revoked row.
        log.getAdapter().getView(0, pending, log); // the row's view shows the revoked withdrawal now
        assertFalse(revoke.hasOnClickListeners());
        assertEquals(Color.WHITE, ((GradientDrawable) revoke.getBackground()).getColor().getDefaultColor());
        // The server's balance is back to 39000 once the withdrawal is revoked.
        assertEquals("39000.0", String.valueOf(new JSONObject(api("class", "uc_carry_bank_list", "userkey", key)).getDouble("money")));
    }

    @Test
    public void withdrawButtonWaitsForAmountPasswordAndEnoughMoney() throws Exception {
        investor();
        // The bank_id of the first card is read with the key the app holds.
        String bid = first(api("class", "uc_carry_bank_list", "userkey", AppMessage.userkey), "bank_id");
        DarwMoenyActivity d = start(DarwMoenyActivity.class, intent(DarwMoenyActivity.class).putExtra("bank_id", bid));
        waitFor(() -> text(d, R.id.darwm_money).length() > 0);
        // None of these inputs may open a dialog. They are an amount with no password, a password
        // with no amount, zero, a lone point, and 39000.01, which is more than the 39000 balance.
        String[][] idle = {{"100", ""}, {"", PAY}, {"0", PAY}, {".", PAY}, {"39000.01", PAY}};
        for (String[] c : idle) {
            Dialog before = ShadowDialog.getLatestDialog();
            type(d, R.id.darwm_outmoney, c[0]);
            type(d, R.id.darwm_pass, c[1]);
            d.findViewById(R.id.darwm_next).performClick();
            // The latest dialog must stay the same object, which proves that no new dialog opened
            // on this click.
            assertEquals(Arrays.toString(c), before, ShadowDialog.getLatestDialog());
        }
        // 39000 plus the 2.00 fee is more than the 39000 balance, so the app sends the request and
        // the refusal shows in a dialog.
        type(d, R.id.darwm_outmoney, "39000"); // the whole balance, with no room for the fee
        d.findViewById(R.id.darwm_next).performClick();
        waitFor(() -> dialogs().contains("余额不足（提现手续费2.00元）"));
    }

    @Test
    public void withdrawalRevokedElsewhereSaysSo() throws Exception {
        String key = investor();
        // The withdrawal is made through the API, so the app's record list shows it as pending.
        api("class", "uc_save_carry", "userkey", key, "bid", first(api("class", "uc_carry_bank_list", "userkey", key), "bank_id"), "amount", "1000", "paypassword", PAY);
        WithdrawTakeActivity t = start(WithdrawTakeActivity.class);
        ListView log = rows(t.getWindow().getDecorView(), R.id.fragment_list, 1);
        // Revoked on the server after the list has loaded, so the app's row still offers the
        // revoke.
        api("class", "uc_carry_revoke_apply", "userkey", key, "dltid", first(api("class", "carrylog", "userkey", key), "ios_id"));
        log.getChildAt(0).findViewById(R.id.withdraw_but).performClick();
        // The app's own revoke then meets the already-revoked answer, and its dialog must close.
        waitForToast("该提现申请已撤销");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------- 9. recharge and red packets ----------
    @Test
    public void memberPanelOpensRechargeAndRedPacketPages() throws Exception {
        investor();
        // With this flag set, the member panel loads and shows the user's money.
        AppMessage.is_password = true; // remembered: the panel shows the user's money
        Main main = start(Main.class);
        // Slides to the member panel.
        main.Onslide(3);
        waitFor(() -> text(main, R.id.usable_money).equals("39000.00"));
        main.findViewById(R.id.but_withdraw).performClick();
        // The withdraw button passes the shown balance on in the "usable" extra.
        assertEquals("39000.00", started(main).getStringExtra("usable"));
        main.findViewById(R.id.but_Recharge).performClick();
        // The recharge page on the site shows the same 39000.00 balance.
        assertTrue(page(started(main)).contains("账户余额：39000.00元"));
        ListView menu = main.findViewById(R.id.member_list);
        // The third row of the member menu opens the red packet page on the site.
        menu.performItemClick(null, 2, 2);
        assertTrue(page(started(main)).contains("注册红包"));
    }

    @Test
    public void redPacketRecordsAskAgainForAPageThatFailed() throws Exception {
        String key = user(NAME, MOBILE);
        // Exchanging goods 2 gives the user a second red packet, so there are two records.
        api("class", "doexchange", "userkey", key, "goods_id", "2", "number", "1", "address_id", "", "memo", ""); // a second red packet
        loggedIn(NAME, PWD);
        // One record per page, so the second needs a second page.
        server.rule("page_size", "1");
        host(new RedpacketUserecordFragment());
        ListView lv = rows(page(0), R.id.redpack_list, 1);
        // The key is invalidated after the first page, so the request for the second page fails
        // with a toast.
        passwordChangedElsewhere(MOBILE);
        scrollToEnd(lv);
        waitForToast("出现异常");
        // After logging in with the new password, scrolling again must ask for the same page, and
        // the list reaches two rows.
        loggedIn(NAME, "new123");
        scrollToEnd(lv);
        rows(page(0), R.id.redpack_list, 2);
    }
}
