/*
 * Shows images in a ViewPager, with a strip of dots drawn over the bottom edge, and can page
 * forward on a timer. setImageResources rebuilds the image views and dots from CarouselData, and
 * hands image loading and taps to an ImageCycleViewListener. A page-change listener keeps the
 * highlighted dot in step with the pager. Timing is one self-reposting Runnable on a Handler, and
 * mCycling decides whether it keeps reposting. Start, touch release, attach and new data all
 * remove any pending post before posting again, so only one chain ever runs.
 */
package com.selneto.chehangjinfu.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selneto.chehangjinfu.api.data.CarouselData;

import java.util.ArrayList;

/**
 * 轮播图：ViewPager 显示图片，底部一排圆点指示当前页。
 * startImageCycle 之后每隔几秒自动翻到下一页，pushImageCycle 停止。
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;// 自动翻页间隔（毫秒）
    private static final int DOT_SELECTED = Color.WHITE;
    /**
     * The selected dot is opaque white. The others are white with alpha 0x80, about half
     * transparent.
     */
    private static final int DOT_NORMAL = 0x80FFFFFF;

    private ViewPager mViewPager;
    private LinearLayout mDotGroup;
    private ArrayList<ImageView> mImageViews = new ArrayList<>();
    private ArrayList<View> mDots = new ArrayList<>();
    private ImageCycleViewListener mListener;
    /**
     * True between startImageCycle and pushImageCycle, even while no images are set yet.
     */
    private boolean mCycling = false;
    private Handler mHandler = new Handler();

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // Advances one page with wrap-around: with 3 images on page 2, (2 + 1) % 3 gives page
            // 0. With 0 or 1 images nothing moves, but the task keeps reposting while cycling, so
            // data set later starts paging without another start call.
            int count = mImageViews.size();
            if (count > 1) {
                // 最后一页之后回到第一页
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
            }
            if (mCycling) {
                mHandler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 底部圆点指示器
        mDotGroup = new LinearLayout(context);
        mDotGroup.setOrientation(LinearLayout.HORIZONTAL);
        mDotGroup.setGravity(Gravity.CENTER);
        mDotGroup.setPadding(0, 0, 0, dp(8));
        // Added after the pager, so the FrameLayout draws the dots on top of the images.
        addView(mDotGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        // Fires for swipes and for the timer's setCurrentItem alike, so the dots follow both.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    /**
     * 设置轮播数据。每项的 getImg_url() 交给 listener.displayImage 加载，点击时把 getLink_url()
     * 和下标传给 listener.onImageClick。
     */
    public void setImageResources(ArrayList<CarouselData> list, ImageCycleViewListener listener) {
        mListener = listener;
        // Everything is cleared first, so a second call replaces the carousel instead of appending
        // to it. A null list leaves it empty.
        mImageViews.clear();
        mDots.clear();
        mDotGroup.removeAllViews();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                final CarouselData data = list.get(i);
                // Copied into finals so each click listener reports its own item's link and index.
                final int position = i;
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onImageClick(data.getLink_url(), position, v);
                        }
                    }
                });
                // Loading is requested once, while the view is built. Without a listener the
                // ImageView stays empty.
                if (mListener != null) {
                    mListener.displayImage(data.getImg_url(), imageView);
                }
                mImageViews.add(imageView);

                View dot = new View(getContext());
                // Each dot is 6dp square with 4dp on each side, so neighbouring dots sit 8dp
                // apart.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(4);
                params.rightMargin = dp(4);
                dot.setLayoutParams(params);
                mDots.add(dot);
                mDotGroup.addView(dot);
            }
        }
        // 只有一张图时不显示圆点
        mDotGroup.setVisibility(mDots.size() > 1 ? VISIBLE : GONE);

        mViewPager.setAdapter(new CyclePagerAdapter());
        updateDots(0);

        // 换了数据后重新计时
        if (mCycling) {
            // Removing before posting gives the next advance a full CYCLE_DELAY from now, instead
            // of keeping the old timer.
            mHandler.removeCallbacks(mCycleTask);
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    /**
     * 开始自动轮播
     */
    public void startImageCycle() {
        mCycling = true;
        // Removing first means repeated calls still leave one pending task, so pages never advance
        // twice per interval.
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /**
     * 停止自动轮播
     */
    public void pushImageCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    /**
     * dispatchTouchEvent sees every touch before the ViewPager or ImageViews consume it, so
     * pausing works even when a child handles the gesture. DOWN only cancels the pending post and
     * leaves mCycling untouched, so UP or CANCEL can restart the full delay.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停，松开后重新计时
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mCycleTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCycling) {
                    mHandler.removeCallbacks(mCycleTask);
                    mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCycling) {
            mHandler.removeCallbacks(mCycleTask);
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending task is dropped; mCycling is kept so a re-attach resumes.
        mHandler.removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    /**
     * Builds a fresh oval drawable for every dot on each call. An index outside the list leaves
     * every dot unselected.
     */
    private void updateDots(int selected) {
        for (int i = 0; i < mDots.size(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == selected ? DOT_SELECTED : DOT_NORMAL);
            mDots.get(i).setBackgroundDrawable(drawable);
        }
    }

    /**
     * Rounds to the nearest pixel: 6dp at density 2.75 is 16.5, plus 0.5 truncates to 17.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The pages are the prebuilt ImageViews, each acting as its own page key. destroyItem must
     * detach each one, because a View that still has a parent can't be added again when its page
     * comes back.
     */
    private class CyclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * displayImage runs once per item during setImageResources; onImageClick runs on each tap.
     */
    public interface ImageCycleViewListener {
        /**
         * 加载图片到 imageView
         */
        void displayImage(String imageURL, ImageView imageView);

        /**
         * 点击图片。info 是该项的 getLink_url()，position 是它在列表里的下标
         */
        void onImageClick(String info, int position, View imageView);
    }
}
