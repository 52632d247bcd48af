/*
 * Shows the phone number passed in the phone_number extra and opens ChangenumberActivty from the
 * change button; refreshView later replaces the shown number with the static phone_number.
 */
package com.selneto.chehangjinfu.Activity.Member;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.interfaces.OnActivityRefreshListener;

/**
 * Describe:"修改手机号码"类
 */

public class Myamendnumber extends Activitys implements OnActivityRefreshListener{
    private HeaderLayout mheader;
    private Button but_change;
    private TextView text_number;
    private Intent it;
    /**
     * Static so other code can store a new number here for refreshView to display; it starts
     * empty.
     */
    public static String phone_number="";

    @Override
    protected void initView() {
        setContentView(R.layout.amendnumber);
        mheader=(HeaderLayout)findViewById(R.id.amend_header);
        but_change=(Button)findViewById(R.id.butchange);
        text_number=(TextView) findViewById(R.id.mynumber);
        mheader.setActivity(this);
        it=getIntent();
        String number=it.getStringExtra("phone_number");
        text_number.setText(number);
        but_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartToActivity(ChangenumberActivty.class);
            }
        });
    }

    @Override
    public void refreshView(int type) {
        text_number.setText(phone_number);
    }
}
