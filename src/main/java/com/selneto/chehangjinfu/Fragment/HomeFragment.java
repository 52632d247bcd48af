/*
 * Home tab showing one featured bid and a banner carousel. lazyLoad requests home data through
 * appAction. loadSucceedDispose parses the response into HomeData, fills the bid texts and
 * background, feeds the banner, and builds bid_url. The rush button, the banner items and the
 * header's left button each open another screen from that state. The banner cycle is started in
 * onResume, and pushImageCycle is called in onPause and onDestroy.
 */
package com.selneto.chehangjinfu.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneto.chehangjinfu.Activity.HeadbarActivity;
import com.selneto.chehangjinfu.Activity.Main;
import com.selneto.chehangjinfu.Activity.WebViewActivity;
import com.selneto.chehangjinfu.Fragment.Home.NoticeFragment;
import com.selneto.chehangjinfu.Fragment.Home.PlatformFragment;
import com.selneto.chehangjinfu.Imple.ActivityStypeImple;
import com.selneto.chehangjinfu.MyActivity.FragmentActivity;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.Util.DrawableManage;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.View.ImageCycleView;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.Utils.AppMessage;
import com.selneto.chehangjinfu.api.Utils.ToastUtil;
import com.selneto.chehangjinfu.api.data.ApiResponse;
import com.selneto.chehangjinfu.api.data.HomeData;
import com.selneto.chehangjinfu.api.data.InvestData;
import com.selneto.chehangjinfu.api.interfaces.headbutOnclicklistener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeFragment extends com.selneto.chehangjinfu.MyActivity.BaseFragment implements View.OnClickListener {
    private TextView home_bid_name, home_bid_rate, home_bid_addition_rate, home_bid_time, renta1, renta2, invest_money;
    private HeaderLayout mheader;
    private ImageCycleView imageCycleView;
    private Button but_rush;
    /**
     * Stays null until loadSucceedDispose runs; the banner click handler indexes its list.
     */
    private HomeData homeData;
    private RelativeLayout home_relative;
    private String bid_id;
    /**
     * Stays empty until home data loads; it ends in "userkey=", and the rush button appends the
     * user key of the moment of the tap.
     */
    private String bid_url = "";

    @Override
    protected void lazyLoad() {
        appAction.getHomeData(callbackListener);
    }

    private ImageCycleView.ImageCycleViewListener imageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Image loading is delegated to the Universal Image Loader singleton.
            ImageLoader.getInstance().displayImage(imageURL, imageView);

        }

        // The position indexes homeData.getList(), the same list given to setImageResources. Each
        // banner therefore opens its own link_url in WebViewActivity.
        @Override
        public void onImageClick(String info, int position, View imageView) {
            //跳转
            toWebActivity(homeData.getList().get(position).getLink_url(), "活动公告");
        }
    };

    @Override
    protected com.selneto.chehangjinfu.MyActivity.FragmentActivity getSuperActivity() {
        // Looks up the Main instance cached in ActivityManage.activity_map under Main's class
        // name. The cast requires that entry to be a MyActivity.FragmentActivity.
        return (FragmentActivity) ActivityManage.activity_map.get(new Main().getClass().getName());
    }

    @Override
    protected void loadSucceedDispose(ApiResponse data) {

        // Returning early leaves homeData, the views and bid_url as they were, so bid_url stays
        // empty on a first load.
        if (jsonMsg == null) {
            return;
        }
        // Only the response's msg string is parsed; the featured bid is read from its InvestData.
        homeData = jsonMsg.JsonHome(data.getMsg());
        InvestData investData = homeData.getInvestData();

        home_bid_name.setText(investData.getSub_name());
        home_bid_rate.setText(investData.getRate());
        // For example, a minimum of 100 shows "100元起投".
        invest_money.setText(investData.getMin_loan_money() + "元起投");
        renta1.setText("¥" + investData.getVirtual_money_1());
        renta2.setText("¥" + investData.getVirtual_money_2());
        String rebate = investData.getUser_bid_rebate(); //投标返利比率

        // An empty or "0" rebate clears the extra-rate label; a rebate of "1.5" shows "+1.5%".
        if (rebate.equals("") || rebate.equals("0")) {
            home_bid_addition_rate.setText("");
        } else
            home_bid_addition_rate.setText("+" + investData.getUser_bid_rebate() + "%");

        // With deal id 42, bid_url becomes url_head +
        // "/wap/member.php?ctl=deal&id=42&wap=wap&app=1&userkey=".
        bid_id = investData.getIos_deal_id();//抢购的标ID
        //抢购页面路径  head+抢购链接（id=和userkey=）为最终链接路径
        bid_url = AppMessage.url_head + "/wap/member.php?ctl=deal&id=" + bid_id + "&wap=wap&app=1&userkey=";

        // Type 1 means months and any other value means days, so a repay time of 3 shows "3个月" or
        // "3天".
        if (investData.getRepay_time_type() == 1) home_bid_time.setText(investData.getRepay_time() + "个月");
        else
            home_bid_time.setText(investData.getRepay_time() + "天");

        // is_new 0 selects home_bg, and any other value selects home_re_bg.
        if (investData.getIs_new() == 0) home_relative.setBackgroundResource(R.mipmap.home_bg);
        else home_relative.setBackgroundResource(R.mipmap.home_re_bg);

        imageCycleView.setImageResources(homeData.getList(), imageCycleViewListener);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view goes into the base field, so initView's findViewById calls must come
        // after this assignment.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        initView();
        return view;
    }

    private void initView() {
        home_bid_name = (TextView) findViewById(R.id.home_bid_name);
        home_bid_rate = (TextView) findViewById(R.id.home_bid_rate);
        renta1 = (TextView) findViewById(R.id.rental);
        renta2 = (TextView) findViewById(R.id.renta2);
        home_bid_addition_rate = (TextView) findViewById(R.id.home_bid_addition_rate);
        home_bid_time = (TextView) findViewById(R.id.home_bid_time);
        mheader = (HeaderLayout) findViewById(R.id.myheader);
        invest_money = (TextView) findViewById(R.id.invest_money);
        mheader.setLeftImage(R.mipmap.home_img_msg);
        imageCycleView = (ImageCycleView) findViewById(R.id.ad_view);
        but_rush = (Button) findViewById(R.id.home_but);
        home_relative = (RelativeLayout) findViewById(R.id.home_relayout);
        // The left button opens the message screen only while AppMessage.is_Login is set. The
        // right button does nothing.
        mheader.setOnclicklistener(new headbutOnclicklistener() {
            @Override
            public void onClickLeftbut() {
                if (AppMessage.is_Login)
                    toMessageActivity();
                else
                    ToastUtil.toastInfo(context, "请先登录!");
            }

            @Override
            public void onClickRightbut() {
            }
        });
        but_rush.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_but:
                // Before home data loads, bid_url is empty and the URL holds only the user key.
                toWebActivity(bid_url + AppMessage.userkey, "投资详情列表");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageCycleView.pushImageCycle();
    }

    /**
     * Cycling starts on every resume and pushImageCycle runs on pause, so the carousel is active
     * only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        imageCycleView.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        imageCycleView.pushImageCycle();
    }

    /**
     * Builds a two-tab message screen with the notice fragment first, then platform; the tab
     * titles follow the same order. The configuration goes into HeadbarActivity through a static
     * setter before the start, and the intent itself carries no extras.
     */
    private void toMessageActivity() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new NoticeFragment());
        fragments.add(new PlatformFragment());
        String[] tab = {DrawableManage.getString(R.string.fragment_msg_tab_ont),
                DrawableManage.getString(R.string.fragment_msg_tab_tow)
        };

        HeadbarActivity.setHeadbarproperty(new ActivityStypeImple(fragments, tab,
                DrawableManage.getString(R.string.activity_msg_head_title)));
        Intent it = new Intent(getActivity(), HeadbarActivity.class);
        startActivity(it);
    }

    //跳转带有WebView的activity
    private void toWebActivity(String url, String title) {
        // WebViewActivity receives the page through the "Weburl" and "title" extras.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("Weburl", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
