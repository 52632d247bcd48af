/*
 * Shows the summary of a holding the user may transfer and offers requests that submit a transfer
 * or withdraw one. initView fills the text fields straight from Intent extras and adds remaining
 * principal and interest to get the maximum amount. uc_do_transfer and uc_do_reback send GET
 * requests through GetJSonString. In their callbacks they store response_code and the server's
 * show_err text in fields, then post a what code to handler, which closes the progress dialog and
 * toasts the stored text. Because the handler reads err later, err must be written before the
 * message is posted, as both callbacks do.
 */
package com.selneto.chehangjinfu.Fragment.investment;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.ApiResponse;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferActivity extends MyActivity {
    TextView tv_name;//姓名
    TextView tv_time;
    TextView tv_how_much_month_repay_time;
    TextView tv_left_benjin_format;
    TextView tv_left_lixi_format;
    TextView tv_recharge;
    TextView tv_confirm;
    TextView tv_maximum;
    EditText et_money;
    EditText et_password;

    String
            name,
            how_much_month,
            repay_time,
            left_benjin_format,
            left_lixi_format;
    /**
     * Holds the last server message (show_err); the request callbacks write it and handler reads
     * it.
     */
    String err;
    int response_code;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_transfer);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_how_much_month_repay_time = (TextView) findViewById(R.id.tv_how_much_month_repay_time);
        tv_left_benjin_format = (TextView) findViewById(R.id.tv_left_benjin_format);
        tv_left_lixi_format = (TextView) findViewById(R.id.tv_left_lixi_format);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_maximum = (TextView) findViewById(R.id.tv_maximum);
        et_money = (EditText) findViewById(R.id.et_money);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_name.setText(getIntent().getStringExtra("name"));
        tv_how_much_month_repay_time.setText(getIntent().getStringExtra("how_much_month") + "/" + getIntent().getStringExtra("repay_time"));
        tv_left_benjin_format.setText("￥" + getIntent().getStringExtra("left_benjin_format"));
        tv_left_lixi_format.setText("￥" + getIntent().getStringExtra("left_lixi_format"));
        try {
            // Commas are stripped so formatted amounts parse: "1,200.50" plus "35.20" gives
            // 1235.70, shown as "￥1235.70".
            BigDecimal benjin = new BigDecimal(getIntent().getStringExtra("left_benjin_format").replace(",", ""));//转数值
            BigDecimal lixi = new BigDecimal(getIntent().getStringExtra("left_lixi_format").replace(",", ""));
            tv_maximum.setText("￥" + benjin.add(lixi));
        } catch (NullPointerException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void postData() {

    }

    @Override
    protected void loadSucceed(ApiResponse data) {

    }

    /**
     * Because the handler is created as a field, it is bound to the Looper of the thread that
     * constructs the activity, the main thread, so toasts and dialog closing happen there. Codes 0
     * and 1 are handled identically; any other code is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {
                case 0:
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(context, err);
                    break;
                case 1:
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(context, err);
                    break;
                default:
                    break;
            }
        }
    };



    private void uc_do_transfer(){
        showProgressBar();
        // Only the payment password goes through Uri.encode, so characters such as & or = in it
        // cannot split the query string.
        String url = AppMessage.urlpath+"class=uc_do_transfer&dlid=&dltid=&paypassword="+Uri.encode(et_password.getText().toString())+"&transfer_money="+et_money.getText().toString()+"&key="+ AppMessage.key+"&userkey="+AppMessage.userkey;
        GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException{
                JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                response_code = jsonObject.getInt("response_code");
                err = jsonObject.getString("show_err");
                // response_code 1 becomes message 0 and anything else becomes message 1, though
                // handler treats both the same.
                if (response_code == 1) {
                    Utils.message(0, handler);
                }else {
                    Utils.message(1, handler);
                }
            }

            @Override
            public void networkError(){

            }
        }, context);
    }

    private void uc_do_reback(){
        // Apart from an empty dltid, this request carries only the app key and user key, and its
        // reply is handled exactly like uc_do_transfer's.
        String url = AppMessage.urlpath+"class=uc_do_reback&dltid=&key="+ AppMessage.key+"&userkey="+AppMessage.userkey;
        GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException{
                JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                response_code = jsonObject.getInt("response_code");
                err = jsonObject.getString("show_err");
                if (response_code == 1) {
                    Utils.message(0, handler);
                }else {
                    Utils.message(1, handler);
                }
            }

            @Override
            public void networkError(){

            }
        }, context);
    }
}
