/*
 * Shows paged account log entries fetched with class=uc_account_log and status=0. The first time
 * the fragment becomes visible, onVisible creates a new logdata list and calls getData, but only
 * if network or wifi is up. getData's callback parses rows into logdata and posts message 1, 2 or
 * 3 to mhandler, which builds or refreshes the adapter and closes the dialog. onLoadingMore raises
 * page and fetches again; networkError lowers it and picks an error view.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.MyActivity.MyFragment;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.LogData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrostFundLogFragment extends MyFragment implements RefreshListView.OnRefreshListener {

	private RefreshListView lv;
	/**
	 * Static, so every instance shares one list; onVisible replaces it before a first load, and
	 * the adapter keeps the list that existed when initAdapter ran.
	 */
	public static List<LogData> logdata;
	private CommonAdapter<LogData> adapter;
	private int page = 1;
	private int resp_code;
	private int total_number;
	/**
	 * Message 1 builds the adapter for page 1 and sets is_init. Message 2 (response code not 1, or
	 * a reply that cannot be read) closes the dialog, undoes the page increment above page 1 and
	 * shows a toast. Message 3 refreshes after a later page.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:
					initAdapter();
					lv.setAdapter(adapter);
					RoundProgressBar.closeDialog();
					is_init = true;
					break;
				case 2:
					lv.setisLoadingMore();
					// Rows read before a later page failed part way are shown with the error.
					if (page>1){
						page--;
						adapter.notifyDataSetChanged();
					}
					RoundProgressBar.closeDialog();
					ToastUtil.toastInfo(getActivity(), "出现异常");
					break;
				case 3:
					lv.setisLoadingMore();
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected FragmentActivity getSuperActivity() {
		// Returns the activity stored in ActivityManage.activity_map under HeadbarActivity's class
		// name; the new instance is made only to read that name.
		return (FragmentActivity) ActivityManage.activity_map.get(new HeadbarActivity(). getClass().getName());
	}

	@Override
	protected void loadSucceedDispose(ApiResponse data) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_fun_log, container, false);
		((TextView) findViewById(R.id.operation)).setText("操作金额");
		lv = (RefreshListView) findViewById(R.id.fund_loglist);
		lv.setOnRefreshListener(this);
		return view;

	}

	@Override
	protected void onVisible() {
		if (!is_init) {
			// With both flags false only a toast appears; is_init stays false, so the next
			// onVisible tries again.
			if (AppMessage.network_state == false && AppMessage.wifi_state == false) {
				ToastUtil.toastnetworkerrors(getActivity());
			} else {
				RoundProgressBar.show(getActivity(), "加载中");
				logdata = new ArrayList<LogData>();
				getData();
			}
		}
	}

	public void getData() {
		String urlpath = AppMessage.urlpath + "class=uc_account_log&key=" + AppMessage.key + "&userkey=" + AppMessage.userkey + "&page=" + page + "&status=0";
		System.out.println(AppMessage.urlpath + "class=uc_account_log&page=" + page + "&status=0");
		GetJSonString.getJsonString(urlpath, new GetJSonString.interfaceaddData() {
			@Override
			public void conductdata() {
				try {
					JSONObject obj = new JSONObject(GetJSonString.getString());
					// A parse failure sets resp_code to 0, so message 2 follows. total_number keeps
					// its previous value, and items parsed before the failure stay in logdata.
					resp_code = obj.getInt("response_code");
					// item and page are read as strings and parsed again into a JSONArray and a
					// JSONObject.
					String items = obj.getString("item");
					String pagetotal = obj.getString("page");
					JSONObject page = new JSONObject(pagetotal);
					total_number = page.getInt("page_total");
					JSONArray arr = new JSONArray(items);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject temp = (JSONObject) arr.get(i);
						LogData my = new LogData();
						// create_time is stored as a long and turned into text in convert.
						my.setTime(temp.getLong("create_time"));
						my.setOperationtype(temp.getString("title"));
						my.setOperatemoney(temp.getString("money"));
						my.setSurplus(temp.getString("account_money"));
						logdata.add(my);
					}
				} catch (Exception e) {
					e.printStackTrace();
					resp_code = 0;
				}
				// This also runs after a failed parse, using whatever total_number was last read.
				lv.setMaxPage(total_number, page);
				if (resp_code == 1) {
					// The first page posts message 1 to build the adapter; later pages post
					// message 3 to refresh it.
					if (page == 1) {
						Utils.message(1, mhandler);
					} else {
						Utils.message(3, mhandler);
					}

				} else {
					Utils.message(2, mhandler);
				}

			}

			@Override
			public void networkError() {
				// The page is lowered so the next onLoadingMore asks for the same page again, for
				// example a failed page 3 goes back to 2 and is retried as 3.
				if (page>1){
					page--;
				}
				// The error text is compared with three string resources to choose a timeout,
				// no-network or generic error view; anything else only clears isLoadingMore.
				if (GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.generic_server_down))) {
					lv.TimeOuthideView();

				} else if (GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.no_internet))) {
					lv.nonetworkhideView();

				} else if (GetJSonString.getnetworkerror().equals(getActivity().getString(R.string.generic_error))) {
					lv.nonetworkerrorView();
				} else {
					lv.isLoadingMore = false;
				}

			}
		}, context);
	}

	@Override
	public void onLoadingMore() {
		// The page is raised before getData so the URL asks for the next page.
		page++;
		getData();
	}


	public void initAdapter() {
		adapter = new CommonAdapter<LogData>(getActivity(), logdata, R.layout.item_log) {
			@Override
			public void convert(ViewHolder helper, LogData item) {
				// The formatted time is split into characters 0–9 and 10–18, so changeTimes must
				// return at least 19 characters, or substring throws
				// StringIndexOutOfBoundsException.
				helper.setText(R.id.log_tiemyear, Utils.changeTimes(item.getTime()).substring(0, 10));
				helper.setText(R.id.log_tiemhour, Utils.changeTimes(item.getTime()).substring(10, 19));
				helper.setText(R.id.log_operation, item.getOperationtype());
				helper.setText(R.id.log_money, "¥" + item.getOperatemoney());
				helper.setText(R.id.log_surplus, item.getSurplus());

			}
		};
	}
}
