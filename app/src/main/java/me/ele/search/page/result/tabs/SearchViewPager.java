/*
 * ViewPager whose swipe paging can be switched off by flags, and whose tab-driven page changes
 * jump without animation. The intercept and touch handlers return false while paging is off, so
 * drags do not change pages. A temporary block set by disableScrollTabUntilTouchDown ends at the
 * next ACTION_DOWN, which dispatchTouchEvent clears before those handlers run.
 */
package me.ele.search.page.result.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SearchViewPager extends ViewPager {

    private boolean mEnableChangeTab = true;

    private boolean mForceDisableScrollTab = false;

    private boolean mBlockUntilNextTouchDown = false;

    private boolean mIsTabClick = false;

    public SearchViewPager(Context context) {
        super(context);
    }

    public SearchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsTabClick(boolean isTabClick) {
        this.mIsTabClick = isTabClick;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mBlockUntilNextTouchDown && ev.getAction() == MotionEvent.ACTION_DOWN) {
            mBlockUntilNextTouchDown = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableChangeTab || mBlockUntilNextTouchDown) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableChangeTab || mBlockUntilNextTouchDown) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // One-shot: after setIsTabClick(true), only the next single-argument call skips smooth
        // scrolling, then the flag resets.
        if (mIsTabClick) {
            super.setCurrentItem(item, false);
            mIsTabClick = false;
        } else {
            super.setCurrentItem(item);
        }
    }

    public void enableChangeTab(boolean enbale) {
        // The forced flag wins: once forceDisableScrollTab runs, enableChangeTab(true) still
        // yields false, and nothing in this class clears it.
        mEnableChangeTab = enbale && !mForceDisableScrollTab;
    }

    public void forceDisableScrollTab() {
        mForceDisableScrollTab = true;
        mEnableChangeTab = false;
    }

    public void disableScrollTabUntilTouchDown() {
        mBlockUntilNextTouchDown = true;
    }

}
