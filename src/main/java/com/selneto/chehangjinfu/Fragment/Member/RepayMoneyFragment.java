/*
 * Shows records from the BorrowRecord request in a BaseListFragment list, switched between two
 * states by two tab views. The overrides fix the request parameters, the row layout and the Gson
 * list type whatever arguments are passed in. FillAdapter picks which row fields to fill from
 * state. Tapping a tab sets the status parameter and state, empties the rows, resets to page 1 and
 * reloads when a network flag is set.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.MyActivity.BaseListFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.RepayMoneyData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepayMoneyFragment extends BaseListFragment<RepayMoneyData> implements View.OnClickListener {

    private TextView text_refund;
    private  TextView text_pay_payoff;
    /**
     * 0 goes with status "" and fills every field; 1 goes with status "1" and blanks four of them;
     * any other value leaves rows unfilled.
     */
    private int state = 0;

    @Override
    protected FragmentActivity getSuperActivity() {
        // Looks up the activity registered in ActivityManage under HeadbarActivity's fully
        // qualified class name; a new instance is built only to read that name.
        return (FragmentActivity) ActivityManage.activity_map.get(new HeadbarActivity().getClass().getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_repay_money, container, false);

        text_refund = (TextView) findViewById(R.id.text_refund);
        text_pay_payoff = (TextView) findViewById(R.id.text_pay_payoff);
        listView = (RefreshListView) findViewById(R.id.repay_list);

        text_refund.setOnClickListener(this);
        text_pay_payoff.setOnClickListener(this);
        // Called last, after listView and both tab listeners are assigned.
        initSet();
        return view;
    }

    @Override
    public void setParameter(Map<String, String> parameter) {
        // The incoming map is ignored and a fresh one is built with the current page as a string,
        // e.g. current_page 3 gives page "3".
        Map<String, String> p = new HashMap<>();
        p.put("class", "BorrowRecord");
        p.put("key", AppMessage.key);
        p.put("userkey", AppMessage.userkey);
        p.put("page", current_page + "");
        super.setParameter(p);
    }

    @Override
    protected void setItem(@LayoutRes int Itemid) {
        // The passed id is ignored; every row uses item_repay_money.
        super.setItem(R.layout.item_repay_money);
    }

    @Override
    protected void FillAdapter(ViewHolder v, RepayMoneyData item) {
        // Values are prefixed with fixed labels, so a repay time of 12 is shown as 期限:12月.
        if (state == 0) {
            v.setText(R.id.repay_nmae, item.getName());
            v.setText(R.id.repay_borrow_money, "借款金额:" + item.getBorrow_amount_format());
            v.setText(R.id.loan_time, "期限:" + item.getRepay_time() + "月");
            v.setText(R.id.current_repay_money, "本期还款:" + item.getCurrent());
            v.setText(R.id.yet_repay_money, "已还本息:" + item.getRepay_money());
            v.setText(R.id.repay_rate, "年化利率:" + item.getRate());
            v.setText(R.id.next_to_day, "下一个还款日:" + item.getNext_repay_time_format());
            v.setText(R.id.penal_sum, "逾期/违约金:" + item.getImpose_money());
        } else if (state == 1) {
            v.setText(R.id.repay_nmae, item.getName());
            v.setText(R.id.repay_borrow_money, "借款金额:" + item.getBorrow_amount_format());
            v.setText(R.id.loan_time, "期限:" + item.getRepay_time() + "月");
            // Set to empty rather than skipped so these four views show nothing in this state.
            v.setText(R.id.current_repay_money, "");
            v.setText(R.id.yet_repay_money, "");
            v.setText(R.id.repay_rate, "年化利率:" + item.getRate());
            v.setText(R.id.next_to_day, "");
            v.setText(R.id.penal_sum, "");
        }
    }

    @Override
    public void setType(Type type) {
        // The argument is ignored; the TypeToken gives Gson the full List<RepayMoneyData> type so
        // the response parses into that element type.
        super.setType(new TypeToken<List<RepayMoneyData>>() {
        }.getType());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_refund:
                // Parameter still holds the old page string, so both current_page and the map
                // entry go back to 1, and the rows are cleared before lazyLoad so the new state's
                // rows are not mixed with the old ones.
                Parameter.put("status", "");
                list_data.clear();
                current_page = 1;
                Parameter.put("page", current_page + "");
                state = 0;
                // Without either network flag nothing loads, and the list stays empty after the
                // clear.
                if (!AppMessage.wifi_state && !AppMessage.network_state) {
                    ToastUtil.toastnetworkerrors(context);
                } else {
                    lazyLoad();
                }
                break;
            case R.id.text_pay_payoff:
                Parameter.put("status", "1");
                list_data.clear();
                current_page = 1;
                Parameter.put("page", current_page + "");
                state = 1;
                if (!AppMessage.wifi_state && !AppMessage.network_state) {
                    ToastUtil.toastnetworkerrors(context);
                } else {
                    lazyLoad();
                }
                break;
        }
    }
}
