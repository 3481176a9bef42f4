/*
 * Shares timing for view fades: both helpers return the view's animator with a fast-out-slow-in
 * curve, 300 ms when showing and 240 ms when hiding. The alpha change and the start are left to
 * the caller.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class ViewAnimations {

    /**
     * One interpolator instance is shared by every fade.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private static final int DURATION_SHORT = 240;
    private static final int DURATION_LONG = 300;

    private ViewAnimations() {

    }

    public static ViewPropertyAnimator fadeIn(View view) {
        return animateWithDuration(view, true);
    }

    public static ViewPropertyAnimator fadeOut(View view) {
        return animateWithDuration(view, false);
    }

    private static ViewPropertyAnimator animateWithDuration(View view, boolean shouldShow) {
        return view.animate().setDuration(shouldShow ? DURATION_LONG : DURATION_SHORT).setInterpolator(INTERPOLATOR);
    }
}
