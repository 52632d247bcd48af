/*
 * Shows a list of bid detail image paths, one NetworkImageView per row, fetched through Volley.
 * Each path string is prefixed with AppMessage.url_head before it is loaded, and rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.http.BitmapCache;

import java.util.List;

/**
 * 标的详情图片适配器
 */
public class BidImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;
    /**
     * Relative image paths; getCount and getItem read this list directly, so it must not be null.
     */
    private List<String> img_url;

    public BidImageAdapter(Context context , List<String> list){
        this.inflater = LayoutInflater.from(context);
        // Each adapter builds its own ImageLoader over the application's shared request queue,
        // with BitmapCache as its image cache.
        this.imageLoader = new ImageLoader(Myapplication.mRequestQueue,new BitmapCache());
        this.context = context;
        this.img_url = list;
    }

    @Override
    public int getCount() {
        return img_url.size();
    }

    @Override
    public String getItem(int position) {
        return img_url.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null){
            // Inflating with a null parent means the layout_ attributes on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.item_indetail_bid_img, null);
            holder = new ViewHolder();

            holder.ImageView = (NetworkImageView)
                    convertView.findViewById(R.id.indetail_bid_img);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }


        // A null or empty URL makes no request and clears the NetworkImageView.
        String img_url = getItem(position);
        if((img_url != null)&&(!img_url.equals(""))){
            // These set the placeholder shown while the image loads and the image shown if the
            // request fails; they are set on every bind because the view may be recycled.
            holder.ImageView.setDefaultImageResId(R.mipmap.icon_stub);
            holder.ImageView.setErrorImageResId(R.mipmap.icon_error);
            // The paths are relative to the site, as IndetailBidActivity reads them too.
            holder.ImageView.setImageUrl(AppMessage.url_head + img_url, imageLoader);
        } else {
            holder.ImageView.setImageUrl(null, imageLoader);
        }

        return convertView;
    }

    class ViewHolder {
        NetworkImageView ImageView;     //图片
    }
}
