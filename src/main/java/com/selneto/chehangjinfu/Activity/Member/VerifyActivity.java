/*
 * Collects a real name and ID-card number, checks them locally, then branches on the static state.
 * With state 0 it sends both to the server; on success it shows the server's text and returns to
 * SecurityCenterActivity. With state 1 it compares them with the stored AppMessage values and, on
 * a match, opens PayNewPasswordActitviy after a confirmation dialog. Both paths report by posting
 * message 1 (success) or 2 (failure) to mhandler, which closes the progress dialog shown by the
 * click handler and gives feedback.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.ShowDialog;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证界面
 * **/
public class VerifyActivity extends Activitys {

	private HeaderLayout mheader;
	private String path;
	private EditText ed_idcard, ed_truename;
	/**
	 * When true, initView reads "state" from the launching intent's extras, so the caller must
	 * then include that extra; when false the static state keeps whatever value was last assigned.
	 */
	public static boolean isgetBundle = false;
	public static int state;// 用于判断是第一次进行身份认证还是修改支付密码验证

	private Button but_verify;
	/**
	 * Server result code; only 1 counts as success.
	 */
	private int response_code;

	/**
	 * title holds the server's show_err text, or the generic error string if parsing fails, and is
	 * shown as a toast in state 0.
	 */
	private String user_name, user_idcard, title;

	/**
	 * what 1 means verified and what 2 means failed; every branch closes the progress dialog
	 * opened in butnextOnclick before giving feedback.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				if (state == 0) {
					RoundProgressBar.closeDialog();
					ToastUtil.toastInfo(VerifyActivity.this, title);
					Intent it = new Intent(VerifyActivity.this,
							SecurityCenterActivity.class);
					VerifyActivity.this.startActivity(it);
					finish();
				} else if (state == 1) {
					RoundProgressBar.closeDialog();
					// In state 1 success does not navigate at once; it waits for the dialog's
					// button.
					ShowDialog.show(VerifyActivity.this, "验证成功",
							new ShowDialog.DialogOnclickListener() {

								@Override
								public void DialogOnclick() {
									Intent it = new Intent(VerifyActivity.this,
											PayNewPasswordActitviy.class);
									// Static field set before starting the next screen so that
									// screen sees state 2.
									PayNewPasswordActitviy.state = 2;
									startActivity(it);
									finish();
								}
							});
				}
				break;
			case 2:

				if (state == 0) {
					RoundProgressBar.closeDialog();
					ToastUtil.toastInfo(VerifyActivity.this, title);
				} else if (state == 1) {
					RoundProgressBar.closeDialog();
					ShowDialog.show(VerifyActivity.this, "抱歉绑定手机号失败！",
							null);
				}
				break;
			}
		}

	};

	@Override
	protected void initView() {
		setContentView(R.layout.identityverify);
		mheader = (HeaderLayout) this.findViewById(R.id.idcardverify_heand);

		if (isgetBundle) {
			state = this.getIntent().getExtras().getInt("state");
		}
		mheader.setActivity(this);
		ed_idcard = (EditText) this.findViewById(R.id.identityver_idcard);
		ed_truename = (EditText) this.findViewById(R.id.identity_edname);
		ed_idcard.addTextChangedListener(textWatcher);
		ed_truename.addTextChangedListener(textWatcher);
		but_verify = (Button) this.findViewById(R.id.verify_identity);
		but_verify.setOnClickListener(new butnextOnclick());

		// In state 1 the name field is filled from AppMessage.true_name and made non-editable, so
		// only the ID-card number is typed.
		if (state == 0) {

		} else if (state == 1) {
			ed_truename.setInputType(InputType.TYPE_NULL);
			ed_truename.setFocusable(false);
			ed_truename.setText(AppMessage.true_name);
		}

	}

	private void getJsonData() {

		// The URL is built only for state 0, the only state in which the click handler calls this
		// method; the name is URI-encoded because it may hold non-ASCII characters, while the ID
		// number is appended unencoded.
		if (state == 0) {
			path = AppMessage.urlpath + "class=save_credit&key="
					+ AppMessage.key + "&realname=" + Uri.encode(user_name) + "&infocard="
					+ user_idcard + "&userkey=" + AppMessage.userkey;
		}

		GetJSonString.getJsonString(path, new GetJSonString.interfaceaddData() {

			@Override
			public void networkError() {

			}

			@Override
			public void conductdata() throws JSONException {

				String jsonData = GetJSonString.getString();
				try {
					JSONObject obj = new JSONObject(jsonData);
					response_code = obj.getInt("response_code");
					title = obj.getString("show_err");
					// For example {"response_code":1,"show_err":"..."} posts message 1; any other
					// code posts 2, and title carries the server text either way.
					if (response_code == 1) {
						Utils.message(1, mhandler);
					} else {
						Utils.message(2, mhandler);
					}

				} catch (Exception e) {
					// Any parse failure, such as a missing "show_err" key, ends as failure with
					// the generic error text.
					e.printStackTrace();
					title = context.getString(R.string.generic_error);
					Utils.message(2, mhandler);
				}

			}

		}, context);

	}

	class butnextOnclick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// With both connectivity flags false no request is made and only a network-error toast
			// is shown.
			if (!AppMessage.network_state && !AppMessage.wifi_state) {
				ToastUtil.toastnetworkerrors(VerifyActivity.this);
			} else {
				user_name = ed_truename.getText().toString();
				user_idcard = ed_idcard.getText().toString();
				// Checks run in order: empty name first, then an empty or invalid ID number, each
				// with its own toast.
				if (!user_name.equals("")) {

					if (!user_idcard.equals("")
							&& Utils.IDCardValidate(user_idcard)) {
						RoundProgressBar.show(VerifyActivity.this, "加载中");
						if (state == 0) {// 身份验证

							getJsonData();

						} else if (state == 1) {// 身份验证

							// Exact string comparison against the stored values, with no trimming;
							// a single differing character posts failure.
							if (user_name.equals(AppMessage.true_name)
									&& user_idcard
											.equals(AppMessage.idcardnumber)) {
								Utils.message(1, mhandler);

							} else {
								Utils.message(2, mhandler);
							}

						}

					} else {
						ToastUtil.toastInfo(VerifyActivity.this, "请输入正确的身份证");
					}
				} else {
					ToastUtil.toastInfo(VerifyActivity.this, "请输入用户名");
				}
			}
		}

	}

	/**
	 * After every edit in either field it rechecks both values and only restyles the button;
	 * clicks are not blocked, so the click handler repeats the same checks.
	 */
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
			user_name = ed_truename.getText().toString();
			user_idcard = ed_idcard.getText().toString();
			if (!user_name.equals("") && !user_idcard.equals("")
					&& Utils.IDCardValidate(user_idcard)) {
				Utils.setButtonStyle(R.color.white, R.drawable.shape, but_verify,
						VerifyActivity.this);

			} else {
				Utils.setButtonStyle(R.color.heise, R.drawable.shape_white,
						but_verify, VerifyActivity.this);
			}
		}
	};

}
