/*
 * Wraps a CountDownTimer that can be set up and restarted. The setters only store values, and
 * start reads them to build a new timer after cancelling the old one. The listener is looked up on
 * every tick and at the end, so it can be swapped or cleared while the timer runs.
 */
package com.selneto.chehangjinfu.Util;

import android.os.CountDownTimer;

/**
 * 倒计时：每隔 intervalTime 报告剩余时间，结束时调用 onFinish
 */
public class DownTimer {
    private long totalTime;
    /**
     * Milliseconds between onInterval calls; totalTime defaults to 0, so start with no
     * setTotalTime runs for no time.
     */
    private long intervalTime = 1000;
    private TimeListener listener;
    private CountDownTimer timer;

    /**
     * Takes effect at the next start, not on a timer that is already running.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setTimerListener(TimeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cancelling first keeps at most one timer running, so a restart never leaves two timers
        // sending ticks.
        cancel();
        timer = new CountDownTimer(totalTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onInterval(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * The cancelled timer sends no more ticks and never calls onFinish.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TimeListener {
        void onFinish();

        void onInterval(long remainTime);
    }
}
