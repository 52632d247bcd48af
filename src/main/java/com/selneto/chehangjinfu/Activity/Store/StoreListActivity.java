/*
 * Hosts the points store. The header's left button closes the screen, and its right button opens
 * MyExchange only when AppMessage.is_Login is true; otherwise it shows a log-in toast. The
 * activity also fills the inherited viewPager and fragment fields with a single storeActivity
 * page. StoreFragment finds this activity through ActivityManage by this class's name.
 */
package com.selneto.chehangjinfu.Activity.Store;

import android.content.Intent;

import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.MyViewPager;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.interfaces.headbutOnclicklistener;

import java.util.ArrayList;

public class StoreListActivity extends FragmentActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_store);
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.problem_header);
        headerLayout.setRightText("我的兑换");
        headerLayout.setActivity(this);
        headerLayout.setOnclicklistener(new headbutOnclicklistener() {
            @Override
            public void onClickLeftbut() {
                finish();
            }

            @Override
            public void onClickRightbut() {
                if (AppMessage.is_Login) {
                    Intent it = new Intent(StoreListActivity.this, MyExchange.class);
                    startActivity(it);
                } else {
                    ToastUtil.toastInfo(context, "请先登录");
                }
            }
        });
        // viewPager and fragment are inherited from FragmentActivity; this screen's page list has
        // exactly one entry.
        viewPager = (MyViewPager) findViewById(R.id.store_viewpager);
        fragment = new ArrayList<>();
        fragment.add(new storeActivity());

    }
}
