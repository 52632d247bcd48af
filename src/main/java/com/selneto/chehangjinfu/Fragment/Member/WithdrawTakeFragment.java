/*
 * Shows the user's withdrawal records as a paged list and lets a pending record be revoked from
 * its row. The base list fragment is set up through overrides that ignore their arguments: a fixed
 * title, row layout, Gson list type and a request map with class carrylog and the current page. A
 * click on a status-0 row stores that row's button in a field and sends the revoke request. The
 * one callback built in initSet then reads the JSON reply, reloads the list and marks the stored
 * button on success.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.support.annotation.LayoutRes;
import android.widget.Button;

import com.selneto.chehangjinfu.Activity.Member.WithdrawTakeActivity;
import com.selneto.chehangjinfu.MyActivity.BaseListFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.core.ActionCallbackListener;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.WithdrawTakeData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* Description：提现记录 */
public class WithdrawTakeFragment extends BaseListFragment<WithdrawTakeData> {
    private ActionCallbackListener action;
    private String id;
    private Button but;
    interface onSetButStypeListener{
        void OnsetbutStype(Button but);
    }
    private onSetButStypeListener onSetButStypeListener;
    @Override
    protected FragmentActivity getSuperActivity() {
       // Looks up the host activity registered in ActivityManage.activity_map under
       // WithdrawTakeActivity's full class name; the instance created here serves only to get that
       // name.
       return (FragmentActivity) ActivityManage.activity_map.get(new WithdrawTakeActivity().getClass().getName());
    }
    @Override
    protected void FillAdapter(ViewHolder v, WithdrawTakeData item) {
        // Each text is a fixed Chinese label followed by the item's value; the creation time goes
        // through Utils.changeTimeYMD and the button text comes from getStatus_format.
        v.setText(R.id.user_name,"账户名称:"+item.getReal_name());
        v.setText(R.id.withdraw_bank,"提现银行:"+item.getBankzone());
        v.setText(R.id.text_block,"卡号:" + item.getBankcard());
        v.setText(R.id.withdraw_money, "提现金额:" + item.getMoney());
        v.setText(R.id.withdraw_handling,"手续费:" + item.getFee());
        v.setText(R.id.withdraw_data,"日期:"+Utils.changeTimeYMD(item.getCreate_time()));
        // Only status 0 gets the orange button with a click handler that revokes the withdrawal;
        // every other status shows a red button, and a recycled row drops its handler.
        if (item.getStatus()==0){
            v.setButtonType(R.id.withdraw_but,R.drawable.shape_but_orange,item.getStatus_format());
            v.setButtonColor(R.id.withdraw_but,getResources().getColor(R.color.but_orange));
            v.setOnclick(R.id.withdraw_but, new ViewHolder.onImageLoaderListener() {
                @Override
                public void Onclick() {
                    // Offline means both AppMessage flags are false; then only a toast is shown,
                    // and no request or progress bar starts.
                    if (!AppMessage.wifi_state && !AppMessage.network_state){
                        ToastUtil.toastnetworkerrors(context);
                        return;
                    }
                    showProgressBar();
                    // revoke the withdrawal of the row whose button was clicked
                    id=item.getIos_id();
                    appAction.RevocationWithdraw(action,id);
                    // The success callback changes whichever button this field holds, so it
                    // follows the row clicked last.
                    but=(Button) v.getView(R.id.withdraw_but);
                }
            });
        }else {
            v.setButtonType(R.id.withdraw_but,R.drawable.shape_but_red_yuan,item.getStatus_format());
            v.setButtonColor(R.id.withdraw_but,getResources().getColor(R.color.home_tab_red));
            v.getView(R.id.withdraw_but).setOnClickListener(null);
        }
    }
    @Override
    protected void setHeaderText(String title) {
        super.setHeaderText("提现记录");
    }

    @Override
    protected void setItem(@LayoutRes int Itemid) {
        super.setItem(R.layout.item_withdraw);
    }

    @Override
    protected void initSet() {
        CancelHeader();

        action=new ActionCallbackListener() {
            @Override
            public void onSuccess(ApiResponse data) {
                try {
                    // The reply body is a JSON string in getMsg(); a missing response_code or
                    // show_err key, or a body that is not JSON, throws JSONException, which is
                    // only printed, so neither branch below runs.
                    JSONObject object = new JSONObject(data.getMsg());
                    int response_code = object.getInt("response_code");
                    String title=object.getString("show_err");
                    // Only response_code 1 reloads the list and disables the button. show_err is
                    // shown as the message on success and on failure.
                    if (response_code == 1) {
                        closeProgressBar();
                        // Reloads from page 1 as a pull-down does.
                        pulldownLoad();
                        // Marks the stored button as revoked and stops it taking clicks, on top of
                        // the reload started above.
                        but.setText("已撤销");
                        but.setClickable(false);
                        ToastUtil.toastInfo(context, title);
                    } else {
                        closeProgressBar();
                        ToastUtil.toastInfo(context, title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String message) {
                // A failed request shows the callback's message text instead of show_err.
                closeProgressBar();
                ToastUtil.toastInfo(context, message);
            }
        };
        // The callback is assigned before super.initSet(), so it already exists for any row bound
        // during the base setup.
        super.initSet();
    }

    @Override
    public void setType(Type type) {
        // The argument is ignored; a TypeToken subclass keeps the generic List<WithdrawTakeData>
        // type so Gson can build elements of that class despite erasure.
        super.setType(new TypeToken<List<WithdrawTakeData>>() {
        }.getType());
    }

    @Override
    public void setParameter(Map<String, String> parameter) {
        // The incoming map is ignored and a new one is built on each call; page is current_page as
        // a string, so 3 becomes "3", and the call must follow any page change.
        Map<String,String> map=new HashMap<>();
        map.put("class","carrylog");
        map.put("key", AppMessage.key);
        map.put("userkey", AppMessage.userkey);
        map.put("page", current_page+"");
        super.setParameter(map);
    }
}
