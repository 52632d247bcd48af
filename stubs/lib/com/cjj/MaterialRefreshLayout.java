// Stand-in for the pull-to-refresh library's layout (not served by any registry): a small working
// pull-to-refresh with only the members the app calls. A downward drag on its child, while the
// child is at its top, calls onRefresh; finishRefresh() ends it and calls onfinish().
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {
    private MaterialRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    private boolean childAtTop() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return !refreshing && ev.getY() - downY > touchSlop && childAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            getChildAt(0).setTranslationY(Math.max(0, (ev.getY() - downY) / 2));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getChildAt(0).setTranslationY(0);
            if (action == MotionEvent.ACTION_UP && ev.getY() - downY > touchSlop && !refreshing && listener != null) {
                refreshing = true;
                listener.onRefresh(this);
            }
        }
        return true;
    }

    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            if (listener != null) {
                listener.onfinish();
            }
        }
    }

    /**
     * Only clears the flag; nothing in this stub starts a load-more, so onRefreshLoadMore is never
     * called, unlike the library, whose layout can load more on a pull-up at the bottom.
     */
    public void finishRefreshLoadMore() {
        refreshing = false;
    }
}
