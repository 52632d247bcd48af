/*
 * Reports a menu selection with the view and two int positions.
 */
package com.selneto.chehangjinfu.api.interfaces;

import android.view.View;

public interface OnMenuSelectedListener {
    void onSelected(View view, int position, int position2);
}
