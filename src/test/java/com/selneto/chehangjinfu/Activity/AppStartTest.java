/*
 * Follows the launch path from AdvertisementActivity to Main. The main looper's clock is moved
 * three seconds so the splash can start its next screen, and that Intent must name Main. Main is
 * then built from it, and the test waits until the home card's deal name arrives from the
 * ApiServer. It then checks the card, and the four fragments the view pager's adapter creates, in
 * page order.
 */
package com.selneto.chehangjinfu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.selneto.chehangjinfu.AppTest;
import com.selneto.chehangjinfu.Fragment.Find.Findragment;
import com.selneto.chehangjinfu.Fragment.HomeFragment;
import com.selneto.chehangjinfu.Fragment.MemberFragment;
import com.selneto.chehangjinfu.Fragment.investment.InvestmentFragment;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.MyViewPager;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;

/** The start: launcher → splash → Main, whose first page shows the stand-in's deal. */
public class AppStartTest extends AppTest {
    @Test
    public void launcherOpensMainShowingTheHomePage() {
        AdvertisementActivity splash = start(AdvertisementActivity.class);
        // Runs everything posted on the main looper up to three seconds ahead; this is what lets
        // the splash start its next screen before started(splash) is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = started(splash);
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        Main main = start(Main.class, next);
        // The deal name arrives asynchronously, so checking it any earlier would see an empty
        // view.
        waitFor(() -> text(main, R.id.home_bid_name).length() > 0);
        System.out.println("Main's first page shows: " + shown(main.getWindow().getDecorView()));
        assertEquals("新手专享标", text(main, R.id.home_bid_name));
        assertTrue(text(main, R.id.home_bid_time).endsWith("个月"));

        MyViewPager pager = (MyViewPager) main.findViewById(R.id.main_viewpager);
        Class<?>[] pages = {HomeFragment.class, InvestmentFragment.class, Findragment.class, MemberFragment.class};
        assertEquals(pages.length, pager.getAdapter().getCount());
        for (int i = 0; i < pages.length; i++) {
            // Each position is instantiated in turn, so the test checks which fragment class sits
            // at each index, not only the count.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
        }
    }
}
