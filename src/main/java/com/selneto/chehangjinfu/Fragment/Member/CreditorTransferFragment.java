/*
 * Shows the same uc_transfer list on top of BaseListFragmentNo, filling the inherited list_data,
 * adapter, current_page and pageNum. setParameter hands the base class the query fields for
 * current_page. loadSucceedDispose reads the reply's page total and item array into
 * CreditorTransferData rows, adds them to list_data, and creates the adapter on the first filled
 * reply or notifies it later. FillAdapter turns each row's two status codes into labels on the
 * item_creditor_transfer layout.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selneto.chehangjinfu.MyActivity.BaseListFragmentNo;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.CreditorTransferData;
import com.cjj.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditorTransferFragment extends BaseListFragmentNo<CreditorTransferData>{


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list,container,false);// 加载列表布局
        listView = (RefreshListView) findViewById(R.id.fragment_list);
        list_headerLayout = (HeaderLayout) findViewById(R.id.list_header);
        mSwipeLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);
        // The list header is hidden for this screen.
        list_headerLayout.setVisibility(View.GONE);
        initSet();
        return view;
    }

    @Override
    protected FragmentActivity getSuperActivity() {
        return null;
    }

    @Override
    protected void setItem(@LayoutRes int Itemid) {
        super.setItem(R.layout.item_creditor_transfer);
    }

    @Override
    protected void FillAdapter(ViewHolder v, CreditorTransferData item) {
        // tras_status "0" shows withdrawn and "1" shows transferred; any other value shows
        // transferable. That includes the empty string that optString stores when the key is
        // missing.
        if (item.getTras_status().equals("0")){
            v.setText(R.id.tv_tras_status,"已撤销");
        }else if (item.getTras_status().equals("1")){
            v.setText(R.id.tv_tras_status,"已转让");
        }else v.setText(R.id.tv_tras_status,"可转让");
        v.setText(R.id.tv_name,item.getName());
        // Month count and repay time are joined with a slash, for example "3" and "12" give
        // "3/12".
        v.setText(R.id.tv_how_much_month_repay_time,item.getHow_much_month()+"/"+item.getRepay_time());
        v.setText(R.id.tv_left_benjin_format,item.getLeft_benjin_format());
        v.setText(R.id.tv_left_lixi_format,item.getLeft_lixi_format());
        v.setText(R.id.tv_transfer_amount_format,item.getTransfer_amount_format());
        // optInt stores 0 for a missing key, so such rows show 无操作. Values outside 0–6 leave
        // tv_tras_status_op unchanged.
        switch (item.getTras_status_op()){
            case 0:
                v.setText(R.id.tv_tras_status_op,"无操作");
                break;
            case 1:
                v.setText(R.id.tv_tras_status_op,"转让");
                break;
            case 2:
                v.setText(R.id.tv_tras_status_op,"已还款");
                break;
            case 3:
                v.setText(R.id.tv_tras_status_op,"逾期");
                break;
            case 4:
                v.setText(R.id.tv_tras_status_op,"重转让");
                break;
            case 5:
                v.setText(R.id.tv_tras_status_op,"转让中");
                break;
            case 6:
                v.setText(R.id.tv_tras_status_op,"撤销");
                break;
            default:
                break;

        }
    }

    @Override
    protected void loadSucceedDispose(ApiResponse data) {
        try {
            // The reply text comes from data.getMsg() and is parsed as one JSON object.
            JSONObject jsonObject=new JSONObject(data.getMsg());
            // Only the string "1" counts as success; anything else closes the progress bar and
            // shows the error toast.
            if (jsonObject.optString("response_code").equals("1")){
                JSONObject object=jsonObject.optJSONObject("page");
                Log.e("TAG","-----item----"+object.getInt("page")+jsonObject.optJSONArray("item"));
                // The total is read from the "page_total" key of the page object. A value of 0
                // shows the no-data view and appends nothing.
                pageNum =object.getInt("page_total");
                if (pageNum==0){
                    closeProgressBar();
                    listView.Setnodatashow();
                }else {
                    // Rows are collected locally and added to list_data only after the whole item
                    // array has been read.
                    List<CreditorTransferData>mList=new ArrayList<>();
                    // An empty item array shows the no-data view even when pageNum is above 0.
                    if (jsonObject.optJSONArray("item")==null||jsonObject.optJSONArray("item").length()==0){
                        listView.Setnodatashow();
                    }else {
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
                            mList.add(creditorTransferData);
                        }
                        // The list view gets the total pages and the page just loaded, for example
                        // 5 and 2.
                        listView.setMaxPage(pageNum,current_page);
                        if (mList != null)
                            list_data.addAll(mList);

                        // The first filled reply has no adapter yet, so getAdapter creates it and
                        // it is set on the list view; later replies only notify it.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            getAdapter();

                            listView.setAdapter(adapter);
                        }
                    }
                }
            }else {
                closeProgressBar();
                ToastUtil.toastAbnormal(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void setParameter(Map<String, String> parameter) {
        // The parameter argument is not used; a new map with class, key, userkey and page is
        // passed up instead.
        Map<String, String> map = new HashMap<>();
        map.put("class", "uc_transfer");
        map.put("key", AppMessage.key);
        map.put("userkey", AppMessage.userkey);
        // current_page is turned into a string by concatenating it with "".
        map.put("page", "" +current_page);
        super.setParameter(map);
    }
}
