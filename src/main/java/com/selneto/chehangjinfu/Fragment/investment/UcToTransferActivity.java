/*
 * Shows one debt-transfer listing and, when nobody has bought it yet, lets a logged-in user buy it
 * with a payment password. initView reads the listing id, deal id and t_user_id from the Intent
 * and binds the views. It then switches between buy mode (t_user_id "0": recharge and password
 * rows plus a red 购买 button) and sold mode (buyer and continue rows). initComm fetches
 * transfer_show and fills the fields; the purchase listener checks login and password before
 * purchaseNo posts transfer_dobid. Each outcome of these two requests closes the progress dialog
 * opened by RoundProgressBar.show.
 */
package com.selneto.chehangjinfu.Fragment.investment;

import android.content.Intent;
import android.net.Uri;
import android.support.percent.PercentLinearLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.Invest.IndetailBidActivity;
import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.ShowDialog;
import com.selneto.chehangjinfu.View.ExpandListView;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.UcToTransferData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UcToTransferActivity extends Activitys {
    private ExpandListView invest_details_list;
    HeaderLayout headerLayout;
    private Button but_look_details;//立即投标
    private Button detailsttowstate_but;   //二维码
    private TextView tv_how_much_month,
            text_bid_name,
            bid_rate,
            tv_repay_time,
            tv_next_repay_time_format,
            tv_transfer_amount_format,
            tv_left_benjin_format,
            tv_left_lixi_format,
            tv_transfer_income_format,
            tv_transfer_time_format,
            bid_add_rate,
            tv_continue_,
            tv_user_name,
            tv_tuser,
            tv_continue_time,
            tv_balanceNo,
            tv_recharge,
            tv_tran_rate;
    EditText et_password;
    PercentLinearLayout ll_tuser,
            ll_continue,
            ll_recharge,
            ll_password;
    private String id,
            dltid,
            t_user_id;
    private List<UcToTransferData> list_data = new ArrayList<UcToTransferData>();
    String err;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_uc_to_transfer);
        // deal_id identifies the underlying loan and is used for the transfer_show request and the
        // QR-code button; id identifies the transfer listing and is the value sent when buying.
        dltid = getIntent().getStringExtra("deal_id");
        Log.e("TAG","------dltid-----"+dltid);
        id = getIntent().getStringExtra("id");
        // t_user_id must be present, because it is compared with "0" below and again in initComm's
        // callback.
        t_user_id = getIntent().getStringExtra("t_user_id");
        invest_details_list = (ExpandListView) findViewById(R.id.invest_details_list);
        text_bid_name = (TextView) findViewById(R.id.details_subname);
        bid_rate = (TextView) findViewById(R.id.details_rate);
        bid_add_rate = (TextView) findViewById(R.id.details_add_rate);
        but_look_details = (Button) findViewById(R.id.bid_look_details);
        detailsttowstate_but = (Button) findViewById(R.id.detailsttowstate_but);
        headerLayout = (HeaderLayout) findViewById(R.id.invest_details_heander);
        headerLayout.setActivity(this);
        bid_add_rate = (TextView) findViewById(R.id.details_add_rate);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_how_much_month = (TextView) findViewById(R.id.tv_how_much_month);
        tv_repay_time = (TextView) findViewById(R.id.tv_repay_time);
        tv_next_repay_time_format = (TextView) findViewById(R.id.tv_next_repay_time_format);
        tv_transfer_amount_format = (TextView) findViewById(R.id.tv_transfer_amount_format);
        tv_left_benjin_format = (TextView) findViewById(R.id.tv_left_benjin_format);
        tv_left_lixi_format = (TextView) findViewById(R.id.tv_left_lixi_format);
        tv_transfer_income_format = (TextView) findViewById(R.id.tv_transfer_income_format);
        tv_tuser = (TextView) findViewById(R.id.tv_tuser);
        tv_transfer_time_format = (TextView) findViewById(R.id.tv_transfer_time_format);
        tv_continue_ = (TextView) findViewById(R.id.tv_continue_);
        tv_continue_time = (TextView) findViewById(R.id.tv_continue_time);
        tv_balanceNo = (TextView) findViewById(R.id.tv_balanceNo);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_tran_rate = (TextView) findViewById(R.id.tv_tran_rate);

        ll_tuser = (PercentLinearLayout) findViewById(R.id.ll_tuser);
        ll_continue = (PercentLinearLayout) findViewById(R.id.ll_continue);
        ll_recharge = (PercentLinearLayout) findViewById(R.id.ll_recharge);
        ll_password = (PercentLinearLayout) findViewById(R.id.ll_password);

        et_password = (EditText) findViewById(R.id.et_password);
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge happens in a web page whose URL carries the user key, so logged-out
                // users only get a toast.
                if (AppMessage.is_Login) {
                    Intent it = new Intent(getBaseContext(), WebViewActivity.class);
                    String urls = AppMessage.url_head + "/wap/member.php?ctl=uc_incharge&act=eurl&app=1&userkey="+AppMessage.userkey;
                    it.putExtra("Weburl", urls);
                    it.putExtra("title", "充值");
                    startActivity(it);
                } else {
                    ToastUtil.toastInfo(getBaseContext(), "请先登录");
                }
            }
        });
        // "0" means no buyer yet, and only then are the password row shown and the purchase
        // listener attached; otherwise the button keeps its layout defaults and has no click
        // action.
        if(t_user_id.equals("0")) {
            ll_tuser.setVisibility(View.GONE);
            ll_continue.setVisibility(View.GONE);
            ll_recharge.setVisibility(View.VISIBLE);
            ll_password.setVisibility(View.VISIBLE);
            but_look_details.setText("购买");
            but_look_details.setTextColor(getResources().getColor(R.color.white));
            but_look_details.setBackground(getResources().getDrawable(R.drawable.but_red_shpae));
            // This refers to the purchase field, not the purchase() method: a bare name without
            // parentheses resolves to the field, which is set at construction and so is already
            // non-null here.
            but_look_details.setOnClickListener(purchase);
            detailsttowstate_but.setBackground(getResources().getDrawable(R.drawable.but_code));
        }else {
            ll_tuser.setVisibility(View.VISIBLE);
            ll_continue.setVisibility(View.VISIBLE);
            ll_recharge.setVisibility(View.GONE);
            ll_password.setVisibility(View.GONE);
        }
        detailsttowstate_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bid detail screen is opened for the underlying deal, so dltid rather than
                // the listing id goes under "id".
                Intent it = new Intent(getBaseContext(), IndetailBidActivity.class);
                it.putExtra("id", dltid);
                startActivity(it);
            }
        });
        // initComm runs last so the views it fills are already bound and the t_user_id branch has
        // already chosen which rows are visible.
        initComm();
    }

    private void initComm(){
        RoundProgressBar.show(UcToTransferActivity.this,"");//开启进度条
        String str;
        // Logged-out users still get the listing; the userkey parameter is simply sent empty.
        if (AppMessage.is_Login) {
            str = AppMessage.urlpath + "class=transfer_show&id="+id+"&deal_id="+dltid+"&key=" + AppMessage.key + "&userkey=" + AppMessage.userkey;
        }else {
            str = AppMessage.urlpath + "class=transfer_show&id="+id+"&deal_id="+dltid+"&key=" + AppMessage.key + "&userkey=";

        }
        GetJSonString.getJsonString(str, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException {
                JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                // getString returns a numeric response_code as text too, so both 1 and "1" from
                // the server pass this check.
                if(jsonObject.getString("response_code").equals("1")) {
                    JSONObject object = jsonObject.optJSONObject("transfer");
                    text_bid_name.setText(object.optString("deal_name"));
                    bid_rate.setText(object.optString("rate"));
                    JSONObject user = object.optJSONObject("user");
                    tv_user_name.setText(user.optString("user_name"));
                    // tuser is read only for a sold listing, matching the buyer row made visible
                    // in initView.
                    if (!t_user_id.equals("0")) {
                        JSONObject t_user = object.optJSONObject("tuser");
                        tv_tuser.setText(t_user.optString("user_name"));
                    }
                    tv_tran_rate.setText(object.optString("tran_rate"));
                    Log.e("TAG","--------rate--"+object.optString("tran_rate"));
                    // Both values are labeled as months; for example, 3 and 12 give "3个月" and
                    // "12个月".
                    tv_how_much_month.setText(object.optString("how_much_month")+"个月");
                    tv_repay_time.setText(object.optString("repay_time")+"个月");
                    tv_next_repay_time_format.setText(object.optString("next_repay_time_format"));
                    tv_transfer_amount_format.setText(object.optString("transfer_amount_format"));
                    tv_left_benjin_format.setText(object.optString("left_benjin_format"));
                    tv_left_lixi_format.setText(object.optString("left_lixi_format"));
                    tv_transfer_income_format.setText(object.optString("transfer_income_format"));
                    tv_transfer_time_format.setText(object.optString("transfer_time_format"));
                    // user_money sits at the top level of the reply, not inside transfer. An empty
                    // balance shows "￥0元"; otherwise "250.00", for example, shows "￥250.00元".
                    if (jsonObject.getString("user_money").equals("")) {
                        tv_balanceNo.setText("￥0元");
                    }else {
                        tv_balanceNo.setText("￥"+jsonObject.getString("user_money") + "元");
                    }
                    RoundProgressBar.closeDialog();
                }else {
                    // A non-success reply only closes the dialog, so the fields keep their layout
                    // text.
                    RoundProgressBar.closeDialog();
                }
            }

            @Override
            public void networkError() {
                RoundProgressBar.closeDialog();
            }
        }, context);
    }

    private void purchase(){
        String url = AppMessage.urlpath+"class=transfer_dobid&key="+ AppMessage.key+"&id=&paypassword=userkey"+AppMessage.userkey;
        GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException{
                JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                if (jsonObject.getInt("response_code") == 1) {
                    err = jsonObject.getString("show_err");
                }else {
                    err = jsonObject.getString("show_err");
                }
            }

            @Override
            public void networkError(){

            }
        }, context);
    }

    /**
     * These checks run before any request: a logged-out user or an empty password only gets a
     * toast, so purchaseNo is reached only with a non-empty password from a logged-in user.
     */
    private View.OnClickListener purchase = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(AppMessage.is_Login){
                if (!et_password.getText().toString().equals("")){
                    purchaseNo();
                }else {
                    ToastUtil.toastInfo(getBaseContext(), "请输入密码");
                }
            }else {
                ToastUtil.toastInfo(getBaseContext(), "请先登陆");
            }
        }
    };

    private void purchaseNo(){
        RoundProgressBar.show(UcToTransferActivity.this,"");//开启进度条
        // Uri.encode keeps symbols in the password inside the paypassword value; id is the listing
        // id taken from the Intent.
        String str = AppMessage.urlpath + "class=transfer_dobid&key=" + AppMessage.key + "&userkey=" + AppMessage.userkey+"&id="+id+"&paypassword="+Uri.encode(et_password.getText().toString());
        GetJSonString.getJsonString(str, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException{
                JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                // In both cases the server's show_err text appears in a dialog; only success also
                // calls finish().
                if (jsonObject.getString("response_code").equals("1")) {
                    ShowDialog.show(UcToTransferActivity.this,jsonObject.getString("show_err"),null);
                    RoundProgressBar.closeDialog();
                    finish();
                }else {
                    ShowDialog.show(UcToTransferActivity.this,jsonObject.getString("show_err"),null);
                    RoundProgressBar.closeDialog();
                }
            }

            @Override
            public void networkError(){
                // On network failure the dialog closes without any message.
                RoundProgressBar.closeDialog();
            }
        }, context);
    }
}
