/*
 * Loads the user's withdrawal bank cards and available balance, shows them in a list, and opens
 * DarwMoenyActivity for the tapped card. getData shows a progress dialog, fetches the JSON, parses
 * "item" into ls with Gson and reads "money", then posts 1 or 2 to mhandler. On 1 the handler
 * builds the adapter from ls and shows the balance; on 2 it shows an error toast. The header's
 * right button opens WithdrawTakeActivity.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selneto.chehangjinfu.Adapter.MybankListAdapter;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.withdrawsData;
import com.selneto.chehangjinfu.api.interfaces.headbutOnclicklistener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WithdrawsActivity extends Activitys {
	private HeaderLayout mheader;
	private ListView withdraws_list;
	public MybankListAdapter Myadapter;
	/**
	 * Built when the activity object is created, so it uses the AppMessage key and userkey values
	 * current at that moment.
	 */
	private String urlpath = AppMessage.urlpath + "&key=" + AppMessage.key
			+ "&class=uc_carry_bank_list&userkey=" + AppMessage.userkey;
	private int resp_code;
	/**
	 * Replaced by the parsed list; item clicks index into the same list the adapter was built
	 * from, so positions match.
	 */
	private List<withdrawsData> ls = new ArrayList<withdrawsData>();
	private TextView balancehint;
	private Double money;

	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RoundProgressBar.closeDialog();
				// A new adapter is built from the current ls on each successful load.
				Myadapter = new MybankListAdapter(context, ls);
				balancehint.setText(String.valueOf(money));
				withdraws_list.setAdapter(Myadapter);

				break;
			case 2:
				RoundProgressBar.closeDialog();
				ToastUtil.toastAbnormal(WithdrawsActivity.this);
				break;

			}
		}
	};

	@Override
	protected void initView() {
		this.setContentView(R.layout.activity_withdraws);
		withdraws_list = (ListView) this.findViewById(R.id.withdras_list);
		balancehint = (TextView) this.findViewById(R.id.usable_money);
		mheader = (HeaderLayout) this.findViewById(R.id.withdrawtake_header);
		mheader.setRightText("提现记录");
		mheader.setOnclicklistener(new headbutOnclicklistener() {

			@Override
			public void onClickLeftbut() {
				finish();
			}

			@Override
			public void onClickRightbut() {
				StartToActivity(WithdrawTakeActivity.class);
			}
		});
		getData();

		withdraws_list.setOnItemClickListener(new OnitemClick());

	}

	public void getData() {
		RoundProgressBar.show(this, "");
		GetJSonString.getJsonString(urlpath, new GetJSonString.interfaceaddData() {

			@Override
			public void networkError() {
			}

			@Override
			public void conductdata() {
				String JsonData = GetJSonString.getString();
				try {
					JSONObject obj = new JSONObject(JsonData);
					resp_code = obj.getInt("response_code");
					String items = obj.getString("item");
					money = obj.getDouble("money");
					Gson g = new Gson();
					Type listtype = new TypeToken<List<withdrawsData>>() {
					}.getType();
					ls = g.fromJson(items, listtype);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (resp_code == 1) {
					Utils.message(1, mhandler);
				} else {
					Utils.message(2, mhandler);
				}
			}

		}, context);
	}

	private class OnitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id) {
			Intent intent = new Intent(WithdrawsActivity.this,
					DarwMoenyActivity.class);
			// The tapped card's bank_id is passed as the "bank_id" extra to the withdrawal screen.
			intent.putExtra("bank_id", ls.get(position).getBank_id());
			startActivity(intent);
		}

	}

}
