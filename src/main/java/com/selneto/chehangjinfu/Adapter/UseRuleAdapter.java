/*
 * Shows UseRuledata entries as a list that mixes title rows and message rows, chosen by each
 * item's type. Each kind has its own layout and TextView, cached in a ViewHolder on the row view.
 * A new view gets its text during inflation, and a recycled one gets its text in the else branch.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.data.UseRuledata;

import java.util.List;

public class UseRuleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<UseRuledata> list;
	/**
	 * View type ids returned by getItemViewType; they lie in 0..1, as getViewTypeCount's value of
	 * 2 requires.
	 */
	private final int TYPE_TITLE = 0;
    private final int TYPE_MESSAGE = 1;
	public UseRuleAdapter(Context context, List<UseRuledata> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public UseRuledata getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		UseRuledata u = getItem(position);
		int type = TYPE_TITLE;
        // Only type 1 makes a title row; every other value, e.g. 0 or 3, makes a message row.
        if(u.getType() == 1){
		   type = TYPE_TITLE;
	   }else{
		   type = TYPE_MESSAGE;
	   }
		return type;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if(convertView == null){
			ViewHolder v = new ViewHolder();
			UseRuledata u = getItem(position);
            switch(type){
            case TYPE_TITLE:
            	convertView = inflater.inflate(R.layout.userule_title, null);
    			v.text_title = (TextView) convertView.findViewById(R.id.userule_title);
    			v.text_title.setText(u.getMessage());
            	break;
            case TYPE_MESSAGE:
            	convertView = inflater.inflate(R.layout.userule_message, null);
    			v.text_message = (TextView) convertView.findViewById(R.id.userule_message);
    			v.text_message.setText(u.getMessage());
            	break;
            }
			convertView.setTag(v);
		}else {
			// ListView recycles views only within the same view type, so the holder field for this
			// type is the one filled at inflation and is not null.
			ViewHolder v = (ViewHolder) convertView.getTag();
			// recycled rows must show the text of the current position
			UseRuledata u = getItem(position);
			if(type == TYPE_TITLE){
				v.text_title.setText(u.getMessage());
			}else{
				v.text_message.setText(u.getMessage());
			}
		}
		return convertView;
		
	}
	class ViewHolder{
		TextView text_title;
		TextView text_message;
	}
	
}
