/*
 * Shows a paged list of investment deals. The fragment inflates its layout and hands the refresh
 * layout and list to the inherited list handling through initSet(). Overrides then supply fixed
 * settings: the item layout, the header title, the request parameters and the Gson list type for
 * InvestData. FillAdapter turns each deal into row text and a status badge. OnClickItem repeats
 * the badge's "open for bidding" test to decide whether a tap opens the web bidding page or the
 * native detail screen.
 */
package com.selneto.chehangjinfu.Fragment.investment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selneto.chehangjinfu.Activity.Invest.InvestdetailsActivity;
import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.MyActivity.BaseListFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.InvestData;
import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestmentListFragment extends BaseListFragment<InvestData>
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated layout is stored in the inherited view field before the id lookups and
        // initSet() below, and this same view is returned.
        view = inflater.inflate(R.layout.fragment_investment_list, container, false);
        mSwipeLayout = (MaterialRefreshLayout) findViewById(R.id.invest_refresh);
        listView = (RefreshListView) findViewById(R.id.invest_list);
        listView.setOnItemClickListener(new OnClickItem());
        initSet();
        Log.e("TAG", "----InvestmentListFragment-----");
        return view;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        Log.e("TAG", "----InvestmentListFragment lazyLoad-----");
    }

    @Override
    protected void setItem(@LayoutRes int Itemid) {
        super.setItem(R.layout.item_invest);
    }

    @Override
    protected void setHeaderText(String title) {
        super.setHeaderText("投资列表");
    }

    @Override
    public void setParameter(Map<String, String> parameter) {
        // A fresh map is built on every call, so page reflects current_page at that moment; for
        // example, current_page 2 sends page=2 together with class=deals and the app key.
        Map<String,String> paramet = new HashMap<>();
        paramet.put("class", "deals");
        paramet.put("key", AppMessage.key);
        paramet.put("page",""+ current_page);
        super.setParameter(paramet);
    }

    @Override
    public void setType(Type type) {
        // The anonymous TypeToken subclass keeps the generic List<InvestData> type for Gson, which
        // a plain List.class would lose.
        super.setType(new TypeToken<List<InvestData>>(){}.getType());
    }

    @Override
    protected void FillAdapter(ViewHolder v, InvestData item) {
        v.setText(R.id.invite_sub_name, item.getSub_name());
        v.setText(R.id.invite_surplus_money, item.getNeed_money_float());
        v.setText(R.id.invest_rate, item.getRate());
        // A rebate of "1.5" is shown as "%+1.5%"; an empty rebate leaves just "%".
        if (!item.getUser_bid_rebate().equals("")) {
            v.setText(R.id.invest_addition_rate, "%+"+item.getUser_bid_rebate()+"%");
        }else {
            v.setText(R.id.invest_addition_rate, "%");
        }
        // repay_time_type 1 means months, so 3 shows "3个月"; any other type shows days, "3天".
        if(item.getRepay_time_type() == 1)
            v.setText(R.id.invest_deadline, item.getRepay_time() + "个月");
        else
            v.setText(R.id.invest_deadline, item.getRepay_time() + "天");
        // Only status 1 with time left and is_wait 0 is buyable (blue "立即抢购"). Status 2 (full) and
        // 4 (repaying) also force the remaining amount to "0". Everything else, including status 1
        // that has run out of time or is waiting, gets the yellow "未开始" badge.
        if(item.getDeal_status() == 1 && item.getRemain_time()>0 && item.getIs_wait() == 0) {
            v.setTextType(R.id.invite_type, R.drawable.but_blue_rectangle, "立即抢购");
        }else if(item.getDeal_status() == 2) {
            v.setTextType(R.id.invite_type, R.drawable.but_orange_shpae, "满标");
            v.setText(R.id.invite_surplus_money, "0");
        }else if(item.getDeal_status() == 4) {
            v.setTextType(R.id.invite_type, R.drawable.but_gary_shpae, "还款中");
            v.setText(R.id.invite_surplus_money, "0");
        } else
            v.setTextType(R.id.invite_type, R.drawable.but_yellow_shpae, "未开始");
    }

    @Override
    protected FragmentActivity getSuperActivity() {
        return null;
    }

    private class OnClickItem implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            InvestData investData = list_data.get(position);
            // This is the same test as the blue badge in FillAdapter, so only rows shown as
            // buyable open the web bid page; that page requires login because the user key goes
            // into its URL.
            if (investData.getDeal_status() == 1 && investData.getRemain_time() > 0 && investData.getIs_wait() == 0) {
                if (AppMessage.is_Login) {
                    String weburl = AppMessage.url_head + "/wap/member.php?ctl=deal&id=" + investData.getIos_deal_id()
                            + "&wap=wap&app=1" + "&userkey=" + AppMessage.userkey;
                    Intent it = new Intent(getActivity(), WebViewActivity.class);
                    it.putExtra("Weburl", weburl);
                    it.putExtra("title", "投标详情");
                    startActivity(it);
                } else {
                    ToastUtil.toastInfo(context, "请先登录");
                }
            }else {
                Intent it = new Intent(getActivity(), InvestdetailsActivity.class);
                it.putExtra("id", investData.getIos_deal_id());
                startActivity(it);
            }
        }
    }
}
