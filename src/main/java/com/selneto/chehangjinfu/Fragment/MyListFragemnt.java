/*
 * Generic list fragment whose layout holds a single ListView. It also keeps a row layout id, the
 * row data list and an OnAdapterItemfill callback for binding rows. Callers set the row layout and
 * the callback through the two setters.
 */
package com.selneto.chehangjinfu.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selneto.chehangjinfu.MyActivity.BaseFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.interfaces.OnAdapterItemfill;

import java.util.List;

public class MyListFragemnt<T> extends BaseFragment {

    /**
     * Looked up in onCreateView, so it is null until the view has been created.
     */
    private ListView listView;
    private int itemLayoutId;  //list条目布局
    private List<T> list_data;
    /**
     * Row-binding callback that receives each row's ViewHolder and item; it stays null until
     * setAdapterlistener is called.
     */
    private OnAdapterItemfill adapterlistener;
    private CommonAdapter adapter;

    @Override
    protected void lazyLoad() {
        if (is_init) {

        }
    }

    @Override
    protected FragmentActivity getSuperActivity() {
        return null;
    }

    @Override
    protected void loadSucceedDispose(ApiResponse data) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view is the base-class field that findViewById searches, so it must be assigned before
        // the ListView lookup.
        view = inflater.inflate(R.layout.fragment_mylist, container, false);
        listView = (ListView) findViewById(R.id.fragment_mylist);

        return view;
    }

    private void getAdapter() {
        adapter = new CommonAdapter<T>(getActivity(), list_data, itemLayoutId) {
            @Override
            public void convert(ViewHolder helper, T item) {
                adapterlistener.itemfill(helper, item);
            }
        };
    }

    /**
     * Stores a layout resource id for a single list row; it is not applied to the ListView in this
     * method.
     */
    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void setAdapterlistener(OnAdapterItemfill adapterlistener) {
        this.adapterlistener = adapterlistener;
    }
}
