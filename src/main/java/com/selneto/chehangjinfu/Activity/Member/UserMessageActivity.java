/*
 * Shows the user's profile as a 12-row list and lets the user edit and submit part of it. postData
 * requests PersonalInformation and sets state 1, and loadSucceed then fills list_message in a
 * fixed field order that the adapter displays. The header's right button switches the adapter
 * between read-only and input mode and enables the submit button. Submitting copies each row's
 * text into parameter, posts SavePersonalInformation and sets state 2, so the shared loadSucceed
 * shows a result dialog instead of parsing a profile.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selneto.chehangjinfu.Adapter.UserMessageAdapter;
import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.interfaces.OnDialogOnclickListener;
import com.selneto.chehangjinfu.api.interfaces.headbutOnclicklistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*用戶資料
 * */
public class UserMessageActivity extends MyActivity {
	private HeaderLayout user_header;
	private ListView user_list;
	private UserMessageAdapter adapter;
	private Button usermessage_but;
	private List<String> list_message = new ArrayList<String>();
	/**
	 * True in view mode, where the next right-button press switches to editing. False in edit
	 * mode.
	 */
	private boolean is_compile = true;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_usermessage);
		user_header = (HeaderLayout) findViewById(R.id.user_header);
		user_list = (ListView) findViewById(R.id.user_list);
		user_header.setRightText("编辑");
		usermessage_but = (Button) findViewById(R.id.usermessage_but);
		user_header.setOnclicklistener(new headbutOnclicklistener() {

			@Override
			public void onClickRightbut() {
				if (is_compile) {
					user_header.setRightText("取消");
					adapter.setIs_input(true);
					adapter.notifyDataSetChanged();
					// Submit can be clicked only in edit mode. Leaving edit mode disables it again
					// and restores the grey background.
					usermessage_but.setEnabled(true);
					usermessage_but
							.setBackground(context.getResources().getDrawable(
									R.drawable.but_red_shpae));
					is_compile = false;
				} else {
					user_header.setRightText("编辑");
					adapter.setIs_input(false);
					adapter.notifyDataSetChanged();
					is_compile = true;
					usermessage_but.setEnabled(false);
					usermessage_but
							.setBackground(context.getResources().getDrawable(
									R.drawable.but_gary_shpae));
				}

			}

			@Override
			public void onClickLeftbut() {
				finish();
			}
		});
		// The adapter is given list_message itself, so rows that loadSucceed adds appear after
		// notifyDataSetChanged.
		adapter = new UserMessageAdapter(this, list_message);
		user_list.setAdapter(adapter);

		usermessage_but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index i is both the position in list_message and the slot in parameter.
				for (int i = 0; i < list_message.size(); i++) {
					// 第 i 项在屏幕上的行（不在屏幕上则为 null，取适配器里的值，含已输入的）
					View row = user_list.getChildAt(i - user_list.getFirstVisiblePosition());
					parameter[i] = row == null ? (String) adapter.getItem(i) : ((EditText) row
							.findViewById(R.id.user_message)).getText().toString();
				}
				Map<String,String> map = new HashMap<String,String>();
				map.put("class", "SavePersonalInformation");
				map.put("key", AppMessage.key);
				map.put("userkey", AppMessage.userkey);
				// Sex and graduation are sent empty. Only slots 8 to 11 come from the rows, and by
				// the order in loadSucceed they are 8 university, 9 marriage, 10 register_address
				// and 11 address, so edits to rows 0 to 7 are not sent.
				map.put("sex", "");
				map.put("graduation", "");
				map.put("university", parameter[8]);
				map.put("marriage", parameter[9]);
				map.put("register_address", parameter[10]);
				map.put("address", parameter[11]);
				showProgressBar();
				appAction.postUserMessage(callbackListener, map);
				// State 2 tells loadSucceed that the next response is the result of the save.
				state = 2;
			}
		});
		judgeNetwork();
	}

	/**
	 * Holds one slot per profile row, in the same order as list_message.
	 */
	private String[] parameter = new String[12];
	private int response_code;
	private int state;//1 加载用户信息，2 提交修改

	@Override
	protected void postData() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("class", "PersonalInformation");
		map.put("key", AppMessage.key);
		map.put("userkey", AppMessage.userkey);
		// State 1 sends the response for this request to the profile-parsing branch of
		// loadSucceed.
		appAction.getListData(map, callbackListener);
		state =1;
	}

	@Override
	protected void loadSucceed(ApiResponse data) {
		if(state ==1){//状态1，加载用户信息
			try {
				JSONObject object = new JSONObject(data.getMsg());
				response_code = object.getInt("response_code");
				String item_obj=object.getString("item");
				// The "item" value is read as a string and parsed a second time as its own JSON
				// object.
				JSONObject item= new JSONObject(item_obj);
				list_message.add(item.getString("user_name"));
				list_message.add(item.getString("real_name"));
				list_message.add(item.getString("email"));
				list_message.add(item.getString("idno"));
				list_message.add(item.getString("mobile"));
				list_message.add(item.getString("sex"));
				// The three birth fields are joined into one row. For example, byear 1990, bmonth
				// 5 and bday 12 give "1990-5-12".
				list_message.add(item.getString("byear") + "-"
						+ item.getString("bmonth") + "-"
						+ item.getString("bday"));
				list_message.add(item.getString("graduation"));
				list_message.add(item.getString("university"));
				list_message.add(item.getString("marriage"));
				list_message.add(item.getString("register_address"));
				list_message.add(item.getString("address"));
				// Rows are added whatever the code is, but the list is refreshed only when
				// response_code is 1.
				if (response_code == 1 && adapter != null) {
					adapter.notifyDataSetChanged();
				}
			
			} catch (JSONException e) {
				// A missing field stops parsing, and list_message keeps only the rows added before
				// that field.
				e.printStackTrace();
			}
			
		}else if(state == 2){//上传数据
			ApiResponse apiResponse =jsonMsg.JsonPostMessage(data.getMsg());
			if(apiResponse.getResponse_code() ==1){
				// Both outcomes close the screen once the dialog's button is pressed; only the
				// message differs.
				DialogStyle.OneShow(this, "修改成功", new OnDialogOnclickListener() {
					
					@Override
					public void DialogOnclick() {
						finish();
					}
				});
				
			}else {
				DialogStyle.OneShow(this, "修改失败", new OnDialogOnclickListener() {
					
					@Override
					public void DialogOnclick() {
						finish();
					}
				});
			}
		}

	}
}
