/*
 * Shows a confirmation screen for redeeming one store item. initView fills the name, count and
 * points from Intent extras and, if a connectivity flag is set, calls getData. getData's reply
 * sets the static address fields and posts code 3 or 4 to mhandler, which updates the address row.
 * Tapping the address row opens ManageSiteActivity and sets is_Refresh, so onResume redraws the
 * address label. Tapping convert checks for an address or a phone number, then getGoods submits
 * the exchange and posts code 1 or 2. is_delivery and goods_num are public statics that this class
 * reads but never assigns.
 */
package com.selneto.chehangjinfu.Activity.Store;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.Member.ManageSiteActivity;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.UserSiteData;
import com.selneto.chehangjinfu.api.interfaces.OnDialogOnclickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RedemptionAcativity extends Activitys implements View.OnClickListener {

    //选择地址
    private PercentRelativeLayout ln_sitemanage;
    private Button but_redemp_convert;
    private HeaderLayout mheader;
    private TextView tx_goodsname, tx_goodsnum, txgoods_integral, tx_user_sitename;
    private EditText goods_leave;
    private ImageView image_biao;
    private Intent it;

    /**
     * With 1, convert needs a default address and sends address_id. With 0, convert needs a phone
     * number in the memo box and sends an empty address_id. With any other value, convert does
     * nothing.
     */
    public static int is_delivery;  //0  无需地址  1 需要地址
    /**
     * Holds "status" from the last doexchange reply: 1 posts code 1 (success dialog), 0 posts code
     * 2 (error dialog), and any other value posts nothing.
     */
    public static int change_state;   //兑换状态
    /**
     * Set in getData only when the reply's is_address is nonzero; otherwise it keeps its earlier
     * value.
     */
    public static int address_id;//地址id
    /**
     * getData sets this to either the prompt text or provinces_cities followed by address.
     * mhandler compares it against the prompt, and onResume compares it against "nullnull".
     */
    public static String user_site; //用户默认地址
    /**
     * Sent as the number parameter by both getData and getGoods.
     */
    public static long goods_num;
    private int goods_id;
    /**
     * A value of 3 makes mhandler show an error toast; every other value goes to the normal
     * display path (code 4).
     */
    private int response_code;
    /**
     * The server's show_err text. Each reply overwrites it, and mhandler shows it in the dialog
     * for codes 1 and 2.
     */
    private String title;

    @Override
    protected void initView() {
        setContentView(R.layout.redemption);
        mheader = (HeaderLayout) findViewById(R.id.redemp_header);
        mheader.setActivity(this);
        ln_sitemanage = (PercentRelativeLayout) findViewById(R.id.redemp_line_site);
        but_redemp_convert = (Button) findViewById(R.id.redemp_convert);
        tx_goodsname = (TextView) findViewById(R.id.redemp_goods_name);
        tx_goodsnum = (TextView) findViewById(R.id.redemp_number);
        txgoods_integral = (TextView) findViewById(R.id.redemp_integral);
        tx_user_sitename = (TextView) findViewById(R.id.redemp_sitename);
        image_biao = (ImageView) findViewById(R.id.image_biao);
        goods_leave = (EditText) findViewById(R.id.goods_leave);
        it = getIntent();
        tx_goodsname.setText(it.getStringExtra("goods_name"));
        tx_goodsnum.setText(it.getStringExtra("goods_num")); //传入商品的数量
        txgoods_integral.setText(it.getStringExtra("total_score"));
        ln_sitemanage.setOnClickListener(this);
        but_redemp_convert.setOnClickListener(this);
        it = getIntent();
        // Only one request is made here, when either AppMessage connectivity flag is true.
        // Otherwise the user gets a network-error toast and the address row keeps its layout
        // defaults.
        if (AppMessage.network_state || AppMessage.wifi_state) {
            // This dialog is closed by mhandler when getData posts code 3 or 4.
            RoundProgressBar.show(RedemptionAcativity.this, "稍等...");
            getData();
        } else {
            ToastUtil.toastnetworkerrors(this);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // is_Refresh only becomes true when the address row is tapped, so the label is redrawn
        // from user_site only on returning from that screen. "nullnull" is what two null strings
        // give when concatenated; in that case the marker image is hidden and the prompt is shown.
        if (is_Refresh) {
            if (user_site.equals("nullnull")) {
                image_biao.setVisibility(View.INVISIBLE);
                tx_user_sitename.setText("请设置默认地址");
            } else {
                tx_user_sitename.setText(user_site);
            }
        }
    }

    /**
     * Set by getData from the reply's is_address flag. While it is false, convert is blocked for
     * delivery items.
     */
    public static boolean is_address = false;
    public static boolean is_Refresh = false;
    private List<UserSiteData> ls = new ArrayList<>();

    /**
     * Builds a doexchange GET URL from the user key, GoodsDetailsActivity.id, goods_num, the
     * address and the memo. Uri.encode keeps spaces, ampersands and Chinese text inside the single
     * memo value.
     */
    public void getGoods() {
        String path = null;
        if (is_delivery == 1) {
            path = AppMessage.urlpath + "key=" + AppMessage.key + "&class=doexchange&userkey=" + AppMessage.userkey + "&goods_id=" + GoodsDetailsActivity.id + "&number="
                    + goods_num + "&address_id=" + address_id + "&memo=" + Uri.encode(goods_leave.getText().toString());
        } else {
            // When no delivery is needed, the address_id key is still sent, but with an empty
            // value.
            path = AppMessage.urlpath + "key=" + AppMessage.key + "&class=doexchange&userkey=" + AppMessage.userkey + "&goods_id=" + GoodsDetailsActivity.id + "&number="
                    + goods_num + "&address_id=" + "&memo=" + Uri.encode(goods_leave.getText().toString());
        }
        GetJSonString.getJsonString(path, new GetJSonString.interfaceaddData() {
            @Override
            public void networkError() {

            }
            @Override
            public void conductdata() {
                try {
                    // The callback reads the body from GetJSonString.getString() rather than from
                    // a parameter. It hands only a message code to mhandler and does not touch
                    // views itself.
                    JSONObject obj = new JSONObject(GetJSonString.getString());
                    change_state = obj.getInt("status");
                    title = obj.getString("show_err");
                    if (change_state == 1) {
                        Utils.message(1, mhandler);
                    } else if (change_state == 0) {
                        Utils.message(2, mhandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, context);
    }

    /**
     * Asks goods_exchange about the same item and count. The reply carries response_code,
     * show_err, is_address, and user_address, which is a JSON object stored as a string and is
     * parsed a second time below.
     */
    public void getData() {

        String path = AppMessage.urlpath + "key=" + AppMessage.key + "&class=goods_exchange&userkey=" + AppMessage.userkey + "&id=" + GoodsDetailsActivity.id + "&number=" + goods_num;
        GetJSonString.getJsonString(path, new GetJSonString.interfaceaddData() {
            @Override
            public void networkError() {
            }

            @Override
            public void conductdata() {
                try {
                    JSONObject obj = new JSONObject(GetJSonString.getString());
                    response_code = obj.getInt("response_code");
                    String address = obj.getString("user_address");
                    title = obj.getString("show_err");
                    // This parse runs even when is_address is 0. If user_address is not object
                    // text, the exception skips every message, so mhandler is never told.
                    JSONObject ress = new JSONObject(address);

                    int address_state = obj.getInt("is_address");
                    // For example, is_address 0 sets user_site to the prompt. Code 4 then shows
                    // the map_1 icon with that prompt.
                    if (address_state == 0) {
                        is_address = false;
                        user_site = "请设置默认地址";
                    } else {
                        is_address = true;
                        address_id = ress.getInt("address_id");
                        user_site = ress.getString("provinces_cities") + ress.getString("address");
                    }
                    if (response_code == 3) {

                        Utils.message(3, mhandler);
                    } else {

                        Utils.message(4, mhandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.redemp_line_site:
                Intent it = new Intent(this, ManageSiteActivity.class);
                // Set before launching the address screen so that onResume redraws the label when
                // the user returns.
                is_Refresh = true;
                startActivity(it);
                break;
            case R.id.redemp_convert:
                if (AppMessage.network_state || AppMessage.wifi_state) {
                    if (is_delivery == 1) {
                        if (is_address) {
                            RoundProgressBar.show(RedemptionAcativity.this, "稍等...");
                            getGoods();
                        } else {
                            ToastUtil.toastInfo(this, "请设置默认地址");
                        }
                    } else if (is_delivery == 0) {
                        // For non-delivery items, the memo box holds a phone number. It must be
                        // non-empty and pass Utils.isMobileNO before the exchange is sent.
                        String out_leave = goods_leave.getText().toString();
                        if (!out_leave.equals("") && Utils.isMobileNO(out_leave)) {
                            RoundProgressBar.show(RedemptionAcativity.this, "稍等...");
                            getGoods();
                        }else{
                            ToastUtil.toastInfo(this, "请输入手机号");
                        }
                    }
                } else {
                    ToastUtil.toastnetworkerrors(this);
                }
                break;
        }
    }

    /**
     * Dispatches the codes posted by getData and getGoods; each case first closes the progress
     * dialog. Nothing in this class posts code 5.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    RoundProgressBar.closeDialog();
                    // On success, pressing the dialog's button finishes this screen.
                    DialogStyle.OneShow(RedemptionAcativity.this, title, new OnDialogOnclickListener() {

                        @Override
                        public void DialogOnclick() {
                            finish();
                        }
                    });
                    // Flags the goods detail screen so it can reload after a successful exchange.
                    GoodsDetailsActivity.is_Refresh=true;
                    break;
                case 2:
                    RoundProgressBar.closeDialog();
                    // With a null listener, the dialog only shows the error text and this screen
                    // stays open.
                    DialogStyle.OneShow(RedemptionAcativity.this, title, null);
                    break;
                case 3:
                    RoundProgressBar.closeDialog();
                    ToastUtil.toastInfo(RedemptionAcativity.this, "出现异常");
                    break;
                case 4:
                    RoundProgressBar.closeDialog();
                    // The prompt text selects the map_1 icon; a real address selects map_2.
                    if (user_site.equals("请设置默认地址")) {
                        image_biao.setImageResource(R.mipmap.map_1);
                    } else {
                        image_biao.setImageResource(R.mipmap.map_2);
                    }
                    tx_user_sitename.setText(user_site);
                    // For items with no delivery, the memo box is repurposed for a phone number,
                    // matching the check in onClick.
                    if (is_delivery == 0) {
                        goods_leave.setHint("请填写手机号:");
                    }
                    break;
                case 5:
                    RoundProgressBar.closeDialog();
                    break;
            }

        }
    };


}
