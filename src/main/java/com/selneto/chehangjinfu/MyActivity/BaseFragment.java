/*
 * When a network is up and nothing has been loaded yet, onVisible wires the network callbacks,
 * shows the host's progress dialog and calls lazyLoad. With neither Wi-Fi nor mobile network it
 * only shows a network-error toast.
 */
package com.selneto.chehangjinfu.MyActivity;

import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;

public abstract class BaseFragment extends MyFragment {
    /**
     * 用于第一次加载时网络传输。
     */
    protected  abstract void lazyLoad();
    protected void onVisible(){
        /**判断网络状态*/
        if (AppMessage.wifi_state || AppMessage.network_state){
            if(is_init==false){
                initPort();
                showProgressBar();
                lazyLoad();
            }
        }else {
            ToastUtil.toastnetworkerrors(context);
        }
    }
}
