/*
 * Splits the 0..1 timeline into equal slices, one per interpolator. Each slice's interpolator runs
 * on its local 0..1 input, and its output is scaled back into that slice, so the pieces meet end
 * to end.
 */
package me.ele.lightinteraction.a;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SequenceInterpolator implements TimeInterpolator {

    private static transient IpChange $ipChange;
    private static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    final TimeInterpolator[] interpolators;

    public SequenceInterpolator(TimeInterpolator...interpolators) {
        this.interpolators = interpolators;
    }

    @Override
    public float getInterpolation(float input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113574")) {
            return (Float) ipChange.ipc$dispatch("113574", new Object[]{this, input});
        }
        // A null array is linear. A single interpolator is used directly, or linearly if it is
        // null.
        if (interpolators == null) {
            return input;
        }else if (interpolators.length == 1) {
            return interpolators[0] != null ? interpolators[0].getInterpolation(input) : input;
        }

        final int length = interpolators.length;
        final float portion = 1f / (float)length;

        // With four interpolators and input 0.6: portion is 0.25, horizon is 2, start is 0.5, x is
        // 0.4, and the result is 0.5 + g(0.4) * 0.25.
        int horizon = (int)Math.floor(input / portion);
        // Input outside 0..1 is returned unchanged, and so is input exactly 1, where horizon
        // equals length. An empty array also returns input.
        if (horizon < 0 || horizon >= length) {
            return input;
        }

        float start = horizon * portion;
        float x = (input - start) / portion;
        // A null entry is linear within its slice.
        return start + (interpolators[horizon] != null ? interpolators[horizon].getInterpolation(x) : x) * portion;
    }
}
