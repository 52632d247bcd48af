/*
 * Fragment base that delays setup until the page is shown. When it becomes visible,
 * setUserVisibleHint fetches the shared AppAction and context from the application, builds the
 * network callback in initPort and calls onVisible. On success the callback goes to loadSucceed,
 * which sets is_init before the subclass's loadSucceedDispose. A non-empty failure goes to
 * loadError, which clears is_init. Both close the progress dialog of the host returned by
 * getSuperActivity.
 */
package com.selneto.chehangjinfu.MyActivity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.core.ActionCallbackListener;
import com.selneto.chehangjinfu.api.core.AppAction;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.interfaces.ApiJsonMsg;

public abstract  class MyFragment extends Fragment {

    /**
     * 网络访问层
     */
    public   AppAction appAction;
    /**
     * 网络回调类
     */
    protected ActionCallbackListener callbackListener;
    protected ApiJsonMsg jsonMsg;
    /**
     * 网络传输控制接口
     */
    protected FragmentActivity activity;

    /**
     * 全局上下文
     */
    public   Context context;
    /**
     * 是否已加载过数据
     */
    protected  boolean is_init = false;
    /**
     * 父层View
     */
    protected View view;
    /**
     * 设置Fragment切换时参数
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to this page, so initPort rebuilds the callback each time;
        // onVisible overrides decide whether to load.
        if(getUserVisibleHint()) {
            appAction = Myapplication.getAppAction();
            context=Myapplication.getContext();
            initPort();
            onVisible();
        }
    }

    protected void onVisible() {

    }
    protected abstract FragmentActivity getSuperActivity();


    /**
     * 显示进度条
     */
    protected void showProgressBar() {
        // activity stays null until initPort has run, and then nothing is shown.
        if(activity!=null){
            activity.showLoad();
        }
    }

    /**
     * 关闭加载进度条
     */
    protected void closeProgressBar() {
        if(activity!=null){
            activity.closeLoad();
        }
    }

    /**
     * 启动Activity
     *
     * @param activity
     */
    protected void startActivity(Class activity) {
        Intent intent = new Intent(getActivity(), activity);
        startActivity(intent);
    }

    /**
     * 加载成功
     * @param data
     */
    protected void loadSucceed(ApiResponse data) {
        // is_init is set before dispatch, so the subclass already sees the page as loaded while it
        // handles the data.
        is_init=true;
        loadSucceedDispose(data);
    }

    protected abstract void loadSucceedDispose(ApiResponse data);

    /**
     * 加载失败
     * @param toast
     */
    protected void loadError(String toast) {
        is_init =false;
        ToastUtil.toastInfo(Myapplication.getContext(), toast);
    }

    /**
     * 获取View中控件
     * @param id
     * @return
     */
    protected View findViewById(int id){
        // Valid only once view has been assigned in onCreateView; before that, view is null and
        // this throws.
        return view.findViewById(id);
    }

    /**
     * 初始化网络相关参数
     */
    protected void initPort(){
        // The host returned here shows and closes the progress dialog for this fragment.
        activity=getSuperActivity();
        jsonMsg=Myapplication.getJsonMsg();
        callbackListener=new ActionCallbackListener() {
            @Override
            public void onSuccess(ApiResponse data) {
                loadSucceed(data);
                closeProgressBar();
            }
            @Override
            public void onFailure(String message) {
                // An empty failure message skips loadError, so is_init is left unchanged and no
                // toast appears.
                if(!message.equals("")){
                    loadError(message);
                }
                closeProgressBar();
            }
        };
    }

}
