/*
 * Lets the user change their account email in two server round trips: first asking the server to
 * send a verification code to the typed address, then submitting the address with that code.
 * onclickState records which request is in flight. PostData builds the request URL from it, and
 * mhandler reads it again to choose how to report the result. The network callback parses
 * response_code and show_err, then hands message 1 (success) or 2 (failure) with mhandler to
 * Utils.message. A shared TextWatcher restyles the next button as either field changes.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.TimeButton;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.interfaces.OnDialogOnclickListener;
import com.selneto.chehangjinfu.api.interfaces.OnDialogRightClickListener;
import com.selneto.chehangjinfu.api.interfaces.OnDialogleftClickListener;

import org.json.JSONObject;

public class MailboxActivity extends Activitys {
	private HeaderLayout mheader;
	private Context mcontext;
	private Intent it;
	private String header_title;
	private String mailbox;
	private TimeButton but_mailboxcode;
	private String title;
	private String path;
	// 1: requesting a verification code, 2: submitting the new mailbox
	private int onclickState = 0;
	private Button but_next;
	private int response_code;
	private String code;
	private EditText ed_mailbox;
	private EditText ed_getcode;
	/**
	 * Both requests share codes 1 (success) and 2 (failure); onclickState tells them apart. A code
	 * request ends in a toast, while an email change ends in a one-button dialog whose button
	 * opens SecurityCenterActivity.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (onclickState == 1) {
					RoundProgressBar.closeDialog();
					// The countdown starts only after the server reports the code was sent, not
					// when the button is pressed.
					but_mailboxcode.startTimer();
					ToastUtil.toastInfo(MailboxActivity.this, "已经成功发送至邮箱请注意查收");
				} else if (onclickState == 2) {
					RoundProgressBar.closeDialog();
					DialogStyle.OneShow(context,
							"您的新邮箱为" + ed_mailbox.getText().toString(),
							new OnDialogOnclickListener() {

								@Override
								public void DialogOnclick() {
									Intent it = new Intent(MailboxActivity.this,
											SecurityCenterActivity.class);
									startActivity(it);
								}
							});

				}
				break;
			case 2:
				if (onclickState == 1) {
					RoundProgressBar.closeDialog();
					// title holds the server's show_err text, or the generic error string if the
					// response could not be parsed.
					ToastUtil.toastInfo(MailboxActivity.this, title);
				} else if (onclickState == 2) {
					RoundProgressBar.closeDialog();
					DialogStyle.OneShow(context, title, null);
				}

				break;

			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.mailboxsite);
		mcontext = this;
		mheader = (HeaderLayout) findViewById(R.id.mailboxsite_head);
		ed_mailbox = (EditText) findViewById(R.id.changgeed_mailbox);
		ed_getcode = (EditText) findViewById(R.id.changgeed_code);
		mheader.setActivity(this);
		but_mailboxcode = (TimeButton) findViewById(R.id.but_altermailbox);
		ed_mailbox.addTextChangedListener(textWatcher);
		ed_getcode.addTextChangedListener(textWatcher);
		it = getIntent();
		header_title = it.getStringExtra("email_title");
		but_next = (Button) findViewById(R.id.mailbox_but_next);
		mheader.setTitleText(header_title);
		but_mailboxcode.setOnclickgetCode(new TimeButton.OnclickgetCode() {

			@Override
			public boolean getCode() {
				boolean is_code = true;
				// The assignment inside the condition stores the typed address in mailbox, which
				// PostData then appends to the URL.
				if (!Utils.isMailbox(mailbox = ed_mailbox.getText().toString())
						|| mailbox.equals("")) {
					is_code = false;
					ToastUtil.toastInfo(MailboxActivity.this,
							"请输入正确的邮箱");
				} else {
					RoundProgressBar.show(MailboxActivity.this, "稍等...");
					// Must be set before PostData, which picks the URL from onclickState.
					onclickState = 1;
					PostData();
				}
				return is_code;
			}
		});
		but_next.setOnClickListener(new but_nextOnclick());
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void afterTextChanged(Editable s) {
			code = ed_getcode.getText().toString();
			mailbox = ed_mailbox.getText().toString();
			if (!code.equals("") && mailbox.equals("")) {
			}
			// Active styling needs a non-empty code that passes isInteger4 and an address that
			// passes isMailbox. This changes only the look; the click listener stays attached
			// either way.
			if (code.equals("") || !Utils.isInteger4(code) || mailbox.equals("")
					|| !Utils.isMailbox(mailbox)) {
				Utils.setButtonStyle(R.color.home_but_gary,
						R.drawable.shape_white, but_next, MailboxActivity.this);
			} else {
				Utils.setButtonStyle(R.color.white, R.drawable.shape, but_next,
						MailboxActivity.this);
			}
		}

	};

	private void PostData() {
		if (onclickState == 1) {
			// The code request sends only the address; the reset request also sends the typed
			// code.
			path = AppMessage.urlpath + "class=uc_get_email_verifys&key="
					+ AppMessage.key + "&userkey=" + AppMessage.userkey
					+ "&email=" + mailbox;
		} else if (onclickState == 2) {
			path = AppMessage.urlpath + "class=uc_reset_email&key="
					+ AppMessage.key + "&userkey=" + AppMessage.userkey
					+ "&email=" + mailbox + "&code=" + code;
		}
		GetJSonString.getJsonString(path, new GetJSonString.interfaceaddData() {

			@Override
			public void conductdata() {
				try {
					// Reset to 0 first, so if parsing throws, the old value from an earlier
					// request cannot send message 1.
					response_code = 0;
					JSONObject obj = new JSONObject(GetJSonString.getString());
					response_code = obj.getInt("response_code");
					title = obj.getString("show_err");
				} catch (Exception e) {
					e.printStackTrace();
					// This fallback text is what mhandler shows in its failure case.
					title = context.getString(R.string.generic_error);
				}
				if (response_code == 1) {
					Utils.message(1, mhandler);
				} else {
					Utils.message(2, mhandler);
				}
			}

			@Override
			public void networkError() {

			}
		}, context);
	}

	private class but_nextOnclick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Both flags false means no connection, so nothing is sent.
			if (!AppMessage.network_state && !AppMessage.wifi_state) {
				ToastUtil.toastnetworkerrors(MailboxActivity.this);
			} else {
				onclickState = 2;
				mailbox = ed_mailbox.getText().toString();
				code = ed_getcode.getText().toString();
				if (!Utils.isMailbox(mailbox) || mailbox.equals("")) {
					ToastUtil.toastInfo(MailboxActivity.this, "请输入正确的邮箱");
				} else {
					onclickState = 2;
					// The code field is not checked here. The left button only closes the prompt;
					// the right one shows progress and posts the address and code.
					DialogStyle.twoShow(context, "提示", "确定修改邮箱?",
							new OnDialogleftClickListener() {
								@Override
								public void DialogleftOnclick() {
								}
							}, new OnDialogRightClickListener() {
								@Override
								public void DialogRightOnclick() {
									RoundProgressBar.show(MailboxActivity.this,
											"稍等...");
									onclickState = 2;
									PostData();
								}
							});
				}
			}
		}

	}
}
