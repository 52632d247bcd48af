/*
 * On any click, sets the chat activity's userClicked flag and then turns on its waiting state. The
 * clicked view is ignored.
 */
package com.sobot.chat.activity;

import android.view.View;

class ChatActivityClickListener implements View.OnClickListener {

    final SobotChatActivity activity;

    ChatActivityClickListener(SobotChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.userClicked = true;
        activity.setWaiting(true);

    }
}
