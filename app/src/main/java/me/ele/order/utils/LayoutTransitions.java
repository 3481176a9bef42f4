/*
 * Builds a LayoutTransition in which appearing children fade to full alpha and slide to
 * translationY 0 together, while disappearing children get no animation.
 */
package me.ele.order.utils;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;

public class LayoutTransitions {

    private LayoutTransitions() {
    }

    public static LayoutTransition create() {
        LayoutTransition layoutTransition = new LayoutTransition();

        // No target is set here because the transition supplies each child, and since only an end
        // value is given, the start value comes from the child's current property.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(null, "alpha", 1f);
        ObjectAnimator translation = ObjectAnimator.ofFloat(null, "translationY", 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, translation);
        set.setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
        layoutTransition.setAnimator(LayoutTransition.APPEARING, set);
        layoutTransition.setDuration(LayoutTransition.APPEARING, 300);

        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
        return layoutTransition;
    }
}
