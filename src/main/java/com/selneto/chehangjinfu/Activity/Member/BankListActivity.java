/*
 * Loads the user's bound bank cards from the uc_bank endpoint, shows them in a list through
 * MybankListAdapters, and opens a web page for adding a card. getData parses "item" into ls with
 * Gson and posts message 1 to mhandler, which builds a new adapter over ls. The adapter's delete
 * callback calls uc_del_bank with that card's bank_id; on success it clears ls and calls getData
 * again. The header's right button toggles the static MybankListAdapters.isCompile flag between
 * edit and done, and the adapter is notified so the list redraws.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentLinearLayout;
import android.view.View;
import android.widget.ListView;

import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.Adapter.MybankListAdapters;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//银行卡

public class BankListActivity extends Activitys implements View.OnClickListener {
	HeaderLayout headerLayout;
	private ListView bank_list;
	private PercentLinearLayout bankcard_add;
	private HashMap<String, String> map;
	private HashMap<String, Integer> imagemap;
	/**
	 * This field initializer runs when the activity instance is constructed, so it uses the key
	 * and userkey values current at that moment.
	 */
	private String urlpath = AppMessage.urlpath+"&key="+AppMessage.key+"&class=uc_bank&userkey="+AppMessage.userkey;
	private int resp_code;
	private Double money;
	/**
	 * Each successful parse replaces this list entirely. The adapter is built over whichever list
	 * is current when message 1 arrives.
	 */
	private List<withdrawsData> ls = new ArrayList<withdrawsData>();
	private int is_open_an_account;
	private MybankListAdapters Myadapter;


	@Override
	protected void initView() {
		setContentView(R.layout.activity_bank);
		headerLayout = (HeaderLayout) findViewById(R.id.bank_header);
		bank_list = (ListView) findViewById(R.id.back_list);
        bankcard_add = (PercentLinearLayout) findViewById(R.id.bankcard_add);
		headerLayout.setActivity(this);
		bankcard_add.setOnClickListener(this);
		headerLayout.setRightText("编辑");
		// The flag is static, so it is reset on every open to keep edit mode from carrying over
		// from an earlier screen.
		MybankListAdapters.isCompile = false;
			getData();

		/**
		 * 标题栏按钮处理事件
		 */
		headerLayout.setOnclicklistener(new headbutOnclicklistener() {

			@Override
			public void onClickRightbut() {

				// Edit mode and the header label flip together: entering edit mode changes 编辑 to
				// 完成, and leaving it changes the label back.
				if (MybankListAdapters.isCompile == true) {
					MybankListAdapters.isCompile = false;
					headerLayout.setRightText("编辑");
				} else {
					MybankListAdapters.isCompile = true;
					headerLayout.setRightText("完成");
				}
				// 列表数据尚未加载时适配器为空
				if (Myadapter != null) {
					Myadapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onClickLeftbut() {
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankcard_add:
			//添加银行卡
            String url = AppMessage.url_head + "/wap/member.php?ctl=uc_add_bank&app=1&userkey="+ AppMessage.userkey;
            Intent it = new Intent(this,WebViewActivity.class);
            it.putExtra("Weburl",url);
            it.putExtra("title","添加银行卡");
            startActivity(it);
			break;
		}

	}

	/**
	 * 该用户的银行卡数据  Json数据解析
	 */
	public void getData() {
		// Without a connection only a toast is shown, and the list keeps its current content.
		if (AppMessage.network_state||AppMessage.wifi_state){
	    RoundProgressBar.show(this,"");
		GetJSonString.getJsonString(urlpath, new GetJSonString.interfaceaddData() {
			@Override
			public void conductdata() throws JSONException {
				String JsonData = GetJSonString.getString();
				try {
					JSONObject obj = new JSONObject(JsonData);
					resp_code = obj.getInt("response_code");
					String items = obj.getString("item");
					// getInt, getString and getDouble throw if a key is missing, and the catch
					// below turns that into resp_code 0.
					money = obj.getDouble("money");
					Gson g = new Gson();
					Type listtype = new TypeToken<List<withdrawsData>>() {
					}.getType();
					ls = g.fromJson(items, listtype);

				} catch (Exception e) {
					e.printStackTrace();
					// Forcing 0 sends a failed parse into the close-dialog branch below instead of
					// reusing an earlier code.
					resp_code = 0;
				}
				// 成功获取数据，向主线程发消息，更新ListView
				if (resp_code == 1) {
					Utils.message(1, mhandler);
				}else {
					RoundProgressBar.closeDialog();
				}
			}
			@Override
			public void networkError() {

			}
		},context);
		}else {
			ToastUtil.toastnetworkerrors(context);
		}

	}

	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RoundProgressBar.closeDialog();
				// A fresh adapter is built on every load. Its delete callback reads the ls field
				// when it runs, not when it was created.
				Myadapter = new MybankListAdapters(context,ls, new MybankListAdapters.OnclickDelect() {
					@Override
					public void delete(int position) {
						// The card id is taken from ls at the clicked position; position 0 deletes
						// the first card shown.
						String url = AppMessage.urlpath+"&key="+AppMessage.key+"&class=uc_del_bank&userkey="+AppMessage.userkey +"&bid="+ls.get(position).getBank_id();
						RoundProgressBar.show(BankListActivity.this,"");
						GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
							@Override
							public void conductdata() {
								try {
									JSONObject object = new JSONObject(GetJSonString.getString());
									resp_code = object.getInt("response_code");
									String title = object.getString("show_err");
									if(resp_code == 1){
										RoundProgressBar.closeDialog();
										DialogStyle.OneShow(BankListActivity.this,title,null);
										// Clearing ls and notifying empties the list at once.
										// getData then reloads it and replaces the adapter with
										// the server's current cards.
										ls.clear();
										Myadapter.notifyDataSetChanged();
										getData();
									}else {
										RoundProgressBar.closeDialog();
										DialogStyle.OneShow(BankListActivity.this,title,null);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									RoundProgressBar.closeDialog();
									// If the reply cannot be parsed, the generic error string is
									// shown in place of show_err.
									DialogStyle.OneShow(BankListActivity.this,getString(R.string.generic_error),null);
								}

							}

							@Override
							public void networkError() {

							}
						},context);
					}
				});
				bank_list.setAdapter(Myadapter);
				break;
			}
		}

	};


}
