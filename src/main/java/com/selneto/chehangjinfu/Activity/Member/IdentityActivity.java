/*
 * Shows the user's real name and a masked ID number, both read from AppMessage when the view is
 * built.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.widget.TextView;

import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;

public class IdentityActivity extends Activitys {
	private HeaderLayout mheader;
	private Intent it;
	private TextView tx_true_name;
	private TextView tx_true_idcard;
	private String idcard;

	@Override
	protected void initView() {
		setContentView(R.layout.cortification);

		mheader = (HeaderLayout) findViewById(R.id.cortification_head);
		mheader.setActivity(this);

		tx_true_name = (TextView) findViewById(R.id.true_name);
		tx_true_idcard = (TextView) findViewById(R.id.true_idcrad);

		tx_true_name.setText(AppMessage.true_name);
		// Keeps the first 3 and last 2 characters around a fixed 13 asterisks, so an 18-character
		// number still shows 18 characters. The number must be at least 3 characters long, or
		// substring throws.
		idcard=AppMessage.idcardnumber.substring(0, 3)+ "*************"+AppMessage.idcardnumber.substring(AppMessage.idcardnumber.length()-2);
		tx_true_idcard.setText(idcard);
	}

}
