/*
 * Shows a list of Product entries as store rows, each with a network image, a description and a
 * price, and reuses rows through a ViewHolder. Images are fetched by a Volley ImageLoader built on
 * the application's request queue and a BitmapCache.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.data.Product;
import com.selneto.chehangjinfu.api.http.BitmapCache;

import java.util.List;

/**
 * 商品列表adapter
 */
public class MenuAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<Product> data;
	private ImageLoader imageLoader;

	public MenuAdapter(Context context,List<Product> da,ListView list){
		data=da;
		inflater=LayoutInflater.from(context);
		// One loader per adapter; the BitmapCache passed here is the in-memory cache the loader
		// checks before queuing a request.
		imageLoader = new ImageLoader(Myapplication.mRequestQueue, new BitmapCache());
	}
	@Override
	public int getCount() {
		int count = 0;
		if(data!=null){
			  count=data.size();
		}
		return count;
	}
	@Override
	public Object getItem(int position) {
		// Null when no list was given; otherwise the product at that position.
		Product s = null;
		if(data!=null){
			 s=data.get(position);
		}
		return s;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Product s=null;
		ViewHolder holder;
		if(v==null){
			v=inflater.inflate(R.layout.item_store, null);
			holder=new ViewHolder();
			holder.ivIcon=(NetworkImageView) v.findViewById(R.id.iv_icon);
			holder.tvname=(TextView) v.findViewById(R.id.goods_name);
			holder.tvscore=(TextView) v.findViewById(R.id.tv_score);
			v.setTag(holder);

		}else{
			holder=(ViewHolder) v.getTag();
		}
		
			s=data.get(position);
		String imgUrl=s.getImageUrl();
		// The name field shows the product description, and the score field shows the price text.
		holder.tvname.setText(data.get(position).getProductDescribe());
		holder.tvscore.setText(data.get(position).getProductPrice());
		// Stub and error images are set before the URL so they apply to this request. A null or
		// empty URL starts no request.
		if(imgUrl!=null&&!imgUrl.equals("")){
			holder.ivIcon.setDefaultImageResId(R.mipmap.icon_stub);
			holder.ivIcon.setErrorImageResId(R.mipmap.icon_error);
			holder.ivIcon.setImageUrl(imgUrl, imageLoader);

		}
		return v;
	}
	class ViewHolder{
		public NetworkImageView ivIcon;
		public TextView tvname,tvscore,tvdescribe;

	}

}
