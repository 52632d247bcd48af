/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, then submits the
 * code with the new password typed twice. The shared states field decides both which request
 * postData builds (1 sends the code, 2 saves the password) and how mHandler reacts to the reply.
 * The reply callback reads response_code and show_err, then sends message 1 for success or 2
 * otherwise to mHandler. On message 1 it starts the button countdown or shows a success dialog
 * that finishes the screen; on message 2 it shows the server's text. The static phone_number can
 * prefill the number field and is cleared in onStop.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.os.Handler;
import android.os.Message;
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

import org.json.JSONObject;

public class FindPasswordActivity extends Activitys implements View.OnClickListener {
    private EditText ed_number;
    private EditText ed_code;
    private EditText ed_newpass;
    private EditText ed_twopass;
    private TimeButton but_getCode;
    private Button but_post;
    private HeaderLayout mheader;

    /**
     * Holds response_code from the latest reply, and only the value 1 counts as success.
     */
    private int getAuthcode;
    /**
     * Set from outside before this screen opens to prefill the number, and reset to "" in onStop
     * so a later visit starts empty.
     */
    public static String phone_number="";
    private String number;
    private String getcode;
    private String newpass;
    private String twopass;
    private String urlpath;
    private String Prompt_title;

    /**
     * Set to 0 until a request is made; it must be set before postData, because postData and
     * mHandler both read it to choose the request and the reaction.
     */
    private int states=0;

    @Override
    protected void initView() {
        setContentView(R.layout.passwordfind);

        ed_number = (EditText) findViewById(R.id.find_number);
        ed_code = (EditText) findViewById(R.id.find_code);
        ed_newpass = (EditText) findViewById(R.id.find_pass);
        ed_twopass = (EditText) findViewById(R.id.find_towpass);

        but_getCode = (TimeButton) findViewById(R.id.find_getcode);

        mheader = (HeaderLayout) findViewById(R.id.find_header);

        ed_number.setText(phone_number);

        // A prefilled number is made non-focusable, so the user can't edit it.
        if(!phone_number.equals("")){
            ed_number.setFocusable(false);
        }

        mheader.setActivity(this);

        but_getCode.setOnclickgetCode(new TimeButton.OnclickgetCode() {

            @Override
            public boolean getCode() {
                boolean is_getcode = false;
                number = ed_number.getText().toString();
                if (number.equals("") || !Utils.isMobileNO(number)) {
                    ToastUtil.toastInfo(FindPasswordActivity.this, "请输入正确的手机号码");
                } else {
                    if (AppMessage.network_state || AppMessage.wifi_state) {
                        // This must be set before postData so the send-code URL is built and
                        // message 1 is handled as a code send.
                        states = 1;
                        postData();
                        is_getcode = true;

                        RoundProgressBar.show(FindPasswordActivity.this, "正在发送");
                    } else {
                        ToastUtil.toastnetworkerrors(FindPasswordActivity.this);
                    }
                }
                return is_getcode;
            }

        });

        mheader.setActivity(this);

        but_post = (Button) findViewById(R.id.find_post);

        mheader = (HeaderLayout) findViewById(R.id.find_header);

        but_post.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_post:
                verify();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order (phone, non-empty code, password rule, second entry, equality), and the
     * first failure shows a toast and stops, so postData runs only when every check passes.
     */
    public void verify() {
        number = ed_number.getText().toString();
        if (number.equals("") || !Utils.isMobileNO(number)) {
            ToastUtil.toastInfo(this, "请输入正确的手机号");
        } else {
            getcode = ed_code.getText().toString();
            if (getcode.equals("")) {
                ToastUtil.toastInfo(this, "请输入验证码");
            } else {
                newpass = ed_newpass.getText().toString();
                if (newpass.equals("") || !Utils.isPassWordNO(newpass)) {
                    ToastUtil.toastInfo(this, "密码必须长度在6~16之间，只能包含字符、数字");
                } else {
                    twopass = ed_twopass.getText().toString();
                    if (twopass.equals("") || !Utils.isPassWordNO(newpass)) {
                        ToastUtil.toastInfo(this, "密码必须长度在6~16之间，只能包含字符、数字");
                    } else {
                        if (newpass.equals(twopass)) {
                            states = 2;
                            RoundProgressBar.show(this,"稍等~.");
                            postData();
                        } else {
                            ToastUtil.toastInfo(this, "两次输入的密码必须相同");
                        }
                    }
                }
            }
        }
    }

    public void  postData(){
        // The URL is built by concatenating the raw field values onto AppMessage.urlpath and key;
        // any other states value leaves urlpath as it was.
        if(states==1){
            urlpath = AppMessage.urlpath+"key="+AppMessage.key+"&class=send_reset_pwd_code&mobile="+number;
        }else if(states==2){
            urlpath = AppMessage.urlpath+"key="+AppMessage.key+"&class=save_reset_pwd&" +
                    "mobile="+number+"&mobile_code="+getcode+"&user_pwd="+newpass+"&user_pwd_confirm="+twopass;
        }

        GetJSonString.getJsonString(urlpath, new GetJSonString.interfaceaddData() {

            @Override
            public void conductdata() {
                JSONObject obj;
                try {
                    // Reset before parsing, so a reply that fails to parse keeps 0 and is treated
                    // as a failure.
                    getAuthcode = 0;
                    obj = new JSONObject(GetJSonString.getString());
                    getAuthcode = obj.getInt("response_code");
                    Prompt_title = obj.getString("show_err");
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing fails, the generic error string replaces the server message, so
                    // message 2 still has text to show.
                    Prompt_title = context.getString(R.string.generic_error);
                }
                // The result goes through mHandler, so the dialogs and toasts run from its
                // handleMessage rather than inside this callback.
                if (getAuthcode == 1) {
                    Utils.message(1, mHandler);
                } else {
                    Utils.message(2, mHandler);
                }
            }

            @Override
            public void networkError() {

            }

        }, this.context);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (states==1){
                        RoundProgressBar.closeDialog();
                        ToastUtil.toastInfo(FindPasswordActivity.this,"发送成功,注意短信查收");
                        // The countdown starts only after the server reports success, so a failed
                        // send leaves the button usable.
                        but_getCode.startTimer();
                    }else if(states==2){
                        RoundProgressBar.closeDialog();

                        DialogStyle.OneShow(context,"修改成功！",new OnDialogOnclickListener() {

                            @Override
                            public void DialogOnclick() {
                                // Closing the success dialog finishes the activity.
                                FindPasswordActivity.this.finish();
                            }

                        });

                    }

                    break;

                case 2:
                    // The progress dialog is closed on every failure, whichever request caused it.
                    RoundProgressBar.closeDialog();

                    if (states==1){
                        ToastUtil.toastInfo(FindPasswordActivity.this, Prompt_title);
                    }else if(states==2){
                        // A failed save shows the server's text in a dialog with no listener, so
                        // the user stays on the form.
                        DialogStyle.OneShow(context,Prompt_title,null);
                    }

                    break;
                default:
                    break;
            }
        };

    };

    @Override
    protected void onStop() {
        phone_number="";
        super.onStop();
    }
}
