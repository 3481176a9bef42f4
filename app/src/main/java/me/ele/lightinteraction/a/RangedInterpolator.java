/*
 * Limits another interpolator to a sub-span of the timeline. Input before the span maps to 0 and
 * input after it maps to 1. Input inside the span is rescaled to 0..1 and passed to the wrapped
 * interpolator, which is AccelerateDecelerate when none is given.
 */
package me.ele.lightinteraction.a;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RangedInterpolator implements TimeInterpolator {

    private static transient IpChange $ipChange;
    private static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    @NonNull final TimeInterpolator interpolator;
    @NonNull final float[] range;

    public RangedInterpolator(TimeInterpolator interpolator, float[] range) {
        this.interpolator = interpolator != null ? interpolator : DEFAULT_INTERPOLATOR;
        // Only an ordered pair is accepted, and each end is then clamped into 0..1. Any other
        // input falls back to the full span {0, 1}.
        if (range != null && range.length == 2 && Float.compare(range[0], range[1]) <= 0) {
            this.range = new float[]{
                    Math.max(0.0f, range[0]),
                    Math.min(1.0f, range[1])
            };
        } else {
            this.range = new float[] {0f,1f};
        }
    }

    @Override
    public float getInterpolation(float input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113571")) {
            return (Float) ipChange.ipc$dispatch("113571", new Object[]{this, input});
        }
        // With range {0.2, 0.6}, input 0.4 gives displacement 0.4, x 0.2 and fraction 0.5. Input
        // 0.1 gives 0 and input 0.9 gives 1. A zero-width span becomes a step to 1 at range[0].
        final float displacement = range[1] - range[0];
        final float x = Math.min(Math.max(input - range[0], 0f), displacement);
        final float fraction = Float.compare(displacement,0f) == 0 ? Float.compare(input,range[0]) >= 0 ? 1f : 0f : x / displacement;
        return interpolator.getInterpolation(fraction);
    }

    /**
     * Mirrors a span about the midpoint of the timeline, so {0.2, 0.6} becomes {0.4, 0.8}. Returns
     * null unless the array has exactly two entries.
     */
    public static float[] invertRange(float[] range) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113583")) {
            return (float[]) ipChange.ipc$dispatch("113583", new Object[]{range});
        }
        if (range != null && range.length == 2) {
            return new float[]{
                    1-range[1],
                    1-range[0]
            };
        } else {
            return null;
        }
    }
}
