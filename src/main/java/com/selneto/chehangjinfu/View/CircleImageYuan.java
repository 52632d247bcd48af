/*
 * Subclass of CircleImageView that adds nothing: same constructors, same circular drawing and
 * URL-gated layout.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形 ImageView，与 CircleImageView 画法相同（用作 ImageLoader 的显示目标）。
 */
public class CircleImageYuan extends CircleImageView {
    public CircleImageYuan(Context context) {
        super(context);
    }

    public CircleImageYuan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
