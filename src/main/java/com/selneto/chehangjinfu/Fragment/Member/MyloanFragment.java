/*
 * Lists the user's loan applications on top of BaseListFragment. The overrides only supply what
 * the base class needs: the row layout, the Gson list type for MyborrowData, the borrow request
 * with key, userkey and current_page, and FillAdapter, which writes each record into its row.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.MyActivity.BaseListFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.MyborrowData;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyloanFragment extends BaseListFragment<MyborrowData> {

    @Override
    protected void setItem(@LayoutRes int Itemid) {
        super.setItem(R.layout.item_myloan);
    }

    @Override
    public void setType(Type type) {
        // The anonymous TypeToken subclass keeps the element type MyborrowData, which a plain List
        // class would lose to erasure.
        super.setType(new TypeToken<List<MyborrowData>>() {
        }.getType());
    }

    @Override
    public void setParameter(Map<String, String> parameter) {
        Map<String, String> p = new HashMap<>();
        p.put("class", "borrow");
        p.put("key", AppMessage.key);
        // page is read from current_page each time this map is built.
        p.put("page", "" + current_page);
        p.put("userkey", AppMessage.userkey);
        super.setParameter(p);
    }

    @Override
    protected void FillAdapter(ViewHolder v, MyborrowData item) {
        v.setText(R.id.loan_title, item.getSub_name());
        v.setText(R.id.loan_money, item.getBorrow_amount());
        v.setText(R.id.loan_rate, item.getRate());
        v.setText(R.id.loan_time, item.getRepay_time() + "个月");
        // create_time is passed through Utils.changeTimes for display rather than shown raw.
        v.setText(R.id.loan_issue_data, Utils.changeTimes(item.getCreate_time()));
        // publish_wait values 0 to 3 each pick a label; any other value leaves loan_state with
        // whatever text it already had.
        if (item.getPublish_wait() == 0){
            v.setText(R.id.loan_state,"已发布");
        }else if (item.getPublish_wait() == 1){
            v.setText(R.id.loan_state, "待发布");
        }else if (item.getPublish_wait() == 2){
            v.setText(R.id.loan_state, "初审通过");
        }else if (item.getPublish_wait() == 3){
            v.setText(R.id.loan_state, "复审失败");
        }
    }

    @Override
    protected FragmentActivity getSuperActivity() {
        // Looks up the host in ActivityManage.activity_map by the HeadbarActivity class name.
        return (FragmentActivity)
                ActivityManage.activity_map.get(new HeadbarActivity().getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myload, container, false);
        // listView is a base class field and is set here before initSet is called.
        listView = (RefreshListView) findViewById(R.id.myload_list);
        initSet();
        return view;
    }

}
