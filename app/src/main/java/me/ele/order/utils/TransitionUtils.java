/*
 * Builds a LayoutTransition in which appearing children animate to full alpha and zero vertical
 * offset, while disappearing children get no animation.
 */
package me.ele.order.utils;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;

public class TransitionUtils {
    private TransitionUtils() {
    }

    public static LayoutTransition createFadeTransition() {
        LayoutTransition t = new LayoutTransition();

        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(null, "alpha", 1f);
        ObjectAnimator animTranslationY = ObjectAnimator.ofFloat(null, "translationY", 0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animAlpha, animTranslationY);
        // This default duration does not last: setting the appearing duration to 300 below also
        // updates the animator already installed for that type.
        animSet.setDuration(t.getDuration(LayoutTransition.APPEARING));

        t.setAnimator(LayoutTransition.APPEARING, animSet);
        t.setDuration(LayoutTransition.APPEARING, 300);
        t.setAnimator(LayoutTransition.DISAPPEARING, null);
        return t;
    }
}
