/*
 * Lists the user's saved delivery addresses and lets them delete one, mark one as default, or open
 * an editor for adding or changing one. getUserData fetches the list into the static ls, rebuilds
 * isSelected from each row's is_default, and publishes the default address into
 * RedemptionAcativity's static fields. Refresh sends a delete or a set-default request chosen by
 * operateState. On success, message 3 clears ls and isSelected and reloads through getUserData,
 * and the reload's message 1 redraws the list. onResume reloads only while the static is_Refresh
 * is true.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.Store.RedemptionAcativity;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.UserSiteData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageSiteActivity extends Activitys {
	private HeaderLayout MyHeader;
	private Button but_addsite;
	private int response_code;
	/**
	 * Within this class it is only ever set to false (in onStop and before opening the editor).
	 * onResume reloads the list when it is true.
	 */
	public static boolean is_Refresh = false;
	private ListView list;
	private ListAdapter adapter;
	private String username;
	private String user_phonenumber;
	private String city;
	private UserSiteData us;
	private Map<Integer, Boolean> isSelected;
	private List beSelectedData = new ArrayList();
	private int setId;
	/**
	 * Decides both the URL that Refresh sends and whether handler case 1 reuses the adapter or
	 * builds a new one.
	 */
	private int operateState;
	// 0：默认状态，1：是删除，2：是设置默认地址
	private int deletePosition;// 当前删除的item
	private String xiangxi;
	private String postalcode;
	/**
	 * The adapter reads this list directly. A row's position indexes both ls and isSelected, and
	 * it is also handed to the editor through AppMessage.position.
	 */
	public static List<UserSiteData> ls;
	private String post_code;

	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// After a set-default reload (operateState 2) the existing adapter is redrawn.
				// After the first load (0) or a delete (1), a new adapter is created and attached.
				if (operateState == 2) {
					RoundProgressBar.closeDialog();
					adapter.notifyDataSetChanged();
				} else {
					RoundProgressBar.closeDialog();
					adapter = new ListAdapter(ManageSiteActivity.this);
					list.setAdapter(adapter);
				}

				break;
			case 2:
				RoundProgressBar.closeDialog();
				ToastUtil.toastAbnormal(ManageSiteActivity.this);
				break;
			case 3:
				RoundProgressBar.closeDialog();
				// Both a set-default and a delete reload the list, so isSelected follows the rows and
				// the server's default. getUserData appends to ls, so both ls and isSelected are
				// cleared first, or rows would repeat.
				ls.clear();
				isSelected.clear();
				adapter.notifyDataSetChanged();
				getUserData();

				break;
			case 4:
				RoundProgressBar.closeDialog();
				ToastUtil.toastInfo(ManageSiteActivity.this, "设置失败");
				break;
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.managesite);
		list = (ListView) findViewById(R.id.mange_list);
		ls = new ArrayList<UserSiteData>();
		MyHeader = (HeaderLayout) findViewById(R.id.manag_head);
		MyHeader.setActivity(this);
		but_addsite = (Button) findViewById(R.id.but_addsite);
		if (!AppMessage.network_state && !AppMessage.wifi_state) {
			ToastUtil.toastnetworkerrors(ManageSiteActivity.this);
		} else {
			RoundProgressBar.show(ManageSiteActivity.this, "加载中...");
			getUserData();
		}
		but_addsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(ManageSiteActivity.this,
						CompileSiteActivity.class);
				is_Refresh = false;
				AppMessage.pagestate = 2;
				startActivity(it);
			}
		});

	}

	// 重写onResume方法刷新页面拿到新增的收获地址
	@Override
	protected void onResume() {
		super.onResume();
		if (is_Refresh) {
			ls.clear();
			if (adapter != null) adapter.notifyDataSetChanged();
			if (!AppMessage.network_state && !AppMessage.wifi_state) {
				ToastUtil.toastInfo(ManageSiteActivity.this, "网络异常");
			} else {
				RoundProgressBar.show(ManageSiteActivity.this, "加载中...");
				getUserData();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		is_Refresh = false;
	}

	private void getUserData() {
		String path = AppMessage.urlpath + "class=uc_goods_address&key="
				+ AppMessage.key + "&userkey="+AppMessage.userkey;
		Log.i("http", path);
		// On success, RedemptionAcativity.is_Refresh is raised and message 1 is sent; any other
		// response code sends message 2.
		GetJSonString.getJsonString(path, new GetJSonString.interfaceaddData() {

			@Override
			public void conductdata() throws JSONException {
				try {
					JSONObject obj = new JSONObject(GetJSonString.getString());
					
					String item=obj.getString("user_address");
					response_code=obj.getInt("response_code");
					JSONArray arr = new JSONArray(item);
					// Without a default row the redemption has no address.
					RedemptionAcativity.user_site = "请设置默认地址";
					RedemptionAcativity.is_address = false;
					// Each row with is_default 1 overwrites the published address, so if several
					// rows are marked, the last one wins.
					for (int i = 0; i < arr.length(); i++) {
						JSONObject temp = (JSONObject) arr.get(i);
						UserSiteData user = new UserSiteData();
						user.setUsername(temp.getString("name"));
						user.setUsernumber(temp.getString("phone"));
						user.setUsercode(temp.getString("zip_code"));
						user.setUseraddress(temp.getString("address"));
						user.setUserwohnort(temp.getString("provinces_cities"));
						int is_default = temp.getInt("is_default");
						user.setId(temp.getInt("id"));
						user.setIsdefault(is_default);
						if(is_default==1){
							RedemptionAcativity.user_site=user.getUserwohnort()+user.getUseraddress();
							RedemptionAcativity.address_id=user.getId();
							RedemptionAcativity.is_address=true;
						}
						ls.add(user);
					}
					// Runs only if every row parsed. It rebuilds isSelected from the rows just
					// added to ls.
					init();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(response_code==1){
					RedemptionAcativity.is_Refresh=true;
					Utils.message(1, mhandler);
				}else{
					Utils.message(2, mhandler);
				}
			}

			@Override
			public void networkError() {
				
			}
		}, context);
	}

	// 设置默认
	private void init() {
		// Keys are row positions. Flags [0,1,0] give {0:false, 1:true, 2:false}. An empty list
		// leaves isSelected and beSelectedData untouched.
		if (ls != null && ls.size() != 0) {
			if (isSelected != null) {
				isSelected = null;
			}
			isSelected = new HashMap<Integer, Boolean>();
			for (int i = 0; i < ls.size(); i++) {
				UserSiteData us = ls.get(i);
				int state = us.getIsdefault();
				if (state == 1) {
					isSelected.put(i, true);
				} else {
					isSelected.put(i, false);
				}
			}
			if (beSelectedData.size() > 0) {
				beSelectedData.clear();
			}

		}
	}

	/**
	 * The caller has already set operateState and, for set-default, copied the row's fields. A
	 * delete sends only the id. A set-default resends every field of the row, encoded with
	 * Uri.encode, with is_default=1. The reply sends message 3 on success and 4 otherwise.
	 */
	private void Refresh() {
		if (!AppMessage.network_state && !AppMessage.wifi_state) {
			ToastUtil.toastnetworkerrors(ManageSiteActivity.this);
		} else {
			String path = null;
			if (operateState == 1) {// 删除
				path = AppMessage.urlpath + "class=uc_del_address&userkey="
						+ AppMessage.userkey + "&key=" + AppMessage.key
						+ "&id=" + setId;
			} else if (operateState == 2) {// 设置默认
				path = AppMessage.urlpath + "class=uc_do_address&userkey="
						+ AppMessage.userkey + "&user_name=" + Uri.encode(username)
						+ "&key=" + AppMessage.key + "&user_phone="
						+ Uri.encode(user_phonenumber) + "&user_address="
						+Uri.encode(xiangxi)+"&user_provinces_cities="+Uri.encode(city)+"&is_default=1&user_zip_code="+Uri.encode(postalcode)+"&id="+setId;
			}
			GetJSonString.getJsonString(path, new GetJSonString.interfaceaddData() {
				@Override
				public void conductdata() throws JSONException {
					try {
						JSONObject obj = new JSONObject(GetJSonString
								.getString());
						response_code = obj.getInt("response_code");

						if (response_code == 1) {
							// The redemption's address follows the reload of the list (getUserData).
							Utils.message(3, mhandler);
						} else {
							Utils.message(4, mhandler);
						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

				@Override
				public void networkError() {

				}
			}, context);
		}
	}

	/**
	 * Rows come straight from ls and their checked state from isSelected. Both must have the same
	 * positions when the list is drawn.
	 */
	class ListAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public ListAdapter(Context context) {
			super();
			this.context = context;
			initLayoutInflater();
		}

		void initLayoutInflater() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return ls.size();
		}

		@Override
		public Object getItem(int position) {
			return ls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and their views cached in a ViewHolder via setTag; recycled
			// rows reuse the holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mangesite_item, null);
				holder = new ViewHolder();
				holder.checkBox = (RadioButton) convertView
						.findViewById(R.id.mangesite_onclick);
				holder.tv_username = (TextView) convertView
						.findViewById(R.id.mangestite_consignee);
				holder.tv_usernumber = (TextView) convertView
						.findViewById(R.id.mangesite_number);
				holder.tv_address = (TextView) convertView
						.findViewById(R.id.mangesite_address);
				holder.delete = (TextView) convertView.findViewById(R.id.manage_delect);
				holder.compile = (TextView) convertView
						.findViewById(R.id.manage_compile);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The us field holds the row currently being bound, so it is valid only during this
			// call.
			us = ls.get(position);
			// Listeners are reattached on every bind, so a recycled view acts on the position it
			// currently shows.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					RoundProgressBar.show(ManageSiteActivity.this, "正在删除...");
					operateState = 1;
					setId = ls.get(position).getId();
					deletePosition = position;
					Refresh();
				}
			});
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears every flag, then sets only the tapped row, so at most one row stays
					// ticked. For example, {0:true, 1:false} with row 1 tapped becomes {0:false,
					// 1:true}. Tapping the current default unticks all rows locally, but the
					// request still sends is_default=1, and the reload rebuilds the flags from the
					// server.
					boolean cu = !isSelected.get(position);
					for (Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
					isSelected.put(position, cu);
					ListAdapter.this.notifyDataSetChanged();
					beSelectedData.clear();
					if (cu) {
						beSelectedData.add(ls.get(position));
					}
					RoundProgressBar.show(ManageSiteActivity.this,
							"加载中");
					// Copies the row's fields into the activity's fields, where Refresh reads them
					// to build the set-default URL.
					UserSiteData ub = (UserSiteData) getItem(position);
					operateState = 2;
					setId = ub.getId();
					username = ub.getUsername();
					user_phonenumber = ub.getUsernumber();
					xiangxi = ub.getUseraddress();
					city = ub.getUserwohnort();
					postalcode = ub.getUsercode();
					Refresh();
				}
			});
			holder.tv_username.setText(us.getUsername());
			holder.tv_usernumber.setText(us.getUsernumber());
			holder.tv_address.setText(us.getUserwohnort() + us.getUseraddress());
			// The default row shows its radio checked with a "default address" label; other rows
			// are unchecked and offer "set as default".
			if (isSelected.get(position)) {
				holder.checkBox.setChecked(true);
				holder.checkBox.setText("默认地址");
			} else {
				holder.checkBox.setChecked(false);
				holder.checkBox.setText("设置默认");
			}
			holder.checkBox.setChecked(isSelected.get(position));
			holder.compile.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// pagestate 1 together with position marks an edit of an existing row (the add
					// button uses 2). moren passes 1 when the row is the current default.
					Intent it = new Intent(ManageSiteActivity.this,
							CompileSiteActivity.class);
					is_Refresh = false;
					AppMessage.pagestate = 1;
					AppMessage.position = position;
					boolean is = isSelected.get(position);
					if (is) {
						CompileSiteActivity.moren = 1;
					} else {
						CompileSiteActivity.moren = 0;
					}
					startActivity(it);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches one row's views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		RadioButton checkBox;
		TextView tv_username;
		TextView tv_usernumber;
		TextView tv_address;
		TextView delete;
		TextView compile;
	}

}
