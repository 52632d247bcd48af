/*
 * Lets a caller ask an activity to refresh its view, chosen by an int type.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface OnActivityRefreshListener {
    void refreshView(int type);
}
