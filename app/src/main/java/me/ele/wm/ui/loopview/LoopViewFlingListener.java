/*
 * Turns fling gestures from a GestureDetector into scrolling of the loop view by passing the
 * vertical fling velocity to scrollBy; horizontal velocity is ignored.
 */
package me.ele.wm.ui.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class LoopViewFlingListener extends GestureDetector.SimpleOnGestureListener {
    private static transient IpChange $ipChange;
    final LoopView loopView;

    LoopViewFlingListener(LoopView loopView2) {
        this.loopView = loopView2;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30955")) {
            return ((Boolean) ipChange.ipc$dispatch("30955", new Object[]{this, motionEvent, motionEvent1, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
        }
        // Returning true marks the fling as consumed.
        this.loopView.scrollBy(velocityY);
        return true;
    }
}
