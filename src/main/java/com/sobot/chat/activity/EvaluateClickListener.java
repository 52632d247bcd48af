/*
 * Decides what an evaluate tap does in the chat activity by reading its mode and flags. Every path
 * either shows a tip from a string resource or calls openEvaluate(false). An evaluation that was
 * already given is reported before anything else, and only the second branch also checks
 * cannotEvaluate.
 */
package com.sobot.chat.activity;

import android.view.View;

import com.sobot.chat.utils.LogUtils;

class EvaluateClickListener implements View.OnClickListener {

    final SobotChatActivity activity;

    EvaluateClickListener(SobotChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The type is parsed only when currentMode is 301, because && stops early. Mode 301 with
        // type 2 falls into the else branch.
        if (activity.currentMode == 301 && Integer.parseInt(activity.initModel.getType()) != 2) {
            if (activity.isEvaluated) {
                SobotChatActivity.showTip(activity, activity.getResString("sobot_completed_the_evaluation"));
            } else {
                if (activity.hasConsulted) {
                    LogUtils.i("当前模式是--：" + activity.currentMode);
                    activity.openEvaluate(false);
                } else {
                    SobotChatActivity.showTip(activity, activity.getResString("sobot_after_consultation_to_evaluate_custome_service"));
                }
            }
        } else {
            if (activity.isEvaluated) {
                SobotChatActivity.showTip(activity, activity.getResString("sobot_completed_the_evaluation"));
            } else {
                if (activity.cannotEvaluate) {
                    SobotChatActivity.showTip(activity, activity.getResString("sobot_unable_to_evaluate"));
                } else {
                    if (activity.hasConsulted) {
                        // currentMode is set to 302 before openEvaluate runs, so the evaluation
                        // opens with the activity already in that mode.
                        activity.currentMode = 302;
                        activity.openEvaluate(false);
                    } else {
                        SobotChatActivity.showTip(activity, activity.getResString("sobot_after_consultation_to_evaluate_custome_service"));
                    }
                }
            }
        }
    }
}
