/*
 * Loads the usage rules from the server and shows them as a list. initView checks the network
 * flags, shows a progress dialog and calls getData. The callback parses the response into
 * list_data and then posts 1 or 2 to mhandler. On the main thread, mhandler closes the dialog and
 * then either attaches a UseRuleAdapter over list_data or shows an error toast.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.selneto.chehangjinfu.Adapter.UseRuleAdapter;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.UseRuledata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 使用規則
 * */
public class UseruleActivity extends Activitys {
	private ListView list;
	private List<UseRuledata> list_data;
	private HeaderLayout mheader;
	/**
	 * Built when the field is initialised, so it uses the key and userkey values held in
	 * AppMessage when the activity object is created.
	 */
	private String url = AppMessage.urlpath + "class=use_rule&key="
			+ AppMessage.key + "&userkey=" + AppMessage.userkey;
	private int response;

	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 加载成功
				RoundProgressBar.closeDialog();
				list.setAdapter(new UseRuleAdapter(UseruleActivity.this,
						list_data));
				break;
			case 2:
				RoundProgressBar.closeDialog();
				ToastUtil.toastInfo(UseruleActivity.this, "出现异常	");
				break;
			}
		}

	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_userule);
		mheader = (HeaderLayout) findViewById(R.id.userule_myheader);
		mheader.setActivity(UseruleActivity.this);
		list = (ListView) findViewById(R.id.userule_list);
		list_data = new ArrayList<UseRuledata>();

		// With no network, only a toast is shown. No dialog appears and no adapter is set, so the
		// list stays empty.
		if (!AppMessage.wifi_state && !AppMessage.network_state) {
			ToastUtil.toastnetworkerrors(UseruleActivity.this);
		} else {
			RoundProgressBar.show(UseruleActivity.this, "加载中..");
			getData();
		}

	}

	public void getData() {
		GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {

			@Override
			public void networkError() {
			}

			@Override
			public void conductdata() {// 获取数据
				try {
					JSONObject obj = new JSONObject(GetJSonString.getString());
					response = obj.getInt("response_code");
					// The "rule" array is stored as a string and parsed again. The content and
					// type of each element are copied into a new UseRuledata.
					JSONArray arr = new JSONArray(obj.getString("rule"));
					for (int i = 0; i < arr.length(); i++) {// 返回包含的Data
						JSONObject item = (JSONObject) arr.get(i);
						UseRuledata u = new UseRuledata();
						u.setMessage(item.getString("content"));
						u.setType(item.getInt("type"));
						list_data.add(u);
					}
					// Rows are parsed before the code is checked. A code other than 1, or any
					// exception such as a missing key, leads to message 2, which shows the toast
					// and never sets an adapter.
					if (response == 1)
						Utils.message(1, mhandler);
					else
						Utils.message(2, mhandler);

				} catch (Exception e) {
					e.printStackTrace();
					Utils.message(2, mhandler);
				}
			}
		}, context);
	}

}
