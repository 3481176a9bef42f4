/*
 * Detects an upward fling and fires the ClickAction once. onFling checks how far the finger moved
 * upward against a pixel threshold, 55 dp by default. On the first fling that passes it with a
 * listener set, it calls action() and disables itself, so later flings do nothing until
 * setEnabled(true).
 */
package me.ele.application.ui.splash;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;

public class SplashSwipeListener extends GestureDetector.SimpleOnGestureListener {
    private static transient IpChange $ipChange;
    private boolean enabled = true;
    private ClickAction listener;
    /**
     * Held in pixels; the setter takes dp and converts them.
     */
    private int swipeThreshold;

    public SplashSwipeListener() {
        this.swipeThreshold = ScreenUtil2.dpToPx(55.0f);
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35445")) {
            ipChange.ipc$dispatch("35445", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        this.enabled = enabled;
    }

    public void setSwipeThreshold(int swipeThreshold) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35439")) {
            ipChange.ipc$dispatch("35439", new Object[]{this, Integer.valueOf(swipeThreshold)});
            return;
        }
        this.swipeThreshold = ScreenUtil2.dpToPx((float) swipeThreshold);
    }

    public void setListener(ClickAction clickAction) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35450")) {
            ipChange.ipc$dispatch("35450", new Object[]{this, clickAction});
            return;
        }
        this.listener = clickAction;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "35423")) {
            return ((Boolean) ipChange.ipc$dispatch("35423", new Object[]{this, e1, e2, Float.valueOf(velocityX), Float.valueOf(velocityY)})).booleanValue();
        }
        // Returns true even when disabled, so the fling counts as consumed either way.
        if (!this.enabled) {
            return true;
        }
        // e1.getY() minus e2.getY() is positive for upward movement; e.g. 900 to 700 gives 200 px,
        // which fires only when strictly greater than the threshold. Null events or a missing
        // listener skip the action.
        if (!(e1 == null || e2 == null || e1.getY() - e2.getY() <= ((float) this.swipeThreshold) || this.listener == null)) {
            this.listener.action();
            this.enabled = false;
        }
        return true;
    }
}
