/*
 * Starts audio recording once permission is granted, in a fixed order: prepareRecord, then
 * beginRecord with the activity's handler, then startRecord with 0 and recordParam. A denial only
 * shows a toast built from a string resource.
 */
package com.sobot.chat.activity;

import com.sobot.chat.utils.AudioRecordHelper.RecordStateListener;
import com.sobot.chat.utils.ToastUtils;

class RecordPermissionCallback implements RecordStateListener {

    final SobotChatActivity activity;

    RecordPermissionCallback(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        activity.prepareRecord();
        activity.beginRecord(activity.handler);
        activity.startRecord(0, activity.recordParam);
    }

    @Override
    public void onPermissionDenied() {
        ToastUtils.show(activity.getApplicationContext(), activity.getResString("sobot_no_record_audio_permission"));
    }
}
