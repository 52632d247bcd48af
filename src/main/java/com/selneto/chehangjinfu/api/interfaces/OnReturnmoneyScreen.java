/*
 * Two no-argument callbacks, one for a day item click and one for a month item click.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface OnReturnmoneyScreen {
    void OnDayItemClick();
    void OnMonthItemClick();
}
