/*
 * Base for fragments that inflate getLayoutRes, call initView on it, and report visibility through
 * onFragmentVisibleChange. A pager may set the visible hint before the view exists, so the hint is
 * applied again once onCreateView has built the view.
 */
package com.selneto.chehangjinfu.MyActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按布局建立视图的 Fragment：可见时调用 onFragmentVisibleChange
 */
public abstract class BaseNoFragment extends Fragment {
    protected View rootView;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and rootView are set before initView, so subclasses can use findViewById and
        // context inside it.
        context = getActivity();
        rootView = inflater.inflate(getLayoutRes(), container, false);
        initView();
        // Covers a hint that arrived before the view existed, which setUserVisibleHint skipped.
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView there is no view to update, so the change is left for onCreateView
        // to report.
        if (rootView != null) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    /**
     * Only valid after onCreateView, because rootView is null until then.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected abstract int getLayoutRes();

    protected abstract void initView();

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
