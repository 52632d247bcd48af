/*
 * Full-screen base for fragment activities. onCreate removes the title bar and records the
 * instance in the activity cache under its class name. Only then does it call the subclass's
 * initView.
 */
package com.selneto.chehangjinfu.MyActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.selneto.chehangjinfu.api.Utils.ActivityManage;

public abstract class Activitys extends android.support.v4.app.FragmentActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so this stays ahead of
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        context = this;
        ActivityManage.addActivityToCache(this.getClass().getName(), this);
        initView();
    }
    protected void StartToActivity(Class activity) {
        Intent it=new Intent(this,activity);
        startActivity(it);
    }
    protected abstract void initView();
}
