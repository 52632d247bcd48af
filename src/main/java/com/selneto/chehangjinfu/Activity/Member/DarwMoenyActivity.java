/*
 * Handles withdrawing money to a bank card. initView takes bank_id from the Intent and, if a
 * network flag is set, requests uc_carry_money to show the card holder, branch code, bank name,
 * card number and available balance. One TextWatcher on the amount and password fields turns
 * RechargeOk and the button style on or off. onclicknext runs only while RechargeOk is true; it
 * sends uc_save_carry with the amount and pay password. The reply's response_code picks message 3
 * or 4 for mhandler, which shows show_err in a dialog and closes the screen only on message 3.
 * Handler case 1 fills the views from the username, cardnum, bank and bank_branch fields and
 * attaches NoticeAdapter over title.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.interfaces.OnDialogOnclickListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 提现
 */
public class DarwMoenyActivity extends Activitys {

    private HeaderLayout mheader;
    private Button but_next;
    private EditText out_money, out_password;
    private String username,cardnum,bank,bank_id,bank_branch;
    private int response_code;
    private TextView cardnumber,bank_name,user_name,money_text,zhihang;
    /**
     * money is the available balance from the uc_carry_money reply. It is null until that reply is
     * parsed, and the TextWatcher compares every typed amount against it.
     */
    private Double money;
    private String urlpath,show_err;
    private ListView list;
    /**
     * RechargeOk is written only by the TextWatcher and is the sole gate for onclicknext.
     */
    private boolean RechargeOk=false;
    private Intent it;
    private String name;

    /**
     * title supplies NoticeAdapter's rows and must be non-null before the adapter is attached in
     * mhandler case 1.
     */
    private String[] title;

    @Override
    protected void initView() {
        setContentView(R.layout.darwmoney);
        Intent intent = getIntent();
        // bank_id from the launching Intent is sent as bid in both the balance request and the
        // withdrawal request.
        bank_id = intent.getStringExtra("bank_id");
        mheader = (HeaderLayout) findViewById(R.id.darwm_header);
        cardnumber = (TextView) findViewById(R.id.dawr_cardnumber);
        bank_name = (TextView) findViewById(R.id.darwn_bankname);
        user_name = (TextView) findViewById(R.id.darwm_username);
        list = (ListView) findViewById(R.id.darw_list);
        money_text = (TextView) findViewById(R.id.darwm_money);
        zhihang= (TextView) findViewById(R.id.darwm_zhihang);
        mheader.setActivity(this);
        out_money = (EditText) findViewById(R.id.darwm_outmoney);
        out_password = (EditText) findViewById(R.id.darwm_pass);
        but_next = (Button) findViewById(R.id.darwm_next);
        // Both fields share one watcher, so editing either one rechecks amount, password and
        // branch together.
        out_money.addTextChangedListener(textWatcher);
        out_password.addTextChangedListener(textWatcher);
        but_next.setOnClickListener(onclicknext);
        // When both network flags are false, only a toast is shown and no balance is loaded, which
        // leaves money null.
        if(!AppMessage.wifi_state&&!AppMessage.network_state){
            ToastUtil.toastnetworkerrors(this);
        }else {
            RoundProgressBar.show(this, "请稍等...");

            urlpath = AppMessage.urlpath+"&key="+AppMessage.key+"&class=uc_carry_money&bid="+bank_id+"&userkey="+AppMessage.userkey;
            Log.i("http",urlpath);
            GetJSonString.getJsonString(urlpath, new GetJSonString.interfaceaddData() {
                @Override
                public void conductdata() {
                    String jsonString = GetJSonString.getString();
                    // The dialog closes before parsing, so it goes away even when the reply cannot
                    // be parsed. A JSONException only prints the stack trace and leaves the views
                    // as they were.
                    RoundProgressBar.closeDialog();
                    try {
                        JSONObject object = new JSONObject(jsonString);
                        // bank_carry is read with getString and parsed again. This works whether
                        // the reply nests it as an object or as JSON text.
                        JSONObject j = new JSONObject(object.getString("bank_carry"));
                        user_name.setText(j.getString("real_name"));
                        zhihang.setText(j.getString("bankcode"));
                        bank_name.setText(j.getString("bank_name"));
                        cardnumber.setText(j.getString("bankcard"));
                        money = object.getDouble("money");
                        money_text.setText(String.valueOf(money));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void networkError() {
                }
            }, context);

        }
    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Masks all but the first four and last four characters. For example, a 16-digit card has its
     * middle 8 characters replaced by 8 stars, keeping the first four and last four digits. Text
     * shorter than 8 characters makes substring throw StringIndexOutOfBoundsException.
     */
    public String setCardText( String text)
    {

        String replaceString = text.substring(4,text.length()-4);
        String xing="*";
        // xing starts with one star and gains one per extra character, so its length equals the
        // masked part's length whenever that part is non-empty.
        for(int i=1;i<replaceString.length();i++){
            xing="*"+xing;
        }
        // String.replace swaps every occurrence of the middle text, not only the one at index 4.
        text=text.replace(replaceString, xing);
        return text;
    }
    View.OnClickListener onclicknext = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The amount and pay password go through encodeParam, while key, bid and userkey are
            // appended raw. Clicks do nothing while RechargeOk is false.
            if(RechargeOk) {
                RoundProgressBar.show(DarwMoenyActivity.this, "请稍等...");
                urlpath = AppMessage.urlpath + "&key=" + AppMessage.key + "&class=uc_save_carry&bid=" + bank_id + "&userkey=" + AppMessage.userkey + "&amount="
                        + encodeParam(out_money.getText().toString()) + "&paypassword=" + encodeParam(out_password.getText().toString());
                GetJSonString.getJsonString(urlpath, new GetJSonString.interfaceaddData() {
                    @Override
                    public void networkError() {
                    }

                    @Override
                    public void conductdata() {
                        // If parsing fails, response_code and show_err keep their previous values
                        // (0 and null before any reply). The check below still runs, so a first
                        // failed parse goes to message 4.
                        try {
                            JSONObject obj = new JSONObject(GetJSonString.getString());
                            response_code = obj.getInt("response_code");
                            show_err = obj.getString("show_err");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // response_code 1 posts message 3, the success dialog that closes the
                        // screen. Any other value posts message 4, which leaves the user on the
                        // screen to retry.
                        if (response_code == 1) {
                            Utils.message(3, mhandler);
                        } else {
                            Utils.message(4, mhandler);

                        }
                    }
                }, context);
            }
        }
    };

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    user_name.setText(username);
                    cardnumber.setText(setCardText(cardnum));
                    bank_name.setText(bank);
                    money_text.setText(String.valueOf(money));
                    // A branch that is empty or the literal text "null" leaves zhihang editable so
                    // the user can type one. A real branch is shown and locked.
                    if(!bank_branch.equals("")&&!bank_branch.equals("null")){
                        zhihang.setText(bank_branch);
                        zhihang.setEnabled(false);
                    }else{
                        zhihang.setEnabled(true);
                    }
                    RoundProgressBar.closeDialog();
                    // Each case closes the progress dialog before showing anything else.
                    list.setAdapter(new NoticeAdapter(DarwMoenyActivity.this));

                    break;
                case 2:
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(DarwMoenyActivity.this, "出现异常");
                    break;
                case 3:
                    RoundProgressBar.closeDialog();
                    // The dialog's button calls finish(), so a successful withdrawal leaves the
                    // screen only after the user acknowledges the message.
                    DialogStyle.OneShow(context, show_err, new OnDialogOnclickListener() {
                        @Override
                        public void DialogOnclick() {
                            finish();
                        }
                    });
                    break;
                case 4:
                    RoundProgressBar.closeDialog();
                    // Without a listener the dialog only shows the server's message, and the form
                    // stays as filled.
                    DialogStyle.OneShow(context, show_err,null);
                    break;


            }
        }
    };

    private class NoticeAdapter extends BaseAdapter {
        LayoutInflater minflater;

        public NoticeAdapter(Context context) {
            minflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count is the length of title, so the list shows one row per title entry.
            return title.length;
        }

        @Override
        public String getItem(int position) {
            return title[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vholder = null;
            // Text is set only when a row view is first inflated. A recycled convertView is
            // returned with the text it already holds.
            if (convertView == null) {
                vholder = new ViewHolder();
                convertView = minflater.inflate(R.layout.rechar_item, null);
                vholder.textmessage = (TextView) convertView.findViewById(R.id.rechar_text);
                vholder.textmessage.setText(getItem(position));
                convertView.setTag(vholder);
            } else {
                vholder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView textmessage;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = out_money.getText().toString();//金额
            String pass = out_password.getText().toString();
            String zhi= zhihang.getText().toString();
            Double moneys;
            // The amount, password and branch must all be non-empty before the amount is checked
            // at all. Only amount and password edits trigger this check.
            if(!str.equals("") && !pass.equals("")&&!zhi.equals("")) {
                try {
                    moneys = Double.parseDouble(str);
                } catch (NumberFormatException e) {
                    // Text that is no number, such as ".", is treated as an amount of 0.
                    moneys = 0.0;
                }
                // The amount is truncated to whole cents before the zero test, so "0.004" gives m
                // = 0 and disables the button, while "12.345" gives 1234 and goes on to the
                // balance check.
                int m = (int) (moneys * 100);
                if (m <= 0) {
                    RechargeOk=false;
                    Utils.setButtonStyle(R.color.heise, R.drawable.shape_white, but_next,DarwMoenyActivity.this);

                } else if (money >= moneys) {
                    RechargeOk=true;
                    Utils.setButtonStyle(R.color.white, R.drawable.shape, but_next,DarwMoenyActivity.this);
                }else{
                    RechargeOk=false;
                    Utils.setButtonStyle(R.color.heise,R.drawable.shape_white,but_next,DarwMoenyActivity.this);

                }
            }else{
                RechargeOk=false;
                Utils.setButtonStyle(R.color.heise,R.drawable.shape_white,but_next,DarwMoenyActivity.this);


            }
        }

    };

}
