/*
 * Handles only messages whose what is 1 and runs the post-message activity's submit. enterType
 * chooses the flag: 1 submits true, 2 sets result code 200 before submitting false, and any other
 * value passes submitFlag. Other what values are ignored.
 */
package com.sobot.chat.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 提交留言
 */
class PostMsgHandler extends Handler {

    final SobotPostMsgActivity activity;

    PostMsgHandler(SobotPostMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.enterType == 1) {
                    activity.submit(true);
                } else if (activity.enterType == 2) {
                    activity.setResult(200);
                    activity.submit(false);
                } else {
                    activity.submit(activity.submitFlag);
                }
                break;

            default:
                break;
        }
    }
}
