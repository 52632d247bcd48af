/*
 * Lists a user's transferable creditor rights. Each row shows the item's name, term progress,
 * remaining principal and interest and transfer amount, plus a status label and an action button.
 * The status text comes from the string tras_status, and the button's label and style come from
 * the integer tras_status_op. Tapping the button passes that op code with the item's dltid and
 * dlid to the OnAssignment callback, which decides what the action does. Rows are inflated fresh
 * on every getView call.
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

/**
 * 未转让债权适配器
 */
public class CreditorTheNoAdapter extends BaseListAdapter<CreditorTransferData> {

    /**
     * Optional; it stays null until setOnAssignment is called. It is checked at click time, so a
     * callback set after rows are drawn still takes effect.
     */
    private OnAssignment onAssignment;

    public CreditorTheNoAdapter(Context context, List<CreditorTransferData> list) {
        super(context, list);
    }

    public void setOnAssignment(OnAssignment onAssignment) {
        this.onAssignment = onAssignment;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View view1 = View.inflate(mContext, R.layout.item_creditor_transfer, null);
        TextView tv_tras_status_op = (TextView) view1.findViewById(R.id.tv_tras_status_op);
        TextView tv_tras_status = (TextView) view1.findViewById(R.id.tv_tras_status);
        TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
        TextView tv_how_much_month_repay_time = (TextView) view1.findViewById(R.id.tv_how_much_month_repay_time);
        TextView tv_left_benjin_format = (TextView) view1.findViewById(R.id.tv_left_benjin_format);
        TextView tv_left_lixi_format = (TextView) view1.findViewById(R.id.tv_left_lixi_format);
        TextView tv_transfer_amount_format = (TextView) view1.findViewById(R.id.tv_transfer_amount_format);


        // Final so the click listener below can capture this row's item.
        final CreditorTransferData bean = getItem(position);
        tv_name.setText(bean.getName());
        // Joins the two values with a slash, so 3 and 12 read "3/12".
        tv_how_much_month_repay_time.setText(bean.getHow_much_month() + "/" + bean.getRepay_time());
        tv_left_benjin_format.setText(bean.getLeft_benjin_format());
        tv_left_lixi_format.setText(bean.getLeft_lixi_format());
        tv_transfer_amount_format.setText(bean.getTransfer_amount_format());


        // "0" reads as revoked and "1" as transferred; every other value reads as transferable.
        if (bean.getTras_status().equals("0")) {
            tv_tras_status.setText("已撤销");
        } else if(bean.getTras_status().equals("1")){
            tv_tras_status.setText("已转让");
        } else {
            tv_tras_status.setText("可转让");
        }

        // The listener is attached whatever the op code, including 0, so the callback also
        // receives taps on rows that have no action.
        tv_tras_status_op.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (onAssignment != null) {
                    // The int op code becomes a string by concatenation with an empty string, so 4
                    // becomes "4".
                    onAssignment.assignment(bean.getTras_status_op() + "", bean.getDltid(), bean.getDlid());
                }
            }
        });
        // Codes 1, 2, 4 and 6 get white text on the orange button shape, and codes 3 and 5 get
        // white text on deep gray. Code 0 changes only the text, and codes outside 0 to 6 leave
        // both text and style as the layout sets them.
        switch (bean.getTras_status_op()) {
            case 0:
                tv_tras_status_op.setText("无操作");
                break;
            case 1:
                tv_tras_status_op.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_tras_status_op.setText("转让");
                tv_tras_status_op.setBackground(mContext.getResources().getDrawable(R.drawable.but_orange_shpae));
                break;
            case 2:
                tv_tras_status_op.setText("已还款");
                tv_tras_status_op.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_tras_status_op.setBackground(mContext.getResources().getDrawable(R.drawable.but_orange_shpae));
                break;
            case 3:
                tv_tras_status_op.setText("逾期");
                tv_tras_status_op.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_tras_status_op.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_deep));
                break;
            case 4:
                tv_tras_status_op.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_tras_status_op.setText("重转让");
                tv_tras_status_op.setBackground(mContext.getResources().getDrawable(R.drawable.but_orange_shpae));
                break;
            case 5:
                tv_tras_status_op.setText("已转让");
                tv_tras_status_op.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_tras_status_op.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_deep));
                break;
            case 6:
                tv_tras_status_op.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_tras_status_op.setText("撤销");
                tv_tras_status_op.setBackground(mContext.getResources().getDrawable(R.drawable.but_orange_shpae));
                break;

        }

        return view1;
    }

    /**
     * Holds the seven row TextViews, each looked up by id from a given row view.
     */
    static class ViewHolder {

        TextView tv_tras_status;
        TextView tv_name;
        TextView tv_how_much_month_repay_time;
        TextView tv_left_benjin_format;
        TextView tv_left_lixi_format;
        TextView tv_transfer_amount_format;
        TextView tv_tras_status_op;


        public ViewHolder(View view) {
            this.tv_tras_status = (TextView) view.findViewById(R.id.tv_tras_status);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_how_much_month_repay_time = (TextView) view.findViewById(R.id.tv_how_much_month_repay_time);
            this.tv_left_benjin_format = (TextView) view.findViewById(R.id.tv_left_benjin_format);
            this.tv_left_lixi_format = (TextView) view.findViewById(R.id.tv_left_lixi_format);
            this.tv_transfer_amount_format = (TextView) view.findViewById(R.id.tv_transfer_amount_format);
            this.tv_tras_status_op = (TextView) view.findViewById(R.id.tv_tras_status_op);
        }
    }

    /**
     * Receives the op code as a string together with the item's dltid and dlid.
     */
    public interface OnAssignment {
        void assignment(String trasStatusOp, String dltid, String dlid);
    }

}
