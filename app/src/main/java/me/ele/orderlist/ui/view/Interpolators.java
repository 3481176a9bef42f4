/*
 * Shared interpolator instances and linear interpolation helpers. The package-private constructor
 * and static members keep them for use inside this package.
 */
package me.ele.orderlist.ui.view;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {

    static final Interpolator linearInterpolator = new LinearInterpolator();
    static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    static final Interpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    static final Interpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    Interpolators() {
    }

    /**
     * Rounds only the offset, so lerpInt(10, 20, 0.25f) is 10 + round(2.5) = 13. amount is not
     * clamped, so values outside 0 to 1 extrapolate past a or b.
     */
    static int lerpInt(int a, int b, float amount) {
        return a + Math.round(amount * (b - a));
    }

    /**
     * Works like lerpInt without rounding, so lerpFloat(10, 20, 0.25f) is 12.5.
     */
    static float lerpFloat(float a, float b, float amount) {
        return a + amount * (b - a);
    }
}
