/*
 * Shows the user's borrowing statistics as ten text fields. lazyLoad sends a BorrowStat request
 * through appAction with the base class callback. loadSucceedDispose parses the item object from
 * the response message and writes one value into each view that onCreateView looked up.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.MyActivity.BaseFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.data.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanStatsFragment extends BaseFragment{
	/**
	 * 累计借款
	 */
	private TextView load_borrow_money;
	/**
	 * 累计借款笔数
	 */
	private TextView load_borrow_money_num;
	/**
	 * 已还本金
	 */
	private TextView yet_principal;
	/**
	 * 成功借款笔数
	 */
	private TextView succeed_num;
	/**
	 * 待还本金
	 */
	private TextView stay_repay;
	/**
	 * 准时还款笔数
	 */
	private TextView pay_off_num;
	/**
	 * 已还利息
	 */
	private TextView yet_repay_fee;
	/**
	 * 提前还款笔数
	 */
	private TextView ahead_repay;
	/**
	 * 待还款利息
	 */
	private TextView stay_fee;
	/**
	 * 未准时还款笔数
	 */
	private TextView not_pay_off;
	/**
	 * Kept as a field and refilled with the same three keys on every lazyLoad, so repeated loads
	 * send the same request.
	 */
	private Map<String, String> map = new HashMap<>();

	@Override
	protected void lazyLoad() {
		map.put("class", "BorrowStat");
		map.put("key", AppMessage.key);
		map.put("userkey", AppMessage.userkey);
		appAction.getListData(map, callbackListener);
	}

	@Override
	protected FragmentActivity getSuperActivity() {
		// Returns the activity stored in ActivityManage.activity_map under the HeadbarActivity
		// class name.
		return (FragmentActivity)
				ActivityManage.activity_map.get(new HeadbarActivity().getClass().getName());
	}

	@Override
	protected void loadSucceedDispose(ApiResponse data) {
		try {
			// item arrives as a string field and is parsed a second time into its own object
			// before any value is read.
			String item = new JSONObject(data.getMsg()).getString("item");
			JSONObject i=new JSONObject(item);
			// Fields are set in order; a missing key throws at its line, so the views before it
			// show new values and the rest keep their old text.
			load_borrow_money.setText(i.getString("borrow_amount"));
			load_borrow_money_num.setText(i.getString("deal_count"));
			yet_principal.setText(i.getString("repay_amount"));
			succeed_num.setText(i.getString("success_deal_count"));
			stay_repay.setText(i.getString("need_repay_amount"));
			pay_off_num.setText(i.getString("zc_repay_deal_count"));
			yet_repay_fee.setText(i.getString("repay_manage_amount"));
			ahead_repay.setText(i.getString("tq_repay_deal_count"));
			stay_fee.setText(i.getString("need_manage_amount"));
			not_pay_off.setText(i.getString("wh_repay_deal_count"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view is assigned before the lookups below and is what the fragment returns as its
		// layout.
		view=inflater.inflate(R.layout.fragment_loadstats, container, false);
		load_borrow_money= (TextView) findViewById(R.id.load_borrow_money);
		load_borrow_money_num= (TextView) findViewById(R.id.load_borrow_money_num);
		yet_principal= (TextView) findViewById(R.id.yet_principal);
		succeed_num= (TextView) findViewById(R.id.succeed_numm);
		stay_repay= (TextView) findViewById(R.id.stay_repay);
		pay_off_num= (TextView) findViewById(R.id.pay_off_num);
		yet_repay_fee= (TextView) findViewById(R.id.yet_repay_fee);
		ahead_repay= (TextView) findViewById(R.id.ahead_repay);
		stay_fee= (TextView) findViewById(R.id.stay_fee);
		not_pay_off= (TextView) findViewById(R.id.not_pay_off);
		return view;
	}
}
