/*
 * Shows short toasts, either with a given text or with one of two fixed string resources. The
 * given text can be placed centred or at the bottom of the screen; the fixed messages are always
 * centred.
 */
package com.selneto.chehangjinfu.api.Utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.selneto.chehangjinfu.R;

public class ToastUtil {

	/**
	 * 显示一个Toast
	 */
	public static void toastInfo(Context context, String title) {
		Toast toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);
		// Gravity.CENTER with zero offsets moves the toast from its default bottom position to the
		// middle of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 显示失败的Toast
	 */
	public static void toastAbnormal(Context context) {
		// The text is read from the context's resources on each call, so it follows the current
		// configuration.
		Toast toast = Toast.makeText(context, context.getResources().getString(R.string.abnormal), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 显示一个Toast
	 */
	public static void toastInfobelow(Context context, String title) {
		Toast toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.show();
	}

	/**
	 * 显示网络错误的Toast
	 */
	public static void toastnetworkerrors(Context context) {
		Toast toast = Toast.makeText(context, context.getResources().getString(
				R.string.generic_error), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
