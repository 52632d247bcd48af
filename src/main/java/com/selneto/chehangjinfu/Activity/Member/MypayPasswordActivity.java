/*
 * Offers two payment-password options: tapping the cancel row opens RecallPayPassActivity, and
 * tapping the forgot row opens VerifyActivity with state 1. Both branches close this screen after
 * starting the next one.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;

/**
 * Describe:"支付密码"类
 */

public class MypayPasswordActivity extends Activitys implements View.OnClickListener{
    private LinearLayout lin_recall_pass;//撤消支付密码
    private LinearLayout lin_forget_pass;//忘记支付密码
    private HeaderLayout mheader;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_mypaypassword);
        lin_recall_pass=(LinearLayout)findViewById(R.id.recall_pass);
        lin_forget_pass=(LinearLayout)findViewById(R.id.forget_pass);
        mheader=(HeaderLayout)findViewById(R.id.mypaypassheader);
        mheader.setActivity(this);
        lin_recall_pass.setOnClickListener(this);
        lin_forget_pass.setOnClickListener(this);
    }

    /**
     * Dispatches by view id because this activity is the listener for both rows; any other id
     * matches no case and is ignored.
     */
    @Override
    public void onClick(View viewId) {
        switch (viewId.getId()){
            case R.id.recall_pass:
                Intent it1=new Intent(MypayPasswordActivity.this,RecallPayPassActivity.class);
                startActivity(it1);
                // finish removes this screen, so going back from the next one does not return
                // here.
                finish();
                break;
            case R.id.forget_pass:
                Intent it2=new Intent(MypayPasswordActivity.this,VerifyActivity.class);
                // The static flag is set before startActivity so it is already true when the
                // launch is requested; the Bundle carries state 1 as an int extra.
                VerifyActivity.isgetBundle=true;
                Bundle b=new Bundle();
                b.putInt("state",1);
                it2.putExtras(b);
                startActivity(it2);
                finish();
                break;
        }
    }

}
