/*
 * A ViewPager that never reacts to swipes, so pages change only through setCurrentItem.
 * setIntercept decides whether touches still reach the page contents.
 */
package me.ele.orderlist.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean isIntercept = false;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Skips ViewPager's own intercept logic. When the flag is true the pager takes every gesture
     * from its pages, and since onTouchEvent returns false the gesture goes unhandled here. When
     * false, the default, pages receive touches normally.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Never consumes an event, so no drag or fling ever scrolls the pager.
        return false;
    }
}
