/*
 * Sets up a screen with a header and a view pager. Its fragment list holds only a
 * FrostFundLogFragment, and viewPager and fragment are fields declared in the FragmentActivity
 * base class.
 */
package com.selneto.chehangjinfu.Activity.Member;

import com.selneto.chehangjinfu.Fragment.Member.FrostFundLogFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.MyViewPager;

import java.util.ArrayList;

public class IntegralActivity extends FragmentActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_integral);
		
		HeaderLayout Header=(HeaderLayout) findViewById(R.id.integl_header);
		Header.setActivity(this);
		
		viewPager=(MyViewPager) findViewById(R.id.integral_viewpage);
		fragment=new ArrayList<>();
		fragment.add(new FrostFundLogFragment());
	}

}
