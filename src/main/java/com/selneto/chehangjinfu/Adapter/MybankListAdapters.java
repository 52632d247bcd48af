/*
 * Shows a list of withdrawsData bank cards, one row per card with bank name, card number and a
 * card picture loaded through Volley's NetworkImageView. getView inflates item_bankcards for a new
 * row view, caches its child views in a ViewHolder, and rebinds them on every call. Because row
 * views are recycled, each per-row property, including background, picture and delete icon, has to
 * be set again on every call. The static isCompile flag decides whether each row's delete icon is
 * visible, and tapping the icon passes the row's position to the OnclickDelect callback given at
 * construction.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.data.withdrawsData;
import com.selneto.chehangjinfu.api.http.BitmapCache;

import java.util.List;

public class MybankListAdapters extends BaseAdapter {
    /**
     * Static, so one switch covers every instance of this adapter; rows only reflect a change when
     * getView runs again for them, e.g. after notifyDataSetChanged.
     */
    public static boolean isCompile = false;
    private List<withdrawsData> lt;
    private LayoutInflater mInflater;
    private Context mcontext;
    private ImageLoader imageLoader;
    private OnclickDelect onclickDelete;
    private int index;
    public MybankListAdapters (Context context, List<withdrawsData> ls, OnclickDelect onclickDelete)
    {
        this.lt = ls;
        mInflater = LayoutInflater.from(context);
        mcontext = context;
        this.onclickDelete = onclickDelete;
        // Built once per adapter over the app-wide Volley request queue, with BitmapCache as its
        // image cache, and shared by all rows of this adapter.
        imageLoader = new ImageLoader(Myapplication.mRequestQueue, new BitmapCache());
    }
    /**
     * Receives the adapter position of the row whose delete icon was tapped.
     */
    public interface OnclickDelect
    {
        public void delete(int position);
    }

    @Override
    public int getCount() {
        return lt.size();
    }

    @Override
    public withdrawsData getItem(int position) {
        withdrawsData item = null;
        if(lt != null){
            if(getCount() > lt.size()){
                item = null;
            }else{
                item = lt.get(position);
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_bankcards,null);
            viewHolder.li = (LinearLayout) convertView.findViewById(R.id.bank_item);
            viewHolder.bankname = (TextView) convertView.findViewById(R.id.bank_name);
            viewHolder.cardnumber = (TextView) convertView.findViewById(R.id.number_four);
            viewHolder.card_image = (NetworkImageView) convertView.findViewById(R.id.mybank_image);
            viewHolder.imagedelete = (ImageView) convertView.findViewById(R.id.image_delect);
            //使每行背景颜色不一样
            if(position % 2 == 1)
            {
                viewHolder.li.setBackgroundResource(R.drawable.corners_red);
            }
            convertView.setTag(viewHolder);
        }else {

            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled row keeps its old background, so even rows clear it with resource 0; e.g.
            // a view first bound to row 1 (red) and reused for row 4 loses the red.
            viewHolder.li.setBackgroundResource(position % 2 == 1 ? R.drawable.corners_red : 0);
        }
        String imgUrl = lt.get(position).getImg();
        // A null or empty URL loads nothing and clears the picture a reused row still shows.
        if(imgUrl != null && !imgUrl.equals(""))
        {
            viewHolder.card_image.setDefaultImageResId(R.mipmap.icon_stub);
            viewHolder.card_image.setErrorImageResId(R.mipmap.icon_error);
            // 设置图片URL,底层回调imageLoader
            viewHolder.card_image.setImageUrl(imgUrl, imageLoader);
        }else {
            viewHolder.card_image.setDefaultImageResId(0);
            viewHolder.card_image.setImageUrl(null, imageLoader);
        }
        withdrawsData myban = getItem(position);
        if(lt != null)
        {
            viewHolder.cardnumber.setText(myban.getBankcard());
            viewHolder.bankname.setText(myban.getBank_name());
            if(isCompile)
            {
                viewHolder.imagedelete.setVisibility(View.VISIBLE);
                viewHolder.imagedelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // position is the final parameter of this getView call, so the listener
                        // reports the row that was bound when the listener was set.
                        onclickDelete.delete(position);
                    }
                });
            }else
            {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift when the flag is toggled.
                viewHolder.imagedelete.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
    /**
     * Stored in the row view's tag, so findViewById runs only when a row is inflated, not on every
     * bind.
     */
    private static class ViewHolder
    {
        TextView bankname;
        TextView cardnumber;
        NetworkImageView card_image;
        ImageView imagedelete;
        LinearLayout li;
    }
}
