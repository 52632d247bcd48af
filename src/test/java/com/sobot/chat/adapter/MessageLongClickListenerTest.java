/*
 * Builds a chat activity and adds two replies to its ChatAdapter, one carrying a URL and one plain
 * text. Both rows are inflated into a FrameLayout and long-pressed. The URL reply leaves the
 * adapter's popup null, while the text reply opens a popup whose content view shows the message
 * text, so the adapter's long-click handling must tell the two apart.
 */
package com.sobot.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.ZhiChiMessageBase;
import com.sobot.chat.api.model.ZhiChiReplyAnswer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageLongClickListenerTest {
    @Test
    public void longPressShowsTheTextOfPlainMessagesOnly() {
        SobotChatActivity activity = Robolectric.buildActivity(SobotChatActivity.class).setup().get();
        ChatAdapter adapter = activity.getAdapter();
        // Gives getView a parent and keeps the inflated rows so each can be long-pressed by index.
        FrameLayout list = new FrameLayout(activity);
        adapter.add(new ZhiChiMessageBase(new ZhiChiReplyAnswer("图片", "http://127.0.0.1/a.png")));
        adapter.add(new ZhiChiMessageBase(new ZhiChiReplyAnswer("您好", "")));
        list.addView(adapter.getView(0, null, list));
        list.addView(adapter.getView(1, null, list));
        // Row 0 is the URL reply; its long press must leave popup unset.
        list.getChildAt(0).performLongClick();
        assertNull(adapter.popup);
        list.getChildAt(1).performLongClick();
        assertEquals("您好", ((TextView) adapter.popup.getContentView()).getText().toString());
    }
}
