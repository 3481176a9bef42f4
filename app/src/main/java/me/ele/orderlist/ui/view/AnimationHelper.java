/*
 * Holds shared interpolator instances and linear interpolation helpers that the animation code in
 * this package uses to compute intermediate values.
 */
package me.ele.orderlist.ui.view;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimationHelper {
    static final Interpolator linearInterpolator = new LinearInterpolator();
    static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    static final Interpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    static final Interpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    AnimationHelper() {
    }

    /**
     * Rounds the scaled difference, not the sum, so a=0, b=10, t=0.25 gives 0 + round(2.5) = 3; t
     * outside 0..1 extrapolates past a or b.
     */
    static int lerpInt(int a, int b, float t) {
        return a + Math.round(t * (b - a));
    }

    /**
     * No rounding or clamping is applied, so t=0.5 between 2 and 4 gives exactly 3.
     */
    static float lerpFloat(float a, float b, float t) {
        return a + t * (b - a);
    }
}
