package com.selneto.chehangjinfu.Fragment.investment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.selneto.chehangjinfu.Adapter.CreditorAdapter;
import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.Http.GetJSonString;
import com.selneto.chehangjinfu.MyActivity.BaseFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.CreditorData;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditorFragmentNO extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {

    protected HeaderLayout list_headerLayout;
    protected RefreshListView listView;

    private CreditorAdapter adapterNo;
    protected MaterialRefreshLayout mSwipeLayout;
    private MaterialRefreshListener materialRefreshListener;
    List<CreditorData> mList;
    /**
     * maxPage holds page_total from the last response; page is the page being requested, counted
     * from 1.
     */
    int maxPage;
    private int Itemid = 0;
    protected int current_page = 1;
    int page = 1;

    /*
    *初始化fg必需实现,获取所在的Activity
     */
    @Override
    protected FragmentActivity getSuperActivity() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = (RefreshListView) findViewById(R.id.fragment_list);
        list_headerLayout = (HeaderLayout) findViewById(R.id.list_header);

        mSwipeLayout = (MaterialRefreshLayout) findViewById(R.id.refresh);

        // The list must exist before the adapter is built on it below.
        mList = new ArrayList<>();
        // init() creates the refresh listener, so it must run before setMaterialRefreshLayout(),
        // which would otherwise register null.
        init();
        setMaterialRefreshLayout();
        list_headerLayout.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);

        adapterNo = new CreditorAdapter(getActivity(), mList);
        listView.setAdapter(adapterNo);

        listView.setOnRefreshListener(this);

        Log.e("TAG", "*---nono---");
        return view;
    }

    @Override
    protected void loadSucceedDispose(ApiResponse api_data) {
        closeProgressBar();
    }

    @Override
    protected void lazyLoad() {
        Log.e("TAG", "-----111---");
        // Resets to the first page and drops the old rows before requesting again.
        mList.clear();
        adapterNo.notifyDataSetChanged();
        page = 1;
        initComm();
        CloseRefreshLayoutLoad();
        closeProgressBar();
    }

    @Override
    public void onLoadingMore() {
        // page is advanced before the request so that initComm asks for the next page.
        page++;
        initComm();
        listView.setisLoadingMore();
    }

    private void initComm() {
        RoundProgressBar.show(getActivity(), "");
        String url = AppMessage.urlpath + "" + "&class=transfer" + "&key=YOUR_API_KEY" + "&page=" + page;
        Log.e("TAG", "------cinitView-----" + url);
        GetJSonString.getJsonString(url, new GetJSonString.interfaceaddData() {
            @Override
            public void conductdata() throws JSONException {
                JSONObject jsonObject = new JSONObject(GetJSonString.getString());
                int response_code = jsonObject.optInt("response_code");
                if (response_code == 1) {
                    JSONObject pageNo = jsonObject.optJSONObject("page");
                    maxPage = pageNo.optInt("page_total");
                    // A page_total of 0 means no records: the empty view is shown, nothing is
                    // added and the dialogs are closed.
                    if (maxPage == 0) {
                        closeProgressBar();
                        RoundProgressBar.closeDialog();

                        listView.Setnodatashow();
                        return;
                    }
                    JSONArray jsonArrays = jsonObject.optJSONArray("item");
                    List<CreditorData> rows = new ArrayList<CreditorData>();
                    for (int i = 0; i < jsonArrays.length(); i++) {
                        JSONObject jsonObject1 = jsonArrays.optJSONObject(i);
                        CreditorData creditorData = new CreditorData();
                        creditorData.setName(jsonObject1.optString("sub_name"));
                        creditorData.setDlid(jsonObject1.optString("deal_id"));
                        creditorData.setId(jsonObject1.optString("id"));
                        creditorData.setLeft_benjin_format(jsonObject1.optString("left_benjin_format"));
                        creditorData.setLeft_lixi_format(jsonObject1.optString("left_lixi_format"));
                        creditorData.setTransfer_amount_format(jsonObject1.optString("transfer_amount_format"));
                        creditorData.setRate(jsonObject1.optString("rate"));
                        creditorData.setT_user_id(jsonObject1.optString("t_user_id"));
                        // The user name is read from the nested "user" object.
                        creditorData.setUser_name(jsonObject1.optJSONObject("user").optString("user_name"));
                        rows.add(creditorData);
                    }

                    // Rows are appended, so earlier pages stay in mList until a reset clears it.
                    mList.addAll(rows);
                    Log.e("TAG", "--666--");

                    listView.setMaxPage(maxPage, page);
                    // The first page sets the adapter again; later pages only notify it, so new
                    // rows are appended below the existing ones.
                    if (page == 1) {
                        listView.setAdapter(adapterNo);
                    } else {
                        listView.setisLoadingMore();
                        adapterNo.notifyDataSetChanged();
                    }
                    RoundProgressBar.closeDialog();
                    CloseRefreshLayoutLoad();

                } else if (response_code != 1) {
                    RoundProgressBar.closeDialog();
                    CloseRefreshLayoutLoad();
                }
            }

            @Override
            public void networkError() {
//            网络连接错误
                RoundProgressBar.closeDialog();
                CloseRefreshLayoutLoad();
            }
        }, context);

        // This runs as soon as getJsonString returns. The callbacks also close the refresh on
        // success, on failure and on network error.
        CloseRefreshLayoutLoad();
    }

    protected void init() {
        materialRefreshListener = new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh repeats the same first-page reset as lazyLoad.
                page = 1;
                mList.clear();
                adapterNo.notifyDataSetChanged();
                initComm();
                listView.setisLoadingMore();
                CloseRefreshLayoutLoad();
            }
        };
    }

    private void CloseRefreshLayoutLoad() {
        // mSwipeLayout comes from findViewById, so it may be null when the layout lacks the view.
        if (mSwipeLayout != null) {
            mSwipeLayout.finishRefresh();
        }
    }

    /*
     * 设置材料刷新监听
     */
    protected void setMaterialRefreshLayout() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setMaterialRefreshListener(materialRefreshListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, UcToTransferActivity.class);
        // Besides the deal id and record id, this list also passes t_user_id.
        intent.putExtra("t_user_id", mList.get(position).getT_user_id());
        intent.putExtra("deal_id", mList.get(position).getDlid());
        intent.putExtra("id", mList.get(position).getId());
        Log.e("TAG", "-------" + mList.get(position).getT_user_id() + "------"+mList.get(position).getDlid()+"------"+mList.get(position).getId());
        startActivity(intent);

    }
}
