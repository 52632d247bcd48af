/*
 * Callbacks for the header's left and right button clicks, with no arguments.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface headbutOnclicklistener {
    void onClickLeftbut();

    void onClickRightbut();
}
