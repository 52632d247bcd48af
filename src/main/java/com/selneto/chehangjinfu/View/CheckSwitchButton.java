/*
 * Draws a checkbox as a switch: the default check mark and background are removed, and a rounded
 * track with a round thumb is painted at the right edge inside the padding. The measure pass and
 * the right compound padding reserve room for the switch, so the text lays out to its left. Check
 * state still comes from CompoundButton, and setChecked asks for a redraw so the track color and
 * thumb position follow it.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关样式的 CheckBox：去掉默认的勾选框，在右侧画一个圆角滑轨和圆形滑块。
 * 点击切换状态，setChecked / setOnCheckedChangeListener 沿用 CompoundButton 的。
 */
public class CheckSwitchButton extends CheckBox {
    private static final int TRACK_ON = 0xFF4CD964;// 打开时滑轨颜色
    private static final int TRACK_OFF = 0xFFDDDDDD;// 关闭时滑轨颜色

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mTrack = new RectF();
    /**
     * The switch size in pixels, fixed once in init from 50dp by 30dp.
     */
    private int mSwitchWidth;
    private int mSwitchHeight;

    public CheckSwitchButton(Context context) {
        super(context);
        init();
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Rounded dp to pixel, so at density 2 the switch is 100 by 60 px.
        mSwitchWidth = (int) (50 * density + 0.5f);
        mSwitchHeight = (int) (30 * density + 0.5f);
        // 不显示默认的勾选框
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // CheckBox measures its text first, then each side grows to at least the switch size plus
        // padding; resolveSize keeps that within the parent's spec, so an at-most 80px width gives
        // 80 even though the switch needs 100.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 保证放得下开关
        int width = Math.max(getMeasuredWidth(), resolveSize(mSwitchWidth + getPaddingLeft()
                + getPaddingRight(), widthMeasureSpec));
        int height = Math.max(getMeasuredHeight(), resolveSize(mSwitchHeight + getPaddingTop()
                + getPaddingBottom(), heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    /**
     * Adding the switch width to the right padding stops text before the track.
     */
    @Override
    public int getCompoundPaddingRight() {
        // 文字不画到开关下面
        return super.getCompoundPaddingRight() + mSwitchWidth;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // 没有可切换状态的 drawable，需要手动重画
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is right-aligned inside the padding and centered vertically: a 200 by 80 view
        // with no padding and a 100 by 60 switch gives a track from (100,10) to (200,70).
        float right = getWidth() - getPaddingRight();
        float top = (getHeight() - mSwitchHeight) / 2f;
        mTrack.set(right - mSwitchWidth, top, right, top + mSwitchHeight);
        // A radius of half the height makes fully round ends, 30 for a 60px track.
        float radius = mSwitchHeight / 2f;

        // 滑轨
        mPaint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        // 滑块：打开在右，关闭在左
        float inset = radius / 8f;
        // The thumb center sits one radius from the track's end, so the thumb stays inside the
        // track: at 270 when on and 130 when off for a track from 100 to 300 wide.
        float cx = isChecked() ? mTrack.right - radius : mTrack.left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, mTrack.centerY(), radius - inset, mPaint);
    }
}
