/*
 * Single callback for a dialog's left-hand click; it takes no arguments.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface OnDialogleftClickListener {

    void DialogleftOnclick();
}
