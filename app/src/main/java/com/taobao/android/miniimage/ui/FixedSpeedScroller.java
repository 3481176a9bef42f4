/*
 * Scroller that replaces the duration of every startScroll call with a stored value, so an owner
 * such as a ViewPager gets one fixed animation length, set through setmDuration.
 */
package com.taobao.android.miniimage.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 固定Scroller的可用于ViewPager的切换速度的调节
 */
public class FixedSpeedScroller extends Scroller {
    private static transient IpChange $ipChange;

    /**
     * Duration in milliseconds handed to Scroller for every scroll; all three constructors set it
     * to 0, and with 0 Scroller reports the final position on the first computeScrollOffset, so
     * moves are instant until setmDuration is called.
     */
    private int mDuration;

    public FixedSpeedScroller(Context context) {
        super(context);
        this.mDuration = 0;
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.mDuration = 0;
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator,
                              boolean flywheel) {
        super(context, interpolator, flywheel);
        this.mDuration = 0;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253545")) {
            ipChange.ipc$dispatch("253545", new Object[]{this, new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)});
            return;
        }
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * The four-argument form is also routed to the five-argument super call, so Scroller's own
     * default duration is never used.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253546")) {
            ipChange.ipc$dispatch("253546", new Object[]{this, new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)});
            return;
        }
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Affects only scrolls started after this call, because Scroller takes the duration when
     * startScroll runs; a scroll already running keeps the length it began with.
     */
    public void setmDuration(int time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "253543")) {
            ipChange.ipc$dispatch("253543", new Object[]{this, new Integer(time)});
            return;
        }
        mDuration = time;
    }

    public int getmDuration() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "253542") ? ((Integer) ipChange.ipc$dispatch("253542", new Object[]{this})).intValue() : mDuration;
    }
}
