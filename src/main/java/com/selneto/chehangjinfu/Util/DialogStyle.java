/*
 * Wraps the custom AlertDialog builder in two static helpers: a one-button notice and a titled
 * two-button confirm/cancel prompt. Each button forwards its click to one of the listener
 * interfaces from the api package. Both helpers call show() themselves, so callers pass only
 * context, text and callbacks, and a null listener means the click runs no callback.
 */
package com.selneto.chehangjinfu.Util;

import android.content.Context;
import android.view.View;

import com.selneto.chehangjinfu.Dialong.AlertDialog;
import com.selneto.chehangjinfu.api.interfaces.OnDialogOnclickListener;
import com.selneto.chehangjinfu.api.interfaces.OnDialogRightClickListener;
import com.selneto.chehangjinfu.api.interfaces.OnDialogleftClickListener;

public class DialogStyle {

    /**
     * The only button is the negative one, labelled 确定 (OK), and its click calls DialogOnclick
     * only when a listener was passed.
     */
    public static void OneShow(Context context, String msg, final OnDialogOnclickListener onclickListener){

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
     * Confirm (positive, 确认) is wired to the right listener and cancel (negative, 取消) to the left
     * one; either listener may be null and is then skipped.
     */
    public static void twoShow(Context context, String title, String msg, final OnDialogleftClickListener leftOnclickListener, final OnDialogRightClickListener rightOnclickListener){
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

}
