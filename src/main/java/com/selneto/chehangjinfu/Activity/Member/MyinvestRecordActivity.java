/*
 * Sets up a screen with a header and a view pager holding a single MyinvestFragment, filling the
 * viewPager and fragment fields it inherits from FragmentActivity.
 */
package com.selneto.chehangjinfu.Activity.Member;

import com.selneto.chehangjinfu.Fragment.Member.MyinvestFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.MyViewPager;

import java.util.ArrayList;

/**
 * Describe:"我的投资记录"类
 */

public class MyinvestRecordActivity extends FragmentActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_myinvest);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.myinvest_header);
        viewPager = (MyViewPager) findViewById(R.id.myinvest_viewpager);
        // A fresh list on each initView call, holding only MyinvestFragment.
        fragment = new ArrayList<>();
        fragment.add(new MyinvestFragment());
        headerLayout.setActivity(MyinvestRecordActivity.this);
    }
}
