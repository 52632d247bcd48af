/*
 * Shows one bid's borrower profile, its investment records and its images, for the bid id passed
 * as the "id" intent extra. loadSucceed parses the reply with jsonMsg.JsonIndetailBid. Only
 * response code 1 fills the views; any other code shows a toast. Borrower and investor names are
 * masked by getName before display. Tapping an image opens CheckImageActivity with the full image
 * URL.
 */
package com.selneto.chehangjinfu.Activity.Invest;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.CheckImageActivity;
import com.selneto.chehangjinfu.Adapter.BidImageAdapter;
import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.ExpandListView;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.HorizontalListView;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.IndetailBidData;
import com.selneto.chehangjinfu.api.data.InvestorMessageData;

import java.util.List;

public class IndetailBidActivity extends MyActivity {

	private TextView text_name, text_sex_age, text_is_marry, text_city,
			text_education, text_have_house;
	private ExpandListView user_message_list;
	private HorizontalListView horizontalListView;
	private Intent it;
	private String bid_id;
	private List<InvestorMessageData> list_data;
	private CommonAdapter<InvestorMessageData> adapter;
	// 投资图片
	private List<String> list_img;
	private BidImageAdapter img_Adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_indetailbid);
		headerLayout = (HeaderLayout) findViewById(R.id.indetail_header);
		headerLayout.setActivity(this);

		text_name = (TextView) findViewById(R.id.indetail_name);
		text_sex_age = (TextView) findViewById(R.id.indetail_sex_age);
		text_is_marry = (TextView) findViewById(R.id.indetail_marry);
		text_city = (TextView) findViewById(R.id.indetail_city);
		text_education = (TextView) findViewById(R.id.indetail_education);
		text_have_house = (TextView) findViewById(R.id.indetail_house);
		user_message_list = (ExpandListView) findViewById(R.id.indetailbid_invest_list);
		horizontalListView = (HorizontalListView) findViewById(R.id.indetail_bid_img_list);
		// bid_id comes from the launching Intent and is later sent with getIndetailBidData.
		it = getIntent();
		bid_id = it.getStringExtra("id");
		judgeNetwork();
	}

	@Override
	protected void postData() {
		appAction.getIndetailBidData(callbackListener, bid_id);

	}

	@Override
	protected void loadSucceed(ApiResponse data) {
		// The raw reply is logged before it is parsed.
		Log.e("TAG", "-----dltid------" + data.getMsg());
		ApiResponse<IndetailBidData> apiResponse = jsonMsg
				.JsonIndetailBid(data.getMsg());
		// getObj is read before the code check, but only the code-1 branch uses it.
		IndetailBidData i = apiResponse.getObj();
		if (apiResponse.getResponse_code() == 1) {
			list_data = i.getList_invest_message();
			// The array is read by fixed index: 0 name, 1 sex/age, 2 marriage, 3 city, 4
			// education, 5 house. It must hold at least six entries.
			String[] user_message = i.getUser_introduce();
			// A null or empty name is shown as blank and never reaches getName.
			if (user_message[0] == null || user_message[0].equals("")) {
				text_name.setText("");
			} else {
				text_name.setText(getName(user_message[0]));
			}
			text_sex_age.setText(user_message[1]);
			text_is_marry.setText(user_message[2]);
			text_city.setText(user_message[3]);
			text_education.setText(user_message[4]);
			text_have_house.setText(user_message[5]);
			list_img = i.getImg_url();
			// getAdapter must run after list_data and list_img are assigned, because both adapters
			// are built from those lists.
			getAdapter();
			horizontalListView.setAdapter(img_Adapter);
			horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(IndetailBidActivity.this,
							CheckImageActivity.class);
					// Image entries are paths relative to url_head, so a path "/a.jpg" becomes
					// url_head + "/a.jpg". list_img is read at tap time.
					String url = AppMessage.url_head + list_img.get(position);
					intent.putExtra("img_url", url);
					startActivity(intent);
				}
			});
			user_message_list.setAdapter(adapter);

		} else {
			ToastUtil.toastAbnormal(context);
		}

	}

	/**
	 * Builds the investment-record adapter over list_data and the image adapter over list_img.
	 * Both are attached to their views by loadSucceed.
	 */
	private void getAdapter() {
		adapter = new CommonAdapter<InvestorMessageData>(this, list_data,
				R.layout.item_indetailbid) {
			@Override
			public void convert(ViewHolder v, InvestorMessageData item) {
				// Investor names get the same masking as the borrower name, so "abcd" shows as
				// "a**d".
				v.setText(R.id.investdetails_username,
						getName(item.getUser_name()));
				v.setText(R.id.investdetails_money, item.getMoney());
				// create_time is passed through Utils.changeTime before display.
				v.setText(R.id.investdetails_time,
						Utils.changeTime(item.getCreate_time()));
			}
		};

		img_Adapter = new BidImageAdapter(IndetailBidActivity.this, list_img);
	}

	// 保留首字符（长度大于2时也保留末字符），其余用*代替
	private String getName(String name) {
		// One star is added per masked character, and the tail is whatever lies after the first
		// character and the masked middle.
		String stars = "";
		int length = name.length();
		String middle = "";
		// With more than two characters the middle stops before the last character, so the first
		// and last stay visible. Otherwise the middle runs to the end and only the first stays.
		if (length > 2) {
			// For "abcd", length is 4 and middle is "bc", which gives two stars.
			middle = name.substring(1, length - 1);
			for (int i = 0; i < middle.length(); i++) {
				stars += "*";
			}
		} else {
			// For "ab", middle is "b", which gives one star. For a single character, middle is empty
			// and no star is added.
			middle = name.substring(1, length);
			for (int i = 0; i < middle.length(); i++) {
				stars += "*";
			}
		}
		// The results trace as "abcd" to "a" + "**" + "d", "ab" to "a" + "*" + "", and "a" to "a".
		// An empty name would fail at substring(1, 0) in the else branch.
		return name.substring(0, 1) + stars + name.substring(1 + middle.length());
	}
}
