/*
 * Interpolator that rescales its input to a sub-range and optionally passes the result through
 * another interpolator.
 */
package me.ele.shopping.ui.shop.widget;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

/**
 * Maps the input range [rangeStart, rangeEnd] linearly onto [0, 1], optionally
 * passing the result through an inner interpolator.
 */
public class RangeInterpolator implements Interpolator {
    /**
     * Applied last, to the already rescaled and clamped value; with none set, the rescaled value
     * is returned directly.
     */
    private TimeInterpolator innerInterpolator;
    private float rangeStart;
    private float rangeEnd;

    public RangeInterpolator() {
    }

    public RangeInterpolator(float rangeStart, float rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public void setInnerInterpolator(TimeInterpolator innerInterpolator) {
        this.innerInterpolator = innerInterpolator;
    }

    @Override
    public float getInterpolation(float input) {
        // Both bounds at zero, which is also the state after the no-argument constructor, means no
        // range is set: the input is passed straight to the inner interpolator, or returned
        // unchanged if there is none.
        if (this.rangeStart == 0.0f && this.rangeEnd == 0.0f) {
            return this.innerInterpolator != null ? this.innerInterpolator.getInterpolation(input) : input;
        }
        return computeProgress(input, this.rangeStart, this.rangeEnd);
    }

    public float computeProgress(float input, float rangeStart, float rangeEnd) {
        float output;
        // Example with range 0.2 to 0.6: input 0.1 gives 0, input 0.7 gives 1, and input 0.4 gives
        // (1 / 0.4) × 0.2 = 0.5.
        if (input < rangeStart) {
            output = 0.0f;
        } else if (input > rangeEnd) {
            output = 1.0f;
        } else {
            float progress = 1.0f / (rangeEnd - rangeStart);
            output = progress * (input - rangeStart);
        }
        return this.innerInterpolator != null ? this.innerInterpolator.getInterpolation(output) : output;
    }
}
