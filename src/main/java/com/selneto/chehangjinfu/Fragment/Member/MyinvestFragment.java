/*
 * Lists the user's investments under a filter bar of radio buttons, on top of BaseListFragment's
 * paged loading. setParameter supplies the default request (status 0 at current_page).
 * loadSucceedDispose parses each response into MyBidData rows in list_data, updates the footer
 * from the page block, and creates or refreshes the adapter, while FillAdapter binds each row.
 * Picking a filter calls selectedData, which rewrites status and page and reloads from page 1,
 * while is_to_load lets only one pull-up load run until a response is handled.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selneto.chehangjinfu.Activity.Invest.IndetailBidActivity;
import com.selneto.chehangjinfu.Activity.Member.MyinvestRecordActivity;
import com.selneto.chehangjinfu.Activity.Member.ReturnedActivity;
import com.selneto.chehangjinfu.MyActivity.BaseListFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.MyBidData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyinvestFragment extends BaseListFragment<MyBidData> implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set when a pull-up load starts and cleared at the top of loadSucceedDispose; while it is
     * true, further onLoadingMore calls do nothing.
     */
    private boolean is_to_load = false;
    private RadioButton but_quanbu;

    @Override
    protected void FillAdapter(ViewHolder helper, final MyBidData item) {
        helper.setText(R.id.mytouzi_username, item.getSub_name());
        helper.setText(R.id.releasedata, item.getCreate_time_format());
        helper.setText(R.id.my_User_rate, item.getRate() + "%");
        // An empty user_bid_rebate hides the bonus rate and its sign; otherwise both are shown
        // with a leading plus. Each branch sets visibility explicitly, so the result does not
        // depend on what the row view showed before.
        if (item.getUser_bid().equals("")) {
            helper.setText(R.id.my_User_rate_bind, "");
            helper.sethideText(R.id.my_User_rate_bind);
            helper.sethideText(R.id.my_User_fuhao);
        } else {
            helper.setshowText(R.id.my_User_rate_bind);
            helper.setshowText(R.id.my_User_fuhao);
            helper.setText(R.id.my_User_rate_bind, "+" + item.getUser_bid());
        }
        helper.setText(R.id.my_cycle, item.getRepay_time_type() + "个月");
        // The title area opens IndetailBidActivity with the row's id, which JsonArray takes from
        // ios_deal_id.
        helper.setOnclick(R.id.my_touzidetails, new ViewHolder.onImageLoaderListener() {
            @Override
            public void Onclick() {
                Intent it = new Intent(getActivity(), IndetailBidActivity.class);
                String bid_id = item.getId();
                it.putExtra("id", bid_id);
                startActivity(it);
            }
        });
        // Status 4 gets the active style and a details button that also passes the bid name; every
        // other status gets the grey paid-off label and a details button without the name. The
        // button is shown in both cases.
        if (item.getDeal_status() == 4) {
            helper.setButtonType(R.id.refund_state, R.drawable.shape, "还款中");
            helper.setshowButton(R.id.but_details);
            helper.setOnclick(R.id.but_details, new ViewHolder.onImageLoaderListener() {
                @Override
                public void Onclick() {
                    Intent it = new Intent(getActivity(), ReturnedActivity.class);
                    it.putExtra("bid_name", item.getSub_name());
                    it.putExtra("id", item.getId());
                    it.putExtra("load_id", item.getLoad_id());
                    startActivity(it);
                }
            });
        } else {
            helper.setshowButton(R.id.but_details);
            helper.setOnclick(R.id.but_details, new ViewHolder.onImageLoaderListener() {
                @Override
                public void Onclick() {
                    Intent it = new Intent(getActivity(), ReturnedActivity.class);
                    it.putExtra("id", item.getId());
                    it.putExtra("load_id", item.getLoad_id());
                    startActivity(it);
                }
            });
            helper.setButtonType(R.id.refund_state, R.drawable.but_shapehui, "已还款");
        }
        // After the else above, so a status-1 row keeps this label.
        if (item.getDeal_status()==1){
            helper.setButtonType(R.id.refund_state, R.drawable.shape, "进行中");
        }
        // Amounts are doubles, so they print with a decimal: 5000 shows as ￥5000.0, and 25000 is
        // divided to show ￥2.5万.
        if (item.getBorrow_amount() < 10000) {
            helper.setText(R.id.my_money, "￥" + item.getBorrow_amount());
        } else {
            helper.setText(R.id.my_money, "￥" + (item.getBorrow_amount() / 10000) + "万");
        }
        // Status 4 forces a full bar and 100%; other rows use progress_point as the server sent
        // it.
        if (item.getDeal_status() == 4) {
            helper.setProgressBarPlan(R.id.my_press, 100);
            helper.setText(R.id.my_schedule, "100%");
        }else {
            helper.setProgressBarPlan(R.id.my_press, item.getProgress_point());
            helper.setText(R.id.my_schedule, item.getProgress_point() + "%");
        }
    }

    @Override
    protected FragmentActivity getSuperActivity() {
        // The host is looked up in ActivityManage.activity_map under the MyinvestRecordActivity
        // class name.
        return (FragmentActivity)
                ActivityManage.activity_map.get(new MyinvestRecordActivity().getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myinvest, container, false);
        listView = (RefreshListView) findViewById(R.id.mylistbiao);
        RadioGroup invest_bar = (RadioGroup) findViewById(R.id.invest_bar);
        but_quanbu = (RadioButton) findViewById(R.id.quanbu);
        // Checked before the listener is attached, so this does not call selectedData.
        but_quanbu.setChecked(true);
        invest_bar.setOnCheckedChangeListener(this);
        // listView is a base class field and is set here before initSet is called.
        initSet();
        return view;
    }

    @Override
    protected void loadSucceedDispose(ApiResponse data) {
        // Cleared first, so a response that then fails to parse still allows the next pull-up
        // load.
        is_to_load = false;
        try {
            JSONObject jsonObject = new JSONObject(data.getMsg());
            String item = jsonObject.getString("item");
            // An empty or literal null item clears list_data; otherwise the rows are appended to
            // what is already there.
            if (item.equals("")|| item.equals("null")){
                list_data.clear();
            }else {
                JsonArray(item);
            }
            jsonObject.getInt("response_code");
            String page = jsonObject.getString("page");
            JSONObject page_obj = new JSONObject(page);
            int page_total = page_obj.getInt("page_total");
            int current_paget = page_obj.getInt("page");
            listView.setFooter(page_total, current_paget);
            // The adapter is made on the first successful response; later responses only notify
            // it.
            if (adapter == null) {
                getAdapter();
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setParameter(Map<String, String> parameter) {
        // Builds a new map for the all filter at current_page and hands it to the base class;
        // selectedData later overwrites status and page in Parameter.
        Map<String, String> paramet = new HashMap<>();
        paramet.put("class", "uc_invest");
        paramet.put("key", AppMessage.key);
        paramet.put("status", "0");
        paramet.put("userkey", AppMessage.userkey);
        paramet.put("page", "" + current_page);

        super.setParameter(paramet);
    }

    @Override
    protected void setItem(@LayoutRes int Itemid) {
        super.setItem(R.layout.item_touzi);
    }

    public void JsonArray(String items)throws JSONException{
        // Each object becomes one MyBidData appended to list_data; a missing key or wrong type
        // throws out of the loop, leaving the rows already added in place for the caller's catch.
        JSONArray arr = new JSONArray(items);
        for (int i = 0; i < arr.length(); i++) {
            JSONObject temp = (JSONObject) arr.get(i);
            MyBidData my = new MyBidData();
            my.setUser_bid(temp.getString("user_bid_rebate"));
            my.setSub_name(temp.getString("sub_name"));
            my.setRate(temp.getString("rate"));
            my.setCreate_time_format(temp.getString("start_date"));
            my.setProgress_point(temp.getInt("progress_point"));
            my.setRepay_time_type(temp.getString("repay_time"));
            my.setBorrow_amount(temp.getDouble("u_load_money"));
            my.setDeal_status(temp.getInt("deal_status"));
            my.setId(temp.getString("ios_deal_id"));
            my.setLoad_id(temp.getString("load_id"));
            list_data.add(my);
        }
    }

    @Override
    public void onLoadingMore() {
        if (!is_to_load) {
            pullupLoad();
            is_to_load = true;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab maps to the status value sent to the server: quanbu 0, jingxingzhong 1,
        // huankuanghzhong 2, yihuanqing 3, manbiao 4.
        switch (checkedId) {
            case R.id.quanbu:
                selectedData("0");
                break;
            case R.id.jingxingzhong:
                selectedData("1");
                break;
            case R.id.huankuanghzhong:
                selectedData("2");
                break;
            case R.id.yihuanqing:
                selectedData("3");
                break;
            case R.id.manbiao://满标
                selectedData("4");
                break;
        }
    }

    /**
     * Restarts the list at page 1 with the new status by overwriting the "status" and "page" keys
     * and clearing the rows. Before the first list arrives there is no adapter to notify yet. When
     * offline only a toast is shown, and the checked button stays changed.
     */
    private void selectedData(String state) {
        if (AppMessage.network_state || AppMessage.wifi_state) {
            // The footer is shown and the loading flag reset, so the new filter can page again
            // from the start.
            listView.showFooterView();
            listView.isLoadingMore = false;
            Parameter.put("status", state);
            current_page = 1;
            Parameter.put("page", "" + current_page);
            // Rows from the previous filter are removed before the request, so the list is empty
            // while the progress bar shows.
            list_data.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showProgressBar();
            appAction.getListData(Parameter, callbackListener);
        } else {
            ToastUtil.toastnetworkerrors(context);
        }
    }

}
