/*
 * Lays out every row of a ListAdapter at once inside a vertical LinearLayout, with no view
 * recycling, and can put a divider between rows. setAdapter clears the old children and calls
 * bindData, which builds each row view, adds a divider before every row after the first, and tags
 * the row with its index as its id. onClick reads that id back and passes it to the item listener
 * as the position, so the listener has to be set before setAdapter for rows to respond.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.selneto.chehangjinfu.R;

public class ExpandListView extends LinearLayout implements View.OnClickListener {

	private ListAdapter adapter = null;
	private OnItemClickListener listener = null;

	private Drawable dividerDrawable = null;
	private int dividerHeight = 0;

	public ExpandListView(Context context) {
		super(context);
		initView(null);
	}

	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	/**
	 * 初始化方法
	 * 
	 */
	public void initView(AttributeSet attrs) {
		// 垂直布局
		this.setOrientation(LinearLayout.VERTICAL);

		if (attrs != null) {
			// 读取分隔条属性
			TypedArray array = this.getContext().obtainStyledAttributes(attrs,
					R.styleable.ExpandListView);

			// Styleable index 0 is read as the divider drawable and index 1 as its height in
			// pixels; a missing height stays 0.
			dividerDrawable = array.getDrawable(0);

			dividerHeight = array.getDimensionPixelSize(1, 0);

			array.recycle();
		}

	}

	/**
	 * 绑定数据方法
	 * 
	 */
	public void bindData() {
		if (adapter != null) {
			// 布局初始化
			for (int i = 0; i < adapter.getCount(); i++) {
				// A null convertView makes the adapter build a new view for each row, and every
				// one stays in the layout.
				View convertView = adapter.getView(i, null, this);

				LayoutParams params = null;

				if (convertView.getLayoutParams() == null) {
					params = new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
				} else {
					// Existing params must be LinearLayout.LayoutParams, or this cast throws.
					params = (LayoutParams) convertView.getLayoutParams();
				}

				convertView.setLayoutParams(params);

				// ID为当前的元素行数
				convertView.setId(i);

				// 加分隔条
				addDivider(i);

				// Click handlers are attached only here, so a listener set after setAdapter does
				// nothing until setAdapter or bindData runs again.
				if (listener != null) {
					convertView.setOnClickListener(this);
				}

				this.addView(convertView);
			}
		}
	}

	public void addDivider(int i) {
		// Row 0 is skipped, so dividers fall only between rows: 3 rows give 2 dividers. Either a
		// drawable or a height is enough to add one.
		if ((dividerDrawable != null || dividerHeight != 0) && i != 0) {
			ImageView iv = new ImageView(getContext());

			LayoutParams params = null;

			if (dividerHeight != 0) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT,
						dividerHeight);
			} else {
				params = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			}

			iv.setLayoutParams(params);
			iv.setBackgroundDrawable(dividerDrawable);

			this.addView(iv);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;

		// Removes the old rows and dividers so that rebinding does not stack a second copy under
		// the first.
		if (this.getChildCount() != 0) {
			this.removeAllViews();
		}

		bindData();
	}

	@Override
	public void onClick(View v) {
		// The id is the row index that bindData assigned.
		listener.onItemClick(v, v.getId(), this.adapter);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		abstract void onItemClick(View view, int position, final ListAdapter adapter);
	}

}
