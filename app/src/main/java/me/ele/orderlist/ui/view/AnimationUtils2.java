/*
 * Holds shared interpolator instances created once when the class loads, plus linear interpolation
 * helpers for ints and floats that animation code in this package can call.
 */
package me.ele.orderlist.ui.view;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimationUtils2 {

    static final Interpolator LINEAR_INTERPOLATOR;
    static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR;
    static final Interpolator FAST_OUT_LINEAR_IN_INTERPOLATOR;
    static final Interpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR;
    static final Interpolator DECELERATE_INTERPOLATOR;

    static {
        LINEAR_INTERPOLATOR = new LinearInterpolator();
        FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
        FAST_OUT_LINEAR_IN_INTERPOLATOR = new FastOutLinearInInterpolator();
        LINEAR_OUT_SLOW_IN_INTERPOLATOR = new LinearOutSlowInInterpolator();
        DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    }

    AnimationUtils2() {}

    /**
     * Rounds the scaled difference before adding, e.g. a=0, b=10, t=0.25 gives 0 + round(2.5) = 3;
     * t is not clamped, so values outside 0..1 extrapolate beyond a or b.
     */
    static int lerpInt(int a, int b, float t) {
        return a + Math.round(t * (b - a));
    }

    static float lerpFloat(float a, float b, float t) {
        return a + t * (b - a);
    }
}
