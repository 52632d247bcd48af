/*
 * Checks the user's current payment password with the server before opening PayNewPasswordActitviy
 * to set a new one. A TextWatcher restyles the next button as the input changes. A click with
 * non-empty input asks for confirmation and then calls getJsonData, which sends the password and
 * posts the parsed result to mhandler. On success, mhandler sets PayNewPasswordActitviy.state to
 * 2, finishes this screen and starts that one. On failure it shows a toast with the server's
 * show_err text, or with a generic error string.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.annotation.SuppressLint;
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
import com.selneto.chehangjinfu.Util.ShowDialog;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RecallPayPassActivity extends Activitys{
    private HeaderLayout mheader;
    private EditText ed_paypass;
    private Button but_next;
    private String paypass;
    /**
     * Set in the response callback; mhandler case 2 reads title as the toast text.
     */
    private int resp_code;
    private String title;
    @Override
    protected void initView() {
        setContentView(R.layout.recallpaypass);
        mheader= (HeaderLayout) findViewById(R.id.recall_header);
        mheader.setActivity(this);
        but_next= (Button) findViewById(R.id.recallpay_next);
        ed_paypass= (EditText) findViewById(R.id.recallpay_pass);
        //添加监听事件
        ed_paypass.addTextChangedListener(textWatcher);
        but_next.setOnClickListener(new nextOnclick());
    }
    //判断密码是否为空且格式正确，如果是，那么下一步按钮变亮
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void afterTextChanged(Editable s) {
            paypass=ed_paypass.getText().toString();
            // This only changes the look: dark text on a white shape when the input is empty or
            // fails Utils.isPassWordNO, and white text otherwise. The button stays clickable
            // either way.
            if (paypass.equals("")||!Utils.isPassWordNO(paypass)){
                Utils.setButtonStyle(R.color.heise,R.drawable.shape_white,but_next,RecallPayPassActivity.this);
            }else {
                Utils.setButtonStyle(R.color.white,R.drawable.shape,but_next,RecallPayPassActivity.this);
            }
        }
    };
    private class nextOnclick implements android.view.View.OnClickListener {
        @Override
        public void onClick(View view) {
            paypass=ed_paypass.getText().toString();
            // The click checks only for empty input; any non-empty value goes through the
            // confirmation dialog and then to the server.
            if (paypass.equals("")){
                ToastUtil.toastInfo(RecallPayPassActivity.this,"请输入原支付密码");
            }else {
                ShowDialog.show(RecallPayPassActivity.this, "确定修改支付密码！", new ShowDialog.DialogOnclickListener() {
                    @Override
                    public void DialogOnclick() {
                        // This progress dialog is closed by both mhandler cases.
                        RoundProgressBar.show(RecallPayPassActivity.this,"稍等...");
                        getJsonData();
                    }
                });
            }
        }
    }

    //验证原支付密码
    public void getJsonData() {
        // The query appends userkey, key, paypassword and class=uc_paypsdtest to
        // AppMessage.urlpath.
        String path = AppMessage.urlpath + "userkey=" + AppMessage.userkey + "&key=" + AppMessage.key + "&paypassword=" + paypass + "&class=uc_paypsdtest";
        GetJSonString.getJsonString(path, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException {
                String jsondata = GetJSonString.getString();
                try {
                    JSONObject js = new JSONObject(jsondata);
                    resp_code = js.getInt("response_code");
                    title = js.getString("show_err");
                    // A response_code of 1 sends message 1 to continue; a response_code of 0 sends
                    // message 2 with show_err already stored in title.
                    if (resp_code == 1) {
                        Utils.message(1, mhandler);//验证通过
                    } else if (resp_code == 0) {
                        Utils.message(2, mhandler);//验证不通过
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure, title is replaced with the generic error string so that
                    // the case 2 toast still has text to show.
                    title = context.getString(R.string.generic_error);
                    Utils.message(2, mhandler);
                }
            }

            @Override
            public void networkError() {

            }
        }, context);
    }
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://验证通过
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(RecallPayPassActivity.this, "验证通过");
                    Intent it=new Intent(RecallPayPassActivity.this,PayNewPasswordActitviy.class);
                    // The static state must be set before startActivity, because
                    // PayNewPasswordActitviy reads it in initView to choose the new-password title
                    // and the state 2 request.
                    PayNewPasswordActitviy.state=2;
                    // Finishing this screen first removes it from the back stack, so pressing back
                    // on the next screen does not return here.
                    finish();
                    startActivity(it);
                    break;
                case 2://验证不通过
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(RecallPayPassActivity.this, title);
            }
        }
    };





}
