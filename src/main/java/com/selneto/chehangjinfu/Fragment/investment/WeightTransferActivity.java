/*
 * Shows the details of one held investment, identified by the "dlid" intent extra, and lets the
 * user offer it for transfer. initView builds the views, then initComm asks the server for the
 * figures, fills the labels and keeps the numbers. While the user types an amount,
 * afterTextChanged turns those numbers into an estimated annual rate. Tapping confirm checks the
 * amount and password, then confirm sends them along with the dltid that initComm saved, so a
 * transfer only makes sense after the details reply has arrived.
 */
package com.selneto.chehangjinfu.Fragment.investment;

import android.content.Intent;
import android.net.Uri;
import android.support.percent.PercentLinearLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.WebViewActivity;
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

public class WeightTransferActivity extends Activitys implements View.OnClickListener, TextWatcher {
    private HeaderLayout invest_details_header;
    private TextView tv_name, tv_time, tv_how_much_month_repay_time, tv_principal, tv_interest, tv_maximum, tv_recharge, tv_confirm, tv_rate;
    private EditText et_money, et_password;
    /**
     * dlid_id is the "dlid" intent extra and is sent with both requests. dltid is filled only by a
     * successful details reply.
     */
    private String dlid_id, dltid;
    /**
     * time, load_money and transfer_amount_formatNo come from the details reply and stay 0 until
     * it arrives. money holds the last amount that parsed from et_money.
     */
    private double time, load_money, money, transfer_amount_formatNo;
    private PercentLinearLayout ll;
    /**
     * ll and viewNo make up the rate row, which is shown only while the amount field has text.
     */
    private View viewNo;

    @Override
    protected void initView() {
        // The layout must be set before initFid runs, because initFid looks up every view in it.
        setContentView(R.layout.activity_weight_transfer);
        dlid_id = getIntent().getStringExtra("dlid");
        initFid();
        // The request goes out after initFid because its callback writes into the TextViews that
        // initFid assigns.
        initComm();
    }

    private void initComm() {
        String str = AppMessage.urlpath + "class=uc_to_transfer&key=" + AppMessage.key + "&userkey=" + AppMessage.userkey + "&id=" + dlid_id;
        Log.e("TAG", "------" + str);
        // The dialog is closed on every path: success, a server error, a network error, and an
        // unreadable reply (GetJSonString closes it in that case).
        RoundProgressBar.show(this, "");
        GetJSonString.getJsonString(str, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException {
                JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                Log.e("TAG", "-------A------" + GetJSonString.getString());
                // A response_code of "1" means success. Any other code shows the server's show_err
                // text instead.
                if (jsonObject.getString("response_code").equals("1")) {
                    // optDouble gives NaN when "time" is missing, and that NaN then carries into
                    // the rate calculation.
                    time = jsonObject.optDouble("time");
                    JSONObject transfer = jsonObject.getJSONObject("transfer");
                    tv_name.setText(transfer.getString("name"));
                    tv_time.setText(transfer.getString("next_repay_time_format"));
                    tv_how_much_month_repay_time.setText(transfer.getString("how_much_month") + "/" + transfer.getString("repay_time"));
                    tv_principal.setText(transfer.getString("left_benjin_format"));
                    tv_interest.setText(transfer.getString("left_lixi_format"));
                    tv_maximum.setText(transfer.getString("transfer_amount_format"));
                    // The typed amount is compared with all_must_repay_money, not with the
                    // transfer_amount_format text shown as the maximum.
                    transfer_amount_formatNo = transfer.getDouble("all_must_repay_money");
                    load_money = transfer.getDouble("load_money");
                    dltid = transfer.getString("dltid");
                    RoundProgressBar.closeDialog();
                } else {
                    ToastUtil.toastInfo(WeightTransferActivity.this, jsonObject.getString("show_err"));
                    RoundProgressBar.closeDialog();
                }
            }

            @Override
            public void networkError() {
                ToastUtil.toastnetworkerrors(getBaseContext());
                RoundProgressBar.closeDialog();
            }
        }, context);

    }

    private void initFid() {
        invest_details_header = (HeaderLayout) findViewById(R.id.invest_details_heander);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_how_much_month_repay_time = (TextView) findViewById(R.id.tv_how_much_month_repay_time);
        tv_principal = (TextView) findViewById(R.id.tv_principal);
        tv_interest = (TextView) findViewById(R.id.tv_interest);
        tv_maximum = (TextView) findViewById(R.id.tv_maximum);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        et_money = (EditText) findViewById(R.id.et_money);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        ll = (PercentLinearLayout) findViewById(R.id.ll);
        viewNo = findViewById(R.id.view_view);

        // The rate row starts hidden and is revealed by afterTextChanged.
        ll.setVisibility(View.GONE);
        viewNo.setVisibility(View.GONE);

        invest_details_header.setActivity(this);
        et_money.addTextChangedListener(this);
        // Opens the recharge page in WebViewActivity and passes the user key in its URL.
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getBaseContext(), WebViewActivity.class);
                String urls = AppMessage.url_head + "/wap/member.php?ctl=uc_incharge&act=eurl&app=1&userkey=" + AppMessage.userkey;
                it.putExtra("Weburl", urls);
                it.putExtra("title", "充值");
                startActivity(it);
            }
        });

        tv_confirm.setOnClickListener(this);
        // The decimal keyboard still allows a lone "." to be entered, which is why onClick checks
        // for it.
        et_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                Intent it = new Intent(getBaseContext(), WebViewActivity.class);
                String urls = AppMessage.url_head + "/wap/member.php?ctl=uc_incharge&act=eurl&app=1&userkey=" + AppMessage.userkey;
                it.putExtra("Weburl", urls);
                it.putExtra("title", "充值");
                startActivity(it);
                break;
            case R.id.tv_confirm:
                // An empty field or a lone "." would make parseDouble throw, so both are rejected
                // with a prompt first.
                if (et_money.getText().toString().equals("") || et_money.getText().toString().equals(".")) {
                    ToastUtil.toastInfo(getBaseContext(), "请输入转让金额");
                } else {
                    // This local variable hides the money field. Only the validation here reads
                    // it.
                    double money = Double.parseDouble(et_money.getText().toString());
                    // An amount of 0 or less is refused before the password is checked.
                    if (money > 0) {
                        if (et_password.getText().toString().equals("")) {
                            ToastUtil.toastInfo(getBaseContext(), "请输入密码");
                        } else {
                            confirm();
                        }
                    } else {
                        ToastUtil.toastInfo(getBaseContext(), "转让金额必须大于0");
                    }
                }
                break;
        }
    }

    private void confirm() {
        // The password is URI-encoded. The amount is sent exactly as typed, and dltid is the value
        // saved from the details reply.
        String str = AppMessage.urlpath + "class=uc_do_transfer&key=" + AppMessage.key + "&userkey=" + AppMessage.userkey + "&dlid=" + dlid_id + "&dltid=" + dltid + "&paypassword=" + Uri.encode(et_password.getText().toString()) + "&transfer_money=" + et_money.getText().toString();
        RoundProgressBar.show(this, "");
        getBaseContext();
        GetJSonString.getJsonString(str, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException {
                Log.e("TAG", "--------" + GetJSonString.getString());
                JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                // On success, the server message is shown in a dialog, and dismissing it finishes
                // the activity.
                if (jsonObject.getString("response_code").equals("1")) {
                    ShowDialog.show(WeightTransferActivity.this, jsonObject.getString("show_err"), new ShowDialog.DialogOnclickListener() {
                        @Override
                        public void DialogOnclick() {
                            WeightTransferActivity.this.finish();
                        }
                    });
                } else {
                    ToastUtil.toastInfo(WeightTransferActivity.this, jsonObject.getString("show_err"));
                    RoundProgressBar.closeDialog();
                }
            }

            @Override
            public void networkError() {
                ToastUtil.toastnetworkerrors(WeightTransferActivity.this);
                RoundProgressBar.closeDialog();
            }
        }, context);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // If the text cannot be parsed (for example a lone "."), money keeps its previous value,
        // which starts at 0.
        try {
            money = Double.parseDouble(et_money.getText().toString());
        } catch (Exception c) {
            c.printStackTrace();
        }
        Log.e("TAG", "-------afterTextChanged----" + money + " --- " + transfer_amount_formatNo + " --- " + time + "----" + load_money);
        // Emptying the field hides the rate row and clears the rate text.
        if (s.toString().length() > 0) {
            ll.setVisibility(View.VISIBLE);
            viewNo.setVisibility(View.VISIBLE);
            // The rate is recalculated only while the amount is below all_must_repay_money.
            // Otherwise tv_rate keeps its last value.
            if (money < transfer_amount_formatNo) {
                // Annualised return is the gap per day times 365, relative to load_money, as a
                // percent. Example: all_must_repay_money 1100, money 1000, time 100, load_money
                // 1000 gives 100/100*365/1000*100 = 36.5, shown as "36.5%" after
                // Utils.formatDouble1.
                Double rate = Utils.formatDouble1((transfer_amount_formatNo - money) / time * 365 / load_money * 100);
                Log.e("TAG", "------QQ-----" + (transfer_amount_formatNo - money) / time * 365 / load_money);
                Log.e("TAG", "-------afte---" + transfer_amount_formatNo + " --- " + money + " --- " + time + "----" + load_money);
                tv_rate.setText(rate + "%");
            }
        } else {
            viewNo.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            tv_rate.setText("");
            Log.e("TAG", "-------tvrate----");
        }
    }
}
