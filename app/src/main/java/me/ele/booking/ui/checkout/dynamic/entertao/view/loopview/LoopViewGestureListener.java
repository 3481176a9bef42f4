/*
 * Turns fling gestures into picker scrolling by passing the vertical velocity to the LoopView it
 * was built with.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.view.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static transient IpChange $ipChange;
    final LoopView loopView;

    LoopViewGestureListener(LoopView loopview) {
        this.loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (AndroidInstantRuntime.support($ipChange, "30322")) {
            return ((Boolean) $ipChange.ipc$dispatch("30322", new Object[]{this, e1, e2, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
        }
        // Only velocityY is used, so a horizontal fling scrolls by its vertical component alone.
        // Returning true marks the fling as consumed.
        loopView.scrollBy(velocityY);
        return true;
    }

}
