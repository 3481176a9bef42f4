/*
 * Splits the 0..1 input into equal slices, one for each given interpolator. Each slice is rescaled
 * to 0..1, run through its own interpolator and scaled back into the slice, so the curves play one
 * after another.
 */
package me.ele.lightinteraction.interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 多段组合的插值器
 */
public class ChainedInterpolator implements TimeInterpolator {
    private static transient IpChange $ipChange;
    private static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * Stored exactly as passed; a null entry makes its slice linear.
     */
    final TimeInterpolator[] segments;

    public ChainedInterpolator(TimeInterpolator... segments) {
        this.segments = segments;
    }

    @Override
    public float getInterpolation(float input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144198")) {
            return ((Float) ipChange.ipc$dispatch("144198", new Object[]{this, Float.valueOf(input)})).floatValue();
        }

        TimeInterpolator[] allSegments = segments;
        // A null array leaves the input unchanged.
        if (allSegments == null) {
            return input;
        }
        // With a single segment there is nothing to split, so that interpolator gets the whole
        // input.
        if (allSegments.length == 1) {
            if (allSegments[0] != null) {
                return allSegments[0].getInterpolation(input);
            }
            return input;
        }
        int count = allSegments.length;
        float segmentLength = 1.0f / count;
        // With four segments the slice length is 0.25. Input 0.6 gives num 2, sum 0.5 and delta
        // 0.1, so the result is 0.5 + f(0.4) * 0.25. Input 1.0 gives num 4, which is not below
        // count, so 1.0 is returned as is. An empty array makes the slice length infinite, so num
        // is 0, which is not below count 0, and the input is returned.
        int num = (int) Math.floor(input / segmentLength);
        if (num < 0 || num >= count) {
            return input;
        }
        float sum = num * segmentLength;
        float delta = input - sum;
        TimeInterpolator[] currentSegments = this.segments;
        return sum + (currentSegments[num] != null ? currentSegments[num].getInterpolation(delta / segmentLength) : delta / segmentLength) * segmentLength;
    }
}
