/*
 * Shows the funds-statistics menu, a fixed list of five entries each made of an icon and a title,
 * and opens a different screen for the row that is tapped. getData fills the list that the adapter
 * renders. OnItemClick maps the clicked position back to an action, so the order of entries in
 * getData must match the case numbers in its switch. Three of the actions build a set of fragments
 * and tab labels, pass them to HeadbarActivity through its static setHeadbarproperty, and only
 * then start it.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Fragment.Member.CreditorTheNoFragment;
import com.selneto.chehangjinfu.Fragment.Member.LoanStatsFragment;
import com.selneto.chehangjinfu.Fragment.Member.MyloanFragment;
import com.selneto.chehangjinfu.Fragment.Member.PurchaseFragment;
import com.selneto.chehangjinfu.Fragment.Member.RepayMoneyFragment;
import com.selneto.chehangjinfu.Fragment.Member.repayFragment;
import com.selneto.chehangjinfu.Fragment.Member.returnmoneyFragment;
import com.selneto.chehangjinfu.Imple.ActivityStypeImple;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DrawableManage;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.data.findhoneData;

import java.util.ArrayList;

/**
 * Describe:"资金统计"类
 */

public class MoneyStatActivity extends Activitys {
    private HeaderLayout headerLayout;
    private ListView money_stat_list;
    /**
     * Filled by getData; row i of this list is the row that case i of OnItemClick handles.
     */
    private ArrayList<findhoneData> data;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_moneystat);
        headerLayout = (HeaderLayout) findViewById(R.id.money_stat_head);
        money_stat_list = (ListView) findViewById(R.id.money_stat_list);
        // Runs before setAdapter so the adapter is built over the five filled entries rather than
        // a null list.
        getData();
        money_stat_list.setAdapter(new CommonAdapter<findhoneData>(MoneyStatActivity.this, data, R.layout.find_home_item) {
            @Override
            public void convert(ViewHolder helper, findhoneData item) {
                // getImage_path holds a drawable resource id set from R.mipmap in getData, not a
                // file path, which is why setImageResource accepts it.
                helper.setImageResource(R.id.find_list_img, item.getImage_path());
                helper.setText(R.id.find_list_title, item.getTitle());


            }

        });
        money_stat_list.setOnItemClickListener(new OnItemClick());
        headerLayout.setActivity(this);
    }

    /**
     * The position is the row index in data. For example, tapping the third row, 借款记录, gives
     * position 2 and runs toBorrowmoney; any position above 4 falls to default and does nothing.
     */
    private class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            switch (position) {
                case 0:
                    StartToActivity(MyinvestRecordActivity.class);
                    break;
                case 1:
                    creditor();
                    break;
                case 2:
                    toBorrowmoney();
                    break;
                case 3:
                    StartToActivity(MyBillActivity.class);
                    break;
                case 4:
                    toReturnRepayPlan();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Builds a new list on each call, so a second call replaces the entries rather than appending;
     * the add order below fixes the row positions 0 to 4.
     */
    private void getData() {
        data = new ArrayList<findhoneData>();
        findhoneData findhoneData = new findhoneData();
        findhoneData.setTitle("投资记录");
        findhoneData.setImage_path(R.mipmap.money_stat_1);
        findhoneData findhoneData1 = new findhoneData();
        findhoneData1.setTitle("债权转让");
        findhoneData1.setImage_path(R.mipmap.icon_zq);
        findhoneData findhoneData2 = new findhoneData();
        findhoneData2.setTitle("借款记录");
        findhoneData2.setImage_path(R.mipmap.money_stat_2);
        findhoneData findhoneData3 = new findhoneData();
        findhoneData3.setTitle("账单");
        findhoneData3.setImage_path(R.mipmap.money_stat_3);
        findhoneData findhoneData4 = new findhoneData();
        findhoneData4.setTitle("回款/还款计划");
        findhoneData4.setImage_path(R.mipmap.money_stat_4);

        data.add(findhoneData);
        data.add(findhoneData1);
        data.add(findhoneData2);
        data.add(findhoneData3);
        data.add(findhoneData4);
    }

    /**
     * 债权转让
     */
    private void creditor() {
        // Two fragments paired with two tab labels in the same order; the third constructor
        // argument is the screen title.
        ArrayList<Fragment> fragmentCreditor = new ArrayList<>();
        fragmentCreditor.add(new CreditorTheNoFragment());
        fragmentCreditor.add(new PurchaseFragment());
        String[] tab = {"债权转让", "购买记录"};
        //将布局的属性传递给公共activity
        HeadbarActivity.setHeadbarproperty(new ActivityStypeImple(fragmentCreditor, tab, "债权转让"));
        // setHeadbarproperty is called before startActivity in all three helpers, so the values
        // are stored before the launch is requested.
        Intent it = new Intent(MoneyStatActivity.this, HeadbarActivity.class);
        startActivity(it);
    }

    /**
     * 借款记录
     */
    private void toBorrowmoney() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new RepayMoneyFragment());//偿还贷款
        fragments.add(new MyloanFragment());//我的贷款
        fragments.add(new LoanStatsFragment());//贷款统计
        // Three labels for three fragments, kept in the same order as the add calls above.
        String[] tab = new String[]{"偿还贷款", "我的贷款", "贷款统计"};
        HeadbarActivity.setHeadbarproperty(new ActivityStypeImple(fragments, tab, "借款记录"));
        Intent it = new Intent(MoneyStatActivity.this, HeadbarActivity.class);
        startActivity(it);

    }

    /**
     * 回款/还款计划
     */
    private void toReturnRepayPlan() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new returnmoneyFragment());//回款计划
        fragments.add(new repayFragment());//还款计划
        // These labels come from string resources through DrawableManage.getString instead of
        // literals; the two entries follow returnmoneyFragment and repayFragment in order.
        String[] tab = new String[]{DrawableManage.getString(R.string.return_plan), DrawableManage.getString(R.string.repay_plan)};
        HeadbarActivity.setHeadbarproperty(new ActivityStypeImple(fragments, tab, DrawableManage.getString(R.string.return_repay_plan)));
        Intent it = new Intent(MoneyStatActivity.this, HeadbarActivity.class);
        startActivity(it);

    }
}
