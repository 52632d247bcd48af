/*
 * Sets a gesture password in two drawings on a GestureLockViewGroup. The first release, with no
 * answer set, records the ids as a digit string and makes them the view's answer. The second
 * release is judged by the view: a match saves the gesture and refreshes SecurityCenterActivity,
 * and a miss starts over. Errors show red shaking text and schedule a clear after CLEAR_MILLIS,
 * which the next selected circle cancels. The back key and the header's left button both cancel
 * through cancelSet.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

import com.prileno.gesturelockview.GestureLockViewGroup;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.SaveData;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.interfaces.headbutOnclicklistener;

import java.util.List;

/**
 * Draw a gesture twice to set it. The ids are stored as a digit string (read back by
 * Utils.toIntArray) under AppMessage.user_name, and SecurityCenterActivity's switch is turned on.
 */
public class SetGesturePassActivity extends Activitys {

    /**
     * A first drawing shorter than this is rejected; the second drawing is not checked for length,
     * since it has to match the first.
     */
    private static final int MIN_POINTS = 4;
    private static final int CLEAR_MILLIS = 1000;
    private HeaderLayout mheader;
    private TextView mTextView;
    private GestureLockViewGroup mGestureLockViewGroup;
    private String firstPass;   // 第一次绘制的手势, null 表示还没画

    /**
     * A single instance, so removeCallbacks can cancel a pending clear.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            mGestureLockViewGroup.clearGestureLockView();
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_set_gesture_pass);
        mheader = (HeaderLayout) findViewById(R.id.set_gesture_header);
        mTextView = (TextView) findViewById(R.id.set_gesture_text);
        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.set_gesture_lock);
        mheader.setActivity(this);
        mheader.setOnclicklistener(new headbutOnclicklistener() {
            @Override
            public void onClickLeftbut() {
                cancelSet();
            }

            @Override
            public void onClickRightbut() {
            }
        });
        // Starts in the first-drawing state: no answer and an unreachable miss limit.
        restart();
        mTextView.setText("绘制手势密码");
        mTextView.setTextColor(Color.parseColor("#959595"));
        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int cId) {
                // Cancels a pending clear so a new drawing is not wiped halfway.
                mGestureLockViewGroup.removeCallbacks(clearRunnable);
            }

            @Override
            public void onGestureEvent(boolean matched, int tryTimes) {
                List<Integer> list = mGestureLockViewGroup.getChooseList();
                // With no answer set, matched is always false here and the view counts no miss.
                if (firstPass == null) {
                    // A short first drawing leaves firstPass null, so the next drawing is again a
                    // first one.
                    if (list.size() < MIN_POINTS) {
                        showError("至少连接" + MIN_POINTS + "个点");
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    // Example: ids [1,2,3,6] give "1236".
                    for (int id : list) sb.append(id);
                    firstPass = sb.toString();
                    // 第二次绘制时由控件比对
                    mGestureLockViewGroup.setAnswer(Utils.toIntArray(firstPass));
                    // Clears at once, so the second drawing starts on a blank grid.
                    mGestureLockViewGroup.clearGestureLockView();
                    mTextView.setText("再次绘制手势密码");
                    mTextView.setTextColor(Color.parseColor("#959595"));
                } else if (matched) {
                    saveGesture(firstPass);
                } else {
                    // A mismatch throws away the first drawing and resets the miss count the view
                    // lowered.
                    restart();
                    showError("两次绘制不一致");
                }
            }

            @Override
            public void onUnmatchedExceedBoundary() {
                // not reached: restart() allows Integer.MAX_VALUE misses
            }
        });
    }

    /** Back to the first drawing. */
    private void restart() {
        // With answer null the next release is treated as a first drawing; the view lowers
        // tryTimes only when an answer is set, so MAX_VALUE is never used up.
        firstPass = null;
        mGestureLockViewGroup.setAnswer(null);
        mGestureLockViewGroup.setUnMatchExceedBoundary(Integer.MAX_VALUE);
    }

    private void showError(String msg) {
        mTextView.setText(msg);
        mTextView.setTextColor(Color.parseColor("#FF0000"));
        Utils.startShakeAnim(this, mTextView);
        // Removing before posting keeps only one clear pending and restarts its delay.
        mGestureLockViewGroup.removeCallbacks(clearRunnable);
        mGestureLockViewGroup.postDelayed(clearRunnable, CLEAR_MILLIS);
    }

    private void saveGesture(String digits) {
        // Stored per user under AppMessage.user_name.
        SaveData.setGesturePass(context, AppMessage.user_name, digits);
        SaveData.setGestureState(context, AppMessage.user_name, true);
        // SecurityCenterActivity saves the pass state together with a stored gesture
        SaveData.savePassState(context, true);
        // Refreshes SecurityCenterActivity only if it is registered in ActivityManage.
        SecurityCenterActivity activity = securityCenter();
        if (activity != null) activity.refreshView(1);
        ToastUtil.toastInfo(context, "手势密码设置成功");
        finish();
    }

    /** Leaving without a gesture turns the switch off again, as SetGesturePassverify does. */
    private void cancelSet() {
        // Without a registered SecurityCenterActivity this only finishes.
        SecurityCenterActivity activity = securityCenter();
        if (activity != null) activity.refreshView(2);
        finish();
    }

    private SecurityCenterActivity securityCenter() {
        // Looked up by class name in ActivityManage.activity_map; null when absent.
        return (SecurityCenterActivity) ActivityManage.activity_map.get(SecurityCenterActivity.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event counts, so holding back cancels once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelSet();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending clear from running after the activity is destroyed.
        mGestureLockViewGroup.removeCallbacks(clearRunnable);
        super.onDestroy();
    }
}
