/*
 * Runs the account security screen. initView binds the setting rows as click targets, wires the
 * gesture-password switch, then calls judgeNetwork. postData requests the security data, and
 * loadSucceed fills in the account, name, verification, phone and mailbox. loadSucceed also sets
 * the static AppMessage.true_name and AppMessage.isapprove. The states and email_state fields it
 * stores decide where onClick sends the user. refreshView lets another screen turn the switch on
 * or off or redisplay the phone number. The is_OnClick flag keeps the switch from opening the
 * gesture setup when loadSucceed checks it.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.View.CheckSwitchButton;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.SaveData;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.SecurityCenterData;
import com.selneto.chehangjinfu.api.interfaces.OnActivityRefreshListener;
import com.selneto.chehangjinfu.api.interfaces.OnDialogOnclickListener;

public class SecurityCenterActivity extends MyActivity implements View.OnClickListener , OnActivityRefreshListener{

	private HeaderLayout security_header;
	private LinearLayout set_img_header,is_attestation,security_bank,security_phone_num,security_mailbox,security_login,security_pay_pass;
	private TextView centre_account,centre_name,is_attestation_text,security_phone_num_text,security_mailbox_text;
	/**
	 * The verification state from the last reply: 1 means verified. It stays 0 until a reply
	 * arrives, so taps made earlier are handled as unverified.
	 */
	private int states;
	private LinearLayout gesture_title;
	/**
	 * Starts false. loadSucceed's own setChecked(true) reaches the listener while it is still
	 * false, so no setup screen opens, and the listener then sets it true. When no gesture
	 * password is stored, loadSucceed sets it true directly. Either way, a later check by the user
	 * opens SetGesturePassverify.
	 */
	private boolean is_OnClick=false;
	private CheckSwitchButton mCheckSwitchButton;
	/**
	 * 0 when the reply's mailbox is the literal string "null", else 1. It picks the title passed
	 * to MailboxActivity.
	 */
	private int email_state;    // 邮箱是否绑定
	public static boolean come_set=false;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_setss);
		security_header=(HeaderLayout) findViewById(R.id.security_header);
		set_img_header=(LinearLayout) findViewById(R.id.set_img_header);
		is_attestation=(LinearLayout) findViewById(R.id.is_attestation);
		security_bank=(LinearLayout) findViewById(R.id.security_bank);
		security_phone_num=(LinearLayout) findViewById(R.id.security_phone_num);
		security_mailbox=(LinearLayout) findViewById(R.id.security_mailbox);
		security_login=(LinearLayout) findViewById(R.id.security_login);
		security_pay_pass=(LinearLayout )findViewById(R.id.security_pay_pass);
		centre_account=(TextView) findViewById(R.id.centre_account);
		centre_name=(TextView) findViewById(R.id.centre_name);
		is_attestation_text=(TextView) findViewById(R.id.is_attestation_text);
		security_phone_num_text=(TextView) findViewById(R.id.security_phone_num_text);
		security_mailbox_text=(TextView) findViewById(R.id.security_mailbox_text);
		gesture_title=(LinearLayout) findViewById(R.id.gesture_title);
		mCheckSwitchButton=(CheckSwitchButton) findViewById(R.id.mCheckSwithcButton);
		
		set_img_header.setOnClickListener(this);
		is_attestation.setOnClickListener(this);
		security_bank.setOnClickListener(this);
		security_phone_num.setOnClickListener(this);
		security_mailbox.setOnClickListener(this);
		security_login.setOnClickListener(this);
		security_header.setActivity(this);
		security_pay_pass.setOnClickListener(this);
		// 手势密码开关
		mCheckSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the switch on shows gesture_title in white, but only after is_OnClick is
				// already true.
				if (isChecked) {
					if (is_OnClick) {
						
						StartToActivity(SetGesturePassverify.class);
						gesture_title.setVisibility(View.VISIBLE);
						gesture_title.setBackgroundColor(context.getResources().getColor(R.color.white));
			
						
					}
					is_OnClick=true;
				} else {
					gesture_title.setVisibility(View.INVISIBLE);
					gesture_title.setBackgroundColor(context.getResources().getColor(R.color.line_gary));

					// Turning the switch off clears the stored gesture password for
					// AppMessage.user_name and marks its gesture state false, only if a password
					// was stored.
					if (! TextUtils.isEmpty(SaveData.getGesturePass(context, AppMessage.user_name))) {
						SaveData.setGesturePass(context, AppMessage.user_name, "");
						SaveData.setGestureState(context, AppMessage.user_name, false);
					}
				}
				
			}
		});
		
		judgeNetwork();
	}

	@Override
	protected void postData() {
		appAction.getSecurityMessage(callbackListener);
		
	}

	@Override
	protected void loadSucceed(ApiResponse data) {

		// Any response code other than 1 shows only a toast and leaves the fields and states
		// unchanged.
		if (data.getResponse_code()	 == 1)
		{
			ApiResponse apiResponse=jsonMsg.jsonSecurityMessage(data.getMsg());
			SecurityCenterData s=(SecurityCenterData) apiResponse.getObj();
			centre_account.setText(s.getUser_name());
			centre_name.setText(s.getTrue_name());
			AppMessage.true_name=s.getTrue_name();
			// Only state 1 counts as verified. State 3 and every other value show "未认证" and set
			// isapprove false.
			if(s.getState()==3)
			{
				is_attestation_text.setText("未认证");
				AppMessage.isapprove=false;
			}else if(s.getState()==1)
			{
				is_attestation_text.setText("已经认证");
				AppMessage.isapprove=true;
			}else
			{
				is_attestation_text.setText("未认证");
				AppMessage.isapprove=false;
			}
			if(s.getMailbox().equals("null"))
			{
				email_state=0;
			}else
			{
				email_state=1;
			}
			states=s.getState();
			security_phone_num_text.setText(s.getPhone_num());
			security_mailbox_text.setText(email_state==0?"":s.getMailbox());
			// A stored gesture password for this user turns the switch on and records both the
			// gesture state and the pass state as true.
			if (! TextUtils.isEmpty(SaveData.getGesturePass(context, AppMessage.user_name))) {
				mCheckSwitchButton.setChecked(true);
				SaveData.setGestureState(context, AppMessage.user_name, true);
				SaveData.savePassState(context,	true);
			}
			else{
				gesture_title.setVisibility(View.INVISIBLE);
				is_OnClick=true;
				gesture_title.setBackgroundColor(context.getResources().getColor(R.color.line_gary));
				
			}
		}else
		{
			ToastUtil.toastAbnormal(context);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_img_header:
			StartToActivity(SetHeadActivity.class);
			break;
		case R.id.is_attestation:
			// 认证
			if (states==1) {
				StartToActivity(IdentityActivity.class);
				
			}else
			{
				Intent it = new Intent(
						SecurityCenterActivity.this,
						ApproveActivity.class);
				startActivity(it);
			}
			break;
		case R.id.security_bank:
			StartToActivity(BankListActivity.class);
			break;
		case R.id.security_phone_num:
			// phone
			Intent it=new Intent(SecurityCenterActivity.this,Myamendnumber.class);
			// Passes the number currently on screen, which may be the one refreshView case 3 put
			// there.
			it.putExtra("phone_number", security_phone_num_text.getText().toString());
		startActivity(it);
			break;
		case R.id.security_mailbox:
			// email
			Intent it1=new Intent(SecurityCenterActivity.this,MailboxActivity.class);
			if(email_state==0)
			{
				it1.putExtra("email_title", "设置新邮箱");
			}else if(email_state==1)
			{
				it1.putExtra("email_title", "修改邮箱");
			}
			startActivity(it1);
			break;
		case R.id.security_login:
			// The number is handed over through a static field of FindPasswordActivity rather than
			// through the Intent.
			FindPasswordActivity.phone_number=security_phone_num_text.getText().toString();
			StartToActivity(FindPasswordActivity.class);
			break;
		case R.id.security_pay_pass:
			// A payment password needs verification first. A verified user goes to change it if
			// AppMessage.issetPayPass is true, or to create one with PayNewPasswordActitviy.state
			// set to 1. An unverified user gets a dialog whose button opens ApproveActivity.
			if(states==1)
			{
				if(AppMessage.issetPayPass)
				{
					StartToActivity(MypayPasswordActivity.class);
				}else
				{
					StartToActivity(PayNewPasswordActitviy.class);
					PayNewPasswordActitviy.state=1;
				}
				
			}else
			{
				DialogStyle.OneShow(SecurityCenterActivity.this, "请先验证身份", new OnDialogOnclickListener() {
					
					@Override
					public void DialogOnclick() {
						Intent it = new Intent(
								SecurityCenterActivity.this,
								ApproveActivity.class);
						startActivity(it);
						
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshView(int type) {
		// Type 1 turns the switch on, type 2 turns it off, and type 3 shows
		// AppMessage.phone_number. Other values do nothing.
		switch (type) {
		case 1:
			mCheckSwitchButton.setChecked(true);
			break;
		case 2:
			mCheckSwitchButton.setChecked(false);
			break;
		case 3:
			security_phone_num_text.setText(AppMessage.phone_number);
			break;

		default:
			break;
		}
	}
}
