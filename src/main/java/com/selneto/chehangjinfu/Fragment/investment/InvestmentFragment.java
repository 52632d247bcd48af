package com.selneto.chehangjinfu.Fragment.investment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selneto.chehangjinfu.Activity.Main;
import com.selneto.chehangjinfu.Adapter.CursorPagerAdapter;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.MyActivity.MyFragment;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.data.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class InvestmentFragment extends MyFragment implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    HeaderLayout invest_header;
    RadioGroup rg;
    RadioButton rb_investment;
    RadioButton rb_creditor;
    FrameLayout fl_content;
    ViewPager vp_content;

    @Override
    protected FragmentActivity getSuperActivity() {
        return (FragmentActivity) ActivityManage.activity_map.get(new Main().getClass().getName());
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        Log.e("TAG", "---InvestmentFragment 主 onVisible-------");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_investment, container, false);
        initView();
        return view;
    }

    private void initView() {
        invest_header = (HeaderLayout) findViewById(R.id.invest_header);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb_investment = (RadioButton) findViewById(R.id.rb_investment);
        rb_creditor = (RadioButton) findViewById(R.id.rb_creditor);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        vp_content = (ViewPager) findViewById(R.id.vp_content);

        rg.setOnCheckedChangeListener(this);
        // The listener is already set, so this calls onCheckedChanged at once. vp_content is found
        // by then, and page 0 is the pager's default.
        rg.check(R.id.rb_investment);

        // Order matters: index 0 is the investment list and index 1 the transfer list, which
        // onCheckedChanged and onPageSelected rely on.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new InvestmentListFragment());
        fragmentList.add(new CreditorFragmentNO());
        // The child fragment manager is used because the pages live inside this fragment.
        vp_content.setAdapter(new CursorPagerAdapter(getChildFragmentManager(), fragmentList));
        vp_content.setOnPageChangeListener(this);
    }

    @Override
    protected void loadSucceedDispose(ApiResponse api_data) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any checked id other than rb_investment selects page 1.
        vp_content.setCurrentItem(checkedId == R.id.rb_investment ? 0 : 1);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking the button calls onCheckedChanged, which sets the same page again and does not
        // move the pager.
        rg.check(position == 0 ? R.id.rb_investment : R.id.rb_creditor);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
