/*
 * Withdrawal-record screen that fills the inherited fragment list with a single
 * WithdrawTakeFragment, binds the inherited viewPager to the layout's pager and lets the header
 * act on this activity.
 */
package com.selneto.chehangjinfu.Activity.Member;

import com.selneto.chehangjinfu.Fragment.Member.WithdrawTakeFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.MyViewPager;

import java.util.ArrayList;

/**
 * 提现记录界面  只是一个框架，内容在WithdrawTakeFragment里
 * **/
public class WithdrawTakeActivity extends FragmentActivity{

	private HeaderLayout mheaderlayout;//头布局
	
	@Override
	protected void initView() {
		this.setContentView(R.layout.acitivity_withdrawtake);
		
		// fragment and viewPager are inherited fields, assigned here.
		fragment=new ArrayList<>();
		fragment.add(new WithdrawTakeFragment());
		
		viewPager=(MyViewPager) this.findViewById(R.id.withdraw_viewpager);
		mheaderlayout=(HeaderLayout) this.findViewById(R.id.withdrawtake_header);
		mheaderlayout.setActivity(this);
		
		
	}

}
