/*
 * Lists points-exchange orders from a List of MyConvert. Each row shows the item's image through
 * Volley, plus the order number, goods name, quantity, points cost and a status button. Only
 * position 0 shows the list title; every other row collapses it to zero height, and rows are
 * recycled through a ViewHolder stored in the view's tag. A status of 0 turns the button into a
 * cancel action that reports the row's position to delete_order.delete.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.data.MyConvert;
import com.selneto.chehangjinfu.api.http.BitmapCache;

import java.util.List;

/**
 * 积分兑换活动适配器
 */
public class ExchangeAdapter extends BaseAdapter {

    private int height;
    private Context mcontext;
    private List<MyConvert> data;
    private LayoutInflater inflater;
    private RequestQueue queue;
    /**
     * Callback told which position's cancel button was tapped; it is called only for rows whose
     * status is 0.
     */
    private delete_order de_od;
    private ImageLoader imageLoader;

    public interface delete_order{
        void delete(int i);
    }


    public ExchangeAdapter(Context context,List<MyConvert> data,
                           ListView listView,delete_order de_od) {
        super();
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.de_od = de_od;
        // Each adapter creates its own Volley request queue from the context, and the image loader
        // below uses that queue with a BitmapCache.
        queue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    /**
     * 获取数据条目
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return (data!=null? data.size() : 0);
    }

    /**
     * 获取指定位置的数据
     */
    @Override
    public Object getItem(int position) {
        // Returns null when the list is null; otherwise an out-of-range position throws from
        // List.get.
        Object obj = null;
        if(data!=null){
            obj = data.get(position);
        }
        return obj;
    }

    /**
     * 获取行号
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 返回具体的View视图
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView== null){
            convertView = inflater.inflate(R.layout.change_item, null);
            holder = new ViewHolder();
            holder.change_text = ((TextView)convertView.findViewById(R.id.change_text));
            // The title is shown only on position 0. Other rows collapse it to zero height at full
            // width (-1 is MATCH_PARENT); a reused view is set again below.
            if(position == 0){
                holder.change_text.setVisibility(View.VISIBLE);
            }else {
                RelativeLayout.LayoutParams lin = (RelativeLayout.LayoutParams)holder.change_text.getLayoutParams();
                lin.height = 0;
                lin.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.change_text.setLayoutParams(lin);
            }
            holder.ivIcon = ((NetworkImageView)convertView.findViewById(R.id.change_image));
            holder.orderNumber = ((TextView)convertView.findViewById(R.id.change_nuber));
            holder.goodStatus = ((TextView)convertView.findViewById(R.id.change_state));
            holder.goodsName = ((TextView)convertView.findViewById(R.id.change_name));
            holder.number = ((TextView)convertView.findViewById(R.id.change_number));
            holder.goodSintegra = ((TextView)convertView.findViewById(R.id.change_integral));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
            // A recycled view may come from any row, so the title height is applied both ways.
            // Position 0 gets wrap content, so a view collapsed elsewhere shows the title again,
            // and every other row gets 0.
            RelativeLayout.LayoutParams lin = (RelativeLayout.LayoutParams)holder.change_text.getLayoutParams();
            lin.height = position == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            holder.change_text.setLayoutParams(lin);
        }
        MyConvert myc = data.get(position);
        String imgUrl = myc.getImageUrl();
        // The default and error images are set only when there is a URL, and the URL is loaded as
        // given with no prefix added.
        if((imgUrl != null)&&(!imgUrl.equals(""))){
            holder.ivIcon.setDefaultImageResId(R.mipmap.icon_stub);
            holder.ivIcon.setErrorImageResId(R.mipmap.icon_error);
            holder.ivIcon.setImageUrl(imgUrl, imageLoader);
        }
        int status = myc.getGoodStatus();
        // Status 0 is the only state with a working button; every other status gets the gray
        // shape.
        if( status == 0){
            holder.goodStatus.setBackgroundResource(R.drawable.shape);
            holder.goodStatus.setTextColor(Color.parseColor("#ffffff"));
            holder.goodStatus.setText("取消订单");
            holder.goodStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    de_od.delete(position);
                }
            });
        }else {
            holder.goodStatus.setBackgroundResource(R.drawable.but_shapehui);
            holder.goodStatus.setTextColor(Color.parseColor("#ffffff"));
            // This empty listener replaces any cancel listener a recycled view carried over from a
            // status-0 row, so tapping here does nothing.
            holder.goodStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        // Labels for statuses 1 to 3 are set after the style above; the label for status 0 was set
        // in its own branch.
        if(status == 1){
            holder.goodStatus.setText("已发货");

        }
        if(status == 2){
            holder.goodStatus.setText("无效订单");
        }
        if(status == 3){
            holder.goodStatus.setText("用户删除");
        }

        // Each text is prefixed with its label for order number, quantity or points needed, so a
        // quantity of 2 reads as the quantity label followed by 2.
        holder.orderNumber.setText("订单号"+myc.getOrderNumber());
        holder.goodsName.setText(myc.getGoodsName());
        int num = myc.getNumber();
        holder.number.setText("商品数量:"+num);
        holder.goodSintegra.setText("所需积分:"+ myc.getGoodSintegra());
        return convertView;
    }


    class ViewHolder{
        public TextView change_text; //列表标题
        public NetworkImageView ivIcon;//商品图片
        public TextView orderNumber;//订单号
        public TextView goodStatus;//订单状态
        public TextView goodsName;//商品名称
        public TextView number;//商品数量
        public TextView goodSintegra;//商品兑换所需的积分

        private TextView but_dele;
    }

}
