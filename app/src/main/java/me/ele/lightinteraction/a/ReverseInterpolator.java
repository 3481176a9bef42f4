/*
 * Plays a wrapped interpolator backwards in both time and value by computing 1 - g(1 - f), which
 * turns an ease-in into an ease-out. With no wrapped interpolator the result is linear.
 */
package me.ele.lightinteraction.a;

import android.animation.TimeInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ReverseInterpolator implements TimeInterpolator {

    private static transient IpChange $ipChange;
    TimeInterpolator interpolator;

    public ReverseInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public float getInterpolation(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113561")) {
            return (Float) ipChange.ipc$dispatch("113561", new Object[]{this, f});
        }
        // For g(t) = t*t, f = 0.5 gives 1 - 0.25 = 0.75.
        return interpolator == null ? f : 1f - interpolator.getInterpolation(1f - f);
    }
}
