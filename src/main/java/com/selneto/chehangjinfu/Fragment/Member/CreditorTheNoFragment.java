/*
 * Shows the user's creditor-transfer list one page at a time, fetched with class=uc_transfer, and
 * adds each page's rows to one shared list behind the adapter. lazyLoad and onLoadingMore both go
 * through initComm, and onLoadingMore raises page first. Pull-to-refresh resets page to 1 and
 * empties the list before fetching again. Tapping a row calls assignment, which either opens
 * WeightTransferActivity or, for op "6", asks for confirmation, sends uc_do_reback and reloads
 * from page 1.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneto.chehangjinfu.Adapter.CreditorTheNoAdapter;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Fragment.investment.WeightTransferActivity;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.BaseFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.ShowDialog;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.CreditorTransferData;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditorTheNoFragment extends BaseFragment implements RefreshListView.OnRefreshListener,
		CreditorTheNoAdapter.OnAssignment{

	/**
	 * page starts at 1 and only grows through onLoadingMore; maxPage holds the server's
	 * page_total; list is the one list the adapter shows, so every reload clears or appends to it
	 * in place.
	 */
	protected RefreshListView listView;
	protected MaterialRefreshLayout mSwipeLayout;
	private MaterialRefreshListener materialRefreshListener;
	CreditorTheNoAdapter adapter;
	private int maxPage;
	int page=1;
	List<CreditorTransferData> list;

	@Override
	protected FragmentActivity getSuperActivity() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_purchase,container,false);
		listView = (RefreshListView) findViewById(R.id.fragment_list);
		mSwipeLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
		// The list must exist before the adapter is built on it, and later clear/addAll calls
		// change this same object, so the adapter shows them after notifyDataSetChanged.
		list=new ArrayList<>();
		// init must run before setMaterialRefreshLayout, because init creates the listener that
		// setMaterialRefreshLayout attaches; in the other order a null listener would be passed.
		init();
		setMaterialRefreshLayout();
		adapter=new CreditorTheNoAdapter(getActivity(),list);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		adapter.setOnAssignment(this);
		return view;
	}

	@Override
	protected void loadSucceedDispose(ApiResponse data) {
		closeProgressBar();
	}

	@Override
	protected void lazyLoad() {
		initComm();
		CloseRefreshLayoutLoad();
		closeProgressBar();
	}

	@Override
	public void onLoadingMore() {
		// Raising page before lazyLoad makes initComm ask for the next page, for example page 1
		// becomes 2.
		page++;
		lazyLoad();
		listView.setisLoadingMore();
	}

	private void initComm(){
		RoundProgressBar.show(getActivity(),"");
		// The query is built by concatenation, for example
		// page=2&userkey=...&class=uc_transfer&key=....
		String urlpath = AppMessage.urlpath+"page="+page+"&userkey="+ AppMessage.userkey+"&class=uc_transfer&key="+ AppMessage.key;
		Log.e("TAG","------url---"+AppMessage.urlpath+"page="+page+"&class=uc_transfer");
		GetJSonString.getJsonString(urlpath, new GetJSonString.interfaceaddData() {
			@Override
			public void conductdata() throws JSONException {
				JSONObject jsonObject = new JSONObject(GetJSonString.getString());
				// A missing or empty item array only closes the dialog; list, maxPage and page are
				// left as they were.
				if (jsonObject.optJSONArray("item")==null||jsonObject.optJSONArray("item").length()==0){
					RoundProgressBar.closeDialog();
				}else {
					// response_code is compared as the string "1"; getString throws JSONException
					// if the key is absent, which leaves conductdata.
					if (jsonObject.getString("response_code").equals("1")) {
						JSONObject object=jsonObject.getJSONObject("page");
						Log.e("TAG","----page-----"+object.getString("page_total"));
						maxPage=object.getInt("page_total");
						// Rows go into a local list first, so if a getString below throws on a
						// missing id key, none of that page is added to list.
						List<CreditorTransferData>mList=new ArrayList<>();
						JSONArray array=jsonObject.optJSONArray("item");
						for (int i=0;i<array.length();i++){
							CreditorTransferData creditorTransferData=new CreditorTransferData();
							JSONObject json=array.optJSONObject(i);
							creditorTransferData.setName(json.optString("name"));
							creditorTransferData.setHow_much_month(json.optString("how_much_month"));
							creditorTransferData.setRepay_time(json.optString("repay_time"));
							creditorTransferData.setLeft_benjin_format(json.optString("left_benjin_format"));
							creditorTransferData.setLeft_lixi_format(json.optString("left_lixi_format"));
							creditorTransferData.setTransfer_amount_format(json.optString("transfer_amount_format"));
							creditorTransferData.setTras_status_op(json.optInt("tras_status_op"));
							creditorTransferData.setTras_status(json.optString("tras_status"));
							creditorTransferData.setT_user_id(json.getString("t_user_id"));
							creditorTransferData.setId(json.getString("id"));
							creditorTransferData.setDltid(json.getString("dltid"));
							creditorTransferData.setDlid(json.getString("dlid"));
							Log.e("TAG","---id--------"+json.getString("dltid")+"--------------"+json.getString("dlid"));
							mList.add(creditorTransferData);

						}
						list.addAll(mList);
						// loaded: showing the tab again does not append these rows once more
						is_init=true;
						listView.setMaxPage(maxPage,page);
						// Page 1 sets the adapter on the list view again; later pages only stop
						// the loading-more footer and notify.
						if (page==1){
							listView.setAdapter(adapter);
						}else {
							listView.setisLoadingMore();
							adapter.notifyDataSetChanged();
						}
						RoundProgressBar.closeDialog();
						CloseRefreshLayoutLoad();
					}else {
						RoundProgressBar.closeDialog();
						ToastUtil.toastAbnormal(context);
					}
				}
			}
			@Override
			public void networkError() {
				RoundProgressBar.closeDialog();
			}
		}, context);
		RoundProgressBar.closeDialog();
	}
	protected void init()  {
		materialRefreshListener = new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// Page is reset and the old rows cleared and redrawn before the request, so stale
				// rows are not shown while page 1 loads.
				page=1;
				list.clear();
				adapter.notifyDataSetChanged();
				Log.e("TAG","------clear-----");
				initComm();
				listView.setisLoadingMore();
				CloseRefreshLayoutLoad();
			}
		};
	}

	/**
	 * 关闭刷新事件
	 */
	private void CloseRefreshLayoutLoad() {
		if (mSwipeLayout != null){
			mSwipeLayout.finishRefresh();
		}
	}

	protected void setMaterialRefreshLayout() {
		if (mSwipeLayout != null)
			mSwipeLayout.setMaterialRefreshListener(materialRefreshListener);
	}

	@Override
	public void assignment(String tras_status_op, String dltid, final String dlid) {
		// The op arrives as a string: "6" (labelled 撤销 in CreditorTransferFragment) starts
		// withdrawal, "4" or "1" open the transfer screen with dlid, and any other value does
		// nothing.
		if (tras_status_op.equals("6")){
			uc_do_reback(dltid);
		}else if (tras_status_op.equals("4")||tras_status_op.equals("1")){
			Intent intent = new Intent(getActivity(), WeightTransferActivity.class);
			intent.putExtra("dlid", dlid);
			startActivity(intent);
		}
	}
	//撤销
	private void uc_do_reback(final String dltid){
		// The left button gets no listener, so the request is sent only when the right button is
		// pressed.
		ShowDialog.twoDialogShow(getActivity(), "提示", "确定要撤销?", null, new ShowDialog.DialogRightOnclickListener() {
			@Override
			public void DialogRightOnclick() {
				String url=AppMessage.urlpath+"class=uc_do_reback&key="+ AppMessage.key+"&dltid="+dltid+"&userkey="+AppMessage.userkey;
				Log.e("TAG","---撤销----"+AppMessage.urlpath+"class=uc_do_reback&dltid="+dltid);
				GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
					@Override
					public void conductdata() throws JSONException {
						Log.e("TAG","---------"+GetJSonString.getString());
						JSONObject jsonObject=new JSONObject(GetJSonString.getString());
						// On success the server's show_err text is shown, the list is emptied and
						// reloaded from page 1 through lazyLoad.
						if (jsonObject.optString("response_code").equals("1")){
							RoundProgressBar.closeDialog();
							ToastUtil.toastInfo(getActivity(),jsonObject.getString("show_err"));
							list.clear();
							adapter.notifyDataSetChanged();
							page=1;
							lazyLoad();
							listView.setisLoadingMore();
						}else {
							ToastUtil.toastInfo(getActivity(),jsonObject.getString("show_err"));
							RoundProgressBar.closeDialog();
						}
					}
					@Override
					public void networkError() {
						ToastUtil.toastnetworkerrors(getActivity());
						RoundProgressBar.closeDialog();
					}
				}, context);
			}
		});
	}
}
