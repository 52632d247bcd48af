/*
 * Keeps at most one loading dialog, a spinner with an optional message, in a static field. show
 * always closes any earlier dialog first, so a second show replaces the first one instead of
 * stacking on it. closeDialog can be called any number of times and always leaves the field null.
 */
package com.selneto.chehangjinfu.Dialong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框，同一时间只显示一个
 */
public class RoundProgressBar {
    /**
     * Static, so the dialog is shared by every caller, and any screen's closeDialog closes the
     * dialog another screen opened.
     */
    private static Dialog dialog;

    public static void show(Context context, String msg) {
        // Runs before the context check, so a call with a null or finishing activity still clears
        // the old dialog.
        closeDialog();
        // a pager's first page asks before it is attached, with no activity yet
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        // With a null or empty message, only the spinner is shown.
        if (msg != null && !msg.equals("")) {
            TextView text = new TextView(context);
            text.setText(msg);
            layout.addView(text);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The back key can close the dialog, but the field keeps pointing at it until the next
        // show or closeDialog.
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void closeDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // the activity that showed it is already gone
            }
            // Cleared even when dismiss threw, so a stale dialog is never dismissed again.
            dialog = null;
        }
    }
}
