/*
 * Shows a bid's summary, its sub name, rate and added rate, above a list of label/value rows from
 * getInvestListData for the "id" intent extra. loadSucceed numbers each returned row by its list
 * index. The adapter's convert uses that number to choose the row's prefix, unit, time format or
 * colour. The details button opens IndetailBidActivity with the same bid id.
 */
package com.selneto.chehangjinfu.Activity.Invest;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.ExpandListView;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.BidMessage;
import com.selneto.chehangjinfu.api.data.InvestDetailsData;

import java.util.ArrayList;
import java.util.List;

public class InvestdetailsActivity extends MyActivity {

	private ExpandListView listView;
	private String bid_id = "";
	private TextView text_bid_name, bid_rate, bid_add_rate;
	private Button but_look_details;
	private Intent it;
	private List<BidMessage> list_data = new ArrayList<BidMessage>();
	private CommonAdapter<BidMessage> adapter;

	@Override
	protected void initView() {

		setContentView(R.layout.investdetails);
		listView = (ExpandListView) findViewById(R.id.invest_details_list);
		text_bid_name = (TextView) findViewById(R.id.details_subname);
		bid_rate = (TextView) findViewById(R.id.details_rate);
		bid_add_rate = (TextView) findViewById(R.id.details_add_rate);
		but_look_details = (Button) findViewById(R.id.bid_look_details);
		headerLayout = (HeaderLayout) findViewById(R.id.invest_details_heander);
		headerLayout.setActivity(this);
		it = getIntent();
		// getStringExtra returns null when the extra is absent, which replaces the "" default.
		bid_id = it.getStringExtra("id");
		Log.e("TAG", "---bid_id------" + bid_id);
		judgeNetwork();

		but_look_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(InvestdetailsActivity.this,
						IndetailBidActivity.class);
				// The same id is passed on so the detail screen loads the same bid.
				it.putExtra("id", bid_id);
				startActivity(it);
			}
		});
	}

	@Override
	protected void postData() {
		appAction.getInvestListData(callbackListener, bid_id);

	}

	@Override
	protected void loadSucceed(ApiResponse data) {
		ApiResponse<InvestDetailsData> apiResponse = jsonMsg
				.JsonInvestDetails(data.getMsg());
		Log.e("TAG", "------" + data.getMsg());
		// Only code 1 fills the views; any other code shows a toast.
		if (apiResponse.getResponse_code() == 1) {
			InvestDetailsData i = apiResponse.getObj();
			List<BidMessage> list = i.getList();
			// Rows are numbered by list order from 0, so the row formats depend on the server
			// keeping its row order.
			for (int j = 0; j < list.size(); j++) {
				BidMessage c = list.get(j);
				c.setPosition(j);
				list_data.add(c);
			}
			// The adapter gets i.getList(), the same BidMessage objects just numbered, so their
			// positions are already set.
			getAdapter(i.getList());
			text_bid_name.setText(i.getSub_name());
			bid_rate.setText(i.getRate());
			// A non-empty add_rate "2" shows "%+2%", and an empty one shows just "%".
			if (!i.getAdd_rate().equals("")) {
				bid_add_rate.setText("%+" + i.getAdd_rate() + "%");
			} else {
				bid_add_rate.setText("%");
			}
			
			listView.setAdapter(adapter);
		} else {
			ToastUtil.toastAbnormal(context);
		}
	}

	private void getAdapter(List<BidMessage> list) {
		adapter = new CommonAdapter<BidMessage>(this, list,
				R.layout.item_invest_details) {

			@Override
			public void convert(ViewHolder v, BidMessage item) {
				v.setText(R.id.invest_details_title, item.getLeft());
				// Position 1 gets a "￥" prefix, and position 2 gets a 月 suffix.
				if (item.getPosition() == 1) {
					v.setText(R.id.invest_details_message, "￥" + item.getRight());
				} else if (item.getPosition() == 2) {
					v.setText(R.id.invest_details_message, item.getRight()
							+ "月");
				} else if (item.getPosition() == 5) {
					// Position 5 is parsed as a long and formatted by Utils.formatTime. An empty
					// value shows a zero duration instead of being parsed.
					if (!item.getRight().equals("")) {
						v.setText(R.id.invest_details_message,
								Utils.formatTime((Long.parseLong(item
										.getRight()))));
					} else {
						v.setText(R.id.invest_details_message, "0天0时0分");
					}

				} else if (item.getPosition() == 8 || 
						item.getPosition()==7 || 
						item.getPosition()==1) {
					v.setText(R.id.invest_details_message, "￥" + item.getRight());
				} else if (item.getPosition() == 9) {
					// Position 9 gets a 元 suffix and the orange colour from resources.
					v.setText(R.id.invest_details_message, item.getRight()
							+ "元");
					v.setTextColors(
							R.id.invest_details_message,
							InvestdetailsActivity.this.context.getResources().getColor(R.color.orange));
				} else {
					// Every other position shows the value unchanged.
					v.setText(R.id.invest_details_message, item.getRight());
				}
			}
		};
	}
}
