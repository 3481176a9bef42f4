/*
 * Hands callers a view's ViewPropertyAnimator preset with open or close timing and one shared
 * easing curve, leaving them to add the properties to animate.
 */
package me.ele.foodchannel.widgets.category;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class CHLPopAnimator {

    /**
     * Durations are in milliseconds, as setDuration expects, so closing runs 60 ms shorter than
     * opening.
     */
    private static final int CLOSE_DURATION = 240;
    private static final int OPEN_DURATION = 300;
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    private CHLPopAnimator() {

    }

    public static ViewPropertyAnimator show(View view) {
        return animate(view, true);
    }

    public static ViewPropertyAnimator hide(View view) {
        return animate(view, false);
    }

    private static ViewPropertyAnimator animate(View view, boolean open) {
        return view.animate()
                .setDuration(open ? OPEN_DURATION : CLOSE_DURATION)
                .setInterpolator(INTERPOLATOR);
    }
}
