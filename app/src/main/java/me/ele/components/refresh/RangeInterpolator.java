/*
 * Maps an input fraction to 0..1 across the sub-range from start to end, then passes it through an
 * optional wrapped interpolator. When both ends are zero, as with the no-argument constructor, the
 * input goes straight to the wrapped interpolator or is returned unchanged.
 */
package me.ele.components.refresh;

import android.animation.TimeInterpolator;
import android.view.animation.Interpolator;

public class RangeInterpolator implements Interpolator {

    private TimeInterpolator interpolator;

    private float start;
    private float end;

    public RangeInterpolator(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public RangeInterpolator() {

    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public float getInterpolation(float input) {
        if (start == 0 && end == 0) {
            return interpolator != null ? interpolator.getInterpolation(input) : input;
        } else {
            return computeRangeValue(input, start, end);

        }
    }

    /**
     * With start 0.2 and end 0.6, an input of 0.4 gives 0.2/0.4 = 0.5. Inputs below 0.2 clamp to 0
     * and inputs above 0.6 clamp to 1.
     */
    public float computeRangeValue(float input, float start, float end) {
        final float result;
        if (input < start) {
            result = 0;
        } else if (input > end) {
            result = 1;
        } else {
            float interval = (end - start);
            result = 1 / interval * (input - start);
        }
        return interpolator != null ? interpolator.getInterpolation(result) : result;
    }

}
