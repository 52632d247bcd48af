/*
 * Base activity for fragment hosts. It hides the title bar and registers each instance in
 * ActivityManage under its runtime class name on create, then destroys that name on destroy. It
 * also drops the support library's saved fragment state, so fragments are not restored after
 * recreation.
 */
package com.selneto.chehangjinfu.Fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.selneto.chehangjinfu.api.Utils.ActivityManage;

public class FragmentActivitys extends FragmentActivity {

    private FragmentManager fm;
    private FragmentTransaction ft;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // 不保存Fragment状态
            String FRAGMENTS_TAG = "android:support:fragments";
            // Without this key in the bundle, the support FragmentManager finds no fragment state
            // on restore, so the framework recreates no fragments.
            outState.remove(FRAGMENTS_TAG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any content view is set, so subclasses should call super.onCreate
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        // The key is the class name, so the call in onDestroy matches the same entry.
        ActivityManage.addActivityToCache(this.getClass().getName(), this);

        fm = getSupportFragmentManager();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManage.destroyActivity(this.getClass().getName());

    }
}
