/*
 * Horizontal list without recycling: each adapter item becomes a fresh child in a horizontal
 * LinearLayout inside the scroll view. Every data change, and every setAdapter, removes all
 * children and asks the adapter for all views again. Clicks on a child are sent to an
 * AdapterView.OnItemClickListener with the item's position and id.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：HorizontalScrollView 里放一个横向 LinearLayout，每个 adapter 条目建一个子 View。
 * 不做回收，适合条目不多的情况（如标的详情的图片）。
 */
public class HorizontalListView extends HorizontalScrollView {

    /**
     * Holds the only child of the scroll view; item views go in here, not straight into the scroll
     * view.
     */
    private LinearLayout mContainer;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    // 数据变化时重新生成子 View
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow wider than the screen, which is what the scroll
        // view then scrolls.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The old adapter is unregistered first, so its data changes no longer rebuild this view; null
     * clears all children.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The listener gets a null parent, because this view is not an AdapterView.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Removes all children first, so rebuilding never duplicates items; the cost grows with the
     * item count on every change.
     */
    private void fillViews() {
        mContainer.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter must create a new view each time.
            View child = mAdapter.getView(i, null, mContainer);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(null, v, position,
                                mAdapter.getItemId(position));
                    }
                }
            });
            // Items take their own width and fill the row's height.
            mContainer.addView(child, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
