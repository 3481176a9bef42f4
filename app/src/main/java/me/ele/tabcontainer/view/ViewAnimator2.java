/*
 * Runs short property animations on views through one shared instance. animateOut pops an icon up
 * and grows it, then shrinks it to nothing as it drops back, and keeps the running set in a field.
 * Because that set is shared, a new animateOut or reset cancels the one before it. fadeIn is
 * separate and is not tracked by that field.
 */
package me.ele.tabcontainer.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class ViewAnimator2 {
    /**
     * The most recent animateOut set, shared across callers through the singleton so that later
     * calls can cancel it.
     */
    private AnimatorSet animatorSet;

    static class Holder {
        /**
         * The nested holder class is loaded on the first getInstance call, which creates the
         * instance lazily.
         */
        static ViewAnimator2 INSTANCE = new ViewAnimator2();
    }

    public static ViewAnimator2 getInstance() {
        return Holder.INSTANCE;
    }

    public void animateOut(View icon, int offsetPX, AnimatorListenerAdapter openAdapter, AnimatorListenerAdapter closeAdapter) {
        // Cancelling a running set notifies its listeners, so the previous callers' adapters fire
        // before the new animation starts.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(icon, View.SCALE_X, 1, 1.1f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1, 1.1f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(icon, View.SCALE_X, 1.1f, 0f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(icon, View.SCALE_Y, 1.1f, 0f);
        ObjectAnimator transY1 = ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, 0, -offsetPX);
        ObjectAnimator transY2 = ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, -offsetPX, 0);
        LinearInterpolator interpolator = new LinearInterpolator();
        scaleX1.setInterpolator(interpolator);
        scaleY1.setInterpolator(interpolator);
        scaleX2.setInterpolator(interpolator);
        scaleY2.setInterpolator(interpolator);
        transY1.setInterpolator(interpolator);
        transY2.setInterpolator(interpolator);

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(scaleX1, scaleY1, transY1);
        animatorSet1.setDuration(300);

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(scaleX2, scaleY2, transY2);
        animatorSet2.setDuration(300);

        animatorSet = new AnimatorSet();
        // Two 300 ms phases run back to back for 600 ms in all; the icon ends at scale 0 with its
        // translation back at 0.
        animatorSet.playSequentially(animatorSet1, animatorSet2);
        animatorSet.addListener(closeAdapter);
        // openAdapter is attached only to the first phase, so its end callback fires at the
        // midpoint, about 300 ms in.
        animatorSet1.addListener(openAdapter);
        animatorSet.start();
    }

    public void reset(ImageView homeIcon) {
        if (animatorSet != null) {
            animatorSet.cancel();
            // The icon is restored only after some animateOut has run, because animatorSet stays
            // null until then.
            if (homeIcon != null) {
                homeIcon.setScaleX(1);
                homeIcon.setScaleY(1);
                homeIcon.setTranslationY(0);
            }
        }
    }

    public void fadeIn(View view, long duration) {
        if (view == null) return;

        view.setVisibility(View.VISIBLE);
        // Alpha is set to 0 before the view is drawn as visible, so it does not flash at full
        // opacity before the animator starts.
        view.setAlpha(0);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.setInterpolator(new LinearInterpolator());
        fadeIn.start();
    }
}
