/*
 * Gesture-unlock screen: it loads the stored gesture for the saved username as the answer to match
 * against. A match either opens SetGesturePassActivity (when SecurityCenterActivity.come_set is
 * true) or marks the user logged in and opens Main. After 5 failed tries, touch is disabled for 30
 * seconds by a DownTimer. The start of that lockout is saved in SharedPreferences, so initView
 * resumes the remaining wait if the screen is rebuilt. A delayed runnable clears the drawn pattern
 * 1 second after each gesture, and the first block of the next gesture cancels it. The back key's
 * behaviour depends on the static state.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.Main;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.Util.DownTimer;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.SaveData;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.interfaces.OnDialogRightClickListener;
import com.selneto.chehangjinfu.api.interfaces.OnDialogleftClickListener;
import com.prileno.gesturelockview.GestureLockViewGroup;

public class GestureUnLockActivity extends Activitys  {

    private GestureLockViewGroup mGestureLockViewGroup;
    private TextView mTextView;
    private TextView forget_pass_Text;
    /**
     * Drives the lockout countdown; it is cancelled in onDestroy so it stops with the screen.
     */
    private DownTimer timer;
    /**
     * 清除手势制定的时间
     */
    private static final int CLEAR_MILLIS = 1000;
    /**
     * Kept as a field so the same listener can be attached again when a lockout ends.
     */
    private GestureLockViewGroup.OnGestureLockViewListener mGestureLockViewListener;
    /**
     * Back-key mode: 0 asks to confirm exit, 1 just finishes, and any other value does nothing on
     * back.
     */
    public static int state=0;


    private final Runnable clearRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            mGestureLockViewGroup.clearGestureLockView();
        }
    };

    /**
     * True until the first block of a new gesture is selected, so the pending clear is cancelled
     * once per gesture.
     */
    private boolean isFirstSelect = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gesture_un_lock);
        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup_1);
        forget_pass_Text=(TextView) findViewById(R.id.forget_gesture_pass);
        mTextView = (TextView) findViewById(R.id.id_textView2);


        // In the change-gesture flow, the forget link is hidden and the prompt asks for the old
        // gesture.
        if (SecurityCenterActivity.come_set){
            forget_pass_Text.setVisibility(View.INVISIBLE);
            mTextView.setText("请输入原手势密码");
        }

        forget_pass_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgetting the gesture clears both login flags before Main opens.
                AppMessage.is_password=false;
                AppMessage.is_Login=false;
                StartToActivity(Main.class);

            }
        });

        timer = new DownTimer();
        String username= SaveData.getSaveUserName(this.context);
        String password=SaveData.getGesturePass(this.context,username);
        // The answer is set only when a stored gesture exists; TextUtils.isEmpty already covers
        // both null and "".
        if (!TextUtils.isEmpty(password) && !password.equals("")) {
            mGestureLockViewGroup.setAnswer(Utils.toIntArray(password));
        }
        mGestureLockViewListener = new GestureLockViewGroup.OnGestureLockViewListener() {

            @Override
            public void onUnmatchedExceedBoundary() {
                ToastUtil.toastInfo(GestureUnLockActivity.this, "错误" + 5 + "次...");
                // Sets the failure limit back to 5 for the next round.
                mGestureLockViewGroup.setUnMatchExceedBoundary(5);

                // The timestamp is persisted so the lockout survives the activity being recreated.
                saveTime(System.currentTimeMillis());
                mTextView.setText("30s后再试");
                Utils.startShakeAnim(GestureUnLockActivity.this, mTextView);
                mGestureLockViewGroup.setTouchable(false);
                setTimer(30 * 1000);   //30秒限制解锁
                timer.start();
            }

            @Override
            public void onGestureEvent(boolean matched, int tryTimes)
            {
                // Each finished gesture schedules the 1000 ms clear, matched or not.
                postClearRunnable();
                if (matched)
                {
                    if (SecurityCenterActivity.come_set){
                        Intent it=new Intent(GestureUnLockActivity.this,SetGesturePassActivity.class);
                        startActivity(it);
                        finish();
                    }else{
                        mTextView.setText("手势密码正确");
                        mTextView.setTextColor(Color.parseColor("#00FF00"));

                        AppMessage.is_Login=true;
                        SaveData.savePassState(GestureUnLockActivity.this, true);

                        Intent it=new Intent(GestureUnLockActivity.this,Main.class);
                        startActivity(it);
                        finish();
                    }
                } else
                {
                    mTextView.setText("手势密码不正确");
                    mTextView.setTextColor(Color.parseColor("#FF0000"));
                    Utils.startShakeAnim(GestureUnLockActivity.this, mTextView);
                }
                // Re-arms the flag so the next gesture's first block cancels the pending clear.
                isFirstSelect = true;
            }

            @Override
            public void onBlockSelected(int cId)
            {
                if (isFirstSelect)
                {
                    removeClearRunnable();
                    isFirstSelect = false;
                }
            }
        };

        // -1 means no lockout has been recorded.
        long time = getSharedPreferences("Time", Context.MODE_PRIVATE).getLong("tryOutTime", -1);
        // Example: a lockout saved 12,000 ms ago gives 12,000 <= 30,000, so the timer runs for the
        // remaining 18,000 ms. In this branch the listener isn't attached; the timer's onFinish
        // attaches it.
        if (time != -1 && (System.currentTimeMillis() - time) <= 30 * 1000)
        {
            mGestureLockViewGroup.setTouchable(false);
            setTimer(30 * 1000 - (System.currentTimeMillis() - time));
            timer.start();
        } else
        {
            mGestureLockViewGroup.setTouchable(true);
            mGestureLockViewGroup.setUnMatchExceedBoundary(5);
            // Clears an expired timestamp so it doesn't trigger a lockout later.
            saveTime(-1);
            mGestureLockViewGroup.setOnGestureLockViewListener(mGestureLockViewListener);
        }
    }

    /**
     * Ticks every 1000 ms; onInterval shows whole seconds by integer division, so 17,400 ms shows
     * 17.
     */
    private void setTimer(long time) {
        timer.setTotalTime(time);
        timer.setIntervalTime(1000);
        timer.setTimerListener(new DownTimer.TimeListener() {
            @Override
            public void onFinish() {
                // Ending the lockout restores touch, the colour, the 5-try limit and the listener.
                mGestureLockViewGroup.setTouchable(true);
                mTextView.setText("绘制手势密码");
                mTextView.setTextColor(Color.parseColor("#959595"));
                mGestureLockViewGroup.setUnMatchExceedBoundary(5);
                mGestureLockViewGroup.setOnGestureLockViewListener(mGestureLockViewListener);
            }

            @Override
            public void onInterval(long remainTime) {
                mTextView.setTextColor(Color.parseColor("#FF0000"));
                mTextView.setText(remainTime / 1000 + "秒后继续");
            }
        });
    }

    private void saveTime(long time) {
        SharedPreferences sp = getSharedPreferences("Time", GestureUnLockActivity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("tryOutTime", time);
        editor.commit();
    }

    /**
     * 延时清除手势密码
     */
    public void postClearRunnable()
    {
        // Removing first keeps at most one clear pending, so the 1000 ms always counts from the
        // latest gesture.
        mGestureLockViewGroup.removeCallbacks(clearRunnable);
        mGestureLockViewGroup.postDelayed(clearRunnable, CLEAR_MILLIS);
    }

    /**
     * 移除延时清除密码任务
     */
    public void removeClearRunnable()
    {
        mGestureLockViewGroup.removeCallbacks(clearRunnable);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks don't touch views after destroy.
        timer.cancel();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is_next=true;
        // For back, super.onKeyDown is skipped and false is returned, so only the branch chosen by
        // state reacts.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if (state==0){
                ConfirmExit();
            }else if(state==1){
                finish();
            }
            is_next=false;
        }
        return is_next? super.onKeyDown(keyCode, event):false;
    }

    /**
     * In the change-gesture flow back just finishes; otherwise a two-button dialog appears, where
     * the left button does nothing and the right one finishes every activity through
     * ActivityManage.
     */
    public void ConfirmExit(){
        if (SecurityCenterActivity.come_set){
            finish();
        }else{
            DialogStyle.twoShow(this, "提示！", "确认退出？",
                    new OnDialogleftClickListener() {

                        @Override
                        public void DialogleftOnclick() {

                        }
                    },new OnDialogRightClickListener() {

                        @Override
                        public void DialogRightOnclick() {
                            ActivityManage.finishAll();
                        }
                    });
        }
    }
}
