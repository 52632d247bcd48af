/*
 * Converts sp to pixels with scaledDensity and rounds to nearest: 14sp at 2.0 gives 28.5, stored
 * as 28.
 */
package com.selneto.chehangjinfu.Util;

import android.content.Context;

public class DisplayUtil {
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
