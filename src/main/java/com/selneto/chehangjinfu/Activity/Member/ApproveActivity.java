/*
 * Collects a real name and an ID card number, enables the submit button only when both are filled
 * and the number passes Utils.IDCardValidate, and on click sends them to the save_credit endpoint.
 * The network callback parses response_code and posts message 1 or 2 to mhandler, which shows a
 * success or failure dialog on the main thread; either dialog's button finishes the activity.
 * user_name and user_idcard are shared fields that both the text watcher and the click handler
 * refresh before the request reads them.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.annotation.SuppressLint;
import android.net.Uri;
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

//实名认证
public class ApproveActivity extends Activitys {
    private HeaderLayout mheader;
    private String user_name;
    private String user_idcard;
    private EditText ed_idcard;
    private EditText ed_truename;
    private Button but_verify;
    /**
     * Written by the network callback from the reply's response_code and show_err.
     */
    private int response_code;
    private String path;
    private String title;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_approve);
        mheader = (HeaderLayout) findViewById(R.id.idcardverify_heand);
        mheader.setActivity(this);
        ed_idcard = (EditText) findViewById(R.id.identityver_idcard);
        ed_truename = (EditText) findViewById(R.id.identity_edname);
        // Both fields share one watcher, so the button style is recomputed whenever either of them
        // changes.
        ed_idcard.addTextChangedListener(textWatcher);
        ed_truename.addTextChangedListener(textWatcher);
        but_verify = (Button) findViewById(R.id.verify_identity);
        but_verify.setOnClickListener(new butnextOnclick());
    }

    class butnextOnclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The connection flags are checked first; with no connection nothing is read and only
            // a network error toast appears.
            if (AppMessage.network_state || AppMessage.wifi_state) {
                user_name = ed_truename.getText().toString();
                user_idcard = ed_idcard.getText().toString();
                // The request is sent only when the name is non-empty and the ID number is
                // non-empty and valid. Otherwise the first failing rule picks the toast: an empty
                // name with a valid ID shows the name prompt.
                if (!user_name.equals("") && !user_idcard.equals("") && Utils.IDCardValidate(user_idcard)) {

                    getJsonData();
                } else if (user_name.equals("")) {
                    ToastUtil.toastInfo(ApproveActivity.this, "请输入用户名");
                } else if (user_idcard.equals("") || !Utils.IDCardValidate(user_idcard)) {
                    ToastUtil.toastInfo(ApproveActivity.this, "请输入正确的身份证");
                }
            }else {
                ToastUtil.toastnetworkerrors(ApproveActivity.this);
            }

        }
    }

    /**
     * 验证是否输入用户名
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
            // Both fields are re-read on every edit rather than using s, because s holds only the
            // field that changed.
            user_name = ed_truename.getText().toString();
            user_idcard = ed_idcard.getText().toString();
            // This applies the same rule as the click check. The button keeps the dark-text style
            // while any condition fails and switches to the white-text style once both fields are
            // filled and the ID validates.
            if (user_name.equals("") || user_idcard.equals("") || !Utils.IDCardValidate(user_idcard)) {
                Utils.setButtonStyle(R.color.heise, R.drawable.shape_white, but_verify, ApproveActivity.this);
            } else {
                Utils.setButtonStyle(R.color.white, R.drawable.shape, but_verify, ApproveActivity.this);
            }
        }
    };


    private void getJsonData(){
        // The real name is URI-encoded because it may contain Chinese characters; the ID number is
        // appended as typed.
        path = AppMessage.urlpath+"class=save_credit&key="+AppMessage.key+"&type=credit_identificationscanning&realname="+Uri.encode(user_name)+"&infocard="+user_idcard+"&userkey="+AppMessage.userkey;
        GetJSonString.getJsonString(path, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException {
                String jsonData = GetJSonString.getString();
                try {
                    JSONObject obj = new JSONObject(jsonData);
                    response_code = obj.getInt("response_code");
                    title = obj.getString("show_err");
                    // Only response_code 1 counts as success. Any other code, and any parse
                    // failure caught below, posts message 2.
                    if (response_code==1){
                        //认证 成功
                        Utils.message(1,mhandler);
                    }else {
                        Utils.message(2,mhandler);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.message(2,mhandler);
                }
            }

            @Override
            public void networkError() {

            }
        },context);
    }
    /**
     * Created on the main thread, so UI work requested from the network callback is routed here
     * through Utils.message.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    RoundProgressBar.closeDialog();
                    ShowDialog.show(ApproveActivity.this, "认证成功", new ShowDialog.DialogOnclickListener() {
                        @Override
                        public void DialogOnclick() {
                            finish();
                        }
                    });
                    break;
                case 2:
                    RoundProgressBar.closeDialog();
                    ShowDialog.show(ApproveActivity.this, "认证失败", new ShowDialog.DialogOnclickListener() {
                        @Override
                        public void DialogOnclick() {
                            finish();
                        }
                    });
                    break;
                  default:break;
            }
        }
    };

}
