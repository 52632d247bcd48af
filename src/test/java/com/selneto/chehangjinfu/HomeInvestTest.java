/*
 * End-to-end tests of the browsing screens against the ApiServer. Each test first shapes the
 * server's data over HTTP: it registers users, recharges, invests, offers transfers, and sets
 * rules such as page_size. It then starts Main or a single activity, waits on the looper for the
 * asynchronous responses, and checks texts, list rows and the Intents that taps start. Lists page
 * by scrolling to the end and reporting an idle scroll state. Login is only the static state
 * loggedIn sets, so a test can switch it between taps on the same screen.
 */
package com.selneto.chehangjinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.CheckImageActivity;
import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Activity.Home.GreenhandWelfareActivity;
import com.selneto.chehangjinfu.Activity.Invest.IndetailBidActivity;
import com.selneto.chehangjinfu.Activity.Invest.InvestdetailsActivity;
import com.selneto.chehangjinfu.Activity.Main;
import com.selneto.chehangjinfu.Activity.RegisterActivity;
import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.Fragment.HomeFragment;
import com.selneto.chehangjinfu.Fragment.investment.TransferActivity;
import com.selneto.chehangjinfu.Fragment.investment.UcToTransferActivity;
import com.selneto.chehangjinfu.View.ImageCycleView;
import com.selneto.chehangjinfu.View.MyViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Home, messages, invest list, deal details, transfer market, novice page and discover page. */
public class HomeInvestTest extends AppTest {
    /**
     * PWD is every registered user's login password; PAY is the pay password userWithMoney sets,
     * and buying a transfer is checked against it.
     */
    private static final String PWD = "abc12345", PAY = "246810";

    // ---------- the app ----------
    private Main main() {
        // Main counts as ready once the home card's deal name has arrived.
        Main m = start(Main.class, intent(Main.class));
        waitFor(() -> text(m, R.id.home_bid_name).length() > 0);
        return m;
    }

    private static MyViewPager pager(Main m) {
        return (MyViewPager) m.findViewById(R.id.main_viewpager);
    }

    /** The list once it has at least that many rows (the footer is not counted). */
    private static ListView rows(View root, int id, int count) {
        ListView lv = (ListView) root.findViewById(id);
        // A list that never reaches count rows fails through waitFor's timeout.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() >= count);
        return lv;
    }

    private static ListView rows(Activity a, int id, int count) {
        return rows(a.getWindow().getDecorView(), id, count);
    }

    /** An ExpandListView (rows are its children) once it has that many rows. */
    private static ViewGroup expanded(Activity a, int id, int count) {
        ViewGroup v = (ViewGroup) a.findViewById(id);
        // Only direct children are counted; no adapter is consulted.
        waitFor(() -> v.getChildCount() >= count);
        return v;
    }

    /** Row i as the list's adapter draws it. */
    private static String row(AdapterView<?> lv, int i) {
        // A null convertView makes the adapter inflate a fresh row, so the text does not depend on
        // what is scrolled into view.
        return shown(lv.getAdapter().getView(i, null, lv));
    }

    private static void tap(AdapterView<?> lv, int i) {
        // Passes i as both position and id, with a freshly drawn row rather than the on-screen
        // child.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        idle();
    }

    /** Lets the next frame draw (layout runs in frames, on the looper's clock). */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Scrolls the list to its end and lets it settle there, as a fling to the bottom does. */
    private static void scrollToEnd(ListView lv) {
        // count excludes the footer, so this selects the last data row. The list is then cast to
        // its own OnScrollListener (this throws if its class does not implement it) and told the
        // scroll went idle; the tests rely on that callback to load the next page.
        lv.setSelection(count(lv) - 1);
        frame();
        ((AbsListView.OnScrollListener) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static Intent next(Activity a) {
        Intent i = started(a);
        // Fails with "nothing started" rather than a later NullPointerException.
        assertTrue("nothing started", i != null);
        return i;
    }

    private static void assertWeb(Intent i, String url, String title) {
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("Weburl"));
        assertEquals(title, i.getStringExtra("title"));
    }

    private static String dialogText() {
        // Empty when no dialog has been shown, so contains() checks simply stay false while
        // waiting.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : shown(d.getWindow().getDecorView());
    }

    /** Waits (frame by frame: Volley hands images over after a delay) for a picture the stand-in served. */
    private static void waitForPicture(ImageView v) {
        waitFor(() -> {
            frame();
            Drawable d = v.getDrawable();
            Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            // Tests for 4:3 without dividing: 400x300 gives 1200 == 1200, while a square 100x100
            // gives 300 != 400.
            return b != null && b.getWidth() * 3 == b.getHeight() * 4; // its PNG is 4:3, the placeholders square
        });
    }

    // ---------- data, created through the stand-in as other clients would ----------
    private void recharge(String key, String money) throws Exception {
        // Goes through the web member page with do=1, as a form would, and asserts the page's
        // success text.
        assertTrue(call("/wap/member.php", "ctl", "uc_incharge", "userkey", key, "do", "1", "money", money).contains("充值成功"));
    }

    private void invest(String key, int deal, String money) throws Exception {
        // deal is the deal id; the amount is sent as given.
        assertTrue(call("/wap/member.php", "ctl", "deal", "id", "" + deal, "userkey", key, "do", "1", "money", money).contains("投资成功"));
    }

    private String userWithMoney(String name, String mobile, String money) throws Exception {
        String key = register(name, mobile, PWD);
        recharge(key, money);
        // The send must come first, because save_pay_pwd takes the code the server just issued for
        // that mobile.
        api("class", "send_reset_pay_code", "userkey", key);
        api("class", "save_pay_pwd", "userkey", key, "pay_pwd", PAY, "pay_pwd_confirm", PAY, "mobile_code", server.lastCode(mobile));
        return key;
    }

    /** "seller" fills deal 3 with three investments (it starts repaying) and offers each one. */
    private void threeTransfers() throws Exception {
        String key = userWithMoney("seller", "13800000001", "10000");
        // 100 + 200 + 9700 = 10000, so the whole recharge is spent on deal 3.
        invest(key, 3, "100");
        invest(key, 3, "200");
        invest(key, 3, "9700");
        JSONArray mine = new JSONObject(api("class", "uc_transfer", "userkey", key)).getJSONArray("item");
        assertEquals(3, mine.length());
        for (int i = 0; i < mine.length(); i++) {
            JSONObject l = mine.getJSONObject(i);
            // Each offer uses dltid 0 and the formatted remaining principal as its price, and each
            // must return response_code 1.
            String r = api("class", "uc_do_transfer", "userkey", key, "dlid", l.getString("dlid"), "dltid", "0",
                    "paypassword", PAY, "transfer_money", l.getString("left_benjin_format"));
            assertEquals(1, new JSONObject(r).getInt("response_code"));
        }
    }

    // ---------- 1. home page ----------
    @Test
    public void homePageShowsTheDealCardTotalsAndCarouselAndOpensTheDeal() throws Exception {
        // The home JSON is fetched first, so the totals are compared with what the server itself
        // reports rather than with fixed numbers.
        JSONObject home = new JSONObject(api("class", "home"));
        Main m = main();
        assertEquals("新手专享标", text(m, R.id.home_bid_name));
        assertEquals("12", text(m, R.id.home_bid_rate));
        assertEquals("+2%", text(m, R.id.home_bid_addition_rate));
        assertEquals("1个月", text(m, R.id.home_bid_time));
        assertEquals("100元起投", text(m, R.id.invest_money));
        assertEquals("¥" + home.getString("virtual_money_1"), text(m, R.id.rental));
        assertEquals("¥" + home.getString("virtual_money_2"), text(m, R.id.renta2));

        ImageCycleView cycle = (ImageCycleView) m.findViewById(R.id.ad_view);
        // The carousel's first child is the banner pager; page 0 must open article 1 in a
        // WebViewActivity.
        ViewPager banners = (ViewPager) cycle.getChildAt(0);
        assertEquals(3, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        assertWeb(next(m), urlHead + "/wap/index.php?ctl=show_article&id=1", "活动公告");

        // the page loaded as a guest; the rush button carries the key of whoever taps it
        String key = register("homeuser", "13800000011", PWD);
        // The key in the deal URL comes from the login state at the moment of the tap; register
        // returned the same key that loggedIn sets.
        loggedIn("homeuser", PWD);
        m.findViewById(R.id.home_but).performClick();
        Intent deal = next(m);
        String url = urlHead + "/wap/member.php?ctl=deal&id=1&wap=wap&app=1&userkey=" + key;
        assertWeb(deal, url, "投资详情列表");
        // The WebView must load the URL unchanged, and the page is then fetched directly to check
        // its content.
        WebViewActivity web = start(WebViewActivity.class, deal);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(call(url.substring(urlHead.length())).contains("账户余额"));
    }

    /** Main saves no fragments when it goes to the background; recreated, it pages through its new ones. */
    @Test
    public void recreatedMainHidesThePageSwipedAway() {
        ActivityController<Main> c = Robolectric.buildActivity(Main.class, intent(Main.class)).setup();
        Bundle saved = new Bundle();
        // Pause and stop come before saveInstanceState, as the system orders them; the bundle must
        // then hold no saved fragment state.
        c.pause().stop().saveInstanceState(saved);
        assertFalse(saved.containsKey("android:support:fragments"));
        c.recreate();
        Main m = c.get();
        waitFor(() -> text(m, R.id.home_bid_name).length() > 0);
        // After recreate the fragments are new; jumping to page 2 without animation must hide the
        // home fragment, at index 0 in the manager's list.
        pager(m).setCurrentItem(2, false);
        idle();
        Fragment home = m.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof HomeFragment && home.isHidden());
    }

    // ---------- 2. messages ----------
    @Test
    public void messagesButtonOpensNoticesAndPlatformMessages() throws Exception {
        // With page_size 2, the notices load in pages of two, so the five notices take three
        // loads: 2, 4, then 5.
        server.rule("page_size", "2");
        Main m = main();
        View msgButton = m.findViewById(R.id.myheader).findViewById(R.id.header_left);
        msgButton.performClick();
        // As a guest, the message button only shows a toast and starts nothing.
        assertEquals("请先登录!", toast());
        assertNull(started(m));

        register("reader", "13800000021", PWD);
        loggedIn("reader", PWD);
        msgButton.performClick();
        Intent i = next(m);
        assertEquals(HeadbarActivity.class.getName(), i.getComponent().getClassName());
        HeadbarActivity h = start(HeadbarActivity.class, i);

        ListView notices = rows(h, R.id.fragment_list, 2);
        assertEquals("关于防范电信诈骗的提示", text(notices.getAdapter().getView(0, null, notices), R.id.platform_message));
        // Each scrollToEnd triggers one more load; the last page is partial and holds only the
        // fifth notice.
        scrollToEnd(notices);
        rows(h, R.id.fragment_list, 4);
        scrollToEnd(notices);
        rows(h, R.id.fragment_list, 5);
        // The row text is also the assertion message, so a failure shows the actual row.
        assertTrue(row(notices, 4), row(notices, 4).startsWith("借款协议范本 | 20"));
        tap(notices, 4);
        // Notice 5 opens as article id 5, and the "?&" is asserted exactly as the app builds it.
        String article = urlHead + "/wap/index.php?&ctl=show_article&app=1&id=5";
        assertWeb(next(h), article, "公告详情");
        assertTrue(call(article.substring(urlHead.length())).contains("<h3>借款协议范本</h3>"));

        ViewGroup tabs = (ViewGroup) h.findViewById(R.id.activity_head_linear);
        assertEquals("平台消息", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        idle();
        ViewPager p = (ViewPager) h.findViewById(R.id.logpager);
        assertEquals(1, p.getCurrentItem());
        // The second page's fragment is reached through HeadbarActivity's static headbarlistener.
        Fragment platform = HeadbarActivity.headbarlistener.getFragmentArray().get(1);
        ListView msgs = rows(platform.getView(), R.id.fragment_list, 2);
        assertTrue(row(msgs, 0).startsWith("欢迎注册车行金服，reader！"));
    }

    /** The tab line under HeadbarActivity's tabs follows a swipe by the swiped share of a tab. */
    @Test
    public void headbarTabLineFollowsTheSwipe() throws Exception {
        register("swiper", "13800000031", PWD);
        loggedIn("swiper", PWD);
        Main m = main();
        m.findViewById(R.id.myheader).findViewById(R.id.header_left).performClick();
        HeadbarActivity h = start(HeadbarActivity.class, next(m));
        ViewPager p = (ViewPager) h.findViewById(R.id.logpager);
        ImageView line = (ImageView) h.findViewById(R.id.tLine);
        // With two tabs, one tab is half the pager width.
        int tab = p.getWidth() / 2;
        p.beginFakeDrag();
        // A drag of a quarter of the width is a page offset of 0.25, so the line moves 0.25 of a
        // tab. Example: width 360 gives a tab of 180, a drag of 90 px and a shift of 45 px, with a
        // tolerance of 2.
        p.fakeDragBy(-p.getWidth() / 4f);
        float[] v = new float[9];
        // Element 2 of the 3x3 matrix is the x translation.
        line.getImageMatrix().getValues(v);
        assertEquals(tab / 4f, v[2], 2f);
        p.endFakeDrag();
    }

    // ---------- 3. invest list ----------
    @Test
    public void investListShowsStatesLoadsMoreRefreshesAndOpensDeals() throws Exception {
        // Page size 2 over three loads gives the six rows checked below.
        server.rule("page_size", "2");
        Main m = main();
        pager(m).setCurrentItem(1);
        idle();
        ListView lv = rows(m, R.id.invest_list, 2);
        assertEquals(2, count(lv));
        scrollToEnd(lv);
        rows(m, R.id.invest_list, 4);
        scrollToEnd(lv);
        rows(m, R.id.invest_list, 6);
        // Expected state labels for the six deals in server order; every label is drawn black
        // whatever the state.
        String[] labels = {"立即抢购", "立即抢购", "立即抢购", "满标", "还款中", "未开始"};
        for (int i = 0; i < labels.length; i++) {
            TextView state = lv.getAdapter().getView(i, null, lv).findViewById(R.id.invite_type);
            assertEquals(labels[i], state.getText().toString());
            assertEquals(Color.BLACK, state.getCurrentTextColor());
        }
        // Name, amount, rate, added rate, term and state, joined by shown().
        assertEquals("奔驰C200短期周转 | 10000.00 | 9.6 | %+0.5% | 3个月 | 立即抢购 |", row(lv, 2));
        assertEquals("0", text(lv.getAdapter().getView(3, null, lv), R.id.invite_surplus_money));

        // As a guest, an open deal only shows a toast. Row 3, whose label is not the buy label,
        // opens InvestdetailsActivity with id 4 even as a guest.
        tap(lv, 1);
        assertEquals("请先登录", toast());
        assertNull(started(m));
        tap(lv, 3);
        Intent details = next(m);
        assertEquals(InvestdetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra("id"));
        String key = register("investor", "13800000041", PWD);
        loggedIn("investor", PWD);
        // Once logged in, the same row opens the deal in a WebViewActivity carrying the user's
        // key.
        tap(lv, 1);
        assertWeb(next(m), urlHead + "/wap/member.php?ctl=deal&id=2&wap=wap&app=1&userkey=" + key, "投标详情");

        // pull to refresh goes back to the first page; a tap on the list before it arrives is harmless
        lv.setSelection(0);
        frame();
        // The pull shows its toast at once, while the reload is still in flight.
        pull(m.findViewById(R.id.invest_refresh));
        assertEquals("刷新成功", toast());
        // A tap on row 1 while the reload is pending (down and up at the same y) must not stop the
        // list settling back to one page of two.
        touch(lv, 100, lv.getChildAt(1).getTop() + 10, lv.getChildAt(1).getTop() + 10);
        waitFor(() -> count(lv) == 2);
        scrollToEnd(lv);
        // Paging restarts from the first page, so one more load gives 4 rows.
        rows(m, R.id.invest_list, 4);
    }

    // ---------- 4. deal details ----------
    @Test
    public void dealDetailsOpenBorrowerInvestorsAndPictures() throws Exception {
        // Opened directly with deal id 2; the details are ready once ten child rows exist.
        Intent i = intent(InvestdetailsActivity.class).putExtra("id", "2");
        InvestdetailsActivity d = start(InvestdetailsActivity.class, i);
        ViewGroup rows = expanded(d, R.id.invest_details_list, 10);
        assertEquals("宝马X5质押借款", text(d, R.id.details_subname));
        assertEquals("10.8", text(d, R.id.details_rate));
        // With no added rate, the added-rate view keeps only the percent sign.
        assertEquals("%", text(d, R.id.details_add_rate));
        assertEquals("借款金额 | ￥200000.00 |", shown(rows.getChildAt(1)));
        assertEquals("借款期限 | 6月 |", shown(rows.getChildAt(2)));
        assertEquals("已投金额 | ￥55000.00 |", shown(rows.getChildAt(7)));
        // Shown as a guest, so the balance is zero.
        assertEquals("账户余额 | 0.00元 |", shown(rows.getChildAt(9)));

        d.findViewById(R.id.bid_look_details).performClick();
        Intent bid = next(d);
        assertEquals("2", bid.getStringExtra("id"));
        IndetailBidActivity b = start(IndetailBidActivity.class, bid);
        waitFor(() -> text(b, R.id.indetail_name).length() > 0);
        // The six profile fields are joined the way shown() joins texts, so one assertion covers
        // them all.
        assertEquals("陈*栋 | 男/42 | 已婚 | 广州 | 大专 | 有 |", text(b, R.id.indetail_name) + " | " + text(b, R.id.indetail_sex_age) + " | " + text(b, R.id.indetail_marry)
                + " | " + text(b, R.id.indetail_city) + " | " + text(b, R.id.indetail_education) + " | " + text(b, R.id.indetail_house) + " |");
        ViewGroup investors = expanded(b, R.id.indetailbid_invest_list, 2);
        // Only the date prefix is matched; the time of the investment is not checked.
        assertTrue(shown(investors), shown(investors.getChildAt(0)).startsWith("l*****g | 20000.00 | 2024-05-0"));

        // The first child of the image list holds the thumbnails, two for deal 2.
        ViewGroup strip = (ViewGroup) ((ViewGroup) b.findViewById(R.id.indetail_bid_img_list)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        View thumb = strip.getChildAt(1);
        // Waiting for the 4:3 picture first shows the thumbnail came from the server and is not a
        // placeholder.
        waitForPicture((ImageView) thumb.findViewById(R.id.indetail_bid_img));
        thumb.performClick();
        Intent pic = next(b);
        assertEquals(CheckImageActivity.class.getName(), pic.getComponent().getClassName());
        // The picture is passed on as its server path prefixed with urlHead.
        assertEquals(urlHead + "/public/deal/2-contract.jpg", pic.getStringExtra("img_url"));
        CheckImageActivity c = start(CheckImageActivity.class, pic);
        waitForPicture((ImageView) c.findViewById(R.id.check_image));

        // a borrower with no real name on file shows an empty name beside the rest of the profile
        server.borrower(2, "real_name", "");
        // server.borrower changes the profile on the server, and the same Intent opens a new
        // activity that must read it. The wait is on the sex/age text, since an empty name cannot
        // be waited for.
        IndetailBidActivity blank = start(IndetailBidActivity.class, bid);
        waitFor(() -> text(blank, R.id.indetail_sex_age).equals("男/42"));
        assertEquals("", text(blank, R.id.indetail_name));
    }

    // ---------- 5. transfer market ----------
    @Test
    public void transferMarketSwitchesTabsPagesAndOpensATransfer() throws Exception {
        // The offers are created before Main starts, so its first fetch of the market already
        // includes them.
        threeTransfers();
        server.rule("page_size", "2");
        Main m = main();
        pager(m).setCurrentItem(1);
        idle();
        ViewPager tabs = (ViewPager) m.findViewById(R.id.vp_content);
        // Clicking the second radio button must move the inner pager to page 1.
        m.findViewById(R.id.rb_creditor).performClick();
        idle();
        assertEquals(1, tabs.getCurrentItem());
        ListView lv = rows(m, R.id.fragment_list, 2);
        // Only the ends of the row are matched; the middle holds amounts that depend on the offer.
        assertTrue(row(lv, 0), row(lv, 0).startsWith("奔驰C200短期周转 | 可购买 |"));
        assertTrue(row(lv, 0), row(lv, 0).endsWith(" | 10.1% | seller |"));
        frame();
        scrollToEnd(lv);
        // Three offers with page size 2, so the second load adds one.
        rows(m, R.id.fragment_list, 3);

        tap(lv, 2);
        Intent show = next(m);
        assertEquals(UcToTransferActivity.class.getName(), show.getComponent().getClassName());
        // t_user_id is 0 while nobody has bought the offer; the page then hides the buyer row.
        assertEquals("0", show.getStringExtra("t_user_id"));
        assertEquals("3", show.getStringExtra("deal_id"));
        UcToTransferActivity u = start(UcToTransferActivity.class, show);
        waitFor(() -> text(u, R.id.details_subname).length() > 0);
        assertEquals("奔驰C200短期周转", text(u, R.id.details_subname));
        assertEquals("seller", text(u, R.id.tv_user_name));
        assertEquals("购买", text(u, R.id.bid_look_details));
        assertEquals(View.GONE, u.findViewById(R.id.ll_tuser).getVisibility());

        lv.setSelection(0);
        frame();
        pull(m.findViewById(R.id.refresh));
        // Tapped while the pull's reload is pending, as on the invest list.
        touch(lv, 100, lv.getChildAt(1).getTop() + 10, lv.getChildAt(1).getTop() + 10);
        waitFor(() -> count(lv) == 2);

        // a swipe back to the first tab checks its radio button
        tabs.beginFakeDrag();
        // Dragging right by 70% of the width passes halfway, so the release settles on page 0 and
        // the radio group follows the page.
        tabs.fakeDragBy(tabs.getWidth() * 0.7f);
        tabs.endFakeDrag();
        frame();
        assertEquals(0, tabs.getCurrentItem());
        assertTrue(((RadioButton) m.findViewById(R.id.rb_investment)).isChecked());
        ListView deals = rows(m, R.id.invest_list, 2);
        scrollToEnd(deals);
        rows(m, R.id.invest_list, 4);
    }

    @Test
    public void buyingATransferNeedsLoginAndThePayPassword() throws Exception {
        threeTransfers();
        String key = userWithMoney("buyer", "13800000051", "20000");
        // The first market offer; its deal id and id are passed as the list would pass them.
        JSONObject t = new JSONObject(api("class", "transfer")).getJSONArray("item").getJSONObject(0);
        Intent show = intent(UcToTransferActivity.class).putExtra("t_user_id", "0")
                .putExtra("deal_id", t.getString("deal_id")).putExtra("id", t.getString("id"));
        UcToTransferActivity guest = start(UcToTransferActivity.class, show);
        waitFor(() -> text(guest, R.id.details_subname).length() > 0);
        // The guest balance shows as zero.
        assertEquals("￥0元", text(guest, R.id.tv_balanceNo));
        guest.findViewById(R.id.bid_look_details).performClick();
        // As a guest, buying and recharging both stop at a toast, each with its own text.
        assertEquals("请先登陆", toast());
        guest.findViewById(R.id.tv_recharge).performClick();
        assertEquals("请先登录", toast());

        loggedIn("buyer", PWD);
        UcToTransferActivity u = start(UcToTransferActivity.class, show);
        // Waits for the 20000 recharged by userWithMoney.
        waitFor(() -> text(u, R.id.tv_balanceNo).equals("￥20000.00元"));
        u.findViewById(R.id.tv_recharge).performClick();
        String recharge = urlHead + "/wap/member.php?ctl=uc_incharge&act=eurl&app=1&userkey=" + key;
        assertWeb(next(u), recharge, "充值");
        assertTrue(call(recharge.substring(urlHead.length())).contains("账户余额：20000.00元"));
        u.findViewById(R.id.detailsttowstate_but).performClick();
        Intent bid = next(u);
        assertEquals(IndetailBidActivity.class.getName(), bid.getComponent().getClassName());
        assertEquals("3", bid.getStringExtra("id"));

        // The order is: an empty password gives a toast, a wrong one gives a dialog that must be
        // dismissed, and PAY gives success and finishes the page.
        Button buy = (Button) u.findViewById(R.id.bid_look_details);
        buy.performClick();
        assertEquals("请输入密码", toast());
        ((TextView) u.findViewById(R.id.et_password)).setText("999999");
        buy.performClick();
        waitFor(() -> dialogText().contains("支付密码错误"));
        press("确定");
        ((TextView) u.findViewById(R.id.et_password)).setText(PAY);
        buy.performClick();
        waitFor(() -> dialogText().contains("购买成功"));
        assertTrue(u.isFinishing());

        // the market now shows it as sold, and its page names the buyer
        JSONObject sold = new JSONObject(api("class", "transfer_show", "id", t.getString("id"))).getJSONObject("transfer");
        // Reopened with the buyer's t_user_id read from the server, the page names the buyer and
        // hides the password row.
        UcToTransferActivity after = start(UcToTransferActivity.class, new Intent(show).putExtra("t_user_id", sold.getString("t_user_id")));
        waitFor(() -> text(after, R.id.tv_tuser).equals("buyer"));
        assertEquals(View.GONE, after.findViewById(R.id.ll_password).getVisibility());
    }

    /** The transfer form adds up the principal and interest it is handed, as the lists format them. */
    @Test
    public void transferFormAddsUpFormattedAmounts() {
        // The amounts arrive with grouping commas; 10,000.00 plus 252.51 must show as ￥10252.51.
        Intent i = intent(TransferActivity.class).putExtra("left_benjin_format", "10,000.00").putExtra("left_lixi_format", "252.51");
        assertEquals("￥10252.51", text(start(TransferActivity.class, i), R.id.tv_maximum));
        // With neither extra the total stays empty rather than showing zero.
        assertEquals("", text(start(TransferActivity.class, intent(TransferActivity.class)), R.id.tv_maximum));
    }

    // ---------- 6. novice page ----------
    @Test
    public void novicePageShowsRateAndTermAndLeadsOn() throws Exception {
        // Main is kept so its pager can be read after the novice page acts on it.
        Main m = main();
        GreenhandWelfareActivity w = start(GreenhandWelfareActivity.class, intent(GreenhandWelfareActivity.class));
        waitFor(() -> text(w, R.id.welfare_rate).length() > 0);
        assertEquals("12", text(w, R.id.welfare_rate));
        assertEquals("1个月", text(w, R.id.welfare_time));
        w.findViewById(R.id.welfare_but).performClick();
        // As a guest, the invest button still opens deal 1, with an empty userkey.
        assertWeb(next(w), urlHead + "/wap/member.php?ctl=deal&id=1&wap=wap&app=1&userkey=", "投标详情");
        w.findViewById(R.id.welfare_but_register).performClick();
        assertEquals(RegisterActivity.class.getName(), next(w).getComponent().getClassName());

        // The user need not exist on the server; only the static login state decides whether this
        // dialog appears.
        loggedIn("nobody", PWD);
        w.findViewById(R.id.welfare_but_register).performClick();
        assertTrue(dialogText().contains("您已登录成功,确定前往会员页面？"));
        press("确认");
        // Confirming switches Main to page 3; the novice page finishes later, and 300 ms of looper
        // time covers that.
        assertEquals(3, pager(m).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(w.isFinishing());

        // once the novice deal is full there is none to open: the invest button goes to the invest page
        String key = userWithMoney("whale", "13800000061", "42000");
        // The whole recharge of 42000 goes into deal 1.
        invest(key, 1, "42000");
        GreenhandWelfareActivity full = start(GreenhandWelfareActivity.class, intent(GreenhandWelfareActivity.class));
        waitFor(() -> text(full, R.id.welfare_rate).length() > 0);
        full.findViewById(R.id.welfare_but).performClick();
        // Main switches to page 1 instead, and nothing is started.
        assertEquals(1, pager(m).getCurrentItem());
        assertNull(started(full));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(full.isFinishing());
    }

    // ---------- 7. discover page ----------
    @Test
    public void discoverPageShowsItsPicture() {
        Main m = main();
        // One frame lets the page switch settle before the picture is awaited.
        pager(m).setCurrentItem(2);
        frame();
        waitForPicture((ImageView) m.findViewById(R.id.findr_ming));
    }
}
