/*
 * Fetches the user's financial statistics from the server and shows deposit and withdrawal totals
 * plus eight summary rows. initView shows a loading dialog and calls getData only when a network
 * flag is set. getData requests urlpath, and its callback parses the JSON into the static fields
 * and investdata, then posts message 1 on success or 2 on failure to mhandler. The handler fills
 * the text views and list or shows an error toast, and closes the dialog in both cases.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.InvestStatData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:“账单”类
 */

public class MyBillActivity extends Activitys {
    private HeaderLayout MyHeader;
    private ListView list;
    /**
     * Static and shared between the request callback, which fills it, and mhandler, which hands it
     * to the adapter.
     */
    public static List<InvestStatData> investdata;//放账单统计的集合
    public static int code;//返回值
    public static String Recharge;//充值
    public static String Withdraw;//提现
    private TextView my_recharge;
    private TextView my_withdraw;
    /**
     * title and contents are parallel arrays of eight: title[i] labels the row whose value comes
     * from the JSON key contents[i], so index 1 pairs 总借出笔数 with load_count.
     */
    private static String[] title = {"总借出金额", "总借出笔数", "已回收本息", "待回收本息", "待收本金", "待收利息", "已赚利息", "已赚奖励总额"};//标题
    private static String[] contents = {"load_money", "load_count", "load_repay_money", "load_wait_repay_money", "load_wait_repay_money_benjin", "load_wait_earnings", "load_earnings", "all_load_money"};
    /**
     * Built for each screen, with the key and userkey of the user logged in when it opens.
     */
    private String urlpath = AppMessage.urlpath + "class=uc_financial_statistics&key=" + AppMessage.key + "&userkey=" + AppMessage.userkey;//请求地址
    /**
     * Created with no Looper argument, so handleMessage runs on the thread that constructs the
     * activity; message 1 means the reply parsed with response_code 1, and every other outcome of
     * the callback sends 2.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    my_recharge.setText(Recharge);
                    my_withdraw.setText(Withdraw);
                    list.setAdapter(new CommonAdapter<InvestStatData>(context, investdata, R.layout.enterprise_item) {
                        // Rows are told apart by their title text, so renaming that label in title
                        // would send the count row to the ¥ branch. For example, load_count 12
                        // shows as 12笔 and load_money 500.00 as ¥500.00.
                        @Override
                        public void convert(ViewHolder helper, InvestStatData item) {
                            // 笔数显示为"笔"，其余显示为金额
                            if (item.getTitle().equals("总借出笔数")) {
                                helper.setText(R.id.enterprise_title, item.getTitle());
                                helper.setText(R.id.enterprise_context, item.getContent() + "笔");
                            } else {
                                helper.setText(R.id.enterprise_title, item.getTitle());
                                helper.setText(R.id.enterprise_context, "¥" + item.getContent());
                            }
                        }
                    });

                    // The failure branch also closes the dialog, so the one shown in initView is
                    // dismissed on either outcome.
                    RoundProgressBar.closeDialog();
                    break;
                case 2:
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(MyBillActivity.this.getApplication(), "出现异常");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.enterprise);
        my_recharge = (TextView) findViewById(R.id.my_recharge);
        my_withdraw = (TextView) findViewById(R.id.my_Withdraw);
        list = (ListView) findViewById(R.id.enterprise_list);
        MyHeader = (HeaderLayout) findViewById(R.id.enterprise_headler);
        list = (ListView) findViewById(R.id.enterprise_list);
        MyHeader.setActivity(MyBillActivity.this);
        // Without a network flag the request is skipped and no dialog is shown, leaving the list
        // empty.
        if (AppMessage.network_state || AppMessage.wifi_state) {
            RoundProgressBar.show(this, "加载中....");
            getData();
        } else {
            ToastUtil.toastnetworkerrors(context);
        }

    }

    /**
     * 构造数据
     */
    public void getData() {
        // Reset before the request so rows from an earlier load are dropped; if parsing fails
        // partway the list may hold some rows, but code then leads to message 2 and no adapter is
        // set.
        investdata = new ArrayList<InvestStatData>();
        Log.i("http", urlpath);
        GetJSonString.getJsonString(urlpath, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() {
                //解析json数据
                try {
                    JSONObject obj = new JSONObject(GetJSonString.getString());
                    Recharge = obj.getString("incharge_count");//充值
                    Withdraw = obj.getString("carry_money");//提现
                    // code is static, so a reply that cannot be read sets it to 0 below and leads
                    // to the error message, whatever an earlier load left in it.
                    code = obj.getInt("response_code");//返回码
                    // Eight matches the length of both arrays; a missing key throws JSONException
                    // and ends the loop early.
                    for (int i = 0; i < 8; i++) {
                        InvestStatData in = new InvestStatData();
                        in.setTitle(title[i]);
                        String content = obj.getString(contents[i]);
                        // A JSON null is returned by getString as the text null, so it is shown as
                        // 0.00 instead.
                        if (content.equals("null")) {
                            content = "0.00";
                        }
                        in.setContent(content);
                        investdata.add(in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    code = 0;
                }
                if (code == 1) {
                    Utils.message(1, mhandler);
                } else {
                    Utils.message(2, mhandler);
                }


            }

            @Override
            public void networkError() {

            }
        }, context);
    }
}
