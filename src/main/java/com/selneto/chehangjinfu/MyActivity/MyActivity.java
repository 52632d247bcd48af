/*
 * Base for plain activities that call the server. onCreate caches the activity, takes the shared
 * AppAction from the application, builds callbackListener in init and only then calls initView.
 * judgeNetwork shows the progress dialog and calls the subclass's postData when a network is up,
 * and toasts otherwise. When postData passes callbackListener to an appAction call, a success goes
 * to loadSucceed and a non-empty failure message is toasted; both cases close the dialog.
 */
package com.selneto.chehangjinfu.MyActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.MyApplication.Myapplication;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.core.ActionCallbackListener;
import com.selneto.chehangjinfu.api.core.AppAction;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.imple.ApiJsonImple;
import com.selneto.chehangjinfu.api.interfaces.ApiJsonMsg;

public abstract class MyActivity extends Activity {


    /**
     * 全局上下文
     */
    public   Context context;
    protected Myapplication application;
    protected HeaderLayout headerLayout;
    public AppAction appAction;
    protected ApiJsonMsg jsonMsg;
    protected ActionCallbackListener callbackListener;
    protected  Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        ActivityManage.addActivityToCache(this.getClass().getName(), this);
        activity=this;
        // context holds the application context, while the dialog and failure toast use the
        // activity itself.
        context=getApplicationContext();
        // The cast requires the app's application class to be Myapplication, otherwise it throws
        // ClassCastException.
        application=(Myapplication)getApplication();
        appAction=application.getAppAction();
        jsonMsg=new ApiJsonImple();
        // init runs before initView so callbackListener already exists if a subclass starts a
        // request there.
        init();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManage.destroyActivity(this.getClass().getName());
    }

    protected void StartToActivity(Class activity) {
        Intent it=new Intent(this,activity);
        startActivity(it);
    }

    protected void judgeNetwork() {
        if (AppMessage.wifi_state || AppMessage.network_state ){
            RoundProgressBar.show(this,"");
            postData();
        }else {
            ToastUtil.toastnetworkerrors(this);
        }
    }
    protected void init() {
        callbackListener=new ActionCallbackListener() {
            @Override
            public void onSuccess(ApiResponse data) {
                // The subclass handles the data before the dialog closes.
                loadSucceed(data);
                RoundProgressBar.closeDialog();
            }
            @Override
            public void onFailure(String message) {
                // An empty message closes the dialog without showing a toast.
                if(!message.equals("")){
                    ToastUtil.toastInfo(MyActivity.this,message);
                }
                RoundProgressBar.closeDialog();
            }
        };
    }
    protected abstract void postData();
    protected abstract void loadSucceed(ApiResponse data);
    protected abstract void initView();
    protected void showProgressBar() {
        RoundProgressBar.show(this,"");
    }
    protected void closeProgressBar() {
        RoundProgressBar.closeDialog();
    }

}
