/*
 * Sets the main layout, stores its pager in the inherited viewPager field and builds the fragment
 * list in the order home, investment, find, member. It then passes AppMessage.newest_version to
 * UpdataApp.Update with false.
 */
package com.selneto.chehangjinfu.Activity;

import android.support.v4.app.Fragment;

import com.selneto.chehangjinfu.Fragment.Find.Findragment;
import com.selneto.chehangjinfu.Fragment.HomeFragment;
import com.selneto.chehangjinfu.Fragment.MemberFragment;
import com.selneto.chehangjinfu.Fragment.investment.InvestmentFragment;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.UpdataApp;
import com.selneto.chehangjinfu.View.MyViewPager;
import com.selneto.chehangjinfu.api.Utils.AppMessage;

import java.util.ArrayList;

/**
 * 主界面：首页、投资、发现、会员四页
 */
public class Main extends FragmentActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        viewPager = (MyViewPager) findViewById(R.id.main_viewpager);
        // A new list is built each time initView runs; the order of the adds is the order of the
        // list.
        fragment = new ArrayList<Fragment>();
        fragment.add(new HomeFragment());
        fragment.add(new InvestmentFragment());
        fragment.add(new Findragment());
        fragment.add(new MemberFragment());
        // 启动页取得的最新版本
        UpdataApp.Update(this, AppMessage.newest_version, false);
    }
}
