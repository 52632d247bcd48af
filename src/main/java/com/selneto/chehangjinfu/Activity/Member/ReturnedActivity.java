/*
 * Shows the repayment schedule of one investment. The bid name, id and load_id come from the
 * launching Intent, and the id and load_id go into a direct request through GetJSonString. The
 * reply callback stores eight summary strings in text1..text8 and adds one Return_data per
 * installment to grid_data, then posts message 1 or 2 to mhandler. On message 1 the handler copies
 * the strings into the text views and builds a grid with one column per installment. A separate
 * ListView shows the ten row labels from list_title, in the same order as the ten text views of
 * each grid column.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.Utils.Utils;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.Gridview_titel;
import com.selneto.chehangjinfu.api.data.Return_data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReturnedActivity extends MyActivity {

	private Intent it;
	private HeaderLayout MyHeader;
	private TextView text_bidname,text_money,text_rate,text_time,text_benxi,text_manage_money,
	text_benxi_manage,text_weiyue,text_fangshi;
	private ListView list,user_list;
	RelativeLayout mHead;
	ListView mListView1;
	LinearLayout main;
	
	private GridView grid_view;
	private Button but_check;
	
	/**
	 * Ten labels, one per field of Return_data, listed in the order convert in setGridView fills
	 * re_textView1..re_textView10.
	 */
	private String[] list_title={"期数","还款日","实际还款日","已收回本息","管理费","利息管理费","逾期/违约金",
			"逾期收益","实际收益","状态"};
	private List<Return_data> grid_data=new ArrayList<Return_data>();
	private List<Gridview_titel> li_title=new ArrayList<Gridview_titel>();
	private CommonAdapter<Return_data> adapter ;
	private String load_id,id,protocol;
	// grid_item
		private String text1,text2,text3,text4,text5,text6,text7,text8;
	@Override
	protected void initView() {
		setContentView(R.layout.returned);
		MyHeader=(HeaderLayout) findViewById(R.id.returnde_header);
		MyHeader.setActivity(this);
		grid_view=(GridView)findViewById(R.id.returnded_grid);
		text_bidname=(TextView)findViewById(R.id.returned_bidname);
		text_money=(TextView)findViewById(R.id.returned_money);
		text_rate=(TextView)findViewById(R.id.returned_rate);
		text_time=(TextView)findViewById(R.id.returned_time);
		text_benxi=(TextView)findViewById(R.id.text_benxi);
		text_manage_money=(TextView)findViewById(R.id.text_manage_money);
		text_benxi_manage=(TextView)findViewById(R.id.text_benxi_manage);
		text_weiyue=(TextView)findViewById(R.id.text_weiyue);
		text_fangshi=(TextView)findViewById(R.id.text_fangshi);
		// Must run before the adapter below is created, because that adapter is given li_title as
		// its backing list.
		titleAddData();
		
		list=(ListView)findViewById(R.id.re_in);
	
		list.setAdapter(new CommonAdapter<Gridview_titel>(this, li_title, R.layout.returnlist_item) {
			
			@Override
			public void convert(ViewHolder v, Gridview_titel item) {
				v.setText(R.id.returnlist_item, item.getTitle());
			}
		});
		
		findViewById(R.id.returned_check).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent it =new Intent(ReturnedActivity.this,WebViewActivity.class);
				// protocol is the "agree_url" of the reply, so a tap before the reply is parsed
				// passes null as "Weburl".
				it.putExtra("Weburl", protocol);
			
				startActivity(it);
			}
		});
		it=getIntent();
		String bid_name=it.getStringExtra("bid_name");
		text_bidname.setText(bid_name);
		id=it.getStringExtra("id");
		load_id=it.getStringExtra("load_id");
		// With both flags false, only a toast is shown: no request is sent and the progress bar is
		// never opened.
		if (!AppMessage.network_state && !AppMessage.wifi_state)
		{
			ToastUtil.toastnetworkerrors(ReturnedActivity.this);
			
		}else
		{

			showProgressBar();
			
			// Plain string concatenation, so an id or load_id missing from the Intent is sent as
			// the text "null".
			final String url=AppMessage.urlpath+"key="+AppMessage.key+"&class=uc_invest_refdetail&userkey="+AppMessage.userkey+"&id="+id+"&load_id="+load_id;
			Log.i("http", url);
		GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
		
			@Override
			public void networkError() {
				
			}
			
			@Override
			public void conductdata() {
				// This parses the response into fields and then posts message 1 or 2 to mhandler.
				// The text views and the grid are filled in handleMessage, not here.
				try {
					// The response body is fetched from GetJSonString's static getString(), not
					// passed to this callback.
					JSONObject obj=new JSONObject(GetJSonString.getString());
					protocol=obj.getString("agree_url");
					String user_load=obj.getString("user_load_ids");
					JSONArray array=new JSONArray(user_load);
					// Only the first element of "user_load_ids" is read. An empty array throws
					// here, and the catch sends message 2 as for any reply it cannot read.
					String item=array.getString(0);
					JSONObject obj1=new JSONObject(item);
					// The currency sign and the "%" and "月" suffixes are added here. For example,
					// a rate of "8.5" is shown as "8.5%".
					text1="￥"+obj1.getString("money");
					text2=obj1.getString("rate")+"%";
					text3=obj1.getString("repay_time")+"月";
					text4="￥"+obj1.getString("repay_money");
					text5="￥"+obj1.getString("manage_fee");
					text6="￥"+obj1.getString("manage_interest_money");
					text7="￥"+obj1.getString("impose_money");
					text8=obj1.getString("loantype");
					String load=obj1.getString("load");
					JSONArray ar=new JSONArray(load);
					// Each element of "load" becomes one grid column. For example, l_key_index 3
					// is labelled "第3期". A missing key or a non-integer index throws, and the
					// catch below then sends message 2.
					for(int i=0;i<ar.length();i++)
					{
						JSONObject it=(JSONObject) ar.get(i);
						Return_data re=new Return_data();
						re.setReturn1("第"+it.getInt("l_key_index")+"期");
						re.setReturn2(it.getString("repay_day_format"));
						re.setReturn3(it.getString("true_repay_day_format"));
						re.setReturn4(it.getString("month_repay_money_format"));
						re.setReturn5(it.getString("manage_money_format"));
						re.setReturn6(it.getString("manage_interest_money_format"));
						re.setReturn7(it.getString("impose_money_format"));
						re.setReturn8(it.getString("yuqi_money"));
						re.setReturn9(it.getString("real_money"));
						re.setReturn10(it.getString("status_format"));
						grid_data.add(re);
					}
					if(user_load.equals(""))
					{
						//error
						Utils.message(2, mhandler);
					}else
					{
						//success
						Utils.message(1, mhandler);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Utils.message(2, mhandler);
				}
			}
		},context);
	}
	}
	
	/**
	 * Message 1 shows the parsed data and message 2 shows an error toast. Both close the progress
	 * bar opened in initView, and any other code is ignored.
	 */
	private Handler mhandler=new Handler()
	{
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				closeProgressBar();
				text_money.setText(text1);
				text_rate.setText(text2);
				text_time.setText(text3);
				text_benxi.setText(text4);
				text_manage_money.setText(text5);
				text_benxi_manage.setText(text6);
				text_weiyue.setText(text7);
				text_fangshi.setText(text8);
				setGridView();
				break;
			case 2:
				closeProgressBar();
				ToastUtil.toastInfo(ReturnedActivity.this, "出现异常");
				break;
			}
		};
	};

	/**
	 * Empty: this screen loads its data through the GetJSonString call in initView instead.
	 */
	@Override
	protected void postData() {
		
	}

	@Override
	protected void loadSucceed(ApiResponse data) {
		
	}

	/**
	 * Appends one Gridview_titel per label in list_title. It is called once from initView, and a
	 * second call would list every label twice.
	 */
	public void   titleAddData()
	{
		for(int i=0;i<list_title.length;i++)
		{
			Gridview_titel t=new Gridview_titel();
			t.setTitle(list_title[i]);
			li_title.add(t);
			
		}
	}
	/**
	 * Sizes the GridView as a single row whose width fits every installment column, then binds
	 * grid_data to it.
	 */
	private void setGridView() {
		int size = grid_data.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each column is a quarter of the screen width minus 4 px. For example, 1080 px gives 266.
		int itemWidth = dm.widthPixels/4-4;

		// Continuing the example, 12 installments give 12 × 269 = 3228 px, far wider than the
		// screen. With no installments the width is 0.
		int gridviewWidth = size * (itemWidth+3); // 总宽度 = 列数 × (格子宽度 + 格子间隔)
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		grid_view.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		grid_view.setColumnWidth(itemWidth); // 设置列表项宽
		grid_view.setStretchMode(GridView.NO_STRETCH);
		grid_view.setNumColumns(size); // 设置列数量=列表集合数
		
		// Binds the ten Return_data fields of one installment to re_textView1..re_textView10.
		adapter = new CommonAdapter<Return_data>(this, grid_data, R.layout.returned_grid_item) {
			
			@Override
			public void convert(ViewHolder v, Return_data item) {
				v.setText(R.id.re_textView1,item.getReturn1() );
				v.setText(R.id.re_textView2,item.getReturn2() );
				v.setText(R.id.re_textView3,item.getReturn3() );
				v.setText(R.id.re_textView4, item.getReturn4());
				v.setText(R.id.re_textView5,item.getReturn5() );
				v.setText(R.id.re_textView6,item.getReturn6() );
				v.setText(R.id.re_textView7,item.getReturn7() );
				v.setText(R.id.re_textView8,item.getReturn8() );
				v.setText(R.id.re_textView9,item.getReturn9() );
				v.setText(R.id.re_textView10,item.getReturn10() );
			}
		};
		grid_view.setAdapter(adapter);
		
	}
	
}
