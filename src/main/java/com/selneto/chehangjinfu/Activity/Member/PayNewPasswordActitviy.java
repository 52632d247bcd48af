/*
 * Lets the user set a new payment password after confirming it with a verification code that the
 * server sends on request. Tapping the code button checks the network, shows a progress dialog and
 * runs getcodejson on a new thread. Tapping next validates the three fields and runs json on a new
 * thread to submit them. Both requests parse response_code and show_err into the shared fields
 * resp_code and title, then post a numbered message to mHandler, which closes the progress dialog
 * and reports the result on the main thread. The caller must set the static state before this
 * screen starts, because initView reads it to pick the header title.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.ShowDialog;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.TimeButton;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;

import org.json.JSONObject;

public class PayNewPasswordActitviy extends Activitys {
    /**
     * Set by the launching screen before the activity starts; only the values 1 and 2 are
     * recognised, choosing the header title and the request branch.
     */
    public static int state;
    private EditText ed_password;
    private EditText ed_twopassword;
    private HeaderLayout mheader;
    private String paypass;
    private String twopaypass;
    private Button but_next;
    private String paths;
    /**
     * Written by the response callbacks on the request path and read by mHandler afterwards; title
     * holds the server's show_err text, shown in handler cases 2, 4 and 5.
     */
    private int resp_code;
    private String title;
    private TimeButton but_getcode;
    private EditText ed_getcode;
    private String get_code;
    private boolean isTimeout=true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_newpaypass);
        ed_password = (EditText) findViewById(R.id.newpay_pass);
        ed_twopassword = (EditText) findViewById(R.id.newpay_towpass);
        mheader = (HeaderLayout) findViewById(R.id.newpapyss_header);
        ed_getcode= (EditText) findViewById(R.id.newpay_code);
        // The title depends on state as it is when initView runs, so state must already be set
        // when the activity is created.
        if (state == 1) {
            mheader.setTitleText("设置支付密码");
        } else if (state == 2) {
            mheader.setTitleText("设置新密码");
        }
        mheader.setActivity(this);
        but_next = (Button) findViewById(R.id.newpaypass_next);
         but_getcode= (TimeButton) findViewById(R.id.newpay_getcode);
        but_next.setOnClickListener(new nextOnclick());
        but_getcode.setOnClickListener(new getCodeOnclick());
    }



    private class getCodeOnclick implements android.view.View.OnClickListener {
        @Override
        public void onClick(View view) {
            // If neither the mobile nor the wifi flag is set, a toast is shown and no progress
            // dialog or request is started.
            if (!AppMessage.network_state&&!AppMessage.wifi_state){
                ToastUtil.toastnetworkerrors(PayNewPasswordActitviy.this);
                return;
            }
            RoundProgressBar.show(PayNewPasswordActitviy.this, "加载中..");
            // The request runs off the main thread, and its result comes back only through
            // mHandler.
            new Thread(getcodejson).start();
        }
    }

    private Runnable getcodejson=new Runnable() {
        @Override
        public void run() {
            // The request sends AppMessage.urlpath plus key, userkey and
            // class=send_reset_pay_code, so the server identifies the user by userkey.
            String getcode=AppMessage.urlpath+"&key="+ AppMessage.key+"&userkey="+ AppMessage.userkey+"&class=send_reset_pay_code";
            Log.i("http",getcode);
            GetJSonString.getJsonString(getcode, new GetJSonString.interfaceaddData() {
                @Override
                public void conductdata() {
                    try {
                        JSONObject object=new JSONObject(GetJSonString.getString());
                        resp_code=object.getInt("response_code");
                        title=object.getString("show_err");
                        // A response_code of 1 means the code was sent and leads to message 4,
                        // which starts the countdown. Any other code leads to message 5, which
                        // only shows show_err. A parse error leads to message 3.
                        if (resp_code==1){
                            Utils.message(4, mHandler);
                        }else {
                            Utils.message(5, mHandler);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.message(3, mHandler);
                    }
                }

                @Override
                public void networkError() {

                }
            },context);
        }
    };

    /**
     * Messages 1 to 3 come from the save request and messages 4 and 5 from the code request, and
     * message 3 is also sent on any parse exception. Every case closes the progress dialog first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://设置新密码成功


                    RoundProgressBar.closeDialog();
                    // The success dialog's button is the only path here that closes the activity.
                    ShowDialog.show(PayNewPasswordActitviy.this, "支付密码设置成功！", new ShowDialog.DialogOnclickListener() {
                        @Override
                        public void DialogOnclick() {
                            finish();
                        }
                    });
                    break;
                case 2:
                    RoundProgressBar.closeDialog();
                    ShowDialog.show(PayNewPasswordActitviy.this, title, null);
                    break;
                case 3:
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(PayNewPasswordActitviy.this, "出现异常");
                    break;
                case 4:
                    RoundProgressBar.closeDialog();

                    // The countdown starts only after the server confirms the send, so a failed
                    // send leaves the button free to tap again.
                    but_getcode.startTimer();
                    ToastUtil.toastInfo(PayNewPasswordActitviy.this,title);
                    break;
                case 5:
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(PayNewPasswordActitviy.this,title);
            }
        }
    };
    private class nextOnclick implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The inputs are copied into fields at click time because the worker thread json reads
            // paypass, twopaypass and get_code later.
            paypass = ed_password.getText().toString();
            twopaypass = ed_twopassword.getText().toString();
            get_code=ed_getcode.getText().toString();
            // Checks run in order: format, then match, then code, and the first failure shows a
            // toast and returns before any request. For example, "123456" and "123457" reach the
            // second check, if the first one accepts "123456", and stop there.
            if (paypass.equals("") || !Utils.isPayPassNo(paypass)) {
                ToastUtil.toastInfo(PayNewPasswordActitviy.this, "密码由6-16位数字组成");
                return;
            }
            if (!paypass.equals(twopaypass)) {
                ToastUtil.toastInfo(PayNewPasswordActitviy.this, "两次输入的密码必须相同");
                return;
            }

            // The code must pass Utils.isInteger4 before anything is sent.
            if (!Utils.isInteger4(get_code)){
                ToastUtil.toastInfo(PayNewPasswordActitviy.this, "请输入正确格式的验证码");
                return;
            }
            RoundProgressBar.show(PayNewPasswordActitviy.this, "加载中");
            new Thread(json).start();

        }
    }

    //设置新密码
    private Runnable json = new Runnable() {
        @Override
        public void run() {

            // The query carries key, userkey, pay_pwd, pay_pwd_confirm, class=save_pay_pwd and
            // mobile_code, so the server validates the code and both passwords together.
            if (state == 1) {
                paths = AppMessage.urlpath + "&key=" + AppMessage.key +
                        "&userkey=" + AppMessage.userkey + "&pay_pwd=" + paypass +
                        "&pay_pwd_confirm=" + twopaypass + "&class=save_pay_pwd"+"&mobile_code="+get_code;
            } else if (state == 2) {
                paths = AppMessage.urlpath + "&key=" + AppMessage.key +
                        "&userkey=" + AppMessage.userkey + "&pay_pwd=" + paypass +
                        "&pay_pwd_confirm=" + twopaypass + "&class=save_pay_pwd"+"&mobile_code="+get_code;
            }
            GetJSonString.getJsonString(paths, new GetJSonString.interfaceaddData() {
                @Override
                public void conductdata() {
                    try {
                        JSONObject object = new JSONObject(GetJSonString.getString());
                        resp_code = object.getInt("response_code");
                        title = object.getString("show_err");
                        // A response_code of 1 shows the success dialog, 0 shows show_err in a
                        // dialog, and 3 shows a generic error toast.
                        if (resp_code == 1) {
                            Utils.message(1, mHandler);
                        } else if (resp_code == 0) {
                            Utils.message(2, mHandler);
                        } else if (resp_code==3){
                            Utils.message(3,mHandler);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.message(3, mHandler);
                    }
                }

                @Override
                public void networkError() {

                }
            }, context);
        }
    };


}
