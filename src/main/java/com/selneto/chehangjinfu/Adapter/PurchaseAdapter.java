/*
 * Binds CreditorTransferData items to item_purchase rows, while list storage and item access come
 * from BaseListAdapter. A new row view gets a ViewHolder stored as its tag, and a recycled view
 * reuses that holder. Every text field is rewritten on each call, so a reused row shows no values
 * from its previous item.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Adapter.BaseListAdapter;
import com.selneto.chehangjinfu.api.data.CreditorTransferData;

import java.util.List;

public class PurchaseAdapter extends BaseListAdapter<CreditorTransferData> {

    public PurchaseAdapter(Context context, List<CreditorTransferData> list){
        super(context, list);
    }

    /**
     * Looks up the six TextViews once, when the row view is inflated, and keeps them for later
     * binds.
     */
    static class ViewHolder{
        TextView tv_name;
        TextView tv_how_much_month_repay_time;
        TextView tv_left_benjin_format;
        TextView tv_left_lixi_format;
        TextView tv_transfer_amount_format;
        TextView tv_time;
        public ViewHolder(View view){
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_how_much_month_repay_time = (TextView) view.findViewById(R.id.tv_how_much_month_repay_time);
            tv_left_benjin_format = (TextView) view.findViewById(R.id.tv_left_benjin_format);
            tv_left_lixi_format = (TextView) view.findViewById(R.id.tv_left_lixi_format);
            tv_transfer_amount_format = (TextView) view.findViewById(R.id.tv_transfer_amount_format);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // mContext is the context inherited from BaseListAdapter.
            convertView = View.inflate(mContext, R.layout.item_purchase, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        CreditorTransferData item = getItem(position);
        holder.tv_name.setText(item.getName());
        // Joins the two values with a slash; e.g. if the getters return 3 and 12, the text reads
        // "3/12".
        holder.tv_how_much_month_repay_time.setText(item.getHow_much_month()+ "/" +item.getRepay_time());
        holder.tv_left_benjin_format.setText(item.getLeft_benjin_format());
        holder.tv_left_lixi_format.setText(item.getLeft_lixi_format());
        holder.tv_transfer_amount_format.setText(item.getTransfer_amount_format());
        // Prefixes the formatted transfer time with a fixed label.
        holder.tv_time.setText("转让时间 : " + item.getTransfer_time_format());
        return convertView;
    }
}
