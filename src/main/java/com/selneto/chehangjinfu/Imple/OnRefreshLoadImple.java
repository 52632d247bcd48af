/*
 * Base class for lists that support pull-to-refresh and load-more. Subclasses assign mSwipeLayout
 * and then call init. init creates an empty list_data and wires the layout's gestures to the
 * OnRefresh and OnLoad hooks, which do nothing unless overridden. Subclasses must also implement
 * FillAdapter to bind one item to a ViewHolder.
 */
package com.selneto.chehangjinfu.Imple;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.interfaces.OnRefreshloadListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class OnRefreshLoadImple<T> implements OnRefreshloadListener {
    private MaterialRefreshListener materialRefreshListener;
    /**
     * Must be assigned before init(). If it is still null at that point, no refresh listener is
     * attached.
     */
    protected MaterialRefreshLayout mSwipeLayout;
    private RecyclerView mrecyclerView;
    protected List<T> list_data;

    private Context context;

    @Override
    public void OnRefresh() {

    }

    @Override
    public void OnLoad() {

    }

    protected void init() {
        context = Myapplication.getContext();
        // Each call to init replaces list_data with a new empty list.
        list_data = new ArrayList<>();
        materialRefreshListener = new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                OnRefresh();
            }

            @Override
            public void onfinish() {
                // Shows "刷新成功" when the layout reports that the refresh has finished, then stops
                // the refresh spinner.
                ToastUtil.toastInfo(context, "刷新成功");
                closeRefreshProgress();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                OnLoad();
                // The load-more spinner is stopped as soon as OnLoad returns, whether or not any
                // work that OnLoad started has finished.
                closeLoadProgress();
            }
        };
        if (mSwipeLayout != null) {
            mSwipeLayout.setMaterialRefreshListener(materialRefreshListener);
        }
    }

    private void closeRefreshProgress() {
        if (mSwipeLayout != null) {
            mSwipeLayout.finishRefresh();
        }
    }

    private void closeLoadProgress() {
        if (mSwipeLayout != null) {
            mSwipeLayout.finishRefreshLoadMore();
        }
    }
    protected abstract void FillAdapter(ViewHolder holder, T item);
    @Override
    public void OnInitPostData() {

    }


}
