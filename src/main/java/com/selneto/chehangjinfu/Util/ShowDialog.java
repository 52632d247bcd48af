/*
 * Offers the same dialog helpers as the api-listener version, but declares its callback interfaces
 * as nested types, so callers such as the update check need only this class. show builds a
 * one-button notice and twoDialogShow a titled confirm/cancel prompt. Both display the dialog at
 * once and skip any callback whose listener is null.
 */
package com.selneto.chehangjinfu.Util;

import android.content.Context;
import android.view.View;

import com.selneto.chehangjinfu.Dialong.AlertDialog;

public class ShowDialog {

    public static void show(Context context, String msg, final DialogOnclickListener onclickListener) {
        // The single button is set as the negative button with the label 确定. Tapping it triggers
        // DialogOnclick when a listener exists.
        new AlertDialog(context).builder().setMsg(msg).setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickListener != null) {
                    onclickListener.DialogOnclick();
                }
            }
        }).show();
    }

    /**
     * Positive 确认 calls the right listener and negative 取消 calls the left listener, matching the
     * method each nested interface declares.
     */
    public static void twoDialogShow(Context context, String title, String msg, final DialogLeftOnclickListener leftOnclickListener, final DialogRightOnclickListener rightOnclickListener) {
        new AlertDialog(context).builder().setTitle(title).setMsg(msg)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rightOnclickListener != null) {
                            rightOnclickListener.DialogRightOnclick();
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftOnclickListener != null) {
                    leftOnclickListener.DialogleftOnclick();
                }
            }
        }).show();
    }

    /**
     * Nested callbacks: one for the single-button dialog and one for each side of the two-button
     * dialog.
     */
    public interface DialogOnclickListener {
        void DialogOnclick();
    }
    public interface DialogRightOnclickListener {
        void DialogRightOnclick();
    }
    public interface DialogLeftOnclickListener {
        void DialogleftOnclick();
    }
}
