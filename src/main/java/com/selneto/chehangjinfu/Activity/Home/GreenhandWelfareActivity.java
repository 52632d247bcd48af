/*
 * Shows the new-user welfare offer: it requests data with appAction.getGreenhandSign, fills the
 * rate and term, and sets the invest button's action from the returned deal_id. The register
 * button opens RegisterActivity for guests. A logged-in user is asked to confirm, then sent to
 * Main's member page. Both trips into Main share one pattern: call Onslide on the Main instance
 * held in ActivityManage.activity_map, show a progress dialog, then post message 1 after 300 ms.
 * That message closes the dialog and finishes this screen.
 */
package com.selneto.chehangjinfu.Activity.Home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.Main;
import com.selneto.chehangjinfu.Activity.RegisterActivity;
import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DialogStyle;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.interfaces.OnDialogRightClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GreenhandWelfareActivity extends MyActivity {

	private HeaderLayout mheader;
	private Button but_invest;
	private Intent it;
	private TextView text_welfare, text_time;
	private int id;
	private String Weburl;

	Main activity;

	/**
	 * Only what=1 does anything: it closes the RoundProgressBar opened by a click handler and
	 * finishes this activity. The 300 ms delay lets the dialog show after Main has been told to
	 * switch pages.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				RoundProgressBar.closeDialog();
				finish();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_welfare);
		mheader = (HeaderLayout) findViewById(R.id.welfares_header);
		mheader.setActivity(this);
		but_invest = (Button) findViewById(R.id.welfare_but);
		text_welfare = (TextView) findViewById(R.id.welfare_rate);
		text_time = (TextView) findViewById(R.id.welfare_time);
		Button but = (Button) findViewById(R.id.welfare_but_register);
		// The key is Main's class name, taken from a new Main instance. The cast assumes whatever
		// is stored under that key is a Main, and it is held for later Onslide calls.
		activity = (Main) ActivityManage.activity_map.get((new Main()).getClass().getName());

		but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (AppMessage.is_Login) {
					DialogStyle.twoShow(GreenhandWelfareActivity.this,
							"提示", "您已登录成功,确定前往会员页面？",
							null, new OnDialogRightClickListener() {

								@Override
								public void DialogRightOnclick() {
									RoundProgressBar.show(
											GreenhandWelfareActivity.this, "");
									// Argument 3 goes with the member-page prompt above; the
									// handler message then closes this screen.
									activity.Onslide(3);
									mhandler.sendEmptyMessageDelayed(1, 300);
								}
							});
				} else {
					StartToActivity(RegisterActivity.class);
				}
			}
		});
		judgeNetwork();
	}

	@Override
	protected void postData() {
		appAction.getGreenhandSign(callbackListener);
	}

	@Override
	protected void loadSucceed(ApiResponse data) {
		try {
			// The "novice" value is read with getString and parsed again. This works whether it
			// arrives as a nested object or as a JSON text string.
			JSONObject json = new JSONObject(data.getMsg());
			String novice = json.getString("novice");
			JSONObject novice_obj = new JSONObject(novice);
			text_welfare.setText(novice_obj.getString("rate"));
			// repay_time_type 1 gives a month unit, and any other value gives days. For example,
			// repay_time "3" with type 1 shows "3个月"; with type 2 it shows "3天".
			if (novice_obj.getInt("repay_time_type") == 1) {
				text_time.setText(novice_obj.getString("repay_time") + "个月");
			} else {
				text_time.setText(novice_obj.getString("repay_time") + "天");
			}

			// deal_id 0 sends the invest button into Main's invest page. Any other id opens that
			// deal's page in a WebView.
			id = novice_obj.getInt("deal_id");

			if (id == 0) {

				but_invest.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 如果ID为空则跳转到投资页面
						RoundProgressBar.show(GreenhandWelfareActivity.this, "");
						activity.Onslide(1);
						mhandler.sendEmptyMessageDelayed(1, 300);
					}
				});
			} else {
				// 否则跳到相应的投资详情页面
				but_invest.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The URL is built at click time, so it uses the current id, url_head and
						// userkey. For id 12 it ends in "ctl=deal&id=12&wap=wap&app=1&userkey="
						// followed by the key.
						Weburl = AppMessage.url_head
								+ "/wap/member.php?ctl=deal&id=" + id
								+ "&wap=wap&app=1&userkey="
								+ AppMessage.userkey;
						Intent it = new Intent(GreenhandWelfareActivity.this,
								WebViewActivity.class);
						it.putExtra("Weburl", Weburl);
						it.putExtra("title", "投标详情");
						startActivity(it);
					}
				});

			}

		} catch (JSONException e) {
			// On a parse error, views set before the failing key keep their new text. If the error
			// comes before deal_id is read, the invest button gets no listener.
			e.printStackTrace();
		}
	}

}
