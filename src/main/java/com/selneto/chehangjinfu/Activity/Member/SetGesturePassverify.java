/*
 * Re-checks the logged-in user's password with the server before opening the gesture-password
 * setup screen. The verify button checks the field and the network flags, then verifyPass sends a
 * login_check request. Its callback posts message 1 or 2 to handler, which closes the progress
 * dialog and either opens SetGesturePassActivity or shows a failure toast. Leaving through the
 * header back button or the hardware back key calls refreshView(2) on the SecurityCenterActivity
 * instance held in ActivityManage.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.interfaces.headbutOnclicklistener;

import org.json.JSONException;
import org.json.JSONObject;

public class SetGesturePassverify extends Activitys {

	private HeaderLayout mheader;
	private EditText user_pass;  //登入密码
	private Button but_verify;
	private SecurityCenterActivity activity;
	/**
	 * Runs on the main thread, so the network callback reaches the UI through it by message code.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				RoundProgressBar.closeDialog();
				// Finishing before starting the next screen takes this one off the back stack, so
				// going back from the gesture screen does not return here.
				finish();
				Intent it = new Intent(SetGesturePassverify.this, SetGesturePassActivity.class);
				startActivity(it);
				break;
			case 2:
				RoundProgressBar.closeDialog();
				ToastUtil.toastInfo(SetGesturePassverify.this, "验证失败");
				break;
			}
		}
		
	};
	@Override
	protected void initView() {
		setContentView(R.layout.gestureverify);
		mheader = (HeaderLayout) findViewById(R.id.getureverif_header);
		user_pass = (EditText) findViewById(R.id.verify_pass);
		but_verify = (Button) findViewById(R.id.but_verify);
		
		mheader.setActivity(this);
		// Finds the running security-center screen by its class name in ActivityManage's map; the
		// new instance only supplies that name.
		this.activity = (SecurityCenterActivity) ActivityManage.activity_map
				.get(new SecurityCenterActivity().getClass().getName());
		mheader.setOnclicklistener(new headbutOnclicklistener() {
			
			@Override
			public void onClickRightbut() {
				
			}
			
			@Override
			public void onClickLeftbut() {
				finish();
				activity.refreshView(2);
			}
		});
		but_verify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pass = user_pass.getText().toString();
				// An empty field stops here with a toast. The request is sent only when the wifi
				// or the mobile network flag is set.
				if(pass.equals("")){
					ToastUtil.toastInfo(context, "请输入账号密码");
				}else if(!AppMessage.wifi_state && !AppMessage.network_state){
					ToastUtil.toastnetworkerrors(SetGesturePassverify.this);
				}else{
					verifyPass(pass);
				}
			}
		});
	}
	public void verifyPass(String pass){
		RoundProgressBar.show(this, "加载中..");
		// The password and user name are URL-encoded, so characters such as & or = cannot split
		// the query; the key is appended unchanged.
		String url = AppMessage.urlpath + "&userpwd=" + Uri.encode(pass) + "&username="
				+ Uri.encode(AppMessage.user_name) +"&class=login_check&key=" + AppMessage.key;
		GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
			
			@Override
			public void networkError() {
				
			}
			
			@Override
			public void conductdata() throws JSONException {
				try {
					if(GetJSonString.getString().equals("")){
						Utils.message(3, handler);
					}
					JSONObject mjsonobj = new JSONObject(GetJSonString.getString());
					// Only response_code 1 counts as a correct password. Any other code, or a body
					// that will not parse, ends in message 2.
					int code = mjsonobj.getInt("response_code");
					if(code==1){
						Utils.message(1, handler);
					}else{
						Utils.message(2, handler);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.message(2, handler);
				}
			}
		}, context);
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键关闭当前activity
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
				// The refresh runs only on the first key-down of a press (repeat count 0). The
				// default handling then closes the activity.
				activity.refreshView(2);
		}
		return super.onKeyDown(keyCode, event);
	}
}
