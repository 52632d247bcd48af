/*
 * Turns a button into a verification-code sender. A click only forwards to the callback registered
 * through setOnclickgetCode. The cooldown starts when some caller invokes startTimer. While the
 * countdown runs, each tick keeps the button disabled and shows the seconds left. When it
 * finishes, the label, background and clickability are restored.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.selneto.chehangjinfu.R;

//获取验证码控件
public class TimeButton extends Button implements View.OnClickListener {

    /**
     * One timer per button: 60000 ms in total, ticking every 1000 ms, so the label counts down
     * roughly one second per tick.
     */
    private TimeCount mtimer = new TimeCount(60000, 1000);
    private OnclickgetCode interOnclick;
    public Context mcontext;

    public TimeButton(Context context) {
        super(context);
        this.setOnClickListener(this);
        mcontext = context;
    }

    public TimeButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);

    }

    @Override
    public void onClick(View arg0) {
        // The callback must be registered before the first click. Its boolean result is not used
        // here.
        interOnclick.getCode();
    }

    /** 开始计时 */
    public void startTimer() {
        mtimer.start();
    }

    public interface OnclickgetCode {
        public boolean getCode();
    }

    public void setOnclickgetCode(OnclickgetCode onclickInter) {
        interOnclick = onclickInter;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // onFinish is the only place that re-enables the button, so the countdown must run to
            // its end before another request is possible.
            TimeButton.this.setText("获取验证码");
            TimeButton.this.setBackgroundResource(R.drawable.but_code);
            TimeButton.this.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            // Clickability is reapplied on every tick, so the button stays disabled for the whole
            // countdown.
            TimeButton.this.setClickable(false);
            TimeButton.this.setBackgroundResource(R.drawable.but_shapehui);
            // Integer division truncates, e.g. 59400 ms remaining shows "59秒后重送".
            TimeButton.this.setText(millisUntilFinished / 1000 + "秒后重送");
        }
    }
}
