/*
 * Takes the input window from range[0] to range[1], maps it onto 0..1 and passes the result to a
 * delegate curve. Input before the window holds at delegate(0) and input after it holds at
 * delegate(1), so the whole curve plays inside that part of the timeline.
 */
package me.ele.lightinteraction.interpolator;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 将整个曲线取出中间的一段展示出来，用于精简曲线.
 */
public class RangedInterpolator implements TimeInterpolator {
    private static transient IpChange $ipChange;
    private static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    @NonNull
    final TimeInterpolator delegate;
    @NonNull
    final float[] range;

    public RangedInterpolator(TimeInterpolator delegate, float[] range) {
        // A null delegate falls back to AccelerateDecelerateInterpolator.
        this.delegate = delegate == null ? DEFAULT_INTERPOLATOR : delegate;
        // A null range, one of the wrong length, or one whose start is past its end becomes the
        // full window {0, 1}. A valid range is copied with its ends clamped, so {-0.2, 0.5}
        // becomes {0, 0.5}.
        if (range == null || range.length != 2 || Float.compare(range[0], range[1]) > 0) {
            this.range = new float[]{0.0f, 1.0f};
        } else {
            this.range = new float[]{Math.max(0.0f, range[0]), Math.min(1.0f, range[1])};
        }
    }

    @Override
    public float getInterpolation(float input) {
        float input2;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144196")) {
            return ((Float) ipChange.ipc$dispatch("144196", new Object[]{this, Float.valueOf(input)})).floatValue();
        }

        final float divisor = range[1] - range[0];
        final float shiftedInput = input - range[0];
        // With range {0.2, 0.6} the divisor is 0.4. Input 0.5 shifts to 0.3 and maps to 0.75.
        // Input 0.1 clamps to 0, and input 0.9 clamps to 0.4 and maps to 1.
        final float divident = Math.min(Math.max(shiftedInput, 0.0f), divisor);
        // A zero-width window would divide by zero, so it becomes a step: input at or past the
        // point maps to 1, and anything earlier maps to 0.
        if (Float.compare(divisor, 0.0f) == 0) {
            if (Float.compare(input, range[0]) >= 0) {
                input2 = 1.0f;
            } else {
                input2 = 0.0f;
            }
        } else {
            input2 = divident / divisor;
        }
        return delegate.getInterpolation(input2);
    }

    /**
     * Mirrors a window about 0.5, so {0.2, 0.6} becomes {0.4, 0.8}. A null array or one of the
     * wrong length returns null.
     */
    public static float[] reverseRange(float[] sourceRange) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144200")) {
            return (float[]) ipChange.ipc$dispatch("144200", new Object[]{sourceRange});
        }
        return (sourceRange == null || sourceRange.length != 2) ? null : new float[]{1.0f - sourceRange[1], 1.0f - sourceRange[0]};
    }
}
