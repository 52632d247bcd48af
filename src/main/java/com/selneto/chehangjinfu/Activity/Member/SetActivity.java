/*
 * Shows the settings list, which holds a single "about" entry, and checks for an app update.
 * initView builds the list from getData and then calls judgeNetwork. postData calls getCode, and
 * loadSucceed turns the reply's "Android" version into an integer for UpdataApp.Update. Tapping
 * the entry opens HeadbarActivity with two tabs.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Fragment.Member.TeamFragment;
import com.selneto.chehangjinfu.Fragment.Member.letterFragment;
import com.selneto.chehangjinfu.Imple.ActivityStypeImple;
import com.selneto.chehangjinfu.MyActivity.MyActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DrawableManage;
import com.selneto.chehangjinfu.Util.UpdataApp;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.findhoneData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends MyActivity {

	private HeaderLayout headerLayout;
    private ListView listView;
    private ArrayList<findhoneData> data;
    private int versions_num;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_set);
		listView = (ListView) findViewById(R.id.set_list);
		headerLayout = (HeaderLayout) findViewById(R.id.set_header);
		// Must come before setAdapter, because it creates the list the adapter is given.
		getData();
		listView.setAdapter(new CommonAdapter<findhoneData>(this, data,
				R.layout.find_home_item) {

			@Override
			public void convert(ViewHolder helper, findhoneData item) {
				helper.setImageResource(R.id.find_list_img, item.getImage_path());
				helper.setText(R.id.find_list_title, item.getTitle());
			}
		});
		headerLayout.setActivity(this);
		listView.setOnItemClickListener(new OnItmeOnclick());
		judgeNetwork();
	}

	@Override
	protected void postData() {
		appAction.getCode(callbackListener);
	}

	@Override
	protected void loadSucceed(ApiResponse data) {
		String versions=data.getMsg();
		try {
			JSONObject obj=new JSONObject(versions);
			// The dots are removed before parsing, so "1.2.3" becomes the integer 123.
			versions_num=Integer.parseInt(obj.getString("Android").replace(".", ""));
			UpdataApp.Update(SetActivity.this, versions_num,true);
			
		} catch (JSONException e) {
			// A reply that is not JSON or has no "Android" key is only logged, and no update check
			// is made.
			e.printStackTrace();
		}
	}
	private void getData() {
		data = new ArrayList<findhoneData>();
		findhoneData f1 = new findhoneData();
		f1.setTitle("关于车行金服");
		f1.setImage_path(R.mipmap.money_stat_1);
		data.add(f1);
	}
	private class OnItmeOnclick implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is the single entry added in getData.
			switch (position) {
			case 0:
				toAboutActivity();
			break;
			default:
				break;
			}
		}

	}
	private void toAboutActivity() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new letterFragment());
		fragments.add(new TeamFragment());
		// The tab titles follow the fragment order: letterFragment first, TeamFragment second.
		String[] tab ={ DrawableManage.getString(R.string.gsf_letter), DrawableManage.getString(R.string.manage_team)};
		// The fragments, tabs and page title go to HeadbarActivity through a static setter rather
		// than the Intent, which is why this call comes before startActivity.
		HeadbarActivity.setHeadbarproperty(new ActivityStypeImple(fragments,
				tab, DrawableManage.getString(R.string.about_gsf)));
		Intent it = new Intent(SetActivity.this, HeadbarActivity.class);
		startActivity(it);
	}
	
}
