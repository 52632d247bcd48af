/*
 * Round image built on NetworkImageView: the image is drawn into an offscreen layer, and then
 * everything outside the inscribed circle is erased. The circle path is rebuilt whenever the size
 * changes. Layout, which is where NetworkImageView starts loading, runs only after setImageUrl has
 * been called, so bitmaps set directly are kept.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形头像：NetworkImageView 画完后把内切圆以外的部分擦掉。
 * 既可以 setImageUrl 从网络加载，也可以直接 setImageBitmap。
 */
public class CircleImageView extends NetworkImageView {
    private Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mMaskPath = new Path();
    /**
     * True once setImageUrl has been called. Until then layout must not let NetworkImageView load,
     * because with no URL it replaces the image with the default (or null) on every layout and
     * would wipe bitmaps given through setImageBitmap.
     */
    private boolean mUseUrl = false;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        // DST_OUT removes the pixels already drawn wherever this paint draws, and leaves the rest.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // An inverse fill covers everything outside the circle, so drawing the path erases the
        // corners.
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUseUrl = true;
        super.setImageUrl(url, imageLoader);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Without setImageUrl the layout pass is skipped entirely, so NetworkImageView's load
        // logic never runs for this view.
        if (mUseUrl) {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMaskPath.reset();
        // The circle fits the shorter side and is centered: a 200 by 100 view gives center
        // (100,50) with radius 50.
        mMaskPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable nothing is drawn at all, including any placeholder background from
        // super.
        if (getDrawable() == null) {
            return;
        }
        // The erase must act on a layer holding only this image; drawn straight onto the canvas,
        // it would also clear what the parent drew behind.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // 反向填充的圆：擦掉圆外部分
        canvas.drawPath(mMaskPath, mMaskPaint);
        // Restoring composites the masked layer back onto the canvas.
        canvas.restoreToCount(save);
    }
}
