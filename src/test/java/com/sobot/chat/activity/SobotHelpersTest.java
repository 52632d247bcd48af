/*
 * Drives the chat helpers through activities built by Robolectric and checks the names each helper
 * appends to the activity's calls list, so the order of those names is what the assertions pin
 * down. chat() builds a chat activity and clears what setup logged. init() pushes a successful
 * init reply into the activity's callback and keeps only the calls after the first. The remaining
 * tests click the evaluate, human, voice and submit buttons. They check the toast text, fields,
 * calls or result code each click leaves behind.
 */
package com.sobot.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sobot.chat.api.model.ZhiChiInitModeBase;
import com.sobot.chat.api.model.ZhiChiInitModel;
import com.sobot.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The chat helpers, each through the stand-in activity that creates it. */
@RunWith(RobolectricTestRunner.class)
public class SobotHelpersTest {
    /**
     * Clearing after setup keeps entries logged during creation out of the assertions.
     */
    private static SobotChatActivity chat() {
        SobotChatActivity activity = Robolectric.buildActivity(SobotChatActivity.class).setup().get();
        activity.calls.clear();
        return activity;
    }

    /**
     * Wraps type, user status and blacklist flag around two fixed strings in a successful reply.
     * The first logged call is dropped, so the list holds only what follows it.
     */
    private static List<String> init(String type, int ustatus, String black) {
        SobotChatActivity activity = chat();
        activity.initCallback.onSuccess(new ZhiChiInitModel("1", new ZhiChiInitModeBase(type, "u1", "c1", ustatus, black)));
        return activity.calls.subList(1, activity.calls.size());
    }

    @Test
    public void initPicksTheServiceByTypeAndBlacklist() {
        // Type 1 with status 0 starts with the robot. Type 3 with status 1 goes human-first and
        // transfers at once. Status -2 under type 1 restores the session first and then takes the
        // human-first path.
        assertEquals(Arrays.asList("robotFirst"), init("1", 0, "0"));
        assertEquals(Arrays.asList("humanFirst", "transferToHuman"), init("3", 1, "0"));
        assertEquals(Arrays.asList("restoreSession", "humanFirst", "transferToHuman"), init("1", -2, "0"));
        // Blacklist 1 changes the outcome: type 3 falls back to the robot, type 2 ends as
        // blacklisted, and type 4 goes from connectHuman to the robot.
        assertEquals(Arrays.asList("robotFirst"), init("3", 1, "1"));
        assertEquals(Arrays.asList("connectHuman"), init("2", 0, "0"));
        assertEquals(Arrays.asList("blacklisted"), init("2", 0, "1"));
        assertEquals(Arrays.asList("connectHuman"), init("4", 0, "0"));
        assertEquals(Arrays.asList("robotFirst"), init("4", 0, "1"));
        // The last reply was type 4 and the stored initType reads 4, so each successful init
        // writes its type to the SpUtils preference file.
        assertEquals(4, RuntimeEnvironment.getApplication().getSharedPreferences(SpUtils.FILE, Context.MODE_PRIVATE).getInt("initType", 0));
    }

    @Test
    public void initTypeFromInformationWins() {
        SobotChatActivity activity = chat();
        // initModeType 2 on information overrides the reply's type 1. initType becomes 2, and
        // applyInitType is logged ahead of the type 2 path.
        activity.information.initModeType = 2;
        activity.initCallback.onSuccess(new ZhiChiInitModel("1", new ZhiChiInitModeBase("1", "", "c1", 0, "0")));
        assertEquals(2, activity.initType);
        assertEquals(Arrays.asList("applyInitType", "connectHuman"), activity.calls);
    }

    @Test
    public void rejectedInitRetriesThenClosesOnTheThird() {
        SobotChatActivity activity = chat();
        // Code 0 with no model counts as a rejection. The first two ask for init again and the
        // third finishes the activity.
        ZhiChiInitModel rejected = new ZhiChiInitModel("0", null);
        activity.initCallback.onSuccess(rejected);
        activity.initCallback.onSuccess(rejected);
        assertEquals(Arrays.asList("requestInit", "requestInit"), activity.calls);
        assertFalse(activity.isFinishing());
        activity.initCallback.onSuccess(rejected);
        assertTrue(activity.isFinishing());
        // A failure callback is logged on its own as initFailed, even after the activity is
        // finishing.
        activity.initCallback.onFailure(new Exception("down"), "down");
        assertEquals("initFailed", activity.calls.get(activity.calls.size() - 1));
    }

    @Test
    public void evaluateButtonOpensTheEvaluationOrSaysWhyNot() {
        SobotChatActivity activity = chat();
        activity.initModel = new ZhiChiInitModeBase("1", "", "", 0, "0");
        // Mode 301 with type 1. Before hasConsulted is set, the click only toasts. Once it is set,
        // the click opens the evaluation and leaves the mode at 301.
        activity.currentMode = 301;
        activity.evaluateButton.performClick();
        assertEquals("咨询后才能评价客服", ShadowToast.getTextOfLatestToast());
        activity.hasConsulted = true;
        activity.evaluateButton.performClick();
        assertEquals(301, activity.currentMode);
        // Type 2 adds the cannotEvaluate check. Once that is cleared, the click opens the
        // evaluation and moves the mode to 302.
        activity.initModel.setType("2");
        activity.cannotEvaluate = true;
        activity.evaluateButton.performClick();
        assertEquals("暂时无法评价", ShadowToast.getTextOfLatestToast());
        activity.cannotEvaluate = false;
        activity.evaluateButton.performClick();
        assertEquals(302, activity.currentMode);
        // Only the two clicks that open the evaluation log anything, each as tip then
        // openEvaluate. The toasting clicks log nothing.
        assertEquals(Arrays.asList("tip", "openEvaluate", "tip", "openEvaluate"), activity.calls);
        // isEvaluated blocks a further evaluation with its own toast.
        activity.isEvaluated = true;
        activity.evaluateButton.performClick();
        assertEquals("您已完成评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void humanButtonMarksTheUserWaiting() {
        SobotChatActivity activity = chat();
        // The click sets userClicked and logs nothing but waiting.
        activity.humanButton.performClick();
        assertTrue(activity.userClicked);
        assertEquals(Arrays.asList("waiting"), activity.calls);
    }

    @Test
    public void voiceButtonRecordsOnlyWithPermission() {
        SobotChatActivity activity = chat();
        // While the permission is denied, the click only toasts and logs nothing. After granting,
        // the recording steps run as prepare, begin, start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        activity.voiceButton.performClick();
        assertEquals("没有录音权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.voiceButton.performClick();
        assertEquals(Arrays.asList("prepareRecord", "beginRecord", "startRecord"), activity.calls);
    }

    /**
     * Launches the post-message screen with the given enterType and submitFlag true, then clicks
     * submit. Idling the main looper lets anything the click posted run before the caller reads
     * calls or the result.
     */
    private static SobotPostMsgActivity post(int enterType) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SobotPostMsgActivity.class).putExtra("enterType", enterType).putExtra("submitFlag", true);
        SobotPostMsgActivity activity = Robolectric.buildActivity(SobotPostMsgActivity.class, it).setup().get();
        activity.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void postMessageSubmitsByEnterType() {
        // enterType 1 and 0 submit with true. 2 submits with false and also sets result code 200.
        assertEquals(Arrays.asList("submit:true"), post(1).calls);
        SobotPostMsgActivity second = post(2);
        assertEquals(Arrays.asList("submit:false"), second.calls);
        assertEquals(200, shadowOf(second).getResultCode());
        assertEquals(Arrays.asList("submit:true"), post(0).calls);
    }
}
