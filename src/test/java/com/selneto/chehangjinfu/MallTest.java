/*
 * Drives the points mall screens end to end under Robolectric against the test server: goods list
 * paging and filtering, the goods detail quantity rules, redemption, the exchange list, address
 * management, the points log and the usage rules. Each test registers and logs in a member through
 * helpers, seeds server state with direct api calls, then taps views and waits until lists or
 * dialogs show the server's reply. Activity and AppMessage statics outlive any one screen, so they
 * are cleared before and after every test. List helpers read rows from the adapter, not the views,
 * and leave footer rows out. Dialog helpers read the text of the latest dialog only while it is
 * showing.
 */
package com.selneto.chehangjinfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.selneto.chehangjinfu.Activity.CitySelect1Activity;
import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Activity.Member.CompileSiteActivity;
import com.selneto.chehangjinfu.Activity.Member.ManageSiteActivity;
import com.selneto.chehangjinfu.Activity.Member.UseruleActivity;
import com.selneto.chehangjinfu.Activity.Store.GoodsDetailsActivity;
import com.selneto.chehangjinfu.Activity.Store.MyExchange;
import com.selneto.chehangjinfu.Activity.Store.RedemptionAcativity;
import com.selneto.chehangjinfu.Activity.Store.StoreFragment;
import com.selneto.chehangjinfu.Activity.Store.StoreListActivity;
import com.selneto.chehangjinfu.Activity.Store.storeActivity;
import com.selneto.chehangjinfu.Fragment.Member.IntegralFragment;
import com.selneto.chehangjinfu.Imple.ActivityStypeImple;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.View.DropDownMenu;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.data.City;
import com.selneto.chehangjinfu.api.data.LogData;
import com.selneto.chehangjinfu.api.data.MyConvert;
import com.selneto.chehangjinfu.api.data.Product;
import com.selneto.chehangjinfu.api.data.StoreData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/** Points mall, shipping addresses and usage rules (issue 9). */
public class MallTest extends AppTest {
    /**
     * Password for every member that member() registers; it is reused at once to log in.
     */
    private static final String PWD = "abc123";
    /** A page of the site: answers 200 with HTML, which no JSON reader can read. */
    private static final String UNREADABLE = "/wap/index.php?ctl=uc_incharge&";

    /**
     * Runs both before and after each test because these statics outlive the activities that set
     * them, so no test sees a flag, address or page state left by another.
     */
    @Before
    @After
    public void resetMallStatics() {
        RedemptionAcativity.is_Refresh = false;
        RedemptionAcativity.is_address = false;
        RedemptionAcativity.user_site = null;
        GoodsDetailsActivity.is_Refresh = false;
        GoodsDetailsActivity.surplus = null;
        ManageSiteActivity.is_Refresh = false;
        storeActivity.is_but_zonghe = false;
        // pagestate and siteId go back to zero; the address form test sets pagestate itself before
        // opening the form.
        AppMessage.pagestate = 0;
        AppMessage.siteId = 0;
    }

    // ---------- 1. mall ----------

    @Test
    public void mallListsLoadsMoreFiltersAndResets() throws Exception {
        // With pages of three, the first load shows goods one to three and one scroll adds four to
        // six. Without this rule all eight goods come in a single page, as the login test below
        // expects.
        server.rule("page_size", "3");
        StoreListActivity mall = start(StoreListActivity.class);
        ListView lv = (ListView) mall.findViewById(R.id.product_listview2);
        waitFor(() -> goods(lv).size() == 3);
        assertEquals(List.of("50元话费充值卡", "10元投资红包", "东北有机大米5kg"), goods(lv));
        // The row's name and its points appear together in the row's shown text.
        assertTrue(shown(lv).contains("50元话费充值卡 | 5000"));

        // Simulates the list coming to rest with its footer in sight, which asks for the next
        // page.
        scrolledToEnd(lv);
        waitFor(() -> goods(lv).size() == 6);
        assertEquals("不锈钢保温杯", goods(lv).get(4));

        // Column 0 picks the category and column 1 the points range; the header reads "所有类别 | 积分范围
        // |" while nothing is picked.
        DropDownMenu menu = (DropDownMenu) mall.findViewById(R.id.menu);
        assertEquals("所有类别 | 积分范围 |", shown(menu));
        // The filters combine: the range leaves two goods, and the category then keeps one of
        // those two, so the second pick narrows the first instead of replacing it.
        pick(menu, 1, "500积分以下");
        waitFor(() -> goods(lv).equals(List.of("10元投资红包", "不锈钢保温杯")));
        pick(menu, 0, "红包");
        waitFor(() -> goods(lv).equals(List.of("10元投资红包")));
        assertEquals("红包 | 500积分以下 |", shown(menu));

        // This button clears both columns and reloads page 1 without filters.
        mall.findViewById(R.id.stop_zonghe).performClick();
        waitFor(() -> goods(lv).size() == 3);
        assertEquals("所有类别 | 积分范围 |", shown(menu));
        assertEquals("50元话费充值卡", goods(lv).get(0));

        // a mall opened again starts from page 1 without filters
        scrolledToEnd(lv);
        // Page 2 is loaded first so that a new mall showing only three rows proves the paging
        // state is not carried over into the new activity.
        waitFor(() -> goods(lv).size() == 6);
        StoreListActivity again = start(StoreListActivity.class);
        ListView lv2 = (ListView) again.findViewById(R.id.product_listview2);
        waitFor(() -> goods(lv2).size() == 3);
        assertEquals("50元话费充值卡", goods(lv2).get(0));
    }

    @Test
    public void mallRowAndMyExchangeNeedLogin() throws Exception {
        StoreListActivity mall = start(StoreListActivity.class);
        ListView lv = (ListView) mall.findViewById(R.id.product_listview2);
        // With the default page size all eight goods arrive at once.
        waitFor(() -> goods(lv).size() == 8);
        // Position 1 is the second goods. Without a logged-in user, the row and the header button
        // only toast.
        lv.performItemClick(null, 1, 1);
        assertEquals("请先登录", toast());
        mall.findViewById(R.id.header_right).performClick();
        assertEquals("请先登录", toast());
        // started() gives null when nothing was started, so neither tap navigated.
        assertEquals(null, started(mall));

        // Once logged in, the same row opens the detail with GoodsId "2", and the header's right
        // button opens the exchange list.
        member(500);
        lv.performItemClick(null, 1, 1);
        Intent detail = started(mall);
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("GoodsId"));
        mall.findViewById(R.id.header_right).performClick();
        assertEquals(MyExchange.class.getName(), started(mall).getComponent().getClassName());
    }

    @Test
    public void dropDownMenuMarksThePickedRow() {
        StoreListActivity mall = start(StoreListActivity.class);
        DropDownMenu menu = (DropDownMenu) mall.findViewById(R.id.menu);
        // Picks 食品类 first so that reopening column 0 can show which row is marked.
        pick(menu, 0, "食品类");
        ((ViewGroup) menu).getChildAt(0).performClick();
        // The latest popup window is the open column; its content is the list of rows.
        ListView rows = (ListView) popup().getContentView();
        assertTrue(popup().isShowing());
        // Index 2 of the compound drawables is the right-hand drawable. Only the picked row
        // (position 3) carries it, and its neighbour at position 2 has none.
        assertNotNull(((TextView) rows.getAdapter().getView(3, null, rows)).getCompoundDrawables()[2]);
        assertEquals(null, ((TextView) rows.getAdapter().getView(2, null, rows)).getCompoundDrawables()[2]);
        // The reset is static and brings the header back to its unpicked texts.
        DropDownMenu.setSelectDownText();
        assertEquals("所有类别 | 积分范围 |", shown(menu));
    }

    @Test
    public void mallPageThatCannotBeReadIsAskedForAgain() {
        server.rule("page_size", "3");
        StoreListActivity mall = start(StoreListActivity.class);
        ListView lv = (ListView) mall.findViewById(R.id.product_listview2);
        waitFor(() -> goods(lv).size() == 3);
        // The next page request now gets HTML back, which cannot be parsed, so the list shows the
        // network toast.
        AppMessage.urlpath = urlHead + UNREADABLE;
        scrolledToEnd(lv);
        waitForToast("网络异常，请检查网络");
        // With the real path restored, the same scroll fetches page 2 again. A failed page
        // therefore does not move the page number on, and the fifth row is the same as in a clean
        // run.
        AppMessage.urlpath = urlHead + "/newapi/index.php?";
        scrolledToEnd(lv);
        waitFor(() -> goods(lv).size() == 6);
        assertEquals("不锈钢保温杯", goods(lv).get(4));
    }

    @Test
    public void storeFragmentFiltersByEachMenuAndOpensTheTappedGoods() {
        StoreListActivity mall = start(StoreListActivity.class);
        // The fragment is hosted in the mall's content frame so it gets a view and runs its
        // lifecycle.
        StoreFragment f = new StoreFragment();
        mall.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Marks the fragment visible before its list is read; the wait below expects all eight
        // goods in one page.
        f.setUserVisibleHint(true);
        ListView lv = (ListView) f.getView().findViewById(R.id.store_list);
        waitFor(() -> count(lv) == 8);
        DropDownMenu menu = (DropDownMenu) f.getView().findViewById(R.id.menu);
        pick(menu, 1, "500积分以下");
        waitFor(() -> items(lv, StoreData::getName).equals(List.of("10元投资红包", "不锈钢保温杯")));
        pick(menu, 0, "红包");
        waitFor(() -> items(lv, StoreData::getName).equals(List.of("10元投资红包")));
        // After both filters, row 0 is 10元投资红包, whose id is "2".
        lv.performItemClick(null, 0, 0);
        assertEquals("2", started(mall).getStringExtra("GoodsId"));
    }

    // ---------- 2. goods detail ----------

    @Test
    public void goodsDetailChangesTheQuantityAndChecksIt() throws Exception {
        // The member has 500 points. The goods costs 450, has 80 in stock and has been exchanged
        // 33 times.
        member(500);
        GoodsDetailsActivity d = detail("5").get();
        assertEquals("不锈钢保温杯 | 日常用品类 | 450 | 80 | 33 | 500分", text(d, R.id.goodsname) + " | " + text(d, R.id.goodstype) + " | "
                + text(d, R.id.goods_integral) + " | " + text(d, R.id.surplus_num) + " | " + text(d, R.id.convert_person) + " | " + text(d, R.id.user_integral));
        // Two adds give 2. Three reduces stop at 0, where reduce turns unclickable, so the count
        // never goes below zero.
        click(d, R.id.goodsnum_add, 2);
        assertEquals("2", text(d, R.id.de_outamount));
        click(d, R.id.goodsnum_reduce, 3);
        assertEquals("0", text(d, R.id.de_outamount));
        assertFalse(d.findViewById(R.id.goodsnum_reduce).isClickable());
        // Converting at quantity 0 opens a dialog instead of moving on.
        d.findViewById(R.id.but_conversion).performClick();
        assertTrue(dialogText().startsWith("请选择数量！ |"));

        ((EditText) d.findViewById(R.id.de_outamount)).setText("80");
        // Typing the full stock of 80 disables add. A typed 81 is accepted by the field but
        // refused on conversion as over the stock.
        assertFalse(d.findViewById(R.id.goodsnum_add).isClickable());
        ((EditText) d.findViewById(R.id.de_outamount)).setText("81");
        d.findViewById(R.id.but_conversion).performClick();
        assertTrue(dialogText().startsWith("库存数量不足！ |"));

        ((EditText) d.findViewById(R.id.de_outamount)).setText("1");
        // From 1, one add gives 2. The total passed on is quantity times unit points: 2 × 450 =
        // 900.
        click(d, R.id.goodsnum_add, 1);
        d.findViewById(R.id.but_conversion).performClick();
        Intent next = started(d);
        assertEquals(RedemptionAcativity.class.getName(), next.getComponent().getClassName());
        assertEquals("不锈钢保温杯 x2 900积分", next.getStringExtra("goods_name") + " " + next.getStringExtra("goods_num") + " " + next.getStringExtra("total_score"));
    }

    @Test
    public void goodsDetailToastsWhyTheUserCannotExchange() throws Exception {
        member(500);
        // With 500 points, a single unit of goods 1 is refused with a points toast, and no page is
        // started.
        GoodsDetailsActivity d = detail("1").get();
        click(d, R.id.goodsnum_add, 1);
        d.findViewById(R.id.but_conversion).performClick();
        assertEquals("积分不足", toast());
        assertEquals(null, started(d));
    }

    @Test
    public void goodsDetailQuantityBeforeTheDetailArrivesAndAtAStockOfOne() throws Exception {
        // Enough points that only the stock can block the exchange.
        member(60000);
        String addr = address("北京市北京市朝阳区", "建国路1号", "1");
        // Nothing listens on port 1 of the loopback address, so the request fails and the detail
        // never fills in.
        AppMessage.urlpath = "http://127.0.0.1:1/newapi/index.php?"; // the detail never arrives
        GoodsDetailsActivity off = start(GoodsDetailsActivity.class, intent(GoodsDetailsActivity.class).putExtra("GoodsId", "7"));
        // Before any stock is known, add still raises the count to 1, but conversion reports too
        // little stock.
        click(off, R.id.goodsnum_add, 1);
        assertEquals("1", text(off, R.id.de_outamount));
        off.findViewById(R.id.but_conversion).performClick();
        assertTrue(dialogText().startsWith("库存数量不足！ |"));
        AppMessage.urlpath = urlHead + "/newapi/index.php?";

        // Nine units exchanged directly through the API leave goods 7 with a stock of one, as the
        // next assertion checks.
        api("class", "doexchange", "userkey", AppMessage.userkey, "goods_id", "7", "number", "9", "address_id", addr, "memo", "");
        GoodsDetailsActivity d = detail("7").get();
        assertEquals("1", text(d, R.id.surplus_num));
        View add = d.findViewById(R.id.goodsnum_add), reduce = d.findViewById(R.id.goodsnum_reduce);
        click(d, R.id.goodsnum_add, 1);
        click(d, R.id.goodsnum_reduce, 1);
        // At a stock of one, both ends of the range are reached at once: at 0 only add works, and
        // at 1 only reduce works.
        assertEquals("0 true false", text(d, R.id.de_outamount) + " " + add.isClickable() + " " + reduce.isClickable());
        click(d, R.id.goodsnum_add, 1);
        assertEquals("1 false true", text(d, R.id.de_outamount) + " " + add.isClickable() + " " + reduce.isClickable());
    }

    // ---------- 3. redemption ----------

    @Test
    public void redemptionTakesThePointsAndUpdatesTheDetail() throws Exception {
        member(500);
        ActivityController<GoodsDetailsActivity> dc = detail("2");
        // Two units of goods 2 at 200 points each make 400. With no address yet, the address row
        // asks for a default one.
        RedemptionAcativity r = redemption(dc, 2).get();
        assertEquals("10元投资红包 x2 400积分 请设置默认地址", text(r, R.id.redemp_goods_name) + " " + text(r, R.id.redemp_number) + " "
                + text(r, R.id.redemp_integral) + " " + text(r, R.id.redemp_sitename));
        // Without an address, the memo field asks for a phone number, and text that is not a phone
        // number is refused with a toast.
        EditText memo = (EditText) r.findViewById(R.id.goods_leave);
        assertEquals("请填写手机号:", memo.getHint().toString());
        memo.setText("送到家");
        r.findViewById(R.id.redemp_convert).performClick();
        assertEquals("请输入手机号", toast());

        // A phone number in the memo lets the exchange go through without an address.
        memo.setText("13912345678");
        r.findViewById(R.id.redemp_convert).performClick();
        waitFor(() -> dialogText().startsWith("兑换成功 |"));
        // Confirming the success dialog closes the page. The member is left with 500 − 400 = 100
        // points.
        press("确定");
        assertTrue(r.isFinishing());
        assertEquals(100, center().getInt("score"));

        // Restarting the covered detail page makes it reload, so its stock and exchange count
        // reflect the two units just taken.
        dc.restart().resume();
        assertEquals("498 87", text(dc.get(), R.id.surplus_num) + " " + text(dc.get(), R.id.convert_person));
    }

    @Test
    public void redemptionSendsTheMemoAsTyped() throws Exception {
        member(500);
        address("北京市北京市朝阳区", "建国路1号", "1");
        List<String> urls = new ArrayList<>();
        // Records the URL of every queued request, so the exchange's query can be inspected
        // afterwards.
        Myapplication.mRequestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                urls.add(request.getUrl());
            }
        });
        // With a default address, the row shows region and street joined, and the memo field takes
        // free text.
        RedemptionAcativity r = redemption(detail("5"), 1).get();
        assertEquals("北京市北京市朝阳区建国路1号", text(r, R.id.redemp_sitename));
        // Both '&' and '#' would split or cut the query if they were sent unencoded; the memo must
        // come back out of the query unchanged.
        String typed = "放门口 & 谢谢#2";
        ((EditText) r.findViewById(R.id.goods_leave)).setText(typed);
        r.findViewById(R.id.redemp_convert).performClick();
        waitFor(() -> dialogText().startsWith("兑换成功 |"));
        String sent = urls.stream().filter(u -> u.contains("class=doexchange")).findFirst().get();
        assertEquals(typed, param(sent, "memo"));
        // One unit at 450 points leaves 500 − 450 = 50.
        assertEquals(50, center().getInt("score"));
    }

    // ---------- 4. my exchanges ----------

    @Test
    public void myExchangesPageCancelAndOpenGoods() throws Exception {
        // A page size of one puts each exchange on its own page.
        server.rule("page_size", "1");
        member(2000);
        String addr = address("北京市北京市朝阳区", "建国路1号", "1");
        // Goods 2 is exchanged with no address and a phone number in the memo; goods 5 uses the
        // saved address. The list shows the newer exchange first.
        api("class", "doexchange", "userkey", AppMessage.userkey, "goods_id", "2", "number", "1", "address_id", "", "memo", "13912345678");
        api("class", "doexchange", "userkey", AppMessage.userkey, "goods_id", "5", "number", "1", "address_id", addr, "memo", "");
        MyExchange ex = start(MyExchange.class);
        ListView lv = (ListView) ex.findViewById(R.id.myexchang_list);
        waitFor(() -> orders(lv).size() == 1);
        scrolledToEnd(lv);
        waitFor(() -> orders(lv).size() == 2);
        assertEquals(List.of("不锈钢保温杯", "10元投资红包"), orders(lv));
        // The goods 5 order can still be cancelled, while the goods 2 order reads 已发货.
        assertTrue(shown(row(lv, 0)).endsWith("不锈钢保温杯 | 商品数量:1 | 所需积分:450 | 取消订单 |"));
        assertTrue(shown(row(lv, 1)).endsWith("10元投资红包 | 商品数量:1 | 所需积分:200 | 已发货 |"));

        // Tapping row 1 opens its goods, id "2".
        lv.performItemClick(null, 1, 1);
        assertEquals("2", started(ex).getStringExtra("GoodsId"));
        // One row view is reused for row 1 and then for row 0. Row 1 hides its title (height 0),
        // and row 0 must set it back to WRAP_CONTENT, so a recycled view does not keep a hidden
        // title.
        View reused = lv.getAdapter().getView(0, null, lv); // the title row's view, reused for row 1 and back
        lv.getAdapter().getView(1, reused, lv);
        int titleOfRow1 = reused.findViewById(R.id.change_text).getLayoutParams().height;
        lv.getAdapter().getView(0, reused, lv);
        assertEquals("0 " + ViewGroup.LayoutParams.WRAP_CONTENT, titleOfRow1 + " " + reused.findViewById(R.id.change_text).getLayoutParams().height);

        // The cancel's reply cannot be parsed: a toast shows, no dialog stays open and both orders
        // remain.
        AppMessage.urlpath = urlHead + UNREADABLE; // the cancel's reply
        row(lv, 0).findViewById(R.id.change_state).performClick();
        press("确认");
        waitForToast("数据异常，请稍后再试");
        assertEquals("", dialogText());
        AppMessage.urlpath = urlHead + "/newapi/index.php?";
        assertEquals(List.of("不锈钢保温杯", "10元投资红包"), orders(lv));

        // The real cancel asks for confirmation first, then shows a success dialog.
        row(lv, 0).findViewById(R.id.change_state).performClick();
        assertTrue(dialogText().contains("确定取消订单？"));
        press("确认");
        waitFor(() -> dialogText().startsWith("删除成功! |"));
        // The list's count must already match its adapter while the success dialog is still open.
        heard(lv); // before the user answers the dialog
        press("确定");
        assertEquals(List.of("10元投资红包"), orders(lv));
        // 2000 − 200 − 450 + 450 = 1800, because cancelling gives back the 450 points.
        assertEquals(1800, center().getInt("score"));
    }

    // ---------- 5. addresses ----------

    @Test
    public void addressesDeleteSetDefaultAndRedemptionShowsTheDefault() throws Exception {
        member(500);
        // Two addresses are added as default; the later one, Shanghai, is the default the
        // redemption shows.
        address("北京市北京市朝阳区", "建国路1号", "1");
        address("上海市上海市浦东新区", "世纪大道2号", "1");
        address("广东省深圳市南山区", "科技园3栋&4栋", "0");
        ActivityController<RedemptionAcativity> rc = redemption(detail("5"), 1);
        RedemptionAcativity r = rc.get();
        assertEquals("上海市上海市浦东新区世纪大道2号", text(r, R.id.redemp_sitename));

        ManageSiteActivity ms = addressesFrom(rc);
        ListView list = (ListView) ms.findViewById(R.id.mange_list);
        waitFor(() -> list.getChildCount() == 3);
        // Rows keep the server's order, with Shanghai (row 1) marked as the default.
        assertEquals("设置默认 默认地址 设置默认", marks(list));
        // Deleting a row that is not the default leaves the default unchanged, both in the list
        // and on the redemption page.
        row(list, 0).findViewById(R.id.manage_delect).performClick(); // not the default, above it
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("默认地址 设置默认", marks(list));
        assertTrue(shown(row(list, 0)).contains("世纪大道2号"));
        ms.finish();
        rc.restart().resume();
        assertEquals("上海市上海市浦东新区世纪大道2号", text(r, R.id.redemp_sitename));

        ManageSiteActivity ms2 = addressesFrom(rc);
        ListView list2 = (ListView) ms2.findViewById(R.id.mange_list);
        waitFor(() -> list2.getChildCount() == 2);
        // Makes the Shenzhen row the default. The reload first empties the adapter, and stepping
        // task by task catches that moment so heard() can check the ListView was notified of the
        // empty list.
        row(list2, 1).findViewById(R.id.mangesite_onclick).performClick();
        stepUntil(() -> list2.getAdapter().getCount() == 0); // set: the list reloads
        heard(list2);
        // The static user_site takes the new default's full text, '&' included.
        waitFor(() -> "广东省深圳市南山区科技园3栋&4栋".equals(RedemptionAcativity.user_site)); // the list reloaded
        assertEquals("设置默认 默认地址", marks(list2));
        // The server now lists the Shenzhen address second, with is_default 1 and its '&' stored
        // intact.
        JSONObject third = addresses().getJSONObject(1);
        assertEquals("科技园3栋&4栋 1", third.getString("address") + " " + third.getInt("is_default"));
        ms2.finish();
        rc.restart().resume();
        assertEquals("广东省深圳市南山区科技园3栋&4栋", text(r, R.id.redemp_sitename));
        // The static address_id matches the server's id for the new default.
        assertEquals(third.getInt("id"), RedemptionAcativity.address_id);
    }

    @Test
    public void addressesEditAndAddThroughTheFormAndRegionPicker() throws Exception {
        member(500);
        address("北京市北京市朝阳区", "建国路1号", "1");
        // Built through a controller so the list can be paused, stopped and restarted like a
        // covered screen.
        ActivityController<ManageSiteActivity> mc = Robolectric.buildActivity(ManageSiteActivity.class, intent(ManageSiteActivity.class)).setup();
        ListView list = (ListView) mc.get().findViewById(R.id.mange_list);
        waitFor(() -> list.getChildCount() == 1);

        // Edit starts the form filled with the saved fields; saving a new street closes it.
        row(list, 0).findViewById(R.id.manage_compile).performClick();
        CompileSiteActivity edit = start(CompileSiteActivity.class, started(mc.get()));
        assertEquals("张三 13800000001 100000 北京市北京市朝阳区", text(edit, R.id.et_shouhuoren) + " " + text(edit, R.id.et_Mobile) + " "
                + text(edit, R.id.et_youbian) + " " + text(edit, R.id.tv_city1));
        ((EditText) edit.findViewById(R.id.et_xiangxidizhi)).setText("建国路100号");
        edit.findViewById(R.id.site_btn_save).performClick();
        waitFor(edit::isFinishing);

        // Add starts an empty form. The list is stopped while the form covers it.
        mc.get().findViewById(R.id.but_addsite).performClick();
        CompileSiteActivity add = start(CompileSiteActivity.class, started(mc.get()));
        mc.pause().stop();
        assertEquals("", text(add, R.id.et_shouhuoren));
        ((EditText) add.findViewById(R.id.et_shouhuoren)).setText("李 四");
        ((EditText) add.findViewById(R.id.et_Mobile)).setText("13900000002");
        ((EditText) add.findViewById(R.id.et_youbian)).setText("518000");
        ((EditText) add.findViewById(R.id.et_xiangxidizhi)).setText("科技园3栋&4栋");
        // The region field starts the picker for a result.
        add.findViewById(R.id.tv_city1).performClick();
        Intent ask = shadowOf(add).getNextStartedActivityForResult().intent;
        CitySelect1Activity picker = start(CitySelect1Activity.class, ask);
        ListView cities = (ListView) picker.findViewById(R.id.city_list);
        // The picker walks province, city and district in one list, finding each place by its
        // adapter position.
        for (String place : new String[]{"广东省", "深圳市", "南山区"}) {
            @SuppressWarnings("unchecked") int at = ((ArrayAdapter<String>) cities.getAdapter()).getPosition(place);
            cities.performItemClick(null, at, at);
        }
        // The picker answers with result code 8 and a City parcelable, which is then fed back to
        // the form.
        assertEquals(8, shadowOf(picker).getResultCode());
        City city = shadowOf(picker).getResultIntent().getParcelableExtra("city");
        assertEquals("广东省 深圳市 南山区", city.getProvince() + " " + city.getCity() + " " + city.getDistrict());
        shadowOf(add).receiveResult(ask, 8, shadowOf(picker).getResultIntent());
        assertEquals("广东省深圳市南山区", text(add, R.id.tv_city1));
        add.findViewById(R.id.site_btn_save).performClick();
        waitFor(add::isFinishing);

        // Restarting the list makes it reload; its count must match its adapter before the reply
        // arrives.
        mc.restart().resume();
        heard(list); // before the reload answers
        waitFor(() -> list.getChildCount() == 2);
        // The added address is not the default; the edited Beijing address still is.
        assertEquals("设置默认 默认地址", marks(list));
        assertTrue(shown(row(list, 0)).contains("北京市北京市朝阳区建国路100号"));
        assertTrue(shown(row(list, 1)).contains("李 四 | 13900000002 | 广东省深圳市南山区科技园3栋&4栋"));
    }

    @Test
    public void addressFormChecksEachFieldInOrderAndClosesItsSpinnerOnFailure() {
        // The form opens with no intent extras, so every field starts empty.
        AppMessage.pagestate = 2;
        CompileSiteActivity c = start(CompileSiteActivity.class);
        // Each step presses save, expects the toast for the first field that fails, then fills
        // that field. The order is name, phone (a 7-digit number is refused), zip, region, street.
        String[][] steps = {{"请输入收货人名字", "" + R.id.et_shouhuoren, "王五"}, {"请输入正确手机号", "" + R.id.et_Mobile, "1390000"},
                {"请输入正确手机号", "" + R.id.et_Mobile, "13900000003"}, {"请输入邮政编码", "" + R.id.et_youbian, "200000"},
                {"请输入所在区", "" + R.id.tv_city1, "上海市上海市黄浦区"}, {"请输入详细地址", "" + R.id.et_xiangxidizhi, "南京路1号"}};
        for (String[] step : steps) {
            c.findViewById(R.id.site_btn_save).performClick();
            assertEquals(step[0], toast());
            ((TextView) c.findViewById(Integer.parseInt(step[1]))).setText(step[2]);
        }
        // An unknown user key makes the server refuse the save. The form stays open and its
        // progress dialog is closed.
        AppMessage.userkey = "no-such-user";
        c.findViewById(R.id.site_btn_save).performClick();
        waitForToast("更改失败");
        assertFalse(c.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A reply that cannot be parsed also closes the progress dialog.
        AppMessage.urlpath = urlHead + UNREADABLE;
        c.findViewById(R.id.site_btn_save).performClick();
        waitForToast("数据异常，请稍后再试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------- 6. points log ----------

    @Test
    public void pointsLogRefusedFirstPageThenPagesFromTheFirst() throws Exception {
        server.rule("page_size", "1");
        member(500);
        // One exchange gives the log two entries: that exchange and the registration bonus.
        api("class", "doexchange", "userkey", AppMessage.userkey, "goods_id", "2", "number", "1", "address_id", "", "memo", "13912345678");
        String key = AppMessage.userkey;
        // The server refuses the first page for an unknown key.
        AppMessage.userkey = "no-such-user"; // the server refuses the first page
        IntegralFragment f = new IntegralFragment();
        // HeadbarActivity takes its fragments and titles from this static setter, so it must be
        // set before the activity starts.
        HeadbarActivity.setHeadbarproperty(new ActivityStypeImple(new ArrayList<>(List.of(f)), new String[]{"积分"}, "积分记录"));
        start(HeadbarActivity.class);
        waitForToast("出现异常");
        // Becoming visible again loads once more behind a loading dialog, and that dialog closes
        // even when the reply is a refusal.
        f.setUserVisibleHint(true); // shown again: asks again, with its dialog
        assertEquals("加载中 |", dialogText());
        waitFor(() -> dialogText().isEmpty());
        AppMessage.userkey = key;
        // With the real key, paging starts again from page 1: one entry, then two, newest first.
        f.setUserVisibleHint(true);
        ListView lv = (ListView) f.getView().findViewById(R.id.fund_loglist);
        waitFor(() -> count(lv) == 1);
        scrolledToEnd(lv);
        waitFor(() -> count(lv) == 2);
        assertEquals(List.of("兑换10元投资红包x1", "注册赠送积分"), items(lv, LogData::getOperationtype));
    }

    // ---------- 7. usage rules ----------

    @Test
    public void usageRulesShowTitlesAndText() {
        UseruleActivity u = start(UseruleActivity.class);
        ListView list = (ListView) u.findViewById(R.id.userule_list);
        // Waits until at least three rows are laid out, so rows 0 to 2 can be read.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        assertEquals(9, list.getAdapter().getCount());
        // Titles and text alternate: rows 0 and 2 are titles, and row 1 is text.
        assertEquals("注册与登录", text(row(list, 0), R.id.userule_title));
        assertEquals("使用手机号注册，注册后可用用户名或手机号登录。", text(row(list, 1), R.id.userule_message));
        assertEquals("充值与提现", text(row(list, 2), R.id.userule_title));
    }

    // ---------- helpers ----------

    /** Registers a user who gets this many points and logs the app in as them. */
    private void member(int points) throws Exception {
        // The server rule sets how many points a new registration gets.
        server.rule("register_score", "" + points);
        register("mall_user", "13800000001", PWD);
        loggedIn("mall_user", PWD);
    }

    /** Adds an address through the API; returns its id. */
    private String address(String region, String street, String isDefault) throws Exception {
        // Name, phone and zip are fixed; only region, street and default vary. The new address's
        // id is read from the reply.
        return new JSONObject(api("class", "uc_do_address", "userkey", AppMessage.userkey, "user_name", "张三", "user_phone", "13800000001",
                "user_address", street, "user_provinces_cities", region, "is_default", isDefault, "user_zip_code", "100000", "id", "")).getString("id");
    }

    private JSONArray addresses() throws Exception {
        // Addresses come back in the server's order.
        return new JSONObject(api("class", "uc_goods_address", "userkey", AppMessage.userkey)).getJSONArray("user_address");
    }

    private JSONObject center() throws Exception {
        // The user centre reply carries the member's current score.
        return new JSONObject(api("class", "uc_center", "userkey", AppMessage.userkey));
    }

    /** The goods detail page of this goods, loaded. */
    private static ActivityController<GoodsDetailsActivity> detail(String goodsId) {
        // setup() takes the page from create to resume. A non-empty goods name shows the detail
        // has loaded.
        ActivityController<GoodsDetailsActivity> dc = Robolectric.buildActivity(GoodsDetailsActivity.class,
                intent(GoodsDetailsActivity.class).putExtra("GoodsId", goodsId)).setup();
        waitFor(() -> text(dc.get(), R.id.goodsname).length() > 0);
        return dc;
    }

    /** Picks this quantity on the detail page and opens the redemption it starts, loaded. */
    private static ActivityController<RedemptionAcativity> redemption(ActivityController<GoodsDetailsActivity> dc, int quantity) {
        // Adds from quantity 0, so quantity taps give exactly that number of units.
        click(dc.get(), R.id.goodsnum_add, quantity);
        dc.get().findViewById(R.id.but_conversion).performClick();
        Intent next = started(dc.get());
        // The detail is stopped as it would be when covered, so a caller can later restart() it to
        // make it reload.
        dc.pause().stop();
        ActivityController<RedemptionAcativity> rc = Robolectric.buildActivity(RedemptionAcativity.class, next).setup();
        // The address row always ends up with text, either an address or the prompt to set one.
        waitFor(() -> text(rc.get(), R.id.redemp_sitename).length() > 0);
        return rc;
    }

    /** Taps the redemption's address row and opens the address list it starts. */
    private static ManageSiteActivity addressesFrom(ActivityController<RedemptionAcativity> rc) {
        // The address row opens the address list. The redemption page is stopped so that a later
        // restart() makes it reload.
        rc.get().findViewById(R.id.redemp_line_site).performClick();
        Intent manage = started(rc.get());
        rc.pause().stop();
        return start(ManageSiteActivity.class, manage);
    }

    private static void click(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
        }
    }

    private static <T> List<String> items(ListView lv, Function<T, String> name) {
        List<String> out = new ArrayList<>();
        // The adapter's count includes footer rows, so those are taken off. For example, three
        // goods and a footer give 4 − 1 = 3. A list with no adapter yet gives an empty result.
        int n = lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
        for (int i = 0; i < n; i++) {
            // The cast is unchecked; the caller's function must match the adapter's item type.
            @SuppressWarnings("unchecked") T item = (T) lv.getAdapter().getItem(i);
            out.add(name.apply(item));
        }
        return out;
    }

    private static List<String> goods(ListView lv) {
        return items(lv, Product::getProductDescribe);
    }

    private static List<String> orders(ListView lv) {
        return items(lv, MyConvert::getGoodsName);
    }

    /** The list stopped scrolling with its footer in sight: it loads the next page. */
    private static void scrolledToEnd(ListView lv) {
        ((RefreshListView) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static View row(ListView lv, int position) {
        // Child views hold only the rows on screen, so the position is offset by the first visible
        // one. A row that is off screen gives null.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** The default marks of the address rows. */
    private static String marks(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's button must be checked exactly when it reads 默认地址.
            RadioButton mark = (RadioButton) list.getChildAt(i).findViewById(R.id.mangesite_onclick);
            assertEquals(mark.getText().equals("默认地址"), mark.isChecked());
            out.append(i == 0 ? "" : " ").append(mark.getText());
        }
        return out.toString();
    }

    /** The list was told of each change of its adapter's rows (else it lays out or scrolls over rows that are gone). */
    private static void heard(ListView lv) {
        // ListView.getCount() keeps the count from the last notification, while the adapter's
        // count is current, so the two match only if every change was notified.
        assertEquals(lv.getAdapter().getCount(), lv.getCount());
    }

    /** Runs the main looper's tasks one at a time until the condition holds. */
    private static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline. When the looper is idle it sleeps 5 ms to let background replies
        // post. Otherwise it runs a single task, so the condition is checked between tasks and a
        // brief state such as an emptied list is not stepped past.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens a column of the menu and taps the row with this text. */
    private static void pick(DropDownMenu menu, int column, String row) {
        ((ViewGroup) menu).getChildAt(column).performClick();
        // Tapping a column header opens its popup, whose content is the row list. Every row with
        // matching text is tapped, and the popup must be closed afterwards.
        ListView rows = (ListView) popup().getContentView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (row.equals(rows.getAdapter().getItem(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        assertFalse(popup().isShowing());
    }

    /** All the text of the latest dialog while it shows, e.g. "请选择数量！ | 确定 |". */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that is missing or dismissed reads as "", so callers can wait for a dialog to
        // close.
        return d == null || !d.isShowing() ? "" : shown(d.getWindow().getDecorView());
    }

    /** A query parameter of a URL, split and decoded as the server reads it. */
    private static String param(String url, String key) throws Exception {
        // Takes the text after the first '?', cuts it at '#' and splits on '&', as the server
        // would. For "?a=1&memo=x%26y#z" the memo is "x&y". A key that is absent gives null.
        for (String pair : url.substring(url.indexOf('?') + 1).split("#")[0].split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }
}
