/*
 * Paged list fragment: subclasses set the request parameters, result type, JSON fields and row
 * layout, and fill each row in FillAdapter. Becoming visible leads to lazyLoad, which posts
 * Parameter through appAction; the shared callback hands the reply to loadSucceedDispose. That
 * method parses the reply, appends the rows to list_data and creates or refreshes the adapter.
 * Pull-down restarts at page 1 with an empty list, and reaching the list end requests the next
 * page. is_init, current_page and the "page" entry of Parameter are the state these paths keep in
 * step.
 */
package com.selneto.chehangjinfu.MyActivity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.RefreshListView;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.imple.JsonListDataImple;
import com.selneto.chehangjinfu.api.interfaces.JsonListData;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the row type that json.getListData builds from each reply using type and field.
 */
public  abstract class BaseListFragment<T> extends BaseFragment implements RefreshListView.OnRefreshListener {
    /**
     * 列表项View的Id
     **/
    private int Itemid=0;
    /**
     * JSON接口类
     */
    protected JsonListData json;
    /**
     * Listview列表
     */
    protected RefreshListView listView;
    /**
     * Rows of every page loaded since the last pull-down; the adapter wraps this same list, so it
     * is cleared and appended in place rather than replaced.
     */
    protected List<T> list_data=new ArrayList<T>();
    /**
     * Raised before each load-more request and lowered by loadError, so a failed request for page
     * 3 leaves it at 2.
     */
    protected int current_page=1;
    /**
     * 列表标头
     */
    protected HeaderLayout list_headerLayout;
    protected MaterialRefreshLayout mSwipeLayout;
    /**
     * Stays null until the first successful load with a row layout set; after that it is only
     * notified.
     */
    protected CommonAdapter adapter;
    /**
     * 加载类型
     */
    protected Type type;
    /**
     * 传入参数
     */
    protected Map<String, String> Parameter=new HashMap<String, String>();
    /**
     * Field names handed to json.getListData together with type when each reply is parsed.
     */
    protected String[] field;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list, header and refresh views below are all looked up inside this inflated layout.
        view= inflater.inflate(R.layout.fragment_list,container,false);
        listView=(RefreshListView) findViewById(R.id.fragment_list);
        list_headerLayout=(HeaderLayout) findViewById(R.id.list_header);
        mSwipeLayout=(MaterialRefreshLayout)findViewById(R.id.refresh);
        // initSet runs last because it registers listeners on the views just looked up.
        initSet();
        return view;
    }
     protected void onVisible() {
        setParameter(Parameter);
        setType(type);
        // Only a page that is about to load holds back "load more"; a loaded page shown again
        // keeps paging.
        if(listView!=null && !is_init){
            listView.setIsLoadingMoreTrue();
        }
        // The base class checks the network and, while is_init is false, shows progress and calls
        // lazyLoad.
        super.onVisible();
    }
    /*** 用于子类重写操作 */
    protected abstract void FillAdapter(ViewHolder helper, T item);
    @Override
    protected void loadSucceedDispose(ApiResponse data) {
        // The raw reply text from getMsg is parsed into a typed response; a response code of 1
        // counts as success.
        ApiResponse<T> response=json.getListData(data.getMsg(),type,field);
        if(response.getResponse_code()==1){
            Log.e("TAG","----getMaxCount---------"+response.getMaxCount());
            // A total count of 0 shows the empty-list view; the code below still runs over
            // whatever list came back.
            if(response.getMaxCount()==0){
                closeProgressBar();
                listView.Setnodatashow();
            }
            //获取数据
            List<T> datas=response.getObjList();
            // Rows are appended, so page 2 follows page 1 in the same list.
            for (int i=0;i<datas.size();i++){
                list_data.add(datas.get(i));
            }
            listView.setMaxPage(response.getMaxCount(),current_page);
            // The first success builds and attaches the adapter; later successes only notify it,
            // since it already wraps list_data.
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }else {
                getAdapter();
                listView.setAdapter(adapter);
            }
        }else {
            closeProgressBar();
            ToastUtil.toastAbnormal(context);
        }
    }
    @Override
    protected void loadError(String toast) {
        // Takes back the increment made by pullupLoad so the same page is asked for next time;
        // page 1 is never lowered.
        if(current_page>1){
            current_page--;
        }
        // 关闭刷新
        CloseRefreshLayoutLoad();
        // The base class clears is_init and shows the message as a toast.
        super.loadError(toast);
    }
    /**用于第一次加载时网络传输。*/
    protected void lazyLoad() {
        // The "page" entry in Parameter selects the page; the reply comes back through
        // callbackListener, built in initPort, to loadSucceed or loadError.
        appAction.getListData(Parameter, callbackListener);
    }
    protected void initSet() {
        // Creates the parser that loadSucceedDispose uses, so it exists before any reply can
        // arrive.
        json=new JsonListDataImple<T>();
        //添加刷新列表的监听
        listView.setOnRefreshListener(this);
        // 为标题栏内容赋值
        setHeaderText("");
        // 初始化下拉刷新监听
        init();
        //设置刷新布局Listener
        setMaterialRefreshLayout();
    }
    protected void setMaterialRefreshLayout(){
        if(mSwipeLayout!=null){
            mSwipeLayout.setMaterialRefreshListener(materialRefreshListener);
        }
    }
    /**
     * 传入Server的网络参数
     * @param parameter
     */
    public void setParameter(Map<String, String> parameter) {
        if(parameter!=null){
            this.Parameter = parameter;
        }
    }
    private MaterialRefreshListener materialRefreshListener;
    /**
     * A pull-down restarts paging and closes the spinner right away, without waiting for the
     * reply.
     */
    protected void init() {
        materialRefreshListener = new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pulldownLoad();
                CloseRefreshLayoutLoad();
            }
            @Override
            public void onfinish() {
                ToastUtil.toastInfo(context,"刷新成功");
            }
        };
    }
    /**
     * @param title 标题栏
     */
    protected void setHeaderText(String title) {
        if(list_headerLayout!=null){
            list_headerLayout.setTitleText(title);
        }
    }
    /**
     * 设置列表显示适配器类型
     */
    protected void setItem(@LayoutRes int  Itemid) {
        this.Itemid = Itemid;
    }
    /**
     * 设置事配器
     */
    protected void getAdapter() {
        setItem(Itemid);
        // Without a row layout the adapter stays null, and loadSucceedDispose then passes null to
        // setAdapter.
        if(Itemid!=0  && list_data!=null){
            adapter=new CommonAdapter<T>(getActivity(), list_data,Itemid) {
                @Override
                public void convert(ViewHolder helper, T item) {
                    // Each row's views are filled by the subclass.
                    FillAdapter(helper, item);
                }
            };
        }
    }
    private void CloseRefreshLayoutLoad() {
        if(mSwipeLayout!=null){
            // 关闭刷新
            mSwipeLayout.finishRefresh();
        }
    }
    /*** 下拉刷新 */
    protected void pulldownLoad() {
        // Example: after pages 1 to 3 have loaded, this sets the page back to 1 and clears
        // is_init, so onVisible below starts a fresh first load.
        current_page=1;
        is_init=false;
        if(list_data!=null){
            list_data.clear();
            // The ListView must hear of the emptied list before its next layout.
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        Parameter.put("page",current_page+"");
        onVisible();
        listView.setisLoadingMore();
    }
    /** 上拉刷新 */
    protected void pullupLoad() {
        // Example: after page 2, reaching the list end sets current_page to 3 and requests it;
        // offline, the page number stays unchanged and only a toast is shown.
        is_init=false;
        if (AppMessage.wifi_state || AppMessage.network_state){
            current_page++;
            Parameter.put("page",current_page+"");
            lazyLoad();
        }else {
            ToastUtil.toastnetworkerrors(context);
        }
        listView.setisLoadingMore();
    }
    /**
     * 传入数据类型
     * @param type
     */
    public void setType(Type type) {
        // A null argument is ignored and the previous type is kept.
        if(type!=null){
            this.type = type;
        }
    }
    @Override
    public void onLoadingMore() {
        // Registered with listView in initSet as its load-more callback.
        pullupLoad();
    }
    /**
     * 取消标题栏
     */
    protected void CancelHeader(){
        if(list_headerLayout!=null){
            // A zero-by-zero size collapses the header without removing it from the layout.
            list_headerLayout.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        }
    }

    /**
     * 设置JSON字段
     * @param field
     */
    public void setField(String[] field) {
        this.field = field;
    }
}
