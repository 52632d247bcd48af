package com.selneto.chehangjinfu.Fragment.investment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selneto.chehangjinfu.MyActivity.BaseListFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.CreditorData;
import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/*---------债权转让列表-----------*/
public class CreditorFragment extends BaseListFragment<CreditorData> implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment_list, container, false);
        mSwipeLayout = (MaterialRefreshLayout) findViewById(R.id.invest_refresh);
        listView = (RefreshListView) findViewById(R.id.invest_list);
        listView.setOnItemClickListener(this);

        Log.e("TAG", "----CreditorFragment-----");
        initSet();// 初始化一些控件变量

        return view;
    }

    @Override
    protected void FillAdapter(ViewHolder setvalue, CreditorData itemdata) {

        setvalue.setText(R.id.tv_name, itemdata.getName());
        setvalue.setText(R.id.tv_principal, itemdata.getLeft_benjin_format());
        setvalue.setText(R.id.tv_left_lixi_format, itemdata.getLeft_lixi_format());
        setvalue.setText(R.id.tv_rate, itemdata.getRate());
    }

    @Override
    protected void onVisible() {
        // The response field names for page total and items are stored before super.onVisible()
        // runs.
        field = new String[] {"page_total", "item"};
        setField(field);
        super.onVisible();
    }

    /*
    *初始化fg必需实现,获取所在的Activity
     */
    @Override
    protected FragmentActivity getSuperActivity() {
        return null;
    }

    @Override
    public void setParameter(Map<String, String> parameter) {
        // The incoming map is replaced. The request carries only class=transfer, key and the
        // current page.
        parameter = new ArrayMap<String, String>();
        parameter.put("class", "transfer");
        parameter.put("key", AppMessage.key);
        parameter.put("page", current_page + "");
        super.setParameter(parameter);
    }

    @Override
    public void setType(Type type) {
        super.setType(new TypeToken<List<CreditorData>>() {
        }.getType());
    }

    @Override
    protected void setItem(@LayoutRes int Itemid) {
        super.setItem(R.layout.item_creditor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, UcToTransferActivity.class);
        // position indexes list_data directly. The detail screen gets the deal id and the record
        // id.
        intent.putExtra("deal_id", list_data.get(position).getDlid());
        intent.putExtra("id", list_data.get(position).getId());
        startActivity(intent);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The list request goes out after super.lazyLoad(), using the stored Parameter map.
        appAction.getListData(Parameter, callbackListener);
    }

    /**
     * Left empty and super is not called, so the base class success handling is skipped for this
     * list.
     */
    @Override
    protected void loadSucceedDispose(ApiResponse api_data) {
    }
}
