/*
 * Lists creditor-transfer records fetched page by page with the uc_transfer_purchase request.
 * onCreateView wires a pull-to-refresh layout and a RefreshListView to one shared ArrayList and
 * adapter. initComm requests the page held in page, turns each "item" object into a
 * CreditorTransferData and appends it to that list. Pull-to-refresh clears the list and reloads
 * page 1, scrolling to the end increments page and loads the next one, and a tapped row opens the
 * details screen with that row's id.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selneto.chehangjinfu.Activity.Invest.InvestdetailsActivity;
import com.selneto.chehangjinfu.Adapter.PurchaseAdapter;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.BaseFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.CreditorTransferData;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseFragment extends BaseFragment implements RefreshListView.OnRefreshListener,AdapterView.OnItemClickListener{
    RefreshListView rl;
    PurchaseAdapter adapter;
    /**
     * Rows shown by adapter; the same instance is handed to PurchaseAdapter, so what is appended
     * or cleared here is what the list displays after a notify or setAdapter.
     */
    ArrayList<CreditorTransferData> list;
    MaterialRefreshLayout refresh;
    /**
     * pageNo holds page_total from the last response; page is the page to request next, starting
     * at 1 and moved by refresh, load-more and the error path.
     */
    int pageNo,page=1;
    @Override
    protected FragmentActivity getSuperActivity() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_purchase, container, false);
        list=new ArrayList<>();
        refresh= (MaterialRefreshLayout) findViewById(R.id.refresh);
        rl= (RefreshListView) findViewById(R.id.fragment_list);
        refreshNo();
        rl.setOnRefreshListener(this);
        // The adapter wraps the still empty list, so the first rows only appear once initComm
        // reattaches it for page 1.
        adapter=new PurchaseAdapter(getActivity(),list);
        rl.setAdapter(adapter);
        rl.setOnItemClickListener(this);
        return view;
    }
    private void initComm() {
        RoundProgressBar.show(getActivity(),"");
        // The query carries page plus the session userkey and key; after two load-more scrolls
        // page is 3 and the URL contains page=3.
        String url = AppMessage.urlpath + "page=" + page + "&userkey=" + AppMessage.userkey +
                "&class=uc_transfer_purchase&key=" + AppMessage.key;
        Log.e("TAG", "------page---" + page);
        GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException {

                JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                // A missing or empty item array ends the load with the no-data view, leaving list,
                // pageNo and the adapter untouched.
                if (jsonObject.optJSONArray("item") == null
                        || jsonObject.optJSONArray("item").length() == 0) {
                    RoundProgressBar.closeDialog();
                    rl.Setnodatashow();
                }else {
                    JSONObject pageN = jsonObject.getJSONObject("page");
                    // A page_total of 0 is handled like an empty response even when items came
                    // back, so those items are not added.
                    if (pageN.optInt("page_total") == 0) {
                        rl.Setnodatashow();
                        RoundProgressBar.closeDialog();
                    } else {
                        pageNo = pageN.optInt("page_total");
                    // Rows are collected locally and only appended after every item has parsed; a
                    // JSONException from getJSONObject leaves list unchanged.
                    List<CreditorTransferData> mList = new ArrayList<>();
                    JSONArray array = jsonObject.optJSONArray("item");
                    Log.e("TAG", "----page-----" + pageN.getString("page_total") + "---" + array.length());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        CreditorTransferData creditorTransferData = new CreditorTransferData();
                        creditorTransferData.setName(json.optString("name"));
                        creditorTransferData.setHow_much_month(json.optString("how_much_month"));
                        creditorTransferData.setRepay_time(json.optString("repay_time"));
                        creditorTransferData.setLeft_benjin_format(json.optString("left_benjin_format"));
                        creditorTransferData.setLeft_lixi_format(json.optString("left_lixi_format"));
                        creditorTransferData.setTransfer_amount_format(json.optString("transfer_amount_format"));
                        creditorTransferData.setTras_status_op(json.optInt("tras_status_op"));
                        creditorTransferData.setTras_status(json.optString("tras_status"));
                        creditorTransferData.setTransfer_time_format(json.optString("transfer_time_format"));
                        // The server field d_id becomes the row id that onItemClick passes on as
                        // the "id" extra.
                        creditorTransferData.setId(json.optString("d_id"));
                        mList.add(creditorTransferData);
                    }
                        list.addAll(mList);
                        // loaded: showing the tab again does not append these rows once more
                        is_init=true;
                        Log.e("TAG", "---2notify---");
                        // Passes total and current page, e.g. page_total 4 while loading page 2
                        // gives setMaxPage(4, 2).
                        rl.setMaxPage(pageNo, page);
                        // Page 1 reattaches the adapter so the list is rebuilt from the top; later
                        // pages only notify so the rows already shown are kept in place.
                        if (page == 1) {
                            rl.setAdapter(adapter);
                        } else {
                            rl.setisLoadingMore();
                            adapter.notifyDataSetChanged();
                        }
                        // Reset only on a handled page; networkError does not touch this flag.
                        rl.isLoadingMore=false;
                        RoundProgressBar.closeDialog();
                    }
                }
            }
                @Override
                public void networkError () {
                    // The increment from onLoadingMore is undone, so the next scroll to the end asks
                    // for the failed page again.
                    if (page > 1) {
                        page--;
                    }
                    RoundProgressBar.closeDialog();
                }
            }
                    , context);
    }

    //刷新加载
    private void refreshNo() {
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clearing and notifying empties the screen at once, and page 1 makes initComm
                // take the setAdapter branch.
                list.clear();
                adapter.notifyDataSetChanged();
                page=1;
                initComm();
                // finishRefresh runs as soon as initComm returns, not from the response callback.
                refresh.finishRefresh();
            }
        });
    }


    @Override
    public void onLoadingMore() {
        // Raised before the request; networkError lowers it again for pages above 1.
        page++;
        lazyLoad();
        rl.setisLoadingMore();
    }

    @Override
    protected void lazyLoad() {
        // Starts the request for the current page; the RoundProgressBar that initComm shows is
        // closed by its callbacks, apart from the closeProgressBar call below.
        initComm();
        closeProgressBar();
    }

    @Override
    protected void loadSucceedDispose(ApiResponse data) {
        closeProgressBar();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it=new Intent(getActivity(),InvestdetailsActivity.class);
        // position is used directly as an index into list, so it must match the order of rows the
        // adapter shows.
        it.putExtra("id",list.get(position).getId());
        startActivity(it);
    }
}
