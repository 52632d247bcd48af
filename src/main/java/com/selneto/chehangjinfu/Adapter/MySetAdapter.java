/*
 * Flattens a list of setCategory groups into one settings list. Each group takes getItemCount
 * positions, and the first position of a group is a disabled heading row. getItem finds the group
 * for a position and leaves the offset inside that group in the categoryIndex field, which getView
 * then passes to the group's text getters, so getItem must run just before each read of
 * categoryIndex. Fixed positions get special rows: 1 shows an avatar, 11 a gesture switch whose
 * state comes from AppMessage.is_setGesture and whose changes go to the switOnclickListener, and
 * the rest are title and content rows.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.CheckSwitchButton;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.data.setCategory;

import java.util.ArrayList;

public class MySetAdapter extends BaseAdapter {
	/**
	 * Offset inside its group of the last position looked up by getItem. getItem and getView share
	 * this state.
	 */
	private int categoryIndex;
	private ArrayList<setCategory> mListData;
	private LayoutInflater mInflater;
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_HEAD_ITEM = 2;//第 1 行（头像）
	private static final int TYPE_SWITCH_ITEM = 3;//第 11 行（手势开关）
	private switOnclickListener switchOnclick ;
	private Context mcontext;

	public interface switOnclickListener{
		/**
		 * close and open are called when the gesture switch is turned off or on.
		 */
		void close();
		void open();
	}

	public MySetAdapter(Context context, ArrayList<setCategory> pData,switOnclickListener switchOnclick) {
		mListData = pData;
		mcontext = context;
		this.switchOnclick=switchOnclick;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * Sums item counts over all groups: with groups of 3 and 4 items there are 7 positions.
	 */
	public int getCount() {
		int count = 0;
		if(mListData!=null){
			for (setCategory ca:mListData){
				 count += ca.getItemCount();
				}
			}
		return count;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Heading rows can't be clicked, which is why areAllItemsEnabled returns false.
		return getItemViewType(position)!=TYPE_CATEGORY_ITEM;
	}
	public setCategory getItem(int position) {
		if(mListData==null||position<0||position>getCount()){
			return null;
		}
		int categoryFirstIndex = 0;

		// Walks the groups while tracking the first position of each. With groups of 3 and 4,
		// position 4 misses the first group (4 is not below 3), then gives offset 1 in the second,
		// so the second group is returned and categoryIndex is 1.
		for (setCategory category:mListData){
			int size = category.getItemCount();
			categoryIndex = position-categoryFirstIndex;
			if (categoryIndex<size){
				return category;
			}
			categoryFirstIndex+=size;
		}
		return null;

	}

	@Override
	public int getViewTypeCount() {
		// Types 0 to 3 are returned. The count just has to be above the highest type.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		if(mListData==null||position<0||position>getCount()){
			return TYPE_ITEM;
		}
		int categoryFirstIndex = 0;
		// A position is a heading when it is the first of some group: with groups of 3 and 4,
		// positions 0 and 3 are headings.
		for (setCategory category:mListData){
			int size = category.getItemCount();
			int categoryIndex = position-categoryFirstIndex;
			if (categoryIndex==0){
				return TYPE_CATEGORY_ITEM;
			}
			categoryFirstIndex+=size;
		}
		// The avatar row and the switch row have layouts of their own, so a recycled view only
		// comes back to a row of the same layout.
		return position==1 ? TYPE_HEAD_ITEM : position==11 ? TYPE_SWITCH_ITEM : TYPE_ITEM;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		switch (viewType){
			case TYPE_CATEGORY_ITEM:
				if(convertView == null){
					convertView = mInflater.inflate(R.layout.set_headtitle,null);
				}
				TextView textView = (TextView) convertView.findViewById(R.id.headtitel);
				// getItem runs before categoryIndex is read in this expression, so the offset
				// belongs to this position.
				String itemValue = getItem(position).getTitleheadText(categoryIndex);
				textView.setText(itemValue);
				break;
			case TYPE_HEAD_ITEM:
			case TYPE_SWITCH_ITEM:
			case TYPE_ITEM:
				if(position==1){
					if(convertView == null){
						ViewHolder  viewHolder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.setlistimage_item,null);
						viewHolder.title=(TextView) convertView.findViewById(R.id.set_title);
						viewHolder.imageHead=(ImageView)convertView.findViewById(R.id.set_head_image);
						viewHolder.title.setText(getItem(position).getTitleheadText(categoryIndex));
						viewHolder.imageHead.setImageResource(R.mipmap.touxian);
					}
				}else if(position==11){
					ViewHolder viewHolder;
					if (convertView == null){
						viewHolder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.setlist_switch_item,null);
						viewHolder.checkswitch=(CheckSwitchButton) convertView.findViewById(R.id.mCheckSwithcButton);
						convertView.setTag(viewHolder);
					}else {
						viewHolder = (ViewHolder) convertView.getTag();
					}
					// The switch is set from the stored flag on each bind.
					if(AppMessage.is_setGesture) {
						viewHolder.checkswitch.setChecked(true);
					}else {
						viewHolder.checkswitch.setChecked(false);
					}
					if(switchOnclick!=null){
						viewHolder.checkswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if(isChecked){
									switchOnclick.open();
									// open or close runs first, then the switch is set to the
									// state the user chose.
									buttonView.setChecked(true);
								}else {
									switchOnclick.close();
									buttonView.setChecked(false);
								}
							}
						});
					}


				}else {
					if(convertView == null){
						ViewHolder  viewHolder = new ViewHolder();
						convertView = mInflater.inflate(R.layout.setlist_item,null);
						viewHolder.title=(TextView) convertView.findViewById(R.id.set_listtitle);
						viewHolder.contentIcon=(TextView) convertView.findViewById(R.id.set_listcontent);
						viewHolder.imageHead=(ImageView)convertView.findViewById(R.id.onclickimg);
						viewHolder.title.setText(getItem(position).getTitleheadText(categoryIndex));
						viewHolder.contentIcon.setText(getItem(position).getContentText(categoryIndex));
						// Positions 2 and 3 hide the row arrow and position 7 hides its divider
						// line. The recycled branch below sets both views back for other
						// positions.
						if(position==2||position==3){
							viewHolder.imageHead.setVisibility(View.INVISIBLE);
						}
						if(position==7){
							View xian=convertView.findViewById(R.id.list_xian);
							xian.setVisibility(View.INVISIBLE);
						}
						convertView.setTag(viewHolder);
					}else {
						// a recycled row is bound to this position as well
						ViewHolder viewHolder = (ViewHolder) convertView.getTag();
						viewHolder.title.setText(getItem(position).getTitleheadText(categoryIndex));
						viewHolder.contentIcon.setText(getItem(position).getContentText(categoryIndex));
						viewHolder.imageHead.setVisibility(position==2||position==3 ? View.INVISIBLE : View.VISIBLE);
						convertView.findViewById(R.id.list_xian).setVisibility(position==7 ? View.INVISIBLE : View.VISIBLE);
					}
				}
				break;
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView contentIcon;
		ImageView imageHead;
		CheckSwitchButton checkswitch;
	}

}
