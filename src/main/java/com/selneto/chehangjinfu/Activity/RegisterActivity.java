/*
 * Shows a registration form with five input rows. The right button of the code row asks the server
 * for an SMS code, and the register button submits every field. Both requests report to the same
 * callbackListener, so the state field records which one is pending and loadSucceed handles the
 * reply by it. postData sends nothing, so nothing is requested when the screen opens.
 */
package com.selneto.chehangjinfu.Activity;

import android.view.View;
import android.widget.Button;

import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.MyLinearLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.interfaces.OnDialogOnclickListener;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends MyActivity implements View.OnClickListener{
	private MyLinearLayout phone_num;
    private MyLinearLayout pass;
    private MyLinearLayout code;
    private MyLinearLayout register_name;
    private MyLinearLayout referrer;
    private Button but_Register;
    /**
     * 0 means the SMS code request and 1 the registration. It must be set before each request,
     * because both replies reach the same loadSucceed.
     */
    private int state=0;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_register);
		headerLayout=(HeaderLayout) findViewById(R.id.register_header);
		headerLayout.setActivity(this);
		phone_num=(MyLinearLayout) findViewById(R.id.register_phone);
		pass=(MyLinearLayout) findViewById(R.id.register_pass);
		code=(MyLinearLayout) findViewById(R.id.register_code);
		register_name=(MyLinearLayout) findViewById(R.id.register_name);
		referrer=(MyLinearLayout) findViewById(R.id.register_referrer);
		but_Register=(Button) findViewById(R.id.but_register);
		but_Register.setOnClickListener(this);
		code.setOnRight_butClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				state=0;
				Map<String, String> map=new HashMap<>();
				// The map names the server action and carries AppMessage.key; the phone number is
				// passed to sendSmsCode on its own.
				map.put("class","send_register_code");
				map.put("mikey","shaB");
				map.put("key",AppMessage.key);
				showProgressBar();
				appAction.sendSmsCode(map,phone_num.getText(), callbackListener);
			}
		});
	}
	@Override
	protected void postData() {
	}
	@Override
	protected void loadSucceed(ApiResponse data) {
		if(state==0){
			// The raw reply message is parsed into a response whose code 1 means success; both
			// branches simply show the server's message.
			ApiResponse ap=jsonMsg.JsonPostMessage(data.getMsg());
			if(ap.getResponse_code()==1){
				ToastUtil.toastInfo(context, ap.getMsg());
			}else {
				ToastUtil.toastInfo(context, ap.getMsg());
			}
		}else if(state==1){
			ApiResponse ap=jsonMsg.JsonPostMessage(data.getMsg());
			if(ap.getResponse_code()==1){
				// On success a dialog shows the message and closes the screen once the user
				// confirms. On failure only a toast appears, so the form stays open for another
				// try.
				DialogStyle.OneShow(this, ap.getMsg(), new OnDialogOnclickListener() {
					
					@Override
					public void DialogOnclick() {
						finish();
					}
				});
			}else {
				ToastUtil.toastInfo(context, ap.getMsg());
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_register:
			showProgressBar();
			state=1;
			// The arguments go in this order: name, phone, password, SMS code, referrer.
			appAction.Register(callbackListener,register_name.getText(),phone_num.getText(),
					pass.getText(),code.getText(),referrer.getText());
			break;
		default:
			break;
		}
	}

}
