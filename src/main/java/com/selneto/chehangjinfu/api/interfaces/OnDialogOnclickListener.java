/*
 * Single callback run when a dialog is clicked; it takes and returns nothing.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface OnDialogOnclickListener {

    void DialogOnclick();
}
