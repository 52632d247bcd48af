/*
 * Reports a view pager slide, passing the position as an int.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface OnViewPagerSlide {
    void Onslide(int Position);
}
