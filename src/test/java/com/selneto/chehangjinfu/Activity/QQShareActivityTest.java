/*
 * Builds QQShareActivity with a message and a url extra and reads the latest toast. A url leads to
 * one toast and a finishing activity; a null url leads to a different toast.
 */
package com.selneto.chehangjinfu.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QQShareActivityTest {
    /**
     * Each call runs a new activity through setup(), so its toast becomes the latest toast without
     * any looper idling.
     */
    private QQShareActivity share(String url) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), QQShareActivity.class);
        it.putExtra("message", "快来投资");
        it.putExtra("url", url);
        return Robolectric.buildActivity(QQShareActivity.class, it).setup().get();
    }

    @Test
    public void shareEndsInItsToastAndCloses() {
        QQShareActivity activity = share("http://127.0.0.1/wap/index.php");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        share(null);
        assertEquals("分享出错", ShadowToast.getTextOfLatestToast());
    }
}
