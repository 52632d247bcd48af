/*
 * Handles the reply to the chat activity's init request and sets up the session from it. A reply
 * whose code is 1 and that carries data becomes the activity's init model. Its type is then fixed
 * and saved to preferences along with other session keys. That type picks the robot path, a
 * transfer to a human, the blacklist path or connectHuman. Other replies count as failed tries and
 * ask again, and the activity finishes once the retry count reaches 3. A transport failure goes to
 * onInitFailed.
 */
package com.sobot.chat.activity;

import android.text.TextUtils;

import com.sobot.chat.api.ApiCallback;
import com.sobot.chat.api.model.ZhiChiInitModel;
import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.SpUtils;

/**
 * 初始化模式
 */
class InitModelCallback implements ApiCallback<ZhiChiInitModel> {

    final SobotChatActivity activity;

    InitModelCallback(SobotChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long progress, long total, boolean isUpload) {

    }

    @Override
    public void onSuccess(ZhiChiInitModel model) {
        // A code that parses to 1 but comes with null data falls through both branches, so nothing
        // is stored and no retry is made.
        if (null != model && !TextUtils.isEmpty(model.getCode()) && 1 == Integer.parseInt(model.getCode())) {
            if (null != model.getData()) {
                activity.initResult = model;
                activity.initModel = model.getData();

                // A positive init mode type from information overrides the type the server sent.
                // For example, a server type of 1 with information giving 2 becomes "2", so
                // initType becomes 2.
                if (activity.information.getInitModeType() > 0) {
                    activity.initModel.setType("" + activity.information.getInitModeType());
                }
                activity.initType = Integer.parseInt(activity.initModel.getType());
                // initType is persisted and set on the activity before applyInitType is called.
                SpUtils.put(activity.getApplicationContext(), "initType", activity.initType);
                activity.applyInitType();

                // The uid is written only when it is non-empty, so a blank uid leaves any value
                // stored earlier in place.
                if (!TextUtils.isEmpty(activity.initModel.getUid())) {
                    SpUtils.put(activity.getApplicationContext(), "sobot_cid_chat", activity.initModel.getUid());
                }
                SpUtils.put(activity.getApplicationContext(), "sobot_msg_flag", activity.initModel.getMsgFlag());
                SpUtils.put(activity.getApplicationContext(), "lastCid", activity.initModel.getCid());
                SpUtils.put(activity.getApplicationContext(), "sobot_last_current_partnerId", activity.information.getUid());
                SpUtils.put(activity.getApplicationContext(), "sobot_last_current_appkey", activity.information.getAppkey());
                // A null or empty receptionistId or robotCode is stored as an empty string, so
                // both keys are always written.
                SpUtils.put(activity.getApplicationContext(), "receptionistId",
                        TextUtils.isEmpty(activity.information.getReceptionistId()) ? "" : activity.information.getReceptionistId());
                SpUtils.put(activity.getApplicationContext(), "sobot_robot_code",
                        TextUtils.isEmpty(activity.information.getRobotCode()) ? "" : activity.information.getRobotCode());

                LogUtils.i("sobot----msgFlag---->" + activity.initModel.getMsgFlag());
                LogUtils.i("sobot----type---->" + activity.initType);
                activity.initModel.setColor(activity.information.getColor());
                LogUtils.i("sobot----ustatus---->" + activity.initModel.getUstatus());

                // Types 1 and 3 start with the robot. With ustatus 1 or -2 the user is moved to a
                // human, unless isblack is "1", in which case the robot stays first.
                if (activity.initType == 1 || activity.initType == 3) { // 机器人
                    LogUtils.i("只有机器人或者是机器人优先");
                    // [第一步] : 判断是否已经转人工
                    if (activity.initModel.getUstatus() == 1 || activity.initModel.getUstatus() == -2) {
                        LogUtils.i("机器人优先，需要保持会话...>直接转人工");
                        if (activity.initModel.getIsblack().equals("1")) {
                            LogUtils.i("机器人优先，需要保持会话...黑名单..........................");
                            SobotChatActivity.setRobotFirst(activity, true);
                        } else {
                            // Only ustatus -2 restores the previous session before the transfer;
                            // ustatus 1 transfers directly.
                            if (activity.initModel.getUstatus() == -2) {
                                activity.restoreSession(activity.handler);
                            }
                            LogUtils.i("会话保持...........获取到上次进入的groupid=" + activity.groupId);
                            LogUtils.i("会话保持...........获取到上次进入的groupName=" + activity.groupName);

                            SobotChatActivity.setRobotFirst(activity, false);
                            // Robot-first is turned off before transferToHuman runs with the
                            // activity's transfer parameters and handler.
                            activity.transferToHuman(activity.transferParam, activity.handler);
                        }
                    } else {//机器人优先，不需要保持会话
                        LogUtils.i("机器人优先，不需要保持会话");
                        SobotChatActivity.setRobotFirst(activity, true);
                    }
                } else {
                    LogUtils.i("只有人工客服...........");
                    // For type 2, a blacklisted user goes to handleBlacklisted and every other
                    // user goes to connectHuman.
                    if (activity.initType == 2) { // 人工
                        if (activity.initModel.getIsblack().equals("1")) {
                            LogUtils.i("黑名单22222仅人工2222222");
                            activity.handleBlacklisted();
                        } else {
                            LogUtils.i("不是黑名单...........");
                            activity.connectHuman();
                        }

                    } else if (activity.initType == 4) {
                        // Type 4 puts a human first. A blacklisted user stays with the robot, and
                        // any other user goes through connectHuman. Types outside 1 to 4 take no
                        // action.
                        if (activity.initModel.getIsblack().equals("1")) {
                            LogUtils.i("人工优先黑名单..........................");
                            SobotChatActivity.setRobotFirst(activity, true);
                        } else {
                            LogUtils.i("不是黑名单...........");
                            activity.connectHuman();
                        }
                    }
                }
            }
        } else {
            // Each unusable reply adds one to initRetryCount. Starting from 0, the first two retry
            // through requestInit and the third finishes the activity.
            activity.initRetryCount++;
            if (activity.initRetryCount >= 3) {
                activity.finish();
            } else {
                activity.requestInit();
            }
        }
    }

    @Override
    public void onFailure(Exception e, String msg) {
        LogUtils.e("..................错误........", e);
        // A transport failure leaves initRetryCount unchanged; recovery is left to onInitFailed.
        activity.onInitFailed();
    }
}
