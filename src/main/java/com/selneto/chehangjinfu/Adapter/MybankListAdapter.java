/*
 * Lists a user's bank cards from withdrawsData items. Each row shows the bank name, the last four
 * digits of the card number and a card image loaded through Volley's NetworkImageView. Rows are
 * reused through a static ViewHolder, and each bind sets the row's background, text and image
 * afresh.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.data.withdrawsData;
import com.selneto.chehangjinfu.api.http.BitmapCache;

import java.util.List;

/**
 * 我的银行适配器
 */
public class MybankListAdapter extends BaseAdapter {

	/**
	 * Backing list. getCount reads its size directly, so it must be non-null.
	 */
	private  List<withdrawsData> lt;
	private  LayoutInflater mInflater;
	private Context mcontext;
	private ImageLoader imageLoader;

	public MybankListAdapter(Context context, List<withdrawsData> ls){
		lt=ls;
		mInflater = LayoutInflater.from(context);
		mcontext= context;
		imageLoader = new ImageLoader(Myapplication.mRequestQueue, new BitmapCache());

	}

	@Override
	public int getCount() {
		return lt.size();
	}

	/**
	 * Returns the card at that position, or null when no list was given.
	 */
	public withdrawsData getItem(int position) {
		withdrawsData s=null;
		if(lt!=null){
			if(getCount()>lt.size()){
				return s;
			}else {
				s=lt.get(position);
			}
		}

		return s;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup v) {
		ViewHolder viewHolder ;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_bankcard,null);
			viewHolder.li=(LinearLayout) convertView.findViewById(R.id.bank_item);
			viewHolder.bankname=(TextView) convertView.findViewById(R.id.bank_name);
			viewHolder.cardnumber=(TextView)convertView.findViewById(R.id.number_four);
			viewHolder.card_image=(NetworkImageView) convertView.findViewById(R.id.mybank_image);

			// Odd positions get the red rounded background: position 3 gives 3 % 2 == 1 and turns
			// red, while position 2 does not.
			if(position%2==1){
				viewHolder.li.setBackgroundResource(R.drawable.corners_red);
			}
			convertView.setTag(viewHolder);//设置item的属性

		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			// Resource 0 removes the background, so a reused view at an even position drops the
			// red it had at an earlier odd position.
			viewHolder.li.setBackgroundResource(position%2==1 ? R.drawable.corners_red : 0);
		}
		viewHolder.bankname.setText(getItem(position).getBank_name());
		String number = getItem(position).getBankcard();
		// Keeps the last four characters, so a number ending in 1234 shows 1234. The card number
		// must be non-null and at least four characters long, or substring throws.
		viewHolder.cardnumber.setText(number.substring(number.length() - 4,number.length()));
		String imgUrl=getItem(position).getImg();
		// The card image is requested only for a non-empty URL; otherwise a reused row's picture is cleared.
		if(imgUrl!=null&&!imgUrl.equals("")){
			viewHolder.card_image.setDefaultImageResId(R.mipmap.icon_stub);
			viewHolder.card_image.setErrorImageResId(R.mipmap.icon_error);
			viewHolder.card_image.setImageUrl(imgUrl, imageLoader);
		}else {
			viewHolder.card_image.setDefaultImageResId(0);
			viewHolder.card_image.setImageUrl(null, imageLoader);
		}

		return convertView;
	}

	private static class ViewHolder{
		TextView bankname;
		TextView cardnumber;
		NetworkImageView card_image;
		LinearLayout li;

	}
}
