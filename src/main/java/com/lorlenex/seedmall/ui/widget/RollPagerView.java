/*
 * Banner that builds a ViewPager and a DotIndicator in code and, with more than one real item,
 * advances the pager one page every ROLL_DELAY_MS through a Runnable that re-posts itself.
 * mRealCount, set in setAdapter, ties the parts together: it decides whether rolling and dots are
 * active and maps pager positions to dot indices. Rolling starts only while attached to a window,
 * stops on detach, and pauses while a finger is down.
 */
package com.lorlenex.seedmall.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorlenex.seedmall.ui.adapter.LoopPagerAdapter;

/**
 * 轮播图：ViewPager加底部圆点指示器，多于一页时每隔几秒自动翻到下一页
 */
public class RollPagerView extends RelativeLayout {
    private static final int ROLL_DELAY_MS = 4000;

    private ViewPager mViewPager;
    private DotIndicator mIndicator;
    /**
     * Number of distinct items; for a LoopPagerAdapter it can be smaller than the pager's page
     * count.
     */
    private int mRealCount;

    private final Runnable mRollTask = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward with a smooth scroll; each run posts itself again, so one
            // removeCallbacks ends the chain.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            postDelayed(this, ROLL_DELAY_MS);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicator = new DotIndicator(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(padding, padding, padding, padding);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mIndicator, indicatorParams);

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mRealCount > 0) {
                    // Page positions can run far past the item count, so the modulo maps them back
                    // to a dot: with 3 items page 301 lights dot 1.
                    mIndicator.setCurrent(position % mRealCount);
                }
            }
        });
    }

    /**
     * With a LoopPagerAdapter of two or more items the pages loop: the pager starts on a page well
     * inside its range that shows the first item, so it can be swiped both ways.
     */
    public void setAdapter(PagerAdapter adapter) {
        stopRoll();
        // For any other adapter the page count is taken as the item count.
        mRealCount = adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter<?>) adapter).getRealCount() : adapter.getCount();
        mViewPager.setAdapter(adapter);
        // With one item or none the indicator is set up with zero dots.
        mIndicator.setup(mRealCount > 1 ? mRealCount : 0, 1);
        if (mRealCount > 1 && adapter.getCount() > mRealCount) {
            // mRealCount * 100 is 0 modulo the item count, so the first dot is lit, with a hundred
            // rounds of pages to the left; with 4 items the pager opens on page 400.
            mViewPager.setCurrentItem(mRealCount * 100, false);
        }
        startRoll();
    }

    private void startRoll() {
        removeCallbacks(mRollTask);
        // Without a window token the view is not attached, so posting waits for
        // onAttachedToWindow; removing first keeps at most one roll pending.
        if (mRealCount > 1 && getWindowToken() != null) {
            postDelayed(mRollTask, ROLL_DELAY_MS);
        }
    }

    private void stopRoll() {
        removeCallbacks(mRollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detaching keeps the Runnable from moving a pager that is no longer
        // shown.
        stopRoll();
        super.onDetachedFromWindow();
    }

    /**
     * Rolling pauses while a finger is on the banner.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A pending roll is removed on down and a fresh full delay starts on up or cancel; the
        // event is still passed on so the pager can be swiped.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopRoll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startRoll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
