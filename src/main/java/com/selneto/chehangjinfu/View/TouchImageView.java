/*
 * An ImageView that fits its drawable inside the view the way fitCenter does, then lets the user
 * pinch to zoom and drag with one finger, all through one Matrix. fitImage recomputes the fit
 * scale mMinScale and resets the matrix whenever the drawable or the view size changes, which
 * drops any zoom. Both gestures change the matrix and then call fixTranslation before applying it.
 * fixTranslation keeps the image centred on an axis where it is smaller than the view, and leaves
 * no gap at an edge where it is larger.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的 ImageView。
 * 图片换了或 View 尺寸变了都会重新居中适配，缩放范围为适配比例的 1 到 4 倍。
 */
public class TouchImageView extends ImageView {
    /**
     * The upper bound is relative to the fit: with mMinScale 0.5, the image can grow to a scale of
     * 2.0.
     */
    private static final float MAX_ZOOM = 4f;

    private Matrix mMatrix = new Matrix();
    private float mMinScale = 1f;// 适配屏幕时的缩放比例
    private ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;
    /**
     * -1 means no finger is tracked, and MOVE events are ignored until a DOWN sets it.
     */
    private int mActivePointerId = -1;
    private final RectF mRect = new RectF();
    /**
     * A reused buffer for Matrix.getValues, so scale events don't allocate.
     */
    private final float[] mValues = new float[9];

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the wanted scale, then applies only its ratio to the current scale, so
                // the matrix lands exactly on a limit. Example: current 1.8, limit 2.0 and gesture
                // factor 1.25 give a target of 2.25, clamped to 2.0, so factor 2.0 / 1.8 ≈ 1.11
                // around the focus point.
                float current = getCurrentScale();
                float target = current * detector.getScaleFactor();
                // 限制缩放范围
                if (target < mMinScale) target = mMinScale;
                if (target > mMinScale * MAX_ZOOM) target = mMinScale * MAX_ZOOM;
                float factor = target / current;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(mMatrix);
                return true;
            }
        });
        // Usually does nothing here, since the view has no size yet. onSizeChanged fits the image
        // later.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also reached from the ImageView constructor (android:src) before the fields exist.
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * 按 fitCenter 的方式把图片缩放并居中
     */
    private void fitImage() {
        if (mMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // Example: a 1080x1920 view and a 540x1200 drawable give min(2.0, 1.6) = 1.6. The image
        // becomes 864x1920 and is shifted right by (1080 - 864) / 2 = 108.
        mMinScale = Math.min((float) viewWidth / dw, (float) viewHeight / dh);
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        mMatrix.postTranslate((viewWidth - dw * mMinScale) / 2f, (viewHeight - dh * mMinScale) / 2f);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Fed first so that isInProgress below reflects this event.
        mScaleDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // The position is read from the tracked finger rather than index 0, so a second
                // finger landing doesn't move the image.
                int index = event.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // 缩放手势进行中时只缩放不拖动
                if (!mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // 抬起的是当前跟踪的手指时，换成另一根手指，避免图片跳动
                int index = event.getActionIndex();
                if (event.getPointerId(index) == mActivePointerId) {
                    // At POINTER_UP at least two fingers are down, so the other index is 1 when
                    // index 0 lifts, and 0 otherwise.
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastX = event.getX(newIndex);
                    mLastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                break;
        }
        // Always consumes the event, so the view keeps receiving the moves of a gesture it
        // started.
        return true;
    }

    private float getCurrentScale() {
        mMatrix.getValues(mValues);
        // The x scale stands for both axes because only uniform scaling is ever applied.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 图片比 View 小的方向居中，比 View 大的方向不留空白
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float dx = 0, dy = 0;

        // Example: a 1080-wide view with an 864-wide image at left 50 gives dx = 108 - 50 = 58,
        // which centres it. A 2000-wide image at left 20 gets dx = -20 to close the gap.
        if (mRect.width() <= viewWidth) {
            dx = (viewWidth - mRect.width()) / 2f - mRect.left;
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < viewWidth) {
            dx = viewWidth - mRect.right;
        }

        if (mRect.height() <= viewHeight) {
            dy = (viewHeight - mRect.height()) / 2f - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < viewHeight) {
            dy = viewHeight - mRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }
}
