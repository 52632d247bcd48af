/*
 * Hosts a swipeable pager of fragments and acts as their progress-dialog controller and page
 * switcher. onCreate caches the activity and calls the subclass's initView, which must assign
 * viewPager and the fragment list. Then InitViewPager attaches the adapter; if viewPager is still
 * null, nothing is attached. Pages that leave the window are hidden rather than destroyed, and the
 * fragments' saved state is dropped, so nothing is restored after recreation.
 */
package com.selneto.chehangjinfu.MyActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.Window;

import com.selneto.chehangjinfu.Dialong.RoundProgressBar;
import com.selneto.chehangjinfu.View.MyViewPager;
import com.selneto.chehangjinfu.api.Utils.ActivityManage;
import com.selneto.chehangjinfu.api.interfaces.OnViewPagerSlide;
import com.selneto.chehangjinfu.api.interfaces.ProgressControlListener;

import java.util.ArrayList;

public abstract class FragmentActivity extends android.support.v4.app.FragmentActivity implements ViewPager.OnPageChangeListener, ProgressControlListener, OnViewPagerSlide {

    protected MyFragmentPageAdapter adapter;

    protected MyViewPager viewPager;
    /**
     * Pages in pager order; getItem and getCount read this list, so it must be filled before
     * InitViewPager runs.
     */
    protected ArrayList<Fragment> fragment;

    protected int tabWidth;
    /**
     * Holds the application object, not this activity.
     */
    public Context context;

    /*** 不保存Fragment的状态 */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is removed after the superclass has written it, so no fragment is restored.
        super.onSaveInstanceState(outState);
        if(outState!=null){
            // The key under which the support FragmentActivity stores its fragments' state.
            String FRAGMENTS_TAG = "android:support:fragments";
            outState.remove(FRAGMENTS_TAG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        ActivityManage.addActivityToCache(this.getClass().getName(), this);
        context=getApplication();
        initView();
        // Runs after initView so that viewPager and fragment are already set.
        InitViewPager();
    }

    @Override
    public void showLoad() {
        // Child fragments reach this through their activity field to show the shared progress
        // dialog.
        RoundProgressBar.show(this,"");
    }
    @Override
    public void closeLoad() {
        RoundProgressBar.closeDialog();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the cache entry that onCreate added under the same class-name key.
        ActivityManage.destroyActivity(this.getClass().getName());
    }
    protected void InitViewPager() {
        if(viewPager!=null){
            adapter=new MyFragmentPageAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // Keeps one page on each side of the current one attached.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the position and the pixel offset reach the subclass hook; the fractional offset is
        // dropped.
        setOnPageScrolled(position,positionOffsetPixels);
    }
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Reports getCurrentItem to the subclass once a swipe begins settling, before the scroll
        // ends.
        if (state == ViewPager.SCROLL_STATE_SETTLING && viewPager != null) { // 页面正在滑向最终位置
            setPageScrollstateChanged(viewPager.getCurrentItem());
        }

    }
    protected void setPageScrollstateChanged(int CurrentItem){

    }
    protected void setOnPageScrolled(int id, int positionOffsetPixels) {

    }

    protected abstract void initView();
    @Override
    public void Onslide(int page) {
        // Lets a child fragment switch pages; viewPager must be set by then.
        viewPager.setCurrentItem(page);
    }

    private class MyFragmentPageAdapter extends FragmentPagerAdapter {

        public MyFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Hands out the list's own fragment object with its position as the "id" argument; for
            // example, the third page gets "2".
            Fragment fragments = fragment.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", position + "");
            fragments.setArguments(bundle);
            return fragments;
        }
        @Override
        public int getCount() {
            return fragment.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super adds or reattaches the fragment, and the explicit show undoes the hide applied
            // in destroyItem when the page left the window.
            Fragment fragment = (Fragment)super.instantiateItem(container, position);
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            return fragment;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragments =(Fragment) object;
            // destroyItem only hides the fragment that instantiateItem handed out and does not
            // call super, so the fragment is never removed.
            getSupportFragmentManager().beginTransaction().hide(fragments).commitAllowingStateLoss();
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page go back through instantiateItem after
            // notifyDataSetChanged.
            return FragmentPagerAdapter.POSITION_NONE;
        }
    }
}
