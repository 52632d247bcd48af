/*
 * On a long press, looks up the message at the position fixed when the listener was built. Only
 * when getRichpricurl() is empty does it show a popup with the answer's text, passing 30 and 0.
 * Returning false leaves the long press unconsumed.
 */
package com.sobot.chat.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sobot.chat.api.model.ZhiChiMessageBase;

/**
 * 长按文字的回调
 */
class MessageLongClickListener implements View.OnLongClickListener {

    final ChatAdapter adapter;
    final int position;

    MessageLongClickListener(ChatAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        ZhiChiMessageBase message = adapter.messageList.get(position);
        if (TextUtils.isEmpty(message.getAnswer().getRichpricurl())) {
            String msg = message.getAnswer().getMsg();
            ChatAdapter.showPopup(adapter, v, msg, 30, 0);
        }
        return false;
    }

}
