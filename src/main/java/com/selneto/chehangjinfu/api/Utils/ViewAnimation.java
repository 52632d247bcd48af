/*
 * Pops a view in by animating scaleX, scaleY and alpha together from 0 to 1 with an overshoot.
 * When the animation ends, it passes msg and the handler to Utils.message, so callers can chain
 * follow-up work on that message.
 */
package com.selneto.chehangjinfu.api.Utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class ViewAnimation {

	// 控件缩放动画
	public static void setViewZoomNoInter(final View view, final int msg, int time,
			final Handler mhandler) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.0F, 1f),
				ObjectAnimator.ofFloat(view, "scaleY", 0.0F, 1f),
				ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1f));
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// A cancelled animator still reports its end, so the message is also sent after a
				// cancel.
				Utils.message(msg, mhandler);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		// The overshoot briefly scales the view past full size before it settles at 1.
		set.setInterpolator(new OvershootInterpolator());
		// time is the duration in milliseconds.
		set.setDuration(time * 1).start();
	}

}
