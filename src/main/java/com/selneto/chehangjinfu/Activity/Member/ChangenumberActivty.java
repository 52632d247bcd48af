/*
 * Changes the user's bound mobile number in two requests: first a verification code is sent to the
 * new number, then the number and a 4-digit code are submitted. Both requests go through postData,
 * which picks the endpoint from resp_state. The network callback posts 1, 2 or 3 to mhandler,
 * which reads resp_state again to choose between a toast and a dialog. On a successful change, the
 * handler pushes the new number to the Myamendnumber and SecurityCenterActivity instances held in
 * ActivityManage.activity_map and to AppMessage.phone_number, then finishes.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.interfaces.OnDialogOnclickListener;

import org.json.JSONObject;

/**
 * 更换手机号码
 * */
public class ChangenumberActivty extends Activitys {
    private HeaderLayout mheader;
    private EditText ed_number;
    private EditText ed_code;
    private String number;
    private String code;
    private TimeButton mobile_getcode;
    private Button but_binding;
    private String pathurl;
    private int resp_code;
    private int resp_state = 0;//请求类型：1发送验证码，2修改手机号
    private boolean is_meet;
    private String errortitle;
    /**
     * Set in initView, so other code can reach the running instance through this static field.
     */
    public static Activity changenumberActivty;
    private String getdata;


    @Override
    protected void initView() {
        setContentView(R.layout.changenumber);
        mheader = (HeaderLayout) findViewById(R.id.change_header);
        but_binding = (Button) findViewById(R.id.but_next);
        mheader.setActivity(this);
        mobile_getcode = (TimeButton) findViewById(R.id.mobile_getcode);
        mobile_getcode.setOnclickgetCode(new onclickcode());
        ed_number = (EditText) findViewById(R.id.changgenuber_ed);
        ed_code = (EditText) findViewById(R.id.changnumber_code);
        but_binding.setOnClickListener(new but_nextOnclick());
        ed_number.addTextChangedListener(textWatcher);
        ed_code.addTextChangedListener(textWatcher);
        changenumberActivty = this;

    }


    /**
     * 更换手机号码点击发送验证码
     */
    private class onclickcode implements TimeButton.OnclickgetCode {
        @Override
        public boolean getCode() {
            boolean started = false;
            number = ed_number.getText().toString();
            // Validation runs before the network check, so a bad number shows its toast even while
            // offline.
            if ("".equals(number)|| !Utils.isMobileNO(number)) {
                ToastUtil.toastInfo(ChangenumberActivty.this, "请输入正确的手机号");
            } else {
                if (AppMessage.network_state||AppMessage.wifi_state){
                    RoundProgressBar.show(ChangenumberActivty.this,"请稍等....");
                    // resp_state must be set before postData, which builds the URL from it. It
                    // stays set afterwards so the handler can tell which request replied.
                    resp_state = 1;
                    postData();
                    started = true;
                }else {
                    ToastUtil.toastnetworkerrors(context);
                }
            }
            return started;
        }
    }

    /**
     * 确认修改手机号点击事件
     */
    class but_nextOnclick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            number = ed_number.getText().toString();
            // The checks run in order (number, then code, then connection), and only the first
            // failure is reported.
            if (number.equals("") || !Utils.isMobileNO(number)) {
                ToastUtil.toastInfo(ChangenumberActivty.this, "请输入正确的手机号");
            } else {
                code = ed_code.getText().toString();
                // Utils.isInteger4 is the code check behind the "4-digit code" prompt.
                if (code.equals("") || !Utils.isInteger4(code)) {
                    ToastUtil.toastInfo(ChangenumberActivty.this, "请输入4位数字验证码");
                } else {
                    if (AppMessage.network_state||AppMessage.wifi_state){
                         // Nothing is sent until the user confirms this dialog; resp_state
                         // switches to 2 only at that point.
                         DialogStyle.OneShow(ChangenumberActivty.this,"确定修改绑定的手机号", new OnDialogOnclickListener() {
                             @Override
                             public void DialogOnclick() {
                                 resp_state = 2;
                                 postData();
                             }
                         });
                    }else {
                        ToastUtil.toastnetworkerrors(ChangenumberActivty.this);
                    }
                }
            }
        }
    }

    /**
     * 验证是否输入手机号和验证码
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void afterTextChanged(Editable s) {
            code = ed_code.getText().toString();
            number = ed_number.getText().toString();
            // The button gets the white-text style only when both fields would pass the click
            // handler's checks.
            if (!code.equals("") && Utils.isInteger4(code) && !number.equals("") && Utils.isMobileNO(number)) {
                Utils.setButtonStyle(R.color.white, R.drawable.shape, but_binding, ChangenumberActivty.this);
            } else {
                Utils.setButtonStyle(R.color.home_but_gary, R.drawable.shape_white, but_binding, ChangenumberActivty.this);
            }
        }
    };


    /**
     * 提交数据
     */
    public void postData() {
        // The URL stays empty if resp_state is neither 1 nor 2; both callers set it before
        // calling.
        String urlpath = "";
        if (resp_state == 1) {
            // The code goes to whatever number is currently typed in ed_number, which is the new
            // number being bound.
            urlpath = AppMessage.urlpath + "key=" + AppMessage.key + "&userkey=" + AppMessage.userkey + "&class=send_register_code&mobile=" + number;
        } else if (resp_state == 2) {
            urlpath = AppMessage.urlpath+"key="+ AppMessage.key+"&userkey="+AppMessage.userkey+"&class=uc_reset_mobile&mobile="+number+"&mobile_code="+code;
        }

        GetJSonString.getJsonString(urlpath, new GetJSonString.interfaceaddData() {
            @Override
            public void networkError() {

            }

            @Override
            public void conductdata(){
                String strJson = GetJSonString.getString();
                try {
                    JSONObject obj = new JSONObject(strJson);
                    resp_code = obj.getInt("response_code");
                    // show_err is read only on failure. After a success, errortitle keeps its
                    // previous value.
                    if (resp_code == 1) {
                        Utils.message(1, mhandler);
                    } else {
                        errortitle = obj.getString("show_err");
                        Utils.message(2, mhandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error, including a missing response_code or show_err, becomes
                    // message 3.
                    Utils.message(3, mhandler);
                }
            }
        },context);
    }

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // resp_state still holds the type of the last request sent, so message 1
                    // serves both the send-code and reset flows.
                    if (resp_state == 1) {
                        RoundProgressBar.closeDialog();
                        ToastUtil.toastInfo(ChangenumberActivty.this, "发送成功，请注意查收");
                        // The countdown on the code button starts only after the server confirms
                        // the code was sent.
                        mobile_getcode.startTimer();
                    } else if (resp_state == 2) {
                        RoundProgressBar.closeDialog();
                        DialogStyle.OneShow(ChangenumberActivty.this, "您绑定的新手机号为" + ed_number.getText().toString(),
                                new OnDialogOnclickListener() {
                                    @Override
                                    public void DialogOnclick() {
                                        // The open Myamendnumber is looked up by its class name in
                                        // ActivityManage.activity_map. The new instance is created
                                        // only to obtain that name.
                                        Myamendnumber myamendnumber = (Myamendnumber)ActivityManage.activity_map.get(new Myamendnumber().getClass().getName());
                                        myamendnumber.phone_number = ed_number.getText().toString();
                                         myamendnumber.refreshView(1);
                                        SecurityCenterActivity activity =(SecurityCenterActivity)ActivityManage.activity_map.get(new SecurityCenterActivity().getClass().getName());
                                         // AppMessage.phone_number is set before
                                         // SecurityCenterActivity.refreshView(3) is called.
                                         AppMessage.phone_number = ed_number.getText().toString();
                                        activity.refreshView(3);
                                        finish();
                                    }
                                });
                    }
                    break;

                case 2:
                    if (resp_state == 1) {
                        RoundProgressBar.closeDialog();
                        ToastUtil.toastInfo(ChangenumberActivty.this, errortitle);
                    } else if (resp_state == 2) {
                        RoundProgressBar.closeDialog();
                        DialogStyle.OneShow(ChangenumberActivty.this, "修改失败:" + errortitle, null);
                    }
                    break;
                // Case 3 covers unparseable replies from either request, whatever resp_state
                // holds.
                case 3:
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(ChangenumberActivty.this, "出现异常");
                    break;
                default:
                    break;
            }
        }
    };

}
