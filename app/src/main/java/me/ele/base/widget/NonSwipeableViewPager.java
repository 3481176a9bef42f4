/*
 * Makes a ViewPager that ignores touch input, so pages change only from code, with an adjustable
 * page-change animation speed. Construction uses reflection to replace ViewPager's private
 * scroller with a DurationScroller, and setScrollDurationFactor forwards to it.
 */
package me.ele.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import me.ele.components.banner.DurationScroller;

public class NonSwipeableViewPager extends ViewPager {

    /**
     * Stays null until initScroller succeeds in installing it into ViewPager.
     */
    private DurationScroller scroller = null;

    public NonSwipeableViewPager(Context context) {
        this(context, null);
        initScroller();
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never allow swiping to switch between pages
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never allow swiping to switch between pages
        return false;
    }

    // Replaces ViewPager's private scroller so the scroll duration can be scaled
    private void initScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            // sInterpolator is static, so get(null) reads it without an instance; reusing it keeps
            // ViewPager's default easing curve.
            scroller = new DurationScroller(getContext(), (Interpolator) sInterpolator.get(null));
            mScroller.set(this, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * Only animated page changes made from code are affected, since touch scrolling is disabled.
     */
    public void setScrollDurationFactor(double durationFactor) {
        scroller.setScrollDurationFactor(durationFactor);
    }

}
