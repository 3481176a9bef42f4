/*
 * Plays a delegate curve backwards in both time and value, f'(t) = 1 − f(1 − t). An ease-in
 * becomes the matching ease-out while the output still runs from 0 to 1.
 */
package me.ele.lightinteraction.interpolator;

import android.animation.TimeInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ReversedInterpolator implements TimeInterpolator {
    private static transient IpChange $ipChange;
    TimeInterpolator delegate;

    public ReversedInterpolator(TimeInterpolator delegate) {
        this.delegate = delegate;
    }

    @Override
    public float getInterpolation(float input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144194")) {
            return ((Float) ipChange.ipc$dispatch("144194", new Object[]{this, Float.valueOf(input)})).floatValue();
        }

        // Without a delegate the curve is linear.
        if (delegate == null) {
            return input;
        } else {
            return 1.0f - delegate.getInterpolation(1.0f - input);
        }
    }
}
