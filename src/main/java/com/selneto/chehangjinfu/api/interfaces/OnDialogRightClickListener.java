/*
 * Single callback for a dialog's right-hand click; it takes no arguments.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface OnDialogRightClickListener {
    void DialogRightOnclick();
}
