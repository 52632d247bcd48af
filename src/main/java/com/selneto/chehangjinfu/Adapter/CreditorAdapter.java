/*
 * Renders creditor-right listings. Each row shows a CreditorData's name, remaining principal and
 * interest, transfer amount, rate and user name, plus a status badge chosen by whether the item
 * has a transferee. getView inflates a fresh item_creditor row on every call and does not reuse
 * the recycled view it is given.
 */
package com.selneto.chehangjinfu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Adapter.BaseListAdapter;
import com.selneto.chehangjinfu.api.data.CreditorData;

import java.util.List;

/**
 * 债权适配器
 */
public class CreditorAdapter extends BaseListAdapter<CreditorData> {

    public CreditorAdapter(Context context, List<CreditorData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Because each row is new, styling set in one branch below never carries over to another
        // row, so the else branch need not reset the text color.
        View view1 = View.inflate(mContext, R.layout.item_creditor, null);
        TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
        TextView tv_tras_status = (TextView) view1.findViewById(R.id.tv_tras_status);
        TextView tv_principal = (TextView) view1.findViewById(R.id.tv_principal);
        TextView tv_left_lixi_format = (TextView) view1.findViewById(R.id.tv_left_lixi_format);
        TextView tv_transfer_amount_format = (TextView) view1.findViewById(R.id.tv_transfer_amount_format);
        TextView tv_rate = (TextView) view1.findViewById(R.id.tv_rate);
        TextView tv_user_name = (TextView) view1.findViewById(R.id.tv_user_name);

        CreditorData bean = getItem(position);
        tv_name.setText(bean.getName());
        tv_principal.setText(bean.getLeft_benjin_format());
        tv_left_lixi_format.setText(bean.getLeft_lixi_format());
        tv_transfer_amount_format.setText(bean.getTransfer_amount_format());
        // The rate is shown as given with a percent sign appended, so a rate of 8.5 becomes
        // "8.5%".
        tv_rate.setText(bean.getRate() + "%");
        tv_user_name.setText(bean.getUser_name());
        // A t_user_id of "0" marks the item as still purchasable, shown as white text on blue. Any
        // other id shows the transferred label on a dark background, keeping the layout's text
        // color.
        if (bean.getT_user_id().equals("0")) {
            tv_tras_status.setText("可购买");
            tv_tras_status.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_tras_status.setBackgroundColor(mContext.getResources().getColor(R.color.actionsheet_blue));
        } else {
            tv_tras_status.setText("已转让");
            tv_tras_status.setBackgroundColor(mContext.getResources().getColor(R.color.black_no_no));
        }

        return view1;
    }

    /**
     * Holds the seven row TextViews, each looked up by id in the constructor from the given row
     * view.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_tras_status;
        TextView tv_principal;
        TextView tv_left_lixi_format;
        TextView tv_transfer_amount_format;
        TextView tv_rate;
        TextView tv_user_name;

        public ViewHolder(View view) {
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_tras_status = (TextView) view.findViewById(R.id.tv_tras_status);
            this.tv_principal = (TextView) view.findViewById(R.id.tv_principal);
            this.tv_left_lixi_format = (TextView) view.findViewById(R.id.tv_left_lixi_format);
            this.tv_transfer_amount_format = (TextView) view.findViewById(R.id.tv_transfer_amount_format);
            this.tv_rate = (TextView) view.findViewById(R.id.tv_rate);
            this.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        }
    }
}
